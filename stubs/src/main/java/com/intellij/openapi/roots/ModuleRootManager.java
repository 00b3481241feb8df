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
    // Makes a new object per call and casts the module, so only ModuleImpl modules work here;
    // IntelliJ returns the module's one root manager.
    return new ModuleRootManager((ModuleImpl)module);
  }

  @NotNull
  public VirtualFile[] getContentRoots() {
    return toVirtualFiles(myModule.getContentRoots());
  }

  /** The files that exist, as virtual files. */
  @NotNull
  private static VirtualFile[] toVirtualFiles(@NotNull List<File> files) {
    List<VirtualFile> result = new ArrayList<>();
    for (File file : files) {
      VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
      if (virtualFile != null) result.add(virtualFile);
    }
    return result.toArray(VirtualFile.EMPTY_ARRAY);
  }

  /** The URLs of the source roots (with the test source roots when asked). */
  @NotNull
  public String[] getSourceRootUrls(boolean includingTests) {
    List<String> urls = new ArrayList<>();
    for (boolean tests : includingTests ? new boolean[]{false, true} : new boolean[]{false}) {
      for (File root : myModule.getSourceRoots(tests)) urls.add(LocalFileSystem.PROTOCOL + "://" + root.getAbsolutePath().replace(File.separatorChar, '/'));
    }
    return urls.toArray(new String[0]);
  }

  /** The module's dependencies: its module libraries and the modules it depends on, as its .iml file lists them. */
  @NotNull
  public OrderEntry[] getOrderEntries() {
    // Unlike IntelliJ, the list here has no module source entry, no SDK entry and no project-level
    // library entries; only module and module-library elements become entries.
    List<OrderEntry> entries = new ArrayList<>();
    File moduleDir = new File(myModule.getModuleFilePath()).getParentFile();
    for (org.jdom.Element element : myModule.getOrderEntryElements()) {
      String scopeName = element.getAttributeValue("scope");
      DependencyScope scope = scopeName == null ? DependencyScope.COMPILE : DependencyScope.valueOf(scopeName);
      if ("module".equals(element.getAttributeValue("type"))) {
        entries.add(new ModuleEntry(myModule, element.getAttributeValue("module-name"), scope));
      }
      else if ("module-library".equals(element.getAttributeValue("type")) && element.getChild("library") != null) {
        org.jdom.Element library = element.getChild("library");
        java.util.Map<String, List<File>> roots = new java.util.HashMap<>();
        for (Object kind : library.getChildren()) {
          List<File> files = new ArrayList<>();
          for (Object root : ((org.jdom.Element)kind).getChildren("root")) {
            files.add(myModule.urlToFile(((org.jdom.Element)root).getAttributeValue("url"), moduleDir));
          }
          roots.put(((org.jdom.Element)kind).getName(), files);
        }
        entries.add(new LibraryEntry(library.getAttributeValue("name"), roots, scope));
      }
    }
    return entries.toArray(new OrderEntry[0]);
  }

  private static final class ModuleEntry implements ModuleOrderEntry {
    private final Module myOwner;
    private final String myName;
    private final DependencyScope myScope;

    ModuleEntry(Module owner, String name, DependencyScope scope) {
      myOwner = owner;
      myName = name;
      myScope = scope;
    }

    @Nullable
    @Override
    public Module getModule() {
      return com.intellij.openapi.module.ModuleManager.getInstance(myOwner.getProject()).findModuleByName(myName);
    }

    @NotNull
    @Override
    public String getModuleName() {
      return myName;
    }

    @NotNull
    @Override
    public String getPresentableName() {
      return myName;
    }

    @NotNull
    @Override
    public DependencyScope getScope() {
      return myScope;
    }
  }

  private static final class LibraryEntry implements LibraryOrderEntry, com.intellij.openapi.roots.libraries.Library {
    private final String myName;
    private final java.util.Map<String, List<File>> myRoots;
    private final DependencyScope myScope;

    LibraryEntry(String name, java.util.Map<String, List<File>> roots, DependencyScope scope) {
      myName = name;
      myRoots = roots;
      myScope = scope;
    }

    @Nullable
    @Override
    public com.intellij.openapi.roots.libraries.Library getLibrary() {
      return this;
    }

    @Nullable
    @Override
    public String getName() {
      return myName;
    }

    @NotNull
    @Override
    public VirtualFile[] getFiles(@NotNull OrderRootType type) {
      return toVirtualFiles(myRoots.getOrDefault(type.name(), List.of()));
    }

    @NotNull
    @Override
    public String getPresentableName() {
      return myName == null ? "library" : myName;
    }

    @NotNull
    @Override
    public DependencyScope getScope() {
      return myScope;
    }
  }

  @NotNull
  public ContentEntry[] getContentEntries() {
    List<ContentEntry> entries = new ArrayList<>();
    for (File root : myModule.getContentRoots()) {
      List<SourceFolder> folders = new ArrayList<>();
      for (boolean tests : new boolean[]{false, true}) {
        for (File source : myModule.getSourceRoots(tests)) {
          // A source root under nested content roots joins every one of them here, whereas
          // IntelliJ keeps each source folder under exactly one content entry.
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
      // Always the default package here, whereas IntelliJ returns the folder's configured package
      // prefix.
      return "";
    }

    @NotNull
    @Override
    public JpsModuleSourceRootType getRootType() {
      return myTests ? JavaSourceRootType.TEST_SOURCE : JavaSourceRootType.SOURCE;
    }
  }
}
