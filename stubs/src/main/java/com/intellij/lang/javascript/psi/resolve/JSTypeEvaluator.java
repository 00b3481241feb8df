// Host stand-in: evaluates the types of expressions; here it collects the types it is given.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JSTypeEvaluator {
  private final List<JSType> myTypes = new ArrayList<>();

  public void addType(@NotNull JSType type, @Nullable PsiElement source) {
    myTypes.add(type);
  }

  @NotNull
  public List<JSType> getTypes() {
    return myTypes;
  }
}
