package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;

import org.jetbrains.annotations.NotNull;

/**
 * A file was opened in an editor: the service keeps it open and takes its contents from the updates.
 */
public class TypeScriptOpenEditorCommand implements JSLanguageServiceSimpleCommand {
  @NotNull public final TypeScriptFileLocationRequestArgs arguments = new TypeScriptFileLocationRequestArgs();

  public TypeScriptOpenEditorCommand(@NotNull String file) {
    arguments.file = file;
  }

  @Override
  public String getCommand() {
    return "open";
  }

  @NotNull
  @Override
  public JSLanguageServiceObject toSerializableObject() {
    return arguments;
  }
}
