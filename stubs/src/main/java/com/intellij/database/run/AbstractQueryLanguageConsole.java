// Host stand-in: a query console of a target: an input in the target's language above the output, the values the
// user gave the input's parameters, and the bus its requests go over. showConsole() lays out its tab (buildConsoleUi)
// in the project's "Database Console" tool window.
package com.intellij.database.run;

import com.intellij.database.DataBus;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.script.ParameterStorage;
import com.intellij.database.script.ScriptModel;
import com.intellij.execution.console.LanguageConsoleImpl;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractQueryLanguageConsole<T> implements Disposable, DataRequest.OwnerEx {
  public static final String TOOL_WINDOW_ID = "Database Console";

  protected final ConsoleOutput myDataConsumer = new ConsoleOutput();
  protected final ParameterStorage myPStorage = new ParameterStorage();
  protected ParametersPanel myParamPanel;

  private final Project myProject;
  private final DataBus.Consuming myMessageBus;
  private final T myTarget;
  private final String myTitle;
  private final LanguageConsoleImpl myConsole;
  private final RunnerLayoutUi myUi = new RunnerLayoutUi();
  private DataAuditor.ConsoleLogger myHistoryLogger;
  private Content myContent;

  protected AbstractQueryLanguageConsole(@NotNull Project project, @NotNull DataBus.Consuming messageBus, @NotNull T target,
                                         @NotNull String title, @NotNull Language language) {
    myProject = project;
    myMessageBus = messageBus;
    myTarget = target;
    myTitle = title;
    myConsole = new LanguageConsoleImpl(project, title, language);
    Disposer.register(this, myConsole);
  }

  @NotNull
  public abstract ScriptModel<?> getScriptModel();

  protected abstract void buildConsoleUi(boolean focused);

  protected abstract DataAuditor.ConsoleLogger createHistoryLogger();

  public abstract void executeQueries(@NotNull Editor sourceEditor, @NotNull ScriptModel<?> model);

  @NotNull
  public Project getProject() {
    return myProject;
  }

  /** What the console queries. */
  @NotNull
  public T getTarget() {
    return myTarget;
  }

  @NotNull
  public String getTitle() {
    return myTitle;
  }

  @NotNull
  public DataBus.Consuming getMessageBus() {
    return myMessageBus;
  }

  @NotNull
  public LanguageConsoleImpl getLanguageConsole() {
    return myConsole;
  }

  @NotNull
  public RunnerLayoutUi getUi() {
    return myUi;
  }

  /** The console's tab; null until it is shown. */
  public Content getContent() {
    return myContent;
  }

  @NotNull
  public synchronized DataAuditor.ConsoleLogger getHistoryLogger() {
    if (myHistoryLogger == null) myHistoryLogger = createHistoryLogger();
    return myHistoryLogger;
  }

  /** Whether no request of the console is running: requests go over the bus as they are made, so none is. */
  public boolean isIdle() {
    return true;
  }

  @Nullable
  @Override
  public Object getCurrentTx() {
    return DataRequest.NONE;
  }

  /** The panel the user types the parameters' values in; null until the console is laid out. */
  @Nullable
  public ParametersPanel getParametersPanel() {
    return myParamPanel;
  }

  /** Makes the panel of the parameters' values; the action shows and hides it. */
  @NotNull
  protected AnAction initParameterView() {
    myParamPanel = new ParametersPanel(myPStorage);
    return new ToggleAction("Parameters") {
      @Override
      public boolean isSelected(@NotNull AnActionEvent e) {
        return myParamPanel.isVisible();
      }

      @Override
      public void setSelected(@NotNull AnActionEvent e, boolean state) {
        myParamPanel.setVisible(state);
      }
    };
  }

  /** Takes the values being edited in the parameters panel; true: the queries may run. */
  protected boolean beforeExecuteQueries(@NotNull ScriptModel<?> model) {
    if (myParamPanel != null) myParamPanel.commit();
    return true;
  }

  /** Lays the console out and shows it as a tab of the "Database Console" tool window. */
  public void showConsole(boolean focus) {
    buildConsoleUi(focus);
    ToolWindowManager manager = ToolWindowManager.getInstance(myProject);
    ToolWindow toolWindow = manager.getToolWindow(TOOL_WINDOW_ID);
    if (toolWindow == null) toolWindow = manager.registerToolWindow(TOOL_WINDOW_ID, true, ToolWindowAnchor.BOTTOM, myProject, true);
    myContent = toolWindow.getContentManager().getFactory().createContent(new ConsoleComponent(), myTitle, false);
    toolWindow.getContentManager().addContent(myContent);
    toolWindow.getContentManager().setSelectedContent(myContent, focus);
  }

  @Override
  public void dispose() {
  }

  /** The console's tab component: its layout; closing the tab with disposal disposes the console. */
  private final class ConsoleComponent extends JPanel implements Disposable {
    ConsoleComponent() {
      super(new java.awt.BorderLayout());
      add(myUi.getComponent());
    }

    @Override
    public void dispose() {
      Disposer.dispose(AbstractQueryLanguageConsole.this);
    }
  }

  /** The output tabs of the results: they are numbered from one again after a reset. */
  public static final class ConsoleOutput {
    private int myOutputTabCounter;

    public void resetOutputTabCounter() {
      myOutputTabCounter = 0;
    }
  }

  /** Fields for the values of parameters; commit() takes what is typed into the storage. */
  public static final class ParametersPanel extends JPanel {
    private final ParameterStorage myStorage;
    private final Map<String, JTextField> myFields = new LinkedHashMap<>();

    ParametersPanel(@NotNull ParameterStorage storage) {
      super(new GridLayout(0, 2));
      myStorage = storage;
      setVisible(false);
    }

    /** The field of a parameter, made when first asked for. */
    @NotNull
    public JTextField getField(@NotNull String parameter) {
      return myFields.computeIfAbsent(parameter, name -> {
        JTextField field = new JTextField();
        add(new JLabel(name));
        add(field);
        return field;
      });
    }

    public void commit() {
      for (Map.Entry<String, JTextField> entry : myFields.entrySet()) myStorage.setValue(entry.getKey(), entry.getValue().getText());
    }
  }
}
