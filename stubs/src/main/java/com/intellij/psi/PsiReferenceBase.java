// Host stand-in: a reference from a range of an element's text.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
  protected final T myElement;
  private final TextRange myRangeInElement;
  protected boolean mySoft;

  public PsiReferenceBase(@NotNull T element, @NotNull TextRange rangeInElement, boolean soft) {
    myElement = element;
    myRangeInElement = rangeInElement;
    mySoft = soft;
  }

  public PsiReferenceBase(@NotNull T element, @NotNull TextRange rangeInElement) {
    this(element, rangeInElement, false);
  }

  @NotNull
  @Override
  public T getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    return myRangeInElement;
  }

  /** The text the reference covers. */
  @NotNull
  public String getValue() {
    return myRangeInElement.substring(myElement.getText());
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return getValue();
  }

  @Override
  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    // Always throws in this stub, unlike IntelliJ, where renaming replaces the covered text range
    // through the element's manipulator.
    throw new IncorrectOperationException("Cannot rename " + myElement);
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("Cannot bind " + myElement);
  }

  @Override
  public boolean isReferenceTo(PsiElement element) {
    return element != null && element.equals(resolve());
  }

  @Override
  public boolean isSoft() {
    return mySoft;
  }
}
