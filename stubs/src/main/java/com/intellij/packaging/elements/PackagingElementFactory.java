// Host stand-in: makes layout elements of artifacts.
package com.intellij.packaging.elements;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.impl.elements.ArchivePackagingElement;
import com.intellij.packaging.impl.elements.DirectoryCopyPackagingElement;
import com.intellij.packaging.impl.elements.DirectoryPackagingElement;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.packaging.impl.elements.ModuleOutputPackagingElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PackagingElementFactory {
  private static final PackagingElementFactory ourInstance = new PackagingElementFactory();

  @NotNull
  public static PackagingElementFactory getInstance() {
    return ourInstance;
  }

  /** The folder at a relative path ("a/b") below the parent, made with the folders above it when missing. */
  @NotNull
  public CompositePackagingElement<?> getOrCreateDirectory(@NotNull CompositePackagingElement<?> parent, @NotNull String relativePath) {
    CompositePackagingElement<?> current = parent;
    for (String name : relativePath.split("/")) {
      if (!name.isEmpty()) current = current.addOrFindChild(new DirectoryPackagingElement(name));
    }
    return current;
  }

  @NotNull
  public PackagingElement<?> createModuleOutput(@NotNull Module module) {
    return new ModuleOutputPackagingElement(module.getName());
  }

  /** The folder's content at a relative output path ("/" for where the element is added). */
  @NotNull
  public PackagingElement<?> createDirectoryCopyWithParentDirectories(@NotNull String directoryPath, @NotNull String relativeOutputPath) {
    return withParentDirectories(new DirectoryCopyPackagingElement(directoryPath), relativeOutputPath);
  }

  /** The library's class roots: a copy of each jar file, the content of each folder. */
  @NotNull
  public List<? extends PackagingElement<?>> createLibraryElements(@NotNull Library library) {
    List<PackagingElement<?>> elements = new ArrayList<>();
    for (VirtualFile root : library.getFiles(OrderRootType.CLASSES)) {
      elements.add(root.isDirectory() ? new DirectoryCopyPackagingElement(root.getPath()) : new FileCopyPackagingElement(root.getPath()));
    }
    return elements;
  }

  @NotNull
  public CompositePackagingElement<?> createArchive(@NotNull String archiveFileName) {
    return new ArchivePackagingElement(archiveFileName);
  }

  /** Copies a file into the folder at a relative path of the root under the given name. */
  public void addFileCopy(@NotNull CompositePackagingElement<?> root, @NotNull String outputDirectoryPath, @NotNull String sourceFilePath,
                          @NotNull String outputFileName) {
    getOrCreateDirectory(root, outputDirectoryPath).addOrFindChild(new FileCopyPackagingElement(sourceFilePath, outputFileName));
  }

  private static PackagingElement<?> withParentDirectories(PackagingElement<?> element, String relativeOutputPath) {
    String[] names = relativeOutputPath.split("/");
    PackagingElement<?> current = element;
    for (int i = names.length - 1; i >= 0; i--) {
      if (names[i].isEmpty()) continue;
      DirectoryPackagingElement directory = new DirectoryPackagingElement(names[i]);
      directory.addOrFindChild(current);
      current = directory;
    }
    return current;
  }
}
