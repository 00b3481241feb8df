// Host stand-in: places of references of the script language; REQUIRE_ARG_PLACE is the string argument of a
// require() call.
package com.intellij.javascript;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.Nullable;

public class JavaScriptReferenceContributor {
  public static final ElementPattern<JSLiteralExpression> REQUIRE_ARG_PLACE = new ElementPattern<JSLiteralExpression>() {
    @Override
    public boolean accepts(@Nullable Object o, ProcessingContext context) {
      if (!(o instanceof JSLiteralExpression)) return false;
      // the call is the parent, or the parent of an argument list between them
      PsiElement parent = ((PsiElement)o).getParent();
      for (int i = 0; i < 2 && parent != null; i++, parent = parent.getParent()) {
        if (parent instanceof JSCallExpression) {
          JSCallExpression call = (JSCallExpression)parent;
          if (!call.isRequireCall()) return false;
          for (JSExpression argument : call.getArguments()) {
            if (argument == o) return true;
          }
          return false;
        }
      }
      return false;
    }
  };

  private JavaScriptReferenceContributor() {
  }
}
