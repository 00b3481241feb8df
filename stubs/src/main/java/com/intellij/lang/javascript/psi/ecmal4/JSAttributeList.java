// Host stand-in: the modifiers of a declaration (export, static, private, …): the keyword tokens among its
// children.
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public interface JSAttributeList extends JSElement {
  enum AccessType {
    PACKAGE_LOCAL, PUBLIC, PROTECTED, PRIVATE
  }

  enum ModifierType {
    DYNAMIC(JSTokenTypes.DYNAMIC_KEYWORD), STATIC(JSTokenTypes.STATIC_KEYWORD), EXPORT(JSTokenTypes.EXPORT_KEYWORD),
    DEFAULT(JSTokenTypes.DEFAULT_KEYWORD), ABSTRACT(JSTokenTypes.ABSTRACT_KEYWORD), ASYNC(JSTokenTypes.ASYNC_KEYWORD),
    READONLY(JSTokenTypes.READONLY_KEYWORD), DECLARE(JSTokenTypes.DECLARE_KEYWORD);

    private final IElementType myToken;

    ModifierType(IElementType token) {
      myToken = token;
    }
  }

  /**
   * Private, protected or public by keyword; without one, public, except for a declaration in the body of a module of
   * the typed dialect, which is package-local (seen in its module only) unless exported.
   */
  @NotNull
  default AccessType getAccessType() {
    if (hasToken(JSTokenTypes.PRIVATE_KEYWORD)) return AccessType.PRIVATE;
    if (hasToken(JSTokenTypes.PROTECTED_KEYWORD)) return AccessType.PROTECTED;
    com.intellij.psi.PsiElement owner = getParent();
    com.intellij.psi.PsiElement body = owner == null ? null : owner.getParent();
    if (body instanceof com.intellij.lang.javascript.psi.JSBlockStatement && body.getParent() instanceof com.intellij.lang.javascript.psi.ecma6.TypeScriptModule &&
        !hasToken(JSTokenTypes.EXPORT_KEYWORD)) {
      return AccessType.PACKAGE_LOCAL;
    }
    return AccessType.PUBLIC;
  }

  default boolean hasModifier(@NotNull ModifierType modifier) {
    return hasToken(modifier.myToken);
  }

  private boolean hasToken(IElementType type) {
    ASTNode node = getNode();
    return node != null && node.findChildByType(type) != null;
  }
}
