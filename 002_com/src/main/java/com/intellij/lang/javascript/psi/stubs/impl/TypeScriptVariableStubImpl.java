/*
 * Stub for a TypeScript variable declaration, built either from a live variable element or from
 * serialized stub data, with storage left to the base class. It recreates the variable element as
 * a TypeScriptVariableImpl and decides which qualified-name indexes it joins. It also narrows type
 * serialization: a type's text is stored only when needSerializeType allows it.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptVariableImpl;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.javascript.psi.types.JSEvaluableType;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptVariableStubImpl extends JSVariableStubBaseImpl<JSVariable> implements JSVariableStub<JSVariable> {

  public TypeScriptVariableStubImpl(JSVariable psi, StubElement parent, @NotNull JSStubElementType<?, JSVariable> elementType) {
    super(psi, parent, elementType);
  }

  /**
   * Rebuilds the stub from a stub input stream; reading the fields is left entirely to the base
   * constructor.
   */
  public TypeScriptVariableStubImpl(final StubInputStream dataStream,
                                    StubElement parentStub,
                                    @NotNull JSStubElementType<?, JSVariable> elementType) throws IOException {
    super(dataStream, parentStub, elementType);
  }

  @Override
  public JSVariable createPsi() {
    return new TypeScriptVariableImpl(this, getStubType());
  }

  @Override
  protected boolean doIndexQualifiedName() {
    // The qualified name is indexed only for variables that TypeScriptPsiUtil reports as members
    // of a top-level container.
    return TypeScriptPsiUtil.isTopLevelContainerMember(this);
  }

  @Override
  protected boolean doIndexForGlobalQualifiedName() {
    return StubTreeUtil.isFromGlobalNamespace(this);
  }

  @Nullable
  @Override
  public StringRef getTypeTextToSerialize(JSVariable declaringElement, JSType type) {
    // Returning null skips storing type text for this variable; otherwise the base class decides
    // what text to store.
    return needSerializeType(declaringElement, type) ? super.getTypeTextToSerialize(declaringElement, type) : null;
  }

  public static boolean needSerializeType(JSTypeDeclarationOwner declaringElement, JSType type) {
    // True when the type is a JSEvaluableType, or when the declaration has no explicit type
    // element. For example, `let x: T` whose type is not evaluable returns false because a type
    // element exists.
    return type instanceof JSEvaluableType || declaringElement.getTypeElement() == null;
  }
}
