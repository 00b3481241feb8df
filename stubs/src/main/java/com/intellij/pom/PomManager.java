// Host stand-in: the project model of a project.
package com.intellij.pom;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public class PomManager {
  private static final Key<PomModel> KEY = Key.create("PomModel");

  @NotNull
  public static PomModel getModel(@NotNull Project project) {
    synchronized (KEY) {
      PomModel model = project.getUserData(KEY);
      if (model == null) project.putUserData(KEY, model = new PomModel());
      return model;
    }
  }
}
