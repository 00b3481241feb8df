/*
 * Feeds TypeScript source files to an external language-service process in batches and turns its
 * replies into error logs and notifications. Files queued through addFileToCompileQueue are
 * drained by a self-rescheduling task on a pooled thread. The drain groups them by compiler id and
 * module info and sends each group through compile as an update command. Before the first command
 * for a non-default compiler id, compile registers that config with the process. The reply then
 * either logs an error or announces the discovered tsconfig.json. The queue and the sets of
 * started and announced compiler ids are guarded by myLock, and dispose nulls the queue so later
 * adds and drains do nothing.
 */
package com.intellij.lang.typescript.compiler.compilerService;

import com.google.gson.JsonObject;
import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;
import com.intellij.lang.javascript.service.JSLanguageServiceCommandResultProcessor;
import com.intellij.lang.javascript.service.JSLanguageServiceImpl;
import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.lang.javascript.service.JSLanguageServiceUpdateContext;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.TypeScriptCompileInfoBuilder;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.compilerService.protocol.TypeScriptLanguageServiceCacheImpl;
import com.intellij.lang.typescript.compiler.compilerService.protocol.TypeScriptServiceSocketProtocol;
import com.intellij.lang.typescript.compiler.compilerService.protocol.commands.TypeScriptLanguageServiceUpdateFilesCommandOld;
import com.intellij.lang.typescript.compiler.compilerService.protocol.commands.TypeScriptServiceAddConfigCommand;
import com.intellij.lang.typescript.compiler.compilerService.protocol.commands.TypeScriptServiceCommandClean;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Alarm;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated
public class TypeScriptCompilerServiceImpl extends TypeScriptCompilerService {

  /**
   * Runs the queue drain on a pooled thread; it is created with this service as its parent
   * disposable, so it is disposed together with the service and the reschedule loop stops.
   */
  @NotNull
  private final Alarm myCompilerQueueAlarm;
  /**
   * Files waiting for the next drain; set semantics merge repeated additions of the same file.
   * Guarded by myLock, and set to null on dispose, which both the drain and addFileToCompileQueue
   * treat as stopped.
   */
  private Set<VirtualFile> myQueueFiles = ContainerUtil.newHashSet();

  /**
   * Compiler ids whose config has already been sent to the process; an id is removed when the
   * process answers with an error, or by a clean command, so the next compile for it sends the
   * config again.
   */
  @NotNull
  private Set<String> myConfigStartedCompilerId = ContainerUtil.newConcurrentSet();

  /**
   * Compiler ids whose tsconfig.json notification has been shown, so each id is announced at most
   * once until cleanLocalState clears the set.
   */
  @NotNull
  private Set<String> myDiscoveredCompilerId = ContainerUtil.newConcurrentSet();

