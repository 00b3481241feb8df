// Host stand-in: a context of file references that resolves their segments itself (and offers their variants).
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiFileSystemItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public interface FileReferenceResolver {
  @Nullable
  PsiFileSystemItem resolveFileReference(@NotNull FileReference reference, @NotNull String name);

  Collection<Object> getVariants(@NotNull FileReference reference);
}
