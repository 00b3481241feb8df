/*
 * A constraint in a Sybase model that also carries a name.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicNamedElement;

public interface SybaseConstraint extends BasicConstraint, BasicNamedElement {
}
