// Host stand-in: an edge of a diagram between two nodes, with its label.
package com.intellij.diagram;

import org.jetbrains.annotations.NotNull;

public class DiagramEdge<T> {
  private final DiagramNode<T> mySource;
  private final DiagramNode<T> myTarget;
  private final String myLabel;

  public DiagramEdge(@NotNull DiagramNode<T> source, @NotNull DiagramNode<T> target, @NotNull String label) {
    mySource = source;
    myTarget = target;
    myLabel = label;
  }

  @NotNull
  public DiagramNode<T> getSource() {
    return mySource;
  }

  @NotNull
  public DiagramNode<T> getTarget() {
    return myTarget;
  }

  @NotNull
  public String getLabel() {
    return myLabel;
  }
}
