// Host stand-in: the element type of the typed dialect's type argument list nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeArgumentListStub;

public class TypeScriptTypeArgumentListElementType extends JSStubElementType<TypeScriptTypeArgumentListStub, TypeScriptTypeArgumentList> {
  public TypeScriptTypeArgumentListElementType() {
    super("TYPE_ARGUMENT_LIST");
  }
}
