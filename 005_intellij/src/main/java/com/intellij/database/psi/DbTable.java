package com.intellij.database.psi;

/**
 * A table, a view or a materialized view as shown in the IDE.
 */
public interface DbTable extends DbElement {
}
