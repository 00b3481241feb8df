// Host stand-in: Java EE artifact helpers. The facets an artifact includes are its layout's
// <element id="javaee-facet-resources" facet="module/type/name"/> entries.
package com.intellij.javaee.artifact;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.impl.artifacts.ArtifactImpl;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JavaeeArtifactUtil {
  private static final JavaeeArtifactUtil ourInstance = new JavaeeArtifactUtil();

  @NotNull
  public static JavaeeArtifactUtil getInstance() {
    return ourInstance;
  }

  /** Whether artifacts of the type are archives (not exploded folders). */
  public boolean isArchive(@Nullable ArtifactType type) {
    return type != null && !type.getId().startsWith("exploded-");
  }

  /** The layout element that puts the facet's resources into an artifact. */
  @NotNull
  public com.intellij.packaging.elements.PackagingElement<?> createFacetResourcesElement(@NotNull com.intellij.javaee.facet.JavaeeFacet facet) {
    return new JavaeeFacetResourcesPackagingElement(facet.getModule(), facet.getTypeId(), facet.getName());
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public <F> Collection<F> getFacetsIncludedInArtifact(@NotNull Project project, @NotNull Artifact artifact, @NotNull FacetTypeId<F> typeId) {
    List<F> result = new ArrayList<>();
    if (artifact instanceof ArtifactImpl) collectFacets(((ArtifactImpl)artifact).getRootElement(), typeId, result);
    return result;
  }

  @SuppressWarnings("unchecked")
  private static <F> void collectFacets(Element element, FacetTypeId<F> typeId, List<F> result) {
    if ("javaee-facet-resources".equals(element.getAttributeValue("id"))) {
      String[] parts = String.valueOf(element.getAttributeValue("facet")).split("/");
      // Only EJB facets are collected here, and each is a new facet with no module, built from the
      // name in the layout entry; IntelliJ instead returns the project's existing facets of
      // whatever type is asked for.
      if (parts.length == 3 && parts[1].equals(typeId.toString()) && typeId == (FacetTypeId<?>)EjbFacet.ID) {
        result.add((F)new EjbFacet(null, parts[2]));
      }
    }
    for (Object child : element.getChildren("element")) collectFacets((Element)child, typeId, result);
  }
}
