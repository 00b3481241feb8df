// Host stand-in: the layout of a run or console tab: its contents in a panel, with the layout's defaults and options.
package com.intellij.execution.ui;

import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.impl.ContentImpl;
import com.intellij.ui.content.impl.ContentManagerImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class RunnerLayoutUi {
  private final ContentManager myContentManager = new ContentManagerImpl();
  private final JPanel myComponent = new JPanel(new BorderLayout());
  private final Defaults myDefaults = new Defaults();
  private final Options myOptions = new Options();

  @NotNull
  public Content createContent(@NotNull String contentId, @NotNull JComponent component, @NotNull String displayName, @Nullable Icon icon,
                               @Nullable JComponent focusable) {
    // The content id and icon are ignored here, while the platform's layout keeps the content
    // under its id.
    Content content = new ContentImpl(component, displayName, false);
    content.setPreferredFocusableComponent(focusable);
    return content;
  }

  @NotNull
  public Content addContent(@NotNull Content content, int defaultTabId, @NotNull PlaceInGrid defaultPlace, boolean defaultIsMinimized) {
    myContentManager.addContent(content);
    // Tab id and minimized flag are ignored, and every place but center goes to the bottom of one
    // panel, unlike the platform's tabbed grid.
    myComponent.add(content.getComponent(), defaultPlace == PlaceInGrid.center ? BorderLayout.CENTER : BorderLayout.SOUTH);
    return content;
  }

  @NotNull
  public JComponent getComponent() {
    return myComponent;
  }

  @NotNull
  public Defaults getDefaults() {
    return myDefaults;
  }

  @NotNull
  public Options getOptions() {
    return myOptions;
  }

  /** The tabs the layout starts with. */
  public static final class Defaults {
    @NotNull
    public Defaults initTabDefaults(int tabId, @Nullable String displayName, @Nullable Icon icon) {
      return this;
    }
  }

  /** What the layout lets its user do. */
  public static final class Options {
    private final DefaultActionGroup myLayoutActions = new DefaultActionGroup();

    @NotNull
    public Options setMoveToGridActionEnabled(boolean enabled) {
      return this;
    }

    @NotNull
    public Options setMinimizeActionEnabled(boolean enabled) {
      return this;
    }

    /** The actions that change the layout; the stand-in's layout is fixed and offers none. */
    @NotNull
    public ActionGroup getLayoutActions() {
      return myLayoutActions;
    }
  }
}
