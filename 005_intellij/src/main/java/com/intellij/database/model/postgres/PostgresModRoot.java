/*
 * Root type joining PostgresRoot and BasicModRoot, with no members of its own.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModRoot;

public interface PostgresModRoot extends PostgresRoot, BasicModRoot {
}
