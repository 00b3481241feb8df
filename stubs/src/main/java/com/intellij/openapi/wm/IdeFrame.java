// Host stand-in: the main frame of a project.
package com.intellij.openapi.wm;

import java.awt.Rectangle;

public interface IdeFrame {
  /** Bounds for a window opened from the frame. */
  Rectangle suggestChildFrameBounds();
}
