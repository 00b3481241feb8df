/*
 * Lets file references in stylesheets resolve and complete names beginning with "~" against the
 * nearest node_modules directory. For stylesheet files the helper supplies one synthetic context
 * item. The file-reference machinery then calls its resolveFileReference for each name and its
 * getVariants for completion. Both methods handle only the first segment of a stylesheet
 * reference. Both locate node_modules through findModulesDirectory, which climbs parent folders
 * while they stay inside a project content root.
 */
package com.intellij.lang.javascript.frameworks.webpack;

import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.resolve.StylesheetFileReference;
import com.intellij.psi.impl.SyntheticFileSystemItem;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceResolver;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebpackFileReferenceHelper extends FileReferenceHelper {

  @NotNull
  @Override
  public Collection<PsiFileSystemItem> getContexts(Project project, @NotNull VirtualFile file) {
    // One synthetic resolver per file, holding that file as its context.
    List<PsiFileSystemItem> result = Collections.singletonList(new WebpackFileReferenceResolver(project, file));
    return result;
  }

  @Override
  public boolean isMine(Project project, @NotNull VirtualFile file) {
    // Only stylesheet files use this helper.
    final PsiFileSystemItem psiFile = getPsiFileSystemItem(project, file);
    return psiFile != null && psiFile instanceof StylesheetFile;
  }

  /**
   * Acts as a reference context without being a real folder: it has no parent, lists no children,
   * and answers lookups through its FileReferenceResolver methods.
   */
  private static class WebpackFileReferenceResolver extends SyntheticFileSystemItem implements FileReferenceResolver {
    private final VirtualFile myContextFile;

    public WebpackFileReferenceResolver(Project project, VirtualFile contextFile) {
      super(project);
      myContextFile = contextFile;
    }

    @Override
    @Nullable
    public PsiFileSystemItem getParent() {
      return null;
    }

    @Override
    public VirtualFile getVirtualFile() {
      return myContextFile;
    }

    @Override
    public boolean isPhysical() {
      return false;
    }

    @Override
    public boolean processChildren(PsiElementProcessor<PsiFileSystemItem> processor) {
      // Returning false lists no children, so names are found only through resolveFileReference.
      return false;
    }

    @Nullable
    @Override
    public PsiFileSystemItem resolveFileReference(@NotNull FileReference reference, @NotNull String name) {
      // Only the first path segment of a stylesheet reference is handled; later segments and other
      // reference kinds yield null.
      if ((reference instanceof StylesheetFileReference) && reference.getIndex() == 0) {

        PsiElement urlStringLiteral = reference.getElement();
        VirtualFile context = urlStringLiteral.getContainingFile().getVirtualFile();
        if (context == null) return null;

        Project project = urlStringLiteral.getProject();

        String text = reference.getText();
        // A lone "~" is not resolved. For example, "~bootstrap" looks up the child "bootstrap" of
        // the node_modules folder that was found; a missing folder or child gives null.
        if (text.length() > 1 && StringUtil.startsWithChar(text, '~')) {
          VirtualFile modulesDir = findModulesDirectory(context, project);
          VirtualFile userFile = modulesDir != null ? modulesDir.findChild(text.substring(1)) : null;
          return userFile != null ? getPsiFileSystemItem(urlStringLiteral.getManager(), userFile) : null;
        }
      }
      return null;
    }

    @Override
    public Collection<Object> getVariants(@NotNull FileReference reference) {
      if ((reference instanceof StylesheetFileReference) && reference.getIndex() == 0) {
        PsiElement urlStringLiteral = reference.getElement();
        // The original file is used because completion may work on a copy that has no virtual
        // file.
        VirtualFile context = urlStringLiteral.getContainingFile().getOriginalFile().getVirtualFile();
        if (context == null) return Collections.emptyList();

        Project project = urlStringLiteral.getProject();
        VirtualFile modulesDir = findModulesDirectory(context, project);
        if (modulesDir == null) return Collections.emptyList();
        PsiManager manager = urlStringLiteral.getManager();
        Collection<Object> variants = ContainerUtil.newHashSet();
        // Each child folder of node_modules becomes one completion item, shown as "~" plus its
        // name. Names starting with a dot are skipped, as are children with no PSI directory, such
        // as plain files.
        for (VirtualFile childModule: modulesDir.getChildren()) {
          PsiDirectory childPsiModule = manager.findDirectory(childModule);
          if (childPsiModule == null ||
          // Special case: 'node_modules/.bin' folder is ignored
              StringUtil.startsWithChar(childPsiModule.getName(), '.')) continue;
          LookupElementBuilder builder =
              LookupElementBuilder.create(childPsiModule, "~" + childPsiModule.getName()).withIcon(childPsiModule.getIcon(0));
          // Priority -1 ranks these items below entries with the default priority.
          variants.add(PrioritizedLookupElement.withPriority(builder, -1));
        }
        return variants;
      }
      return Collections.emptyList();
    }
  }

  /**
   * Starts at the file's folder, or at the given folder itself, and walks up one parent at a time,
   * returning the first valid node_modules folder found. The walk stops once a folder lies outside
   * every content root, or at the file-system root. Example: for /p/src/css/a.css in content root
   * /p, it checks /p/src/css, /p/src and /p, then stops at / because / is outside the root. With a
   * null file index, only the file-system root stops the climb.
   */
  private static VirtualFile findModulesDirectory(@NotNull VirtualFile context, @NotNull Project project) {
    VirtualFile dir = context;
    if (!dir.isDirectory()) {
      dir = context.getParent();
    }
    ProjectFileIndex fileIndex = ProjectFileIndex.SERVICE.getInstance(project);

    while (dir != null && (fileIndex == null || fileIndex.getContentRootForFile(dir, false) != null)) {
      VirtualFile childModule = dir.findChild("node_modules");
      if (childModule != null && childModule.isDirectory() && childModule.isValid()) {
        return childModule;
      }
      dir = dir.getParent();
    }
    return null;
  }
}
