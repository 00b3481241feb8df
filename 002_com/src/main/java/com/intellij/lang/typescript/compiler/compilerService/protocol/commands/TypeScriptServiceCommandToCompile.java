/*
 * Builds a deprecated "compile" request that holds a compiler id, the files to compile, unsaved
 * contents keyed by path, content and source roots and a flag for returning compiled files.
 * toSerializableObject returns the instance itself, so its own fields make up the request payload.
 * No field is changed after construction.
 */
package com.intellij.lang.typescript.compiler.compilerService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated
@SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
public class TypeScriptServiceCommandToCompile implements JSLanguageServiceObject, JSLanguageServiceSimpleCommand {

  public static final String COMPILE = "compile";
  private final String command;
  @NotNull
  private final String compilerId;
  private final List<String> filesToCompile;
  private final Map<String, String> unsavedFilesContent;
  private final String contentRoot;
  private final String sourceRoot;
  /**
   * Not final, but assigned only in the constructor from doReturnCompileFiles.
   */
  private boolean sendCompileFiles;

  public List<String> getFilesToCompile() {
    return filesToCompile;
  }

  public TypeScriptServiceCommandToCompile(@NotNull String compilerId, @NotNull List<String> filesToCompile, @Nullable Map<String, String> fileContent, Pair<String, String> moduleInfo, boolean doReturnCompileFiles) {
    this.compilerId = compilerId;
    this.filesToCompile = filesToCompile;
    // A null content map becomes an empty map, so this field is never null.
    unsavedFilesContent = fileContent == null ? ContainerUtil.newHashMap() : fileContent;
    command = COMPILE;

    // The pair's first element becomes the content root and its second the source root; a null
    // pair leaves both roots null.
    if (moduleInfo != null) {
      contentRoot = moduleInfo.first;
      sourceRoot = moduleInfo.second;
    }
    else {
      contentRoot = null;
      sourceRoot = null;
    }

    sendCompileFiles = doReturnCompileFiles;
  }

  @Override
  public String getCommand() {
    return command;
  }

  @Override
  public String getType() {
    return "request";
  }

  @Override
  @NotNull
  public JSLanguageServiceObject toSerializableObject() {
    return this;
  }
}
