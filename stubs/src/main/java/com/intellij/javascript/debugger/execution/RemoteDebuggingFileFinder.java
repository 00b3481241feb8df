// Host stand-in: finds a remote script's local file through the URL mappings, else through the parent finder.
package com.intellij.javascript.debugger.execution;

import com.intellij.javascript.debugger.impl.DebuggableFileFinder;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.Objects;

public class RemoteDebuggingFileFinder implements DebuggableFileFinder {
  private final Map<Url, VirtualFile> myMappings;
  private final DebuggableFileFinder myParent;

  public RemoteDebuggingFileFinder(@NotNull Map<Url, VirtualFile> mappings, @Nullable DebuggableFileFinder parent) {
    myMappings = mappings;
    myParent = parent;
  }

  @Nullable
  @Override
  public VirtualFile findFile(@NotNull Url url) {
    for (Map.Entry<Url, VirtualFile> mapping : myMappings.entrySet()) {
      Url remote = mapping.getKey();
      if (!Objects.equals(remote.getScheme(), url.getScheme()) || !Objects.equals(remote.getAuthority(), url.getAuthority())) continue;
      String prefix = remote.getPath().endsWith("/") ? remote.getPath() : remote.getPath() + "/";
      if (url.getPath().equals(remote.getPath())) return mapping.getValue();
      if (url.getPath().startsWith(prefix)) {
        VirtualFile file = mapping.getValue().findFileByRelativePath(url.getPath().substring(prefix.length()));
        if (file != null) return file;
      }
    }
    return myParent == null ? null : myParent.findFile(url);
  }
}
