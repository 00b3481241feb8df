// Host stand-in: the code style settings of the script language (the defaults: double quotes, semicolons, no field
// prefix).
package com.intellij.lang.javascript.formatter;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSCodeStyleSettings {
  public boolean USE_DOUBLE_QUOTES = true;
  public boolean USE_SEMICOLON_AFTER_STATEMENT = true;
  public String FIELD_PREFIX = "";

  @NotNull
  public static JSCodeStyleSettings getSettings(@NotNull PsiElement context) {
    return new JSCodeStyleSettings();
  }

  @NotNull
  public static String getQuote(@NotNull PsiElement context) {
    return getSettings(context).USE_DOUBLE_QUOTES ? "\"" : "'";
  }

  @NotNull
  public static String getSemicolon(@NotNull PsiElement context) {
    return getSettings(context).USE_SEMICOLON_AFTER_STATEMENT ? ";" : "";
  }
}
