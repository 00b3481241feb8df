// Host stand-in: base of element managers: nodes without items, icons or types.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramState;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.SimpleColoredText;

import javax.swing.Icon;
import java.util.Collection;

public abstract class AbstractDiagramElementManager<T> implements DiagramElementManager<T> {
  protected static final SimpleTextAttributes DEFAULT_TEXT_ATTR = SimpleTextAttributes.REGULAR_ATTRIBUTES;
  protected static final Object[] EMPTY_ARRAY = new Object[0];

  @Override
  public String getNodeTooltip(T element) {
    return getElementTitle(element);
  }

  @Override
  public Object[] getNodeItems(T parent) {
    return EMPTY_ARRAY;
  }

  @Override
  public Icon getItemIcon(Object element, DiagramState presentation) {
    return null;
  }

  @Override
  public SimpleColoredText getItemType(Object element) {
    return null;
  }

  @Override
  public String getEditorTitle(T element, DiagramState presentation, Collection<T> additionalElements) {
    return getElementTitle(element);
  }
}
