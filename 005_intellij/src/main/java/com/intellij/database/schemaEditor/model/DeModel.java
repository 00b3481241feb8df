package com.intellij.database.schemaEditor.model;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The objects the schema editor edits.
 */
public class DeModel {
  private final List<DeObject> myObjects = new ArrayList<>();

  /** The objects made in the model, in the order they were made. */
  @NotNull
  public List<DeObject> getObjects() {
    return myObjects;
  }
}
