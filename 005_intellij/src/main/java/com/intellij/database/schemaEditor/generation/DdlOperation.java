package com.intellij.database.schemaEditor.generation;

import org.jetbrains.annotations.NotNull;

/**
 * An operation the schema editor makes DDL for: its id and the kind of change it is (see DasDdlOperations).
 */
public final class DdlOperation {
  @NotNull private final String myId;
  @NotNull private final String myKind;

  public DdlOperation(@NotNull String id, @NotNull String kind) {
    myId = id;
    myKind = kind;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public String getKind() {
    return myKind;
  }

  @Override
  public String toString() {
    return myId;
  }
}
