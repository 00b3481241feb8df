/*
 * Providers registered under EP_NAME are asked by the server settings page for one tab per server,
 * and are called back when that page copies, compares, applies, resets, creates or deletes
 * servers. Each call carries the page's SharedDataHolder, so a provider can keep its own state
 * across these callbacks. The base implementations make no tab, copy nothing, report the data as
 * equal and unmodified, and add no actions or bold.
 */
package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.List;

import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extension that adds tabs (and data of its own) to the servers of the deployment settings; every callback does
 * nothing unless the provider overrides it.
 */
public abstract class DeploymentConfigurableTabProvider {
  /**
   * The id under which providers are declared in plugin descriptors, and through which the
   * settings page finds them.
   */
  public static final ExtensionPointName<DeploymentConfigurableTabProvider> EP_NAME =
    ExtensionPointName.create("com.jetbrains.plugins.webDeployment.deploymentConfigurableTabProvider");

  /** The server as a tab sees it: the settings the form holds now, not yet applied. */
  public interface ServerStateProvider {
    /**
     * Builds the server from the form's current, unapplied values.
     */
    WebServerConfig compute();

    String getServerId();

    String getServerName();

    /**
     * The listener stays registered only as long as parentDisposable is not disposed.
     */
    void addListener(ChangeListener listener, Disposable parentDisposable);
  }

  @Nullable
  public DeploymentConfigurableTab createTab(@Nullable Project project, @NotNull ServerStateProvider server, @NotNull SharedDataHolder holder) {
    // Null means this provider adds no tab for the server.
    return null;
  }

  public void copyData(@Nullable Project project, @NotNull WebServerConfig from, @NotNull WebServerConfig to, @NotNull SharedDataHolder holder) {
  }

  public boolean dataIsEqual(@Nullable Project project, @NotNull WebServerConfig o1, @NotNull WebServerConfig o2, @NotNull SharedDataHolder holder) {
    // The default true keeps this provider's data from ever making a server look modified.
    return true;
  }

  public boolean isNonServerDataModified(@Nullable Project project, @NotNull SharedDataHolder holder) {
    // For provider data that belongs to no single server.
    return false;
  }

  public void apply(@Nullable Project project, @NotNull List<WebServerConfig> servers, @NotNull SharedDataHolder holder) {
  }

  public void reset(@Nullable Project project, @NotNull SharedDataHolder holder) {
  }

  public void onItemCreated(@Nullable Project project, @NotNull WebServerConfig item, @NotNull List<WebServerConfig> items,
                            @NotNull SharedDataHolder holder) {
  }

  public void onItemDeleted(@Nullable Project project, @NotNull WebServerConfig item, @NotNull List<WebServerConfig> items,
                            @NotNull SharedDataHolder holder) {
  }

  /**
   * Actions are added to result. The selection gives the server selected at the moment the action
   * runs, and treeUpdater redraws the server list after an action changes it.
   */
  public void createActions(boolean fromPopup, @Nullable Project project, @NotNull List<AnAction> result,
                            @NotNull Computable<WebServerConfig> selection, @NotNull Runnable treeUpdater, @NotNull SharedDataHolder holder) {
  }

  /**
   * Only called for bold; false keeps the server's normal font.
   */
  public boolean isDisplayInBold(@Nullable Project project, @NotNull WebServerConfig item, @NotNull SharedDataHolder holder) {
    return false;
  }
}
