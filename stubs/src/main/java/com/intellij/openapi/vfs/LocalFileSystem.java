// Host stand-in: the local file system; virtual files are thin views of java.io files. Changes made through them
// (content written, files created, deleted, moved, renamed) are told to the listeners added here.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.*;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Presents disk files as virtual files, keeping one object for each normalized absolute path, and
 * tells its listeners about writes, creations, deletions, moves and renames made through them.
 */
public class LocalFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "file";
  private static final LocalFileSystem ourInstance = new LocalFileSystem();
  private final Map<String, LocalFile> myFiles = new ConcurrentHashMap<>();
  private final java.util.List<VirtualFileListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  public void addVirtualFileListener(@NotNull VirtualFileListener listener) {
    myListeners.add(listener);
  }

  public void removeVirtualFileListener(@NotNull VirtualFileListener listener) {
    myListeners.remove(listener);
  }

  @NotNull
  public static LocalFileSystem getInstance() {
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
    return findFileByIoFile(new File(path));
  }

  @Nullable
  public VirtualFile findFileByIoFile(@NotNull File file) {
    File absolute = file.getAbsoluteFile().toPath().normalize().toFile();
    if (!absolute.exists()) return null;
    // Existence is checked on disk at each call, so a file made by other means is found at once,
    // while IntelliJ answers from its cached snapshot until a refresh.
    return myFiles.computeIfAbsent(absolute.getPath(), p -> new LocalFile(absolute));
  }

  /** The files are views of the disk, read at each request: there is nothing to refresh. */
  public void refresh(boolean asynchronous) {
  }

  @Nullable
  public VirtualFile refreshAndFindFileByIoFile(@NotNull File file) {
    return findFileByIoFile(file);
  }

  private final class LocalFile extends VirtualFile {
    private File myFile;
    /** Set when the file was deleted through the file system: what it was. */
    private Boolean myDeletedDirectory;

    LocalFile(File file) {
      myFile = file;
    }

    @NotNull
    @Override
    public String getName() {
      return myFile.getName().isEmpty() ? myFile.getPath() : myFile.getName();
    }

    @NotNull
    @Override
    public VirtualFileSystem getFileSystem() {
      return LocalFileSystem.this;
    }

    @NotNull
    @Override
    public String getPath() {
      return myFile.getPath().replace(File.separatorChar, '/');
    }

    @Override
    public boolean isWritable() {
      return myFile.canWrite();
    }

    @Override
    public boolean isDirectory() {
      return myDeletedDirectory != null ? myDeletedDirectory : myFile.isDirectory();
    }

    @Override
    public boolean isValid() {
      // Validity follows the disk here, so deleting the file by other means invalidates it at
      // once, unlike IntelliJ, where validity changes only when the file system is refreshed.
      return myFile.exists();
    }

    @Override
    public boolean isInLocalFileSystem() {
      return true;
    }

    @Nullable
    @Override
    public VirtualFile getParent() {
      File parent = myFile.getParentFile();
      return parent == null ? null : findFileByIoFile(parent);
    }

    @Override
    public VirtualFile[] getChildren() {
      File[] files = myFile.listFiles();
      if (files == null) return EMPTY_ARRAY;
      Arrays.sort(files);
      return Arrays.stream(files).map(LocalFileSystem.this::findFileByIoFile).toArray(VirtualFile[]::new);
    }

    @NotNull
    @Override
    public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
      return new FileOutputStream(myFile) {
        @Override
        public void close() throws IOException {
          super.close();
          boolean fromSave = requestor instanceof com.intellij.openapi.fileEditor.FileDocumentManager;
          VirtualFileEvent event = new VirtualFileEvent(requestor, LocalFile.this, fromSave, false);
          // Only this after-change call reaches the listeners added here; no before-change event
          // is sent, as IntelliJ would send one.
          for (VirtualFileListener listener : myListeners) listener.contentsChanged(event);
        }
      };
    }

    @NotNull
    @Override
    public byte[] contentsToByteArray() throws IOException {
      return Files.readAllBytes(myFile.toPath());
    }

    @Override
    public long getTimeStamp() {
      return myFile.lastModified();
    }

    @Override
    public long getLength() {
      return myFile.length();
    }

    @Nullable
    @Override
    public String getCanonicalPath() {
      try {
        return myFile.toPath().toRealPath().toString().replace(File.separatorChar, '/');
      }
      catch (IOException e) {
        return getPath();
      }
    }

    @Override
    public void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable) {
      // Runs the callback at once on the calling thread, whatever the asynchronous flag says.
      if (postRunnable != null) postRunnable.run();
    }

    @NotNull
    @Override
    public InputStream getInputStream() throws IOException {
      return new FileInputStream(myFile);
    }

    @NotNull
    @Override
    public VirtualFile createChildData(Object requestor, @NotNull String name) throws IOException {
      File child = new File(myFile, name);
      if (!child.exists() && !child.createNewFile()) throw new IOException("Cannot create " + child);
      return created(requestor, child);
    }

    @NotNull
    @Override
    public VirtualFile createChildDirectory(Object requestor, @NotNull String name) throws IOException {
      File child = new File(myFile, name);
      if (!child.isDirectory() && !child.mkdirs()) throw new IOException("Cannot create " + child);
      return created(requestor, child);
    }

    private VirtualFile created(Object requestor, File child) {
      VirtualFile file = findFileByIoFile(child);
      VirtualFileEvent event = new VirtualFileEvent(requestor, file, false, false);
      for (VirtualFileListener listener : myListeners) listener.fileCreated(event);
      return file;
    }

    @Override
    public void move(Object requestor, @NotNull VirtualFile newParent) throws IOException {
      VirtualFile oldParent = getParent();
      relocate(new File(newParent.getPath(), myFile.getName()));
      VirtualFileMoveEvent event = new VirtualFileMoveEvent(this, oldParent);
      for (VirtualFileListener listener : myListeners) listener.fileMoved(event);
    }

    @Override
    public void rename(Object requestor, @NotNull String newName) throws IOException {
      String oldName = getName();
      relocate(new File(myFile.getParentFile(), newName));
      VirtualFilePropertyEvent event = new VirtualFilePropertyEvent(this, PROP_NAME, oldName, newName, false);
      for (VirtualFileListener listener : myListeners) listener.propertyChanged(event);
    }

    /** Moves the file on disk; this virtual file (and those below it) now stand for the new place. */
    private void relocate(File target) throws IOException {
      File source = myFile;
      java.nio.file.Files.move(source.toPath(), target.toPath());
      String prefix = source.getPath() + File.separator;
      for (LocalFile file : new java.util.ArrayList<>(myFiles.values())) {
        String path = file.myFile.getPath();
        if (path.equals(source.getPath()) || path.startsWith(prefix)) {
          myFiles.remove(path);
          file.myFile = new File(target.getPath() + path.substring(source.getPath().length()));
          myFiles.put(file.myFile.getPath(), file);
        }
      }
      myFile = target;
      myFiles.put(target.getPath(), this);
    }

    @Override
    public void delete(Object requestor) throws IOException {
      boolean directory = myFile.isDirectory();
      com.intellij.openapi.util.io.FileUtil.delete(myFile);
      myFiles.remove(myFile.getPath());
      if (myFile.exists()) throw new IOException("Cannot delete " + myFile);
      myDeletedDirectory = directory;
      VirtualFileEvent event = new VirtualFileEvent(requestor, this, false, false);
      for (VirtualFileListener listener : myListeners) listener.fileDeleted(event);
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof LocalFile && ((LocalFile)o).myFile.equals(myFile);
    }

    @Override
    public int hashCode() {
      return myFile.hashCode();
    }
  }
}