  public TypeScriptCompilerServiceImpl(@NotNull final Project project, @NotNull TypeScriptCompilerSettings settings) {
    super(project, settings);
    myCompilerQueueAlarm = new Alarm(Alarm.ThreadToUse.POOLED_THREAD, this);


    // The drain runs once synchronously here, when the queue is still empty, and then re-queues
    // itself every 2000 ms, so queued files wait up to about two seconds before being sent.
    new Runnable() {
      @Override
      public void run() {
        if (myCompilerQueueAlarm.isDisposed() || myProject.isDisposed()) return;
        Set<VirtualFile> toProcess;
        synchronized (myLock) {
          if (myQueueFiles == null) {
            return;
          }
          // Copying and clearing under the lock lets addFileToCompileQueue keep adding while this
          // batch is processed outside the lock; files added meanwhile go to the next run.
          toProcess = ContainerUtil.newHashSet(myQueueFiles);
          myQueueFiles.clear();
        }

        if (!toProcess.isEmpty()) {
          final Ref<MultiMap<String, VirtualFile>> compilerIdToFileRef = Ref.create();
          // Compiler ids are resolved in a read action that waits for smart mode, so indexing must
          // finish first; the Ref carries the map out of the lambda.
          DumbService.getInstance(myProject).runReadActionInSmartMode(() -> compilerIdToFileRef.set(splitByCompilerId(toProcess)));
          MultiMap<String, VirtualFile> compilerIdToFile = compilerIdToFileRef.get();
          for (Map.Entry<String, Collection<VirtualFile>> compilerIdToFiles : compilerIdToFile.entrySet()) {
            // The read lock is taken per compiler id and released in finally before any compile
            // call, so it is never held while commands go to the process.
            final AccessToken token = ApplicationManager.getApplication().acquireReadActionLock();
            Collection<VirtualFile> files = compilerIdToFiles.getValue();
            String compilerId = compilerIdToFiles.getKey();

            // Files with module info are grouped per module Pair and each group becomes its own
            // command; files without it share one map and one command. Linked maps keep insertion
            // order.
            Map<Pair<String, String>, Map<String, Long>> fileToTimeStampWithModule = ContainerUtil.newLinkedHashMap();
            Map<String, Long> fileToTimeStampWithoutModule = ContainerUtil.newLinkedHashMap();
            try {
              for (final VirtualFile file : files) {
                // Skips files outside the local file system, invalid files, files outside the
                // scope and files carrying the generated-file marker.
                if (file.isInLocalFileSystem() && file.isValid() && getScope().accept(file) && null == file.getUserData(JSLanguageService.GENERATED_FILE_MARKER)) {
                  Pair<String, String> moduleInfo = TypeScriptCompileInfoBuilder.getModuleInfoIfNeed(file, project);
                  final Map<String, Long> mapToProcess;
                  if (moduleInfo != null) {
                    mapToProcess = ContainerUtil.getOrCreate(fileToTimeStampWithModule, moduleInfo, new Factory<Map<String, Long>>() {
                      @Override
                      public Map<String, Long> create() {
                        return ContainerUtil.newLinkedHashMap();
                      }
                    });
                  } else {
                    mapToProcess = fileToTimeStampWithoutModule;
                  }
                  // Key is the normalized path, value the modification stamp; for example two
                  // module-less files a.ts and b.ts with one compiler id end up as {a.ts: stampA,
                  // b.ts: stampB} in a single command.
                  mapToProcess.put(TypeScriptCompilerConfigUtil.normalizeNameAndPath(file), file.getModificationStamp());
                }
              }
            }
            finally {
              token.finish();
            }

            for (Map.Entry<Pair<String, String>, Map<String, Long>> entry : fileToTimeStampWithModule.entrySet()) {
              Map<String, Long> value = entry.getValue();
              if (value != null && value.size() > 0) {
                // Queue commands send no file contents and request no errors, with caching on; the
                // returned Future is ignored, so results reach only the compile result processor.
                compile(new TypeScriptLanguageServiceUpdateFilesCommandOld(
                  value, /* fileContent */null,
                  /* getErrors */false, /* useCache */true,
                  entry.getKey(), compilerId));
              }
            }
            TypeScriptCompilerService.LOGGER.debug("Compile from queue");
            if (fileToTimeStampWithoutModule.size() > 0) {
              compile(new TypeScriptLanguageServiceUpdateFilesCommandOld(
                fileToTimeStampWithoutModule, /* fileContent */null,
                /* getErrors */false, /* useCache */true,
                null, compilerId));
            }
          }
        }

        // Reschedules only while both the alarm and the project are alive; once either is
        // disposed, this run is the last.
        if (!myCompilerQueueAlarm.isDisposed() && !myProject.isDisposed()) {
          myCompilerQueueAlarm.addRequest(this, 2000);
        }
      }
    }.run();
  }

  @NotNull
  @Override
  protected JSLanguageServiceImpl createService() {
    // Each call wraps a socket protocol built from the current settings and a new result cache.
    return new JSLanguageServiceImpl(myProject, new TypeScriptServiceSocketProtocol(myProject, mySettings), myToolWindowManager, new TypeScriptLanguageServiceCacheImpl());
  }

  @NotNull
  private MultiMap<String, VirtualFile> splitByCompilerId(@NotNull Set<VirtualFile> files) {
    MultiMap<String, VirtualFile> map = MultiMap.create();
    for (VirtualFile file : files) {
      map.putValue(getCompilerId(file), file);
    }
    return map;
  }


