// Host stand-in: a kind of Java EE facet, with the kinds of artifacts that package it.
package com.intellij.javaee.facet;

import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.packaging.artifacts.ArtifactType;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public abstract class JavaeeFacetType<F extends JavaeeFacet, C extends JavaeeFacetConfiguration> extends FacetType<F, C> {
  protected JavaeeFacetType(@NotNull FacetTypeId<F> id, @NotNull String presentableName) {
    super(id, presentableName);
  }

  @NotNull
  public abstract Collection<? extends ArtifactType> getArtifactTypes();
}
