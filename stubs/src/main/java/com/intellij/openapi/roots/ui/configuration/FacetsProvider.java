// Host stand-in: answers the facets of modules.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface FacetsProvider {
  @NotNull
  <F extends Facet> Collection<F> getFacetsByType(@NotNull Module module, @NotNull FacetTypeId<F> type);
}