  @Override
  public void addFileToCompileQueue(@NotNull final List<VirtualFile> files) {
    synchronized (myLock) {
      if (myQueueFiles != null) {
        myQueueFiles.addAll(files);
      }
    }
  }

  @Nullable
  public Future<JSLanguageServiceResultContainer> compile(@NotNull JSLanguageServiceCacheableCommand info) {
    final JSLanguageService compiler = getProcess();
    if (compiler == null) {
      return null;
    }
    String id = ((TypeScriptLanguageServiceUpdateFilesCommandOld)info).getCompilerId();
    if (!id.equals("default")) {
      synchronized (myLock) {
        Set<String> ids = myConfigStartedCompilerId;
        if (!ids.contains(id)) {
          startCompilerForConfig(id, compiler);
        }
      }
    }
    return compiler.executeWithCache(info, new TypeScriptLanguageServiceCompileResultProcessor(myProject, myToolWindowManager));
  }

  @Nullable
  @Override
  public Future<List<JSLanguageServiceAnnotationResult>> updateFilesAndGetErrors(@NotNull TypeScriptCompileInfoBuilder.FileHighlightingInfo info,
                                                                                 boolean useCache) {
    VirtualFile file = info.file;
    String path = TypeScriptCompilerConfigUtil.normalizeNameAndPath(file);
    Map<String, Document> contents = info.updateContext.contents;
    final TypeScriptLanguageServiceUpdateFilesCommandOld command = new TypeScriptLanguageServiceUpdateFilesCommandOld(
      ContainerUtil.newHashMap(Pair.create(path, info.fileTimestamp)),
      contents,
      /* getErrors */true,
      useCache,
      info.moduleInfo,
      info.compilerId);

    final Future<JSLanguageServiceResultContainer> compile = compile(command);

    if (compile == null) {
      return null;
    }

    return new Future<List<JSLanguageServiceAnnotationResult>>() {
      public boolean cancel(boolean mayInterruptIfRunning) {
        return compile.cancel(mayInterruptIfRunning);
      }

      public boolean isCancelled() {
        return compile.isCancelled();
      }

      public boolean isDone() {
        return compile.isDone();
      }

      public List<JSLanguageServiceAnnotationResult> get() throws InterruptedException, ExecutionException {
        JSLanguageServiceResultContainer container = compile.get();
        return container == null ? null : container.getCompiledResults();
      }

      public List<JSLanguageServiceAnnotationResult> get(long timeout, @NotNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        JSLanguageServiceResultContainer container = compile.get(timeout, unit);
        return container == null ? null : container.getCompiledResults();
      }
    };
  }

  /**
   * Marks the id started, then asks the process to add the config from the directory derived from
   * the id. An "error" field in the reply removes the id so a later compile retries. The UI work
   * is posted with invokeLater and dropped once the process state is DISPOSED.
   */
  private void startCompilerForConfig(@NotNull final String compilerId, @NotNull final JSLanguageService compiler) {
    JSLanguageServiceCommandResultProcessor<Void> processor = new JSLanguageServiceCommandResultProcessor<Void>() {
      @Override
      public Void process(@NotNull JSLanguageServiceObject serviceObject, @NotNull JSLanguageServiceAnswer answer) {
        final JsonObject object = answer.getElement();
        final String errorText = object.has("error") ? object.get("error").getAsString() : null;

        if (errorText != null) {
          synchronized (myLock) {
            myConfigStartedCompilerId.remove(compilerId);
          }
        }

        ApplicationManager.getApplication().invokeLater(() -> {
          if (errorText != null) {
            final JSLanguageServiceToolWindowManager manager = myToolWindowManager;
            if (manager != null) {
              manager.logCurrentErrors(JSLanguageServiceAnnotationResult.buildError(errorText), false);
            }
          }
          else {
            // On success the config is looked up by id again; if found, add returns true only for
            // the first announcement, so the notification shows once per id.
            TypeScriptConfig config = TypeScriptCompilerConfigUtil.getConfigByCompilerId(myProject, compilerId);
            if (config != null) {
              boolean shouldLogDiscovered;
              synchronized (myLock) {
                shouldLogDiscovered = myDiscoveredCompilerId.add(compilerId);
              }
              if (shouldLogDiscovered ) {
                logConfigDiscovered(config.getConfigFile());
              }
            }
          }
        }, o -> compiler.getState() == JSLanguageService.State.DISPOSED);
        return null;
      }
    };

    synchronized (myLock) {
      myConfigStartedCompilerId.add(compilerId);
    }
    compiler.execute(
      new TypeScriptServiceAddConfigCommand(compilerId, TypeScriptCompilerConfigUtil.getConfigDirectoryByCompilerId(compilerId)), processor
    );
  }


