// Host stand-in: the file type of files with tags in script code (.jsx).
package com.intellij.lang.ecmascript6;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * A single shared instance maps the .jsx extension to the script language with tags.
 */
public class JSXHarmonyFileType extends LanguageFileType {
  public static final JSXHarmonyFileType INSTANCE = new JSXHarmonyFileType();

  private JSXHarmonyFileType() {
    super(JavaScriptSupportLoader.JSX_HARMONY);
  }

  @NotNull
  @Override
  public String getName() {
    return "JSX Harmony";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "JSX files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "jsx";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return null;
  }
}
