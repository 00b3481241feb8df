package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One root of a local versus remote comparison: the local file (null when it is missing), the remote file and the
 * mapping that pairs them.
 */
public class DiffRoot {
  @Nullable private final VirtualFile myLocal;
  @NotNull private final FileObject myRemote;
  @NotNull private final DeploymentPathMapping myMapping;

  private DiffRoot(@Nullable VirtualFile local, @NotNull FileObject remote, @NotNull DeploymentPathMapping mapping) {
    myLocal = local;
    myRemote = remote;
    myMapping = mapping;
  }

  @NotNull
  public static DiffRoot create(@Nullable VirtualFile local, @NotNull FileObject remote, @NotNull DeploymentPathMapping mapping) {
    return new DiffRoot(local, remote, mapping);
  }

  @Nullable
  public VirtualFile getLocal() {
    return myLocal;
  }

  @NotNull
  public FileObject getRemote() {
    return myRemote;
  }

  @NotNull
  public DeploymentPathMapping getMapping() {
    return myMapping;
  }
}
