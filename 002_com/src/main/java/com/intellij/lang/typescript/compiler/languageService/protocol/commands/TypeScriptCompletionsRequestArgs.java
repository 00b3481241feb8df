/*
 * Adds no fields, so completion requests send only a file location.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

public class TypeScriptCompletionsRequestArgs extends TypeScriptFileLocationRequestArgs {
}
