// Host stand-in: a generic type with its arguments (A<B, C>), and the arguments of the types it is nested in.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JSGenericTypeImpl extends JSTypeBaseImpl {
  private final JSType myType;
  private final List<JSType> myArguments;
  private final Map<String, JSType> myOuterArguments;

  public JSGenericTypeImpl(@NotNull JSTypeSource source, @NotNull JSType type, @NotNull List<JSType> arguments) {
    this(source, type, arguments, null);
  }

  /** A type with no arguments of its own, nested in types with the given arguments. */
  public JSGenericTypeImpl(@NotNull JSTypeSource source, @NotNull JSType type, @NotNull Map<String, JSType> outerArguments) {
    this(source, type, new ArrayList<>(), outerArguments);
  }

  public JSGenericTypeImpl(@NotNull JSTypeSource source, @NotNull JSType type, @NotNull List<JSType> arguments,
                           @Nullable Map<String, JSType> outerArguments) {
    super(source);
    myType = type;
    myArguments = arguments;
    myOuterArguments = outerArguments;
  }

  @NotNull
  public JSType getType() {
    return myType;
  }

  @NotNull
  public List<JSType> getArguments() {
    return myArguments;
  }

  @Nullable
  public Map<String, JSType> getOuterArguments() {
    return myOuterArguments;
  }

  /** The fourth edition's Vector.&lt;T&gt; type. */
  public static boolean isGenericActionScriptVectorType(@Nullable JSType type) {
    return type instanceof JSGenericTypeImpl && ((JSGenericTypeImpl)type).isEcma() &&
           "Vector".equals(((JSGenericTypeImpl)type).myType.getTypeText(TypeTextFormat.SIMPLE));
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    StringBuilder text = new StringBuilder(myType.getTypeText(format)).append(isEcma() ? ".<" : "<");
    for (int i = 0; i < myArguments.size(); i++) {
      if (i > 0) text.append(", ");
      text.append(myArguments.get(i).getTypeText(format));
    }
    return text.append(">").toString();
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    myType.accept(visitor);
    for (JSType argument : myArguments) argument.accept(visitor);
  }

  @NotNull
  @Override
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType type = myType.transformTypeHierarchy(childTransform);
    boolean changed = type != myType;
    List<JSType> arguments = new ArrayList<>();
    for (JSType argument : myArguments) {
      JSType newArgument = argument.transformTypeHierarchy(childTransform);
      changed |= newArgument != argument;
      arguments.add(newArgument);
    }
    return changed ? new JSGenericTypeImpl(getSource(), type, arguments, myOuterArguments) : this;
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSGenericTypeImpl(source, myType, myArguments, myOuterArguments);
  }
}
