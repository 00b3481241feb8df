// Host stand-in: the element type of the typed dialect's type parameter list nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterListStub;

public class TypeScriptTypeParameterListElementType extends JSStubElementType<TypeScriptTypeParameterListStub, TypeScriptTypeParameterList> {
  public TypeScriptTypeParameterListElementType() {
    super("TYPE_PARAMETER_LIST");
  }
}
