// Host stand-in: a list of items on the left and, on the right, what the selected item shows: another such panel for
// an item with children (one column further), else the item's own component, else the default component.
package com.intellij.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import java.awt.BorderLayout;
import java.util.List;

public abstract class FinderRecursivePanel<T> extends JPanel implements DataProvider, Disposable {
  private final Project myProject;
  private final FinderRecursivePanel<?> myParent;
  private final DefaultListModel<T> myModel = new DefaultListModel<>();
  private final JList<T> myList = new JList<>(myModel);
  private final JPanel myRightPanel = new JPanel(new BorderLayout());
  private JComponent myRightComponent;

  protected FinderRecursivePanel(@NotNull FinderRecursivePanel<?> parent) {
    this(parent.getProject(), parent);
  }

  protected FinderRecursivePanel(@NotNull Project project, @Nullable FinderRecursivePanel<?> parent) {
    super(new BorderLayout());
    myProject = project;
    myParent = parent;
    myList.setCellRenderer((ListCellRenderer<T>)(list, value, index, selected, hasFocus) -> {
      SimpleColoredComponent component = new SimpleColoredComponent();
      doCustomizeCellRenderer(component, list, value, index, selected, hasFocus);
      return component;
    });
    myList.addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting()) updateRightComponent();
    });
    add(new JScrollPane(myList), BorderLayout.WEST);
    add(myRightPanel, BorderLayout.CENTER);
  }

  /** Fills the list; called once the panel is made (the parent does it for the panels it opens). */
  public void initPanel() {
    updatePanel();
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @Nullable
  public FinderRecursivePanel<?> getParentPanel() {
    return myParent;
  }

  @NotNull
  protected abstract List<T> getListItems();

  @NotNull
  protected abstract String getItemText(T t);

  @Nullable
  protected Icon getItemIcon(T t) {
    return null;
  }

  protected abstract boolean hasChildren(T t);

  /** What the selected item shows on the right; null for the default component. */
  @Nullable
  protected JComponent createRightComponent(T t) {
    return null;
  }

  @Nullable
  protected JComponent createDefaultRightComponent() {
    return null;
  }

  protected void doCustomizeCellRenderer(SimpleColoredComponent comp, JList list, T value, int index, boolean selected, boolean hasFocus) {
    comp.setIcon(getItemIcon(value));
    comp.append(getItemText(value));
  }

  @Nullable
  public T getSelectedValue() {
    return myList.getSelectedValue();
  }

  public void setSelectedValue(@Nullable T value) {
    if (value == null) myList.clearSelection();
    else myList.setSelectedValue(value, true);
  }

  /** The items shown now, in order. */
  @NotNull
  public List<T> getShownItems() {
    return java.util.Collections.list(myModel.elements());
  }

  /** The component shown on the right now. */
  @Nullable
  public JComponent getRightComponent() {
    return myRightComponent;
  }

  /** Reloads the items, keeping the selected one (the item of the same text) when it is still listed. */
  public void updatePanel() {
    T selected = getSelectedValue();
    String selectedText = selected == null ? null : getItemText(selected);
    myModel.clear();
    T same = null;
    for (T item : getListItems()) {
      myModel.addElement(item);
      if (same == null && selectedText != null && selectedText.equals(getItemText(item))) same = item;
    }
    if (same != null) {
      myList.clearSelection();
      myList.setSelectedValue(same, true);
    }
    else updateRightComponent();
  }

  private void updateRightComponent() {
    if (myRightComponent instanceof Disposable) Disposer.dispose((Disposable)myRightComponent);
    T selected = getSelectedValue();
    JComponent component = selected == null ? createDefaultRightComponent() : createRightComponent(selected);
    if (component == null && selected != null) component = createDefaultRightComponent();
    if (component instanceof FinderRecursivePanel) {
      Disposer.register(this, (Disposable)component);
      ((FinderRecursivePanel<?>)component).initPanel();
    }
    myRightPanel.removeAll();
    if (component != null) myRightPanel.add(component, BorderLayout.CENTER);
    myRightComponent = component;
  }

  @Nullable
  @Override
  public Object getData(@NotNull @NonNls String dataId) {
    return myParent != null ? myParent.getData(dataId) : null;
  }

  @Override
  public void dispose() {
  }
}
