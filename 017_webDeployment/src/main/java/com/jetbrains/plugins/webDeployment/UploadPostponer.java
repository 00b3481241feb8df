package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Extension that makes an upload on explicit save wait until related changes (generated files) are written.
 */
public interface UploadPostponer {
  ExtensionPointName<UploadPostponer> EP_NAME = ExtensionPointName.create("com.jetbrains.plugins.webDeployment.uploadPostponer");

  @NotNull
  String getPresentableName();

  void waitForRelatedChanges(@NotNull ProgressIndicator indicator, @NotNull Project project);
}
