package org.jetbrains.plugins.gradle.model.data;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A file or folder that a web application archive holds: the archive folder it goes into, its path below that
 * folder, and the file itself.
 */
public class WebResource {
  @NotNull private final WarDirectory myWarDirectory;
  @NotNull private final String myWarRelativePath;
  @NotNull private final File myFile;

  public WebResource(@NotNull WarDirectory warDirectory, @NotNull String warRelativePath, @NotNull File file) {
    myWarDirectory = warDirectory;
    myWarRelativePath = warRelativePath;
    myFile = file;
  }

  @NotNull
  public WarDirectory getWarDirectory() {
    return myWarDirectory;
  }

  @NotNull
  public String getWarRelativePath() {
    return myWarRelativePath;
  }

  @NotNull
  public File getFile() {
    return myFile;
  }
}
