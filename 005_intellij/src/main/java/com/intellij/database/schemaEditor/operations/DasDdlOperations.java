package com.intellij.database.schemaEditor.operations;

/**
 * The kinds of change the schema editor's operations make.
 */
public final class DasDdlOperations {
  /** Compiles an object again. */
  public static final String RECOMPILE = "recompile";

  private DasDdlOperations() {
  }
}
