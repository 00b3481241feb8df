// Host stand-in: joins a data grid to the bus its rows come over.
package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import org.jetbrains.annotations.NotNull;

public interface GridDataHookUp<Row, Column> {
  @NotNull
  DataBus.Consuming getMessageBus();
}
