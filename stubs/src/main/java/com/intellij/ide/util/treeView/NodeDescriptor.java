// Host stand-in: the element a tree node shows and its presentation.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

public abstract class NodeDescriptor<E> {
  @Nullable protected final Project myProject;
  @Nullable private final NodeDescriptor<?> myParentDescriptor;

  protected NodeDescriptor(@Nullable Project project, @Nullable NodeDescriptor<?> parentDescriptor) {
    myProject = project;
    myParentDescriptor = parentDescriptor;
  }

  @Nullable
  public NodeDescriptor<?> getParentDescriptor() {
    return myParentDescriptor;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  /** Computes the presentation again; true when it changed. */
  public abstract boolean update();

  public abstract E getElement();
}
