// Host stand-in: the content of a folder copied into an artifact.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import org.jetbrains.annotations.NotNull;

public class DirectoryCopyPackagingElement extends PackagingElement<Object> {
  private final String myDirectoryPath;

  public DirectoryCopyPackagingElement(@NotNull String directoryPath) {
    myDirectoryPath = directoryPath;
  }

  @NotNull
  public String getDirectoryPath() {
    return myDirectoryPath;
  }

  @NotNull
  @Override
  public PackagingElementOutputKind getFilesKind(@NotNull PackagingElementResolvingContext context) {
    // Fixed here; IntelliJ derives the kind from what the folder actually holds.
    return PackagingElementOutputKind.DIRECTORIES_WITH_CLASSES;
  }

  @NotNull
  @Override
  protected String getKey() {
    return myDirectoryPath;
  }
}
