// Host stand-in: shows a settings page; without a display the page is made, reset, and the advance runs.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil ourInstance = new ShowSettingsUtil();

  @NotNull
  public static ShowSettingsUtil getInstance() {
    return ourInstance;
  }

  /**
   * Stands for the user of the settings dialogs while there is no display: it is handed each page after its reset
   * and answers whether OK is pressed. Unset, the dialog is closed without applying. Only tests set it.
   */
  public static volatile java.util.function.Predicate<Configurable> ourHeadlessUser;

  /** Shows the page in a dialog; true when OK was pressed and the page applied. */
  public boolean editConfigurable(@Nullable Project project, @NotNull Configurable configurable) {
    javax.swing.JComponent component = configurable.createComponent();
    configurable.reset();
    try {
      boolean ok;
      if (java.awt.GraphicsEnvironment.isHeadless()) {
        java.util.function.Predicate<Configurable> user = ourHeadlessUser;
        ok = user != null && user.test(configurable);
      }
      else {
        ok = javax.swing.JOptionPane.showConfirmDialog(null, component, configurable.getDisplayName(),
                                                      javax.swing.JOptionPane.OK_CANCEL_OPTION) == javax.swing.JOptionPane.OK_OPTION;
      }
      if (ok) configurable.apply();
      return ok;
    }
    catch (ConfigurationException e) {
      throw new IllegalStateException(e);
    }
    finally {
      configurable.disposeUIResources();
    }
  }

  /** Shows the project's settings page of the display name (extension point projectConfigurable), if there is one. */
  public void showSettingsDialog(@NotNull Project project, @NotNull String nameToSelect) {
    for (Configurable configurable : com.intellij.ide.plugins.PluginRegistry.getInstance().<Configurable>getExtensions("com.intellij.projectConfigurable", project)) {
      if (nameToSelect.equals(configurable.getDisplayName())) {
        editConfigurable(project, configurable);
        return;
      }
    }
  }

  /** Makes the page's component, resets it and runs the advance; false: nothing was applied. */
  public boolean editConfigurable(@Nullable Project project, @NotNull Configurable configurable, @Nullable Runnable advancedInitialization) {
    configurable.createComponent();
    configurable.reset();
    if (advancedInitialization != null) advancedInitialization.run();
    configurable.disposeUIResources();
    return false;
  }
}
