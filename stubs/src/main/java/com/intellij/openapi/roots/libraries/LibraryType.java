// Host stand-in: a kind of library the host recognizes among a module's class roots (extension point library.type).
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class LibraryType<P extends LibraryProperties> {
  /** The library's properties when the class roots hold such a library; else null. */
  @Nullable
  public abstract P detect(@NotNull List<VirtualFile> classesRoots);
}
