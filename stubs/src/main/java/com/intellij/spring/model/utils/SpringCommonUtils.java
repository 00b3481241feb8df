// Host stand-in: bean framework helpers: a module has the framework's facet when its facets hold one of type "Spring"
// or its module file declares one.
package com.intellij.spring.model.utils;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.nio.file.Files;

public class SpringCommonUtils {
  public static boolean hasSpringFacet(@Nullable Module module) {
    if (module == null) return false;
    for (Facet facet : FacetManager.getInstance(module).getAllFacets()) {
      if ("Spring".equals(facet.getTypeId().toString())) return true;
    }
    String path = module.getModuleFilePath();
    try {
      return path != null && new File(path).isFile() && Files.readString(new File(path).toPath()).contains("type=\"Spring\"");
    }
    catch (java.io.IOException e) {
      return false;
    }
  }
}
