// Host stand-in: an archive of an artifact's layout.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.CompositePackagingElement;
import org.jetbrains.annotations.NotNull;

public class ArchivePackagingElement extends CompositePackagingElement<Object> {
  private String myArchiveFileName;

  public ArchivePackagingElement(@NotNull String archiveFileName) {
    myArchiveFileName = archiveFileName;
  }

  @NotNull
  public String getArchiveFileName() {
    return myArchiveFileName;
  }

  public void rename(@NotNull String archiveFileName) {
    myArchiveFileName = archiveFileName;
  }

  @NotNull
  @Override
  protected String getKey() {
    // Same-named archives are equal here; IntelliJ's elements compare by identity.
    return myArchiveFileName;
  }
}
