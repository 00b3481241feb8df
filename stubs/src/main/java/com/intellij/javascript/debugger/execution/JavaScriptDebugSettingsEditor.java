// Host stand-in: the editor of a "JavaScript Debug" configuration (its URL), and which browsers can be debugged.
package com.intellij.javascript.debugger.execution;

import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.ide.browsers.WebBrowser;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Edits only the URL; the real editor also sets the browser and the URL mappings.
 */
public class JavaScriptDebugSettingsEditor extends SettingsEditor<JavaScriptDebugConfiguration> {
  public static final Condition<WebBrowser> BROWSER_CONDITION = browser -> browser.getFamily() == BrowserFamily.CHROME;

  private final JTextField myUrlField = new JTextField();

  @Override
  protected void resetEditorFrom(@NotNull JavaScriptDebugConfiguration configuration) {
    myUrlField.setText(configuration.getUri());
  }

  @Override
  protected void applyEditorTo(@NotNull JavaScriptDebugConfiguration configuration) {
    configuration.setUri(myUrlField.getText());
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return myUrlField;
  }
}
