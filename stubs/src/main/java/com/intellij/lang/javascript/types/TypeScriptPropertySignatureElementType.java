// Host stand-in: the element type of the typed dialect's property signature nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.stubs.TypeScriptPropertySignatureStub;

public class TypeScriptPropertySignatureElementType extends JSStubElementType<TypeScriptPropertySignatureStub, TypeScriptPropertySignature> {
  public TypeScriptPropertySignatureElementType() {
    super("PROPERTY_SIGNATURE");
  }
}
