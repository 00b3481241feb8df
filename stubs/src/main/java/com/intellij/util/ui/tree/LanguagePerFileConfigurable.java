// Host stand-in: a settings page that maps files and folders to values in a file tree table: reset() shows the
// mappings, the value cell's editor offers the selectable available values, apply() stores the table's values.
package com.intellij.util.ui.tree;

import com.intellij.lang.PerFileMappings;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

public abstract class LanguagePerFileConfigurable<T> implements Configurable {
  protected final Project myProject;
  private final PerFileMappings<T> myMappings;
  private final String myCaption;
  private final String myTreeTableTitle;
  private AbstractFileTreeTable<T> myTreeView;

  protected LanguagePerFileConfigurable(@NotNull Project project, @NotNull Class<T> valueClass, @NotNull PerFileMappings<T> mappings,
                                        @NotNull String caption, @NotNull String treeTableTitle, @NotNull String overrideQuestion,
                                        @NotNull String overrideTitle) {
    myProject = project;
    myMappings = mappings;
    myCaption = caption;
    myTreeTableTitle = treeTableTitle;
  }

  @Override
  public JComponent createComponent() {
    myTreeView = new AbstractFileTreeTable<>(myProject, myTreeTableTitle, this::visualize);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel(myCaption), BorderLayout.NORTH);
    panel.add(new JScrollPane(myTreeView), BorderLayout.CENTER);
    return panel;
  }

  @NotNull
  public AbstractFileTreeTable<T> getTreeView() {
    return myTreeView;
  }

  /** The values the value cell's editor offers for a file. */
  @NotNull
  public List<T> getOfferedValues(@NotNull VirtualFile file) {
    List<T> result = new ArrayList<>();
    for (T value : myMappings.getAvailableValues(file)) {
      if (myMappings.isSelectable(value)) result.add(value);
    }
    return result;
  }

  /** The editor's choice for a file: the value stored for it is put in the table. */
  public void choose(@NotNull VirtualFile file, @NotNull T chosen) {
    myTreeView.setValueAt(myMappings.chosenToStored(file, chosen), file);
  }

  @Override
  public boolean isModified() {
    return !myTreeView.getValues().equals(myMappings.getMappings());
  }

  @Override
  public void apply() {
    myMappings.setMappings(myTreeView.getValues());
  }

  @Override
  public void reset() {
    myTreeView.reset(myMappings.getMappings());
  }

  @Override
  public void disposeUIResources() {
    myTreeView = null;
  }

  /** The text a stored value is shown as. */
  protected abstract String visualize(@NotNull T value);
}
