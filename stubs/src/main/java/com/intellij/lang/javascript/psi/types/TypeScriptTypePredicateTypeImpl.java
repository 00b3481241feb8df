// Host stand-in: the type of a type predicate (x is T), a kind of boolean.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

public class TypeScriptTypePredicateTypeImpl extends JSSimpleTypeBaseImpl {
  private final String myParameterName;
  private final JSType myType;

  public TypeScriptTypePredicateTypeImpl(@NotNull String parameterName, @NotNull JSType type, @NotNull JSTypeSource source) {
    super(source);
    myParameterName = parameterName;
    myType = type;
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    return myParameterName + " is " + myType.getTypeText(format);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new TypeScriptTypePredicateTypeImpl(myParameterName, myType, source);
  }
}
