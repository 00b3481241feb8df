// Host stand-in: a resource path to make references for, with the element it stands in.
package com.intellij.spring.model.utils.resources;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class SpringResourcesBuilder {
  private final PsiElement myElement;
  private final String myText;
  private final int myOffset;
  private boolean myFromRoot;
  private boolean mySoft = true;

  private SpringResourcesBuilder(@NotNull PsiElement element, @NotNull String text, int offset) {
    myElement = element;
    myText = text;
    myOffset = offset;
  }

  @NotNull
  public static SpringResourcesBuilder create(@NotNull PsiElement element, @NotNull String text, int offset) {
    return new SpringResourcesBuilder(element, text, offset);
  }

  @NotNull
  public SpringResourcesBuilder fromRoot(boolean fromRoot) {
    myFromRoot = fromRoot;
    return this;
  }

  @NotNull
  public SpringResourcesBuilder soft(boolean soft) {
    mySoft = soft;
    return this;
  }

  @NotNull
  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  public String getText() {
    return myText;
  }

  public int getOffset() {
    return myOffset;
  }

  public boolean isFromRoot() {
    return myFromRoot;
  }

  public boolean isSoft() {
    return mySoft;
  }
}
