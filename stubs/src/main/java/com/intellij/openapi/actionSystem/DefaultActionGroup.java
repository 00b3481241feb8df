// Host stand-in: a group holding a list of actions.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myChildren = new ArrayList<>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(@NotNull AnAction... actions) {
    myChildren.addAll(Arrays.asList(actions));
  }

  public DefaultActionGroup(String shortName, boolean popup) {
    super(shortName, popup);
  }

  public void add(@NotNull AnAction action) {
    myChildren.add(action);
  }

  public void addAll(@NotNull AnAction... actions) {
    myChildren.addAll(Arrays.asList(actions));
  }

  public void addSeparator() {
    // A fresh Separator each time, where the platform adds its shared instance.
    myChildren.add(new Separator());
  }

  public void remove(@NotNull AnAction action) {
    myChildren.remove(action);
  }

  public void removeAll() {
    myChildren.clear();
  }

  /** The actions of the group as they were added. */
  @NotNull
  public AnAction[] getChildActionsOrStubs() {
    return myChildren.toArray(AnAction.EMPTY_ARRAY);
  }

  public int getChildrenCount() {
    return myChildren.size();
  }

  @NotNull
  @Override
  public AnAction[] getChildren(@Nullable AnActionEvent e) {
    return myChildren.toArray(AnAction.EMPTY_ARRAY);
  }
}
