// Host stand-in: refers to a persistence unit of a facet by the unit's name.
package com.intellij.persistence.model;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.persistence.facet.PersistenceFacet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PersistencePackagePointer {
  @NotNull
  FacetPointer<?> getFacetPointer();

  @NotNull
  String getElementName();

  /** The unit; null once it is gone. */
  @Nullable
  PersistencePackage findElement();

  @Nullable
  PersistenceFacet getPersistenceFacet();
}
