// Host stand-in: the resources of a Java EE facet (its web roots, descriptors) in an artifact; the facet is found by
// its module, kind and name.
package com.intellij.javaee.artifact;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.module.Module;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.elements.FacetBasedPackagingElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeFacetResourcesPackagingElement extends PackagingElement<Object> implements FacetBasedPackagingElement {
  private final Module myModule;
  private final FacetTypeId<?> myTypeId;
  private final String myFacetName;

  public JavaeeFacetResourcesPackagingElement(@NotNull Module module, @NotNull FacetTypeId<?> typeId, @NotNull String facetName) {
    myModule = module;
    myTypeId = typeId;
    myFacetName = facetName;
  }

  @Nullable
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Facet findFacet(@NotNull PackagingElementResolvingContext context) {
    for (Object facet : context.getFacetsProvider().getFacetsByType(myModule, (FacetTypeId)myTypeId)) {
      if (((Facet<?>)facet).getName().equals(myFacetName)) return (Facet<?>)facet;
    }
    return null;
  }

  @NotNull
  @Override
  protected String getKey() {
    return myModule.getName() + "/" + myTypeId + "/" + myFacetName;
  }
}
