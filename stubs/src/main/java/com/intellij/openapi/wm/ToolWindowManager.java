// Host stand-in: the tool windows of a project (a project service). Its tool windows hold their contents and state;
// the stand-in has no frame to show them in.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.impl.ContentManagerImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Rectangle;
import java.util.LinkedHashMap;
import java.util.Map;

public class ToolWindowManager {
  private final Map<String, ToolWindow> myToolWindows = new LinkedHashMap<>();

  @NotNull
  public static ToolWindowManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, ToolWindowManager.class);
  }

  @Nullable
  public synchronized ToolWindow getToolWindow(@NotNull String id) {
    return myToolWindows.get(id);
  }

  @NotNull
  public synchronized ToolWindow registerToolWindow(@NotNull String id, boolean canCloseContent, @NotNull ToolWindowAnchor anchor,
                                                    @NotNull Disposable parentDisposable, boolean canWorkInDumbMode) {
    if (myToolWindows.containsKey(id)) throw new IllegalArgumentException("Tool window " + id + " is already registered");
    ToolWindow toolWindow = new ToolWindowImpl();
    // The anchor, both flags and parentDisposable are ignored, so disposing the parent leaves the
    // window registered, unlike IntelliJ, which unregisters it.
    myToolWindows.put(id, toolWindow);
    return toolWindow;
  }

  private static final class ToolWindowImpl implements ToolWindow {
    private final ContentManager myContentManager = new ContentManagerImpl();
    private boolean myAvailable = true;

    @NotNull
    @Override
    public ContentManager getContentManager() {
      return myContentManager;
    }

    @Override
    public void setAvailable(boolean available, @Nullable Runnable runnable) {
      myAvailable = available;
      if (runnable != null) runnable.run();
    }

    @Override
    public boolean isAvailable() {
      return myAvailable;
    }

    @Override
    public void setToHideOnEmptyContent(boolean hideOnEmpty) {
    }

    @Override
    public void setDefaultState(@Nullable ToolWindowAnchor anchor, @Nullable ToolWindowType type, @Nullable Rectangle floatingBounds) {
    }

    @Override
    public void activate(@Nullable Runnable runnable) {
      // Nothing is shown, and the runnable runs at once, where IntelliJ runs it after the window
      // is shown.
      if (runnable != null) runnable.run();
    }

    private volatile String myTitle;

    @Override
    public void setIcon(@Nullable javax.swing.Icon icon) {
    }

    @Override
    public void setTitle(@Nullable String title) {
      myTitle = title;
    }

    @Nullable
    @Override
    public String getTitle() {
      return myTitle;
    }
  }
}
