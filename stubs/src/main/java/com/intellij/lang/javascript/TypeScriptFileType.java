// Host stand-in: the file type of the typed dialect's files (.ts).
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class TypeScriptFileType extends LanguageFileType {
  public static final TypeScriptFileType INSTANCE = new TypeScriptFileType();

  private TypeScriptFileType() {
    super(JavaScriptSupportLoader.TYPESCRIPT);
  }

  @NotNull
  @Override
  public String getName() {
    return "TypeScript";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "TypeScript files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "ts";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    // There is no icon here, unlike the platform's file type, which returns the typed dialect's
    // icon.
    return null;
  }
}
