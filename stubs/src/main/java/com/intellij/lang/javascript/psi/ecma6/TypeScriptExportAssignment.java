// Host stand-in: an export assignment (export = a).
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSStatement;

public interface TypeScriptExportAssignment extends JSStatement, com.intellij.lang.ecmascript6.psi.JSExportAssignment {
}
