// Host stand-in: pushes a property (such as a language dialect) from folders down to their files, where it is kept
// as user data (extension point com.intellij.filePropertyPusher).
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.NotNull;

public interface FilePropertyPusher<T> {
  ExtensionPointName<FilePropertyPusher> EP_NAME = ExtensionPointName.create("com.intellij.filePropertyPusher");

  /** The key of the file's user data that holds the pushed value. */
  @NotNull
  Key<T> getFileDataKey();

  @NotNull
  T getDefaultValue();
}
