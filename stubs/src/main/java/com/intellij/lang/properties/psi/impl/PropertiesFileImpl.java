// Host stand-in: a .properties file, standing for a file on disk or (with a name alone) an empty one.
package com.intellij.lang.properties.psi.impl;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Only reads the disk file's text on each getText call, or gives empty text when made from a name
 * alone; the host's file is parsed into property entries.
 */
public class PropertiesFileImpl extends PsiFileImpl implements PropertiesFile {
  private final VirtualFile myFile;

  public PropertiesFileImpl(@NotNull Project project, @NotNull String name) {
    super(project, name, null);
    myFile = null;
  }

  public PropertiesFileImpl(@NotNull Project project, @NotNull VirtualFile file) {
    super(project, file.getName(), file);
    myFile = file;
  }

  @Override
  public String getText() {
    try {
      return myFile == null ? "" : new String(myFile.contentsToByteArray(), myFile.getCharset());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PropertiesFileImpl && myFile != null && myFile.equals(((PropertiesFileImpl)o).myFile) || o == this;
  }

  @Override
  public int hashCode() {
    return myFile != null ? myFile.hashCode() : System.identityHashCode(this);
  }
}
