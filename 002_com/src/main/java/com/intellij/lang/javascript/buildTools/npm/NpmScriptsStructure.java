/*
 * Pairs a package.json file with its script names. The constructor wraps the given list in an
 * unmodifiable view rather than copying it, so getTaskNames reflects the list that was passed in.
 */
package com.intellij.lang.javascript.buildTools.npm;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The scripts of one package.json, in their order there.
 */
public class NpmScriptsStructure {
  private final VirtualFile myPackageJson;
  private final List<String> myScriptNames;

  public NpmScriptsStructure(@NotNull VirtualFile packageJson, @NotNull List<String> scriptNames) {
    myPackageJson = packageJson;
    myScriptNames = Collections.unmodifiableList(scriptNames);
  }

  @NotNull
  public VirtualFile getBuildfile() {
    return myPackageJson;
  }

  @NotNull
  public List<String> getTaskNames() {
    return myScriptNames;
  }
}
