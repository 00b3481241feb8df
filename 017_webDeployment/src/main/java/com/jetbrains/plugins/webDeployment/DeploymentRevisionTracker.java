package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.util.ThrowableComputable;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps, for each local file and server, the remote file's content and timestamp as of the last transfer: the base
 * against which a later change of the remote file is seen and merged.
 */
public interface DeploymentRevisionTracker {
  /** The remote file as of the last transfer. */
  class Revision {
    public final long timestamp;
    public final byte[] content;

    public Revision(long timestamp, @NotNull byte[] content) {
      this.timestamp = timestamp;
      this.content = content;
    }
  }

  @Nullable
  Revision getBaseRevision(@NotNull String localPath, @NotNull WebServerConfig server);

  /** Stores the revision that {@code revision} computes; an error computing it stores nothing. */
  void putBaseRevision(@NotNull String localPath, @NotNull WebServerConfig server,
                       @NotNull ThrowableComputable<Revision, IOException> revision) throws IOException;
}
