/*
 * On project open, creates the compiler service if the compiler is enabled, then subscribes two
 * listeners on the project's message bus, each connection living as long as the project. The VFS
 * listener sorts a batch of local file events into TypeScript files to compile, stale paths and
 * changed config files, then sends clean commands first and queues compilation last. The editor
 * listener passes opens and last-editor closes to TypeScriptLanguageServiceEvents. On tab
 * switches, when the old compile service is in use, it refreshes caches or errors for the newly
 * selected file on a pooled thread. The private process helpers each match one kind of event and
 * append to lists owned by the batch loop.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.lang.javascript.service.JSLanguageServiceImpl;
import com.intellij.lang.typescript.compiler.compilerService.protocol.commands.TypeScriptServiceCommandClean;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceEvents;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerAdapter;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

/**
 * Adds listeners for processing file creation, modification or deleting.
 */
public class TypeScriptCompilerStartupActivity implements StartupActivity {

  @Override
  public void runActivity(@NotNull final Project project) {
    // The default project and a disposed project get no listeners.
    if (project.isDefault() || project.isDisposed()) return;
    final TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(project);

    // The service is created eagerly only here; the listeners below obtain it on demand through
    // initAndGetService.
    if (settings.isCompilerEnabled() ) {
      initAndGetService(project);
    }

    // Connecting with the project as parent disconnects the subscription when the project is
    // disposed.
    project.getMessageBus().connect(project).subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener.Adapter() {
      @Override
      public void after(@NotNull List<? extends VFileEvent> events) {
        if (project.isDisposed()) return;

        // Either tracking with the compiler enabled or the language service alone is enough to
        // process the batch.
        if (!settings.isCompilerEnabledAndNeedTrackChanges() && !settings.isUseService()) return;


        // Both lists stay null until a TypeScript file event arrives, which is why the checks
        // after the loop use the null-tolerant ContainerUtil.isEmpty.
        List<String> filesToRemoveFromCompilerCache = null;
        List<VirtualFile> filesToCompile = null;

        boolean cleanAllCache = false;
        Collection<VirtualFile> changedConfigs = null;
        boolean hasCreateEvent = false;
        for (VFileEvent event : events) {
          // Only local file-system events count; events from other file systems such as archives
          // are ignored.
          if (!(event.getFileSystem() instanceof LocalFileSystem)) continue;

          final VirtualFile file = event.getFile();
          if (file == null) continue;

          // Any directory event forces a full cache clean, because the files inside it are not
          // examined one by one.
          if (file.isDirectory()) {
            cleanAllCache = true;
            continue;
          }
          final FileType fileType = file.getFileType();
          // A non-TypeScript file matters only if it is a compiler config; the set means a config
          // touched several times in one batch yields one clean command.
          if (!TypeScriptCompilerSettings.acceptFileType(fileType)) {
            if (TypeScriptCompilerConfigUtil.isConfig(file, fileType)) {
              if (changedConfigs == null) {
                changedConfigs = ContainerUtil.newHashSet();
              }
              changedConfigs.add(file);
            }
            continue;
          }
          // A created or copied TypeScript file can change what a config-based project includes,
          // which matters for the full-clean decision after the loop.
          hasCreateEvent |= event instanceof VFileCreateEvent || event instanceof VFileCopyEvent;

          JSLanguageServiceImpl.LOGGER.debug("event " + event.getClass() + " file " + file.toString() + event.getRequestor());

          if (filesToRemoveFromCompilerCache == null) filesToRemoveFromCompilerCache = ContainerUtil.newArrayList();
          if (filesToCompile == null) filesToCompile = ContainerUtil.newArrayList();

          // Each helper tests a different event class, so one event feeds at most one of them.
          processDeleteFile(event, filesToRemoveFromCompilerCache);

          processRenamedFiles(event, filesToRemoveFromCompilerCache);

          processMovedFiles(event, filesToRemoveFromCompilerCache, filesToCompile);

          processCreateAndChangeFiles(event, filesToCompile);

        }


        // A full clean takes precedence over the partial one. Example: with parameters "-p
        // tsconfig.json", a batch that creates a .ts file sends clean(true) even if nothing was
        // deleted.
        if (cleanAllCache || (hasCreateEvent && hasConfigParameter(settings))) {
          initAndGetService(project).sendCleanCommandToCompiler(new TypeScriptServiceCommandClean(true));
        }
        else if (!ContainerUtil.isEmpty(filesToRemoveFromCompilerCache)) {
          initAndGetService(project).sendCleanCommandToCompiler(new TypeScriptServiceCommandClean(false));
        }

        // After the general clean, one config-specific clean is sent for each distinct changed
        // config.
        if (changedConfigs != null) {
          for (VirtualFile config : changedConfigs) {
            initAndGetService(project).sendCleanCommandToCompiler(new TypeScriptServiceCommandClean(TypeScriptCompilerConfigUtil.getConfigIdByConfig(config)));
          }
        }

        // Compilation is queued only after all clean commands have been sent for this batch.
        if (!ContainerUtil.isEmpty(filesToCompile)) {
          initAndGetService(project).addFileToCompileQueue(filesToCompile);
        }
      }
    });

