// Host stand-in: base of the type processors: a namespace is processed as the type it names.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSSymbolNamespace;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeProcessorBase {
  private JSTypeProcessorBase() {
  }

  public static void processNamespaceAsType(@NotNull JSTypeProcessor processor, @NotNull JSSymbolNamespace namespace,
                                            @NotNull JSEvaluateContext context, @Nullable PsiElement source) {
    JSQualifiedName name = namespace.getQualifiedName();
    if (name == null) return;
    processor.process(JSNamedType.createType(name.getQualifiedName(), JSTypeSourceFactory.createTypeSource(source, true), namespace.getJSContext()),
                      context, source);
  }
}
