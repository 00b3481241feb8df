/*
 * A constraint in a SQLite model that also carries a name.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicNamedElement;

public interface SQLiteConstraint extends BasicConstraint, BasicNamedElement {
}
