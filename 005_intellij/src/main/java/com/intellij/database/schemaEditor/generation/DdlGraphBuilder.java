package com.intellij.database.schemaEditor.generation;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the operations to make DDL for, in the order they are to run.
 */
public final class DdlGraphBuilder {
  private final List<Node> myNodes = new ArrayList<>();

  public void add(@NotNull DdlOperation operation, @NotNull DeObject target, @Nullable UserDataHolder data) {
    myNodes.add(new Node(operation, target, data));
  }

  @NotNull
  public List<Node> getNodes() {
    return myNodes;
  }

  /** One operation on one object, with the options the user chose. */
  public static final class Node {
    @NotNull public final DdlOperation operation;
    @NotNull public final DeObject target;
    @Nullable public final UserDataHolder data;

    Node(@NotNull DdlOperation operation, @NotNull DeObject target, @Nullable UserDataHolder data) {
      this.operation = operation;
      this.target = target;
      this.data = data;
    }
  }
}
