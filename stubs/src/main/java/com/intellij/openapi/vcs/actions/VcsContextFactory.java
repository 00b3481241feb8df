// Host stand-in: makes the file paths of version control.
package com.intellij.openapi.vcs.actions;

import com.intellij.openapi.vcs.FilePath;

import org.jetbrains.annotations.NotNull;

import java.io.File;

public class VcsContextFactory {
  private static final VcsContextFactory ourInstance = new VcsContextFactory();

  @NotNull
  public FilePath createFilePath(@NotNull String path, boolean isDirectory) {
    return new FilePath(new File(path), isDirectory);
  }

  public static final class SERVICE {
    private SERVICE() {
    }

    @NotNull
    public static VcsContextFactory getInstance() {
      // Returns one fixed instance; the platform gets it as an application service.
      return ourInstance;
    }
  }
}