    project.getMessageBus().connect(project).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, new FileEditorManagerAdapter() {
      // The last PSI modification count handled by selectionChanged; pooled-thread tasks read and
      // update it concurrently, hence the atomic type.
      private final AtomicLong modificationCounter = new AtomicLong();

      @Override
      public void fileOpened(@NotNull FileEditorManager source, @NotNull final VirtualFile file) {
        // notify about file opened
        if (!TypeScriptLanguageServiceUtil.isServiceAnnotationAcceptable(project, file)) return;

        TypeScriptLanguageServiceEvents eventsProcessor = TypeScriptLanguageServiceEvents.getService(project);
        eventsProcessor.onOpenEditor(file);
      }

      @Override
      public void fileClosed(@NotNull FileEditorManager source, @NotNull final VirtualFile file) {
        // notify about file closed
        if (!TypeScriptLanguageServiceUtil.isServiceAnnotationAcceptable(project, file)) return;

        TypeScriptLanguageServiceEvents eventsProcessor = TypeScriptLanguageServiceEvents.getService(project);

        // fileClosed fires once per closed editor; e.g. closing one half of a split leaves an
        // editor open, so onCloseEditor is not called.
        if (source.getAllEditors(file).length == 0) {
          // notify about last editor closed
          eventsProcessor.onCloseEditor(file, settings);
        }
      }

      @Override
      public void selectionChanged(@NotNull FileEditorManagerEvent event) {
        // Continues only when the new service is off and the old compile service is selected.
        if (settings.isUseService() || !settings.isUseOldCompileService()) {
          return;
        }

        if (!settings.isCompilerEnabledAndNeedTrackChanges() || project.isDisposed()) return;
        final VirtualFile file = event.getNewFile();
        if (TypeScriptLanguageServiceUtil.shouldSkipProcessingWithScopeChecking(project, file)) return;

        // The work runs off the UI thread, inside a read action once indexing has finished; the
        // project is checked again because it may have been disposed while waiting.
        ApplicationManager.getApplication().executeOnPooledThread(() -> DumbService.getInstance(project).runReadActionInSmartMode(() -> {
          if (project.isDisposed()) return;

          long oldModificationCount = modificationCounter.get();
          long modificationCount = PsiManager.getInstance(project).getModificationTracker().getModificationCount();
          // compareAndSet lets just one task claim a given PSI change. Example: counter 10, PSI
          // count 12, so caches reset and highlighting restarts; the next switch, still at 12,
          // takes the else branch and sends the file's current content to get errors.
          if (oldModificationCount != modificationCount && modificationCounter.compareAndSet(oldModificationCount, modificationCount) && file.isValid()) {
            // PSI changed since last time: reset caches and re-highlight the file
            TypeScriptCompilerService.getService(project).resetCaches();

            final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
            if (psiFile != null) {
              DaemonCodeAnalyzer.getInstance(project).restart(psiFile);
            }
          }
          else {
            FileDocumentManager documentManager = FileDocumentManager.getInstance();
            Document document = documentManager.getCachedDocument(file);
            // The stamp of an unsaved in-memory document is preferred; without a cached document
            // the file's own modification count is used.
            long internalModificationStamp = document != null ? document.getModificationStamp() : file.getModificationCount();
            TypeScriptCompileInfoBuilder.FileHighlightingInfo fileInfo = TypeScriptCompileInfoBuilder
              .createInfoWithUnSavedFiles(project, file, document, internalModificationStamp);
            TypeScriptCompilerService.getService(project).updateFilesAndGetErrors(fileInfo, true);
          }
        }));
      }
    });
  }

  /**
   * Config use or the new service counts at once. Otherwise parameters are split shell-style and
   * whole tokens are matched, so "--project tsconfig.json" matches but "--project=tsconfig.json"
   * does not.
   */
  private static boolean hasConfigParameter(@NotNull TypeScriptCompilerSettings settings) {
    if (settings.isUseConfigForCompiler() || settings.isUseService()) return true;
    final String typeScriptCompilerParams = settings.getTypeScriptCompilerParams();
    if (StringUtil.isEmpty(typeScriptCompilerParams)) return false;

    for (String param : ParametersListUtil.parse(typeScriptCompilerParams)) {
      if (!StringUtil.isEmpty(param) && ArrayUtil.contains(param, TypeScriptCompilerSettings.CONFIG_PARAMS)) {
        return true;
      }
    }
    return false;
  }

  private static void processDeleteFile(VFileEvent event, List<String> filesToRemoveFromCompilerCache) {
    if (event instanceof VFileDeleteEvent) {
      final VirtualFile file = event.getFile();
      // The batch loop has already skipped events without a file before this helper runs.
      assert file != null;
      filesToRemoveFromCompilerCache.add(
        TypeScriptCompilerConfigUtil.normalizeNameAndPath(file));
    }
  }

  private static void processMovedFiles(VFileEvent event, List<String> filesToRemoveFromCompilerCache, List<VirtualFile> filesToCompile) {
    if (event instanceof VFileMoveEvent) {
      VFileMoveEvent moveEvent = (VFileMoveEvent)event;
      // The old location is dropped from the cache and the file at its new location is queued for
      // compilation.
      filesToRemoveFromCompilerCache.add(TypeScriptCompilerService.normalizeNameAndPath(moveEvent.getOldPath()));
      filesToCompile.add(moveEvent.getFile());
    }
  }

  private static void processRenamedFiles(VFileEvent event, List<String> filesToRemoveFromCompilerCache) {
    if (event instanceof VFilePropertyChangeEvent && ((VFilePropertyChangeEvent)event).getPropertyName().equals("name")) {
      // Only the pre-rename path is recorded; the renamed file itself is not queued here.
      filesToRemoveFromCompilerCache.add(((VFilePropertyChangeEvent)event).getOldPath());
    }
  }

  private static void processCreateAndChangeFiles(VFileEvent event, List<VirtualFile> filesToCompile) {
    if (event instanceof VFileCreateEvent || event instanceof VFileCopyEvent || event instanceof VFileContentChangeEvent) {
      filesToCompile.add(event.getFile());
    }
  }

  /**
   * Returns the project-level TypeScriptCompilerService.
   */
  private static TypeScriptCompilerService initAndGetService(Project project) {
    return TypeScriptCompilerService.getService(project);
  }
}
