// Host stand-in: the frames of the open projects. The stand-in has no frame window: a project's frame is the
// screen's usable area (1024 x 768 without a display), and a child window gets its middle.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public class WindowManager {
  private static final WindowManager ourInstance = new WindowManager();

  public static WindowManager getInstance() {
    return ourInstance;
  }

  public IdeFrame getIdeFrame(@Nullable Project project) {
    return () -> {
      Rectangle frame = GraphicsEnvironment.isHeadless()
                        ? new Rectangle(0, 0, 1024, 768)
                        : GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
      return new Rectangle(frame.x + frame.width / 4, frame.y + frame.height / 4, frame.width / 2, frame.height / 2);
    };
  }
}
