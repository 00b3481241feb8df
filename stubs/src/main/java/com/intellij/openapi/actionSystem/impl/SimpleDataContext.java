// Host stand-in: a data context of given values.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class SimpleDataContext {
  private SimpleDataContext() {
  }

  @NotNull
  public static DataContext getProjectContext(@NotNull Project project) {
    return dataId -> CommonDataKeys.PROJECT.is(dataId) ? project : null;
  }
}
