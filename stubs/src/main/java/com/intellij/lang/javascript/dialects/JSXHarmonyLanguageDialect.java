// Host stand-in: the tag dialect: whether an expression creates a component (a call of React.createClass or
// createReactClass).
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import org.jetbrains.annotations.Nullable;

public class JSXHarmonyLanguageDialect {
  private JSXHarmonyLanguageDialect() {
  }

  public static boolean isReactComponent(@Nullable JSExpression expression) {
    return expression instanceof JSCallExpression && isReactComponent((JSCallExpression)expression);
  }

  public static boolean isReactComponent(@Nullable JSCallExpression call) {
    JSExpression method = call == null ? null : call.getMethodExpression();
    String text = method == null ? null : method.getText();
    return "React.createClass".equals(text) || "createReactClass".equals(text);
  }
}
