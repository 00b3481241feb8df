// Host stand-in: the element type of the typed dialect's export assignment nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.stubs.TypeScriptExportAssignmentStub;

public class TypeScriptExportAssignmentElementType extends JSStubElementType<TypeScriptExportAssignmentStub, TypeScriptExportAssignment> {
  public TypeScriptExportAssignmentElementType() {
    super("EXPORT_ASSIGNMENT");
  }
}
