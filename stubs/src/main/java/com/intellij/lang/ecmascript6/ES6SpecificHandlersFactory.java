// Host stand-in: the handlers of the sixth edition that a dialect can replace: here the resolver of reference
// expressions. A dialect registers its factory for its language (extension point JavaScript.dialectSpecificHandlersFactory).
package com.intellij.lang.ecmascript6;

import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.JSReferenceExpressionResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class ES6SpecificHandlersFactory extends com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory {
  @NotNull
  public JSResolveUtil.Resolver<JSReferenceExpressionImpl> createReferenceExpressionResolver(JSReferenceExpressionImpl referenceExpression,
                                                                                            PsiFile containingFile) {
    return new JSReferenceExpressionResolver(referenceExpression, containingFile);
  }
}
