/*
 * Keeps, per project, one pending errors request for each file, so a highlighting pass can store
 * the future it started and a later pass can pick it up or drop it. An entry stays until reset
 * removes it, and saving again for the same file replaces the older state. The map is concurrent,
 * so passes on different threads can read and write it without outside locking.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The errors request of each file that a highlighting pass started and has not consumed yet (project service).
 */
public class TypeScriptServiceSharedHighlightingStateHolder {
  /**
   * Pairs an errors request with a long stamp given by the caller; neither can change once built.
   */
  public static class CalcState {
    @NotNull public final Future<List<JSLanguageServiceAnnotationResult>> future;
    public final long stamp;

    public CalcState(@NotNull Future<List<JSLanguageServiceAnnotationResult>> future, long stamp) {
      this.future = future;
      this.stamp = stamp;
    }
  }

  /**
   * Keys are the PsiFile objects themselves; as a ConcurrentHashMap it rejects null keys and null
   * values.
   */
  private final Map<PsiFile, CalcState> myStates = new ConcurrentHashMap<>();

  public static TypeScriptServiceSharedHighlightingStateHolder getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, TypeScriptServiceSharedHighlightingStateHolder.class);
  }

  @Nullable
  public CalcState getState(@NotNull PsiFile file) {
    return myStates.get(file);
  }

  public void saveState(@NotNull PsiFile file, @NotNull CalcState state) {
    myStates.put(file, state);
  }

  public void reset(@NotNull PsiFile file) {
    myStates.remove(file);
  }
}
