package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/**
 * How a connection is made: the JDBC URL, the driver class and the user.
 */
public interface RawConnectionConfig {
  @Nullable
  String getUrl();

  @Nullable
  String getDriverClass();

  @Nullable
  String getUsername();
}
