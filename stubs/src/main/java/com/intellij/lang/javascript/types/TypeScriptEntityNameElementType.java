// Host stand-in: the element type of the typed dialect's entity name nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptEntityNameStub;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;

public class TypeScriptEntityNameElementType extends JSStubElementType<TypeScriptEntityNameStub, TypeScriptEntityName> {
  public TypeScriptEntityNameElementType() {
    super("ENTITY_NAME");
  }
}
