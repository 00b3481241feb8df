// Host stand-in: the type of a file whose extension no registered file type has.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class UnknownFileType implements FileType {
  public static final UnknownFileType INSTANCE = new UnknownFileType();

  private UnknownFileType() {
  }

  @NotNull
  @Override
  public String getName() {
    return "UNKNOWN";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Unknown";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return null;
  }
}
