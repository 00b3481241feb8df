// Host stand-in: what a packaging element puts into the output: folders of classes, jar files, or other files.
package com.intellij.packaging.elements;

public final class PackagingElementOutputKind {
  public static final PackagingElementOutputKind DIRECTORIES_WITH_CLASSES = new PackagingElementOutputKind(false);
  public static final PackagingElementOutputKind JAR_FILES = new PackagingElementOutputKind(true);
  public static final PackagingElementOutputKind OTHER = new PackagingElementOutputKind(false);

  private final boolean myJarFiles;

  private PackagingElementOutputKind(boolean jarFiles) {
    myJarFiles = jarFiles;
  }

  public boolean containsJarFiles() {
    return myJarFiles;
  }
}
