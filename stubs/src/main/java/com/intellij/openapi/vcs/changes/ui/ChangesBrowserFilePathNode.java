// Host stand-in: the node of a file path in a changes tree; it shows the path relative to its parent node's.
package com.intellij.openapi.vcs.changes.ui;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vcs.FilePath;

public class ChangesBrowserFilePathNode extends ChangesBrowserNode<FilePath> {
  public ChangesBrowserFilePathNode(FilePath path) {
    super(path);
  }

  @Override
  public String getTextPresentation() {
    return getRelativePath(getUserObject());
  }

  protected String getRelativePath(FilePath filePath) {
    FilePath parent = getParent() instanceof ChangesBrowserNode ? safeCastToFilePath(((ChangesBrowserNode<?>)getParent()).getUserObject()) : null;
    String relative = parent == null ? null : FileUtil.getRelativePath(parent.getPath(), filePath.getPath(), '/');
    return relative != null ? relative : filePath.getPath();
  }
}
