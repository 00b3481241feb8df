/*
 * Finds a project's REST resources through JAM. Classes annotated with javax.ws.rs.Path are
 * collected in a project or module scope and wrapped as RSJamPsiClassPath. For a given class, each
 * of its methods is checked against the GET, POST, PUT and DELETE metas, and a wrapper is kept for
 * each match. One instance per project comes from the project's service container.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ws.rest.model.jam.httpMethods.RSDeleteMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSGetMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPostMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPutMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The resources of a project: classes with @Path and their HTTP methods.
 */
public class RSJamModel {
  /**
   * The order of metas fixes the order of entries for a method that carries several HTTP
   * annotations.
   */
  private static final List<JamMethodMeta<? extends RSHttpMethod>> HTTP_METHOD_METAS =
    Arrays.asList(RSGetMethod.META, RSPostMethod.META, RSPutMethod.META, RSDeleteMethod.META);

  private final Project myProject;

  public RSJamModel(@NotNull Project project) {
    myProject = project;
  }

  public static RSJamModel getModel(@NotNull Project project) {
    return project.getService(RSJamModel.class);
  }

  @NotNull
  public List<RSJamPsiClassPath> getPsiClassPaths(@NotNull Project project) {
    // projectScope covers the project's own content but no libraries.
    return getPsiClassPaths(GlobalSearchScope.projectScope(project));
  }

  @NotNull
  public List<RSJamPsiClassPath> getPsiClassPaths(@NotNull Module module) {
    // false leaves the module's test sources out of the scope.
    return getPsiClassPaths(GlobalSearchScope.moduleScope(module, false));
  }

  @NotNull
  private List<RSJamPsiClassPath> getPsiClassPaths(@NotNull GlobalSearchScope scope) {
    // JamService returns a wrapper for each class in scope annotated with javax.ws.rs.Path.
    return JamService.getJamService(myProject).getJamClassElements(RSJamPsiClassPath.META, "javax.ws.rs.Path", scope);
  }

  /** The class's own methods with an HTTP method annotation, in declaration order. */
  @NotNull
  public List<RSHttpMethod> getHttpMethods(@NotNull PsiClass psiClass) {
    final JamService service = JamService.getJamService(myProject);
    final List<RSHttpMethod> methods = new ArrayList<>();
    for (PsiMethod method : psiClass.getMethods()) {
      // Every meta is tried for every method, so a method with both @GET and @POST yields two
      // entries, GET first.
      for (JamMethodMeta<? extends RSHttpMethod> meta : HTTP_METHOD_METAS) {
        final RSHttpMethod httpMethod = service.getJamElement(method, meta);
        if (httpMethod != null) methods.add(httpMethod);
      }
    }
    return methods;
  }
}
