// Host stand-in: the names of the project's storage files that @Storage may give.
package com.intellij.openapi.components;

public final class StoragePathMacros {
  /** The project's workspace file (.idea/workspace.xml). */
  public static final String WORKSPACE_FILE = "workspace.xml";

  private StoragePathMacros() {
  }
}
