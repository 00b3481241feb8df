// Host stand-in: tree helpers that work on index stubs too (here on the tree).
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JSStubBasedPsiTreeUtil {
  private JSStubBasedPsiTreeUtil() {
  }

  /** The element below the root whose nodes are of the type, in document order. */
  @NotNull
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> Collection<T> findDescendants(@NotNull PsiElement root, @NotNull IElementType type) {
    List<T> result = new ArrayList<>();
    for (PsiElement child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
      ASTNode node = child.getNode();
      if (node != null && node.getElementType() == type) result.add((T)child);
      result.addAll(JSStubBasedPsiTreeUtil.<T>findDescendants(child, type));
    }
    return result;
  }

  /** What an import binding or alias stands for: the target of its specifier or reference; itself when none. */
  @NotNull
  public static PsiElement calculateMeaningfulElement(@NotNull PsiElement element) {
    if (element instanceof ES6ImportExportSpecifierAlias) {
      ES6ImportExportSpecifier specifier = ((ES6ImportExportSpecifierAlias)element).findSpecifierElement();
      PsiElement target = specifier == null ? null : specifier.resolve();
      return target != null ? target : element;
    }
    if (element instanceof ES6ImportedBinding) {
      Collection<PsiElement> targets = ((ES6ImportedBinding)element).findReferencedElements(null);
      return targets.isEmpty() ? element : targets.iterator().next();
    }
    return element;
  }
}
