// Host stand-in: a Java package; its classes and sub-packages are those found in the class roots (folders and jars)
// of the scope asked.
package com.intellij.psi.impl.file;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Objects;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class PsiPackageImpl extends UserDataHolderBase implements PsiPackage {
  private final Project myProject;
  private final String myQualifiedName;

  public PsiPackageImpl(@NotNull Project project, @NotNull String qualifiedName) {
    myProject = project;
    myQualifiedName = qualifiedName;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public String getName() {
    return myQualifiedName.substring(myQualifiedName.lastIndexOf('.') + 1);
  }

  @NotNull
  @Override
  public String getQualifiedName() {
    return myQualifiedName;
  }

  public boolean exists(@NotNull GlobalSearchScope scope) {
    return !entries(scope, true).isEmpty() || !entries(scope, false).isEmpty();
  }

  @NotNull
  @Override
  public PsiPackage[] getSubPackages(@NotNull GlobalSearchScope scope) {
    String prefix = myQualifiedName.isEmpty() ? "" : myQualifiedName + ".";
    return entries(scope, true).stream().map(name -> new PsiPackageImpl(myProject, prefix + name)).toArray(PsiPackage[]::new);
  }

  @NotNull
  @Override
  public PsiClass[] getClasses(@NotNull GlobalSearchScope scope) {
    String prefix = myQualifiedName.isEmpty() ? "" : myQualifiedName + ".";
    JavaPsiFacade facade = JavaPsiFacade.getInstance(myProject);
    return entries(scope, false).stream().map(name -> facade.findClass(prefix + name, scope)).filter(Objects::nonNull).toArray(PsiClass[]::new);
  }

  /** The names of the sub-packages (directories) or top-level classes (.class files without '$') of this package. */
  private TreeSet<String> entries(GlobalSearchScope scope, boolean packages) {
    String path = myQualifiedName.replace('.', '/');
    TreeSet<String> result = new TreeSet<>();
    for (File root : scope.getClassRoots()) {
      if (root.isDirectory()) {
        File[] files = new File(root, path).listFiles();
        if (files == null) continue;
        for (File file : files) {
          // Only names ending in .class count as classes here, so a class that exists only as a
          // .java source in the scope is not listed, where the platform's package also holds
          // source classes.
          if (packages ? file.isDirectory() : isClassFile(file.getName())) result.add(simpleName(file.getName()));
        }
      }
      else if (root.isFile()) {
        try (JarFile jar = new JarFile(root)) {
          String dir = path.isEmpty() ? "" : path + "/";
          for (Enumeration<? extends ZipEntry> e = jar.entries(); e.hasMoreElements(); ) {
            String name = e.nextElement().getName();
            if (!name.startsWith(dir) || name.length() == dir.length()) continue;
            String rest = name.substring(dir.length());
            int slash = rest.indexOf('/');
            if (packages && slash > 0) result.add(rest.substring(0, slash));
            else if (!packages && slash < 0 && isClassFile(rest)) result.add(simpleName(rest));
          }
        }
        catch (IOException ignored) {
        }
      }
    }
    return result;
  }

  private static boolean isClassFile(String name) {
    return name.endsWith(".class") && name.indexOf('$') < 0;
  }

  private static String simpleName(String name) {
    return name.endsWith(".class") ? name.substring(0, name.length() - 6) : name;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiPackageImpl && ((PsiPackageImpl)o).myQualifiedName.equals(myQualifiedName);
  }

  @Override
  public int hashCode() {
    return myQualifiedName.hashCode();
  }

  @Override
  public String toString() {
    return "PsiPackage:" + myQualifiedName;
  }
}
