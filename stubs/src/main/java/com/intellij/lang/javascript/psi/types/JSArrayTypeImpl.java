// Host stand-in: an array type with its element type (T[]).
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSArrayTypeImpl extends JSTypeBaseImpl implements JSArrayType {
  private final JSType myType;

  public JSArrayTypeImpl(@NotNull JSType type, @NotNull JSTypeSource source) {
    super(source);
    myType = type;
  }

  @NotNull
  @Override
  public JSType getType() {
    return myType;
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    return myType.getTypeText(format) + "[]";
  }

  @Override
  protected boolean isEquivalentToImpl(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return type instanceof JSArrayTypeImpl && myType.isEquivalentTo(((JSArrayTypeImpl)type).myType, context, allowResolve);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    myType.accept(visitor);
  }

  @NotNull
  @Override
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType type = myType.transformTypeHierarchy(childTransform);
    return type == myType ? this : new JSArrayTypeImpl(type, getSource());
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSArrayTypeImpl(myType, source);
  }
}
