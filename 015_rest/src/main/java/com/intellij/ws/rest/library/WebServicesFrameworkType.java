package com.intellij.ws.rest.library;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.framework.library.LibraryBasedFrameworkType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A web services framework: present in a module when the module holds its library.
 */
public abstract class WebServicesFrameworkType extends LibraryBasedFrameworkType {
  protected WebServicesFrameworkType(@NotNull @NonNls String id, @NotNull Class<? extends DownloadableLibraryType> libraryTypeClass) {
    super(id, libraryTypeClass);
  }
}
