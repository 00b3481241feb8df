// Host stand-in: the file type of script files (.js).
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class JavaScriptFileType extends LanguageFileType {
  public static final JavaScriptFileType INSTANCE = new JavaScriptFileType();

  private JavaScriptFileType() {
    super(JavascriptLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "JavaScript";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "JavaScript files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "js";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    // There is no icon here, unlike the platform's file type, which returns the script icon.
    return null;
  }
}
