// Host stand-in: a drag-and-drop event and the object dragged.
package com.intellij.ide.dnd;

public interface DnDEvent {
  Object getAttachedObject();
}
