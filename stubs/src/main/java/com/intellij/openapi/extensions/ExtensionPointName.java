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
    return (T[])getExtensionList().toArray();
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public T[] getExtensions(@NotNull AreaInstance area) {
    return (T[])getExtensionList(area).toArray();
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

  @Override
  public String toString() {
    return myName;
  }
}
