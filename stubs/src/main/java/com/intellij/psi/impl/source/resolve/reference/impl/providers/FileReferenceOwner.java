// Host stand-in: a reference that belongs to a path of file references.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import org.jetbrains.annotations.Nullable;

public interface FileReferenceOwner {
  @Nullable
  PsiFileReference getLastFileReference();
}
