// Host stand-in: decorates the nodes of changes in a changes tree.
package com.intellij.openapi.vcs.changes.ui;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.ui.SimpleColoredComponent;

import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface ChangeNodeDecorator {
  void preDecorate(Change change, ChangesBrowserNodeRenderer renderer, boolean showFlatten);

  void decorate(Change change, SimpleColoredComponent component, boolean isShowFlatten);

  /** Parts of the file name to stress; null for none. */
  @Nullable
  List<Pair<String, Stress>> stressPartsOfFileName(Change change, String parentPath);

  enum Stress {BOLD, ITALIC, BOLD_ITALIC, PLAIN}
}
