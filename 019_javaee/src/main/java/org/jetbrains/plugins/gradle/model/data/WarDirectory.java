package org.jetbrains.plugins.gradle.model.data;

import org.jetbrains.annotations.NotNull;

/**
 * A folder of a web application archive that resources are put into: the archive's root, WEB-INF, WEB-INF/classes,
 * WEB-INF/lib, or a folder of the build script's own.
 */
public final class WarDirectory {
  public static final WarDirectory WAR_ROOT = new WarDirectory("/", false);
  public static final WarDirectory WEB_INF = new WarDirectory("/WEB-INF", false);
  public static final WarDirectory CLASSES = new WarDirectory("/WEB-INF/classes", false);
  public static final WarDirectory LIB = new WarDirectory("/WEB-INF/lib", false);

  @NotNull private final String myRelativePath;
  private final boolean myCustomDirectory;

  private WarDirectory(@NotNull String relativePath, boolean customDirectory) {
    myRelativePath = relativePath;
    myCustomDirectory = customDirectory;
  }

  /** The folder at a path of the archive ("/WEB-INF", "/static"). */
  @NotNull
  public static WarDirectory fromPath(@NotNull String path) {
    String relativePath = path.startsWith("/") ? path : "/" + path;
    for (WarDirectory directory : new WarDirectory[]{WAR_ROOT, WEB_INF, CLASSES, LIB}) {
      if (directory.myRelativePath.equals(relativePath)) return directory;
    }
    return new WarDirectory(relativePath, true);
  }

  @NotNull
  public String getRelativePath() {
    return myRelativePath;
  }

  public boolean isCustomDirectory() {
    return myCustomDirectory;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof WarDirectory && ((WarDirectory)o).myRelativePath.equals(myRelativePath);
  }

  @Override
  public int hashCode() {
    return myRelativePath.hashCode();
  }
}
