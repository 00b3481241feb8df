// Host stand-in: resolves references through their resolvers. The stand-in's trees carry no modification count to
// drop a cache by, so it caches nothing and resolves each time.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResolveCache {
  private static final ResolveCache INSTANCE = new ResolveCache();

  public interface AbstractResolver<TRef extends PsiReference, TResult> {
    TResult resolve(@NotNull TRef ref, boolean incompleteCode);
  }

  @NotNull
  public static ResolveCache getInstance(@Nullable Project project) {
    return INSTANCE;
  }

  @Nullable
  public <TRef extends PsiReference, TResult> TResult resolveWithCaching(@NotNull TRef ref, @NotNull AbstractResolver<TRef, TResult> resolver,
                                                                       boolean needToPreventRecursion, boolean incompleteCode) {
    return resolver.resolve(ref, incompleteCode);
  }
}
