// Host stand-in: makes XML quick fixes; the namespace declaration fix adds xmlns:prefix="" to the root tag.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XmlQuickFixFactory {
  private static final XmlQuickFixFactory INSTANCE = new XmlQuickFixFactory();

  @NotNull
  public static XmlQuickFixFactory getInstance() {
    return INSTANCE;
  }

  /** Declares the namespace of the prefix; the host asks the user for its URI (the stand-in has no dialogs). */
  @NotNull
  public LocalQuickFix createNSDeclarationIntentionFix(@NotNull PsiElement element, @NotNull String namespacePrefix, @Nullable Object token) {
    return new LocalQuickFix() {
      @NotNull
      @Override
      public String getFamilyName() {
        return "Declare namespace prefix '" + namespacePrefix + "'";
      }

      @Override
      public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        throw new UnsupportedOperationException("The stand-in has no dialog to ask for the namespace URI");
      }
    };
  }
}
