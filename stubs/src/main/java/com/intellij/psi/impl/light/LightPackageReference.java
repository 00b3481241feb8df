// Host stand-in: a reference to a package, not written in a file.
package com.intellij.psi.impl.light;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

/**
 * Its text and canonical text are the package's qualified name, and it always resolves to the
 * package given here.
 */
public class LightPackageReference extends PsiElementBase implements PsiJavaCodeReferenceElement {
  private final PsiManager myManager;
  private final PsiPackage myPackage;

  public LightPackageReference(@NotNull PsiManager manager, @NotNull PsiPackage aPackage) {
    myManager = manager;
    myPackage = aPackage;
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Override
  public String getText() {
    return myPackage.getQualifiedName();
  }

  @Override
  public PsiElement getElement() {
    return this;
  }

  @Override
  public TextRange getRangeInElement() {
    return new TextRange(0, getText().length());
  }

  @NotNull
  @Override
  public PsiElement resolve() {
    return myPackage;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myPackage.getQualifiedName();
  }

  /**
   * Renaming and binding always throw, so edits cannot retarget this reference.
   */
  @Override
  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    throw new IncorrectOperationException("Cannot rename a light reference");
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("Cannot bind a light reference");
  }

  @Override
  public boolean isReferenceTo(PsiElement element) {
    return myPackage.equals(element);
  }

  @Override
  public boolean isSoft() {
    return false;
  }
}
