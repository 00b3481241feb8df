// Host stand-in: a Java EE facet; its server-specific descriptors are seen through their DOM roots, by root class.
package com.intellij.javaee.facet;

import com.intellij.facet.Facet;
import com.intellij.openapi.module.Module;
import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public abstract class JavaeeFacet extends Facet<Object> {
  private final Map<Class<?>, DomElement> myRoots = new HashMap<>();

  protected JavaeeFacet(@Nullable Module module, @NotNull String name) {
    super(module, name, null);
  }

  protected JavaeeFacet(@NotNull com.intellij.facet.FacetType<?, ?> type, @Nullable Module module, @NotNull String name, @Nullable Object configuration) {
    super(type, module, name, configuration);
  }

  @Nullable
  public <T extends DomElement> T getRoot(@NotNull Class<T> rootClass) {
    return rootClass.cast(myRoots.get(rootClass));
  }

  public <T extends DomElement> void setRoot(@NotNull Class<T> rootClass, @Nullable T root) {
    myRoots.put(rootClass, root);
  }
}
