// Host stand-in: the element type of the typed dialect's import statement nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImportStatementStub;

public class TypeScriptImportStatementElementType extends JSStubElementType<TypeScriptImportStatementStub, TypeScriptImportStatement> {
  public TypeScriptImportStatementElementType() {
    super("IMPORT_STATEMENT");
  }
}
