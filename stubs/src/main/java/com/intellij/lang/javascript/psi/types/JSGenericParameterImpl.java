// Host stand-in: a type parameter used as a type (T), with its constraint (T extends C) when one is known.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSGenericParameterImpl extends JSSimpleTypeBaseImpl {
  private final String myName;
  private final JSType myConstraintType;

  public JSGenericParameterImpl(@NotNull String name, @NotNull JSTypeSource source) {
    this(name, null, source);
  }

  public JSGenericParameterImpl(@NotNull String name, @Nullable JSType constraintType, @NotNull JSTypeSource source) {
    super(source);
    myName = name;
    myConstraintType = constraintType;
  }

  @Nullable
  public JSType getConstraintType() {
    return myConstraintType;
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    return myName;
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSGenericParameterImpl(myName, myConstraintType, source);
  }
}
