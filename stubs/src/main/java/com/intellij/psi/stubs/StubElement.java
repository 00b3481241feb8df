// Host stand-in: a node of the index stub tree: its element type, parent and children, and the element it stands for.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface StubElement<T extends PsiElement> {
  @Nullable
  IElementType getStubType();

  @Nullable
  StubElement<?> getParentStub();

  @NotNull
  List<StubElement<?>> getChildrenStubs();

  T getPsi();
}
