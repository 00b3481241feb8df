/*
 * Caches compiler results by each command's cache key and remembers, per file path, the
 * modification stamp last sent for compilation. An update-files command is compared against those
 * stamps so that only changed paths go out in a compile command, and a cacheable command can later
 * test the same stamps through shouldGetValueFromCache before a cached result is returned. Both
 * maps are concurrent, and the stamp diffing is synchronized so that two update commands cannot
 * interleave their read-and-update of stamps.
 */
package com.intellij.lang.typescript.compiler.compilerService.protocol;

import com.intellij.lang.javascript.service.JSLanguageServiceCacheData;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;
import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;
import com.intellij.lang.typescript.compiler.compilerService.protocol.commands.TypeScriptLanguageServiceUpdateFilesCommandOld;
import com.intellij.lang.typescript.compiler.compilerService.protocol.commands.TypeScriptServiceCommandToCompile;
import com.intellij.openapi.editor.Document;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated
public class TypeScriptLanguageServiceCacheImpl implements JSLanguageServiceCacheData {

  /**
   * Path to the stamp last included in a compile request; a negative incoming stamp removes the
   * entry.
   */
  private final Map<String, Long> myCompileTimeStamps = ContainerUtil.newConcurrentMap();
  private final Map<String, JSLanguageServiceResultContainer> myCompileResults = ContainerUtil.newConcurrentMap();

  @Override
  public @Nullable <T> T getValueFromCache(@NotNull JSLanguageServiceCacheableCommand<T> input) {
    final String cachingKey = input.getCacheKey();
    // A null key marks a command as not cacheable, so null is returned and the caller has to run
    // it.
    if (cachingKey != null && input.shouldGetValueFromCache(myCompileTimeStamps)) {
      //noinspection unchecked
      return (T)myCompileResults.get(cachingKey);
    }
    return null;
  }

  @Override
  public JSLanguageServiceObject updateCacheAndGetServiceObject(@NotNull JSLanguageServiceCommand input) {
    // Update-files commands are diffed against the stamps, simple commands are serialized as they
    // are, and any other command type yields null.
    if (input instanceof TypeScriptLanguageServiceUpdateFilesCommandOld) {
      return getCompileFilesServiceObject((TypeScriptLanguageServiceUpdateFilesCommandOld)input);
    }
    if (input instanceof JSLanguageServiceSimpleCommand) {
      return ((JSLanguageServiceSimpleCommand)input).toSerializableObject();
    }
    return null;
  }

  @Override
  public <T> void putCacheValue(@NotNull JSLanguageServiceCacheableCommand<T> input,
                                @Nullable JSLanguageServiceAnswer answer,
                                @Nullable T value) {
    final String cachingKey = input.getCacheKey();
    if (cachingKey != null) {
      // An empty or missing answer, or a null value, removes the entry so that an older result is
      // not served for this key.
      if (answer == null || answer.isEmpty() || value == null) {
        myCompileResults.remove(cachingKey);
      }
      else {
        if (input.shouldSaveValueToCache()) {
          // Stored values are cast to JSLanguageServiceResultContainer, so a value of another type
          // throws ClassCastException here.
          myCompileResults.put(cachingKey, (JSLanguageServiceResultContainer)value);
        }
        else {
          myCompileResults.remove(cachingKey);
        }
      }
    }
  }

  private synchronized JSLanguageServiceObject getCompileFilesServiceObject(TypeScriptLanguageServiceUpdateFilesCommandOld command) {
    final Map<String, Long> changedFilesToTimeStamp = command.myChangedFilesToTimeStamp;
    final Map<String, Document> unsavedFilesContent = command.myUnsavedFilesContent;

    List<String> newToCompileChangedFiles = ContainerUtil.newArrayList();


    for (Map.Entry<String, Long> entry : changedFilesToTimeStamp.entrySet()) {
      String path = entry.getKey();
      // A negative stamp always queues the path and forgets its stored stamp, so the next
      // non-negative stamp counts as new.
      if (entry.getValue() < 0) {
        newToCompileChangedFiles.add(path);
        myCompileTimeStamps.remove(path);
        continue;
      }
      long fixedModifiedStamp = entry.getValue();

      Long timeStamp = myCompileTimeStamps.get(path);
      // Example: with 5 stored, an incoming 5 is skipped unless annotating, while an incoming 7 is
      // queued and 7 is stored.
      if (timeStamp == null || command.isAnnotate() || fixedModifiedStamp != timeStamp) {
        newToCompileChangedFiles.add(path);
        myCompileTimeStamps.put(path, entry.getValue());
      }
    }

    // Null means there is nothing to send unless the command forces a compile.
    if (newToCompileChangedFiles.isEmpty() && !command.forceCompile()) {
      return null;
    }

    Map<String, String> contentWithText = null;
    // Unsaved documents are copied as plain text; with no unsaved content the map stays null.
    if (unsavedFilesContent != null) {
      contentWithText = ContainerUtil.newHashMap();
      for (Map.Entry<String, Document> entry : unsavedFilesContent.entrySet()) {
        contentWithText.put(entry.getKey(), entry.getValue().getText());
      }
    }

    return new TypeScriptServiceCommandToCompile(
      command.getCompilerId(),
      newToCompileChangedFiles,
      contentWithText,
      command.myModuleInfo,
      command.isReturnCompiledFiles()
    );
  }

  public void dispose() {
    clear();
  }

  @Override
  public void clear() {
    // Clearing both maps together means every path counts as changed on the next update.
    myCompileResults.clear();
    myCompileTimeStamps.clear();
  }
}
