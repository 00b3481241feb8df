// Host stand-in: facet helpers.
package com.intellij.facet.impl;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public class FacetUtil {
  /** Whether the facet is one of its module's facets. */
  public static boolean isRegistered(@NotNull Facet facet) {
    return facet.getModule() != null && Arrays.asList(FacetManager.getInstance(facet.getModule()).getAllFacets()).contains(facet);
  }
}
