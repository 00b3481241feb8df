// Host stand-in: a changeable copy of a module's facets; commit() makes the changes the module's.
package com.intellij.facet;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface ModifiableFacetModel {
  @NotNull
  <F extends Facet> Collection<F> getFacetsByType(FacetTypeId<F> typeId);

  void addFacet(Facet facet);

  void removeFacet(Facet facet);

  void commit();
}
