// Host stand-in: base of the stubs: the parent, the children (a stub adds itself to its parent) and the element type.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * getPsi is left to subclasses here, whereas the host's StubBase builds the element from the stub
 * itself.
 */
public abstract class StubBase<T extends PsiElement> implements StubElement<T> {
  private final StubElement<?> myParent;
  private final IElementType myElementType;
  private final List<StubElement<?>> myChildren = new ArrayList<>();

  @SuppressWarnings({"unchecked", "rawtypes"})
  protected StubBase(@Nullable StubElement parent, @Nullable IElementType elementType) {
    myParent = parent;
    myElementType = elementType;
    if (parent instanceof StubBase) ((StubBase)parent).myChildren.add(this);
  }

  @Nullable
  @Override
  public IElementType getStubType() {
    return myElementType;
  }

  @Nullable
  @Override
  public StubElement<?> getParentStub() {
    return myParent;
  }

  @NotNull
  @Override
  public List<StubElement<?>> getChildrenStubs() {
    return myChildren;
  }
}
