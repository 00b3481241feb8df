/*
 * A DB2 constraint that also carries a name of its own.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicNamedElement;

public interface DB2Constraint extends BasicConstraint, BasicNamedElement {
}
