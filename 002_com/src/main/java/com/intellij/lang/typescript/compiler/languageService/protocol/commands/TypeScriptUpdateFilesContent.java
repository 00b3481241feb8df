package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * What an update sends: new contents by file path, and the files to read from disk again.
 */
public class TypeScriptUpdateFilesContent implements JSLanguageServiceObject {
  @NotNull public final Map<String, String> files;
  @NotNull public final Set<String> filesToReloadContentFromDisk;

  public TypeScriptUpdateFilesContent(@NotNull Map<String, String> files, @NotNull Set<String> filesToReloadContentFromDisk) {
    this.files = files;
    this.filesToReloadContentFromDisk = filesToReloadContentFromDisk;
  }
}
