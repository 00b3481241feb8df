/*
 * Named constraint that joins the basic constraint and named-element contracts and adds nothing.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicNamedElement;

public interface H2Constraint extends BasicConstraint, BasicNamedElement {
}
