// Host stand-in: where a content stands in a runner layout.
package com.intellij.execution.ui.layout;

public enum PlaceInGrid {
  center, left, right, bottom
}
