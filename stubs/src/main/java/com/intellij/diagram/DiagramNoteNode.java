// Host stand-in: a note the user put on a diagram.
package com.intellij.diagram;

import org.jetbrains.annotations.NotNull;

public class DiagramNoteNode<T> extends DiagramNode<T> {
  public DiagramNoteNode(@NotNull T element, @NotNull DiagramProvider<T> provider) {
    super(element, provider);
  }
}
