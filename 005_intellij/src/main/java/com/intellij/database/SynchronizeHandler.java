package com.intellij.database;

import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

/**
 * Told when the user starts to synchronize data sources, before their models are reloaded.
 */
public interface SynchronizeHandler {
  ExtensionPointName<SynchronizeHandler> EP_NAME = ExtensionPointName.create("com.intellij.database.synchronizeHandler");

  void synchronizationStarted(@NotNull Project project, @NotNull Set<DbDataSource> dataSources);
}
