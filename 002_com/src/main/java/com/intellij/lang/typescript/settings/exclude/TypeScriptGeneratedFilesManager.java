/*
 * Keeps two persisted lists of paths per project in the workspace file. One holds exact file paths
 * recorded through setFiles and addFiles. The other holds output directories taken from TypeScript
 * configs. When the config service reports a change, the listener recomputes the directories under
 * a read action, on a pooled thread or inline in unit tests; if the set differs, it stores the new
 * set and submits a transaction that signals a roots change on the dispatch thread. The two
 * getters resolve stored paths back to local files, and getExcludedPlainJSFiles also rewrites its
 * list when entries drop out.
 */
package com.intellij.lang.typescript.settings.exclude;

import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigsChangedListener;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@com.intellij.openapi.components.State(
  name = "TypeScriptGeneratedFilesManager",
  storages = {
    @Storage(value = StoragePathMacros.WORKSPACE_FILE)
  }
)
public class TypeScriptGeneratedFilesManager implements PersistentStateComponent<TypeScriptGeneratedFilesManager.State> {
  private final Project myProject;
  // Volatile because loadState swaps the whole object while pooled threads read it. The
  // collections inside are replaced with new instances rather than edited in place.
  private volatile State myState = new State();

  public TypeScriptGeneratedFilesManager(Project project, @Nullable TypeScriptConfigService service) {
    myProject = project;
    if (service != null) {
      // Without a service no listener is registered, so the directory set changes only through
      // direct updateConfigExcludes calls.
      service.addChangeListener(createListener(service));
    }
  }

  @NotNull
  protected TypeScriptConfigsChangedListener createListener(@NotNull TypeScriptConfigService service) {
    TypeScriptConfigsChangedListener listener = new TypeScriptConfigsChangedListener() {
      @Override
      public void afterUpdate(@NotNull Collection<TypeScriptConfig> configs) {
        ModificationTracker tracker = service.getTracker();
        // Snapshot taken when the notification arrives; the deferred runnable compares against it
        // so that a stale batch of configs is dropped.
        long before = tracker.getModificationCount();
        Runnable runnable = () -> {
          ReadAction.run(() -> {
            // skip the update if the configs have changed again in the meantime
            if (tracker.getModificationCount() == before) {
              updateConfigExcludes(configs);
            }
          });
        };
        // Unit tests run the update synchronously, so its effect is visible as soon as the
        // notification returns.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          runnable.run();
        } else {
          ApplicationManager.getApplication().executeOnPooledThread(runnable);
        }
      }
    };
    return listener;
  }

  @Nullable
  public static TypeScriptGeneratedFilesManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, TypeScriptGeneratedFilesManager.class);
  }

  public Collection<VirtualFile> getExcludedPlainJSFiles() {
    Collection<String> files = myState.exactExcludedFiles;

    if (files.isEmpty()) {
      return ContainerUtil.emptyList();
    }

    LocalFileSystem localFileSystem = LocalFileSystem.getInstance();
    // mapNotNull drops paths that no longer resolve, and the LinkedHashSet collapses duplicates
    // while keeping their order.
    LinkedHashSet<VirtualFile> filteredFiles =
      ContainerUtil.newLinkedHashSet(ContainerUtil.mapNotNull(files, file -> localFileSystem.findFileByPath(file)));
    // Sizes differ when paths vanished or duplicates collapsed. For example, three stored paths
    // with one deleted give two files, and the list is rewritten from those two.
    if (filteredFiles.size() != files.size()) {
      updateList(filteredFiles);
    }
    return filteredFiles;
  }

  public Collection<VirtualFile> getExcludedConfigFiles() {
    Collection<String> configsExcludedFiles = myState.configsExcludedFiles;
    if (configsExcludedFiles.isEmpty()) {
      return ContainerUtil.emptyList();
    }
    List<VirtualFile> result = ContainerUtil.newSmartList();
    for (String file : configsExcludedFiles) {
      VirtualFile resultFile = LocalFileSystem.getInstance().findFileByPath(file);
      if (resultFile != null) {
        result.add(resultFile);
      }
    }
    return result;
  }

  private synchronized void updateList(Collection<VirtualFile> files) {
    myState.exactExcludedFiles = mapToStrings(files);
  }

  @Override
  @Nullable
  public State getState() {
    return myState;
  }

  public boolean isProjectProcessed() {
    return myState.processed;
  }

  public void setProjectProcessed(boolean result) {
    myState.processed = result;
  }

  // Builds a set of the non-empty output directories of the given configs and compares it with the
  // stored set.
  public void updateConfigExcludes(Collection<TypeScriptConfig> configs) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    Collection<String> oldValues = myState.configsExcludedFiles;

    Collection<String> newValues = ContainerUtil.newHashSet();
    boolean hasAllNew = true;
    for (TypeScriptConfig config : configs) {
      String directory = config.getOutDirectory();
      if (!StringUtil.isEmpty(directory)) {
        newValues.add(directory);
        hasAllNew &= oldValues.contains(directory);
      }
    }
    // Unchanged only if every new directory was already stored and the counts match. For example,
    // old {a,b} and new {a,b} returns early; new {a} has size 1 against 2, so it updates.
    if (hasAllNew && oldValues.size() == newValues.size()) {
      return;
    }

    myState.configsExcludedFiles = newValues;
    // The roots change must run on the dispatch thread inside a write action, so it is submitted
    // as a transaction instead of being called from this read action.
    TransactionGuard.submitTransaction(myProject, this::updateProject);
  }

  public void addFiles(Collection<VirtualFile> files) {
    // Copies, appends and then swaps the list, so readers never see a half-built list. No
    // deduplication happens here; getExcludedPlainJSFiles collapses duplicates later.
    ArrayList<String> result = ContainerUtil.newArrayList(myState.exactExcludedFiles);

    result.addAll(mapToStrings(files));
    myState.exactExcludedFiles = result;
  }

  @NotNull
  private static List<String> mapToStrings(@NotNull Collection<VirtualFile> files) {
    // Files whose canonical path is null are silently left out.
    return ContainerUtil.mapNotNull(files, file -> file.getCanonicalPath());
  }

  public void setFiles(Collection<VirtualFile> files) {
    myState.exactExcludedFiles = mapToStrings(files);
  }

  @Override
  public void loadState(State state) {
    myState = state;
  }

  public void updateProject() {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // Signals a roots change with an empty modification, which makes the project re-evaluate its
    // roots against the updated lists.
    WriteAction.run(() -> ProjectRootManagerEx.getInstanceEx(myProject).makeRootsChange(EmptyRunnable.getInstance(), false, true));
  }

  // Serialized into the workspace file through its public fields; processed tells the startup
  // activity whether the initial scan has already run.
  public static class State {
    public boolean processed = false;
    @NotNull
    public Collection<String> exactExcludedFiles = ContainerUtil.newArrayList();
    @NotNull
    public Collection<String> configsExcludedFiles = ContainerUtil.newHashSet();
  }
}
