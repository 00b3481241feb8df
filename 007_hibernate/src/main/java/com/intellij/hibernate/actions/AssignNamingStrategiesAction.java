/*
 * Offers a settings dialog that assigns a Hibernate naming strategy to each persistence unit of a
 * Hibernate facet. update shows the action only when the event's persistence facet is a
 * HibernateFacet. actionPerformed then opens MyComponent for that facet, titled with the action's
 * own text. MyComponent reads and writes each unit's strategy through the facet, and fills its
 * value combo box through initNamingStrategiesComboBox, which lists the NamingStrategy
 * implementations found in the project.
 */
package com.intellij.hibernate.actions;

import com.intellij.hibernate.facet.HibernateFacet;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.UnitSettingMapConfigurable;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.psi.util.PsiClassUtil;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.util.PlatformIcons;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JList;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AssignNamingStrategiesAction extends AnAction {
  /**
   * Text shown for the null combo entry, which stands for no strategy set on the unit.
   */
  private static final String DEFAULT = "<default>";

  /**
   * Enabled and visible state follow the same check, so outside Hibernate facets the action
   * disappears entirely rather than showing as greyed out.
   */
  public void update(final AnActionEvent e) {
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(e.getDataContext());
    final boolean enabled = facet instanceof HibernateFacet;
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  public void actionPerformed(AnActionEvent e) {
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(e.getDataContext());
    // Guards the cast below, which needs a HibernateFacet; any other facet makes the action do
    // nothing.
    if (!(facet instanceof HibernateFacet)) return;

    ShowSettingsUtil.getInstance().editConfigurable(facet.getModule().getProject(), new MyComponent((HibernateFacet) facet, e.getPresentation().getText()));
  }

  private static void initNamingStrategiesComboBox(@NotNull final Project project, @NotNull JComboBox comboBox) {
    final GlobalSearchScope searchScope = GlobalSearchScope.allScope(project);
    final PsiClass namingStrategyClass = JavaPsiFacade.getInstance(project).findClass("org.hibernate.cfg.NamingStrategy", searchScope);
    // Without the NamingStrategy type in the project there is nothing to offer, so the combo box
    // is disabled and left without a model.
    if (namingStrategyClass == null) {
      comboBox.setEnabled(false);
      return;
    }

    final ArrayList<String> nameList = new ArrayList<>();

    // Deep search over all inheritors with anonymous classes excluded; each candidate must pass
    // PsiClassUtil.isRunnableClass, and returning true keeps the search going over every result.
    ClassInheritorsSearch.search(namingStrategyClass, searchScope, true, true, false).forEach(psiClass -> {
      if (PsiClassUtil.isRunnableClass(psiClass, false, true)) {
        //noinspection ConstantConditions
        final String name = psiClass.getQualifiedName();
        // Qualified names can repeat across search results, so each one is kept only once.
        if (!nameList.contains(name)) {
          nameList.add(name);
        }
      }
      return true;
    });

    Collections.sort(nameList);

    // The null entry is inserted after sorting so it always stays first. For example, found names
    // ["b.X", "a.Y"] become [null, "a.Y", "b.X"], shown as <default>, a.Y, b.X, and the model
    // starts with null selected.
    nameList.add(0, null);
    comboBox.setModel(new CollectionComboBoxModel(nameList, null));
    comboBox.setEditable(false);
    comboBox.setRenderer(new ListCellRendererWrapper<String>() {
      public void customize(JList list, String name, int index, boolean selected, boolean hasFocus) {
        setIcon(name == null ? null : PlatformIcons.CLASS_ICON);
        setText(name == null ? DEFAULT : name);
      }
    });
  }

  /**
   * Table editor keyed by persistence unit, holding one String per unit: the naming strategy class
   * name, or null for the default.
   */
  private static class MyComponent extends UnitSettingMapConfigurable<HibernateFacet, String> {
    private final String myTitle;

    public MyComponent(final HibernateFacet facet, final String title) {
      super(facet);
      myTitle = title;
    }

    protected void configureValueEditorCombo(final ComboBox comboBox) {
      initNamingStrategiesComboBox(myFacet.getModule().getProject(), comboBox);
    }

    @NotNull
    protected String getValueColumnName() {
      return "Naming Strategy";
    }

    /**
     * Leaves the per-value rendering of the combo box unchanged.
     */
    protected void customizeValueRenderer(final ComboBox renderer, final String value) {
    }

    @Nullable
    protected String getSettingValue(PersistencePackage unit) {
      return myFacet.getNamingStrategy(unit);
    }

    protected void setSettingValue(PersistencePackage unit, String value) {
      myFacet.setNamingStrategy(unit, value);
    }

    @Nls
    public String getDisplayName() {
      return myTitle;
    }

    @Nullable
    public String getHelpTopic() {
      return null;
    }

  }
}
