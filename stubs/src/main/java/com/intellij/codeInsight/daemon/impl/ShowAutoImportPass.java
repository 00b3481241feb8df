// Host stand-in: the pass that offers imports: the text of its hint.
package com.intellij.codeInsight.daemon.impl;

import org.jetbrains.annotations.NotNull;

public class ShowAutoImportPass {
  private ShowAutoImportPass() {
  }

  @NotNull
  public static String getMessage(boolean multiple, @NotNull String name) {
    return multiple ? name + "? (multiple choices...)" : name + "?";
  }
}
