/*
 * Checks TypeScript compilation three ways: the compile action run on a tsconfig.json, a compile
 * triggered by a file change after the startup activity, and the before-run step of a run
 * configuration. Each test works on a TypeScriptProject from withGoodAndBad over a temporary
 * directory, closed by try-with-resources. Its sources src/good.ts and src/bad.ts compile into
 * out, and bad.ts yields exactly one error. Errors are read back from the Compile errors tab of
 * the TypeScript tool window through content. The second and third tests call project.errors on
 * good.ts first, so that the service is already running when a compile is sent.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.ide.errorTreeView.NewErrorTreeViewPanel;
import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.typescript.compiler.action.before.TypeScriptCompileBeforeRunTask;
import com.intellij.lang.typescript.compiler.action.before.TypeScriptCompileBeforeRunTaskProvider;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TypeScriptCompileTest {
  @Test
  void compilingATsconfigEmitsItsFilesAndListsTheErrors(@TempDir Path dir) throws Exception {
    try (TypeScriptProject project = TypeScriptProject.withGoodAndBad(dir)) {
      AnAction action = ActionManager.getInstance().getAction("TypeScript.CompileCurrent");
      // The data context answers only the project and the selected file, tsconfig.json, and gives
      // null for every other key; update decides the action's visibility from that file.
      DataContext context = dataId -> CommonDataKeys.PROJECT.is(dataId) ? project.project
                                      : CommonDataKeys.VIRTUAL_FILE.is(dataId) ? project.file("tsconfig.json") : null;
      AnActionEvent event = AnActionEvent.createFromAnAction(action, null, ActionPlaces.UNKNOWN, context);
      action.update(event);
      assertTrue(event.getPresentation().isEnabledAndVisible());

      // invokeAndWait runs the action on the event thread and blocks until it returns; the outputs
      // and error list are checked straight after.
      ApplicationManager.getApplication().invokeAndWait(() -> action.actionPerformed(event));

      // bad.js is emitted too, even though bad.ts has a type error.
      assertTrue(Files.isRegularFile(dir.resolve("out/good.js")));
      assertTrue(Files.isRegularFile(dir.resolve("out/bad.js")));
      ToolWindow toolWindow = ToolWindowManager.getInstance(project.project).getToolWindow("TypeScript");
      List<NewErrorTreeViewPanel.Message> errors = ((NewErrorTreeViewPanel)content(toolWindow, "Compile errors").getComponent()).getMessages();
      assertEquals(1, errors.size(), errors.toString());
      assertEquals("error " + project.file("src/bad.ts").getPath() + ":2:7 TS2322: Type 'string' is not assignable to type 'number'.",
                   errors.get(0).toString());

      DataContext other = dataId -> CommonDataKeys.PROJECT.is(dataId) ? project.project
                                    : CommonDataKeys.VIRTUAL_FILE.is(dataId) ? project.file("src/good.ts") : null;
      AnActionEvent otherEvent = AnActionEvent.createFromAnAction(action, null, ActionPlaces.UNKNOWN, other);
      action.update(otherEvent);
      // With a plain source file selected instead of tsconfig.json, the action is not shown.
      assertFalse(otherEvent.getPresentation().isVisible(), "only a tsconfig.json is compiled from its context");
    }
  }

  @Test
  void aChangedFileIsCompiledWhereOutDirSays(@TempDir Path dir) throws Exception {
    try (TypeScriptProject project = TypeScriptProject.withGoodAndBad(dir)) {
      // Immediate compile is switched on before the startup activity runs for the project.
      project.settings.setImmediateCompileEnabled(true);
      StartupActivity.POST_STARTUP_ACTIVITY.findExtension(TypeScriptCompilerStartupActivity.class).runActivity(project.project);
      // a compile is sent to a started service only, as the checks of the open files start it
      project.errors("src/good.ts");

      VirtualFile good = project.file("src/good.ts");
      // A content-change event for good.ts is published on the application's VFS_CHANGES topic;
      // the file itself is not edited.
      ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES)
        .after(List.of(new VFileContentChangeEvent(null, good)));

      Path output = dir.resolve("out/good.js");
      // The compile runs in the background, so the test polls until out/good.js appears. It then
      // checks that bad.js was never written.
      TypeScriptProject.waitFor("the compiled good.js", () -> Files.isRegularFile(output));
      assertTrue(Files.readString(output).contains("export const point = { alpha: 1, beta: 'b' };"), Files.readString(output));
      assertFalse(Files.exists(dir.resolve("out/bad.js")), "only the changed file is compiled");
      // The marker on the generated file is polled separately from the file's existence.
      TypeScriptProject.waitFor("the generated file marked", () -> project.file("out/good.js").getUserData(JSLanguageService.GENERATED_FILE_MARKER) != null);
    }
  }

  @Test
  void theRunStopsOnCompileErrorsWhenFailOnErrorIsSet(@TempDir Path dir) throws Exception {
    try (TypeScriptProject project = TypeScriptProject.withGoodAndBad(dir)) {
      project.settings.setImmediateCompileEnabled(true);
      TypeScriptCompileBeforeRunTaskProvider provider = BeforeRunTaskProvider.EXTENSION_POINT_NAME.getExtensionList().stream()
        .filter(TypeScriptCompileBeforeRunTaskProvider.class::isInstance).map(TypeScriptCompileBeforeRunTaskProvider.class::cast)
        .findFirst().orElseThrow();
      // The configuration only carries the project and a fixed name; the provider must create a
      // non-null task for it.
      RunConfiguration configuration = new ProjectConfiguration(project.project);
      TypeScriptCompileBeforeRunTask task = provider.createTask(configuration);
      assertNotNull(task);
      // the step waits 40 seconds at most: the service is started before
      project.errors("src/good.ts");

      // With bad.ts failing and fail-on-error at its default, executeTask returns false to stop
      // the run. good.js is still written, and the single error points at bad.ts.
      assertFalse(provider.executeTask(DataContext.EMPTY_CONTEXT, configuration, null, task));
      assertTrue(Files.isRegularFile(dir.resolve("out/good.js")));
      ToolWindow toolWindow = ToolWindowManager.getInstance(project.project).getToolWindow("TypeScript");
      NewErrorTreeViewPanel errors = (NewErrorTreeViewPanel)content(toolWindow, "Compile errors").getComponent();
      assertEquals(1, errors.getMessages().size(), errors.getMessages().toString());
      assertEquals(project.file("src/bad.ts"), errors.getMessages().get(0).file);

      // With fail-on-error off, the same errors no longer stop the run.
      task.setFailOnError(false);
      assertTrue(provider.executeTask(DataContext.EMPTY_CONTEXT, configuration, null, task));

      project.settings.setImmediateCompileEnabled(false);
      assertTrue(provider.executeTask(DataContext.EMPTY_CONTEXT, configuration, null, task), "a disabled compiler lets the run go on");
    }
  }

  /**
   * Returns the first tab whose display name equals the title, and fails the test with an
   * AssertionError when none matches.
   */
  static Content content(ToolWindow toolWindow, String title) {
    for (Content content : toolWindow.getContentManager().getContents()) {
      if (title.equals(content.getDisplayName())) return content;
    }
    throw new AssertionError("No tab " + title);
  }

  /** A run configuration of the project, as the before-run step sees it. */
  private static final class ProjectConfiguration implements RunConfiguration {
    private final Project myProject;

    ProjectConfiguration(Project project) {
      myProject = project;
    }

    @Override
    public Project getProject() {
      return myProject;
    }

    @Override
    public String getName() {
      // The name is fixed. The other members return null or ignore their input.
      return "app";
    }

    @Override
    public ConfigurationFactory getFactory() {
      return null;
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
      return null;
    }

    @Override
    public void checkConfiguration() {
    }

    @Override
    public void readExternal(Element element) {
    }

    @Override
    public void writeExternal(Element element) {
    }

    @Override
    public RunProfileState getState(Executor executor, ExecutionEnvironment environment) {
      return null;
    }
  }
}
