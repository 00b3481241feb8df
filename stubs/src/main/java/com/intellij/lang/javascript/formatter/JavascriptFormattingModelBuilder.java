// Host stand-in: the formatter of the script language: the code style settings of a dialect.
package com.intellij.lang.javascript.formatter;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavascriptFormattingModelBuilder {
  private JavascriptFormattingModelBuilder() {
  }

  @NotNull
  public static JSCodeStyleSettings getCustomSettings(@Nullable CodeStyleSettings settings, @Nullable Language dialect) {
    return new JSCodeStyleSettings();
  }
}
