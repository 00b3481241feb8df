// Host stand-in: refers to a facet of a project.
package com.intellij.facet.pointers;

import com.intellij.facet.Facet;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FacetPointer<F extends Facet> {
  @NotNull
  Project getProject();

  /** The facet; null once it is gone. */
  @Nullable
  F getFacet();
}
