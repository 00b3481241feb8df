/*
 * Supplies a before-run task that compiles TypeScript before a run configuration starts. Tasks are
 * created only for a real project with the compiler enabled, and configureTask edits the task's
 * fail-on-error flag and config path through a dialog. executeTask starts an anonymous
 * TypeScriptCompileAllAction on the event thread, then blocks on a semaphore that the action's
 * release() raises. Compile results are scanned for the "error" category into a shared Ref, and
 * that flag together with the wait result decides whether the run may continue.
 */
package com.intellij.lang.typescript.compiler.action.before;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.action.TypeScriptCompileAllAction;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.containers.ContainerUtil;

import icons.JavaScriptLanguageIcons;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptCompileBeforeRunTaskProvider extends BeforeRunTaskProvider<TypeScriptCompileBeforeRunTask> {
  /**
   * Key that ties stored tasks of this kind to this provider.
   */
  public static final Key<TypeScriptCompileBeforeRunTask> ID = Key.create("TypeScript.Before.Run");

  @Override
  public Key<TypeScriptCompileBeforeRunTask> getId() {
    return ID;
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return JavaScriptLanguageIcons.Typescript.CompileCurrentFile2;
  }

  @Override
  public String getName() {
    return JSBundle.message("typescript.compiler.before.run");
  }

  @Override
  public String getDescription(TypeScriptCompileBeforeRunTask task) {
    return getName();
  }

  @Override
  public boolean isConfigurable() {
    // True lets the run configuration editor open configureTask's dialog for this task.
    return true;
  }

  @Nullable
  @Override
  public TypeScriptCompileBeforeRunTask createTask(RunConfiguration runConfiguration) {
    Project project = runConfiguration.getProject();
    // No task is made for the default project or when the compiler is off, so such run
    // configurations get no compile step.
    if (project == null || project.isDefault()) return null;

    if (!TypeScriptCompilerSettings.getSettings(project).isCompilerEnabled()) return null;

    return new TypeScriptCompileBeforeRunTask();
  }

  @Override
  public boolean configureTask(RunConfiguration runConfiguration, TypeScriptCompileBeforeRunTask task) {
    Project project = runConfiguration.getProject();

    TypeScriptCompileBeforeTaskDialog dialog =
      new TypeScriptCompileBeforeTaskDialog(project, task.isFailOnError(), task.getConfigPath());

    // A cancelled dialog leaves the task unchanged and reports that nothing was edited.
    if (dialog.showAndGet()) {
      task.setFailOnError(dialog.isFailOnError());
      task.setConfigPath(dialog.getConfigPath());
      return true;
    }
    return false;
  }

  @Override
  public boolean canExecuteTask(RunConfiguration configuration, TypeScriptCompileBeforeRunTask task) {
    // Execution is always allowed; a disabled compiler is handled in executeTask by returning true
    // without compiling.
    return true;
  }

  @Override
  public boolean executeTask(DataContext context, RunConfiguration configuration, ExecutionEnvironment env, TypeScriptCompileBeforeRunTask task) {
    final Project project = configuration.getProject();

    if (!TypeScriptCompilerSettings.getSettings(project).isCompilerEnabled()) {
      // Compiler turned off since the task was made: the run proceeds without a compile.
      return true;
    }

    String path = task.getConfigPath();
    final VirtualFile pathFile = StringUtil.isEmptyOrSpaces(path) ? null : LocalFileSystem.getInstance().findFileByPath(path);
    // The stored path counts only when it is non-blank, exists locally and names a tsconfig.json;
    // "/p/tsconfig.base.json" gives null, which means all configs are processed.
    final VirtualFile configFile = pathFile == null || !"tsconfig.json".equals(pathFile.getName()) ? null : pathFile;

    // Written by the anonymous action's logErrors and read after the wait, so it crosses from the
    // compile to this thread.
    final Ref<Boolean> hasErrors = Ref.create(false);

    final Semaphore targetDone = new Semaphore();
    // The semaphore is lowered once before compiling; release() raises it, which is what the later
    // waitFor waits for.
    targetDone.down();

    // invokeAndWait only covers the start of runCompile on the event thread; the end of the
    // compile is signalled separately through release().
    ApplicationManager.getApplication().invokeAndWait(new Runnable() {
      @Override
      public void run() {
        new TypeScriptCompileAllAction() {
          @NotNull
          @Override
          protected Collection<TypeScriptConfig> getConfigsForProcessing(Project project, TypeScriptCompilerService service) {
            // Caller must already hold read access, since the config service is queried here.
            ApplicationManager.getApplication().assertReadAccessAllowed();
            if (configFile != null) {
              final TypeScriptConfig config = TypeScriptConfigService.Provider.getConfig(project, configFile);
              if (config != null) {
                final List<TypeScriptConfig> list = ContainerUtil.createMaybeSingletonList(config);
                return list;
              }
              // A chosen config that cannot be loaded is logged and the code falls through to the
              // project-wide selection.
              LOGGER.warn("Cannot file config file, will process all config files");
            }
            Collection<TypeScriptConfig> toProcess = super.getConfigsForProcessing(project, service);
            GlobalSearchScope scope = TypeScriptCompilerConfigUtil.getCompileScope(project);
            // Of all configs only those with compile-on-save set and a file inside the compile
            // scope remain; three configs with one lacking compile-on-save leave two.
            final List<TypeScriptConfig> result = toProcess.stream().filter(config -> config.isCompileOnSave() && scope.accept(config.getConfigFile())).collect(Collectors.toList());
            return result;
          }

          @Override
          protected boolean processConfigsOnly(TypeScriptCompilerSettings settings) {
            // A chosen tsconfig.json forces configs-only processing whatever the settings hold.
            return configFile != null || super.processConfigsOnly(settings);
          }

          @Override
          protected void release() {
            // Raising the semaphore here unblocks executeTask's waitFor.
            targetDone.up();
          }

          @Override
          protected void cleanCompilerCache(@NotNull ProgressIndicator indicator, TypeScriptCompilerService service) {
            // the compiler cache is kept before a run
          }

          @Override
          protected void logErrors(@NotNull JSLanguageServiceToolWindowManager manager,
                                   @NotNull Collection<JSLanguageServiceAnnotationResult> infos) {
            // Hands the tool window a fixed copy of the results along with the error flag as it
            // stands at this call.
            manager.logProjectErrors(ContainerUtil.immutableList(ContainerUtil.newArrayList(infos)), hasErrors.get());
          }

          @Override
          protected void logErrors(Collection<JSLanguageServiceAnnotationResult> infos, TypeScriptCompilerService compilerService) {
            // Sets the flag on the first result of category "error" and stops scanning; it is set
            // before the parent's logging runs.
            if (!infos.isEmpty()) {
              for (JSLanguageServiceAnnotationResult info : infos) {
                if ("error".equals(info.getCategory())) {
                  hasErrors.set(true);
                  break;
                }
              }
            }
            super.logErrors(infos, compilerService);
          }
        }.runCompile(project, context);
      }
    }, ModalityState.NON_MODAL);

    // Waits at most 40 000 ms, and the result of the wait is kept. An unfinished compile counts
    // as failed when failOnError is on.
    final boolean finished = targetDone.waitFor(TimeUnit.SECONDS.toMillis(40));

    // With failOnError off, this is always true. With it on, any error result or a timeout stops the run.
    return !task.isFailOnError() || (finished && !hasErrors.get());
  }
}
