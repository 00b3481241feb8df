// Host stand-in: settings editors shown as named tabs.
package com.intellij.openapi.options;

import com.intellij.openapi.util.Pair;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import java.util.ArrayList;
import java.util.List;

public class SettingsEditorGroup<T> extends SettingsEditor<T> {
  private final List<Pair<String, SettingsEditor<T>>> myEditors = new ArrayList<>();

  /**
   * Unlike the platform, which registers each added editor for disposal with the group, this stub
   * only stores it.
   */
  public void addEditor(String name, SettingsEditor<T> editor) {
    myEditors.add(Pair.create(name, editor));
  }

  @NotNull
  public List<Pair<String, SettingsEditor<T>>> getEditors() {
    return myEditors;
  }

  @Override
  protected void resetEditorFrom(@NotNull T t) {
    for (Pair<String, SettingsEditor<T>> pair : myEditors) pair.second.resetFrom(t);
  }

  @Override
  protected void applyEditorTo(@NotNull T t) throws ConfigurationException {
    for (Pair<String, SettingsEditor<T>> pair : myEditors) pair.second.applyTo(t);
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    JTabbedPane tabs = new JTabbedPane();
    for (Pair<String, SettingsEditor<T>> pair : myEditors) tabs.addTab(pair.first, pair.second.getComponent());
    return tabs;
  }
}
