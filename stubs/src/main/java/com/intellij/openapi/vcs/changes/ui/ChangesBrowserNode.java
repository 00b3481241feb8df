// Host stand-in: a node of a changes tree: a change list, a path or a change; rendering appends its text.
package com.intellij.openapi.vcs.changes.ui;

import com.intellij.openapi.vcs.FilePath;

import org.jetbrains.annotations.Nullable;

import javax.swing.tree.DefaultMutableTreeNode;

public class ChangesBrowserNode<T> extends DefaultMutableTreeNode {
  protected ChangesBrowserNode(T userObject) {
    super(userObject);
  }

  @SuppressWarnings("unchecked")
  public T getUserObject() {
    return (T)userObject;
  }

  /** Appends the node's text to the renderer. */
  public void render(ChangesBrowserNodeRenderer renderer, boolean selected, boolean expanded, boolean hasFocus) {
    renderer.append(getTextPresentation());
  }

  /** The text the node shows. */
  public String getTextPresentation() {
    return String.valueOf(userObject);
  }

  @Nullable
  public static FilePath safeCastToFilePath(@Nullable Object o) {
    return o instanceof FilePath ? (FilePath)o : null;
  }
}
