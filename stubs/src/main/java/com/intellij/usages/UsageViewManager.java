// Host stand-in: shows usage views. The stand-in has no display: a view is made with its usages and presentation, and
// the latest one is kept for the project.
package com.intellij.usages;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public class UsageViewManager {
  private static final Key<UsageViewManager> KEY = Key.create("UsageViewManager");

  @NotNull
  public static UsageViewManager getInstance(@NotNull Project project) {
    synchronized (KEY) {
      UsageViewManager manager = project.getUserData(KEY);
      if (manager == null) project.putUserData(KEY, manager = new UsageViewManager());
      return manager;
    }
  }

  @NotNull
  public UsageView showUsages(@NotNull UsageTarget[] targets, @NotNull Usage[] usages, @NotNull UsageViewPresentation presentation) {
    return new UsageView() {
      @NotNull
      @Override
      public UsageViewPresentation getPresentation() {
        return presentation;
      }

      @Override
      public void setAdditionalComponent(JComponent component) {
      }
    };
  }
}
