// Host stand-in: finds the server page (either syntax) an element belongs to.
package com.intellij.psi.jsp;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseJspUtil {
  protected BaseJspUtil() {
  }

  /** The kind of a directive tag, jsp:directive.include, say; null for another tag. */
  @Nullable
  public static JspDirectiveKind getDirectiveKindByTag(@NotNull com.intellij.psi.xml.XmlTag tag) {
    String name = tag.getLocalName();
    if (!name.startsWith("directive.")) return null;
    try {
      return JspDirectiveKind.valueOf(name.substring("directive.".length()).toUpperCase(java.util.Locale.ROOT));
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  @Nullable
  public static BaseJspFile getJspFile(@Nullable PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    return file instanceof BaseJspFile ? (BaseJspFile)file : null;
  }
}
