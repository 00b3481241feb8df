package com.intellij.database.model.basic;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.ModelReader;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;

/**
 * A model of one database server, read under a lock and watched by listeners.
 */
public interface BasicModel extends DasModel {
  <V> V read(@NotNull ModelReader<? super BasicModel, V> reader);

  @NotNull Rdbms getRdbms();

  @NotNull BasicRoot getRoot();

  @Nullable BasicNamespace getCurrentRootNamespace();

  void addListener(@NotNull BasicModelListener listener);

  void removeListener(@NotNull BasicModelListener listener);
}
