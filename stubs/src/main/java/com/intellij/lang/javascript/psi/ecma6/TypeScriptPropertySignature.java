// Host stand-in: a property of an object type (a?: T): optional when a '?' follows its name.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public interface TypeScriptPropertySignature extends TypeScriptTypeMember, JSNamedElement {
  default boolean isOptional() {
    ASTNode node = getNode();
    return node != null && node.findChildByType(JSTokenTypes.QUEST) != null;
  }

  @Nullable
  default JSTypeDeclaration getTypeDeclaration() {
    return PsiTreeUtil.getChildOfType(this, JSTypeDeclaration.class);
  }

  /** The type of the property; the stand-in evaluates no types. */
  @Nullable
  default JSType getType() {
    return null;
  }
}
