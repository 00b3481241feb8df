// Host stand-in: the side of the frame a tool window is docked to.
package com.intellij.openapi.wm;

public final class ToolWindowAnchor {
  public static final ToolWindowAnchor RIGHT = new ToolWindowAnchor("right");
  public static final ToolWindowAnchor BOTTOM = new ToolWindowAnchor("bottom");

  private final String myText;

  private ToolWindowAnchor(String text) {
    myText = text;
  }

  @Override
  public String toString() {
    return myText;
  }
}
