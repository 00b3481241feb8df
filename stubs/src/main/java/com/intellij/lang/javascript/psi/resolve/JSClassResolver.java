// Host stand-in: finds declarations by qualified name in the index (the symbol index, by the last name).
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.stubs.JSNamespaceMembersIndex;
import com.intellij.lang.javascript.psi.stubs.JSSymbolIndex2;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Looks up script declarations in the symbol stub index under the last segment of a qualified name
 * (so "a.b.C" is looked up as "C"), and passes on only those whose full qualified name matches;
 * the other lookups either reuse this path or query an index directly.
 */
public class JSClassResolver {
  private static final JSClassResolver INSTANCE = new JSClassResolver();

  protected JSClassResolver() {
  }

  @NotNull
  public static JSClassResolver getInstance() {
    return INSTANCE;
  }

  /** The declarations whose qualified name is the given one. */
  @NotNull
  public Collection<JSPsiElementBase> findElementsByQNameIncludingImplicit(@NotNull String qName, @Nullable GlobalSearchScope scope) {
    List<JSPsiElementBase> result = new ArrayList<>();
    processElementsByQNameIncludingImplicit(qName, scope, element -> {
      result.add(element);
      return true;
    });
    return result;
  }

  public boolean processElementsByQNameIncludingImplicit(@NotNull String qName, @Nullable GlobalSearchScope scope,
                                                         @NotNull Processor<? super JSPsiElementBase> processor) {
    String name = qName.substring(qName.lastIndexOf('.') + 1);
    return StubIndex.getInstance().processElements(JSSymbolIndex2.KEY, name, null, scope, JSPsiElementBase.class,
                                                   element -> !qName.equals(element.getQualifiedName()) || processor.process(element));
  }

  /** The declarations of the name, whatever their namespace (with onlyGlobal, only those without one). */
  public static boolean processElementsByNameIncludingImplicit(@NotNull String name, @Nullable GlobalSearchScope scope, boolean onlyGlobal,
                                                               @NotNull Processor<? super JSPsiElementBase> processor) {
    return StubIndex.getInstance().processElements(JSSymbolIndex2.KEY, name, null, scope, JSPsiElementBase.class,
                                                   element -> onlyGlobal && !name.equals(element.getQualifiedName()) || processor.process(element));
  }

  @NotNull
  public Collection<JSQualifiedNamedElement> findElementsByQName(@NotNull String qName, @Nullable GlobalSearchScope scope) {
    return new ArrayList<>(findElementsByQNameIncludingImplicit(qName, scope));
  }

  /** The members of the namespace. */
  @NotNull
  public Collection<JSPsiElementBase> findNamespaceMembers(@NotNull String namespace, @Nullable GlobalSearchScope scope) {
    return StubIndex.getElements(JSNamespaceMembersIndex.KEY, namespace, null, scope, JSPsiElementBase.class);
  }

  /** The class of the qualified name seen from the place. */
  @Nullable
  public static PsiElement findClassFromNamespace(@NotNull String qName, @NotNull PsiElement place) {
    for (JSPsiElementBase element : getInstance().findElementsByQNameIncludingImplicit(qName, JSResolveUtil.getResolveScope(place))) {
      if (element instanceof com.intellij.lang.javascript.psi.ecmal4.JSClass) return element;
    }
    return null;
  }
}
