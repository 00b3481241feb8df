package com.intellij.database.dataSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EventListener;

/**
 * Told when a data source is added to a storage, removed from it or changed (null: any of them changed).
 */
public interface DataSourceListener extends EventListener {
  void dataSourceAdded(@NotNull LocalDataSource dataSource);

  void dataSourceRemoved(@NotNull LocalDataSource dataSource);

  void dataSourceChanged(@Nullable LocalDataSource dataSource);
}
