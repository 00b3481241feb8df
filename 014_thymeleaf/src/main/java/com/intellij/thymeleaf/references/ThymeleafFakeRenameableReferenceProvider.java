/*
 * Gives each string literal it is asked about one reference. That reference resolves to a
 * renameable element built on the literal, which carries the literal's value as its name, a fixed
 * type name and the plugin icon.
 */
package com.intellij.thymeleaf.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.util.ProcessingContext;

import icons.ThymeleafIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Gives a string literal that names a template variable a reference to a renameable element of that name.
 */
public class ThymeleafFakeRenameableReferenceProvider extends PsiReferenceProvider {

  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // Non-literal elements and literals that hold no string, such as numbers, get an empty array.
    // The casts below rely on this check.
    if (!(element instanceof PsiLiteralExpression) || !(((PsiLiteralExpression)element).getValue() instanceof String)) return PsiReference.EMPTY_ARRAY;
    final String name = (String)((PsiLiteralExpression)element).getValue();
    final PsiLiteralExpression literal = (PsiLiteralExpression)element;
    // The range starts at 1 to skip the opening quote and spans the value's length. For "users" it
    // runs from offset 1 to 6. The true flag makes the reference soft.
    return new PsiReference[]{new PsiReferenceBase<PsiLiteralExpression>(literal, TextRange.from(1, name.length()), true) {
      @Override
      public PsiElement resolve() {
        // Each call to resolve builds a new element anchored to the literal, so two resolves
        // return different objects.
        return new RenameableFakePsiElement(literal) {
          @Override
          public String getName() {
            return name;
          }

          @Override
          public String getTypeName() {
            return "template variable";
          }

          @Override
          public Icon getIcon() {
            return ThymeleafIcons.Thymeleaf;
          }
        };
      }
    }};
  }
}
