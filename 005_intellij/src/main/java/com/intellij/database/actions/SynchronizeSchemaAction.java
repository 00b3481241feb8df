/*
 * Refreshes the schema model for the selected database objects. update makes the action visible
 * only when every selected element belongs to a LocalDataSource, or when it sits in a toolbar, and
 * enables it only when every element can be connected to. actionPerformed groups the selection by
 * data source and tells every SynchronizeHandler extension that sync has started. For each data
 * source it then builds a LoaderContext with createLoaderContext that says what to load, and
 * passes it to DataSourceUiUtil.performManualSyncTask.
 */
package com.intellij.database.actions;

import com.intellij.database.SynchronizeHandler;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPackage;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Convertor;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.hash.HashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SynchronizeSchemaAction extends AnAction implements DumbAware {

  public SynchronizeSchemaAction() {
    super("Synchronize", null, PlatformIcons.SYNCHRONIZE_ICON);
  }

  @Override
  public void update(AnActionEvent e) {
    JBIterable<DbElement> selection = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY)).filter(DbElement.class);
    // An empty selection leaves both flags false, so the action can appear in a toolbar but stays
    // disabled.
    boolean enabled = !selection.isEmpty();
    boolean visible = enabled;
    for (DbElement o : selection) {
      Object delegate = o.getDataSource().getDelegate();
      visible &= delegate instanceof LocalDataSource;
      enabled &= DbImplUtil.canConnectTo(o);
    }
    e.getPresentation().setVisible(visible || ActionPlaces.isToolbarPlace(e.getPlace()));
    e.getPresentation().setEnabled(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    JBIterable<DbElement> selection = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY)).filter(DbElement.class);
    // Builds a map from each data source to the set of its selected elements.
    Map<DbDataSource, Set<DbElement>> map = ContainerUtil.classify(selection.iterator(), new Convertor<DbElement, DbDataSource>() {
      @Override
      public DbDataSource convert(DbElement o) {return o.getDataSource();}
    });
    Set<DbDataSource> dataSourceElements = new HashSet<>();
    dataSourceElements.addAll(map.keySet());

    Project project = e.getProject();
    if (project != null) {
      for (SynchronizeHandler handler : SynchronizeHandler.EP_NAME.getExtensions()) {
        handler.synchronizationStarted(project, dataSourceElements);
      }
    }

    for (DbDataSource element : dataSourceElements) {
      Set<DbElement> elements = map.get(element);
      // a selected data source covers all of its other selected objects
      if (elements.contains(element) && elements.size() > 1) {
        // For example, {ds, tableA} becomes {ds}. createLoaderContext then sees a single
        // data-source entry and loads everything.
        elements.retainAll(Collections.singletonList(element));
      }
      refresh(element, elements);
    }
  }

  private static void refresh(DbDataSource element, Collection<DbElement> selection) {
    Object delegate = element.getDelegate();
    // Data sources whose delegate is not a LocalDataSource are skipped without notice.
    if (!(delegate instanceof LocalDataSource)) return;

    LocalDataSource dataSource = (LocalDataSource)delegate;
    LoaderContext context = createLoaderContext(element, selection, dataSource);
    DataSourceUiUtil.performManualSyncTask(element.getProject(), context);
  }

  static LoaderContext createLoaderContext(@NotNull DbDataSource dataSourceElement,
                                           @NotNull Collection<? extends DbElement> selection,
                                           @NotNull LocalDataSource dataSource) {
    LoaderContext context = new LoaderContext(dataSource);
    // Selecting the data source itself asks for every schema and every entity.
    boolean loadEverything = selection.contains(dataSourceElement);
    if (loadEverything) {
      context.includeAllSchemas().includeAllEntities();
    }
    // The loop runs when other elements sit beside the data source, or when the data source is not
    // selected.
    if (selection.size() > 1 || !loadEverything) {
      for (DbElement o : selection) {
        // The data source itself, already covered above, is skipped, as are elements that belong
        // to a different data source.
        if (o == dataSourceElement || o.getDataSource() != dataSourceElement) continue;
        DbElement parent = o.getDbParent();
        // An element under a table, such as a column, causes its whole parent table to be
        // reloaded.
        if (parent instanceof DbTable) {
          context.include(parent);
        }
        else if (o instanceof DbPackage) {
          // For a package, its parent is included along with procedures.
          context.include(parent).includeProcedures();
        }
        else if (o instanceof DasNamespace) {
          // A schema or other namespace is included together with all of its entities.
          context.include(o).includeAllEntities();
        }
        else {
          context.include(o);
        }
      }
    }
    return context;
  }
}
