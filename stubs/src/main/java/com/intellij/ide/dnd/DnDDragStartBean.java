// Host stand-in: the start of a drag: the object dragged and where the drag began.
package com.intellij.ide.dnd;

import org.jetbrains.annotations.NotNull;

import java.awt.Point;

public class DnDDragStartBean {
  private final Object myAttached;
  private final Point myPoint;

  public DnDDragStartBean(@NotNull Object attached, @NotNull Point point) {
    myAttached = attached;
    myPoint = point;
  }

  @NotNull
  public Object getAttachedObject() {
    return myAttached;
  }

  @NotNull
  public Point getPoint() {
    return myPoint;
  }
}
