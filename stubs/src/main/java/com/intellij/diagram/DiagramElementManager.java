// Host stand-in: how a diagram shows its elements: titles, the items of a node, their icons and types.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramState;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.ui.SimpleColoredText;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Collection;

public interface DiagramElementManager<T> {
  /** The element a diagram is opened for, from where the user stands. */
  @Nullable
  T findInDataContext(DataContext context);

  boolean isAcceptableAsNode(Object element);

  String getElementTitle(T element);

  SimpleColoredText getItemName(Object element, DiagramState presentation);

  String getNodeTooltip(T element);

  Object[] getNodeItems(T parent);

  Icon getItemIcon(Object element, DiagramState presentation);

  SimpleColoredText getItemType(Object element);

  String getEditorTitle(T element, DiagramState presentation, Collection<T> additionalElements);
}
