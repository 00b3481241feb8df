// Host stand-in: helpers over virtual files and their URLs.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VfsUtilCore {
  @NotNull
  public static String pathToUrl(@NotNull String path) {
    return LocalFileSystem.PROTOCOL + "://" + path.replace('\\', '/');
  }

  /** Visits the file and, while the visitor says so, the files below it. */
  public static void visitChildrenRecursively(@NotNull VirtualFile file, @NotNull VirtualFileVisitor visitor) {
    if (visitor.visitFile(file) && file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) visitChildrenRecursively(child, visitor);
    }
  }

  /** The local archive of an archive entry; null for a file that is no entry. */
  @Nullable
  public static VirtualFile getVirtualFileForJar(@Nullable VirtualFile entry) {
    return entry == null ? null : JarFileSystem.getInstance().getLocalByEntry(entry);
  }

  /** Whether the ancestor is the file itself (unless strict) or one of its parents. */
  public static boolean isAncestor(@NotNull VirtualFile ancestor, @NotNull VirtualFile file, boolean strict) {
    for (VirtualFile parent = strict ? file.getParent() : file; parent != null; parent = parent.getParent()) {
      if (parent.equals(ancestor)) return true;
    }
    return false;
  }

  /** The path of the file below the ancestor, with '/' separators; null when it is not below it. */
  @Nullable
  public static String getRelativePath(@NotNull VirtualFile file, @NotNull VirtualFile ancestor) {
    if (file.equals(ancestor)) return "";
    return file.getPath().startsWith(ancestor.getPath() + "/") ? file.getPath().substring(ancestor.getPath().length() + 1) : null;
  }

  /** Files without those that lie under another of them. */
  public static class DistinctVFilesRootsCollection extends java.util.AbstractCollection<VirtualFile> {
    private final java.util.List<VirtualFile> myRoots = new java.util.ArrayList<>();

    public DistinctVFilesRootsCollection(@NotNull java.util.Collection<? extends VirtualFile> files) {
      for (VirtualFile file : files) add(file);
    }

    public DistinctVFilesRootsCollection(@NotNull VirtualFile[] files) {
      this(java.util.Arrays.asList(files));
    }

    @Override
    public boolean add(VirtualFile file) {
      for (VirtualFile root : myRoots) {
        if (isAncestor(root, file, false)) return false;
      }
      myRoots.removeIf(root -> isAncestor(file, root, false));
      myRoots.add(file);
      return true;
    }

    @NotNull
    @Override
    public java.util.Iterator<VirtualFile> iterator() {
      return myRoots.iterator();
    }

    @Override
    public int size() {
      return myRoots.size();
    }
  }

  @NotNull
  public static java.io.File virtualToIoFile(@NotNull VirtualFile file) {
    return new java.io.File(file.getPath().replace('/', java.io.File.separatorChar));
  }
}
