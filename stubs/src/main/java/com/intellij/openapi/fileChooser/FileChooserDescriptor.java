// Host stand-in: what a file chooser lets the user choose (files, folders, one or many).
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
  private final boolean myChooseFiles;
  private final boolean myChooseFolders;
  private final boolean myChooseJars;
  private final boolean myChooseMultiple;

  /**
   * chooseJarsAsFiles and chooseJarContents are ignored here, while the platform's descriptor
   * keeps both and has getters for them.
   */
  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                               boolean chooseJarContents, boolean chooseMultiple) {
    myChooseFiles = chooseFiles;
    myChooseFolders = chooseFolders;
    myChooseJars = chooseJars;
    myChooseMultiple = chooseMultiple;
  }

  public boolean isChooseFiles() {
    return myChooseFiles;
  }

  public boolean isChooseFolders() {
    return myChooseFolders;
  }

  public boolean isChooseJars() {
    return myChooseJars;
  }

  public boolean isChooseMultiple() {
    return myChooseMultiple;
  }

  private boolean myHideIgnored = true;
  private boolean myShowHiddenFiles;

  public void setHideIgnored(boolean hideIgnored) {
    myHideIgnored = hideIgnored;
  }

  @org.jetbrains.annotations.NotNull
  public FileChooserDescriptor withShowHiddenFiles(boolean showHiddenFiles) {
    myShowHiddenFiles = showHiddenFiles;
    return this;
  }
}
