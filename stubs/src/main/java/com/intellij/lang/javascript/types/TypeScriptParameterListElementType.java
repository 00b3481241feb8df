// Host stand-in: the element type of the typed dialect's typescript parameter list nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.JSParameterListStub;

public class TypeScriptParameterListElementType extends JSStubElementType<JSParameterListStub, JSParameterList> {
  public TypeScriptParameterListElementType() {
    super("TYPESCRIPT_PARAMETER_LIST");
  }
}
