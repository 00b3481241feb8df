package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.ConfigurationException;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.EventListener;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * One tab of a server's settings.
 */
public interface DeploymentConfigurableTab extends Disposable {
  /** The server's node in the list should be shown again, in bold or not (null: as it is). */
  interface ItemPresentationChangeListener extends EventListener {
    void presentationChanged(@Nullable Boolean isBold);
  }

  String getTitle();

  /** Tabs are ordered by weight, lighter first. */
  int getWeight();

  JComponent createComponent();

  boolean isModified();

  void apply() throws ConfigurationException;

  void applyTo(WebServerConfig server) throws ConfigurationException;

  void reset();

  void disposeUIResources();

  void addItemPresentationChangeListener(ItemPresentationChangeListener listener, Disposable parentDisposable);

  @Nullable
  JComponent getPreferredFocusedComponent();
}
