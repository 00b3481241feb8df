// Host stand-in: a diagram action that asks for data (prepare) and then creates an element from it, as one command.
package com.intellij.diagram.actions;

import com.intellij.diagram.DiagramAction;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class DiagramCreateNewElementAction<T, P> extends DiagramAction {
  protected DiagramCreateNewElementAction(@Nullable String name, @Nullable String description, @Nullable Icon icon) {
    super(name, description, icon);
  }

  /** The data the element is made from; null when the user cancels. */
  @Nullable
  public abstract P prepare(AnActionEvent e);

  @Nullable
  public abstract T createElement(DiagramDataModel<T> model, P data, AnActionEvent e);

  @Override
  @SuppressWarnings("unchecked")
  public void perform(AnActionEvent e) {
    P data = prepare(e);
    DiagramBuilder builder = getBuilder(e);
    if (data == null || builder == null) return;
    performCommand(builder, () -> {
      createElement(builder.getDataModel(), data, e);
      builder.getDataModel().refreshDataModel();
    }, getActionName(), null);
  }
}
