package com.intellij.lang.javascript.flow.flowconfig;

import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * A project of the type checker: the folder of a .flowconfig file, which is the root it checks.
 */
public class FlowJSConfig {
  public static final String FILE_NAME = ".flowconfig";

  private final VirtualFile myConfigFile;

  public FlowJSConfig(@NotNull VirtualFile configFile) {
    myConfigFile = configFile;
  }

  @NotNull
  public VirtualFile getConfigFile() {
    return myConfigFile;
  }

  @NotNull
  public VirtualFile getConfigDirectory() {
    VirtualFile parent = myConfigFile.getParent();
    return parent != null ? parent : myConfigFile;
  }

  /**
   * Whether the file lies in the config's folder or below it.
   */
  public boolean accept(@NotNull VirtualFile file) {
    return VfsUtilCore.isAncestor(getConfigDirectory(), file, true);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FlowJSConfig && myConfigFile.equals(((FlowJSConfig)o).myConfigFile);
  }

  @Override
  public int hashCode() {
    return myConfigFile.hashCode();
  }

  @Override
  public String toString() {
    return myConfigFile.getPath();
  }
}
