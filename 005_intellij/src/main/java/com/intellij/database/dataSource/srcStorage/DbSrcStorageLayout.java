package com.intellij.database.dataSource.srcStorage;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.OutputStream;

/**
 * How the sources of the objects of a data source lie below a storage root: where an object's source file is,
 * which object a file holds, and which children an object has.
 */
public abstract class DbSrcStorageLayout {
  protected DbSrcStorageLayout() {
  }

  /** The id the storage settings name the layout by. */
  @NotNull
  public abstract String getId();

  /** The place of the object's source below the root, whether or not the source is there yet. */
  @NotNull
  public abstract Item getLocation(@NotNull VirtualFile root, @NotNull DbSrcPath object);

  /** The object whose source or children the file below the root holds; null for a file of no object. */
  @Nullable
  public abstract DbSrcPath getObject(@NotNull VirtualFile root, @NotNull VirtualFile file);

  /** The objects below the object (null: the root) that have a source or children in the storage. */
  @NotNull
  public abstract Iterable<DbSrcPath> getExistingChildren(@NotNull VirtualFile root, @Nullable DbSrcPath object);

  @NotNull
  public abstract DbSrcStorage.FsAccess getFsAccess();

  /** The place of one object's source in a layout. */
  public interface Item {
    @NotNull
    DbSrcStorageLayout getLayout();

    @NotNull
    DbSrcPath getObject();

    /** The source file; null while the object has no source in the storage. */
    @Nullable
    VirtualFile getSrcFile();

    /** Whether the storage holds sources of the object's children. */
    boolean hasChildren();

    /** Writes the source, making the file (and the folders or the zip it lies in) when missing. */
    @NotNull
    OutputStream getOutputStream(@Nullable Object requestor) throws IOException;

    /** The path of the source file; a path into a zip holds "!/" after the zip's path. */
    @NotNull
    String getSrcPath();
  }
}
