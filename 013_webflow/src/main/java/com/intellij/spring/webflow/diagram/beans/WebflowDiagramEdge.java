/*
 * Represents a transition as a diagram edge, with source and target nodes and a label, and keeps
 * the DOM element that defined it, which getDefiningElement returns. The data model passes the
 * transition element, with its on value as the label.
 */
package com.intellij.spring.webflow.diagram.beans;

import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowElementWrapper;
import com.intellij.util.xml.DomElement;

import org.jetbrains.annotations.NotNull;

/**
 * A transition between two states, with the element that defines it.
 */
public class WebflowDiagramEdge extends DiagramEdge<WebflowElementWrapper> {
  private final DomElement myDefiningElement;

  public WebflowDiagramEdge(@NotNull DiagramNode<WebflowElementWrapper> source, @NotNull DiagramNode<WebflowElementWrapper> target,
                            @NotNull String label, @NotNull DomElement definingElement) {
    super(source, target, label);
    myDefiningElement = definingElement;
  }

  @NotNull
  public DomElement getDefiningElement() {
    return myDefiningElement;
  }
}
