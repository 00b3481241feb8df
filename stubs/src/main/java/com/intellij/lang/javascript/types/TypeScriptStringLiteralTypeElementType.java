// Host stand-in: the element type of the typed dialect's string literal type nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptStringLiteralType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptLiteralTypeStub;

public class TypeScriptStringLiteralTypeElementType extends JSStubElementType<TypeScriptLiteralTypeStub<TypeScriptStringLiteralType>, TypeScriptStringLiteralType> {
  public TypeScriptStringLiteralTypeElementType() {
    super("STRING_LITERAL_TYPE");
  }
}
