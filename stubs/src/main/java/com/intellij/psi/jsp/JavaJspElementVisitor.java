// Host stand-in: visits server pages.
package com.intellij.psi.jsp;

import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class JavaJspElementVisitor extends PsiElementVisitor {
  public void visitJspFile(@NotNull JspFile file) {
    visitFile(file);
  }
}
