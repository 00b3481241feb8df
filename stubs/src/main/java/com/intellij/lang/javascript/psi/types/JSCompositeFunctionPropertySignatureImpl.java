// Host stand-in: a property signature made of several function signatures (the overloads of one name).
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class JSCompositeFunctionPropertySignatureImpl implements JSRecordType.PropertySignature {
  private final String myName;
  private final List<JSRecordType.PropertySignature> myMembers;

  public JSCompositeFunctionPropertySignatureImpl(@NotNull String name, @NotNull List<JSRecordType.PropertySignature> members) {
    myName = name;
    myMembers = members;
  }

  @NotNull
  public List<JSRecordType.PropertySignature> getMembers() {
    return myMembers;
  }

  @NotNull
  @Override
  public String getMemberName() {
    return myName;
  }

  /** The first overload's type. */
  @Nullable
  @Override
  public JSType getType() {
    return myMembers.isEmpty() ? null : myMembers.get(0).getType();
  }

  @Override
  public boolean isOptional() {
    return false;
  }

  @Nullable
  @Override
  public PsiElement getSource() {
    return null;
  }

  @Override
  public boolean isEquivalentTo(@NotNull JSRecordType.TypeMember member, boolean allowResolve) {
    return member == this;
  }
}
