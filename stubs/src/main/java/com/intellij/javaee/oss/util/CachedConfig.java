// Host stand-in: a config read from server files, kept per key and read again when the files' stamp changes.
package com.intellij.javaee.oss.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class CachedConfig<D> extends ConfigBase {
  private Long myStamp;

  public static class Key {
    private final String[] myParts;

    public Key(String... parts) {
      myParts = parts;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Key && Arrays.equals(myParts, ((Key)o).myParts);
    }

    @Override
    public int hashCode() {
      return Arrays.hashCode(myParts);
    }
  }

  public interface Factory<D, C> {
    @NotNull
    Key createKey(D data);

    @NotNull
    C createConfig(D data);
  }

  protected abstract long getStamp(D data);

  protected abstract void update(D data);

  /** The config for the data's key, updated first when the stamp differs from the one it was read at. */
  @Nullable
  protected static <D, C extends CachedConfig<? super D>> C get(@NotNull Map<Key, C> cache, @NotNull Factory<D, C> factory, D data) {
    synchronized (cache) {
      Key key = factory.createKey(data);
      C config = cache.get(key);
      if (config == null) {
        config = factory.createConfig(data);
        cache.put(key, config);
      }
      CachedConfig<? super D> cached = config;
      long stamp = cached.getStamp(data);
      if (cached.myStamp == null || cached.myStamp != stamp) {
        cached.myStamp = stamp;
        cached.update(data);
      }
      return config;
    }
  }

  /** The file's modification time in microseconds; -1 when it is missing. */
  public static long getStamp(@NotNull File file) {
    try {
      return file.exists() ? Files.getLastModifiedTime(file.toPath()).to(TimeUnit.MICROSECONDS) : -1;
    }
    catch (IOException e) {
      return -1;
    }
  }
}
