/*
 * Keeps the style linter's project settings as a value. equals compares the interpreter reference
 * and the package path, and hashCode combines the same two fields, so equal states hash alike.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.openapi.util.io.FileUtil;

import org.jetbrains.annotations.NotNull;

/**
 * The style linter's settings of a project: the script runtime's interpreter it runs with and the folder of the
 * linter's package.
 */
public final class StylelintState {
  private final NodeJsInterpreterRef myInterpreterRef;
  private final String myStylelintPackagePath;

  public StylelintState(@NotNull NodeJsInterpreterRef interpreterRef, @NotNull String stylelintPackagePath) {
    myInterpreterRef = interpreterRef;
    // Converted to the platform's separators here, so "a/b" and "a\b" give the same stored path
    // and compare equal in equals and hashCode.
    myStylelintPackagePath = FileUtil.toSystemDependentName(stylelintPackagePath);
  }

  @NotNull
  public NodeJsInterpreterRef getInterpreterRef() {
    return myInterpreterRef;
  }

  @NotNull
  public String getStylelintPackagePath() {
    return myStylelintPackagePath;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof StylelintState && myInterpreterRef.equals(((StylelintState)o).myInterpreterRef) &&
           myStylelintPackagePath.equals(((StylelintState)o).myStylelintPackagePath);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals. For example, hashes 3 and 5 give 3 * 31 + 5 = 98.
    return myInterpreterRef.hashCode() * 31 + myStylelintPackagePath.hashCode();
  }
}
