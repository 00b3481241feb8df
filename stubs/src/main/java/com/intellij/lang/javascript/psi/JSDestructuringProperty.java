// Host stand-in: a property of a destructuring pattern ({a, b: c} = ...).
package com.intellij.lang.javascript.psi;

public interface JSDestructuringProperty extends JSElement {
  /** The variable the property is bound to (b in {a: b}, a in {a}). */
  @org.jetbrains.annotations.Nullable
  default JSInitializerOwner getDestructuringElement() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, JSInitializerOwner.class);
  }

  /** The key of the property: the text before ':' (a in {a: b}), or the name of its variable. */
  @org.jetbrains.annotations.Nullable
  default String getName() {
    for (com.intellij.psi.PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode() != null && child.getNode().getElementType() == com.intellij.lang.javascript.JSTokenTypes.COLON) {
        return getText().substring(0, child.getStartOffsetInParent()).trim();
      }
    }
    JSInitializerOwner element = getDestructuringElement();
    return element == null ? null : element.getName();
  }
}
