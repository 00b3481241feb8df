// Host stand-in: a module found for a name: its name, its file or folder and where it lies.
package com.intellij.javascript.nodejs;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompletionModuleInfo {
  private final String myName;
  private final VirtualFile myVirtualFile;
  private final ModuleType myType;

  public CompletionModuleInfo(@NotNull String name, @NotNull VirtualFile virtualFile, @NotNull ModuleType type) {
    myName = name;
    myVirtualFile = virtualFile;
    myType = type;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  @Nullable
  public String getAbsolutePath() {
    return myVirtualFile.getPath();
  }

  @NotNull
  public ModuleType getType() {
    return myType;
  }
}
