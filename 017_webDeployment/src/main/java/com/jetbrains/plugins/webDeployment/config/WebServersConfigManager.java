package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.jetbrains.plugins.webDeployment.config.sftp.SftpAdvancedOptions;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The deployment servers that a project sees: its own project-level servers and the application's.
 */
public abstract class WebServersConfigManager {
  @NotNull
  public static WebServersConfigManager getInstance(@Nullable Project project) {
    return ServiceManager.getService(project != null ? project : ProjectManager.getInstance().getDefaultProject(),
                                     WebServersConfigManager.class);
  }

  /** All servers, or only those that need a transfer (not in place). */
  public abstract List<WebServerConfig> getServers(boolean getOnlyServersWhichNeedTransfer);

  public abstract void setServers(List<WebServerConfig> servers);

  public abstract void addServer(WebServerConfig newServer);

  /** Moves a server between the project and the application level. */
  public abstract WebServerConfig moveServer(WebServerConfig config);

  @NotNull
  public abstract SftpAdvancedOptions getSftpAdvancedOptions();

  public abstract void setSftpAdvancedOptions(@NotNull SftpAdvancedOptions options);

  @Nullable
  public WebServerConfig findServer(@Nullable String id) {
    if (id == null) return null;
    for (WebServerConfig server : getServers(false)) {
      if (id.equals(server.getId())) return server;
    }
    return null;
  }
}
