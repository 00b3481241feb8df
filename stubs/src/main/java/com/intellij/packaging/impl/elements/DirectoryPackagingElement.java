// Host stand-in: a folder of an artifact's layout.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.CompositePackagingElement;
import org.jetbrains.annotations.NotNull;

public class DirectoryPackagingElement extends CompositePackagingElement<Object> {
  /**
   * Final here; IntelliJ's folder element can be renamed.
   */
  private final String myDirectoryName;

  public DirectoryPackagingElement(@NotNull String directoryName) {
    myDirectoryName = directoryName;
  }

  @NotNull
  public String getDirectoryName() {
    return myDirectoryName;
  }

  @NotNull
  @Override
  protected String getKey() {
    return myDirectoryName;
  }
}
