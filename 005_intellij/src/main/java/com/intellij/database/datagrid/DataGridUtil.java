// Host stand-in: helpers of the data grid.
package com.intellij.database.datagrid;

import com.intellij.database.extractors.DataExtractor;
import com.intellij.database.util.CharOut;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DataGridUtil {
  private DataGridUtil() {
  }

  @Nullable
  public static Project getProject(@Nullable DataGrid grid) {
    return grid == null ? null : grid.getProject();
  }

  /** Extracts the grid's rows (only the selected ones, when asked) with the extractor into the output. */
  @NotNull
  public static CharOut extractValues(@NotNull DataGrid grid, @NotNull DataExtractor extractor, @NotNull CharOut out, boolean selectionOnly) {
    extractor.extract(grid.getColumns(), selectionOnly ? grid.getSelectedRows() : grid.getRows(), grid.getDatabaseDialect(), out);
    return out;
  }
}
