/*
 * Builds the "getErr" request from a file path alone, with line and offset left unset. It opts out
 * of the result cache at every step: it gives no key, never reads a stored value and never writes
 * one.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The errors of one file. They depend on the other files too, so they are not cached.
 */
public class TypeScriptGetErrCommand implements JSLanguageServiceCacheableCommand<List<JSLanguageServiceAnnotationResult>>,
                                                JSLanguageServiceSimpleCommand {
  /**
   * The constructor fills in only the file, and this same object is serialized as the request
   * body.
   */
  @NotNull public final TypeScriptFileLocationRequestArgs arguments = new TypeScriptFileLocationRequestArgs();

  public TypeScriptGetErrCommand(@NotNull String file) {
    arguments.file = file;
  }

  @Override
  public String getCommand() {
    return "getErr";
  }

  @NotNull
  @Override
  public JSLanguageServiceObject toSerializableObject() {
    return arguments;
  }

  @Nullable
  @Override
  public String getCacheKey() {
    // With no key, and with the two false answers below, every call reaches the service.
    return null;
  }

  @Override
  public boolean shouldGetValueFromCache(Map<String, Long> filePathToLastProcessingTimeStamp) {
    return false;
  }

  @Override
  public boolean shouldSaveValueToCache() {
    return false;
  }

  @Override
  public String toString() {
    // Subclasses that override getCommand show their own command name here, followed by the file.
    return getCommand() + " " + arguments.file;
  }
}
