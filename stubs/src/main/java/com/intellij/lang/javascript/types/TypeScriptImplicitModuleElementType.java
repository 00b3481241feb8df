// Host stand-in: the element type of the typed dialect's implicit module nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImplicitModuleStub;

public class TypeScriptImplicitModuleElementType extends JSStubElementType<TypeScriptImplicitModuleStub, TypeScriptImplicitModule> {
  public TypeScriptImplicitModuleElementType() {
    super("IMPLICIT_MODULE");
  }
}
