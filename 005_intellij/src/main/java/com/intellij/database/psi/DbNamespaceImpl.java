package com.intellij.database.psi;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The element that stands for a database or a schema.
 */
public class DbNamespaceImpl extends DbElementImpl implements DasNamespace {
  DbNamespaceImpl(@NotNull DbDataSource dataSource, @Nullable DbElement parent, @NotNull DasObject delegate) {
    super(dataSource, parent, delegate);
  }
}
