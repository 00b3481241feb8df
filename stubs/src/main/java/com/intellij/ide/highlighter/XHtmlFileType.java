// Host stand-in: the XHTML file type.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class XHtmlFileType implements FileType {
  public static final XHtmlFileType INSTANCE = new XHtmlFileType();

  private XHtmlFileType() {
  }

  @NotNull
  @Override
  public String getName() {
    return "XHTML";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "XHTML files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "xhtml";
  }

  @Override
  public Icon getIcon() {
    // This stub has no icon, while IntelliJ returns the XHTML file icon.
    return null;
  }
}
