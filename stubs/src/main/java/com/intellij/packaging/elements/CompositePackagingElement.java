// Host stand-in: a layout element that holds others (a folder, an archive, the root).
package com.intellij.packaging.elements;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class CompositePackagingElement<S> extends PackagingElement<S> {
  private final List<PackagingElement<?>> myChildren = new ArrayList<>();

  /** Adds the child unless an equal one is there; the child that is there afterwards. */
  @NotNull
  public <T extends PackagingElement<?>> T addOrFindChild(@NotNull T child) {
    int index = myChildren.indexOf(child);
    if (index >= 0) {
      @SuppressWarnings("unchecked") T found = (T)myChildren.get(index);
      return found;
    }
    myChildren.add(child);
    return child;
  }

  @NotNull
  public List<? extends PackagingElement<?>> addOrFindChildren(@NotNull Collection<? extends PackagingElement<?>> children) {
    List<PackagingElement<?>> result = new ArrayList<>();
    for (PackagingElement<?> child : children) result.add(addOrFindChild(child));
    return result;
  }

  public void removeAllChildren() {
    myChildren.clear();
  }

  @NotNull
  public List<PackagingElement<?>> getChildren() {
    return Collections.unmodifiableList(myChildren);
  }
}
