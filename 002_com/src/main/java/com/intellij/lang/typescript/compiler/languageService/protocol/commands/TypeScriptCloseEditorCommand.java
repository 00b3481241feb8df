package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;

import org.jetbrains.annotations.NotNull;

/**
 * The last editor of a file was closed: the service reads the file from disk again.
 */
public class TypeScriptCloseEditorCommand implements JSLanguageServiceSimpleCommand {
  @NotNull public final TypeScriptFileLocationRequestArgs arguments = new TypeScriptFileLocationRequestArgs();

  public TypeScriptCloseEditorCommand(@NotNull String file) {
    arguments.file = file;
  }

  @Override
  public String getCommand() {
    return "close";
  }

  @NotNull
  @Override
  public JSLanguageServiceObject toSerializableObject() {
    return arguments;
  }
}
