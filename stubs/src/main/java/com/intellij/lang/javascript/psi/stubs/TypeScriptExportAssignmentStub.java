// Host stand-in: the index stub of an export assignment.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;

public interface TypeScriptExportAssignmentStub extends StubElement<TypeScriptExportAssignment> {
}
