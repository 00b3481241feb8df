/*
 * Connects the IDE to a TypeScript language-service process by sending it file contents, asking it
 * for diagnostics and asking it to compile files. Compile requests pass through a merging queue
 * that waits five seconds on a pooled thread, so bursts of edits collapse into fewer compile
 * commands; a flush runs them at once. JSON answers have their "body" turned into annotation
 * results, and files listed as generated are handed to `processEmitFilesAfterCompiling`. When a
 * service is created, it is told about the main file and the opened editors, and highlighting
 * restarts for each file as its answer arrives.
 */
package com.intellij.lang.typescript.compiler.languageService;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommandProcessor;
import com.intellij.lang.javascript.service.JSLanguageServiceCommandResultProcessor;
import com.intellij.lang.javascript.service.JSLanguageServiceImpl;
import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.lang.javascript.service.JSLanguageServiceUpdateContext;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.typescript.compiler.TypeScriptCompileInfoBuilder;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.compilerService.protocol.commands.TypeScriptServiceCommandClean;
import com.intellij.lang.typescript.compiler.languageService.protocol.TypeScriptLanguageServiceCacheImpl;
import com.intellij.lang.typescript.compiler.languageService.protocol.TypeScriptServiceStandardOutputProtocol;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompileCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompileFileArgs;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetErrCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetMainFileErrCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetProjectErrCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptLanguageServiceUpdateFilesCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptReloadProjectsCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptUpdateFilesContent;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptDiagnosticsResponse;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Alarm;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.update.MergingUpdateQueue;
import com.intellij.util.ui.update.Update;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptServerServiceImpl extends TypeScriptCompilerService {
  /**
   * Merge delay of 5 * 1000 = 5000 ms: a queued compile waits this long so that repeated requests
   * arriving in that window can merge.
   */
  private static final int TIME_TO_MERGE = (int)TimeUnit.SECONDS.toMillis(5);
  /**
   * JSON key of the answer payload that every result processor here reads before parsing.
   */
  public static final String BODY_FIELD = "body";
  /**
   * Key inside a compile answer's body naming the emitted files that are passed to
   * `processEmitFilesAfterCompiling`.
   */
  public static final String GENERATED_FILES_FIELD = "generatedFiles";

  /**
   * Compile queue that is active from creation, is disposed with this service and runs its updates
   * on a pooled thread; each update is keyed by the `TypeScriptCompileFileArgs` object given in
   * `queueCompileTask`.
   */
  @NotNull
  private final MergingUpdateQueue myCompileQueue = new MergingUpdateQueue("TypeScript Compile queue",
                                                                           TIME_TO_MERGE,
                                                                           true,
                                                                           null,
                                                                           this,
                                                                           null,
                                                                           Alarm.ThreadToUse.POOLED_THREAD);

  public TypeScriptServerServiceImpl(@NotNull final Project project, @NotNull final TypeScriptCompilerSettings settings) {
    super(project, settings);
  }

  @Override
  public void sendCleanCommandToCompiler(@NotNull final TypeScriptServiceCommandClean command) {
    // Without a started service there are no projects or caches to clean.
    if (myService == null) return;
    final JSLanguageService process = getProcess();
    // Cleaning only happens for a command that names a compiler; projects are reloaded first and
    // then caches are dropped, so no earlier cached answer survives the reload.
    if (process != null && command.getCompilerId() != null) {
      final TypeScriptReloadProjectsCommand reloadCommand = new TypeScriptReloadProjectsCommand();
      sendCommand(reloadCommand);
      process.resetCaches();
    }
  }

  /**
   * Sends the current file contents with `compile` set to true, which also flushes the compile
   * queue, and then requests errors through the process cache; returns null when no process is
   * running.
   */
  @Nullable
  @Override
  public Future<List<JSLanguageServiceAnnotationResult>> updateFilesAndGetErrors(@NotNull final TypeScriptCompileInfoBuilder.FileHighlightingInfo info,
                                                                                 final boolean useCache) {
    final JSLanguageService process = getProcess();
    if (process == null) return null;
    updateImpl(info.updateContext, true);
    final TypeScriptGetErrCommand getError = createGetErrCommand(info);
    return process.executeWithCache(getError, new JSLanguageServiceCacheableCommandProcessor<List<JSLanguageServiceAnnotationResult>>() {
      @Override
      public List<JSLanguageServiceAnnotationResult> process(final @NotNull JSLanguageServiceCacheableCommand command,
                                                             final @NotNull JSLanguageServiceObject object,
                                                             @NotNull final JSLanguageServiceAnswer answer) {

        final JsonObject element = answer.getElement();
        final JsonElement bodyProperty = element.get(BODY_FIELD);
        // An answer without a body gives an empty list rather than null.
        if (bodyProperty == null) return ContainerUtil.emptyList();
        return parseAnnotationResult(bodyProperty);
      }

      @NotNull
      @Override
      public List<JSLanguageServiceAnnotationResult> processFromCache(@NotNull JSLanguageServiceCacheableCommand command,
                                                                      @NotNull List<JSLanguageServiceAnnotationResult> result) {
        // A cached result is returned unchanged, without a new round trip.
        return result;
      }
    });
  }

  /**
   * Picks the error request. Main-file mode with a non-empty main path asks for main-file errors;
   * if that path is empty, it falls back to the project-wide request or the single-file request,
   * depending on the show-all-project-errors setting.
   */
  @NotNull
  private TypeScriptGetErrCommand createGetErrCommand(@NotNull final TypeScriptCompileInfoBuilder.FileHighlightingInfo info) {

    String file = TypeScriptCompilerConfigUtil.normalizeNameAndPath(info.file);
    if (TypeScriptLanguageServiceUtil.shouldUseMainFile(mySettings)) {
      String mainPath = mySettings.getMainFilePath();
      if (!StringUtil.isEmpty(mainPath)) {
        return new TypeScriptGetMainFileErrCommand(file);
      }
    }
    return mySettings.isShowAllProjectErrors() ? new TypeScriptGetProjectErrCommand(file) : new TypeScriptGetErrCommand(file);
  }

  /**
   * The errors of the files listed under "infos" (also of the old compiler's answers).
   */
  @Nullable
  public static List<JSLanguageServiceAnnotationResult> parseAnnotationResult(@NotNull JsonElement bodyProperty) {
    // Deserializes the body with the shared Gson instance. The shown paths return either an empty
    // list or an immutable list of every diagnostic from every info.
    TypeScriptDiagnosticsResponse result = JSLanguageServiceImpl.GSON.fromJson(bodyProperty, TypeScriptDiagnosticsResponse.class);
    List<JSLanguageServiceAnnotationResult> results = ContainerUtil.newArrayList();
    if (result == null || result.infos == null || result.infos.length == 0) return ContainerUtil.emptyList();
    for (TypeScriptDiagnosticsResponse.DiagnosticsResponseInfo body : result.infos) {
      // An info without diagnostics adds none.
      if (body.diagnostics == null) continue;

      String file = body.file;
      for (TypeScriptDiagnosticsResponse.DiagnosticsResponseDiagnostics diagnostic : body.diagnostics) {
        String category = diagnostic.category;
        // A diagnostic without a category is reported as an error.
        if (category == null) category = "error";
        final TypeScriptDiagnosticsResponse.DiagnosticsResponseDiagnosticsLineInfo start = diagnostic.start;
        final TypeScriptDiagnosticsResponse.DiagnosticsResponseDiagnosticsLineInfo end = diagnostic.end;

        results.add(new JSLanguageServiceAnnotationResult(diagnostic.text,
                                                          file,
                                                          category,
                                                          start == null ? 0 : start.line,
                                                          start == null ? 0 : start.offset,
                                                          end == null ? 0 : end.line,
                                                          end == null ? 0 : end.offset));
      }
    }
    return ContainerUtil.immutableList(results);
  }

  /**
   * Outside main-file mode, each non-definition file gets its own args; for a.ts and b.d.ts, only
   * a.ts is queued. In main-file mode, any change queues only the main file, forced. The flush
   * happens even when the list is empty.
   */
  private void addFileToCompileQueue(@NotNull final Collection<String> fileNames, final boolean toFlush) {
    if (!fileNames.isEmpty()) {


      if (!TypeScriptLanguageServiceUtil.shouldUseMainFile(mySettings)) {
        fileNames
          .stream()
          .filter(el -> !TypeScriptUtil.isDefinitionFile(el))
          .map(el -> {
            TypeScriptCompileFileArgs fileArgs = new TypeScriptCompileFileArgs();
            fileArgs.file = el;
            return fileArgs;
          })
          .forEach(this::queueCompileTask);
      }
      else {
        String path = mySettings.getMainFilePath();
        if (!StringUtil.isEmpty(path)) {
          TypeScriptCompileFileArgs args = new TypeScriptCompileFileArgs();
          // The configured main path is converted to system-dependent separators before
          // `queueCompileTask` looks it up.
          args.file = FileUtil.toSystemDependentName(path);
          args.force = true;
          queueCompileTask(args);
        }
      }
    }
    if (toFlush) {
      // Flushing runs the pending compiles now instead of after the merge delay; it is dispatched
      // to a pooled thread so the caller does not wait.
      ApplicationManager.getApplication().executeOnPooledThread(myCompileQueue::flush);
    }
  }


  private boolean isCompileEnabled() {
    return mySettings.isCompilerEnabledAndNeedTrackChanges();
  }

  private void queueCompileTask(@NotNull final TypeScriptCompileFileArgs args) {
    // A file that cannot be found on the local file system, or that lies outside the service
    // scope, is dropped without being queued.
    final VirtualFile path = LocalFileSystem.getInstance().findFileByPath(args.file);
    if (path == null || !getScope().contains(path)) {
      return;
    }
    setMacroParamsIfNeed(args, path);
    // The update runs `sendCompileCommand` only once the merge delay has passed or a flush occurs.
    myCompileQueue.queue(new Update(args) {
      @Override
      public void run() {
        sendCompileCommand(args);
      }
    });
  }

  private void setMacroParamsIfNeed(@NotNull final TypeScriptCompileFileArgs args, @NotNull final VirtualFile path) {
    // Macro roots are filled in only when the compiler does not use a config file, an output
    // directory is set, and that directory contains "$".
    if (!mySettings.isUseConfigForCompiler() && mySettings.isHasOutDirectory()) {
      String outDir = mySettings.getOutDirectory();
      // macros in the output directory are resolved against the module's content and source roots
      if (!StringUtil.isEmpty(outDir) && outDir.contains("$")) {
        final Pair<String, String> info = TypeScriptCompileInfoBuilder.getModuleInfo(path, myProject);
        args.contentRootForMacro = info.first;
        args.sourceRootForMacro = info.second;
      }
    }
  }

  private void sendCompileCommand(@NotNull final TypeScriptCompileFileArgs args) {

    final JSLanguageService process = getProcess();
    // A compile that comes due while the process is missing or not yet started is discarded, not
    // re-queued.
    if (process == null || process.getState() != JSLanguageService.State.STARTED) {
      return;
    }
    final TypeScriptCompileCommand command = new TypeScriptCompileCommand(args);

    // Fire-and-forget compile: when the answer body is an object, its generated-file list is
    // processed; other answers are ignored.
    process.executeNoBlocking(command, answer -> {
      final JsonObject object = answer.getElement();
      final JsonElement jsonElement = object.get(BODY_FIELD);
      if (jsonElement != null && jsonElement.isJsonObject()) {
        TypeScriptCompilerConfigUtil.processEmitFilesAfterCompiling(myProject, jsonElement.getAsJsonObject(), GENERATED_FILES_FIELD);
      }
    });
  }

  @NotNull
  @Override
  protected JSLanguageServiceImpl createService() {
    // The ref lets the expiry condition, built before the service exists, see it later; until the
    // ref is set, the condition reports "not expired".
    final Ref<JSLanguageServiceImpl> serviceRef = Ref.create();

    final Condition<Object> expiredCondition = el -> {
      JSLanguageServiceImpl currentService = serviceRef.get();
      if (currentService == null) return false;
      return currentService.getState() == JSLanguageService.State.DISPOSED;
    };

    // Reads message.version from the ready notification, normalizes it, and renames the tool
    // window later on the UI thread unless the service has been disposed by then. Any exception
    // here, such as a missing version field, is logged rather than thrown.
    final Consumer<JsonObject> readyConsumer = el -> {
      if (myToolWindowManager != null) {
        try {
          final JsonObject message = el.getAsJsonObject("message");
          if (message != null) {
            final JsonPrimitive version = message.getAsJsonPrimitive("version");
            final String versionAsString = TypeScriptLanguageServiceUtil.getNormalizedVersionString(version.getAsString());
            if (!StringUtil.isEmpty(versionAsString)) {
              ApplicationManager.getApplication().invokeLater(() -> myToolWindowManager.setName(versionAsString), expiredCondition);
            }
          }
        }
        catch (Exception e) {
          LOGGER.error(e.getMessage(), e);
        }
      }
    };

    final JSLanguageServiceImpl service = new JSLanguageServiceImpl(
      myProject,
      new TypeScriptServiceStandardOutputProtocol(myProject, mySettings, readyConsumer),
      myToolWindowManager,
      new TypeScriptLanguageServiceCacheImpl(myProject)
    );
    // The ref must be set before the initializer runs, so that the expiry condition sees this
    // service.
    serviceRef.set(service);
    final Consumer<JSLanguageService> initializer = getInitializedCallback();
    // Sends open-editor commands for the main file and the open files to the new service.
    initializer.consume(service);
    return service;
  }

  @Override
  public void addFileToCompileQueue(@NotNull List<VirtualFile> files) {
    // Nothing is queued while compilation is disabled or change tracking is off.
    if (!isCompileEnabled()) return;
    final GlobalSearchScope scope = getScope();


    // Keeps only valid local files inside the scope that are not marked as generated, so emitted
    // output is not queued for compilation again.
    final List<String> fileNames = ContainerUtil.mapNotNull(files, el -> {
      if (!el.isInLocalFileSystem()) return null;
      if (!el.isValid()) return null;
      if (!scope.accept(el)) return null;
      Object o = el.getUserData(JSLanguageService.GENERATED_FILE_MARKER);
      if (o != null) return null;
      return TypeScriptCompilerConfigUtil.normalizeNameAndPath(el);
    });
    // No flush here; these compiles wait out the merge delay.
    addFileToCompileQueue(fileNames, false);
  }

  @Nullable
  @Override
  public Future<Boolean> update(@NotNull final JSLanguageServiceUpdateContext context) {
    // A plain update never flushes the compile queue.
    return updateImpl(context, false);
  }

  @Nullable
  private Future<Boolean> updateImpl(@NotNull final JSLanguageServiceUpdateContext context, boolean compile) {
    final TypeScriptLanguageServiceUpdateFilesCommand command = new TypeScriptLanguageServiceUpdateFilesCommand(context.timestamps,
                                                                                                                context.contents);
    final JSLanguageService process = getProcess();
    if (process == null) return null;
    return process.execute(command, new JSLanguageServiceCommandResultProcessor<Boolean>() {
      @Override
      @NotNull
      public Boolean process(@NotNull JSLanguageServiceObject serviceObject, @NotNull JSLanguageServiceAnswer answer) {
       if ((serviceObject instanceof TypeScriptUpdateFilesContent) && isCompileEnabled()) {
          TypeScriptUpdateFilesContent filesContent = (TypeScriptUpdateFilesContent)serviceObject;
          addFileToCompileQueue(filesContent.files.keySet(), compile);
        }
        return true;
      }
    });
  }

  /**
   * Under a read action, sends an open-editor command for the main file, if one is found, followed
   * by every currently opened file. Each answer drops the service caches and restarts code
   * analysis for its file.
   */
  @NotNull
  protected Consumer<JSLanguageService> getInitializedCallback() {
    return service -> ReadAction.run(() -> {

      final TypeScriptLanguageServiceEvents events = TypeScriptLanguageServiceEvents.getService(myProject);

      final ArrayList<VirtualFile> toProcess = ContainerUtil.newArrayList();
      VirtualFile mainFile = TypeScriptLanguageServiceUtil.getMainFile(mySettings);
      if (mainFile != null) {
        toProcess.add(mainFile);
      }
      toProcess.addAll(TypeScriptLanguageServiceUtil.getOpenedFiles(myProject).keySet());

      for (final VirtualFile vFile : toProcess) {
        service.execute(events.createOpenEditorCommand(vFile), new JSLanguageServiceCommandResultProcessor<Object>() {
          @Override
          public Object process(@NotNull JSLanguageServiceObject serviceObject, @NotNull JSLanguageServiceAnswer answer) {
            // Caches are reset before the restart so the renewed highlighting asks the service
            // again instead of reusing older results.
            service.resetCaches();

            ReadAction.run(() -> {
              // Skips the restart if the service was disposed, the file became invalid or the
              // project closed while the command was in flight.
              if (service.getState() == JSLanguageService.State.DISPOSED) return;
              if (vFile.isValid() && !myProject.isDisposed()) {
                PsiFile file = PsiManager.getInstance(myProject).findFile(vFile);
                if (file != null) {
                  DaemonCodeAnalyzer.getInstance(myProject).restart(file);
                }
              }
            });

            return null;
          }
        });
      }
    });
  }

  /**
   * Forces a compile of one file with errors included. Returns null when there is no process, when
   * the file has no canonical path, or when the file is a definition file.
   */
  @Nullable
  @Override
  public Future<JSLanguageServiceResultContainer> compileFileAndGetErrors(@NotNull final VirtualFile file) {
    final JSLanguageService process = getProcess();
    if (process == null) return null;
    String path = file.getCanonicalPath();
    if (path == null) return null;
    if (TypeScriptUtil.isDefinitionFile(path)) return null;

    final TypeScriptCompileFileArgs args = new TypeScriptCompileFileArgs();
    // `includeErrors` asks for diagnostics in the answer body; `force` compiles even without a
    // recorded change.
    args.includeErrors = true;
    args.force = true;
    args.file = TypeScriptCompilerConfigUtil.normalizeNameAndPath(file);
    setMacroParamsIfNeed(args, file);

    final TypeScriptCompileCommand command = new TypeScriptCompileCommand(args);
    return process.execute(command, createCompileResultProcessor());
  }

  @Nullable
  @Override
  public Future<JSLanguageServiceResultContainer> compileConfigProjectAndGetErrors(@NotNull final TypeScriptConfig config) {
    final JSLanguageService process = getProcess();
    if (process == null) return null;

    final TypeScriptCompileFileArgs args = new TypeScriptCompileFileArgs();
    args.includeErrors = true;
    args.force = true;
    // The whole tsconfig project is compiled by passing the config file instead of a single file.
    args.tsConfig = TypeScriptCompilerConfigUtil.normalizeNameAndPath(config.getConfigFile());
    return process.execute(new TypeScriptCompileCommand(args), createCompileResultProcessor());
  }

  @NotNull
  private JSLanguageServiceCommandResultProcessor<JSLanguageServiceResultContainer> createCompileResultProcessor() {
    return new JSLanguageServiceCommandResultProcessor<JSLanguageServiceResultContainer>() {

      @Override
      public JSLanguageServiceResultContainer process(@NotNull JSLanguageServiceObject serviceObject, @NotNull JSLanguageServiceAnswer answer) {

        final JsonObject element = answer.getElement();
        final JsonElement body = element.get(BODY_FIELD);
        if (body != null && body.isJsonObject()) {


          JsonObject bodyObject = body.getAsJsonObject();
          TypeScriptCompilerConfigUtil.processEmitFilesAfterCompiling(myProject, bodyObject, GENERATED_FILES_FIELD);
          // Diagnostics are read from the same body that holds `generatedFiles`, through its
          // "infos" entries.
          final List<JSLanguageServiceAnnotationResult> annotationResults = parseAnnotationResult(bodyObject);
          return new JSLanguageServiceResultContainer(annotationResults == null ? ContainerUtil.emptyList() : annotationResults,
                                                      ContainerUtil.emptyList());
        }
        return null;
      }
    };
  }
}
