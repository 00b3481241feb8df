// Host stand-in: finds the typed dialect's declarations by qualified name in the index.
package com.intellij.lang.typescript.resolve;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public class TypeScriptClassResolver extends JSClassResolver {
  private static final TypeScriptClassResolver INSTANCE = new TypeScriptClassResolver();

  @NotNull
  public static TypeScriptClassResolver getInstance() {
    return INSTANCE;
  }

  /** The declarations of the qualified name in the place's resolve scope. */
  @NotNull
  public Collection<JSQualifiedNamedElement> findElementsByQNameAndPlace(@NotNull String qName, @NotNull PsiElement place) {
    return findElementsByQName(qName, JSResolveUtil.getResolveScope(place));
  }

  /** The declarations of the qualified name. */
  @NotNull
  public Collection<JSQualifiedNamedElement> findGlobalElementsByQName(@NotNull String qName, @Nullable GlobalSearchScope scope) {
    return findElementsByQName(qName, scope);
  }
}
