/*
 * Runs a full compile from an action. It writes open documents to disk, then, in a cancellable
 * background task, clears the compiler cache, compiles either each tsconfig.json or each accepted
 * file one at a time, gathers the reported errors and hands them to the tool window on the UI
 * thread. Subclasses shape the run through the protected hooks: which process to run, whether only
 * configs count, which configs or files are taken, and what happens when the task ends. Each call
 * of runCompile ends in release(), either at once or when the task finishes.
 */
package com.intellij.lang.typescript.compiler.action;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.compilerService.protocol.commands.TypeScriptServiceCommandClean;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Consumer;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import icons.JavaScriptLanguageIcons;

import java.util.Collection;
import java.util.concurrent.Future;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Compiles the project in the background: every tsconfig.json when the settings use them, else every file of the
 * typed dialect in the compile scope; the errors go to the tool window.
 */
public class TypeScriptCompileAllAction extends AnAction {
  protected static final Logger LOGGER = Logger.getInstance(TypeScriptCompileAllAction.class);

  /**
   * Uses the bundle's texts and the compiler icon; subclasses pass their own through the protected
   * constructor.
   */
  public TypeScriptCompileAllAction() {
    this(JSBundle.message("typescript.compiler.action.compile.all"),
         JSBundle.message("typescript.compiler.action.compile.all.description"),
         JavaScriptLanguageIcons.Typescript.TypeScript_Compiler);
  }

  protected TypeScriptCompileAllAction(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    // Disabled and hidden outside a project, since every compile path needs one.
    e.getPresentation().setEnabledAndVisible(e.getProject() != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    runCompile(e.getProject(), e.getDataContext());
  }

  /**
   * Saves the documents and compiles in a background task; release() runs when it ends (or at once when there is
   * nothing to run).
   */
  public void runCompile(@Nullable Project project, @Nullable DataContext context) {
    // The process is asked for before the project check, so a subclass can receive a null project;
    // a null process means there is nothing to run.
    Consumer<ProgressIndicator> process = getBackgroundProcess(project, context);
    if (project == null || process == null) {
      release();
      return;
    }
    // Saving happens here, before the task is queued, so every file the task compiles already
    // holds the editors' text on disk.
    FileDocumentManager.getInstance().saveAllDocuments();
    // The true flag makes the task cancellable; the indicator's cancel state is what stops the
    // compile loops below.
    ProgressManager.getInstance().run(new Task.Backgroundable(project, JSBundle.message("typescript.compiler.action.compile.progress"), true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        process.consume(indicator);
      }

      @Override
      public void onFinished() {
        // onFinished runs after the task ends, also when it was canceled, so release() follows
        // every started task.
        release();
      }
    });
  }

  /**
   * Called when the compile task has ended.
   */
  protected void release() {
  }

  @Nullable
  protected Consumer<ProgressIndicator> getBackgroundProcess(@Nullable Project project, @Nullable DataContext context) {
    if (project == null) return null;
    // The null selection passed on means the file walk is not narrowed to chosen files.
    return indicator -> runCompile(project, indicator, null);
  }

  protected boolean processConfigsOnly(TypeScriptCompilerSettings settings) {
    // True when the settings say to compile through configs; subclasses can decide otherwise.
    return settings.isUseConfigForCompiler();
  }

  /**
   * Compiles the configs (when only configs are processed) or the files, then logs the errors.
   */
  protected void runCompile(@NotNull Project project, @NotNull ProgressIndicator indicator, @Nullable VirtualFile[] selectedVirtualFiles) {
    TypeScriptCompilerService service = TypeScriptCompilerService.getService(project);
    // A linked set keeps results in arrival order and drops any result equal to an earlier one.
    Collection<JSLanguageServiceAnnotationResult> infos = ContainerUtil.newLinkedHashSet();
    // Sent before any compile starts, so the clean reaches the compiler first.
    cleanCompilerCache(indicator, service);
    if (processConfigsOnly(TypeScriptCompilerSettings.getSettings(project))) {
      // Only reading the configs happens inside the read action; the compile loop runs outside it,
      // so the read lock is not held while compiles are awaited.
      Collection<TypeScriptConfig> configs = ReadAction.compute(() -> getConfigsForProcessing(project, service));
      for (TypeScriptConfig config : configs) {
        // On cancel the loop stops, but the errors gathered so far are still logged below.
        if (indicator.isCanceled()) break;
        compileConfig(indicator, service, config, infos);
      }
    }
    else {
      // Each file waits for its compile before the next starts; the processor returns false once
      // canceled, which stops the file walk.
      iterateFilesForCompile(project, indicator, file -> {
        indicator.setText2(file.getPath());
        infos.addAll(await(service.compileFileAndGetErrors(file), indicator));
        return !indicator.isCanceled();
      }, selectedVirtualFiles);
    }
    // Runs also when nothing was found or the run was canceled.
    logErrors(infos, service);
  }

