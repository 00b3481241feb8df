// Host stand-in: the local file system; virtual files are thin views of java.io files.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.*;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "file";
  private static final LocalFileSystem ourInstance = new LocalFileSystem();
  private final Map<String, LocalFile> myFiles = new ConcurrentHashMap<>();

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
    return myFiles.computeIfAbsent(absolute.getPath(), p -> new LocalFile(absolute));
  }

  @Nullable
  public VirtualFile refreshAndFindFileByIoFile(@NotNull File file) {
    return findFileByIoFile(file);
  }

  private final class LocalFile extends VirtualFile {
    private final File myFile;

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
      return myFile.isDirectory();
    }

    @Override
    public boolean isValid() {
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
      return new FileOutputStream(myFile);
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

    @Override
    public void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable) {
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
      return findFileByIoFile(child);
    }

    @NotNull
    @Override
    public VirtualFile createChildDirectory(Object requestor, @NotNull String name) throws IOException {
      File child = new File(myFile, name);
      if (!child.isDirectory() && !child.mkdirs()) throw new IOException("Cannot create " + child);
      return findFileByIoFile(child);
    }

    @Override
    public void delete(Object requestor) throws IOException {
      Files.walk(myFile.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
      myFiles.remove(myFile.getPath());
      if (myFile.exists()) throw new IOException("Cannot delete " + myFile);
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
