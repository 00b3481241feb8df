/*
 * Builds a class-level dependency matrix from compiled output. buildDsmModel first gathers, per
 * module, the .class files whose source file lies in the analysis scope. It then feeds each file
 * to a DependencyVisitor while reporting progress, and turns the visitor's per-class counts of
 * referenced class names into a directed weighted graph wrapped in a DsmModelImpl. SourcesFinder
 * maps a class file path back to its source file, which the scope test needs. A disposed project,
 * zero matching class files or cancellation each yield null.
 */
package com.intellij.dsm.model.classes;

import com.intellij.analysis.AnalysisScope;
import com.intellij.dsm.DsmBundle;
import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmModelImpl;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.DsmUserDataKeys;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompilerPaths;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.SmartList;

import gnu.trove.TObjectIntHashMap;
import gnu.trove.TObjectProcedure;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaModuleSourceRootTypes;

public class ClassesDsmModelBuilder {
  @NonNls static final String CLASS_SUFFIX = ".class";

  private final Project myProject;
  private final AnalysisScope myScope;
  private final ProgressIndicator myProgressIndicator;

  public ClassesDsmModelBuilder(Project project, AnalysisScope scope, ProgressIndicator indicator) {
    myProject = project;
    myScope = scope;
    myProgressIndicator = indicator;
  }

  @Nullable
  public DsmModel<ClassNode> buildDsmModel(DsmViewSettings settings) {
    Map<Module, List<File>> classFiles = new HashMap<>();
    // The project is checked before any module is read, since its modules and roots are read next.
    if (myProject.isDisposed()) return null;

    final int totalClassCount = collectIOClassFiles(classFiles);

    // A zero count means no class file mapped to a source in scope, for example when no module has
    // an output path; the dialog is posted to the event thread because this runs under a progress
    // indicator.
    if (totalClassCount == 0) {
      SwingUtilities.invokeLater(() -> Messages.showErrorDialog(
        myProject,
        DsmBundle.message("no.class.files.were.found.n.dsm.analysis.can.t.be.performed"),
        DsmBundle.message("no.classes.found")
      ));
      return null;
    }

    // The total is known now, so progress becomes a fraction of files processed.
    myProgressIndicator.setIndeterminate(false);
    myProgressIndicator.setText(DsmBundle.message("analyzing.class.files"));
    myProgressIndicator.setFraction(0.0);

    DependencyVisitor v = new DependencyVisitor();

    int progress = 0;
    for (Module module : classFiles.keySet()) {
      v.setCurrentModule(module);

      final List<File> files = classFiles.get(module);

      for (final File file : files) {
        // Cancellation is turned into a null result, which the caller treats like an empty
        // analysis and shows nothing.
        try {
          myProgressIndicator.checkCanceled();
        }
        catch (ProcessCanceledException e) {
          return null;
        }
        // The finally block advances the progress even when processFile throws, though the
        // exception still propagates; after 50 of 200 files the fraction is 50 / 200 = 0.25.
        try {
          v.processFile(file);
        }
        finally {
          progress++;
          myProgressIndicator.setFraction((double)progress / totalClassCount);
          myProgressIndicator.setText2(v.myCurrentClassName);
        }
      }
    }
    // Graph building has no per-item count, so progress goes back to indeterminate.
    myProgressIndicator.setIndeterminate(true);
    myProgressIndicator.setText(DsmBundle.message("building.dependency.matrix"));
    // Keys are the visited classes with their module; each value maps a referenced class name to
    // how often it was referenced.
    Map<ClassNode, TObjectIntHashMap<String>> depMap = v.getDependencies().getMap();
    DataGraph<ClassNode, Integer> depGraph = computeGraph(depMap);
    DsmTreeStructure<ClassNode> nodesTreeStructure = new ClassesTopToBottomTreeStructure(depGraph, settings);
    DsmModelImpl<ClassNode> model = new DsmModelImpl<>(depGraph, nodesTreeStructure, ClassNode.class);
    // The scope is stored on the model so code that holds only the model can still read it.
    model.putUserData(DsmUserDataKeys.ANALYSIS_SCOPE, myScope);
    return model;
  }

