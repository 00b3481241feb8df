/*
 * Builds a facet over library sources with two session factories, shop and audit, and plays the
 * settings page's user through ShowSettingsUtil's headless hook. The hook records the strategies
 * the table's combo box offers and the rows it shows, then edits both rows. The first test runs
 * the action and checks those records and what the facet stores afterwards. The second checks that
 * the action is hidden when the data context holds no facet.
 */
package com.intellij.hibernate.actions;

import com.intellij.hibernate.engine.HibernateProjectFixture;
import com.intellij.hibernate.facet.HibernateFacet;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.UnitSettingMapConfigurable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Assigning naming strategies: the page offers the strategies of the module's classes, the choice goes to the facet. */
class AssignNamingStrategiesActionTest {
  /**
   * One interface, two concrete classes and one abstract class; only the two concrete ones are
   * expected among the offered items.
   */
  private static final Map<String, String> LIBRARY = Map.of(
    "org.hibernate.cfg.NamingStrategy", "package org.hibernate.cfg; public interface NamingStrategy {}",
    "org.hibernate.cfg.ImprovedNamingStrategy", "package org.hibernate.cfg; public class ImprovedNamingStrategy implements NamingStrategy {}",
    "org.hibernate.cfg.DefaultNamingStrategy", "package org.hibernate.cfg; public class DefaultNamingStrategy extends ImprovedNamingStrategy {}",
    "org.hibernate.cfg.BaseNamingStrategy", "package org.hibernate.cfg; public abstract class BaseNamingStrategy implements NamingStrategy {}");

  @TempDir Path myDir;

  @AfterEach
  void noUser() {
    // The hook is static, so it is cleared after each test to keep it from answering later pages.
    ShowSettingsUtil.ourHeadlessUser = null;
  }

  @Test
  void theChosenStrategyIsStoredOnTheFacet() throws Exception {
    HibernateFacet facet = HibernateProjectFixture.facet(myDir, LIBRARY, "shop", "audit");
    PersistencePackage audit = facet.getPersistenceUnits().get(1);
    // Set beforehand, so the page must show audit's stored value.
    facet.setNamingStrategy(audit, "org.hibernate.cfg.DefaultNamingStrategy");
    List<Object> offered = new ArrayList<>();
    List<Object> shown = new ArrayList<>();
    ShowSettingsUtil.ourHeadlessUser = page -> {
      // The page's first child is a scroll pane whose viewport holds the table of units and their
      // values.
      JTable table = (JTable)((JScrollPane)((UnitSettingMapConfigurable<?, ?>)page).getComponent().getComponent(0)).getViewport().getView();
      JComboBox<?> editor = (JComboBox<?>)((DefaultCellEditor)table.getColumnModel().getColumn(1).getCellEditor()).getComponent();
      for (int i = 0; i < editor.getItemCount(); i++) offered.add(editor.getItemAt(i));
      // Recorded before the edits below, as unit=value.
      for (int row = 0; row < table.getRowCount(); row++) shown.add(table.getValueAt(row, 0) + "=" + table.getValueAt(row, 1));
      // Row 0 gets a strategy and row 1 is set back to the default; the facet's values are checked
      // after the action returns.
      table.setValueAt("org.hibernate.cfg.ImprovedNamingStrategy", 0, 1);
      table.setValueAt(null, 1, 1);
      return true;
    };

    AnActionEvent event = event(facet);
    AnAction action = ActionManager.getInstance().getAction("AssignNamingStrategies");
    // update runs first; with a facet in the context the action must be enabled and visible.
    action.update(event);
    assertTrue(event.getPresentation().isEnabledAndVisible());
    action.actionPerformed(event);

    // the instantiable strategies, sorted, after the default (null)
    assertEquals(java.util.Arrays.asList(null, "org.hibernate.cfg.DefaultNamingStrategy", "org.hibernate.cfg.ImprovedNamingStrategy"), offered);
    assertEquals(List.of("shop=null", "audit=org.hibernate.cfg.DefaultNamingStrategy"), shown);
    assertEquals("org.hibernate.cfg.ImprovedNamingStrategy", facet.getNamingStrategy(facet.getPersistenceUnits().get(0)));
    assertNull(facet.getNamingStrategy(audit));
  }

  @Test
  void withoutAMappingFacetTheActionIsHidden() {
    AnActionEvent event = event(null);
    ActionManager.getInstance().getAction("AssignNamingStrategies").update(event);
    assertFalse(event.getPresentation().isVisible());
  }

  private static AnActionEvent event(Object facet) {
    AnAction action = ActionManager.getInstance().getAction("AssignNamingStrategies");
    // The data context answers only the facet key, and the presentation is a clone so update does
    // not change the template.
    return new AnActionEvent(null, id -> PersistenceDataKeys.PERSISTENCE_FACET.is(id) ? facet : null, ActionPlaces.UNKNOWN,
                             action.getTemplatePresentation().clone(), ActionManager.getInstance(), 0);
  }
}
