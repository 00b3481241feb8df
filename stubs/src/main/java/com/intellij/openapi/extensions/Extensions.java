// Host stand-in: the extensions of a point, as an array of the point's declared type.
package com.intellij.openapi.extensions;

import com.intellij.ide.plugins.PluginRegistry;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Array;
import java.util.List;

public class Extensions {
  @NotNull
  @SuppressWarnings("unchecked")
  public static <T> T[] getExtensions(@NotNull ExtensionPointName<T> extensionPointName) {
    PluginRegistry registry = PluginRegistry.getInstance();
    List<T> extensions = extensionPointName.getExtensionList();
    PluginRegistry.ExtensionPointDecl decl = registry.getExtensionPoints().get(extensionPointName.getName());
    String typeName = decl == null ? null : decl.interfaceName != null ? decl.interfaceName : decl.beanClassName;
    Class<?> type = typeName == null ? Object.class : registry.loadClass(typeName);
    return extensions.toArray((T[])Array.newInstance(type, extensions.size()));
  }
}
