// Host stand-in: an element of an artifact's layout. Two elements are the same when they are of one class and have
// the same key (see getKey).
package com.intellij.packaging.elements;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public abstract class PackagingElement<S> {
  /** What the element puts into the output. */
  @NotNull
  public PackagingElementOutputKind getFilesKind(@NotNull PackagingElementResolvingContext context) {
    return PackagingElementOutputKind.OTHER;
  }

  /** What tells the element from others of its class: a name or a path. */
  @NotNull
  protected abstract String getKey();

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && Objects.equals(((PackagingElement<?>)o).getKey(), getKey());
  }

  @Override
  public int hashCode() {
    return getKey().hashCode();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getKey();
  }
}
