// Host stand-in: the inspection of tags with an empty body; its fix takes the content out of a tag.
package com.intellij.xml.util;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import org.jetbrains.annotations.NotNull;

public class CheckTagEmptyBodyInspection {
  public static class Fix implements LocalQuickFix {
    @NotNull
    @Override
    public String getFamilyName() {
      return "Replace with empty tag";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      if (!(element instanceof XmlTag)) return;
      for (XmlTagChild child : ((XmlTag)element).getValue().getChildren()) child.delete();
    }
  }
}
