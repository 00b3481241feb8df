/*
 * Offers an action that runs a native dump tool on the tables, schemas or data source selected in
 * the database view. Both update and actionPerformed go through isEnabled. It requires that the
 * selection resolve to exactly one local data source whose JDBC URL yields both host and port.
 * That source's dialect must have a dump configuration, and its model must have a current root
 * namespace. A project must be present, and at least one selected element must be accepted by the
 * configuration. actionPerformed then gathers the selection, drops entries whose dump names
 * repeat, and passes the rest to a DumpManager, which a DumpDialog shows before dumping.
 */
package com.intellij.database.actions;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dump.dbdump.DbDumpUtil;
import com.intellij.database.dump.dbdump.DumpConfiguration;
import com.intellij.database.dump.dbdump.DumpConfigurationImpl;
import com.intellij.database.dump.dbdump.DumpDialog;
import com.intellij.database.dump.dbdump.DumpManager;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseStructure;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NativeDumpAction extends DumbAwareAction {
  /**
   * The placeholder receives the dump configuration's name, with mnemonics escaped.
   */
  private static final String TEXT_PATTERN = "Dump with \"%s\"";

  @Override
  public void update(AnActionEvent e) {
    boolean isEnabled = isEnabled(e);
    // When the action does not apply, it is hidden rather than only greyed out.
    e.getPresentation().setEnabledAndVisible(isEnabled);

    if (!isEnabled) {
      return;
    }

    // isEnabled has just returned true, which needs getDataSource to be non-null for this same
    // event, so the assertion is expected to hold.
    DbDataSource dataSource = ObjectUtils.assertNotNull(getDataSource(e));
    DatabaseDialect dialect = DbImplUtil.getDatabaseDialect(ObjectUtils.assertNotNull(dataSource));
    DumpConfiguration configuration = DumpConfigurationImpl.of(dialect);
    if (configuration == null) return;
    // Escaping keeps mnemonic marker characters in the tool name from being read as keyboard
    // shortcuts, so they show literally.
    e.getPresentation().setText(String.format(TEXT_PATTERN,
                                              StringUtil.escapeMnemonics(configuration.getName())));
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    if (!isEnabled(e)) return;

    DbDataSource dataSource = getDataSource(e);
    if (dataSource == null) return;
    DatabaseDialect dialect = DbImplUtil.getDatabaseDialect(dataSource);
    DumpConfiguration configuration = DumpConfigurationImpl.of(dialect);
    if (configuration == null) return;
    // Elements that cannot be connected to are dropped first, then the configuration keeps only
    // what its tool supports. This is the same chain hasSuitableSelectedElements uses, so the
    // enabled state matches what will be dumped.
    List<DbElement> dbElements = configuration.filterElements(ContainerUtil.filter(
      getSelectedElements(e),
      element -> DbImplUtil.canConnectTo(element)));

    final Project project = ObjectUtils.assertNotNull(e.getProject());
    DumpManager dumpManager = new DumpManager(dataSource, distinct(dbElements), project, configuration);
    DumpDialog dialog = new DumpDialog(dataSource, project, dumpManager, configuration);
    // The dump runs only when the dialog is confirmed.
    if (dialog.showAndGet()) {
      dumpManager.dump();
    }
    // The manager is disposed whether the dialog was confirmed or cancelled.
    Disposer.dispose(dumpManager);
  }

  @Nullable
  private static String getDatabaseName(@Nullable DbDataSource dataSource) {
    if (dataSource == null) {
      return null;
    }
    // A null root namespace gives a null name, and isEnabled treats that as not applicable.
    final DasNamespace currentRoot = dataSource.getDelegate().getModel().getCurrentRootNamespace();
    return currentRoot == null ? null : currentRoot.getName();
  }

  @NotNull
  private static List<DbElement> getSelectedElements(@NotNull AnActionEvent e) {
    // Two sources are merged: DbElements from the data context, and the tables under any table or
    // view group nodes selected in the tree.
    List<DbTable> tables = getGroupedTables(e.getProject());
    Set<DbElement> elements = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
    elements.addAll(tables);

    // When a data source itself is selected, all its schema namespaces are added so the dump
    // covers the whole source. Only the first data source found is expanded this way.
    DbElement source = ContainerUtil.find(elements, DasUtil.byClass(DbDataSource.class));
    if (source != null) {
      elements.addAll(source.getDbChildren(DbNamespaceImpl.class, ObjectKind.SCHEMA).toList());
    }

    // Only data sources, tables and namespaces pass; every other selected element kind is
    // discarded.
    Condition<DbElement> condition =
      e1 -> e1 instanceof DbDataSource || e1 instanceof DbTable || e1 instanceof DbNamespaceImpl;
    return ContainerUtil.filter(elements, condition);
  }

  @NotNull
  private static List<DbTable> getGroupedTables(@Nullable final Project project) {
    if (project == null) {
      return ContainerUtil.emptyList();
    }
    final DatabaseView dbView = DatabaseView.getDatabaseView(project);
    if (dbView == null) {
      return ContainerUtil.emptyList();
    }
    // Group nodes are read from the tree builder's raw selection.
    final Set<Object> selectedElements = dbView.getTreeBuilder().getSelectedElements();

    // For example, a group of kind TABLE under a schema expands to that schema's children of kind
    // TABLE. Groups whose parent is not a namespace contribute nothing.
    return JBIterable
      .from(selectedElements)
      .filter(DatabaseStructure.GroupElement.class)
      .filter(it -> it.getKind() == ObjectKind.TABLE || it.getKind() == ObjectKind.VIEW)
      .filter(it -> it.getParent() instanceof DbNamespaceImpl)
      .flatMap(it -> ((DbElement)it.getParent()).getDbChildren(DbTable.class, it.getKind()))
      .toList();
  }

  @NotNull
  private static Collection<DbElement> distinct(@NotNull List<DbElement> elements) {
    // Elements are deduplicated by the name DbDumpUtil reports, not by object equality. For each
    // name the earliest element in the list is kept and later ones with the same name are skipped.
    // Each element is checked against everything kept so far.
    final Set<DbElement> result = ContainerUtil.newHashSet();
    elements.forEach(element -> {
      String nameOfElement = DbDumpUtil.getNameOfElement(element);
      DbElement duplicate = ContainerUtil.find(result, it -> StringUtil.equals(DbDumpUtil.getNameOfElement(it), nameOfElement));

      if (duplicate == null) {
        result.add(element);
      }
    });

    return result;
  }

  private static boolean isEnabled(@NotNull AnActionEvent e) {
    DbDataSource dataSource = getDataSource(e);

    // Only local data sources can be dumped; any other delegate disables the action.
    if (dataSource == null || !(dataSource.getDelegate() instanceof LocalDataSource)) return false;

    LocalDataSource delegate = (LocalDataSource)dataSource.getDelegate();
    if (!isHostAndPortExists(delegate)) return false;

    DumpConfiguration configuration = DumpConfigurationImpl.of(DbImplUtil.getDatabaseDialect(dataSource));
    if (configuration == null) return false;
    return hasSuitableSelectedElements(e, configuration) && getDatabaseName(dataSource) != null
           && e.getProject() != null;
  }

  private static boolean hasSuitableSelectedElements(@NotNull AnActionEvent e, @NotNull DumpConfiguration configuration) {
    Collection<DbElement> validElements = ContainerUtil.filter(getSelectedElements(e),
                                                               element -> DbImplUtil.canConnectTo(element));
    Collection<DbElement> supportedElements = configuration.filterElements(validElements);
    return !supportedElements.isEmpty();
  }

  private static boolean isHostAndPortExists(@NotNull LocalDataSource source) {
    final DatabaseDriver driver = source.getDatabaseDriver();
    final RawConnectionConfig connectConfig = source.getConnectionConfig();
    if (connectConfig == null || driver == null) {
      return false;
    }

    final List<StatelessJdbcUrlParser> parsers = driver.getJDBCUrlParsers();

    // Whatever the parser stores in the fresh Ref is discarded. Only the host and port pair
    // matters, and both parts must be non-null.
    Pair<String, String> hostPort = JdbcUrlParserUtil.extractHostPort(parsers, connectConfig.getUrl(), Ref.create());
    return hostPort != null && hostPort.first != null && hostPort.second != null;
  }

  @Nullable
  private static DbDataSource getDataSource(@NotNull AnActionEvent e) {
    Collection<DbElement> selectedElements = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
    Set<DbDataSource> dataSources = ContainerUtil.newHashSet();
    // Collecting into a set counts distinct data sources. An empty selection gives zero and a
    // selection spanning two sources gives two, so both return null.
    selectedElements.forEach(element -> dataSources.add(element.getDataSource()));

    return dataSources.size() == 1 ? ContainerUtil.getFirstItem(dataSources) : null;
  }
}
