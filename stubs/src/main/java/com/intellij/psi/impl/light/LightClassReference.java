// Host stand-in: a reference to a class made from its name, not written in a file.
package com.intellij.psi.impl.light;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightClassReference extends PsiElementBase implements PsiJavaCodeReferenceElement {
  private final PsiManager myManager;
  private final String myText;
  private final String myQualifiedName;
  private final GlobalSearchScope myScope;
  private final PsiClass myClass;

  /** A reference by text that resolves in the scope. */
  public LightClassReference(@NotNull PsiManager manager, @NotNull String text, @NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
    myManager = manager;
    myText = text;
    myQualifiedName = qualifiedName;
    myScope = scope;
    myClass = null;
  }

  /** A reference to a class already found. */
  public LightClassReference(@NotNull PsiManager manager, @NotNull String text, @NotNull PsiClass aClass) {
    myManager = manager;
    myText = text;
    myQualifiedName = aClass.getQualifiedName();
    myScope = null;
    myClass = aClass;
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Override
  public String getText() {
    return myText;
  }

  @Override
  public PsiElement getElement() {
    return this;
  }

  @Override
  public TextRange getRangeInElement() {
    return new TextRange(0, myText.length());
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    if (myClass != null) return myClass;
    return myQualifiedName == null || myScope == null ? null : JavaPsiFacade.getInstance(myManager.getProject()).findClass(myQualifiedName, myScope);
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myQualifiedName != null ? myQualifiedName : myText;
  }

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
    return element != null && element.equals(resolve());
  }

  @Override
  public boolean isSoft() {
    return false;
  }
}
