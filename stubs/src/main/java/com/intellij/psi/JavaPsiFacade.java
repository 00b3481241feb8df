// Host stand-in: finds Java classes by qualified name among the compiled classes of a scope (and the JDK).
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.compiled.ClsClassImpl;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

public class JavaPsiFacade {
  private final Project myProject;

  private JavaPsiFacade(Project project) {
    myProject = project;
  }

  @NotNull
  public static JavaPsiFacade getInstance(@NotNull Project project) {
    return new JavaPsiFacade(project);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public static PsiElementFactory getElementFactory(@NotNull Project project) {
    return new PsiElementFactory(project);
  }

  @NotNull
  public PsiElementFactory getElementFactory() {
    return new PsiElementFactory(myProject);
  }

  /** The package, when the project's class roots hold it (the default package always exists). */
  @Nullable
  public PsiPackage findPackage(@NotNull String qualifiedName) {
    com.intellij.psi.impl.file.PsiPackageImpl psiPackage = new com.intellij.psi.impl.file.PsiPackageImpl(myProject, qualifiedName);
    return qualifiedName.isEmpty() || psiPackage.exists(GlobalSearchScope.allScope(myProject)) ? psiPackage : null;
  }

  @Nullable
  public PsiClass findClass(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
    List<File> roots = scope.getClassRoots();
    URL[] urls = new URL[roots.size()];
    try {
      for (int i = 0; i < urls.length; i++) urls[i] = roots.get(i).toURI().toURL();
    }
    catch (MalformedURLException e) {
      throw new IllegalStateException(e);
    }
    ClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
    String name = qualifiedName;
    while (true) {
      try {
        return new ClsClassImpl(myProject, Class.forName(name, false, loader));
      }
      catch (ClassNotFoundException | LinkageError e) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) return null;
        name = name.substring(0, dot) + '$' + name.substring(dot + 1);
      }
    }
  }
}
