// Host stand-in: the element type of the typed dialect's type parameter nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterStub;

public class TypeScriptTypeParameterElementType extends JSStubElementType<TypeScriptTypeParameterStub, TypeScriptTypeParameter> {
  public TypeScriptTypeParameterElementType() {
    super("TYPE_PARAMETER");
  }
}
