// Host stand-in: the application's named values, kept in memory while the host runs; an unset value reads as its
// default.
package com.intellij.ide.util;

import org.jetbrains.annotations.NotNull;

public class PropertiesComponent {
  private static final PropertiesComponent ourInstance = new PropertiesComponent();

  @NotNull
  public static PropertiesComponent getInstance() {
    return ourInstance;
  }

  private final java.util.Map<String, String> myValues = new java.util.concurrent.ConcurrentHashMap<>();

  public boolean getBoolean(@NotNull String name, boolean defaultValue) {
    String value = myValues.get(name);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  @org.jetbrains.annotations.Nullable
  public String getValue(@NotNull String name) {
    return myValues.get(name);
  }

  /** Sets the value; null unsets it. */
  public void setValue(@NotNull String name, @org.jetbrains.annotations.Nullable String value) {
    if (value == null) myValues.remove(name);
    else myValues.put(name, value);
  }
}
