/*
 * Provides the shared base for a console that runs JPQL or HQL queries against one persistence
 * unit and shows the results in a grid. The constructor wires a history controller and a QL script
 * model over the console's input file, and buildConsoleUi attaches a persistence model to that
 * file before laying out the input tab and toolbar. Running turns each statement, or only the
 * selected text, into query text plus a parameter map and sends a LoadRequest through the message
 * bus's data producer. Generate SQL and Generate DDL send GenerateSql requests instead, and the
 * history logger routes their output to printSql. printSql highlights that output only after
 * initHighlighter has been called, and subclasses supply starting, terminating and the help id.
 */
package com.intellij.jpa.engine;

import com.intellij.database.DataBus;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.execution.console.ConsoleHistoryController;
import com.intellij.execution.impl.ConsoleViewUtil;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.facet.Facet;
import com.intellij.facet.impl.FacetUtil;
import com.intellij.icons.AllIcons;
import com.intellij.jpa.AbstractQlModel;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.EmptyAction;
import com.intellij.openapi.actionSystem.Toggleable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.content.Content;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JpaConsoleBase extends AbstractQueryLanguageConsole<PersistencePackagePointer> {
  private final PersistencePackagePointer myUnitFile;
  private final ConsoleRunConfiguration myConfiguration;
  /**
   * Stays null until initHighlighter runs, and printSql then falls back to plain, unhighlighted
   * logging.
   */
  private SyntaxHighlighter myHighlighter;
  private final QlScriptModel myScriptModel;

  /**
   * Fluent builder for console subclasses, where both the query and the run configuration may be
   * left null before build.
   */
  public abstract static class Builder<T> {
    protected final PersistencePackagePointer myUnitFile;
    protected ConsoleRunConfiguration myConfiguration;
    protected String myQuery;

    protected Builder(@NotNull PersistencePackagePointer unitFile) {
      myUnitFile = unitFile;
    }

    /**
     * Converts the text to a String at once so later edits to a mutable CharSequence don't leak
     * in, and a null argument clears any earlier query.
     */
    public Builder<T> withQuery(@Nullable CharSequence query) {
      myQuery = query == null ? null : query.toString();
      return this;
    }

    public Builder<T> withRunConfiguration(@Nullable ConsoleRunConfiguration configuration) {
      myConfiguration = configuration;
      return this;
    }

    @NotNull
    protected Project getProject() {
      return myUnitFile.getFacetPointer().getProject();
    }

    public abstract T build();
  }

  public enum Command {
    QUERY, DDL
  }

  /**
   * Asks the data producer for generated SQL rather than results, bound to the owner's current
   * transaction, and for DDL the query is an empty string.
   */
  public static class GenerateSql extends DataRequest {
    public final Command command;
    public final String query;

    GenerateSql(DataRequest.OwnerEx owner, String query, Command command) {
      super(owner, owner.getCurrentTx());
      this.command = command;
      this.query = query;
    }
  }

  public static class LoadRequest extends DataRequest.QueryRequest {
    public final List<String> expectedColumns;
    public LoadRequest(DataRequest.Owner owner, String query, Map<Object, String> params, List<String> names) {
      // The page size is read from the global database settings when the request is created, so a
      // later settings change does not alter a request already built.
      super(owner, NONE, query, newConstraints(0, DatabaseSettings.getSettings().getPageSize(), -1), params);
      expectedColumns = names;
    }
  }

  protected JpaConsoleBase(@NotNull PersistencePackagePointer unitFile,
                           @NotNull ConsoleRunConfiguration configuration,
                           @NotNull DataBus.Consuming messageBus, @NotNull String historyId, @NotNull Language language,
                           @Nullable String query) {
    super(unitFile.getFacetPointer().getProject(), messageBus, unitFile, unitFile.getElementName(), language);
    myUnitFile = unitFile;
    myConfiguration = configuration;

    // Keys the history by historyId and the unit's presentable URL, and the cast means the pointer
    // must also be a VirtualFile or construction fails with ClassCastException.
    final ConsoleHistoryController controller =
      new ConsoleHistoryController(historyId, ((VirtualFile)unitFile).getPresentableUrl(), getLanguageConsole());
    getLanguageConsole().setInputText(StringUtil.notNullize(query));

    // The console's file must be a QlFile, and the model is registered with this console so it is
    // disposed together with it.
    myScriptModel = new QlScriptModel((QlFile)getLanguageConsole().getFile());
    Disposer.register(this, myScriptModel);

    // Installed only after the input text and script model are set up.
    controller.install();
  }

  @Override
  @NotNull
  public QlScriptModel getScriptModel() {
    return myScriptModel;
  }

  protected abstract String getHelpID();

  public abstract boolean isStarted();

  public abstract void terminate();

  @NotNull
  public ConsoleRunConfiguration getConfiguration() {
    return myConfiguration;
  }

  /**
   * Requests of type GenerateSql go through printSql so generated SQL can be highlighted, while
   * every other request uses the default console logging.
   */
  protected DataAuditor.ConsoleLogger createHistoryLogger() {
    return new DataAuditor.ConsoleLogger(getLanguageConsole()) {
      @Override
      public void print(@NotNull DataRequest.Context context, @Nullable String text) {
        if (context.request instanceof GenerateSql) {
          printSql(text);
        } else {
          super.print(context, text);
        }
      }
    };
  }

  protected void buildConsoleUi(boolean focused) {
    // HQL versus JPQL is decided by the language of the console's file, not by the subclass.
    boolean isHibernate = getLanguageConsole().getFile().getLanguage() == JpqlLanguage.HQL;
    // Attaching the model to the file lets QL resolution and completion see the entities of this
    // unit.
    getLanguageConsole().getFile().putUserData(QlFile.PERSISTENCE_MODEL_KEY, new MyAbstractQlModel(getProject(), myUnitFile, isHibernate));
    final AnAction toggleAction = initParameterView();
    myDataConsumer.resetOutputTabCounter();
    getUi().getDefaults().initTabDefaults(0, null, null);
    getUi().getOptions().setMoveToGridActionEnabled(false).setMinimizeActionEnabled(false);

    // An empty loading text keeps the panel from showing a caption while it is busy.
    final JBLoadingPanel loadingPanel = new JBLoadingPanel(new BorderLayout(), this);
    loadingPanel.setLoadingText("");
    loadingPanel.add(getLanguageConsole().getComponent(), BorderLayout.CENTER);
    final Content output = getUi().createContent("Input", loadingPanel, getTitle(), AllIcons.Debugger.Console, getLanguageConsole().getPreferredFocusableComponent());
    output.setActions(createActionGroup(toggleAction), "unknown", getLanguageConsole().getConsoleEditor().getComponent());
    // The input tab cannot be closed on its own; the toolbar's close action removes the whole
    // console content instead.
    output.setCloseable(false);
    getUi().addContent(output, 0, PlaceInGrid.center, false);
  }

  /**
   * Exposes the mappings of exactly one facet and one unit to the QL machinery.
   */
  public static class MyAbstractQlModel extends AbstractQlModel {
    private final PersistenceFacet myFacet;
    private final PersistencePackagePointer myUnitFile;
    private final boolean myHibernate;

    public MyAbstractQlModel(Project project, PersistencePackagePointer unitFile, boolean isHibernate) {
      super(project);
      myHibernate = isHibernate;
      myFacet = unitFile.getPersistenceFacet();
      myUnitFile = unitFile;
    }

    @Override
    protected void processPersistenceMappings(PairProcessor<PersistenceMappings, PersistenceModelBrowser> processor) {
      // If the facet is no longer registered, or the unit no longer resolves or is invalid, the
      // processor is never called and the model sees no mappings at all.
      if (FacetUtil.isRegistered((Facet)myFacet)) {
        PersistencePackage unit = myUnitFile.findElement();
        if (unit!=null && unit.isValid()) {
          PersistenceMappings entityMappings = myFacet.getEntityMappings(unit);
          PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(myFacet, unit, null);
          processor.process(entityMappings, browser);
        }
      }
    }

    @Override
    protected boolean isHibernate() {
      return myHibernate;
    }

    @Override
    @NotNull
    protected List<? extends PersistenceFacet> getPersistenceFacets() {
      return Collections.singletonList(myFacet);
    }
  }

  private class RunAction extends DumbAwareAction implements Toggleable {

    public RunAction() {
      super(null, null, AllIcons.Actions.Execute);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      ScriptModel<?> scriptModel = getScriptModel();
      // With a non-empty selection only that range is run, via a sub-model; otherwise the whole
      // script is run.
      final TextRange selectionRange = EditorUtil.getSelectionInAnyMode(getLanguageConsole().getCurrentEditor());
      final boolean ranged = selectionRange.getLength() > 0;
      if (ranged) {
        scriptModel = scriptModel.subModel(selectionRange, false);
      }
      if (beforeExecuteQueries(scriptModel)) {
        executeQueries(getLanguageConsole().getCurrentEditor(), scriptModel);
        // The input is cleared only after running the whole script, so running a selection keeps
        // the text for further edits.
        if (!ranged) getLanguageConsole().setInputText("");
      }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      // Enabled only for non-blank input, and shown as toggled on while the console is not idle.
      boolean enabled = !StringUtil.isEmptyOrSpaces(getLanguageConsole().getEditorDocument().getText());
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().putClientProperty(SELECTED_PROPERTY, !isIdle());
    }
  }

  public void printSql(@Nullable String sql) {
    // Without a highlighter the raw text is logged even when null or blank; with one, blank text
    // is skipped and the rest is trimmed and highlighted, followed by an extra newline.
    if (myHighlighter == null) {
      getHistoryLogger().print(sql);
    } else if (!StringUtil.isEmptyOrSpaces(sql)) {
      ConsoleViewUtil.printWithHighlighting(getLanguageConsole(), sql.trim(), myHighlighter);
      getHistoryLogger().newLine();
    }
    // Always ends the entry with a newline, so highlighted output is followed by two of them.
    getHistoryLogger().newLine();
  }

  // Hibernate positional parameters are zero-based, JPA ones are one-based
  private String collectQueryTextAndParams(final ScriptModel.StatementIt<?> it, final Map<Object, String> params) {
    // Any subclass other than JpaConsole is treated as Hibernate for parameter numbering.
    final boolean isHibernate = !(this instanceof JpaConsole);
    // The condition returns true for each parameter it recognises and records in params, and false
    // for the rest; values pass through String.valueOf, so a missing value is stored as "null".
    return it.text(myPStorage, new Condition<ScriptModel.ParamIt<?>>() {
      @Override
      public boolean value(ScriptModel.ParamIt<?> o) {
        String s = o.name();
        String value = String.valueOf(myPStorage.getValue(s));
        if (s.startsWith("?")) {
          String name = s.substring(1);
          Object key;
          try {
            // A bare "?" takes the count of entries already in params plus the offset, and that
            // count includes named entries. JPA therefore keys a first and second "?" as 1 and 2,
            // Hibernate as 0 and 1; "?3" becomes Integer 3 for JPA but String "3" for Hibernate.
            key = name.isEmpty() ? params.size() + (isHibernate ? 0 : 1) : isHibernate ? name : Integer.parseInt(name);
          }
          catch (NumberFormatException ignored) {
            // In JPA mode a non-numeric suffix such as "?x" fails parseInt and is kept as the
            // string key "x".
            key = name;
          }
          params.put(key, value);
          return true;
        } else if (s.startsWith(":")) {
          String name = s.substring(1);
          // Named parameters are recorded only when the name is a valid Java identifier; anything
          // else falls through to false.
          if (StringUtil.isJavaIdentifier(name)) {
            params.put(name, value);
            return true;
          }
        } else {
          // Non-numeric names and 0 both parse to 0 and are rejected, while "2" becomes key 2 for
          // JPA and 1 for Hibernate.
          int num = StringUtil.parseInt(s, 0);
          if (num > 0) {
            params.put(isHibernate ? num - 1 : num, value);
            return true;
          }
        }
        return false;
      }
    });
  }


  public GridDataHookUp<DataConsumer.Row, DataConsumer.Column> createGridDataHookUp(@NotNull Disposable parent) {
    return (GridDataHookUp)GridDataHookUpManager.getInstance(getProject()).createJpaHookUp(getMessageBus(), parent);
  }

  public void executeQueries(@NotNull Editor sourceEditor, @NotNull ScriptModel<?> model) {
    // Each statement becomes its own request, submitted in script order.
    for (ScriptModel.StatementIt<?> it : model.statements()) {
      executeQueryInner(it);
    }
  }

  private void executeQueryInner(ScriptModel.StatementIt<?> it) {
    final Map<Object, String> params = ContainerUtil.newHashMap();
    String query = collectQueryTextAndParams(it, params);
    // Statements with empty text are dropped before they reach history or the data producer.
    if (StringUtil.isEmpty(query)) {
      return;
    }

    ConsoleHistoryController.addToHistory(getLanguageConsole(), query);

    // The statement's result type is read as the list of expected column names and travels with
    // the request.
    List<String> columnNames = (List)it.resultType(null);
    LoadRequest request = new LoadRequest(this, query, params, columnNames);
    getMessageBus().getDataProducer().processRequest(request);
  }

  public void generateSQL() {
    // Committing first moves pending edits from the parameter panel into myPStorage before the
    // parameters are read.
    myParamPanel.commit();
    // Only the first statement of the script is turned into SQL.
    ScriptModel.StatementIt<?> it = getScriptModel().statements().first();
    if (it == null) return;
    String query = collectQueryTextAndParams(it , new HashMap<Object, String>());
    // The echo is printed even for empty text, but no request follows in that case.
    getLanguageConsole().print("> " + query + "\n", ConsoleViewContentType.USER_INPUT);
    if (query.isEmpty()) {
      return;
    }
    getMessageBus().getDataProducer().processRequest(new GenerateSql(this, query, Command.QUERY));
  }

  public void generateDDL() {
    // DDL generation needs no query, so an empty string is sent together with Command.DDL.
    getMessageBus().getDataProducer().processRequest(new GenerateSql(this, "", Command.DDL));
  }

  /**
   * Builds the toolbar in a fixed order: run, SQL and DDL actions, then history and settings, then
   * the parameter toggle and layout options, then terminate and close.
   */
  private DefaultActionGroup createActionGroup(final AnAction toggleAction) {
    final DefaultActionGroup group = new DefaultActionGroup();

    final AnAction runAction = new RunAction();
    final AnAction sqlAction = new DumbAwareAction(null, null, DatabaseIcons.ExportSQL) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        generateSQL();
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(getLanguageConsole().getEditorDocument().getText().trim().length() > 0);
      }
    };
    final AnAction ddlAction = new DumbAwareAction(null, null, DatabaseIcons.ExportDDL) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        generateDDL();
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(true);
      }
    };

    final AnAction closeAction = new DumbAwareAction(null, null, AllIcons.Actions.Cancel) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // Removing the content closes the whole console tab, with disposal requested through the
        // second argument.
        getContent().getManager().removeContent(getContent(), true);
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(true);
      }
    };

    final AnAction terminateAction = new DumbAwareAction(null, null, AllIcons.Actions.Suspend) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        terminate();
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        // Terminate is enabled only while the subclass reports the console as started.
        e.getPresentation().setEnabled(isStarted());
      }
    };

    group.add(runAction);
    group.add(sqlAction);
    group.add(ddlAction);

    group.addSeparator();
    group.add(ConsoleHistoryController.getController(getLanguageConsole()).getBrowseHistory());
    group.add(ActionManager.getInstance().getAction("Database.Settings"));

    group.addSeparator();
    group.add(toggleAction);

    group.add(getUi().getOptions().getLayoutActions());

    group.addSeparator();
    group.add(terminateAction);
    group.add(closeAction);


    // Binding each action to a keymap action id makes its shortcut come from the user's keymap.
    EmptyAction.setupAction(runAction, "Console.Jpa.Execute", null);
    EmptyAction.setupAction(closeAction, "Console.Jpa.Close", null);
    EmptyAction.setupAction(terminateAction, "Console.Jpa.Terminate", null);
    EmptyAction.setupAction(sqlAction, "Console.Jpa.GenerateSql", null);
    EmptyAction.setupAction(ddlAction, "Console.Jpa.GenerateDDL", null);

    // Registering the shortcuts on the UI component makes them work wherever focus lies inside
    // this console, not only in the editor.
    for (AnAction action : group.getChildActionsOrStubs()) {
      action.registerCustomShortcutSet(action.getShortcutSet(), getUi().getComponent());
    }
    return group;
  }

  public void initHighlighter(@NotNull LocalDataSource dataSource) {
    // Falls back to GenericDialect when no dialect can be guessed for the data source, so a SQL
    // highlighter is always obtained.
    DatabaseDialect databaseDialect = DbImplUtil.guessDatabaseDialect(dataSource);
    Language dialect = DbSqlUtil.getSqlDialect(ObjectUtils.notNull(databaseDialect, GenericDialect.INSTANCE));
    myHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(dialect, null, null);
  }
}
