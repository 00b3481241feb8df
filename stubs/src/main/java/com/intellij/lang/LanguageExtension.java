// Host stand-in: the extensions of a point registered for a language (or, failing that, for its base language).
package com.intellij.lang;

import com.intellij.ide.plugins.PluginRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class LanguageExtension<T> {
  private final String myEpName;

  public LanguageExtension(@NotNull String epName) {
    myEpName = epName;
  }

  @Nullable
  public T forLanguage(@NotNull Language language) {
    List<T> all = allForLanguage(language);
    return all.isEmpty() ? null : all.get(0);
  }

  @NotNull
  public List<T> allForLanguage(@NotNull Language language) {
    List<T> result = new ArrayList<>();
    // Stops at the first language in the base chain that has any extension, whereas the platform
    // collects extensions from the whole chain.
    for (Language l = language; l != null && result.isEmpty(); l = l.getBaseLanguage()) {
      for (LanguageExtensionPoint<T> point : PluginRegistry.getInstance().<LanguageExtensionPoint<T>>getExtensions(myEpName, null)) {
        if (l.getID().equals(point.language)) result.add(point.getInstance());
      }
    }
    return result;
  }
}
