// Host stand-in: the from "module" part of a sixth-edition import.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ES6FromClause extends JSElement {
  /** The module's name, without quotes. */
  @Nullable
  String getReferenceText();

  @Override
  default void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitES6FromClause(this);
    else visitor.visitElement(this);
  }
}
