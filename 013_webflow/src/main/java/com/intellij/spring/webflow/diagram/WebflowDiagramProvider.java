/*
 * Ties the flow diagram together under the ID Webflow. One element manager instance serves every
 * diagram of this provider, and each createDataModel call builds a new WebflowDiagramDataModel
 * seeded with the given element. The file argument is not used, so which flows appear depends only
 * on the element.
 */
package com.intellij.spring.webflow.diagram;

import com.intellij.diagram.BaseDiagramProvider;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramElementManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowElementWrapper;
import com.intellij.spring.webflow.diagram.managers.WebflowDiagramElementManager;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The flow diagram: its element manager and its data model.
 */
public class WebflowDiagramProvider extends BaseDiagramProvider<WebflowElementWrapper> {
  @NonNls public static final String ID = "Webflow";

  private final WebflowDiagramElementManager myElementManager = new WebflowDiagramElementManager();

  @NotNull
  @Override
  public String getID() {
    return ID;
  }

  @NotNull
  @Override
  public DiagramElementManager<WebflowElementWrapper> getElementManager() {
    return myElementManager;
  }

  @NotNull
  @Override
  public DiagramDataModel<WebflowElementWrapper> createDataModel(@NotNull Project project, @Nullable WebflowElementWrapper element,
                                                                 @Nullable VirtualFile file) {
    // The model refreshes itself in its constructor, so it is already filled when returned.
    return new WebflowDiagramDataModel(project, element, this);
  }
}
