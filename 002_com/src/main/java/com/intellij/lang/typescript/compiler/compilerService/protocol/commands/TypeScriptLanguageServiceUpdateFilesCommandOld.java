/*
 * Models a deprecated "compile" request to the TypeScript language service. It carries the changed
 * file paths with their timestamps, optional unsaved editor documents and a pair of module
 * strings. The caching hooks key a result by one file path and allow reuse when that file's
 * timestamp matches the last one processed. The short constructor fills in defaults, while the
 * long one takes every flag from the caller.
 */
package com.intellij.lang.typescript.compiler.compilerService.protocol.commands;

import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;
import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated
public class TypeScriptLanguageServiceUpdateFilesCommandOld implements JSLanguageServiceCacheableCommand<JSLanguageServiceResultContainer> {

  /**
   * Unsaved editor documents keyed by file path; the short constructor leaves this null.
   */
  @Nullable
  public final Map<String, Document> myUnsavedFilesContent;
  /**
   * File path to timestamp; the long constructor stores the caller's map object itself, so later
   * changes to that map show through here.
   */
  @NotNull
  public final Map<String, Long> myChangedFilesToTimeStamp;
  private final boolean myIsAnnotate;
  private final boolean myShouldGetValueFromCache;
  public final Pair<String, String> myModuleInfo;
  @NotNull
  private final String myCompilerId;

  @NotNull
  public String getCompilerId() {
    return myCompilerId;
  }

  /**
   * Every path gets timestamp -1, annotation is on and cache reads are off, and duplicate paths
   * collapse into one key.
   */
  public TypeScriptLanguageServiceUpdateFilesCommandOld(@NotNull Collection<String> changedFiles, Pair<String, String> moduleInfo, @NotNull String compilerId) {
    myModuleInfo = moduleInfo;
    myCompilerId = compilerId;
    myChangedFilesToTimeStamp = ContainerUtil.newHashMap();
    myIsAnnotate = true;
    myShouldGetValueFromCache = false;
    myUnsavedFilesContent = null;
    for (String file : changedFiles) {
      myChangedFilesToTimeStamp.put(file, -1L);
    }
  }

  public TypeScriptLanguageServiceUpdateFilesCommandOld(@NotNull Map<String, Long> changedFilesToTimeStamp, @Nullable Map<String, Document> unsavedFilesContent, boolean isAnnotate, boolean shouldGetValueFromCache, Pair<String, String> moduleInfo, @NotNull String compilerId) {
    myCompilerId = compilerId;
    myModuleInfo = moduleInfo;
    myUnsavedFilesContent = unsavedFilesContent;
    myChangedFilesToTimeStamp = changedFilesToTimeStamp;
    myIsAnnotate = isAnnotate;
    myShouldGetValueFromCache = shouldGetValueFromCache;
  }

  public boolean shouldShowErrorsInToolWindow() {
    return true;
  }

  @Override
  public boolean shouldSaveValueToCache() {
    // Only annotating commands have their results written to the cache.
    return myIsAnnotate;
  }

  public boolean isReturnCompiledFiles() {
    return false;
  }

  @Nullable
  @Override
  public String getCacheKey() {
    // A key exists only for exactly one changed file: {"a.ts"->5} gives "a.ts", while an empty map
    // or {"a.ts","b.ts"} gives null and nothing is cached per file.
    if (myChangedFilesToTimeStamp.size() != 1) return null;
    Map.Entry<String, Long> item = ContainerUtil.getFirstItem(myChangedFilesToTimeStamp.entrySet());
    if (item == null) {
      return null;
    }
    return item.getKey();
  }

  public boolean forceCompile() {
    return false;
  }

  @Override
  public boolean shouldGetValueFromCache(Map<String, Long> filePathToLastProcessingTimeStamp) {
    // Only the first entry is compared and the map must be non-empty for the assert; with
    // {"a.ts"->5}, a last-processed 5 returns true, while 4 or an absent path (null) returns
    // false.
    if (!myShouldGetValueFromCache) return false;
    Map.Entry<String, Long> item = ContainerUtil.getFirstItem(myChangedFilesToTimeStamp.entrySet());
    assert item != null;

    Long oldTimestamp = filePathToLastProcessingTimeStamp.get(item.getKey());
    return  item.getValue().equals(oldTimestamp);
  }

  @Override
  public String toString() {
    return myChangedFilesToTimeStamp.keySet().toString();
  }

  @NotNull
  public Set<String> getChangedFiles() {
    // Returns the map's live key set, not a copy.
    return myChangedFilesToTimeStamp.keySet();
  }

  @Override
  public String getCommand() {
    return "compile";
  }

  @Override
  public String getType() {
    return "request";
  }

  public boolean isAnnotate() {
    return myIsAnnotate;
  }
}
