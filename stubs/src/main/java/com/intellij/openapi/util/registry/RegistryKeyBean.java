// Host stand-in: a registry key a plug-in declares (extension point com.intellij.registryKey).
package com.intellij.openapi.util.registry;

public class RegistryKeyBean {
  public String key;
  public String defaultValue;
  public String description;
}