  /**
   * Turns the per-class reference counts into graph edges. A target name defined in exactly one
   * analyzed module resolves through moduleMap; a name defined in several modules is resolved by
   * searching the class in the source module's runtime scope; a name not among the analyzed
   * classes is dropped.
   */
  private DataGraph<ClassNode, Integer> computeGraph(Map<ClassNode, TObjectIntHashMap<String>> depMap) {
    Set<String> multipleClasses = new HashSet<>(); // classes which are included into multiple modules
    Map<String, Module> moduleMap = new HashMap<>(); // className -> module

    for (ClassNode node : depMap.keySet()) {
      Module module = node.module;
      String className = node.className;

      assert module != null;

      // A second occurrence moves the name from moduleMap into multipleClasses, and the else-if
      // keeps a third occurrence from putting it back; Foo found in modules A and B ends up only
      // in multipleClasses.
      if (moduleMap.containsKey(className)) {
        moduleMap.remove(className);
        multipleClasses.add(className);
      }
      else if (!multipleClasses.contains(className)) {
        moduleMap.put(className, module);
      }
    }

    DataGraph<ClassNode, Integer> result = new DataGraphImpl<>(depMap.size(), true);

    // Every class gets a node index from 0 to n-1 in key-set order before any edge is inserted.
    ClassNode[] allNodes = depMap.keySet().toArray(new ClassNode[depMap.keySet().size()]);
    int v = 0;
    for (ClassNode node : allNodes) {
      result.setNode(v, node);
      v++;
    }

    final Application application = ApplicationManager.getApplication();

    for (final ClassNode node : depMap.keySet()) {
      final Module module = node.module;
      assert module != null;
      final TObjectIntHashMap<String> deps = depMap.get(node);
      deps.forEachKey(new TObjectProcedure<String>() {
        @Override
        public boolean execute(final String toName) {
          // The one-element array lets the read-action lambda below store the module it finds.
          final Module[] toModule = {moduleMap.get(toName)};
          if (toModule[0] == null) {
            // Targets that are not analyzed classes at all, such as library classes with no class
            // file in module output, get no edge.
            if (!multipleClasses.contains(toName)) {
              return true;
            }
            // The PSI lookup needs a read action; the module's runtime scope picks the copy of the
            // class that this module would actually see.
            application.runReadAction(() -> {
              PsiClass aClass =
                JavaPsiFacade.getInstance(myProject).findClass(toName, module.getModuleRuntimeScope(false));
              if (aClass == null) return;
              toModule[0] = ModuleUtilCore.findModuleForPsiElement(aClass);
            });
          }
          if (toModule[0] == null) return true;

          // The edge weight is the number of references the visitor counted from node to toName.
          result.insert(node, new ClassNode(toName, toModule[0]), deps.get(toName));
          return true;
        }
      });
    }
    return result;
  }

  /**
   * Gathers class files from each module's production output and, when the scope includes tests,
   * from its test output, returning the total accepted. It runs in one read action because
   * SourcesFinder and the scope test read the project model and PSI; the int array lets the lambda
   * add to the total.
   */
  private int collectIOClassFiles(final Map<Module, List<File>> classFiles) {
    int[] totalFiles = {0};
    ApplicationManager.getApplication().runReadAction(() -> {
      myProgressIndicator.setIndeterminate(true);
      myProgressIndicator.setText(DsmBundle.message("collecting.class.files"));
      for (Module module : ModuleManager.getInstance(myProject).getModules()) {
        final SourcesFinder finder = new SourcesFinder(module);
        final String production = CompilerPaths.getModuleOutputPath(module, false);
        final File productionRoot = production != null ? new File(production) : null;
        if (productionRoot != null) {
          totalFiles[0] += collectClassFiles("", productionRoot, false, finder, classFiles);
        }
        if (myScope.isIncludeTestSource()) {
          final String tests = CompilerPaths.getModuleOutputPath(module, true);
          if (tests != null) {
            final File testRoot = new File(tests);
            // When test output is the same directory as production output, it is skipped so no
            // file is collected and counted twice.
            if (!FileUtil.filesEqual(testRoot, productionRoot)) {
              totalFiles[0] += collectClassFiles("", testRoot, true, finder, classFiles);
            }
          }
        }
      }
    });
    return totalFiles[0];
  }

  private static void addFile(File classFile, Module m, Map<Module, List<File>> files) {
    List<File> moduleFiles = files.get(m);
    if (moduleFiles == null) {
      moduleFiles = new ArrayList<>();
      files.put(m, moduleFiles);
    }
    moduleFiles.add(classFile);
  }

