/*
 * Constraint that is both identified and named; it adds nothing to its three parents.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;

public interface PostgresConstraint extends BasicConstraint, BasicIdentifiedElement, BasicNamedElement {
}
