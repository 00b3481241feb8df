/*
 * Keeps the per-project Flow settings, an executable path and a resolve-enable flag, and saves
 * them as an XML element in the workspace file. It also builds the UI pieces for editing them. The
 * constructor starts with resolving disabled. `loadState` lays any saved child elements over the
 * current settings, and `getState` writes both values back. Path suggestions for the executable
 * field come from matches on the system PATH and from `flow-bin` modules under the project's
 * `node_modules`.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.javascript.nodejs.CompletionModuleInfo;
import com.intellij.javascript.nodejs.ModuleType;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.SwingHelper;

import java.io.File;
import java.util.List;

import javax.swing.JCheckBox;

import org.jdom.Element;
import org.jdom.Text;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "JsFlowSettings", storages = {@Storage("$WORKSPACE_FILE$")})
public class FlowSettingsManager implements PersistentStateComponent<Element> {

  // These element names are the on-disk format: renaming either one means values saved earlier are
  // no longer found by `loadState`, which then keeps the current values.
  private static final String EXE_PATH = "exe-path";
  private static final String RESOLVE_ENABLE = "annotation-enable";

  // Replaced as a whole by `setFlowSettings` and `loadState` rather than changed in place, so a
  // reader holding an older instance keeps a consistent snapshot.
  private FlowSettings myFlowSettings;

  public static JCheckBox createFlowCheckBox() {
    JCheckBox checkBox = new JBCheckBox(JSBundle.message("js.flow.enable.flow.resolve"), false);
    checkBox.setToolTipText(JSBundle.message("js.flow.enable.flow.resolve.description"));
    return checkBox;
  }

  @NotNull
  public static TextFieldWithHistoryWithBrowseButton createFlowExecutable(@NotNull final Project project) {

    // The supplier passed last recomputes the candidate list each time SwingHelper asks for
    // suggestions, so newly installed executables show up without reopening the project.
    return SwingHelper.createTextFieldWithHistoryWithBrowseButton(project,
        "Select Flow executable",
        FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor(),
        () -> calcPossibleFlowExecutableFiles(project));
  }

  // PATH matches come first, then `vendor/<basename>` inside each `flow-bin` node module found
  // from the project base directory; for example, on Linux a module at `/p/node_modules/flow-bin`
  // adds `/p/node_modules/flow-bin/vendor/flow` if that file exists. Duplicates are not removed.
  public static List<String> calcPossibleFlowExecutableFiles(Project project) {
    List<String> paths = ContainerUtil.newArrayList();
    String basename = getFlowExecutableFilename();
    for (File file : PathEnvironmentVariableUtil.findAllExeFilesInPath(basename)) {
      paths.add(file.getAbsolutePath());
    }
    List<CompletionModuleInfo> infos = ContainerUtil.newArrayList();
    NodeModuleSearchUtil.findModulesWithName(infos, "flow-bin", project.getBaseDir(), null, false);
    for (CompletionModuleInfo info : infos) {
      String path = info.getAbsolutePath();
      // Only modules located in a `node_modules` directory with a known path are probed; other
      // module types are skipped.
      if (info.getType() == ModuleType.NODE_MODULES_DIR && path != null) {
        File bowerPackageDir = new File(FileUtil.toSystemDependentName(path));
        if (bowerPackageDir.isDirectory()) {
          File exe = new File(bowerPackageDir, "vendor" + File.separator + basename);
          if (exe.isFile()) {
            paths.add(exe.getAbsolutePath());
          }
        }
      }
    }
    return paths;
  }

  @NotNull
  @Contract(pure = true)
  static String getFlowExecutableFilename() {
    // Windows executables carry the `.exe` suffix, so both the PATH search and the vendor lookup
    // use `flow.exe` there and `flow` elsewhere.
    String s = SystemInfo.isWindows ? "flow.exe" : "flow";
    return s;
  }

  public FlowSettingsManager(@NotNull Project project) {
    // Only the resolve flag is set explicitly; the executable path keeps whatever default the
    // builder supplies until `loadState` or `setFlowSettings` replaces it.
    myFlowSettings = new FlowSettings.Builder().setFlowResolveEnable(false).build();
  }

  public FlowSettings getFlowSettings() {
    return myFlowSettings;
  }

  public void setFlowSettings(@NotNull FlowSettings flowSettings) {
    myFlowSettings = flowSettings;
  }

  @Nullable
  @Override
  public Element getState() {
    FlowSettings settings = myFlowSettings;
    Element root = new Element("js-flow-settings");
    final Element exePathElement = new Element(EXE_PATH);
    exePathElement.addContent(new Text(settings.getFlowExecutablePath()));
    root.addContent(exePathElement);

    final Element resolveEnableElement = new Element(RESOLVE_ENABLE);
    resolveEnableElement.addContent(new Text(Boolean.toString(settings.getFlowResolveEnable())));
    root.addContent(resolveEnableElement);

    return root;
  }

  @Override
  public void loadState(Element state) {
    // A null state leaves the current settings untouched.
    if (state != null) {
      // Starting from the current settings means a child element that is absent keeps its present
      // value instead of being reset.
      FlowSettings.Builder builder = myFlowSettings.createBuilder();

      final Element exePathElement = state.getChild(EXE_PATH);
      if (exePathElement != null) {
        builder.setFlowExecutablePath(exePathElement.getText());
      }

      final Element resolveEnable = state.getChild(RESOLVE_ENABLE);
      if (resolveEnable != null) {
        // Compared case-insensitively, so `TRUE` gives true, while any other text such as `yes` or
        // `1` gives false.
        builder.setFlowResolveEnable(resolveEnable.getText().toLowerCase().equals("true"));
      }

      myFlowSettings = builder.build();
    }
  }

  public static FlowSettingsManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, FlowSettingsManager.class);
  }
}
