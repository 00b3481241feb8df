// Host stand-in: an object type ({a: A}) and its members.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

public interface TypeScriptObjectType extends TypeScriptType {
  @NotNull
  default TypeScriptTypeMember[] getTypeMembers() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, TypeScriptTypeMember.class).toArray(new TypeScriptTypeMember[0]);
  }
}
