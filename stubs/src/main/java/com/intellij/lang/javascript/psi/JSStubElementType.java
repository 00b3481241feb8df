// Host stand-in: an element type of the script language whose nodes have index stubs.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class JSStubElementType<S extends StubElement<P>, P extends PsiElement> extends IElementType {
  public JSStubElementType(@NotNull String debugName) {
    super(debugName, JavascriptLanguage.INSTANCE);
  }
}
