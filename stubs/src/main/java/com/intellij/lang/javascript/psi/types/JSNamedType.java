// Host stand-in: a type named by a qualified name, of instances or of the class itself; the primitive names make
// the primitive types.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveFunctionType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSNamedType extends JSSimpleTypeBaseImpl {
  /** Marks the name of the class itself (its static side) as against its instances. */
  public static final String STATIC_SUFFIX = "#static";

  protected final String myName;
  protected final JSContext myContext;

  protected JSNamedType(@NotNull String name, @NotNull JSTypeSource source, @NotNull JSContext context) {
    super(source);
    myName = name;
    myContext = context;
  }

  @NotNull
  public static JSType createType(@NotNull String name, @NotNull JSTypeSource source, @NotNull JSContext context) {
    JSTypeContext typeContext = context == JSContext.STATIC ? JSTypeContext.STATIC : JSTypeContext.INSTANCE;
    switch (name) {
      case "string": return new JSStringType(true, source, typeContext);
      case "String": return new JSStringType(false, source, typeContext);
      case "number": return new JSNumberType(true, source, typeContext);
      case "Number": return new JSNumberType(false, source, typeContext);
      case "boolean": return new JSBooleanType(true, source, typeContext);
      case "Boolean": return new JSBooleanType(false, source, typeContext);
      case "null": return new JSNullType(source);
      case "undefined": return new JSUndefinedType(source);
      case "void": return new JSVoidType(source);
      case "Object": return new JSObjectType(source, typeContext);
      case "Array": return new JSPrimitiveArrayType(source, typeContext);
      case "Function": return new JSPrimitiveFunctionType(source, typeContext);
      case "*": case "any": return new JSAnyType(source);
      default: return new JSTypeImpl(name, source, context);
    }
  }

  @NotNull
  public static String appendStaticSuffix(@Nullable String name) {
    return name == null ? STATIC_SUFFIX : name + STATIC_SUFFIX;
  }

  @NotNull
  public JSContext isStaticOrInstance() {
    return myContext;
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    return format == TypeTextFormat.SERIALIZED && myContext == JSContext.STATIC ? appendStaticSuffix(myName) : myName;
  }
}
