// Host stand-in: a tuple type ([A, B]); as an array, its element type is the first member's (or any).
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class JSTupleTypeImpl extends JSTypeBaseImpl {
  private final List<JSType> myTypes;

  public JSTupleTypeImpl(@NotNull JSTypeSource source, @NotNull List<JSType> types) {
    super(source);
    myTypes = types;
  }

  @NotNull
  public List<JSType> getTypes() {
    return myTypes;
  }

  /** The tuple as an array of its first member's type (any when it has none); the flag is kept for the callers. */
  @NotNull
  public JSType toArrayType(boolean explicitlyDeclared) {
    JSType element = myTypes.isEmpty() ? JSAnyType.get(getSource().getSourceElement(), explicitlyDeclared) : myTypes.get(0);
    return new JSArrayTypeImpl(element, getSource());
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    StringBuilder text = new StringBuilder("[");
    for (JSType type : myTypes) {
      if (text.length() > 1) text.append(", ");
      text.append(type.getTypeText(format));
    }
    return text.append("]").toString();
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    for (JSType type : myTypes) type.accept(visitor);
  }

  @NotNull
  @Override
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    List<JSType> types = new ArrayList<>();
    boolean changed = false;
    for (JSType type : myTypes) {
      JSType newType = type.transformTypeHierarchy(childTransform);
      changed |= newType != type;
      types.add(newType);
    }
    return changed ? new JSTupleTypeImpl(getSource(), types) : this;
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSTupleTypeImpl(source, myTypes);
  }
}
