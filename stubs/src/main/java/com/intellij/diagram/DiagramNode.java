// Host stand-in: a node of a diagram, standing for an element.
package com.intellij.diagram;

import org.jetbrains.annotations.NotNull;

/**
 * A class here, while the platform's node is an interface.
 */
public class DiagramNode<T> {
  private final T myElement;
  private final DiagramProvider<T> myProvider;

  public DiagramNode(@NotNull T element, @NotNull DiagramProvider<T> provider) {
    myElement = element;
    myProvider = provider;
  }

  @NotNull
  public T getIdentifyingElement() {
    return myElement;
  }

  @NotNull
  public DiagramProvider<T> getProvider() {
    return myProvider;
  }

  @Override
  public String toString() {
    return "DiagramNode:" + myElement;
  }
}
