/*
 * Carries two maps, one from file path to modification stamp and one from file path to an open
 * Document, both stored by reference as given. Unlike the location commands, it implements the
 * plain command interface and defines no serializable object here.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.openapi.editor.Document;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Pushes the contents of unsaved and opened documents; the cache sends only those the service has not seen.
 */
public class TypeScriptLanguageServiceUpdateFilesCommand implements JSLanguageServiceCommand {
  /**
   * The fields are public and final, but the maps belong to the caller, so later changes to them
   * are seen through these fields.
   */
  @NotNull public final Map<String, Long> myChangedFilesToTimeStamp;
  @NotNull public final Map<String, Document> myUnsavedFilesContent;

  public TypeScriptLanguageServiceUpdateFilesCommand(@NotNull Map<String, Long> changedFilesToTimeStamp,
                                                     @NotNull Map<String, Document> unsavedFilesContent) {
    myChangedFilesToTimeStamp = changedFilesToTimeStamp;
    myUnsavedFilesContent = unsavedFilesContent;
  }

  @Override
  public String getCommand() {
    return "updateFiles";
  }
}
