// Host stand-in: base of the processors that collect resolve results: the name they look for (null for every name).
// A processor made around another one hands it what it is offered.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSResolveProcessorBase implements PsiScopeProcessor {
  protected final String myName;
  private final PsiScopeProcessor myDelegate;

  public JSResolveProcessorBase(@Nullable String name) {
    myName = name;
    myDelegate = null;
  }

  public JSResolveProcessorBase(@NotNull PsiScopeProcessor delegate) {
    myName = delegate instanceof JSResolveProcessorBase ? ((JSResolveProcessorBase)delegate).getName() : null;
    myDelegate = delegate;
  }

  @Nullable
  public String getName() {
    return myName;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    return myDelegate == null || myDelegate.execute(element, state);
  }
}
