// Host stand-in: how a merge ended: cancelled, one side taken, or resolved.
package com.intellij.diff.merge;

public enum MergeResult {
  CANCEL, LEFT, RIGHT, RESOLVED
}
