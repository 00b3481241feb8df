// Host stand-in: base of the index stubs of variables: the name and the type text, built from the variable or read
// back from what was written.
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.util.io.StringRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

public abstract class JSVariableStubBaseImpl<T extends JSVariable> extends StubBase<T> implements JSVariableStub<T> {
  private final String myName;
  private final StringRef myTypeText;

  protected JSVariableStubBaseImpl(@NotNull T psi, @Nullable StubElement parent, @NotNull JSStubElementType<?, T> elementType) {
    super(parent, elementType);
    myName = psi.getName();
    myTypeText = getTypeTextToSerialize(psi, psi.getType());
  }

  protected JSVariableStubBaseImpl(@NotNull StubInputStream dataStream, @Nullable StubElement parent, @NotNull JSStubElementType<?, T> elementType)
    throws IOException {
    super(parent, elementType);
    myName = StringRef.toString(dataStream.readName());
    myTypeText = dataStream.readName();
  }

  @Nullable
  public String getName() {
    return myName;
  }

  /** The stored type text, if any. */
  @Nullable
  public String getTypeString() {
    return StringRef.toString(myTypeText);
  }

  @Override
  public T getPsi() {
    return createPsi();
  }

  public abstract T createPsi();

  /** Whether the qualified name is indexed. */
  protected boolean doIndexQualifiedName() {
    return true;
  }

  /** Whether the name is indexed as a global one. */
  protected boolean doIndexForGlobalQualifiedName() {
    return true;
  }

  /** The type's text to store (serialized form); none without a type. */
  @Nullable
  public StringRef getTypeTextToSerialize(T declaringElement, @Nullable JSType type) {
    return type == null ? null : StringRef.fromString(type.getTypeText(JSType.TypeTextFormat.SERIALIZED));
  }
}
