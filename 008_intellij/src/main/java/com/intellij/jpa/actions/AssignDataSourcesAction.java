/*
 * An IDE action, shown and enabled only when the data context holds a persistence facet, opens a
 * settings dialog that maps each persistence unit of that facet to a database data source. The
 * nested configurable reads each unit's stored data source id and resolves it through the
 * project's database facade. An id that no longer resolves is shown as a red placeholder entry. On
 * apply, it writes ids back to the facet, then drops cached DOM annotations and restarts
 * highlighting so results reflect the new mapping. It also registers itself as a data provider, so
 * actions inside the dialog can reach the selected data source and the facade.
 */
package com.intellij.jpa.actions;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbUIUtil;
import com.intellij.ide.DataManager;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.UnitSettingMapConfigurable;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.ui.JBColor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.xml.highlighting.DomElementAnnotationsManager;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AssignDataSourcesAction extends AnAction {

  @Override
  public void update(@NotNull AnActionEvent e) {
    // The action's visibility depends only on whether a facet can be found in the current context.
    PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(e.getDataContext());
    boolean enabled = facet != null;
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(e.getDataContext());
    if (facet == null) return;
    // Commits pending editor text to PSI, so the dialog reads the facet's units as they stand in
    // the open editors.
    PsiDocumentManager.getInstance(facet.getModule().getProject()).commitAllDocuments();
    showUnitDataSourceMappingDialog(facet);
  }

  public static void showUnitDataSourceMappingDialog(@NotNull PersistenceFacet facet) {
    // Runs the configurable in a settings dialog tied to the facet's project; apply() runs only if
    // the user confirms.
    ShowSettingsUtil.getInstance().editConfigurable(facet.getModule().getProject(), new MyComponent(facet));
  }

  private static class MyComponent extends UnitSettingMapConfigurable<PersistenceFacet, DatabaseSystem> implements DataProvider {
    private final DbPsiFacade myManager;
    // Placeholder for a unit whose configured data source id no longer resolves
    private final DatabaseSystem myMissingValue = new LocalDataSource("<missing>", null, null, null, null);

    public MyComponent(PersistenceFacet facet) {
      super(facet);
      myManager = DbPsiFacade.getInstance(myFacet.getModule().getProject());
      // Without this registration, getData below would never be asked, and actions in the table
      // would not see the selected data source.
      DataManager.registerDataProvider(getComponent(), this);
    }

    @Override
    public void apply() throws ConfigurationException {
      super.apply();
      Project project = myFacet.getModule().getProject();
      // Annotations and highlighting were computed against the old unit-to-data-source mapping, so
      // both are invalidated after the new ids are stored.
      DomElementAnnotationsManager.getInstance(project).dropAnnotationsCache();
      DaemonCodeAnalyzer.getInstance(project).restart();
    }

    protected void configureValueEditorCombo(ComboBox comboBox) {
      DbPsiFacade facade = DbPsiFacade.getInstance(myFacet.getModule().getProject());
      DbUIUtil.configureDataSourceComboBox(comboBox, facade.getDataSources(), true);
    }

    @NotNull
    protected String getValueColumnName() {
      return "Data Source";
    }

    @Override
    protected void customizeValueRenderer(ComboBox renderer, DatabaseSystem value) {
      // This is an identity comparison, so only the shared placeholder instance turns red, not
      // some other data source that happens to carry the same name.
      if (value == myMissingValue) {
        renderer.setForeground(JBColor.RED);
      }
    }

    @Nullable
    @Override
    protected DatabaseSystem getSettingValue(PersistencePackage unit) {
      String id = myFacet.getDataSourceId(unit);
      DbDataSource result = myManager.findDataSource(id);
      // For example, if the unit has no id, the lookup result is returned as is (null when nothing
      // is found). If the id is "x" but no data source has it, the placeholder is returned, so the
      // stale setting stays visible instead of looking unset.
      return result == null && id != null ? myMissingValue : result;
    }

    @Override
    protected void setSettingValue(PersistencePackage unit, DatabaseSystem value) {
      // Only a DbDataSource stores its unique id; any other value, null included, clears the
      // unit's mapping.
      myFacet.setDataSourceId(unit, value instanceof DbDataSource ? value.getUniqueId() : null);
    }

    @Nullable
    @Override
    public Object getData(@NonNls String dataId) {
      // A PSI element is supplied only when the selected row holds a DbDataSource; otherwise
      // tryCast yields null.
      if (CommonDataKeys.PSI_ELEMENT.is(dataId)) {
        DatabaseSystem value = getSelectedValue();
        return ObjectUtils.tryCast(value, DbDataSource.class);
      }
      else if (DatabaseDataKeys.DB_PSI_FACADE.is(dataId)) {
        return myManager;
      }
      return null;
    }

    @Nls
    public String getDisplayName() {
      return JpaHighlightingMessages.message("fix.edit.unit.datasource.name");
    }

    @Nullable
    public String getHelpTopic() {
      return null;
    }
  }
}
