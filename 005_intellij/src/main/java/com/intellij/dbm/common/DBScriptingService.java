/*
 * Declares how SQL scripts are produced for a schema or a table under a given script task, and how
 * a trigger's create definition is rendered as text.
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.sql.SqlScript;

public interface DBScriptingService {
  @NotNull SqlScript makeSchemaScript(@NotNull DbmSchema schema, @NotNull ScriptTask task);
  @NotNull SqlScript makeTableScript(@NotNull DbmTable table, @NotNull ScriptTask task);
  @NotNull String makeTriggerCreateDefinition(@NotNull DbmTrigger trigger);
}
