/*
 * A Derby constraint that also carries a name of its own.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicNamedElement;

public interface DerbyConstraint extends BasicConstraint, BasicNamedElement {
}
