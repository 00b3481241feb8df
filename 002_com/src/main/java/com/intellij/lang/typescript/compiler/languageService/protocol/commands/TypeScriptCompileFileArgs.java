package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

import java.util.Objects;

/**
 * Arguments of the compile command: a file, or a tsconfig.json whose whole project is compiled. Equal arguments are
 * merged in the compile queue.
 */
public class TypeScriptCompileFileArgs implements JSLanguageServiceObject {
  public String file;
  public String tsConfig;
  public boolean force;
  public boolean includeErrors;
  public String contentRootForMacro;
  public String sourceRootForMacro;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TypeScriptCompileFileArgs)) return false;
    TypeScriptCompileFileArgs args = (TypeScriptCompileFileArgs)o;
    return force == args.force && includeErrors == args.includeErrors && Objects.equals(file, args.file) &&
           Objects.equals(tsConfig, args.tsConfig) && Objects.equals(contentRootForMacro, args.contentRootForMacro) &&
           Objects.equals(sourceRootForMacro, args.sourceRootForMacro);
  }

  @Override
  public int hashCode() {
    return Objects.hash(file, tsConfig, force, includeErrors, contentRootForMacro, sourceRootForMacro);
  }
}
