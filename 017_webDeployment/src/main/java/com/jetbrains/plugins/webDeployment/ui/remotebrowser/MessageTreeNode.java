/*
 * A childless tree node that shows one message, in grey or in error colours. Nodes with the same
 * text and error flag compare equal, so a message leaf that is made again is matched to the one
 * already in the tree.
 */
package com.jetbrains.plugins.webDeployment.ui.remotebrowser;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.treeStructure.SimpleNode;

import org.jetbrains.annotations.NotNull;

/**
 * A leaf of the remote host tree that shows a message: "loading…" or an error.
 */
public class MessageTreeNode extends SimpleNode {
  @NotNull private final String myMessage;
  private final boolean myError;

  public MessageTreeNode(SimpleNode parent, @NotNull String message, boolean error) {
    super(parent);
    myMessage = message;
    myError = error;
  }

  @NotNull
  public String getMessage() {
    return myMessage;
  }

  public boolean isError() {
    return myError;
  }

  @Override
  public SimpleNode[] getChildren() {
    return NO_CHILDREN;
  }

  @Override
  protected void update(PresentationData presentation) {
    // The error flag alone picks the error style over the greyed one.
    presentation.addText(myMessage, myError ? SimpleTextAttributes.ERROR_ATTRIBUTES : SimpleTextAttributes.GRAYED_ATTRIBUTES);
  }

  @NotNull
  @Override
  public Object[] getEqualityObjects() {
    // For example, two "loading" leaves made on successive updates are equal; an error leaf with
    // the same text is not.
    return new Object[]{myMessage, myError};
  }

  @Override
  public String toString() {
    return myMessage;
  }
}
