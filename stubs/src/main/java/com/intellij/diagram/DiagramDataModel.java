// Host stand-in: the nodes and edges of a diagram.
package com.intellij.diagram;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public abstract class DiagramDataModel<T> {
  private final Project myProject;
  private final DiagramProvider<T> myProvider;

  protected DiagramDataModel(@NotNull Project project, @NotNull DiagramProvider<T> provider) {
    myProject = project;
    myProvider = provider;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public DiagramProvider<T> getProvider() {
    return myProvider;
  }

  @NotNull
  public abstract Collection<DiagramNode<T>> getNodes();

  @NotNull
  public abstract Collection<DiagramEdge<T>> getEdges();

  /** Builds the nodes and edges again from the elements. */
  public abstract void refreshDataModel();
}
