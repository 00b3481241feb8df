// Host stand-in: a module's content entries, made from the content and source roots of the module (see ModuleImpl);
// a source root belongs to the content root it lies in.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaSourceRootType;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ModuleRootManager {
  private final ModuleImpl myModule;

  private ModuleRootManager(@NotNull ModuleImpl module) {
    myModule = module;
  }

  @NotNull
  public static ModuleRootManager getInstance(@NotNull Module module) {
    return new ModuleRootManager((ModuleImpl)module);
  }

  @NotNull
  public ContentEntry[] getContentEntries() {
    List<ContentEntry> entries = new ArrayList<>();
    for (File root : myModule.getContentRoots()) {
      List<SourceFolder> folders = new ArrayList<>();
      for (boolean tests : new boolean[]{false, true}) {
        for (File source : myModule.getSourceRoots(tests)) {
          if (FileUtil.startsWith(source.getAbsolutePath(), root.getAbsolutePath())) folders.add(new Folder(source, tests));
        }
      }
      entries.add(new Entry(root, folders));
    }
    return entries.toArray(new ContentEntry[0]);
  }

  private static final class Entry implements ContentEntry {
    private final File myRoot;
    private final List<SourceFolder> myFolders;

    Entry(File root, List<SourceFolder> folders) {
      myRoot = root;
      myFolders = folders;
    }

    @Nullable
    @Override
    public VirtualFile getFile() {
      return LocalFileSystem.getInstance().findFileByIoFile(myRoot);
    }

    @NotNull
    @Override
    public List<SourceFolder> getSourceFolders(@NotNull Set<? extends JpsModuleSourceRootType> rootTypes) {
      List<SourceFolder> result = new ArrayList<>();
      for (SourceFolder folder : myFolders) {
        if (rootTypes.contains(folder.getRootType())) result.add(folder);
      }
      return result;
    }
  }

  private static final class Folder implements SourceFolder {
    private final File myFile;
    private final boolean myTests;

    Folder(File file, boolean tests) {
      myFile = file;
      myTests = tests;
    }

    @Nullable
    @Override
    public VirtualFile getFile() {
      return LocalFileSystem.getInstance().findFileByIoFile(myFile);
    }

    @Override
    public boolean isTestSource() {
      return myTests;
    }

    @NotNull
    @Override
    public String getPackagePrefix() {
      return "";
    }

    @NotNull
    @Override
    public JpsModuleSourceRootType getRootType() {
      return myTests ? JavaSourceRootType.TEST_SOURCE : JavaSourceRootType.SOURCE;
    }
  }
}