  protected void cleanCompilerCache(@NotNull ProgressIndicator indicator, TypeScriptCompilerService service) {
    // This default does not read the indicator.
    service.sendCleanCommandToCompiler(new TypeScriptServiceCommandClean(true));
  }

  @NotNull
  protected Collection<TypeScriptConfig> getConfigsForProcessing(Project project, TypeScriptCompilerService service) {
    // Every config file the project knows, found through the config service; called inside the
    // caller's read action.
    return TypeScriptConfigService.Provider.getConfigFiles(project);
  }

  protected void compileConfig(@NotNull ProgressIndicator indicator,
                               @NotNull TypeScriptCompilerService service,
                               @NotNull TypeScriptConfig config,
                               @NotNull Collection<JSLanguageServiceAnnotationResult> infos) {
    // Shows the config's path as the second progress line while its compile is awaited.
    indicator.setText2(config.getConfigFile().getPath());
    infos.addAll(await(service.compileConfigProjectAndGetErrors(config), indicator));
  }

  @NotNull
  private static Collection<JSLanguageServiceAnnotationResult> await(@Nullable Future<JSLanguageServiceResultContainer> future,
                                                                    @NotNull ProgressIndicator indicator) {
    // Waits for the answer under the service's timeout and quota while watching the indicator; a
    // null container yields an empty list, so callers can add the result without a check.
    JSLanguageServiceResultContainer container =
      TypeScriptLanguageServiceUtil.awaitFuture(future, TypeScriptLanguageServiceUtil.TIMEOUT_MILLS, TypeScriptLanguageServiceUtil.QUOTA_MILLS, indicator);
    return container == null ? ContainerUtil.emptyList() : container.getCompiledResults();
  }

  /**
   * Every file of the typed dialect in the project in the compile scope (the current action passes its own selection).
   */
  protected void iterateFilesForCompile(Project project,
                                        ProgressIndicator indicator,
                                        Processor<VirtualFile> processor,
                                        @Nullable VirtualFile[] selectedVirtualFiles) {
    // The scope is computed once, inside a read action, and reused for every file of the walk.
    GlobalSearchScope scope = ReadAction.compute(() -> TypeScriptCompilerConfigUtil.getCompileScope(project));
    ProjectFileIndex.SERVICE.getInstance(project).iterateContent(file -> {
      // Returning true skips a directory, a file of another type or one outside the scope, and the
      // walk goes on.
      if (file.isDirectory() || !TypeScriptCompilerSettings.acceptFileType(file.getFileType()) || !scope.accept(file)) return true;
      // A false answer from the processor ends the whole walk.
      return processor.process(file);
    });
  }

  protected void logErrors(Collection<JSLanguageServiceAnnotationResult> infos, TypeScriptCompilerService compilerService) {
    JSLanguageServiceToolWindowManager manager = compilerService.getToolWindowManager();
    // Without a tool window manager the errors are dropped.
    if (manager == null) return;
    // invokeAndWait blocks the background task until the errors are shown on the UI thread, so
    // onFinished and release() come after the logging.
    ApplicationManager.getApplication().invokeAndWait(() -> logErrors(manager, infos));
  }

  protected void logErrors(@NotNull JSLanguageServiceToolWindowManager manager, @NotNull Collection<JSLanguageServiceAnnotationResult> infos) {
    // Copies the set into an immutable list, so the tool window gets a fixed snapshot in the set's
    // order.
    manager.logProjectErrors(ContainerUtil.immutableList(ContainerUtil.newArrayList(infos)), true);
  }
}
