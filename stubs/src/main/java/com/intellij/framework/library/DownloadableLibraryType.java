// Host stand-in: a library kind recognized by the classes it holds, whose versions are described in the given XML
// files (read by the host's download support, which the stand-in does not have).
package com.intellij.framework.library;

import com.intellij.openapi.roots.libraries.LibraryType;
import com.intellij.openapi.roots.libraries.LibraryVersionProperties;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.net.URL;
import java.util.List;

public abstract class DownloadableLibraryType extends LibraryType<LibraryVersionProperties> {
  private final String myLibraryCategoryName;
  private final String myLibraryTypeId;
  private final Icon myIcon;
  private final URL[] myLocalUrls;

  public DownloadableLibraryType(@NotNull String libraryCategoryName, @NotNull String libraryTypeId, @NotNull String groupId, @NotNull Icon icon,
                                 @NotNull URL... localUrls) {
    myLibraryCategoryName = libraryCategoryName;
    myLibraryTypeId = libraryTypeId;
    myIcon = icon;
    myLocalUrls = localUrls;
  }

  /** Classes whose presence marks the library. */
  protected abstract String[] getDetectionClassNames();

  @NotNull
  public String getLibraryCategoryName() {
    return myLibraryCategoryName;
  }

  @NotNull
  public Icon getLibraryTypeIcon() {
    return myIcon;
  }

  /** Found when a class root (a folder or a jar) holds one of the detection classes. */
  @Nullable
  @Override
  public LibraryVersionProperties detect(@NotNull List<VirtualFile> classesRoots) {
    for (String className : getDetectionClassNames()) {
      String path = className.replace('.', '/') + ".class";
      for (VirtualFile root : classesRoots) {
        if (root.isDirectory() ? root.findFileByRelativePath(path) != null : jarHolds(root, path)) return new LibraryVersionProperties(null);
      }
    }
    return null;
  }

  private static boolean jarHolds(VirtualFile jar, String path) {
    try (java.util.jar.JarFile file = new java.util.jar.JarFile(jar.getPath())) {
      return file.getEntry(path) != null;
    }
    catch (java.io.IOException e) {
      return false;
    }
  }
}
