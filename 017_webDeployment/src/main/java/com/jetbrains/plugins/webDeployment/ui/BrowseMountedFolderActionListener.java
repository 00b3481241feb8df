package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.jetbrains.plugins.webDeployment.WDBundle;

import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Chooses the mounted folder of a server; the text field it fills is the one it is added to.
 */
public class BrowseMountedFolderActionListener extends ComponentWithBrowseButton.BrowseFolderActionListener<JTextField> {
  public BrowseMountedFolderActionListener(@NotNull FileChooserDescriptor descriptor, @Nullable Project project) {
    super(WDBundle.message("choose.mounted.folder"), "", null, project, descriptor, TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT);
  }
}
