package com.intellij.database.dump.dbdump;

import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;

import org.jetbrains.annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks how to dump: the path to the dump program, the output file and the program's arguments (which the switches
 * below them change). OK checks the program and keeps the answers in the dump manager.
 */
public class DumpDialog extends DialogWrapper {
  private final DumpManager myManager;
  private final DumpConfiguration myConfiguration;
  private final JTextField myExecutable;
  private final JTextField myOutputFile;
  private final JTextField myArguments;

  public DumpDialog(@NotNull DbDataSource dataSource, @NotNull Project project, @NotNull DumpManager manager, @NotNull DumpConfiguration configuration) {
    super(project);
    myManager = manager;
    myConfiguration = configuration;
    myExecutable = new JTextField(manager.getExecutable(), 40);
    myOutputFile = new JTextField(manager.getOutputFile(), 40);
    myArguments = new JTextField(manager.getArguments(), 40);
    setTitle("Dump " + dataSource.getName() + " with " + configuration.getName());
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel fields = new JPanel(new GridLayout(0, 2));
    fields.add(new JLabel("Path to " + myConfiguration.getName() + ":"));
    fields.add(myExecutable);
    fields.add(new JLabel("Output file:"));
    fields.add(myOutputFile);
    fields.add(new JLabel("Arguments:"));
    fields.add(myArguments);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(fields, BorderLayout.NORTH);
    panel.add(myConfiguration.getDecorator().decorate(this::optionChanged), BorderLayout.CENTER);
    return panel;
  }

  private void optionChanged(@NotNull String option, boolean on) {
    List<String> words = new ArrayList<>();
    for (DumpCommandLineLexeme lexeme : DumpCommandLineLexeme.lex(myArguments.getText())) {
      if (!lexeme.text.equals(option)) words.add(lexeme.text);
    }
    if (on) words.add(0, option);
    myArguments.setText(DumpCommandLineLexeme.join(words));
  }

  @Override
  protected void doOKAction() {
    String problem = myConfiguration.getValidator().validate(myExecutable.getText().trim(), myOutputFile.getText().trim());
    if (problem != null) {
      Messages.showErrorDialog(getProject(), problem, getTitle());
      return;
    }
    myManager.setExecutable(myExecutable.getText().trim());
    myManager.setOutputFile(myOutputFile.getText().trim());
    myManager.setArguments(myConfiguration.sanitizeArguments(myManager.getElements(), myArguments.getText()));
    super.doOKAction();
  }
}
