package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Which page a page fragment is seen in: its context page, chosen by the user or found among the pages including it.
 */
public abstract class JspContextManager {
  public static JspContextManager getInstance(@NotNull Project project) {
    return project.getComponent(JspContextManager.class);
  }

  /** The pages the file may be seen in: those that include it. */
  public abstract BaseJspFile[] getSuitableContextFiles(@NotNull PsiFile file);

  /** Sets the file's context page; null goes back to the first including page. */
  public abstract void setContextFile(@NotNull PsiFile file, @Nullable BaseJspFile contextFile);

  /** The configured context page, else the first including page. */
  @Nullable
  public abstract BaseJspFile getContextFile(@NotNull PsiFile file);

  /** The context page the user chose, if it is still there. */
  @Nullable
  public abstract JspFile getConfiguredContextFile(@NotNull PsiFile file);
}
