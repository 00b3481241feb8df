// Host stand-in: a file copied into an artifact, under its own or another name.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileCopyPackagingElement extends PackagingElement<Object> {
  /**
   * Final here; IntelliJ's file copy can change its path and be renamed.
   */
  private final String myFilePath;
  private final String myRenamedOutputFileName;

  public FileCopyPackagingElement(@NotNull String filePath) {
    this(filePath, null);
  }

  public FileCopyPackagingElement(@NotNull String filePath, @Nullable String renamedOutputFileName) {
    myFilePath = filePath;
    myRenamedOutputFileName = renamedOutputFileName;
  }

  @NotNull
  public String getFilePath() {
    return myFilePath;
  }

  /** The name of the copy in the output. */
  @NotNull
  public String getOutputFileName() {
    return myRenamedOutputFileName != null ? myRenamedOutputFileName : myFilePath.substring(myFilePath.lastIndexOf('/') + 1);
  }

  @NotNull
  @Override
  public PackagingElementOutputKind getFilesKind(@NotNull PackagingElementResolvingContext context) {
    return myFilePath.endsWith(".jar") ? PackagingElementOutputKind.JAR_FILES : PackagingElementOutputKind.OTHER;
  }

  @NotNull
  @Override
  protected String getKey() {
    // Copies of one file under one name are equal here; IntelliJ compares by identity.
    return myFilePath + "->" + getOutputFileName();
  }
}
