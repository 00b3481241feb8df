// Host stand-in: the data grid, the table of a result's rows. It lies in this part because its rows and columns are
// the grid's data consumer's.
package com.intellij.database.datagrid;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import javax.swing.JComponent;

public interface DataGrid {
  @Nullable
  Project getProject();

  @NotNull
  JComponent getPreferredFocusedComponent();

  @NotNull
  List<DataConsumer.Column> getColumns();

  @NotNull
  List<DataConsumer.Row> getRows();

  /** The rows the user selected. */
  @NotNull
  List<DataConsumer.Row> getSelectedRows();

  /** The dialect of the server the rows came from. */
  @NotNull
  DatabaseDialect getDatabaseDialect();
}
