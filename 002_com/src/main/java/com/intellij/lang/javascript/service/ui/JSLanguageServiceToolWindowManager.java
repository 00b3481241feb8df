/*
 * Creates a service's tool window and its tabs lazily: init registers or reuses the window and
 * adds the current errors tab. The project errors tab and the console tab are added the first time
 * they are needed. Every public method that shows something calls init first, so callers don't
 * have to order their calls. cleanPanel clears the tab fields and removes all contents but keeps
 * the window, so the next init adds the tabs again. The manager is also passed as the parent
 * disposable of a window it registers.
 */
package com.intellij.lang.javascript.service.ui;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.ide.errorTreeView.NewErrorTreeViewPanel;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.impl.ContentImpl;
import com.intellij.util.ui.MessageCategory;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tool window of a language service: the errors of the current file, the errors of the project (after a compile
 * or a check of all files) and the console of the service process. Used on the event dispatch thread.
 */
public class JSLanguageServiceToolWindowManager implements Disposable {
  protected static final Logger LOGGER = Logger.getInstance(JSLanguageServiceToolWindowManager.class);
  public static final String CURRENT_ERRORS_TITLE = "Current Errors";
  public static final String CONSOLE_TITLE = "Console";

  /**
   * Every panel and console is created for this project.
   */
  @NotNull protected final Project myProject;
  @NotNull private final String myToolWindowName;
  @NotNull private final String myHelpId;
  @Nullable private final Icon myIcon;
  @NotNull private final AnAction[] myActions;

  /**
   * Set on first use and kept through cleanPanel, so the window is registered at most once per
   * manager.
   */
  @Nullable private ToolWindow myToolWindow;
  /**
   * Null before init and after cleanPanel; the same null check decides whether init adds the tab
   * again.
   */
  @Nullable protected NewErrorTreeViewPanel myCurrentErrorTreeViewPanel;
  @Nullable private NewErrorTreeViewPanel myProjectErrorTreeViewPanel;
  @Nullable private ConsoleViewImpl myConsole;
  @Nullable private ProcessHandler myProcessHandler;
  /**
   * The title, which starts as the window name; setName may replace it before or after the window
   * exists.
   */
  @NotNull private String myName;

  public JSLanguageServiceToolWindowManager(@NotNull Project project,
                                            @NotNull String toolWindowName,
                                            @NotNull String helpId,
                                            @Nullable Icon icon,
                                            @NotNull AnAction... actions) {
    myProject = project;
    myToolWindowName = toolWindowName;
    myHelpId = helpId;
    myIcon = icon;
    myActions = actions;
    myName = toolWindowName;
  }

  @NotNull
  public String getToolWindowName() {
    return myToolWindowName;
  }

  /**
   * Registers the tool window, once, with the tab of the current file's errors.
   */
  public void init() {
    // Does nothing for a disposed project, so the panel field can stay null; logCurrentErrors
    // checks for that.
    if (myProject.isDisposed()) return;
    ToolWindow toolWindow = getOrCreateToolWindow();
    if (myCurrentErrorTreeViewPanel == null) {
      // The Ref only receives the new content; this call has no further use for it.
      myCurrentErrorTreeViewPanel = createCurrentErrorsPanel(toolWindow, Ref.create());
    }
  }

  @NotNull
  private ToolWindow getOrCreateToolWindow() {
    // Looks up a window already registered under the same name before registering a new one, so
    // two managers with one name share a window.
    if (myToolWindow == null) {
      ToolWindowManager manager = ToolWindowManager.getInstance(myProject);
      ToolWindow toolWindow = manager.getToolWindow(myToolWindowName);
      if (toolWindow == null) {
        toolWindow = manager.registerToolWindow(myToolWindowName, false, ToolWindowAnchor.BOTTOM, this, true);
        // Only a newly registered window gets this manager's icon; a reused window keeps its own.
        toolWindow.setIcon(myIcon);
      }
      // Applies the name stored so far; later changes go through setName.
      toolWindow.setTitle(myName);
      myToolWindow = toolWindow;
    }
    return myToolWindow;
  }

  @NotNull
  protected JSLanguageServiceErrorTreeViewPanel createCurrentErrorsPanel(ToolWindow toolWindow, Ref<ContentImpl> content) {
    // Passes false, so subclasses give this tab the same right-hand actions as the project errors
    // tab.
    JSLanguageServiceErrorTreeViewPanel panel = createPanel(false);
    content.set(addContent(toolWindow, panel, CURRENT_ERRORS_TITLE));
    return panel;
  }

  @NotNull
  private JSLanguageServiceErrorTreeViewPanel createPanel(boolean console) {
    // The flag only selects the right-hand actions; the left toolbar always has the actions given
    // to the constructor.
    return new JSLanguageServiceErrorTreeViewPanel(myProject, myHelpId, myActions, getErrorPanelRightActions(console));
  }

  @NotNull
  private static ContentImpl addContent(@NotNull ToolWindow toolWindow, @NotNull javax.swing.JComponent component, @NotNull String title) {
    // Passing false makes the content non-pinned.
    ContentImpl content = new ContentImpl(component, title, false);
    toolWindow.getContentManager().addContent(content);
    return content;
  }

