/*
 * Named constraint that joins the basic constraint and named-element contracts and adds nothing.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicNamedElement;

public interface GenericConstraint extends BasicConstraint, BasicNamedElement {
}