  /**
   * Recurses through the output tree, building a slash-separated path relative to the output root;
   * when listFiles returns null the entry is treated as a leaf. For root/com/a/Foo$Bar.class the
   * path is com/a/Foo$Bar.class, stripped to com/a/Foo$Bar for the source lookup. Only leaves
   * whose source is found and lies in the scope are added and counted.
   */
  private int collectClassFiles(final String relativePath, final File file, final boolean isTests, SourcesFinder finder, final Map<Module, List<File>> container) {
    int collected = 0;
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        collected += collectClassFiles(relativePath.isEmpty() ? child.getName() : relativePath + "/" + child.getName(), child, isTests, finder, container);
      }
    }
    else {
      if (relativePath.endsWith(CLASS_SUFFIX)) {
        String path = relativePath.substring(0, relativePath.length() - CLASS_SUFFIX.length());
        VirtualFile srcFile = finder.findSourceFile(path, isTests);
        if (srcFile != null && myScope.contains(srcFile)) {
          addFile(file, finder.getModule(), container);
          collected++;
        }
      }
    }
    return collected;
  }

  /**
   * Maps compiled class paths of one module to source files, keeping production and test source
   * roots apart, each root paired with its package prefix written as a slash path.
   */
  private static class SourcesFinder {
    private final Module myModule;
    private final Collection<Pair<VirtualFile, String>> myProductionRoots = new SmartList<>();
    private final Collection<Pair<VirtualFile, String>> myTestRoots = new SmartList<>();
    private final GlobalSearchScope myProductionScope;
    private final GlobalSearchScope myTestScope;

    SourcesFinder(Module module) {
      myModule = module;
      myProductionScope = myModule.getModuleScope(false);
      // The test scope excludes the production scope, so a test lookup only finds classes that are
      // not in production sources.
      myTestScope = myModule.getModuleScope(true).intersectWith(GlobalSearchScope.notScope(myProductionScope));
      ModuleRootManager rootManager = ModuleRootManager.getInstance(module);

      for (ContentEntry entry : rootManager.getContentEntries()) {
        for (SourceFolder folder : entry.getSourceFolders(JavaModuleSourceRootTypes.SOURCES)) {
          VirtualFile srcRoot = folder.getFile();
          if (srcRoot == null) continue;
          Collection<Pair<VirtualFile, String>> container = folder.isTestSource() ? myTestRoots : myProductionRoots;
          String prefix = folder.getPackagePrefix().replace('.', '/');
          // A prefix such as com.foo becomes com/foo/; an empty prefix stays empty and matches
          // every path.
          if (!prefix.isEmpty() && !prefix.endsWith("/")) {
            prefix += "/";
          }
          container.add(Pair.create(srcRoot, prefix));
        }
      }
    }

    Module getModule() {
      return myModule;
    }

    /**
     * Tries a direct file lookup under each root of the requested kind first, and falls back to a
     * PSI class search when that fails. For com/a/Foo$Bar and a root with an empty prefix, it
     * looks in com/a for Foo$Bar and then Foo. It returns null at once when the module has no
     * roots of that kind.
     */
    VirtualFile findSourceFile(String relativePath, boolean inTests) {
      Collection<Pair<VirtualFile, String>> roots = inTests ? myTestRoots : myProductionRoots;
      if (roots.isEmpty()) return null;

      int idx = relativePath.lastIndexOf("/");
      String parentDirPath = idx >= 0 ? relativePath.substring(0, idx) : "";
      String className = idx >= 0 ? relativePath.substring(idx + 1) : relativePath;
      for (Pair<VirtualFile, String> root : roots) {
        String prefix = root.second;
        String dirPath = parentDirPath;
        if (!prefix.isEmpty()) {
          // A root whose package prefix does not start the class's directory path cannot hold this
          // class, and the prefix is cut off before resolving the directory below the root.
          if (!parentDirPath.startsWith(prefix)) continue;
          dirPath = parentDirPath.substring(prefix.length());
        }
        VirtualFile parentDir = root.first.findFileByRelativePath(dirPath);
        if (parentDir == null) continue;
        VirtualFile srcFile = findFileByClassName(parentDir, className);
        if (srcFile != null) return srcFile;
      }

      JavaPsiFacade facade = JavaPsiFacade.getInstance(myModule.getProject());
      GlobalSearchScope scope = inTests ? myTestScope : myProductionScope;

      // The fallback drops one $ segment per pass, so com.a.Foo$Bar$1 is tried as com.a.Foo$Bar
      // and then com.a.Foo before giving up.
      String qName = relativePath.replace('/', '.');

      while (true) {
        PsiClass aClass = facade.findClass(qName, scope);
        if (aClass != null) {
          // The file is read from the original element, and a class without a containing file or
          // virtual file falls through to the next shorter name.
          PsiFile containingFile = aClass.getOriginalElement().getContainingFile();
          VirtualFile srcFile = containingFile != null ? containingFile.getVirtualFile() : null;
          if (srcFile != null) return srcFile;
        }

        int dollarIndex = qName.lastIndexOf("$");
        if (dollarIndex < 0) return null;
        qName = qName.substring(0, dollarIndex);
      }
    }

    @Nullable
    private static VirtualFile findFileByClassName(VirtualFile parent, String className) {
      String name = className;

      while (true) {
        for (VirtualFile file : parent.getChildren()) {
          if (FileUtil.PATH_HASHING_STRATEGY.equals(name, file.getNameWithoutExtension())) {
            return file;
          }
        }
        int dollarIndex = name.lastIndexOf("$");
        if (dollarIndex < 0) {
          return null;
        }
        name = name.substring(0, dollarIndex);
      }
    }
  }
}
