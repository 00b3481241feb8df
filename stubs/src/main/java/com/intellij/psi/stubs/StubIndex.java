// Host stand-in: the index of stubs by key and name. The host fills it by indexing the project's files; the stand-in
// indexes nothing itself and answers from the elements it is given (putElement).
package com.intellij.psi.stubs;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubIndex {
  private static final StubIndex INSTANCE = new StubIndex();

  private final Map<StubIndexKey<?, ?>, Map<Object, List<PsiElement>>> myIndices = new ConcurrentHashMap<>();

  @NotNull
  public static StubIndex getInstance() {
    return INSTANCE;
  }

  /** Adds an element under the key. */
  public <K, Psi extends PsiElement> void putElement(@NotNull StubIndexKey<K, Psi> indexKey, @NotNull K key, @NotNull Psi element) {
    myIndices.computeIfAbsent(indexKey, k -> new ConcurrentHashMap<>()).computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(element);
  }

  /** The elements of the class under the key whose files the scope holds (all, when there is no scope). */
  @NotNull
  public static <K, Psi extends PsiElement> Collection<Psi> getElements(@NotNull StubIndexKey<K, ?> indexKey, @NotNull K key,
                                                                         @Nullable Project project, @Nullable GlobalSearchScope scope,
                                                                         @NotNull Class<Psi> requiredClass) {
    List<Psi> result = new ArrayList<>();
    INSTANCE.processElements(indexKey, key, project, scope, requiredClass, element -> {
      result.add(element);
      return true;
    });
    return result;
  }

  /** Hands each element of the class under the key to the processor; false when it stopped. */
  public <K, Psi extends PsiElement> boolean processElements(@NotNull StubIndexKey<K, ?> indexKey, @NotNull K key,
                                                             @Nullable Project project, @Nullable GlobalSearchScope scope,
                                                             @NotNull Class<Psi> requiredClass, @NotNull Processor<? super Psi> processor) {
    Map<Object, List<PsiElement>> index = myIndices.get(indexKey);
    List<PsiElement> elements = index == null ? null : index.get(key);
    if (elements == null) return true;
    for (PsiElement element : elements) {
      if (!requiredClass.isInstance(element) || !inScope(element, scope)) continue;
      if (!processor.process(requiredClass.cast(element))) return false;
    }
    return true;
  }

  private static boolean inScope(@NotNull PsiElement element, @Nullable GlobalSearchScope scope) {
    if (scope == null) return true;
    PsiFile file = element.getContainingFile();
    return file == null || file.getVirtualFile() == null || scope.contains(file.getVirtualFile());
  }
}
