package com.intellij.database.dataSource.srcStorage;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vcs.FileStatus;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The state of a file of the source storage: a source in the staging area that differs from the source of its
 * object in the base area is modified, one whose object has no base source is added; any other file has no state.
 */
public class DbSrcFileStatus {
  private static final DbSrcFileStatus INSTANCE = new DbSrcFileStatus();

  @NotNull
  public static DbSrcFileStatus getInstance() {
    return INSTANCE;
  }

  @NotNull
  public StatusEntry getStatus(@NotNull VirtualFile file) {
    String dataSourceId = DbSrcFileSystem.getDataSource(file);
    Ref<Project> project = DbSrcFileSystem.getProject(file);
    List<String> parts = Arrays.asList(file.getPath().split("/"));
    if (dataSourceId == null || project == null || file.isDirectory() || !parts.contains(DbDataSourceLayout.STAGING_DIR)) {
      return StatusEntry.NONE;
    }
    VirtualFile staging = DbSrcFileSystem.getInstance().findFileByPath(file.getPath());
    DbSrcPath object = DbSrcFileSystem.processPath(file.getPath(), new DbSrcFileSystem.ItemProcessor<DbSrcPath>() {
      @Override
      public DbSrcPath processFile(@Nullable Project p, @NotNull String id, @NotNull List<String> path) {
        return objectOf(p, id, file);
      }
    });
    if (staging == null || object == null) return StatusEntry.NONE;
    String basePath = DbSrcFileSystem.getPath(project.get(), dataSourceId, object, false);
    VirtualFile base = DbSrcFileSystem.getInstance().findFileByPath(basePath);
    if (base == null) return new StatusEntry(FileStatus.ADDED, null);
    try {
      if (Arrays.equals(base.contentsToByteArray(), staging.contentsToByteArray())) return StatusEntry.NONE;
    }
    catch (IOException e) {
      return StatusEntry.NONE;
    }
    return new StatusEntry(FileStatus.MODIFIED, base.getUrl());
  }

  @Nullable
  private static DbSrcPath objectOf(@Nullable Project project, @NotNull String dataSourceId, @NotNull VirtualFile file) {
    DbDataSourceLayout layout = DbSrcStorage.getInstance(project).getLayout(dataSourceId);
    String realPath = DbSrcStorage.getStorageRoot(project) + file.getPath().substring(file.getPath().indexOf('/', 1));
    VirtualFile real = layout.root(true) == null ? null : layout.root(true).getFileSystem().findFileByPath(realPath);
    return real == null ? null : layout.getObject(real, null);
  }

  /** A state of a file, and the URL of the base source it is compared with. */
  public static final class StatusEntry {
    static final StatusEntry NONE = new StatusEntry(null, null);

    @Nullable private final FileStatus myStatus;
    @Nullable private final String myBaseFileUrl;

    StatusEntry(@Nullable FileStatus status, @Nullable String baseFileUrl) {
      myStatus = status;
      myBaseFileUrl = baseFileUrl;
    }

    @Nullable
    public FileStatus getStatus() {
      return myStatus;
    }

    @Nullable
    public String getBaseFileUrl() {
      return myBaseFileUrl;
    }
  }
}
