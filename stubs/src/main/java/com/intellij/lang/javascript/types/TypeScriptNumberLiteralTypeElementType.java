// Host stand-in: the element type of the typed dialect's number literal type nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptNumberLiteralType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptLiteralTypeStub;

public class TypeScriptNumberLiteralTypeElementType extends JSStubElementType<TypeScriptLiteralTypeStub<TypeScriptNumberLiteralType>, TypeScriptNumberLiteralType> {
  public TypeScriptNumberLiteralTypeElementType() {
    super("NUMBER_LITERAL_TYPE");
  }
}
