/*
 * Decides whether a var statement qualifies for an initialization intention, and separately
 * derives a variable's type as text. A statement qualifies when it is outside a for statement, a
 * class and a file that is a class context, contains no parse errors, and has a variable accepted
 * by isAcceptableVariable. Subclasses can change that last test by overriding
 * isAcceptableVariable.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.flex.ImportUtils;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.ErrorUtil;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSVariablesWithInitializerPredicate implements JSElementPredicate {
  static public final JSElementPredicate PREDICATE = new JSVariablesWithInitializerPredicate();

  public boolean satisfiedBy(@NotNull final PsiElement element) {
    if (!(element instanceof JSVarStatement)) {
      return false;
    }
    final PsiElement elementParent = element.getParent();
    if(!isRegularVariableContext(elementParent)) return false;

    final JSVarStatement varStatement = (JSVarStatement)element;
    if (ErrorUtil.containsError(varStatement)) {
      return false;
    }
    for (JSVariable variable : varStatement.getVariables()) {
      if (isAcceptableVariable(variable)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isRegularVariableContext(final @Nullable PsiElement statementParent) {
    // A null parent passes, since every instanceof test is false for null.
    return !(statementParent instanceof JSForStatement) &&
           !(statementParent instanceof JSClass) &&
           (!(statementParent instanceof JSFile) ||
               JSResolveUtil.getClassOfContext(statementParent) == null
           );
  }

  protected boolean isAcceptableVariable(@NotNull final JSVariable variable) {
    // One initialized, non-const variable is enough for the whole statement to qualify.
    return variable.hasInitializer() && !variable.isConst();
  }

  @Nullable
  public static String getTypeString(final PsiFile containingFile, final JSVariable variable) {
    // A declared type is used when present. Otherwise the dialect decides: ECMA4 files resolve the
    // initializer's qualified type and shorten it through an import, TypeScript files use the
    // shortest name of the variable's type, and other or undetected dialects give null.
    final JSType type = JSPsiImplUtils.getTypeFromDeclaration(variable);
    String s = type == null ? null : type.getTypeText(JSType.TypeTextFormat.CODE);
    if (s == null) {
      final DialectOptionHolder holder = DialectDetector.dialectOfFile(containingFile);
      if (holder != null) {
        if (holder.isECMA4) {
          s = JSResolveUtil.getQualifiedExpressionType(variable.getInitializer(), containingFile);
          s = ImportUtils.importAndShortenReference(s, variable, true, true).first;
        } else if (holder.isTypeScript) {
          final JSType tsType = variable.getType();
          if (tsType != null) {
            s = TypeScriptUtil.getShortestTypeNameInContext(tsType, variable);
            // Strips quoted module qualifiers, so '"lib".Foo' becomes 'Foo'; the lazy pattern
            // removes each quoted part that is followed by a dot.
            if (s.contains("\".")) {
              return s.replaceAll("\".*?\"\\.", "");
            }
          }
        }
      }
    }
    return s;
  }
}
