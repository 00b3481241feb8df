// Host stand-in: the id of a kind of facet.
package com.intellij.facet;

import org.jetbrains.annotations.NotNull;

public final class FacetTypeId<F> {
  private final String myDebugName;

  public FacetTypeId(@NotNull String debugName) {
    myDebugName = debugName;
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
