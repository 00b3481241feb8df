// Host stand-in: a type decorated with a flag (optional); it stands for the type it decorates.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

public class JSDecoratedTypeImpl extends JSTypeBaseImpl {
  private final JSType myType;

  public JSDecoratedTypeImpl(@NotNull JSType type, @NotNull JSTypeSource source) {
    super(source);
    myType = type;
  }

  @NotNull
  public JSType getType() {
    return myType;
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    return myType.getTypeText(format);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    myType.accept(visitor);
  }

  @NotNull
  @Override
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType type = myType.transformTypeHierarchy(childTransform);
    return type == myType ? this : new JSDecoratedTypeImpl(type, getSource());
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSDecoratedTypeImpl(myType, source);
  }
}
