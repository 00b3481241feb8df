// Host stand-in: a layout element made from a facet.
package com.intellij.packaging.impl.elements;

import com.intellij.facet.Facet;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FacetBasedPackagingElement {
  @Nullable
  Facet findFacet(@NotNull PackagingElementResolvingContext context);
}
