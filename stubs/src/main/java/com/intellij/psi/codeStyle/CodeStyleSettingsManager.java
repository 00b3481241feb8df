// Host stand-in: the code style settings of a project.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public class CodeStyleSettingsManager {
  private static final Key<CodeStyleSettingsManager> KEY = Key.create("CodeStyleSettingsManager");
  private final CodeStyleSettings mySettings = new CodeStyleSettings();

  @NotNull
  public static CodeStyleSettingsManager getInstance(@NotNull Project project) {
    synchronized (KEY) {
      CodeStyleSettingsManager manager = project.getUserData(KEY);
      if (manager == null) project.putUserData(KEY, manager = new CodeStyleSettingsManager());
      return manager;
    }
  }

  @NotNull
  public CodeStyleSettings getCurrentSettings() {
    return mySettings;
  }
}
