// Host stand-in: a property of an object literal.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiNamedElement;

public interface JSProperty extends JSElement, PsiNamedElement {
  /** The value: the expression after the name. */
  @org.jetbrains.annotations.Nullable
  default JSExpression getValue() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, JSExpression.class);
  }

  /** The property's type; the stand-in evaluates no types. */
  @org.jetbrains.annotations.Nullable
  default JSType getType() {
    return null;
  }

  /**
   * The name of the object the property belongs to: the name the object literal is assigned to (a.b = {…}) or
   * initializes (var a = {…}), or, for a nested literal, the outer property's name under its own namespace.
   */
  @org.jetbrains.annotations.Nullable
  default JSQualifiedName getNamespace() {
    com.intellij.psi.PsiElement object = getParent();
    com.intellij.psi.PsiElement owner = object == null ? null : object.getParent();
    if (owner instanceof JSAssignmentExpression) {
      JSDefinitionExpression definition = ((JSAssignmentExpression)owner).getDefinitionExpression();
      JSExpression target = definition == null ? null : definition.getExpression();
      return target == null ? null : JSQualifiedNameImpl.fromQualifiedName(target.getText());
    }
    if (owner instanceof JSVariable) {
      String name = ((JSVariable)owner).getName();
      return name == null ? null : JSQualifiedNameImpl.create(name, null);
    }
    if (owner instanceof JSProperty) {
      String name = ((JSProperty)owner).getName();
      return name == null ? null : JSQualifiedNameImpl.create(name, ((JSProperty)owner).getNamespace());
    }
    return null;
  }
}
