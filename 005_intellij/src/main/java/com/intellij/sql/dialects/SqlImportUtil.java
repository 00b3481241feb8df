package com.intellij.sql.dialects;

import com.intellij.database.model.ObjectKind;

/**
 * Helpers of what SQL files import from data sources.
 */
public final class SqlImportUtil {
  /** The kind of the data source level of a trace: the top of a model. */
  public static final ObjectKind DATA_SOURCE = ObjectKind.ROOT;

  private SqlImportUtil() {
  }
}
