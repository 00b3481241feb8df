/*
 * Two actions keep local copies of database object sources. Sync groups the selected database
 * elements by data source and loads each group's sources in a cancellable background task, turning
 * failed objects and I/O errors into notifications. Edit finds one stored object, taken from the
 * database view selection or mapped back from the open file. It makes sure the object's source
 * file exists, loading it in the background when needed, copies the source into a staging file the
 * first time, and opens the staging file in the editor. Both actions are shown only while
 * DbSrcStorage.isEnabled() is true.
 */
package com.intellij.database.actions;

import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.srcStorage.DbDataSourceLayout;
import com.intellij.database.dataSource.srcStorage.DbSrcLoader;
import com.intellij.database.dataSource.srcStorage.DbSrcMapping;
import com.intellij.database.dataSource.srcStorage.DbSrcPath;
import com.intellij.database.dataSource.srcStorage.DbSrcStorage;
import com.intellij.database.dataSource.srcStorage.DbSrcStorageLayout;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SourceActions {
  public static class Sync extends AnAction {
    public void update(AnActionEvent e) {
      Set<DbElement> elements = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      // Shown and enabled only when source storage is on and at least one DbElement is selected.
      e.getPresentation().setEnabledAndVisible(DbSrcStorage.isEnabled() && !elements.isEmpty());
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      Project project = CommonDataKeys.PROJECT.getData(e.getDataContext());
      if (project == null) return;

      Set<DbElement> elements = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      // A set-backed multimap gives one entry per data source and merges duplicate elements, so
      // DbSrcLoader.load runs once per data source.
      final MultiMap<DbDataSource, DbElement> grouped = MultiMap.createSet();
      for (DbElement element : elements) {
        grouped.putValue(element.getDataSource(), element);
      }
      // With nothing grouped, no background task is queued.
      if (grouped.isEmpty()) return;
      new Task.Backgroundable(project, "Synchronizing Sources", true) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          try {
            for (Map.Entry<DbDataSource, Collection<DbElement>> entry : grouped.entrySet()) {
              indicator.setText("Loading sources for " + entry.getKey().getName());
              // Progress goes back to zero for each data source, so the fraction covers only the
              // current group.
              indicator.setFraction(0);
              // The returned set holds the elements that could not be loaded; an empty set means
              // the whole group succeeded.
              Set<DbElement> failed = DbSrcLoader.load(indicator, entry.getKey(), entry.getValue());
              if (!failed.isEmpty()) {
                // For example, two failures on a source named db give "Failed to load some (2)
                // objects from db", with the failed names joined by ", " via DasUtil.TO_NAME.
                DataSourceUiUtil.showNotification(project, "Failed to load some (" + failed.size() + ") objects from " + entry.getKey().getName(),
                                                  StringUtil.join(failed, DasUtil.TO_NAME, ", "), true);
              }
            }
          }
          catch (IOException ex) {
            // The IOException ends the loop, so data sources after the failing one are not loaded.
            DataSourceUiUtil.showNotification(project, "Failed to store sources", ex.getMessage(), true);
          }
        }
      }.queue();
    }
  }

  public static class Edit extends AnAction {
    public void update(AnActionEvent e) {
      DbElement edit = getObjectToEdit(e);
      e.getPresentation().setEnabledAndVisible(DbSrcStorage.isEnabled() && edit != null);
    }

    @Nullable
    private static DbElement getObjectToEdit(AnActionEvent e) {
      DbElement object = getObject(e);
      // Only objects the storage already holds (isStored) qualify; any other object gives null,
      // which hides and disables the action.
      return object == null || !DbSrcStorage.isStored(object) ? null : object;
    }

    @Nullable
    private static DbElement getObject(AnActionEvent e) {
      // The database view selection takes priority; the current file is used only when nothing is
      // selected there.
      DbElement item = ContainerUtil.getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class));
      if (item != null) return item;
      VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(e.getDataContext());
      Project project = CommonDataKeys.PROJECT.getData(e.getDataContext());
      if (file != null && project != null) {
        DbSrcStorage storage = DbSrcStorage.getInstance(project);
        // The file is mapped back step by step: storage data source id, then data source, then
        // layout, then the object's non-staging path, then the model element.
        String dataSourceId = storage.getDataSourceId(file);
        DbDataSource dataSource = dataSourceId == null ? null : DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
        // A file outside the source storage, or one whose data source no longer exists, yields no
        // object.
        if (dataSource == null) return null;
        DbDataSourceLayout layout = storage.getLayout(dataSource.getUniqueId());
        return DbSrcMapping.getElement(layout.getPath(layout.getObject(file, null), false), dataSource);
      }
      return null;
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      final DbElement edit = getObjectToEdit(e);
      if (edit == null) return;
      DbSrcStorage storage = DbSrcStorage.getInstance(edit.getProject());
      try {
        final DbDataSourceLayout sourceStorage = storage.getLayout(edit.getDataSource().getUniqueId());
        // The layout is initialized before any paths are resolved; an IOException here is reported
        // at the outer catch.
        sourceStorage.initForce();
        final DbSrcPath object = DbSrcPath.of(edit);
        // The same object path resolves to two items: false gives the source copy and true the
        // staging copy. If either is missing, nothing happens.
        final DbSrcStorageLayout.Item source = sourceStorage.getPath(object, false);
        final DbSrcStorageLayout.Item staging = sourceStorage.getPath(object, true);
        if (source == null || staging == null) return;
        // With no source file on disk yet, it is loaded from the database first. Opening then
        // happens on the UI thread through invokeLater, because openForEdit runs a write action
        // and opens an editor.
        if (source.getSrcFile() == null) {
          new Task.Backgroundable(edit.getProject(), "Opening Object for Edit", true) {
            @Override
            public void run(@NotNull ProgressIndicator indicator) {
              indicator.setText("Loading sources for " + edit.getName());
              try {
                // A false result from load stops here without opening anything.
                if (!DbSrcLoader.load(sourceStorage, ConnectionProvider.forElement(edit), edit)) return;
              }
              catch (IOException ex) {
                DataSourceUiUtil.showNotification(edit.getProject(), "Failed to store sources", ex.getMessage(), true);
              }
              ApplicationManager.getApplication().invokeLater(() -> openForEdit(edit.getProject(), source, staging));
            }
          }.queue();
        }
        else {
          openForEdit(edit.getProject(), source, staging);
        }
      }
      catch (IOException ex) {
        DataSourceUiUtil.showNotification(edit.getProject(), "Failed to initialize storage", ex.getMessage(), true);
      }
    }

    /**
     * Must run on the UI thread. The staging file is created from the source bytes only when it
     * does not exist yet, so an existing staging file is never overwritten.
     */
    private void openForEdit(final Project project, DbSrcStorageLayout.Item source, final DbSrcStorageLayout.Item staging) {
      final VirtualFile sourcePath = source.getSrcFile();
      if (sourcePath == null) return;
      if (staging.getSrcFile() == null) {
        ApplicationManager.getApplication().runWriteAction((Runnable)() -> {
          // Edit.this is passed as the requestor of the write.
          try (OutputStream stream = staging.getOutputStream(Edit.this)) {
            stream.write(sourcePath.contentsToByteArray());
          }
          catch (IOException e1) {
            DataSourceUiUtil.showNotification(project, "Failed to move file to staging", e1.getMessage(), true);
          }
        });
      }
      // Read again after the write action, since the staging file may only just have been created.
      // If the write failed it is still null and nothing opens.
      final VirtualFile stagingPath = staging.getSrcFile();
      if (stagingPath == null) return;
      FileEditorManager.getInstance(project).openFile(stagingPath, true);
    }
  }
}
