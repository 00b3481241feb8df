/*
 * Mutable flags that tell the tree what to show next to names. A new instance shows sizes and
 * timestamps and highlights symbolic links and mapped folders, while permissions stay hidden until
 * they are turned on.
 */
package com.jetbrains.plugins.webDeployment.ui.remotebrowser;

/**
 * What the remote host tree shows besides names: sizes, timestamps, permissions, symbolic links and mapped folders.
 */
public class ServerTreeViewOptions {
  private boolean myShowSize = true;
  private boolean myShowTimestamp = true;
  /**
   * These two work as a pair: whether permissions are shown at all, and if so as "rwx" letters or
   * as one octal digit.
   */
  private boolean myShowPermissions;
  private boolean myShowPermissionsAsNumber;
  /**
   * On by default, like the mapping highlight below. Only permissions start off.
   */
  private boolean myHighlightSymlinks = true;
  private boolean myHighlightMappings = true;

  public boolean isShowSize() {
    return myShowSize;
  }

  public void setShowSize(boolean showSize) {
    myShowSize = showSize;
  }

  public boolean isShowTimestamp() {
    return myShowTimestamp;
  }

  public void setShowTimestamp(boolean showTimestamp) {
    myShowTimestamp = showTimestamp;
  }

  public boolean isShowPermissions() {
    return myShowPermissions;
  }

  public void setShowPermissions(boolean showPermissions) {
    myShowPermissions = showPermissions;
  }

  public boolean isShowPermissionsAsNumber() {
    return myShowPermissionsAsNumber;
  }

  public void setShowPermissionsAsNumber(boolean showPermissionsAsNumber) {
    myShowPermissionsAsNumber = showPermissionsAsNumber;
  }

  public boolean isHighlightSymlinks() {
    return myHighlightSymlinks;
  }

  public void setHighlightSymlinks(boolean highlightSymlinks) {
    myHighlightSymlinks = highlightSymlinks;
  }

  public boolean isHighlightMappings() {
    return myHighlightMappings;
  }

  public void setHighlightMappings(boolean highlightMappings) {
    myHighlightMappings = highlightMappings;
  }
}
