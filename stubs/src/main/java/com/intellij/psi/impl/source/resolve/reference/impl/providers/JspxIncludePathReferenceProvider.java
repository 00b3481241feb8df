// Host stand-in: the path of an include: relative to the page's folder, or from the roots of the page's module's
// content when it starts with "/" (the host takes the web roots).
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JspxIncludePathReferenceProvider {
  @NotNull
  public static FileReferenceSet getFileReferenceSet(@NotNull String path, @NotNull PsiElement element, int offset, @Nullable Object provider) {
    List<VirtualFile> roots = new ArrayList<>();
    Module module = element.getContainingFile() == null ? null : ModuleUtilCore.findModuleForPsiElement(element);
    if (module instanceof ModuleImpl) {
      for (File root : ((ModuleImpl)module).getContentRoots()) {
        VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(root);
        if (file != null) roots.add(file);
      }
    }
    return new FileReferenceSet(path, element, offset, roots);
  }
}
