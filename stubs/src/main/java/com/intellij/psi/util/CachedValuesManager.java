// Host stand-in: makes cached values. A dependency is a modification tracker (its count), a tree element (its
// validity and, for a file, the file's stamp and length) or a virtual file (its stamp); a value is computed again
// once one of them differs from when it was computed.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public class CachedValuesManager {
  private static final CachedValuesManager ourInstance = new CachedValuesManager();

  @NotNull
  public static CachedValuesManager getManager(@NotNull Project project) {
    return ourInstance;
  }

  /** The value the provider computes, cached on the holder (one a provider class) as long as its dependencies stand. */
  @SuppressWarnings("unchecked")
  public <T> T getCachedValue(@NotNull com.intellij.openapi.util.UserDataHolder holder, @NotNull CachedValueProvider<T> provider) {
    com.intellij.openapi.util.Key<CachedValue<T>> key = (com.intellij.openapi.util.Key<CachedValue<T>>)ourKeys.computeIfAbsent(
      provider.getClass(), c -> com.intellij.openapi.util.Key.create("CachedValue of " + c.getName()));
    CachedValue<T> value;
    synchronized (holder) {
      value = holder.getUserData(key);
      if (value == null) holder.putUserData(key, value = createCachedValue(provider, false));
    }
    return value.getValue();
  }

  private static final java.util.Map<Class<?>, com.intellij.openapi.util.Key<?>> ourKeys = new java.util.concurrent.ConcurrentHashMap<>();

  @NotNull
  public <T> CachedValue<T> createCachedValue(@NotNull CachedValueProvider<T> provider, boolean trackValue) {
    return new com.intellij.util.CachedValueBase<T>() {
      private CachedValueProvider.Result<T> myResult;
      private Object[] myStamps;

      @Override
      public synchronized void clear() {
        myResult = null;
        myStamps = null;
      }

      @Override
      public synchronized T getValue() {
        if (!hasUpToDateValue()) {
          myResult = provider.compute();
          myStamps = myResult == null ? null : stamps(myResult.getDependencyItems());
        }
        return myResult == null ? null : myResult.getValue();
      }

      @Override
      public synchronized boolean hasUpToDateValue() {
        return myResult != null && Arrays.equals(myStamps, stamps(myResult.getDependencyItems()));
      }
    };
  }

  @NotNull
  private static Object[] stamps(@NotNull Object[] dependencies) {
    Object[] stamps = new Object[dependencies.length];
    for (int i = 0; i < dependencies.length; i++) stamps[i] = stamp(dependencies[i]);
    return stamps;
  }

  private static Object stamp(Object dependency) {
    if (dependency instanceof ModificationTracker) return ((ModificationTracker)dependency).getModificationCount();
    if (dependency instanceof VirtualFile) return ((VirtualFile)dependency).isValid() + ":" + ((VirtualFile)dependency).getModificationStamp();
    if (dependency instanceof PsiElement) {
      PsiElement element = (PsiElement)dependency;
      VirtualFile file = element instanceof PsiFile ? ((PsiFile)element).getVirtualFile() : null;
      return element.isValid() + (file == null ? "" : ":" + file.isValid() + ":" + file.getModificationStamp() + ":" + file.getLength());
    }
    return 0;
  }
}
