/*
 * Builds the settings form for an npm run configuration and converts between that form and
 * NpmRunSettings. resetEditorFrom copies settings into the fields, getCurrentSettings reads them
 * back through a builder, and applyEditorTo stores the result on the configuration. The
 * package.json field suggests the package.json files that the npm scripts service detects in the
 * project. The scripts field fills its drop-down from the package.json named in the first field
 * each time its popup opens. A listener on the command combo box enables the scripts field when
 * run-script is selected and disables it otherwise.
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterField;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.buildTools.base.ComponentWithEmptyBrowseButton;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.lang.javascript.buildTools.npm.NpmScriptsService;
import com.intellij.lang.javascript.buildTools.npm.NpmScriptsStructure;
import com.intellij.lang.javascript.buildTools.npm.beforeRun.NpmBeforeRunTaskDialog;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.ui.PopupMenuListenerAdapter;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.TextFieldWithHistory;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.SwingHelper;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;

import org.jetbrains.annotations.NotNull;

public class NpmRunConfigurationEditor extends SettingsEditor<NpmRunConfiguration> {
  private static final Logger LOG = Logger.getInstance(NpmRunConfigurationEditor.class);

  private final TextFieldWithHistoryWithBrowseButton myPackageJsonField;
  private final ComboBox myCommandField;
  private final TextFieldWithHistory myScriptsField;
  private final RawCommandLineEditor myArgumentsEditor;
  private final NodeJsInterpreterField myNodeInterpreterField;
  private final RawCommandLineEditor myNodeOptionsEditor;
  private final EnvironmentVariablesTextFieldWithBrowseButton myEnvVarsComponent;
  private final JPanel myPanel;

  /**
   * The scripts field is created after the package.json and command fields because its listeners
   * read both of them.
   */
  public NpmRunConfigurationEditor(@NotNull Project project) {
    myPackageJsonField = createPackageJsonField(project);
    myCommandField = createCommandField();
    myScriptsField = createScriptsField(project, myPackageJsonField, myCommandField);
    myArgumentsEditor = createArgumentsEditor();
    myNodeInterpreterField = new NodeJsInterpreterField(project, false);
    myNodeOptionsEditor = createNodeOptionsEditor();
    myEnvVarsComponent = new EnvironmentVariablesTextFieldWithBrowseButton();

    // The separator and the interpreter row get an extra top inset of 8, which sets the Node.js
    // settings apart from the npm ones.
    myPanel = FormBuilder.createFormBuilder()
      .setAlignLabelOnRight(false)
      .setHorizontalGap(10)
      .setVerticalGap(4)
      .addLabeledComponent(JSBundle.message("npm.rc.packageJson.label"), myPackageJsonField)
      .addLabeledComponent(JSBundle.message("npm.rc.command.label"), ComponentWithEmptyBrowseButton.wrap(myCommandField))
      .addLabeledComponent(JSBundle.message("npm.rc.scripts.label"), ComponentWithEmptyBrowseButton.wrap(myScriptsField))
      .addLabeledComponent(JSBundle.message("npm.rc.scriptsArguments.label"), myArgumentsEditor)
      .addComponent(new JSeparator(), 8)
      .addLabeledComponent(JSBundle.message("npm.rc.nodeInterpreter.label"), myNodeInterpreterField, 8)
      .addLabeledComponent(JSBundle.message("npm.rc.nodeOptions.label"), myNodeOptionsEditor)
      .addLabeledComponent(JSBundle.message("npm.rc.environmentVariables.label"), myEnvVarsComponent)
      .getPanel();
  }

  @NotNull
  private static TextFieldWithHistoryWithBrowseButton createPackageJsonField(@NotNull final Project project) {
    TextFieldWithHistoryWithBrowseButton field
      = SwingHelper.createTextFieldWithHistoryWithBrowseButton(project,
                                                               JSBundle.message("npm.rc.packageJson.browseDialogTitle"),
                                                               FileChooserDescriptorFactory.createSingleFileDescriptor(),
                                                               () -> {
      // The history supplier turns every detected package.json into a system-dependent path, so
      // /a/b/package.json shows with backslashes on Windows, then sorts the paths alphabetically.
      Collection<VirtualFile> packageJsonFiles = NpmScriptsService.getInstance().detectAllBuildfiles(project);
      List<String> packageJsonPaths = ContainerUtil.newArrayList();
      for (VirtualFile packageJson : packageJsonFiles) {
        packageJsonPaths.add(FileUtil.toSystemDependentName(packageJson.getPath()));
      }
      Collections.sort(packageJsonPaths);
      return packageJsonPaths;
    });

    return field;
  }

  @NotNull
  private static ComboBox createCommandField() {
    // The model holds the enum constants themselves, so getSelectedItem returns an NpmCommand that
    // getCurrentSettings can cast; the renderer shows the CLI token, such as "run-script" for
    // RUN_SCRIPT, instead of the constant name.
    ComboBox comboBox = new ComboBox(NpmCommand.values());
    comboBox.setRenderer(new ListCellRendererWrapper<NpmCommand>() {
      @Override
      public void customize(JList list, NpmCommand value, int index, boolean selected, boolean hasFocus) {
        // A null value is skipped so that getCliOption is never called on it.
        if (value != null) {
          setText(value.getCliOption());
        }
      }
    });
    return comboBox;
  }

  @NotNull
  private static TextFieldWithHistory createScriptsField(@NotNull final Project project,
                                                         @NotNull final TextFieldWithHistoryWithBrowseButton packageJsonField,
                                                         @NotNull final ComboBox commandField) {
    final TextFieldWithHistory field = new TextFieldWithHistory();
    field.setMinimumAndPreferredWidth(0);
    // we don't use history feature (we use field here to display fetched scripts from package.json)
    field.setHistorySize(-1);

    commandField.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // Item events arrive for both deselection and selection, and the listener only reads the
        // current selection, so running twice per change gives the same result.
        field.setEnabled(commandField.getSelectedItem() == NpmCommand.RUN_SCRIPT);
      }
    });

    // Remembers the package.json whose scripts were last loaded, so reopening the popup for the
    // same file skips another fetch; it is cleared when the path is unusable, so the next valid
    // file is always fetched.
    final Ref<VirtualFile> lastPackageJsonRef = Ref.create();
    field.addPopupMenuListener(new PopupMenuListenerAdapter() {
      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // The path is read as currently typed each time the popup opens, so edits to the
        // package.json field take effect without a separate listener.
        VirtualFile packageJson = LocalFileSystem.getInstance().findFileByPath(packageJsonField.getText());
        if (packageJson == null || !packageJson.isValid() || packageJson.isDirectory()) {
          SwingHelper.setHistory(field, Collections.<String>emptyList(), false);
          lastPackageJsonRef.set(null);
          return;
        }
        if (packageJson.equals(lastPackageJsonRef.get())) {
          return;
        }
        lastPackageJsonRef.set(packageJson);

        try {
          // Scripts are fetched again only when the file differs from the remembered one; changes
          // to the same file's scripts show up only after another file or an unusable path has
          // been seen in between.
          NpmScriptsStructure structure = NpmScriptsService.getInstance().fetchBuildfileStructure(project, packageJson);
          SwingHelper.setHistory(field, JsbtUtil.encodeNames(structure.getTaskNames()), false);
        }
        catch (JsbtTaskFetchException ex) {
          LOG.warn(ex);
          SwingHelper.setHistory(field, Collections.<String>emptyList(), false);
        }
      }


    });

    return field;
  }

  @NotNull
  public static RawCommandLineEditor createArgumentsEditor() {
    RawCommandLineEditor editor = new RawCommandLineEditor();
    editor.setDialogCaption("Arguments");
    return editor;
  }

  @NotNull
  public static RawCommandLineEditor createNodeOptionsEditor() {
    RawCommandLineEditor editor = new RawCommandLineEditor();
    editor.setDialogCaption("Node.js Options");
    return editor;
  }

  @Override
  protected void resetEditorFrom(NpmRunConfiguration configuration) {
    resetEditorFrom(configuration.getRunSettings());
  }

  /**
   * Script names are joined into one string, with names containing spaces quoted, so ["build", "my
   * task"] becomes build "my task", which getCurrentSettings parses back.
   */
  public void resetEditorFrom(NpmRunSettings runSettings) {
    // Adding the path to history keeps it in the drop-down next to the detected files.
    myPackageJsonField.setTextAndAddToHistory(FileUtil.toSystemDependentName(runSettings.getPackageJsonSystemIndependentPath()));
    myCommandField.setSelectedItem(runSettings.getCommand());
    myScriptsField.setTextAndAddToHistory(ParametersListUtil.join(runSettings.getScriptNames()));
    myArgumentsEditor.setText(runSettings.getArguments());
    myNodeInterpreterField.setInterpreterRef(runSettings.getInterpreterRef());
    myNodeOptionsEditor.setText(runSettings.getNodeOptions());
    myEnvVarsComponent.setData(runSettings.getEnvData());

    // The interpreter field and the dialog are widened to fit long paths only when the form sits
    // in a standalone settings dialog or the npm before-run dialog; in other containers the size
    // is left alone.
    DialogWrapper wrapper = DialogWrapper.findInstance(myPanel);
    if (wrapper instanceof SingleConfigurableEditor || wrapper instanceof NpmBeforeRunTaskDialog) {
      myNodeInterpreterField.setPreferredWidthToFitText();
      SwingHelper.resizeDialogToFitTextFor(myPackageJsonField);
    }
  }

  @Override
  protected void applyEditorTo(NpmRunConfiguration configuration) throws ConfigurationException {
    configuration.setRunSettings(getCurrentSettings());
  }

  @NotNull
  public NpmRunSettings getCurrentSettings() {
    NpmRunSettings.Builder builder = NpmRunSettings.builder();

    builder.setPackageJsonPath(myPackageJsonField.getText());

    // The box holds every constant, so a null selection is unexpected; it is logged as an error
    // and replaced by INSTALL so the builder always receives a command.
    NpmCommand command = (NpmCommand)myCommandField.getSelectedItem();
    if (command == null) {
      LOG.error("null command");
      command = NpmCommand.INSTALL;
    }
    builder.setCommand(command);
    // notNullize turns null into "", which parses to an empty list; parsing splits on whitespace
    // and strips quotes, so build "my task" becomes [build, my task].
    builder.setScriptNames(ParametersListUtil.parse(StringUtil.notNullize(myScriptsField.getText()), false));
    builder.setArguments(myArgumentsEditor.getText());
    builder.setInterpreterRef(myNodeInterpreterField.getInterpreterRef());
    builder.setNodeOptions(myNodeOptionsEditor.getText());
    builder.setEnvData(myEnvVarsComponent.getData());

    return builder.build();
  }

  @NotNull
  @Override
  public JComponent createEditor() {
    // The same panel, built once in the constructor, is returned on every call.
    return myPanel;
  }
}