  /**
   * The actions on the right of the errors panels (console: of the console's tab); none by default.
   */
  protected AnAction[] getErrorPanelRightActions(boolean console) {
    // Subclasses override this to add actions; an empty array leaves out the right toolbar
    // entirely.
    return AnAction.EMPTY_ARRAY;
  }

  @NotNull
  protected String getProjectErrorsTitle() {
    return "Project Errors";
  }

  @NotNull
  protected ConsoleViewImpl createConsole() {
    // Searches all of the project's scope; the two flags are passed to the console constructor as
    // given.
    return new ConsoleViewImpl(myProject, GlobalSearchScope.allScope(myProject), true, false);
  }

  /**
   * Shows the errors of the current file, replacing the earlier ones.
   */
  public void logCurrentErrors(@NotNull List<JSLanguageServiceAnnotationResult> results, boolean activate) {
    init();
    // The local copy keeps the null check and the use on the same value.
    NewErrorTreeViewPanel panel = myCurrentErrorTreeViewPanel;
    // Happens when init returned early because the project was disposed.
    if (panel == null) return;
    showResults(panel, results);
    if (activate) activate(CURRENT_ERRORS_TITLE);
  }

  /**
   * Shows the errors of the whole project, replacing the earlier ones.
   */
  public void logProjectErrors(@NotNull List<JSLanguageServiceAnnotationResult> results, boolean activate) {
    init();
    // The tab is created on the first project-wide report and reused after that.
    if (myProjectErrorTreeViewPanel == null) {
      JSLanguageServiceErrorTreeViewPanel panel = createPanel(false);
      addContent(getOrCreateToolWindow(), panel, getProjectErrorsTitle());
      myProjectErrorTreeViewPanel = panel;
    }
    showResults(myProjectErrorTreeViewPanel, results);
    if (activate) activate(getProjectErrorsTitle());
  }

  private static void showResults(@NotNull NewErrorTreeViewPanel panel, @NotNull List<JSLanguageServiceAnnotationResult> results) {
    // Clears first, so a call with an empty list leaves the panel empty.
    panel.clearMessages();
    LocalFileSystem fileSystem = LocalFileSystem.getInstance();
    for (JSLanguageServiceAnnotationResult result : results) {
      String path = result.getFileAbsoluteSystemDependPath();
      // An empty or null path gives a message with no file; a path not found on disk gives null as
      // well.
      VirtualFile file = StringUtil.isEmpty(path) ? null : fileSystem.findFileByPath(path);
      // Only the exact category "error" is shown as an error; anything else, null included, is
      // shown as a warning.
      int category = "error".equals(result.getCategory()) ? MessageCategory.ERROR : MessageCategory.WARNING;
      // Null text becomes an empty string before it is split into lines, and the 0-based position
      // is passed through; -1 means no position.
      panel.addMessage(category, StringUtil.splitByLines(StringUtil.notNullize(result.getErrorText())), file, result.getLine(),
                       result.getColumn(), null);
    }
  }

  private void activate(@NotNull String title) {
    ToolWindow toolWindow = getOrCreateToolWindow();
    // Selects the tab whose display name matches the title, then brings the whole window forward.
    for (Content content : toolWindow.getContentManager().getContents()) {
      if (title.equals(content.getDisplayName())) toolWindow.getContentManager().setSelectedContent(content, false);
    }
    toolWindow.activate(null);
  }

  /**
   * Shows the service process's output in the console tab.
   */
  public void connectToProcessHandler(@NotNull ProcessHandler processHandler) {
    init();
    // Only one console is created; later handlers attach to the same console.
    if (myConsole == null) {
      myConsole = createConsole();
      addContent(getOrCreateToolWindow(), myConsole.getComponent(), CONSOLE_TITLE);
    }
    myConsole.attachToProcess(processHandler);
    // Recorded only so isConnectedToProcessHandler can report it; detaching clears this field but
    // leaves the console attached.
    myProcessHandler = processHandler;
  }

  public void disconnectFromProcessHandler() {
    myProcessHandler = null;
  }

  public boolean isConnectedToProcessHandler() {
    return myProcessHandler != null;
  }

  public void printToConsole(@NotNull String text) {
    ConsoleViewImpl console = myConsole;
    // Printed as error output; before any process is connected there is no console and the text is
    // dropped.
    if (console != null) console.print(text, ConsoleViewContentType.ERROR_OUTPUT);
  }

  /**
   * The name shown as the tool window's title, such as the service's version.
   */
  public void setName(@NotNull String name) {
    myName = name;
    // A window that does not exist yet gets the name when it is created.
    if (myToolWindow != null) myToolWindow.setTitle(name);
  }

  /**
   * Removes the tabs, so the next init starts over.
   */
  public void cleanPanel() {
    myProcessHandler = null;
    myCurrentErrorTreeViewPanel = null;
    myProjectErrorTreeViewPanel = null;
    ConsoleViewImpl console = myConsole;
    // The field is cleared before the console is disposed, so printToConsole cannot reach a
    // disposed console.
    myConsole = null;
    if (console != null) Disposer.dispose(console);
    // The tool window stays registered, so a later init reuses it and adds a fresh current errors
    // tab.
    if (myToolWindow != null) myToolWindow.getContentManager().removeAllContents(true);
  }

  @Override
  public void dispose() {
    // Uses the same cleanup as cleanPanel.
    cleanPanel();
  }
}
