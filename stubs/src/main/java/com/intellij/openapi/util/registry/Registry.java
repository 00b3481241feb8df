// Host stand-in: the host's registry of advanced settings; a key's value is the system property of that name.
package com.intellij.openapi.util.registry;

import com.intellij.ide.plugins.PluginRegistry;
import org.jetbrains.annotations.NotNull;

import java.util.MissingResourceException;

public final class Registry {
  /** The system property of the key, else the default a plug-in declares for it (com.intellij.registryKey). */
  public static boolean is(@NotNull String key) {
    String value = System.getProperty(key);
    if (value != null) return Boolean.parseBoolean(value);
    for (RegistryKeyBean bean : PluginRegistry.getInstance().<RegistryKeyBean>getExtensions("com.intellij.registryKey", null)) {
      if (key.equals(bean.key)) return Boolean.parseBoolean(bean.defaultValue);
    }
    throw new MissingResourceException("Registry key " + key + " is not declared", Registry.class.getName(), key);
  }

  public static boolean is(@NotNull String key, boolean defaultValue) {
    String value = System.getProperty(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }
}
