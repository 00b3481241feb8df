/*
 * Settings page for a project's JavaScript language level, prefer-strict and type-based-completion
 * flags, and Flow executable settings. The panel is built lazily by getMainPanel (reached through
 * createComponent), so isModified, apply and reset expect it to exist and fail after
 * disposeUIResources until it is rebuilt. reset copies stored values into the panel, isModified
 * compares the panel with storage, and apply writes the panel back. When the level is FLOW, apply
 * also checks the Flow executable by running it with "version --json", then restarts the Flow
 * service and code analysis.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.flow.FlowJSServerService;
import com.intellij.lang.javascript.flow.FlowSettings;
import com.intellij.lang.javascript.flow.FlowSettingsManager;
import com.intellij.lang.javascript.flow.protocol.FlowJSStandardOutputProtocol;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSRootConfigurable implements SearchableConfigurable {
  public static final String ID = "Settings.JavaScript";

  private JSRootConfigurationPanel myMainPanel;
  private final JSRootConfiguration myRootConfiguration;
  private final Project myProject;

  public JSRootConfigurable(@NotNull Project project) {
    myRootConfiguration = JSRootConfiguration.getInstance(project);
    myProject = project;
  }

  @Override
  @Nls
  public String getDisplayName() {
    return JSBundle.message("settings.javascript.root.configurable.name");
  }

  public String getHelpTopic() {
    return getId();
  }

  @Override
  public JComponent createComponent() {
    return getMainPanel();
  }

  public boolean isModified() {
    JSLanguageLevel storedLanguageLevel = myRootConfiguration.getStoredLanguageLevel();
    JSLanguageLevel panelLanguageLevel = myMainPanel.getLanguageLevel();

    // Flow executable settings only count as changes when the stored level is FLOW; for other
    // levels edits to the Flow fields do not mark the page modified.
    if (storedLanguageLevel != null && storedLanguageLevel == JSLanguageLevel.FLOW) {
      FlowSettings viewSettings = myMainPanel.getFlowSettings();
      FlowSettings storedSettings = FlowSettingsManager.getInstance(myProject).getFlowSettings();

      return (!viewSettings.equals(storedSettings) ||
              !panelLanguageLevel.equals(storedLanguageLevel) ||
              myRootConfiguration.getPreferStrict() != myMainPanel.isPreferStrict() ||
              myRootConfiguration.isOnlyTypeBasedCompletion() != myMainPanel.getOnlyTypeBasedCompletion());
    }
    // A null stored level is treated as DEFAULT: with nothing stored, choosing DEFAULT is
    // unchanged while choosing ES6 is modified. The && pairs bind before the ||.
    return storedLanguageLevel == null && !panelLanguageLevel.equals(JSLanguageLevel.DEFAULT) ||
           storedLanguageLevel != null && !panelLanguageLevel.equals(storedLanguageLevel) ||
           myRootConfiguration.getPreferStrict() != myMainPanel.isPreferStrict() ||
           myRootConfiguration.isOnlyTypeBasedCompletion() != myMainPanel.getOnlyTypeBasedCompletion();
  }

  public void apply() throws ConfigurationException {
    final JSLanguageLevel newLanguageLevel = myMainPanel.getLanguageLevel();

    // These three values are saved before the Flow checks run, so a ConfigurationException below
    // leaves them stored while the Flow settings stay as they were.
    myRootConfiguration.storeLanguageLevelAndUpdateCaches(newLanguageLevel);
    myRootConfiguration.storePreferStrict(myMainPanel.isPreferStrict());
    myRootConfiguration.storeOnlyTypeBasedCompletion(myMainPanel.getOnlyTypeBasedCompletion());

    if (newLanguageLevel == JSLanguageLevel.FLOW) {
      FlowSettings settings = myMainPanel.getFlowSettings();

      // An empty path passes this check, so the next check is what catches "no executable, but
      // resolve enabled".
      if (!isFlowServerAvailable(settings.getFlowExecutablePath(), myProject)) {
        throw new ConfigurationException(JSBundle.message("js.flow.enable.flow.service.error"));
      }
      if (settings.getFlowExecutablePath().isEmpty() && settings.getFlowResolveEnable()) {
        throw new ConfigurationException(JSBundle.message("js.flow.enable.flow.resolve.error.text"));
      }
      // Flow settings are saved only after both checks pass; the server and the daemon are then
      // restarted so analysis uses the new executable.
      FlowSettingsManager.getInstance(myProject).setFlowSettings(settings);

      FlowJSServerService service = FlowJSServerService.getService(myProject);
      if (service != null) {
        service.restartService();
      }

      DaemonCodeAnalyzer.getInstance(myProject).restart();
    }
  }

  /**
   * Runs "<path> version --json" in the project base directory and returns true only if the
   * process ends and its collected stdout passes the Flow JSON check. An empty path returns true
   * without starting anything.
   */
  public static boolean isFlowServerAvailable(@NotNull String path, @NotNull final Project project) {
    if (path.isEmpty()) return true;

    final GeneralCommandLine line = new GeneralCommandLine();
    line.setExePath(path);
    line.addParameter("version");
    line.addParameter("--json");
    line.setWorkDirectory(project.getBasePath());

    final Ref<Boolean> answer = new Ref<>();

    try {
      final OSProcessHandler handler = new OSProcessHandler(line);
      final StringBuilder resultJson = new StringBuilder();
      handler.addProcessListener(new ProcessAdapter() {
        @Override
        public void onTextAvailable(ProcessEvent event, Key outputType) {
          // Stdout chunks accumulate and the whole buffer is re-verified on each chunk, so a
          // partial first chunk sets false and a later completing chunk sets true. A stderr chunk
          // sets false, but whichever event comes last decides the result.
          if (outputType == ProcessOutputTypes.STDOUT) {
            final String text = event.getText();
            resultJson.append(text);
            if (FlowJSStandardOutputProtocol.verifyJson(resultJson.toString())) {
              answer.set(true);
            }
            else {
              answer.set(false);
            }
          }
          else if (outputType == ProcessOutputTypes.STDERR) {
            answer.set(false);
          }
        }
      });

      handler.startNotify();

      // If the wait does not complete normally, the result is false whatever output was seen.
      if (!handler.waitFor()) return false;
      // no output at all means the executable gave no valid answer
      return Boolean.TRUE.equals(answer.get());
    }
    catch (ExecutionException e) {
      // Failure to start the process, for example a nonexistent path, also reports the server as
      // unavailable.
      return false;
    }
  }

  public void reset() {
    JSLanguageLevel storedLanguageLevel = myRootConfiguration.getStoredLanguageLevel();
    // Same null-to-DEFAULT rule as isModified, so right after reset the level is not reported as
    // modified.
    if (storedLanguageLevel == null) {
      storedLanguageLevel = JSLanguageLevel.DEFAULT;
    }

    myMainPanel.setLanguageLevel(storedLanguageLevel);
    boolean preferStrict = myRootConfiguration.getPreferStrict();
    myMainPanel.setPreferStrict(preferStrict);
    boolean simplerCompletion = myRootConfiguration.isOnlyTypeBasedCompletion();
    myMainPanel.setOnlyTypeBasedCompletion(simplerCompletion);

    // Flow settings are loaded whatever the level, so switching the combo to FLOW shows the stored
    // values.
    FlowSettings settings = FlowSettingsManager.getInstance(myProject).getFlowSettings();
    myMainPanel.setFlowSettings(settings);
  }

  public void disposeUIResources() {
    // The next getMainPanel call builds a fresh panel.
    myMainPanel = null;
  }

  @NotNull
  public JPanel getMainPanel() {
    // Creates the panel once and reuses it until disposeUIResources clears it.
    if (myMainPanel == null) {
      myMainPanel = new JSRootConfigurationPanel(myProject);
    }
    return myMainPanel.getPanel();
  }

  @NotNull
  public String getId() {
    return ID;
  }

  @Nullable
  public Runnable enableSearch(final String option) {
    return new Runnable() {
      public void run() {
        // The match is case-insensitive, and the popup opens only if the panel is currently on
        // screen.
        if (option != null && option.toLowerCase().contains("flow") && myMainPanel.getPanel().isShowing()) {
          myMainPanel.myJSLanguageVersion.showPopup();
        }
      }
    };
  }
}
