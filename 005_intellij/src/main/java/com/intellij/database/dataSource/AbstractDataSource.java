package com.intellij.database.dataSource;

import com.intellij.database.model.DatabaseSystem;

import org.jetbrains.annotations.NotNull;

import java.util.UUID;

/**
 * A data source known by a name and a unique id that stays when the name changes.
 */
public abstract class AbstractDataSource implements DatabaseSystem {
  @NotNull private final String myName;
  @NotNull private String myUniqueId = UUID.randomUUID().toString();

  protected AbstractDataSource(@NotNull String name) {
    myName = name;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public String getUniqueId() {
    return myUniqueId;
  }

  public void setUniqueId(@NotNull String uniqueId) {
    myUniqueId = uniqueId;
  }
}
