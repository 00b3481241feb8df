// Host stand-in: the entries of zip and jar files as files: the path of an entry is the archive's path, "!/" and
// the entry's path in it. Entries are read from the archive at each request, so what was written to it is seen.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.ArchiveFileSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Exposes the entries of local zip and jar archives as read-only virtual files whose path is the
 * archive path, then !/, then the entry path; each query reads the archive anew.
 */
public class JarFileSystem extends ArchiveFileSystem {
  public static final String PROTOCOL = "jar";
  public static final String JAR_SEPARATOR = "!/";
  private static final JarFileSystem ourInstance = new JarFileSystem();

  @NotNull
  public static JarFileSystem getInstance() {
    return ourInstance;
  }

  @NotNull
  @Override
  public String getProtocol() {
    return PROTOCOL;
  }

  @Nullable
  @Override
  public VirtualFile findFileByPath(@NotNull String path) {
    int separator = path.indexOf(JAR_SEPARATOR);
    if (separator < 0) return null;
    VirtualFile local = LocalFileSystem.getInstance().findFileByPath(path.substring(0, separator));
    VirtualFile root = local == null ? null : getRootByLocal(local);
    return root == null ? null : root.findFileByRelativePath(path.substring(separator + JAR_SEPARATOR.length()));
  }

  @Nullable
  public VirtualFile getJarRootForLocalFile(@NotNull VirtualFile file) {
    return getRootByLocal(file);
  }

  @Nullable
  @Override
  public VirtualFile getRootByLocal(@NotNull VirtualFile file) {
    if (file.isDirectory() || !file.isInLocalFileSystem() || !file.exists()) return null;
    try (ZipFile ignored = new ZipFile(file.getPath())) {
      return new Entry(file, "");
    }
    catch (IOException e) {
      return null;
    }
  }

  @Nullable
  @Override
  public VirtualFile getLocalByEntry(@NotNull VirtualFile entry) {
    return entry instanceof Entry ? ((Entry)entry).myLocal : null;
  }

  /** An entry of an archive; the root entry has the empty path. */
  private final class Entry extends VirtualFile {
    private final VirtualFile myLocal;
    private final String myPath;

    Entry(@NotNull VirtualFile local, @NotNull String path) {
      myLocal = local;
      myPath = path;
    }

    /** The entry names of the archive. */
    private List<String> names() {
      List<String> names = new ArrayList<>();
      try (ZipFile zip = new ZipFile(myLocal.getPath())) {
        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) names.add(e.nextElement().getName());
      }
      catch (IOException ignored) {
      }
      return names;
    }

    @NotNull
    @Override
    public String getName() {
      return myPath.isEmpty() ? myLocal.getName() : myPath.substring(myPath.lastIndexOf('/') + 1);
    }

    @NotNull
    @Override
    public VirtualFileSystem getFileSystem() {
      return JarFileSystem.this;
    }

    @NotNull
    @Override
    public String getPath() {
      return myLocal.getPath() + JAR_SEPARATOR + myPath;
    }

    @Override
    public boolean isWritable() {
      return false;
    }

    @Override
    public boolean isDirectory() {
      if (myPath.isEmpty()) return true;
      for (String name : names()) {
        if (name.startsWith(myPath + "/")) return true;
      }
      return false;
    }

    @Override
    public boolean isValid() {
      if (!myLocal.exists()) return false;
      if (myPath.isEmpty()) return true;
      for (String name : names()) {
        if (name.equals(myPath) || name.startsWith(myPath + "/")) return true;
      }
      return false;
    }

    @Nullable
    @Override
    public VirtualFile getParent() {
      if (myPath.isEmpty()) return null;
      int slash = myPath.lastIndexOf('/');
      return new Entry(myLocal, slash < 0 ? "" : myPath.substring(0, slash));
    }

    @Override
    public VirtualFile[] getChildren() {
      String prefix = myPath.isEmpty() ? "" : myPath + "/";
      Set<String> children = new LinkedHashSet<>();
      for (String name : names()) {
        if (!name.startsWith(prefix) || name.length() == prefix.length()) continue;
        String rest = name.substring(prefix.length());
        int slash = rest.indexOf('/');
        children.add(prefix + (slash < 0 ? rest : rest.substring(0, slash)));
      }
      List<VirtualFile> result = new ArrayList<>();
      for (String child : children) result.add(new Entry(myLocal, child));
      return result.toArray(EMPTY_ARRAY);
    }

    @NotNull
    @Override
    public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
      throw new IOException("Cannot write " + getPath() + ": archive entries are read-only");
    }

    @NotNull
    @Override
    public byte[] contentsToByteArray() throws IOException {
      // Each read opens the archive again and keeps no handle, unlike IntelliJ, which keeps
      // archive handles cached between calls.
      try (ZipFile zip = new ZipFile(myLocal.getPath())) {
        ZipEntry entry = zip.getEntry(myPath);
        if (entry == null || entry.isDirectory()) throw new IOException("No entry " + getPath());
        try (InputStream in = zip.getInputStream(entry)) {
          return in.readAllBytes();
        }
      }
    }

    @Override
    public long getTimeStamp() {
      // Every entry reports the archive's own time stamp here, not the time stored for that entry
      // in the zip, which is what IntelliJ gives.
      return myLocal.getTimeStamp();
    }

    @Override
    public long getLength() {
      try {
        return contentsToByteArray().length;
      }
      catch (IOException e) {
        return 0;
      }
    }

    @Override
    public void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable) {
      // Refresh only runs the callback at once on the calling thread, even when asynchronous is
      // asked; IntelliJ rescans the archive and may run the callback later.
      if (postRunnable != null) postRunnable.run();
    }

    @NotNull
    @Override
    public InputStream getInputStream() throws IOException {
      return new ByteArrayInputStream(contentsToByteArray());
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Entry && ((Entry)o).myLocal.equals(myLocal) && ((Entry)o).myPath.equals(myPath);
    }

    @Override
    public int hashCode() {
      return myLocal.hashCode() * 31 + myPath.hashCode();
    }

    @Override
    public String toString() {
      return PROTOCOL + "://" + getPath();
    }
  }
}
