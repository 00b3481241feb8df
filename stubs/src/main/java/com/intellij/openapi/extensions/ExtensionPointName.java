// Host stand-in: the name of an extension point; its extensions come from plugin.xml through the registry.
package com.intellij.openapi.extensions;

import com.intellij.ide.plugins.PluginRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class ExtensionPointName<T> {
  private final String myName;

  public ExtensionPointName(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <T> ExtensionPointName<T> create(@NotNull String name) {
    return new ExtensionPointName<>(name);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public T[] getExtensions() {
    return toArray(getExtensionList());
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public T[] getExtensions(@NotNull AreaInstance area) {
    return toArray(getExtensionList(area));
  }

  @NotNull
  public List<T> getExtensionList() {
    return PluginRegistry.getInstance().getExtensions(myName, null);
  }

  @NotNull
  public List<T> getExtensionList(@NotNull AreaInstance area) {
    return PluginRegistry.getInstance().getExtensions(myName, area);
  }

  @Nullable
  public <V extends T> V findExtension(@NotNull Class<V> instanceOf) {
    for (T extension : getExtensionList()) {
      if (instanceOf.isInstance(extension)) return instanceOf.cast(extension);
    }
    return null;
  }

  /** An array of the extension point's declared type (its interface or bean class). */
  @SuppressWarnings("unchecked")
  private T[] toArray(List<T> list) {
    PluginRegistry registry = PluginRegistry.getInstance();
    PluginRegistry.ExtensionPointDecl decl = registry.getExtensionPoints().get(myName);
    String type = decl == null ? null : decl.interfaceName != null ? decl.interfaceName : decl.beanClassName;
    // A point not declared in the registry gives an Object array here, while the platform throws
    // for an extension point that is not registered.
    Class<?> componentType = type == null ? Object.class : registry.loadClass(type);
    return list.toArray((T[])java.lang.reflect.Array.newInstance(componentType, list.size()));
  }

  @Override
  public String toString() {
    return myName;
  }
}
