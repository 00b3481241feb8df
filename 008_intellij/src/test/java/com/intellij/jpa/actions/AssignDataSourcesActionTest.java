/*
 * Runs the AssignDataSources action from the action manager on a persistence facet built by
 * QueryConsoleFixture, with the settings dialog answered by a headless callback. The static
 * ShowSettingsUtil.ourHeadlessUser receives the page, reads the offered data sources and the red
 * cell, edits the first row and reads the page's data context. After the action returns, the test
 * compares what was collected and what the facet stores. Because the hook is static, noUser clears
 * it after each test. The second test checks that the action is hidden when the event carries no
 * facet.
 */
package com.intellij.jpa.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.dataSource.DataSourceManagerEx;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.ide.DataManager;
import com.intellij.jpa.engine.QueryConsoleFixture;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.UnitSettingMapConfigurable;
import com.intellij.ui.JBColor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import java.awt.Component;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Assigning data sources: the page offers the project's data sources, shows a lost one in red, and stores the choice. */
class AssignDataSourcesActionTest {
  @TempDir Path myDir;

  @AfterEach
  void noUser() {
    // The field is static, so if it were not cleared, a later test's dialog would reach this
    // test's callback.
    ShowSettingsUtil.ourHeadlessUser = null;
  }

  @Test
  void theChosenDataSourceIsStoredOnTheFacet() {
    QueryConsoleFixture.TestFacet facet = QueryConsoleFixture.facet(myDir, "shop", "audit");
    Project project = facet.getModule().getProject();
    LocalDataSource h2 = new LocalDataSource("h2", "org.h2.Driver", "jdbc:h2:mem:shop", "sa", null);
    DataSourceManagerEx.getInstanceEx(project).addDataSource(h2);
    PersistencePackage shop = facet.getPersistenceUnits().get(0);
    PersistencePackage audit = facet.getPersistenceUnits().get(1);
    // audit points at an id that no data source has, so its row renders red; only row 0 is edited,
    // so this id stays.
    facet.setDataSourceId(audit, "a data source that is gone");
    List<Object> offered = new ArrayList<>();
    List<Object> seen = new ArrayList<>();
    ShowSettingsUtil.ourHeadlessUser = page -> {
      // The page's first child is a scroll pane whose view is the unit table; column 1 holds each
      // unit's data source.
      JTable table = (JTable)((JScrollPane)((UnitSettingMapConfigurable<?, ?>)page).getComponent().getComponent(0)).getViewport().getView();
      JComboBox<?> editor = (JComboBox<?>)((DefaultCellEditor)table.getColumnModel().getColumn(1).getCellEditor()).getComponent();
      // The expected items are null first, then h2, the one data source in the project.
      for (int i = 0; i < editor.getItemCount(); i++) offered.add(editor.getItemAt(i));
      // Renders row 1 (audit) in column 1 to check its colour.
      Component lost = table.getCellRenderer(1, 1).getTableCellRendererComponent(table, table.getValueAt(1, 1), false, false, 1, 1);
      assertEquals(JBColor.RED, lost.getForeground());
      // Picks h2 for row 0 (shop) and selects that row, so that the data context reports the
      // chosen source.
      table.setValueAt(editor.getItemAt(1), 0, 1);
      table.setRowSelectionInterval(0, 0);
      DataContext context = DataManager.getInstance().getDataContext(((UnitSettingMapConfigurable<?, ?>)page).getComponent());
      seen.add(context.getData(CommonDataKeys.PSI_ELEMENT.getName()));
      seen.add(context.getData(DatabaseDataKeys.DB_PSI_FACADE.getName()));
      // The callback answers true, and the assertions after actionPerformed expect shop's new id
      // to be stored.
      return true;
    };

    AnAction action = ActionManager.getInstance().getAction("AssignDataSources");
    // The data context answers only the PERSISTENCE_FACET key, with the facet, and gives null for
    // every other key.
    AnActionEvent event = new AnActionEvent(null, id -> PersistenceDataKeys.PERSISTENCE_FACET.is(id) ? facet : null, ActionPlaces.UNKNOWN,
                                            action.getTemplatePresentation().clone(), ActionManager.getInstance(), 0);
    // update runs before actionPerformed; the action is enabled and visible here because the facet
    // is present.
    action.update(event);
    assertTrue(event.getPresentation().isEnabledAndVisible());
    action.actionPerformed(event);

    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    // no data source (null) first, then the project's
    assertEquals(java.util.Arrays.asList(null, facade.findDataSource(h2.getUniqueId())), offered);
    assertEquals(List.of(facade.findDataSource(h2.getUniqueId()), facade), seen);
    assertEquals(h2.getUniqueId(), facet.getDataSourceId(shop));
    assertEquals("a data source that is gone", facet.getDataSourceId(audit));
  }

  @Test
  void withoutAPersistenceFacetTheActionIsHidden() {
    AnAction action = ActionManager.getInstance().getAction("AssignDataSources");
    // Every key gives null, so the action sees no facet.
    AnActionEvent event = new AnActionEvent(null, id -> null, ActionPlaces.UNKNOWN, action.getTemplatePresentation().clone(),
                                            ActionManager.getInstance(), 0);
    action.update(event);
    assertFalse(event.getPresentation().isVisible());
  }
}
