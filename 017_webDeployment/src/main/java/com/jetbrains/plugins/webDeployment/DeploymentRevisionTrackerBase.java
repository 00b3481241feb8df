package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Revisions kept in memory, by server id and local path; files larger than {@link #MAX_FILE_SIZE} get none.
 */
public abstract class DeploymentRevisionTrackerBase implements DeploymentRevisionTracker {
  public static final int MAX_FILE_SIZE = 1024 * 1024;

  private final Map<String, Revision> myRevisions = new ConcurrentHashMap<>();

  @Nullable
  @Override
  public Revision getBaseRevision(@NotNull String localPath, @NotNull WebServerConfig server) {
    return myRevisions.get(key(localPath, server));
  }

  @Override
  public void putBaseRevision(@NotNull String localPath, @NotNull WebServerConfig server,
                              @NotNull ThrowableComputable<Revision, IOException> revision) throws IOException {
    Revision computed = revision.compute();
    if (computed.content.length <= MAX_FILE_SIZE) myRevisions.put(key(localPath, server), computed);
  }

  private static String key(String localPath, WebServerConfig server) {
    return server.getId() + '\n' + FileUtil.toSystemIndependentName(localPath);
  }
}
