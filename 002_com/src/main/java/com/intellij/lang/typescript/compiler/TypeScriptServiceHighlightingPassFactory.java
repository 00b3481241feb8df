/*
 * Decides, for each file and editor the platform asks about, whether the language service's
 * highlighting pass runs: a file with no project, no virtual file, or whose service annotations
 * are not accepted gets none, and any other file gets a new pass that shares the project's
 * per-file errors-request holder with the other passes.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the service's highlighting pass for a file of the typed dialect when the service annotates files.
 */
public class TypeScriptServiceHighlightingPassFactory implements TextEditorHighlightingPassFactory {
  @Nullable
  @Override
  public TextEditorHighlightingPass createHighlightingPass(@NotNull PsiFile file, @NotNull Editor editor) {
    Project project = file.getProject();
    VirtualFile virtualFile = file.getVirtualFile();
    // Returning null means no service pass for this file; the null checks come first, so the
    // acceptance check only sees non-null arguments.
    if (project == null || virtualFile == null || !TypeScriptLanguageServiceUtil.isServiceAnnotationAcceptable(project, virtualFile)) {
      return null;
    }
    return new TypeScriptServiceHighlightingPass(project, file, TypeScriptServiceSharedHighlightingStateHolder.getInstance(project), editor);
  }
}
