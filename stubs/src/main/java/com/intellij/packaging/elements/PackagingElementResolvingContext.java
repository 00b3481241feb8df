// Host stand-in: what layout elements are resolved against: the project and the facets of its modules.
package com.intellij.packaging.elements;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.FacetsProvider;
import org.jetbrains.annotations.NotNull;

public interface PackagingElementResolvingContext {
  @NotNull
  Project getProject();

  @NotNull
  FacetsProvider getFacetsProvider();
}
