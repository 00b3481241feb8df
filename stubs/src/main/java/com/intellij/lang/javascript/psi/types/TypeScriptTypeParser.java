// Host stand-in: builds types of the type model from the typed dialect's written types: the written text is read by
// the type parser; a function's signature gives the plain Function type.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveFunctionType;
import org.jetbrains.annotations.NotNull;

public class TypeScriptTypeParser {
  private TypeScriptTypeParser() {
  }

  @NotNull
  public static JSType buildTypeFromTypeScript(@NotNull JSTypeDeclaration declaration) {
    JSTypeSource source = JSTypeSourceFactory.createTypeSource(declaration, true);
    String text = declaration.getText();
    JSType type = text == null ? null : new JSTypeParser(text, source).parse(false);
    return type != null ? type : new JSAnyType(source);
  }

  /** The type as written, with what it stands for. */
  @NotNull
  public static JSType buildResolvedType(@NotNull JSType type) {
    return type.substitute();
  }

  @NotNull
  public static JSType buildTypeScriptFunctionTypeImpl(@NotNull JSFunction function) {
    return new JSPrimitiveFunctionType(JSTypeSourceFactory.createTypeSource(function, true), JSTypeContext.INSTANCE);
  }
}
