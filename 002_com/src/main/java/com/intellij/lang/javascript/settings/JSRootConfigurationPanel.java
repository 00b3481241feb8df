package com.intellij.lang.javascript.settings;

import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.flow.FlowSettings;
import com.intellij.lang.javascript.flow.FlowSettingsManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.FormBuilder;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSRootConfigurationPanel {
  JPanel myMainPanel;
  JComboBox myJSLanguageVersion;
  private JPanel myBrowsersInfo;
  private JBCheckBox myPreferStrict;
  private JBCheckBox myOnlyTypeBasedCompletion;
  private JPanel myFlowSettings;
  private EnumMap<BrowserFamily, JLabel> myBrowsersLabels = null;
  private JLabel myES6Label;
  private JCheckBox myFlowResolveCheckBox;
  private TextFieldWithHistoryWithBrowseButton myFlowExecutableCombobox;
  private Project myProject;

  public JPanel getPanel() {
    return myMainPanel;
  }

  public JSRootConfigurationPanel(@NotNull Project project) {
    myProject = project;
    $$$setupUI$$$();
  }

  @NotNull
  public JSLanguageLevel getLanguageLevel() {
    return (JSLanguageLevel)myJSLanguageVersion.getModel().getSelectedItem();
  }

  private void createUIComponents() {
    myJSLanguageVersion = new ComboBox(new JSLanguageVersionModel());
    myJSLanguageVersion.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        final ComboBoxModel model = ((JComboBox)e.getSource()).getModel();

        if (model instanceof JSLanguageVersionModel) {
          JSLanguageVersionModel jsModel = (JSLanguageVersionModel)model;
          JSLanguageLevel level = (JSLanguageLevel)jsModel.getSelectedItem();
          boolean isFlow = (level == JSLanguageLevel.FLOW);
          myFlowSettings.setVisible(isFlow);
          updateBrowsersInfo(level);
        }
      }
    });
    myBrowsersInfo = new JPanel();
    myES6Label = new JLabel(JSBundle.message("js.language.version.not.supported.by.browsers"));
    myBrowsersInfo.add(myES6Label);

    if (myBrowsersLabels == null) {
      myBrowsersLabels = new EnumMap<BrowserFamily, JLabel>(BrowserFamily.class);
      for (BrowserFamily browser : BrowserFamily.values()) {
        JLabel browserInfo = new JLabel("...", browser.getIcon(), SwingConstants.LEFT);
        browserInfo.setToolTipText(browser.getName());

        myBrowsersInfo.add(browserInfo, browser == BrowserFamily.FIREFOX ? 0 : -1);
        myBrowsersLabels.put(browser, browserInfo);
      }
    }
    myFlowSettings = new JPanel(new GridBagLayout());
    myFlowExecutableCombobox = FlowSettingsManager.createFlowExecutable(myProject);
    myFlowResolveCheckBox = FlowSettingsManager.createFlowCheckBox();
    myFlowResolveCheckBox.setEnabled(true);

    final JPanel flowPanel = FormBuilder.createFormBuilder()
      .addLabeledComponent("&Flow executable:", myFlowExecutableCombobox)
      .addComponent(myFlowResolveCheckBox)
      .getPanel();

    myFlowSettings.setVisible(false);
    myFlowSettings.add(flowPanel, new GridBagConstraints(
      0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  public void setLanguageLevel(JSLanguageLevel level) {
    myJSLanguageVersion.getModel().setSelectedItem(level);
    updateBrowsersInfo(level);
  }

  public void setPreferStrict(boolean preferStrict) {
    myPreferStrict.setSelected(preferStrict);
  }

  public boolean isPreferStrict() {
    return myPreferStrict.isSelected();
  }

  public void setOnlyTypeBasedCompletion(boolean selected) {
    myOnlyTypeBasedCompletion.setSelected(selected);
  }

  public boolean getOnlyTypeBasedCompletion() {
    return myOnlyTypeBasedCompletion.isSelected();
  }

  private void updateBrowsersInfo(@Nullable JSLanguageLevel level) {
    EnumMap<BrowserFamily, String> supportedBrowsers =
      level == null ? new EnumMap<BrowserFamily, String>(BrowserFamily.class) : getSupportedBrowsers(level);
    for (BrowserFamily browser : myBrowsersLabels.keySet()) {
      String versions = supportedBrowsers.get(browser);
      if (versions == null) {
        myBrowsersLabels.get(browser).setVisible(false);
      }
      else {
        myBrowsersLabels.get(browser).setVisible(true);
        myBrowsersLabels.get(browser).setText(versions);
      }
    }
    myES6Label.setVisible(level == JSLanguageLevel.ES6);
  }

  private static EnumMap<BrowserFamily, String> getSupportedBrowsers(JSLanguageLevel level) {
    EnumMap<BrowserFamily, String> result = new EnumMap<BrowserFamily, String>(BrowserFamily.class);

    switch (level) {
      case JS_1_5:
        result.put(BrowserFamily.EXPLORER, "5.5+");
        result.put(BrowserFamily.CHROME, "1.0+");
        result.put(BrowserFamily.FIREFOX, "1.0+");
        result.put(BrowserFamily.OPERA, "6.0+");
        result.put(BrowserFamily.SAFARI, "3.0+");

        break;
      case ES5:
        result.put(BrowserFamily.EXPLORER, "9.0+");
        result.put(BrowserFamily.CHROME, "13.0+");
        result.put(BrowserFamily.FIREFOX, "4.0+");
        result.put(BrowserFamily.OPERA, "11.6+");
        result.put(BrowserFamily.SAFARI, "5.1+");

        break;
      case JS_1_6:
        result.put(BrowserFamily.FIREFOX, "1.5+");
        break;
      case JS_1_7:
        result.put(BrowserFamily.FIREFOX, "2.0+");
        break;
      case JS_1_8:
        result.put(BrowserFamily.FIREFOX, "3.0+");
        break;
      case JS_1_8_5:
        result.put(BrowserFamily.FIREFOX, "4.0+");
        break;
      case ES6:
      case JSX:
      case NASHORN:
      case FLOW:
        break;
      default:
        assert false : "Not all possible dialects listed for supported browser versions";
    }
    return result;
  }

  public JCheckBox getFlowResolveCheckBox() {
    return myFlowResolveCheckBox;
  }

  public FlowSettings getFlowSettings() {
    return new FlowSettings.Builder().setFlowExecutablePath(myFlowExecutableCombobox.getText())
      .setFlowResolveEnable(myFlowResolveCheckBox.isSelected())
      .build();
  }

  public void setFlowSettings(@NotNull final FlowSettings settings) {
    myFlowExecutableCombobox.setTextAndAddToHistory(FileUtil.toSystemDependentName(settings.getFlowExecutablePath()));
    myFlowResolveCheckBox.setSelected(settings.getFlowResolveEnable());
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new BorderLayout(0, 0));
    JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(5, 4, new Insets(0, 0, 0, 0), -1, 15, false, false));
    myMainPanel.add(panel1, BorderLayout.CENTER);
    final JBLabel jBLabel1 = new JBLabel();
    $$$loadLabelText$$$(jBLabel1, ResourceBundle.getBundle("com/intellij/lang/javascript/JavaScriptBundle").getString("js.language.version.label"));
    panel1.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myOnlyTypeBasedCompletion = new JBCheckBox();
    myOnlyTypeBasedCompletion.setMargin(new Insets(0, 0, 0, 0));
    $$$loadButtonText$$$(myOnlyTypeBasedCompletion, ResourceBundle.getBundle("com/intellij/lang/javascript/JavaScriptBundle").getString("settings.javascript.only.type.based.completion"));
    myOnlyTypeBasedCompletion.setToolTipText(ResourceBundle.getBundle("com/intellij/lang/javascript/JavaScriptBundle").getString("settings.javascript.only.type.based.completion.tooptip"));
    panel1.add(myOnlyTypeBasedCompletion, new GridConstraints(2, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    panel1.add(myBrowsersInfo, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    panel1.add(myJSLanguageVersion, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final Spacer spacer2 = new Spacer();
    panel1.add(spacer2, new GridConstraints(4, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myPreferStrict = new JBCheckBox();
    myPreferStrict.setMargin(new Insets(0, 0, 0, 0));
    $$$loadButtonText$$$(myPreferStrict, ResourceBundle.getBundle("com/intellij/lang/javascript/JavaScriptBundle").getString("settings.javascript.prefer.strict"));
    panel1.add(myPreferStrict, new GridConstraints(1, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    panel1.add(myFlowSettings, new GridConstraints(3, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  /**
   * Sets the label text, taking the character after the first single '&' as mnemonic.
   *
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel label, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Sets the button text, taking the character after the first single '&' as mnemonic.
   *
   * @noinspection ALL
   */
  private void $$$loadButtonText$$$(AbstractButton button, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    button.setText(result.toString());
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
