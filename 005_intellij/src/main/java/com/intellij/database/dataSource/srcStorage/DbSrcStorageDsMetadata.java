/*
 * Keeps a file-backed persistent map from DbSrcPath keys to MetaData, which holds a source version
 * string. Keys are written as a segment count followed by name and kind strings per segment, and
 * values as one UTF string. Lookup, write and close failures are logged as warnings instead of
 * thrown, so callers see a failed read as missing metadata.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.util.DbUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.KeyDescriptor;
import com.intellij.util.io.PersistentHashMap;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcStorageDsMetadata implements Disposable {
  private static final Logger LOG = Logger.getInstance(DbSrcStorageDsMetadata.class);

  public static final class MetaData {
    /**
     * Sentinel with a null version. Passing this instance to putMetaData deletes the key instead
     * of writing it.
     */
    private static MetaData EMPTY = new MetaData(null);
    public final String srcVersion;

    public MetaData(String srcVersion) {
      this.srcVersion = srcVersion;
    }
  }

  private final PersistentHashMap<DbSrcPath, MetaData> myObjects;

  public DbSrcStorageDsMetadata(@NotNull File file) throws IOException {
    myObjects = new PersistentHashMap<>(file, new KeyDescriptor<DbSrcPath>() {
      @Override
      public int getHashCode(DbSrcPath value) {
        return Comparing.hashcode(value);
      }

      @Override
      public boolean isEqual(DbSrcPath val1, DbSrcPath val2) {
        return Comparing.equal(val1, val2);
      }

      @Override
      public void save(@NotNull DataOutput out, DbSrcPath value) throws IOException {
        // Key format: an int count, then for each segment its name and its kind. Example: a
        // two-segment path writes 2, name0, kind0, name1, kind1, and read rebuilds the two lists
        // in that order.
        int size = value.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
          out.writeUTF(value.name(i));
          out.writeUTF(value.kind(i));
        }
      }

      @Override
      public DbSrcPath read(@NotNull DataInput in) throws IOException {
        int size = in.readInt();
        List<String> names = ContainerUtil.newArrayListWithCapacity(size);
        List<String> kinds = ContainerUtil.newArrayListWithCapacity(size);
        for (int i = 0; i < size; i++) {
          names.add(DbUtil.intern(in.readUTF()));
          kinds.add(DbUtil.intern(in.readUTF()));
        }
        return new DbSrcPath(names, kinds);
      }
    }, new DataExternalizer<MetaData>() {
      @Override
      public void save(@NotNull DataOutput out, MetaData value) throws IOException {
        // The value is stored as its single version string, which read wraps back into a new
        // MetaData.
        out.writeUTF(value.srcVersion);
      }

      @Override
      public MetaData read(@NotNull DataInput in) throws IOException {
        return new MetaData(in.readUTF());
      }
    });
  }

  @Nullable
  public MetaData getMetaData(@NotNull DbSrcPath path) {
    try {
      // Returns null both for an absent key and after a logged I/O failure, so callers cannot tell
      // the two apart.
      return myObjects.get(path);
    }
    catch (IOException e) {
      LOG.warn(e);
      return null;
    }
  }

  public void putMetaData(@NotNull DbSrcPath object, @Nullable MetaData data) {
    try {
      // Null and the EMPTY sentinel both remove the key, so after this call getMetaData reports
      // null for them, just as for a path never stored.
      if (data == null || data.equals(MetaData.EMPTY)) {
        myObjects.remove(object);
      }
      else {
        myObjects.put(object, data);
      }
    }
    catch (IOException e) {
      LOG.warn(e);
    }
  }

  @Override
  public void dispose() {
    try {
      // Closes the backing map file. A failure is only logged, so dispose never throws.
      myObjects.close();
    }
    catch (IOException e) {
      LOG.warn(e);
    }
  }
}
