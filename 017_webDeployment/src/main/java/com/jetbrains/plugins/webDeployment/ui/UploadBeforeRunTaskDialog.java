/*
 * Edits an UploadBeforeRunTask. The constructor loads the servers into a combo box, selects the
 * task's current server and shows the task's roots one per line. On OK, the chosen server's id and
 * name and the trimmed, non-blank lines are written into the task before the dialog closes.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.UploadBeforeRunTask;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Chooses the server and the local roots of the upload before a run; OK writes them into the task.
 */
public class UploadBeforeRunTaskDialog extends DialogWrapper {
  private final UploadBeforeRunTask myTask;
  /**
   * A copy whose order matches the combo items, so the combo's selected index picks the server.
   */
  private final List<WebServerConfig> myServers;
  private final JComboBox<String> myServerCombo = new JComboBox<>();
  private final JTextArea myRootsArea = new JTextArea(5, 40);

  public UploadBeforeRunTaskDialog(@NotNull Project project, @NotNull UploadBeforeRunTask task) {
    super(project, true);
    myTask = task;
    myServers = new ArrayList<>(WebServersConfigManager.getInstance(project).getServers(true));
    for (WebServerConfig server : myServers) {
      myServerCombo.addItem(server.getName());
      // When no id matches, the combo keeps its default of the first added server; if several
      // matched, the last one would stay selected.
      if (server.getId().equals(task.getServerId())) myServerCombo.setSelectedIndex(myServerCombo.getItemCount() - 1);
    }
    myRootsArea.setText(StringUtil.join(task.getRoots(), "\n"));
    setTitle(WDBundle.message("upload.before.run.dialog.title"));
    init();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(myServerCombo, BorderLayout.NORTH);
    panel.add(new JScrollPane(myRootsArea), BorderLayout.CENTER);
    return panel;
  }

  @Override
  protected void doOKAction() {
    int index = myServerCombo.getSelectedIndex();
    // With an empty server list the index is -1, and the task keeps its previous server.
    if (index >= 0) {
      myTask.setServerId(myServers.get(index).getId());
      myTask.setServerName(myServers.get(index).getName());
    }
    List<String> roots = new ArrayList<>();
    // Example: the text "web", a blank line, then " api " gives the roots [web, api]; blank lines
    // are dropped and the other lines trimmed.
    for (String line : StringUtil.splitByLines(myRootsArea.getText())) {
      if (!line.trim().isEmpty()) roots.add(line.trim());
    }
    myTask.setRoots(roots);
    // Closes the dialog, after the task has been updated.
    super.doOKAction();
  }
}
