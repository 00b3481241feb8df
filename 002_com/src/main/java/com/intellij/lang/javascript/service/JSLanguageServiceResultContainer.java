/*
 * Holds the results of one compile request: a list of annotation results that is always present,
 * plus an optional list of compiled file names. Callers read the annotation results through an
 * immutable list.
 */
package com.intellij.lang.javascript.service;

import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ImmutableList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLanguageServiceResultContainer {
  @Nullable private final List<String> myCompiledFiles;
  @NotNull private final List<JSLanguageServiceAnnotationResult> myCompiledResults;

  public JSLanguageServiceResultContainer(@NotNull List<JSLanguageServiceAnnotationResult> compiledResults,
                                          @Nullable List<String> compiledFiles) {
    myCompiledFiles = compiledFiles;
    myCompiledResults = compiledResults;
  }

  @Nullable
  public List<String> getCompiledFiles() {
    return myCompiledFiles;
  }

  public ImmutableList<JSLanguageServiceAnnotationResult> getCompiledResults() {
    // Wrapped as an ImmutableList on each call, so callers cannot change the stored results
    // through it.
    return ContainerUtil.immutableList(myCompiledResults);
  }
}
