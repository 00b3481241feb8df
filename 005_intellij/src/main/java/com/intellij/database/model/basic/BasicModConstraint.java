/*
 * Joins the mutable element contract with the constraint contract and adds no members.
 */
package com.intellij.database.model.basic;

public interface BasicModConstraint extends BasicModElement, BasicConstraint {
}
