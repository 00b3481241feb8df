// Host stand-in: an editor of a file in the editor tabs.
package com.intellij.openapi.fileEditor;

public interface FileEditor {
  /** The editor's component: the header bar above the editor's own component. */
  @org.jetbrains.annotations.Nullable
  default javax.swing.JComponent getComponent() {
    return null;
  }
}
