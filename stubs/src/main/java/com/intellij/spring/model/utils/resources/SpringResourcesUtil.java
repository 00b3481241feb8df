// Host stand-in: references for a resource path, one for each of its segments, resolved in the class roots (output
// folders, libraries) of the element's module: a directory, or a .properties file.
package com.intellij.spring.model.utils.resources;

import com.intellij.lang.properties.psi.impl.PropertiesFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.file.PsiDirectoryImpl;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpringResourcesUtil {
  private static final SpringResourcesUtil INSTANCE = new SpringResourcesUtil();

  @NotNull
  public static SpringResourcesUtil getInstance() {
    return INSTANCE;
  }

  @NotNull
  public PsiReference[] getReferences(@NotNull SpringResourcesBuilder builder) {
    PsiElement element = builder.getElement();
    Module module = ModuleUtilCore.findModuleForPsiElement(element);
    List<File> roots = module == null ? new ArrayList<>() : GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module).getClassRoots();
    List<PsiReference> references = new ArrayList<>();
    String text = builder.getText();
    int start = text.startsWith("/") ? 1 : 0;
    while (start <= text.length()) {
      int end = text.indexOf('/', start);
      if (end < 0) end = text.length();
      String path = text.substring(0, end);
      PsiElement target = null;
      for (File root : roots) {
        File file = new File(root, path);
        VirtualFile virtualFile = file.exists() ? LocalFileSystem.getInstance().findFileByIoFile(file) : null;
        if (virtualFile == null) continue;
        // Only a directory or a file ending in .properties becomes a target here; any other
        // existing file leaves the reference unresolved, while the Spring plugin resolves
        // resources of any file type.
        if (file.isDirectory()) target = new PsiDirectoryImpl(element.getProject(), file.getName());
        else if (file.getName().endsWith(".properties")) target = new PropertiesFileImpl(element.getProject(), virtualFile);
        if (target != null) break;
      }
      references.add(new FileReference(element, new TextRange(builder.getOffset() + start, builder.getOffset() + end), target, builder.isSoft()));
      start = end + 1;
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }
}
