// Host stand-in: the files of a project that framework detection leaves out, per framework; kept in memory.
package com.intellij.framework.detection;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DetectionExcludesConfiguration {
  private static final Key<DetectionExcludesConfiguration> KEY = Key.create("DetectionExcludesConfiguration");
  private final List<VirtualFile> myFiles = new ArrayList<>();
  private final List<FrameworkTypeEx> myTypes = new ArrayList<>();

  @NotNull
  public static DetectionExcludesConfiguration getInstance(@NotNull Project project) {
    synchronized (KEY) {
      DetectionExcludesConfiguration configuration = project.getUserData(KEY);
      if (configuration == null) project.putUserData(KEY, configuration = new DetectionExcludesConfiguration());
      return configuration;
    }
  }

  /** Leaves the file and the files below it out of the framework's detection (of every framework's for null). */
  public synchronized void addExcludedFile(@NotNull VirtualFile file, @Nullable FrameworkTypeEx type) {
    myFiles.add(file);
    myTypes.add(type);
  }

  public synchronized boolean isExcludedFromDetection(@NotNull VirtualFile file, @NotNull FrameworkTypeEx type) {
    for (int i = 0; i < myFiles.size(); i++) {
      if ((myTypes.get(i) == null || myTypes.get(i) == type) && VfsUtilCore.isAncestor(myFiles.get(i), file, false)) return true;
    }
    return false;
  }
}
