// Host stand-in: finds the server page an element belongs to.
package com.intellij.psi;

import com.intellij.psi.jsp.JspFile;
import org.jetbrains.annotations.Nullable;

public class JspPsiUtil {
  /** The element's file when it is a server page with a Java view. */
  @Nullable
  public static JspFile getJspFile(@Nullable PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    if (file == null) return null;
    file = file.getOriginalFile();
    if (file instanceof JspFile) return (JspFile)file;
    // a view of the page in another language (its Java view): the page is the view's main tree
    FileViewProvider provider = file.getViewProvider();
    PsiFile base = provider == null ? null : provider.getPsi(provider.getBaseLanguage());
    return base instanceof JspFile ? (JspFile)base : null;
  }
}
