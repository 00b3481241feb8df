// Host stand-in: a framework present in a module when a library of its library type is.
package com.intellij.framework.library;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.roots.libraries.LibraryType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class LibraryBasedFrameworkType extends FrameworkTypeEx {
  private final Class<? extends DownloadableLibraryType> myLibraryTypeClass;

  protected LibraryBasedFrameworkType(@NotNull String id, @NotNull Class<? extends DownloadableLibraryType> libraryTypeClass) {
    super(id);
    myLibraryTypeClass = libraryTypeClass;
  }

  /** The library type as registered (library.type). */
  @NotNull
  public DownloadableLibraryType getLibraryType() {
    for (LibraryType<?> type : PluginRegistry.getInstance().<LibraryType<?>>getExtensions("com.intellij.library.type", null)) {
      if (myLibraryTypeClass.isInstance(type)) return myLibraryTypeClass.cast(type);
    }
    throw new IllegalStateException("Library type not registered: " + myLibraryTypeClass.getName());
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return getLibraryType().getLibraryTypeIcon();
  }
}
