// Host stand-in: the element type of the typed dialect's boolean literal type nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptBooleanLiteralType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptLiteralTypeStub;

public class TypeScriptBooleanLiteralTypeElementType extends JSStubElementType<TypeScriptLiteralTypeStub<TypeScriptBooleanLiteralType>, TypeScriptBooleanLiteralType> {
  public TypeScriptBooleanLiteralTypeElementType() {
    super("BOOLEAN_LITERAL_TYPE");
  }
}
