// Host stand-in: the file type of sixth-edition script files (.es6).
package com.intellij.lang.ecmascript6;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * A single shared instance maps the .es6 extension to the sixth-edition script language.
 */
public class ES6FileType extends LanguageFileType {
  public static final ES6FileType INSTANCE = new ES6FileType();

  private ES6FileType() {
    super(JavaScriptSupportLoader.ECMA_SCRIPT_6);
  }

  @NotNull
  @Override
  public String getName() {
    return "ECMAScript 6";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "ECMAScript 6 files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "es6";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return null;
  }
}
