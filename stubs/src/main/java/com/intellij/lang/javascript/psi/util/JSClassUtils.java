// Host stand-in: class helpers of the script language: how a constructor is written (constructor in sixth-edition
// classes, the class's name otherwise).
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import org.jetbrains.annotations.NotNull;

public class JSClassUtils {
  private JSClassUtils() {
  }

  @NotNull
  public static String createConstructorSignatureForClass(@NotNull JSClass clazz, boolean es6) {
    return es6 ? "constructor" : "function " + clazz.getName();
  }
}
