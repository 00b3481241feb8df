/*
 * Lets the user pick one colour in a Swing colour chooser, which starts at the first element's
 * current colour or at white. On OK the chosen colour is written to every element. Then the
 * storage of each distinct local data source behind those elements is saved once. The dialog
 * closes only after that saving.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DataSourceManagerEx;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import org.jetbrains.annotations.NotNull;

import java.awt.Color;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JColorChooser;
import javax.swing.JComponent;

/**
 * Chooses the colour of database elements; OK assigns it to each of them and keeps it with their data sources.
 */
public class AssignColorDialog extends DialogWrapper {
  private final List<DbElement> myElements;
  private final JColorChooser myChooser;

  public AssignColorDialog(@NotNull Project project, @NotNull List<DbElement> elements) {
    super(project);
    myElements = elements;
    // An empty element list and a first element with no colour both fall back to white.
    Color current = elements.isEmpty() ? null : DbPresentation.getColor(elements.get(0));
    myChooser = new JColorChooser(current != null ? current : Color.WHITE);
    setTitle("Color Settings");
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return myChooser;
  }

  @Override
  protected void doOKAction() {
    // The set makes each local data source save once, in first-seen order, however many chosen
    // elements share it. For example, three columns of one table give one save.
    Set<LocalDataSource> changed = new LinkedHashSet<>();
    for (DbElement element : myElements) {
      DbPresentation.setColor(element, myChooser.getColor());
      // Every element gets the colour, but only a data source whose delegate is a LocalDataSource
      // is queued for saving.
      if (element.getDataSource().getDelegate() instanceof LocalDataSource) changed.add((LocalDataSource)element.getDataSource().getDelegate());
    }
    Project project = getProject();
    // Without a project the colours are still set on the elements, but no storage is saved.
    if (project != null) {
      for (LocalDataSource dataSource : changed) DataSourceManagerEx.getStorage(project, dataSource).save();
    }
    // The dialog is closed only after the colours are set and the storages saved.
    super.doOKAction();
  }
}
