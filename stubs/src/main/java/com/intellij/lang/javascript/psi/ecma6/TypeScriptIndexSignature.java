// Host stand-in: an index signature of an object type ([k: K]: V): the parameter's name and type, the value type.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface TypeScriptIndexSignature extends TypeScriptTypeMember {
  @Nullable
  default PsiElement getParameterNameElement() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode() != null && child.getNode().getElementType() == JSTokenTypes.IDENTIFIER) return child;
    }
    return null;
  }

  @Nullable
  default TypeScriptType getParameterType() {
    List<TypeScriptType> types = PsiTreeUtil.getChildrenOfTypeAsList(this, TypeScriptType.class);
    return types.size() > 1 ? types.get(0) : null;
  }

  @Nullable
  default TypeScriptType getType() {
    List<TypeScriptType> types = PsiTreeUtil.getChildrenOfTypeAsList(this, TypeScriptType.class);
    return types.isEmpty() ? null : types.get(types.size() - 1);
  }
}
