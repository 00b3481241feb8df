// Host stand-in: a kind of file.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * Fewer members than the platform's FileType, which also declares getCharset.
 */
public interface FileType {
  @NotNull
  String getName();

  @NotNull
  String getDescription();

  @NotNull
  String getDefaultExtension();

  @Nullable
  Icon getIcon();

  default boolean isBinary() {
    return false;
  }
}
