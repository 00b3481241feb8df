// Host stand-in: the settings of a file watcher: which files it watches (type, scope) and the program it runs on
// them (with arguments, working folder and the files it writes).
package com.intellij.plugins.watcher.model;

public class TaskOptions {
  private String myName = "";
  private String myDescription = "";
  private String myFileExtension = "";
  private String myScopeName = "";
  private String myProgram = "";
  private String myArguments = "";
  private String myWorkingDir = "";
  private String myOutput = "";

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getDescription() {
    return myDescription;
  }

  public void setDescription(String description) {
    myDescription = description;
  }

  public String getFileExtension() {
    return myFileExtension;
  }

  public void setFileExtension(String fileExtension) {
    myFileExtension = fileExtension;
  }

  public String getScopeName() {
    return myScopeName;
  }

  public void setScopeName(String scopeName) {
    myScopeName = scopeName;
  }

  public String getProgram() {
    return myProgram;
  }

  public void setProgram(String program) {
    myProgram = program;
  }

  public String getArguments() {
    return myArguments;
  }

  public void setArguments(String arguments) {
    myArguments = arguments;
  }

  public String getWorkingDir() {
    return myWorkingDir;
  }

  public void setWorkingDir(String workingDir) {
    myWorkingDir = workingDir;
  }

  /** The files the program writes, separated by ':' (macros allowed). */
  public String getOutput() {
    return myOutput;
  }

  public void setOutput(String output) {
    myOutput = output;
  }
}
