// Host stand-in: the node of a change list in a changes tree; it shows the list's name.
package com.intellij.openapi.vcs.changes.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.changes.ChangeList;

public class ChangesBrowserChangeListNode extends ChangesBrowserNode<ChangeList> {
  public ChangesBrowserChangeListNode(Project project, ChangeList list, ChangeListRemoteState state) {
    super(list);
  }

  @Override
  public String getTextPresentation() {
    return getUserObject().getName();
  }
}
