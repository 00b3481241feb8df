/*
 * The changeable form of a SQLite schema, adding nothing of its own.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModSchema;

public interface SQLiteModSchema extends SQLiteSchema, BasicModSchema {
}
