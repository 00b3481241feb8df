// Host stand-in: finds virtual files by URL; here only file:// URLs of the local file system.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VirtualFileManager {
  private static final VirtualFileManager ourInstance = new VirtualFileManager();
  /** The changes of the file system, in batches, on the application's message bus. */
  public static final com.intellij.util.messages.Topic<com.intellij.openapi.vfs.newvfs.BulkFileListener> VFS_CHANGES =
    new com.intellij.util.messages.Topic<>("VFS changes", com.intellij.openapi.vfs.newvfs.BulkFileListener.class);

  @NotNull
  public static VirtualFileManager getInstance() {
    return ourInstance;
  }

  private final java.util.List<VirtualFileListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Adds a listener until the parent is disposed. */
  public void addVirtualFileListener(@NotNull VirtualFileListener listener, @NotNull com.intellij.openapi.Disposable parentDisposable) {
    myListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  /** The listeners hear of a deletion. */
  public void fireFileDeleted(@NotNull VirtualFileEvent event) {
    for (VirtualFileListener listener : myListeners) listener.fileDeleted(event);
  }

  /** The listeners hear of a move. */
  public void fireFileMoved(@NotNull VirtualFileMoveEvent event) {
    for (VirtualFileListener listener : myListeners) listener.fileMoved(event);
  }

  /**
   * The file of the URL: a local file, an archive entry, or a file of a file system that a plugin.xml registers
   * for the protocol (extension point com.intellij.virtualFileSystem).
   */
  @Nullable
  public VirtualFile findFileByUrl(@NotNull String url) {
    int separator = url.indexOf("://");
    VirtualFileSystem fileSystem = separator < 0 ? null : getFileSystem(url.substring(0, separator));
    return fileSystem == null ? null : fileSystem.findFileByPath(url.substring(separator + 3));
  }

  /** The file system of the protocol; null for an unknown one. */
  @Nullable
  public VirtualFileSystem getFileSystem(@Nullable String protocol) {
    if (LocalFileSystem.PROTOCOL.equals(protocol)) return LocalFileSystem.getInstance();
    if (JarFileSystem.PROTOCOL.equals(protocol)) return JarFileSystem.getInstance();
    for (Object o : com.intellij.ide.plugins.PluginRegistry.getInstance().getExtensions("com.intellij.virtualFileSystem", null)) {
      com.intellij.util.KeyedLazyInstanceEP<?> ep = (com.intellij.util.KeyedLazyInstanceEP<?>)o;
      if (ep.key.equals(protocol)) return (VirtualFileSystem)ep.getInstance();
    }
    return null;
  }
}
