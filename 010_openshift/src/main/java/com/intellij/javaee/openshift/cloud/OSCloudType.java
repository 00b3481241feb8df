/*
 * Builds what the platform asks of the cloud server type: the account settings page, default
 * configurations, the deployment editor and the connector. Connecting reads the configured version
 * and downloads that version's client library. It then builds OS3ServerRuntimeInstance for OS3 or
 * OSServerRuntimeInstance otherwise, all inside one server task executor task. The runtime
 * instance then runs its own connect with the same callback.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.remoteServer.RemoteServerConfigurable;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfigurator;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.clientLibrary.ClientLibraryManager;
import com.intellij.remoteServer.util.CloudServerRuntimeInstance;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The cloud server type. The configured version decides which runtime, and so which agent and client
 * library, a connection uses, and which deployment editor is shown.
 */
public class OSCloudType extends ServerType<OSCloudConfiguration> {

  public OSCloudType() {
    super("openshift");
  }

  public static OSCloudType getInstance() {
    // Returns the instance the platform registered for this class rather than constructing a new
    // one.
    return EP_NAME.findExtension(OSCloudType.class);
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return OSBundle.getText("OSCloudType.name");
  }

  @NotNull
  @Override
  public OSCloudConfiguration createDefaultConfiguration() {
    return new OSCloudConfiguration();
  }

  @NotNull
  @Override
  public RemoteServerConfigurable createServerConfigurable(@NotNull OSCloudConfiguration configuration) {
    return new OSCloudConfigurable(configuration);
  }

  @NotNull
  @Override
  public DeploymentConfigurator<OSDeploymentConfiguration, OSCloudConfiguration> createDeploymentConfigurator() {
    // Every deployment source starts with an empty deployment configuration; only the editor
    // depends on the server.
    return new DeploymentConfigurator<OSDeploymentConfiguration, OSCloudConfiguration>() {
      @NotNull
      @Override
      public OSDeploymentConfiguration createDefaultConfiguration(@NotNull DeploymentSource source) {
        return new OSDeploymentConfiguration();
      }

      /**
       * OS3 servers get the editor that refuses deployment; version 2 deployments have no settings to edit.
       */
      @Nullable
      @Override
      public SettingsEditor<OSDeploymentConfiguration> createEditor(@NotNull DeploymentSource source,
                                                                    @Nullable RemoteServer<OSCloudConfiguration> server) {
        // A null server gets no editor, as does any server not set to OS3.
        return server != null && server.getConfiguration().isOS3() ? new OS3DeploymentEditor() : null;
      }
    };
  }

  @NotNull
  @Override
  public ServerConnector<OSDeploymentConfiguration> createConnector(@NotNull RemoteServer<OSCloudConfiguration> server,
                                                                    @NotNull ServerTaskExecutor asyncTasksExecutor) {
    return new ServerConnector<OSDeploymentConfiguration>() {
      @Override
      public void connect(@NotNull ConnectionCallback<OSDeploymentConfiguration> callback) {
        asyncTasksExecutor.execute(() -> {
          // The version is read when the task runs, not when connect is called.
          OSVersion version = server.getConfiguration().getVersion();
          CloudServerRuntimeInstance<OSDeploymentConfiguration, ?, OSCloudConfiguration> runtimeInstance;
          try {
            List<File> clientLibrary = ClientLibraryManager.getInstance().download(version.getLibraryDescription());
            // Any version other than OS3 gets the version 2 runtime. Constructing either can
            // throw, so it shares the try block with the download.
            runtimeInstance = version == OSVersion.OS3
                              ? new OS3ServerRuntimeInstance(server, asyncTasksExecutor, clientLibrary)
                              : new OSServerRuntimeInstance(server, asyncTasksExecutor, clientLibrary);
          }
          catch (Exception e) {
            // A failed download or construction ends the attempt here. String.valueOf turns an
            // exception without a message into the text null.
            callback.errorOccurred(String.valueOf(e.getMessage()));
            return;
          }
          // Reached only once a runtime instance was built; from here that instance reports
          // success or failure to the callback.
          runtimeInstance.connect(callback);
        });
      }
    };
  }
}
