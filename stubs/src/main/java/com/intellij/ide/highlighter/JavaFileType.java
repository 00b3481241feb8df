// Host stand-in: the Java source file type.
package com.intellij.ide.highlighter;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * This is a plain FileType, while the host's JavaFileType is a Java LanguageFileType.
 */
public class JavaFileType implements FileType {
  public static final JavaFileType INSTANCE = new JavaFileType();

  private JavaFileType() {
  }

  @NotNull
  @Override
  public String getName() {
    return "JAVA";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Java";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "java";
  }

  @Override
  public Icon getIcon() {
    return AllIcons.FileTypes.Java;
  }
}
