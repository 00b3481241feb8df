/*
 * Wraps caller-supplied location arguments as the "completions" request. The arguments object
 * itself is the request body, so its file, line and offset are exactly what gets sent.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;

import org.jetbrains.annotations.NotNull;

/**
 * The completion entries, with their details, at a position.
 */
public class TypeScriptCompletionsCommand implements JSLanguageServiceSimpleCommand {
  @NotNull private final TypeScriptCompletionsRequestArgs myArgs;

  public TypeScriptCompletionsCommand(@NotNull TypeScriptCompletionsRequestArgs args) {
    myArgs = args;
  }

  @Override
  public String getCommand() {
    return "completions";
  }

  @NotNull
  @Override
  public JSLanguageServiceObject toSerializableObject() {
    // Returns the same object passed to the constructor, so edits made to it after construction
    // change the request.
    return myArgs;
  }
}
