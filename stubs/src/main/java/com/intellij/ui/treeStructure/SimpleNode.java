// Host stand-in: a node of a simple tree: its children, its presentation (update) and its identity, given by its
// equality objects (nodes with equal equality objects are the same node, whatever their class).
package com.intellij.ui.treeStructure;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.util.Arrays;

public abstract class SimpleNode extends NodeDescriptor<Object> {
  public static final SimpleNode[] NO_CHILDREN = new SimpleNode[0];
  protected static final Object[] NONE = new Object[0];

  private final PresentationData myPresentation = new PresentationData();

  protected SimpleNode(@Nullable Project project) {
    this(project, null);
  }

  protected SimpleNode(@Nullable Project project, @Nullable NodeDescriptor<?> parentDescriptor) {
    super(project, parentDescriptor);
  }

  protected SimpleNode(@Nullable SimpleNode parent) {
    this(parent == null ? null : parent.getProject(), parent);
  }

  protected SimpleNode() {
    this((Project)null);
  }

  public abstract SimpleNode[] getChildren();

  @Nullable
  public SimpleNode getParent() {
    return (SimpleNode)getParentDescriptor();
  }

  protected void update(PresentationData presentation) {
  }

  /** Adjusts the presentation after update. */
  protected void postprocess(@NotNull PresentationData data) {
  }

  @Override
  public boolean update() {
    String before = myPresentation.getText();
    myPresentation.clearText();
    update(myPresentation);
    postprocess(myPresentation);
    // Only a change of text counts as a change in this stub; the host compares the whole
    // presentation, icon included.
    return !before.equals(myPresentation.getText());
  }

  @NotNull
  public PresentationData getPresentation() {
    return myPresentation;
  }

  @Override
  public Object getElement() {
    return this;
  }

  @Nullable
  protected Color getColor() {
    return null;
  }

  @NotNull
  protected SimpleTextAttributes getPlainAttributes() {
    return SimpleTextAttributes.REGULAR_ATTRIBUTES;
  }

  /** What identifies the node; none: the node is only itself. */
  @NotNull
  public Object[] getEqualityObjects() {
    return NONE;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SimpleNode)) return false;
    Object[] mine = getEqualityObjects();
    return mine.length > 0 && Arrays.equals(mine, ((SimpleNode)o).getEqualityObjects());
  }

  @Override
  public int hashCode() {
    Object[] mine = getEqualityObjects();
    return mine.length > 0 ? Arrays.hashCode(mine) : System.identityHashCode(this);
  }

  @Override
  public String toString() {
    update();
    return myPresentation.getText();
  }
}
