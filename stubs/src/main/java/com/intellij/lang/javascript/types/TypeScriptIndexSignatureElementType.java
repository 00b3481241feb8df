// Host stand-in: the element type of the typed dialect's index signature nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.stubs.TypeScriptIndexSignatureStub;

public class TypeScriptIndexSignatureElementType extends JSStubElementType<TypeScriptIndexSignatureStub, TypeScriptIndexSignature> {
  public TypeScriptIndexSignatureElementType() {
    super("INDEX_SIGNATURE");
  }
}
