// Host stand-in: the cached problems of typed-model files. The stand-in runs no model checks, so it caches none.
package com.intellij.util.xml.highlighting;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class DomElementAnnotationsManager {
  private static final DomElementAnnotationsManager ourInstance = new DomElementAnnotationsManager();

  @NotNull
  public static DomElementAnnotationsManager getInstance(@NotNull Project project) {
    return ourInstance;
  }

  public void dropAnnotationsCache() {
  }
}
