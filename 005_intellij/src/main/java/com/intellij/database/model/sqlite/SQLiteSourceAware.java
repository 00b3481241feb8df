/*
 * A SQLite element defined by source text; it adds nothing to basic ones.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicSourceAware;

public interface SQLiteSourceAware extends BasicSourceAware {
}
