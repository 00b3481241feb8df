// Host stand-in: the XML file type.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class XmlFileType implements FileType {
  public static final XmlFileType INSTANCE = new XmlFileType();

  private XmlFileType() {
  }

  @NotNull
  @Override
  public String getName() {
    return "XML";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "XML files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "xml";
  }

  @Override
  public Icon getIcon() {
    // This stub has no icon, while IntelliJ returns the XML file icon.
    return null;
  }
}