  /**
   * Shows the config path relative to its content root, or the canonical path when the file lies
   * under no root; for example root/src/tsconfig.json appears as src/tsconfig.json. The link's
   * href is the literal PATH, matched in the listener below.
   */
  private void logConfigDiscovered(@NotNull final VirtualFile file) {
    final VirtualFile root = ProjectFileIndex.SERVICE.getInstance(myProject).getContentRootForFile(file);
    final String path = root != null ? VfsUtilCore.getRelativePath(file, root) : file.getCanonicalPath();
    Notifications.Bus.notify(new Notification("TypeScript Compiler Info", "TypeScript Compiler",
                                              "Discovered tsconfig.json: <a href='PATH'>" + path + "</a>", NotificationType.INFORMATION, new NotificationListener() {

      public void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
        if (myProject.isDisposed()) return;
        // Only the PATH link navigates, opening the file at offset 0, and only while both the
        // project and the file are still valid.
        if ("PATH".equals(event.getDescription())) {
          if (file.isValid()) {
            new OpenFileDescriptor(myProject, file, 0).navigate(true);
          }
        }
      }
    }), myProject);
  }

  @Override
  public void dispose() {
    // Nulling the queue under the lock makes both later adds and any pending drain return without
    // work.
    super.dispose();
    synchronized (myLock) {
      myQueueFiles = null;
    }
  }

  @Override
  public void sendCleanCommandToCompiler(@NotNull TypeScriptServiceCommandClean command) {
    if (myService == null) {
      return;
    }
    final JSLanguageService compiler = getProcess();
    if (compiler == null ) {
      return;
    }

    String id = command.getCompilerId();
    if (id == null && !command.isAll()) {
      compiler.execute(command, getResetCachesProcessor(compiler));
      return;
    }

    synchronized (myLock) {
      if (command.isAll()) {
        myConfigStartedCompilerId.clear();
      } else {
        if (!myConfigStartedCompilerId.contains(id)) return;
        myConfigStartedCompilerId.remove(id);
      }

      compiler.execute(command, getResetCachesProcessor(compiler));
    }
  }

  @Override
  protected void cleanLocalState() {
    super.cleanLocalState();
    myConfigStartedCompilerId.clear();
    myDiscoveredCompilerId.clear();
  }

  @Nullable
  @Override
  public Future<Boolean> update(JSLanguageServiceUpdateContext context) {
    return null;
  }

  @Nullable
  @Override
  public Future<JSLanguageServiceResultContainer> compileFileAndGetErrors(@NotNull final VirtualFile file) {

    // The single-file input is built inside a read action, and the result goes through compile,
    // which returns null when no process is running.
    JSLanguageServiceCacheableCommand<JSLanguageServiceResultContainer> info = ReadAction.compute(() -> TypeScriptCompileInfoBuilder.createSimpleCompilerInput(myProject, file));

    return compile(info);
  }

  @Nullable
  @Override
  public Future<JSLanguageServiceResultContainer> compileConfigProjectAndGetErrors(@NotNull TypeScriptConfig config) {
    // Builds the config-wide input and passes it to compile, which returns null when no process is
    // running.
    JSLanguageServiceCacheableCommand<JSLanguageServiceResultContainer> info = TypeScriptCompileInfoBuilder.createCompilerInputForConfig(myProject, config);

    return compile(info);
  }
}
