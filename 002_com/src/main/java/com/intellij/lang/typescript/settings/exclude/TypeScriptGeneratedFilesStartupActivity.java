/*
 * Finds compiled JavaScript lying next to TypeScript sources and records it in the generated-files
 * manager. On the first open of a project (the manager's processed flag unset), an indexed scan
 * collects .js, .jsx and .js.map files sharing a base name with a TypeScript file; it then stores
 * the config output directories and the found files. A VFS listener later adds newly created files
 * that pass the same sibling check. Both paths do nothing while the excludeGeneratedJSFiles
 * setting is off, and both finish by submitting the manager's roots-change transaction.
 */
package com.intellij.lang.typescript.settings.exclude;

import com.intellij.javascript.JSFileReference;
import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TypeScriptGeneratedFilesStartupActivity implements StartupActivity {
  /**
   * Stripping the matched suffix yields the base name compared with TypeScript siblings;
   * app.js.map and app.js both reduce to app.
   */
  public static final String[] JS_EXTENSIONS = new String[] {".js.map", ".js", ".jsx"};

  @Override
  public void runActivity(@NotNull final Project project) {
    final TypeScriptGeneratedFilesManager generatedFilesManager = TypeScriptGeneratedFilesManager.getInstance(project);
    if (generatedFilesManager == null) return;

    // The processed flag is persisted, so the full scan runs once per workspace rather than on
    // every open.
    if (!generatedFilesManager.isProjectProcessed()) {
      addPlainJavaScriptFilesToExclude(project, generatedFilesManager);
    }

    // Passing the project as parent ties the subscription's lifetime to the project.
    MessageBusConnection connection = project.getMessageBus().connect(project);
    connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener.Adapter() {
      @Override
      public void after(@NotNull List<? extends VFileEvent> events) {
        // The setting is read on every batch, so toggling it takes effect without resubscribing.
        if (!TypeScriptCompilerSettings.excludeGeneratedJSFiles()) return;
        // Created lazily, so batches without matches allocate nothing and trigger no roots change.
        Collection<VirtualFile> excludedFiles = null;
        for (VFileEvent event : events) {
          // Only creations are examined; renamed or moved files are not picked up here.
          if (event instanceof VFileCreateEvent) {
            VirtualFile candidate = event.getFile();
            if (shouldExcludeFile(candidate)) {
              if (excludedFiles == null) {
                excludedFiles = ContainerUtil.newSmartList();
              }
              excludedFiles.add(candidate);
            }
          }
        }
        if (excludedFiles != null) {
          generatedFilesManager.addFiles(excludedFiles);
          updateProject(project, generatedFilesManager);
        }
      }
    });
  }

  private static void updateProject(@NotNull Project project, TypeScriptGeneratedFilesManager generatedFilesManager) {
    TransactionGuard.submitTransaction(project, generatedFilesManager::updateProject);
  }

  private static void addPlainJavaScriptFilesToExclude(@NotNull final Project project,
                                                      final TypeScriptGeneratedFilesManager generatedFilesManager) {
    Runnable runnable = () -> {
      // The index query needs smart mode, and updateConfigExcludes asserts read access; this call
      // satisfies both.
      DumbService.getInstance(project).runReadActionInSmartMode(() -> {
        // Re-checked because the runnable may run long after startup, by which time the project
        // can be closed or the setting switched off.
        if (project.isDisposed() || !project.isOpen() || !TypeScriptCompilerSettings.excludeGeneratedJSFiles()) return;

        final ArrayList<VirtualFile> toExcludeFiles = ContainerUtil.newArrayList();
        FileTypeIndex.processFiles(TypeScriptFileType.INSTANCE, file -> addFileToExclude(toExcludeFiles, file),
                                   GlobalSearchScope.projectScope(project));

        Collection<TypeScriptConfig> configs = TypeScriptConfigService.Provider.getConfigFiles(project);
        // Submits its own roots-change transaction if the output directories changed.
        generatedFilesManager.updateConfigExcludes(configs);
        // Replaces the whole exact list, dropping entries recorded before the scan.
        generatedFilesManager.setFiles(toExcludeFiles);
        // Marked even when nothing was found, so an empty project is not rescanned.
        generatedFilesManager.setProjectProcessed(true);
        if (!toExcludeFiles.isEmpty()) {
          updateProject(project, generatedFilesManager);
        }
      });
    };

    if (ApplicationManager.getApplication().isUnitTestMode()) {
      runnable.run();
    }
    else {
      ApplicationManager.getApplication().executeOnPooledThread(runnable);
    }
  }

  private static boolean shouldExcludeFile(VirtualFile candidateToJSFile) {
    // The create event may report a null file; that counts as not generated.
    if (candidateToJSFile == null) return false;

    String name = candidateToJSFile.getName();

    final String jsExtension = JSFileReference.findExtension(name, JS_EXTENSIONS);
    if (jsExtension == null) return false;

    String jsFileNameWithoutExtension = TypeScriptUtil.getNameWithoutExtension(name, jsExtension);

    VirtualFile directory = candidateToJSFile.getParent();
    if (directory == null) return false;

    for (VirtualFile candidateToTSFile : directory.getChildren()) {
      String tsCandidateName = candidateToTSFile.getName();
      // The prefix test is a cheap filter; equality after stripping confirms the match. For
      // app.js, application.ts passes the prefix test, but application differs from app, so it
      // does not match.
      if (tsCandidateName.startsWith(jsFileNameWithoutExtension)) {
        String extension = JSFileReference.findExtension(tsCandidateName, TypeScriptUtil.TYPESCRIPT_EXTENSIONS);
        // A .d.ts sibling never makes a JS file count as generated.
        if (extension == null || ".d.ts".equals(extension)) continue;

        String tsFileNameWithoutExtension = TypeScriptUtil.getNameWithoutExtension(tsCandidateName, extension);
        if (jsFileNameWithoutExtension.equals(tsFileNameWithoutExtension)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Always returns true so the index processor keeps iterating over every TypeScript file.
   */
  private static boolean addFileToExclude(ArrayList<VirtualFile> toExcludeFiles, final VirtualFile file) {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    // collects the JS and JS map files lying next to this TypeScript file with the same base name

    String fileName = file.getName();
    String extension = JSFileReference.findExtension(fileName, TypeScriptUtil.TYPESCRIPT_EXTENSIONS);
    // Declaration files and names without a recognised TypeScript extension add nothing.
    if (StringUtil.isEmpty(extension) || ".d.ts".equals(extension)) {
      return true;
    }

    VirtualFile directory = file.getParent();

    String tsFileNameWithoutExtension = TypeScriptUtil.getNameWithoutExtension(fileName, extension);

    // An empty base name would prefix-match every sibling, so it is skipped.
    if (!StringUtil.isEmpty(tsFileNameWithoutExtension)) {
      for (VirtualFile virtualFile : directory.getChildren()) {
        String jsCandidateName = virtualFile.getName();
        if (jsCandidateName.startsWith(tsFileNameWithoutExtension)) {
          String jsExtension = JSFileReference.findExtension(jsCandidateName, JS_EXTENSIONS);
          if (jsExtension == null) {
            continue;
          }
          String jsFileNameWithoutExtension = TypeScriptUtil.getNameWithoutExtension(jsCandidateName, jsExtension);
          if (tsFileNameWithoutExtension.equals(jsFileNameWithoutExtension)) {
            toExcludeFiles.add(virtualFile);
          }
        }
      }
    }
    return true;
  }
}
