// Host stand-in: where a type comes from: the element, whether it was written, the dialect.
package com.intellij.lang.javascript.psi.types;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeSource {
  /** The dialect a type was written in: plain script, the typed dialect, or the fourth-edition dialect. */
  public enum SourceLanguage {
    JS, TS, AS
  }

  public static final JSTypeSource EMPTY = new JSTypeSource(null, SourceLanguage.JS, false);
  public static final JSTypeSource EMPTY_TS = new JSTypeSource(null, SourceLanguage.TS, false);

  private final PsiElement mySourceElement;
  private final SourceLanguage myLanguage;
  private final boolean myExplicitlyDeclared;

  public JSTypeSource(@Nullable PsiElement sourceElement, @NotNull SourceLanguage language, boolean explicitlyDeclared) {
    mySourceElement = sourceElement;
    myLanguage = language;
    myExplicitlyDeclared = explicitlyDeclared;
  }

  @Nullable
  public PsiElement getSourceElement() {
    return mySourceElement;
  }

  /** The file of the source element. */
  @Nullable
  public PsiFile getScope() {
    return mySourceElement == null || !mySourceElement.isValid() ? null : mySourceElement.getContainingFile();
  }

  @NotNull
  public SourceLanguage getLanguage() {
    return myLanguage;
  }

  public boolean isTypeScript() {
    return myLanguage == SourceLanguage.TS;
  }

  public boolean isExplicitlyDeclared() {
    return myExplicitlyDeclared;
  }

  @NotNull
  public JSTypeSource copyWithExplicitlyDeclared(boolean explicitlyDeclared) {
    return explicitlyDeclared == myExplicitlyDeclared ? this : new JSTypeSource(mySourceElement, myLanguage, explicitlyDeclared);
  }
}
