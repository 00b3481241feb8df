// Host stand-in: an editor of settings of type T (a Swing component filled from and applied to T).
package com.intellij.openapi.options;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public abstract class SettingsEditor<Settings> implements Disposable {
  private JComponent myComponent;
  private final com.intellij.openapi.util.Factory<Settings> mySettingsFactory;

  public SettingsEditor() {
    this(null);
  }

  /** settingsFactory makes a fresh settings object of the kind this editor edits. */
  public SettingsEditor(com.intellij.openapi.util.Factory<Settings> settingsFactory) {
    mySettingsFactory = settingsFactory;
  }

  public com.intellij.openapi.util.Factory<Settings> getFactory() {
    return mySettingsFactory;
  }

  protected abstract void resetEditorFrom(@NotNull Settings s);

  protected abstract void applyEditorTo(@NotNull Settings s) throws ConfigurationException;

  @NotNull
  protected abstract JComponent createEditor();

  protected void disposeEditor() {
  }

  @NotNull
  public final JComponent getComponent() {
    if (myComponent == null) myComponent = createEditor();
    return myComponent;
  }

  public final void resetFrom(@NotNull Settings s) {
    getComponent();
    resetEditorFrom(s);
  }

  public final void applyTo(@NotNull Settings s) throws ConfigurationException {
    getComponent();
    applyEditorTo(s);
  }

  @Override
  public final void dispose() {
    disposeEditor();
  }
}
