package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.extensions.ExtensionPointName;

import org.jetbrains.annotations.NotNull;

/**
 * Extension that offers the upload before-run step for the run configurations it accepts.
 */
public interface UploadableRunConfigurationsFilter {
  ExtensionPointName<UploadableRunConfigurationsFilter> EP_NAME =
    ExtensionPointName.create("com.jetbrains.plugins.webDeployment.uploadableRunConfigurationsFilter");

  boolean isUploadBeforeRunEnabled(@NotNull RunConfiguration configuration);
}
