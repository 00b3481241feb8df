// Host stand-in: a map kept in a file: the entries are read when it opens and the file is written anew after each
// change (a count, then each key and value as the descriptors write them).
package com.intellij.util.io;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class PersistentHashMap<Key, Value> {
  private final File myFile;
  private final KeyDescriptor<Key> myKeyDescriptor;
  private final DataExternalizer<Value> myValueExternalizer;
  private final Map<Wrapped, Value> myMap = new LinkedHashMap<>();
  private boolean myClosed;

  public PersistentHashMap(@NotNull File file, @NotNull KeyDescriptor<Key> keyDescriptor, @NotNull DataExternalizer<Value> valueExternalizer)
    throws IOException {
    myFile = file;
    myKeyDescriptor = keyDescriptor;
    myValueExternalizer = valueExternalizer;
    // All entries are read into memory when the map opens, and each change rewrites the whole
    // file. The platform's map keeps its entries in its own storage files instead.
    if (file.isFile()) {
      try (DataInputStream in = new DataInputStream(Files.newInputStream(file.toPath()))) {
        int count = in.readInt();
        for (int i = 0; i < count; i++) myMap.put(new Wrapped(keyDescriptor.read(in)), valueExternalizer.read(in));
      }
      catch (EOFException e) {
        throw new IOException("The map file " + file + " is cut short", e);
      }
    }
  }

  @Nullable
  public synchronized Value get(Key key) throws IOException {
    checkOpen();
    return myMap.get(new Wrapped(key));
  }

  public synchronized void put(Key key, Value value) throws IOException {
    checkOpen();
    myMap.put(new Wrapped(key), value);
    write();
  }

  public synchronized void remove(Key key) throws IOException {
    checkOpen();
    if (myMap.remove(new Wrapped(key)) != null) write();
  }

  public synchronized void close() throws IOException {
    // This only blocks later calls. Nothing is left to flush, since each put or remove that
    // changed the map has already written the file.
    myClosed = true;
  }

  private void checkOpen() throws IOException {
    if (myClosed) throw new IOException("The map " + myFile + " is closed");
  }

  private void write() throws IOException {
    Files.createDirectories(myFile.getAbsoluteFile().getParentFile().toPath());
    try (DataOutputStream out = new DataOutputStream(new SafeFileOutputStream(myFile))) {
      out.writeInt(myMap.size());
      for (Map.Entry<Wrapped, Value> entry : myMap.entrySet()) {
        myKeyDescriptor.save(out, entry.getKey().key);
        myValueExternalizer.save(out, entry.getValue());
      }
    }
  }

  /** A key compared as its descriptor says. */
  private final class Wrapped {
    final Key key;

    Wrapped(Key key) {
      this.key = key;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object o) {
      return o instanceof PersistentHashMap.Wrapped && myKeyDescriptor.isEqual(key, ((Wrapped)o).key);
    }

    @Override
    public int hashCode() {
      return myKeyDescriptor.getHashCode(key);
    }
  }
}
