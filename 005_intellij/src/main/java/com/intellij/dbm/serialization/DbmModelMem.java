package com.intellij.dbm.serialization;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.util.Version;

import java.util.List;
import java.util.Map;

/**
 * A serialized model in memory: the RDBMS, its objects in parent-first order, the model properties and the format
 * version it was read in.
 */
public final class DbmModelMem {
  @NotNull final Rdbms rdbms;
  @NotNull final List<DbmObjectMem> nodes;
  @NotNull final Map<String, String> properties;
  @NotNull final Version version;

  public DbmModelMem(@NotNull Rdbms rdbms, @NotNull List<DbmObjectMem> nodes, @NotNull Map<String, String> properties, @NotNull Version version) {
    this.rdbms = rdbms;
    this.nodes = nodes;
    this.properties = properties;
    this.version = version;
  }
}
