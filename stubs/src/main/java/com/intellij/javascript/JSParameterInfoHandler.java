// Host stand-in: the script language's parameter info: the argument list at the offset, with the signatures of the
// called function. The stand-in host resolves no calls, so it finds no signatures of its own; files of the typed
// dialect are left to their own handler unless a subclass takes them.
package com.intellij.javascript;

import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSParameterInfoHandler implements ParameterInfoHandler<JSArgumentList, JSFunctionWithSubstitutor> {
  @Nullable
  @Override
  public JSArgumentList findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
    if (skipTypeScript() && context.getFile().getFileType() == TypeScriptFileType.INSTANCE) return null;
    PsiElement element = context.getFile().findElementAt(context.getOffset());
    JSArgumentList argList = PsiTreeUtil.getParentOfType(element, JSArgumentList.class, false);
    return argList == null ? null : fillSignaturesForArgumentList(context, argList);
  }

  @Nullable
  protected JSArgumentList fillSignaturesForArgumentList(CreateParameterInfoContext context, @NotNull JSArgumentList argList) {
    return null;
  }

  protected boolean skipTypeScript() {
    return true;
  }
}
