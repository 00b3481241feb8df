// Host stand-in: makes the grid hook-ups of a project.
package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class GridDataHookUpManager {
  private static final GridDataHookUpManager ourInstance = new GridDataHookUpManager();

  @NotNull
  public static GridDataHookUpManager getInstance(@NotNull Project project) {
    return ourInstance;
  }

  /** A hook-up of a query console's results grid to the console's bus. */
  @NotNull
  public GridDataHookUp<?, ?> createJpaHookUp(@NotNull DataBus.Consuming messageBus, @NotNull Disposable parent) {
    return () -> messageBus;
  }
}
