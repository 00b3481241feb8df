// Host stand-in: a file template: its name, the extension of the files it makes and its text.
package com.intellij.ide.fileTemplates;

import org.jetbrains.annotations.NotNull;

public class FileTemplate {
  private final String myName;
  private final String myExtension;
  private final String myText;

  public FileTemplate(@NotNull String name, @NotNull String extension, @NotNull String text) {
    myName = name;
    myExtension = extension;
    myText = text;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public String getExtension() {
    return myExtension;
  }

  @NotNull
  public String getText() {
    return myText;
  }
}
