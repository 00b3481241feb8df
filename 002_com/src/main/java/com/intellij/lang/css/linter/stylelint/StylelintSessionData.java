/*
 * Holds the inputs of one style linter run. The constructor stores each argument as given, and
 * each getter returns its field unchanged.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * One run of the style linter: the interpreter and package it runs with, the folder it runs in, and the file with its
 * text.
 */
public class StylelintSessionData {
  private final NodeJsLocalInterpreter myInterpreter;
  private final StylelintPackage myStylelintPackage;
  /**
   * Not checked against the linted file: the folder need not be the file's parent, and its
   * validity is not tested here.
   */
  private final VirtualFile myWorkingDir;
  private final VirtualFile myFileToLint;
  /**
   * Kept apart from myFileToLint. Nothing here checks that this text matches what the file holds
   * on disk, so a run lints exactly this string.
   */
  private final String myFileToLintContent;

  public StylelintSessionData(@NotNull NodeJsLocalInterpreter interpreter,
                              @NotNull StylelintPackage stylelintPackage,
                              @NotNull VirtualFile workingDir,
                              @NotNull VirtualFile fileToLint,
                              @NotNull String fileToLintContent) {
    myInterpreter = interpreter;
    myStylelintPackage = stylelintPackage;
    myWorkingDir = workingDir;
    myFileToLint = fileToLint;
    myFileToLintContent = fileToLintContent;
  }

  @NotNull
  public NodeJsLocalInterpreter getInterpreter() {
    return myInterpreter;
  }

  @NotNull
  public StylelintPackage getStylelintPackage() {
    return myStylelintPackage;
  }

  @NotNull
  public VirtualFile getWorkingDir() {
    return myWorkingDir;
  }

  @NotNull
  public VirtualFile getFileToLint() {
    return myFileToLint;
  }

  @NotNull
  public String getFileToLintContent() {
    return myFileToLintContent;
  }
}
