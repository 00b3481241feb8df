// Host stand-in: the reference from a module name (the string of require() or of an import) to the module's file,
// found as the script runtime finds it (NodeModuleSearchUtil.resolveModule) from the folder of the referring file.
package com.intellij.javascript;

import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.SingleRootFileViewProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSNodeModuleReference extends PsiReferenceBase<PsiElement> implements JSModuleBaseReference {
  public JSNodeModuleReference(@NotNull PsiElement element, @NotNull TextRange rangeInElement) {
    super(element, rangeInElement);
  }

  /** The module's file: its tree, or (for a file without one) a file of the script language. */
  @Nullable
  @Override
  public PsiElement resolve() {
    PsiFile file = getElement().getContainingFile();
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    VirtualFile dir = virtualFile == null ? null : virtualFile.getParent();
    if (dir == null) return null;
    VirtualFile module = NodeModuleSearchUtil.resolveModule(StringUtil.unquoteString(getValue()), dir);
    if (module == null) return null;
    PsiManager manager = PsiManager.getInstance(file.getProject());
    PsiFile moduleFile = manager.findFile(module);
    return moduleFile != null ? moduleFile : new JSFileImpl(new SingleRootFileViewProvider(manager, module), JavascriptLanguage.INSTANCE);
  }
}
