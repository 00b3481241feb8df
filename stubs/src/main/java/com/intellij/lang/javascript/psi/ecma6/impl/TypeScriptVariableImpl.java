// Host stand-in: a variable of the typed dialect built from its index stub (no tree behind it): its name and element
// type come from the stub.
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSVariableStubBaseImpl;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptVariableImpl extends PsiElementBase implements TypeScriptVariable {
  private final JSVariableStub<?> myStub;
  private final IElementType myElementType;

  public TypeScriptVariableImpl(@NotNull JSVariableStub<?> stub, @NotNull IElementType elementType) {
    myStub = stub;
    myElementType = elementType;
  }

  @NotNull
  public JSVariableStub<?> getStub() {
    return myStub;
  }

  @NotNull
  public IElementType getElementType() {
    return myElementType;
  }

  @Nullable
  @Override
  public String getName() {
    return myStub instanceof JSVariableStubBaseImpl ? ((JSVariableStubBaseImpl<?>)myStub).getName() : null;
  }
}
