package com.intellij.lang.css.linter.stylelint;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where the style linter runs and which files can configure it.
 */
public class StylelintUtil {
  /**
   * The names the style linter looks for, in each folder from the linted file's up to the root.
   */
  static final String[] CONFIG_FILE_NAMES = {
    "package.json", ".stylelintrc", ".stylelintrc.json", ".stylelintrc.yaml", ".stylelintrc.yml", ".stylelintrc.js",
    "stylelint.config.js"
  };

  private StylelintUtil() {
  }

  /**
   * The folder of the file: the style linter gets only the file's name (--stdin-filename), so it looks for the
   * configuration from there.
   */
  @Nullable
  public static VirtualFile findWorkingDirectory(@NotNull VirtualFile fileToLint) {
    VirtualFile parent = fileToLint.getParent();
    return parent != null && parent.isValid() ? parent : null;
  }

  /**
   * The files that can hold the configuration for a run in the folder: those of the folder and of the folders above.
   */
  @NotNull
  public static Collection<VirtualFile> getPossibleConfigs(@NotNull VirtualFile workingDir) {
    List<VirtualFile> result = new ArrayList<>();
    for (VirtualFile dir = workingDir; dir != null; dir = dir.getParent()) {
      for (String name : CONFIG_FILE_NAMES) {
        VirtualFile config = dir.findChild(name);
        if (config != null && !config.isDirectory()) {
          result.add(config);
        }
      }
    }
    return result;
  }
}
