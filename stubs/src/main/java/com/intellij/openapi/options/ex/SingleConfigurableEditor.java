// Host stand-in: a dialog that shows one settings page.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class SingleConfigurableEditor extends DialogWrapper {
  private final Configurable myConfigurable;

  public SingleConfigurableEditor(@Nullable Project project, @NotNull Configurable configurable) {
    super(project);
    myConfigurable = configurable;
    setTitle(configurable.getDisplayName());
    init();
  }

  @NotNull
  public Configurable getConfigurable() {
    return myConfigurable;
  }

  /**
   * This only makes the page, while the platform's dialog also resets it and applies it on OK.
   */
  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return myConfigurable.createComponent();
  }
}
