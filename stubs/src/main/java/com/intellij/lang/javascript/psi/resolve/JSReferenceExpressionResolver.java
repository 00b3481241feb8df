// Host stand-in: resolves a reference expression of the script language. The host stand-in has no resolve of the
// language: doResolve finds nothing; a dialect's factory gives resolvers that do (see ES6SpecificHandlersFactory).
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSReferenceExpressionResolver implements JSResolveUtil.Resolver<JSReferenceExpressionImpl> {
  protected final JSReferenceExpressionImpl myRef;
  protected final PsiFile myContainingFile;
  protected String myReferencedName;

  public JSReferenceExpressionResolver(@NotNull JSReferenceExpressionImpl expression, @NotNull PsiFile containingFile) {
    myRef = expression;
    myContainingFile = containingFile;
  }

  @NotNull
  @Override
  public ResolveResult[] resolve(@NotNull JSReferenceExpressionImpl expression, boolean incompleteCode) {
    myReferencedName = adjustReferencedName(expression);
    return doResolve();
  }

  @NotNull
  public ResolveResult[] doResolve() {
    return ResolveResult.EMPTY_ARRAY;
  }

  /** The name looked for; by default the reference's own. */
  @Nullable
  protected String adjustReferencedName(@NotNull JSReferenceExpression ref) {
    return ref.getReferenceName();
  }
}
