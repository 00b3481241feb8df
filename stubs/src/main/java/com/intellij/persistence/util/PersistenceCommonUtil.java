// Host stand-in: persistence helpers: the persistence facets of a project, model browsers.
package com.intellij.persistence.util;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PersistenceCommonUtil {
  /** The persistence facets of every module of the project. */
  @NotNull
  public static List<PersistenceFacet> getAllPersistenceFacets(@NotNull Project project) {
    List<PersistenceFacet> result = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (Facet<?> facet : FacetManager.getInstance(module).getAllFacets()) {
        if (facet instanceof PersistenceFacet) result.add((PersistenceFacet)facet);
      }
    }
    return result;
  }

  @NotNull
  public static PersistenceModelBrowser createFacetAndUnitModelBrowser(@NotNull PersistenceFacet facet, @Nullable PersistencePackage unit,
                                                                       @Nullable Object type) {
    return new PersistenceModelBrowser(facet, unit);
  }
}
