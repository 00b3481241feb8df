// Host stand-in: a file of the virtual file system; here every file is a local file (see LocalFileSystem).
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class VirtualFile extends UserDataHolderBase {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];
  /** The name property, of rename events. */
  public static final String PROP_NAME = "name";

  @NotNull
  public abstract String getName();

  @NotNull
  public abstract VirtualFileSystem getFileSystem();

  /** The path with '/' separators. */
  @NotNull
  public abstract String getPath();

  public abstract boolean isWritable();

  public abstract boolean isDirectory();

  public abstract boolean isValid();

  @Nullable
  public abstract VirtualFile getParent();

  public abstract VirtualFile[] getChildren();

  @NotNull
  public abstract OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException;

  @NotNull
  public abstract byte[] contentsToByteArray() throws IOException;

  public abstract long getTimeStamp();

  public abstract long getLength();

  public abstract void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable);

  @NotNull
  public abstract InputStream getInputStream() throws IOException;

  @NotNull
  public String getUrl() {
    return getFileSystem().getProtocol() + "://" + getPath();
  }

  @NotNull
  public String getPresentableUrl() {
    // The path keeps its '/' separators here, whereas IntelliJ asks the file system, which gives
    // local paths with the system's separator.
    return getPath();
  }

  @NotNull
  public String getNameWithoutExtension() {
    return com.intellij.openapi.util.io.FileUtil.getNameWithoutExtension(getName());
  }

  @Nullable
  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  @Nullable
  public VirtualFile findChild(@NotNull String name) {
    VirtualFile[] children = getChildren();
    if (children == null) return null;
    for (VirtualFile child : children) {
      if (child.getName().equals(name)) return child;
    }
    return null;
  }

  @Nullable
  public VirtualFile findFileByRelativePath(@NotNull String relativePath) {
    VirtualFile file = this;
    for (String part : relativePath.split("/")) {
      if (part.isEmpty() || part.equals(".")) continue;
      file = part.equals("..") ? file.getParent() : file.findChild(part);
      if (file == null) return null;
    }
    return file;
  }

  public boolean exists() {
    return isValid();
  }

  public boolean isInLocalFileSystem() {
    return false;
  }

  @NotNull
  public Charset getCharset() {
    // Always UTF-8 in this stub, whereas IntelliJ gives the file's detected or configured charset.
    return StandardCharsets.UTF_8;
  }

  /** Changes with each change of the file's content. */
  public long getModificationCount() {
    return getModificationStamp();
  }

  public long getModificationStamp() {
    return getTimeStamp();
  }

  public void refresh(boolean asynchronous, boolean recursive) {
    refresh(asynchronous, recursive, null);
  }

  public final OutputStream getOutputStream(Object requestor) throws IOException {
    return getOutputStream(requestor, -1, -1);
  }

  public void setBinaryContent(@NotNull byte[] content) throws IOException {
    try (OutputStream stream = getOutputStream(this)) {
      stream.write(content);
    }
  }

  /** Writes the content for the requestor (a save when it is the document manager). */
  public void setBinaryContent(@NotNull byte[] content, long newModificationStamp, long newTimeStamp, Object requestor) throws IOException {
    try (OutputStream stream = getOutputStream(requestor, newModificationStamp, newTimeStamp)) {
      stream.write(content);
    }
  }

  public void move(Object requestor, @NotNull VirtualFile newParent) throws IOException {
    // Always throws in this stub, whereas IntelliJ hands the move to the file's file system;
    // rename, delete and both create methods below likewise always throw here.
    throw new IOException("Cannot move " + getPath());
  }

  public void rename(Object requestor, @NotNull String newName) throws IOException {
    throw new IOException("Cannot rename " + getPath());
  }

  /** Whether the file has the property (hidden, special, a symbolic link). */
  public boolean is(@NotNull VFileProperty property) {
    return false;
  }

  @NotNull
  public VirtualFile createChildData(Object requestor, @NotNull String name) throws IOException {
    throw new IOException("Cannot create " + name + " in " + getPath());
  }

  @NotNull
  public VirtualFile createChildDirectory(Object requestor, @NotNull String name) throws IOException {
    throw new IOException("Cannot create " + name + " in " + getPath());
  }

  @NotNull
  public VirtualFile findOrCreateChildData(Object requestor, @NotNull String name) throws IOException {
    VirtualFile child = findChild(name);
    return child != null ? child : createChildData(requestor, name);
  }

  public void delete(Object requestor) throws IOException {
    throw new IOException("Cannot delete " + getPath());
  }

  @Override
  public String toString() {
    return "file://" + getPath();
  }

  @NotNull
  public CharSequence getNameSequence() {
    return getName();
  }

  /** The path with symbolic links resolved; here the path. */
  @Nullable
  public String getCanonicalPath() {
    return getPath();
  }

  /** The file type registered (extension point fileType) for the file's extension, else the unknown type. */
  @NotNull
  public com.intellij.openapi.fileTypes.FileType getFileType() {
    String extension = getExtension();
    if (extension != null && !isDirectory()) {
      // Only the extension lists of fileType extensions are matched here, not the file names,
      // patterns or content checks IntelliJ's file type registry also uses.
      for (Object o : com.intellij.ide.plugins.PluginRegistry.getInstance().getExtensions("com.intellij.fileType", null)) {
        com.intellij.openapi.fileTypes.impl.FileTypeBean bean = (com.intellij.openapi.fileTypes.impl.FileTypeBean)o;
        if (bean.extensions == null) continue;
        for (String e : bean.extensions.split(";")) {
          if (e.trim().equalsIgnoreCase(extension)) return bean.getFileType();
        }
      }
    }
    return com.intellij.openapi.fileTypes.UnknownFileType.INSTANCE;
  }
}
