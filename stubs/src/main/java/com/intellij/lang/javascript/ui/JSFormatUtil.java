// Host stand-in: text formatting helpers of the script language: a function as its name and parameter list.
package com.intellij.lang.javascript.ui;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameterList;
import org.jetbrains.annotations.NotNull;

public class JSFormatUtil {
  private JSFormatUtil() {
  }

  /** The function's name, with its parameter list when parameterOptions is not 0. */
  @NotNull
  public static String formatMethod(@NotNull JSFunction function, int parameterOptions, int typeOptions) {
    String name = function.getName() != null ? function.getName() : "";
    JSParameterList parameters = function.getParameterList();
    return parameterOptions == 0 || parameters == null ? name : name + parameters.getText();
  }
}
