package com.intellij.j2ee.webSphere;

import com.intellij.j2ee.webSphere.model.WebSphereWebExtRoot;
import com.intellij.javaee.facet.JavaeeFacet;

import org.jetbrains.annotations.Nullable;

public class WebSphereUtil {
  private WebSphereUtil() {
  }

  /**
   * The root of the facet's ibm-web-ext descriptor, or null when the facet has none.
   */
  @Nullable
  public static WebSphereWebExtRoot getWebRoot(JavaeeFacet facet) {
    return facet.getRoot(WebSphereWebExtRoot.class);
  }
}
