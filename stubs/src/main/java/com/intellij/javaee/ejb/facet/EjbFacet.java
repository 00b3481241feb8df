// Host stand-in: the EJB facet.
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbFacet extends JavaeeFacet {
  public static final FacetTypeId<EjbFacet> ID = new FacetTypeId<>("ejb");

  public EjbFacet(@Nullable Module module, @NotNull String name) {
    super(module, name);
  }
}
