// Host stand-in: a field showing environment variables as NAME=value;… (the host adds a button to edit them).
package com.intellij.execution.configuration;

import org.jetbrains.annotations.NotNull;

import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;

public class EnvironmentVariablesTextFieldWithBrowseButton extends JPanel {
  private final JTextField myField = new JTextField();
  private boolean myPassParentEnvs = true;

  public EnvironmentVariablesTextFieldWithBrowseButton() {
    super(new BorderLayout());
    add(myField, BorderLayout.CENTER);
  }

  @NotNull
  public EnvironmentVariablesData getData() {
    Map<String, String> envs = new LinkedHashMap<>();
    for (String pair : myField.getText().split(";")) {
      int eq = pair.indexOf('=');
      if (eq > 0) envs.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
    }
    return EnvironmentVariablesData.create(envs, myPassParentEnvs);
  }

  public void setData(@NotNull EnvironmentVariablesData data) {
    StringBuilder text = new StringBuilder();
    for (Map.Entry<String, String> entry : data.getEnvs().entrySet()) {
      if (text.length() > 0) text.append(';');
      text.append(entry.getKey()).append('=').append(entry.getValue());
    }
    myField.setText(text.toString());
    myPassParentEnvs = data.isPassParentEnvs();
  }
}
