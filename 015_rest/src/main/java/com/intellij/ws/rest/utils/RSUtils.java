/*
 * Static helpers for JAX-RS code insight: they build a method's URI path from class-level and
 * method-level @Path values, classify classes and methods as resources, collect MIME types across
 * the project, search inheritors and add @PathParam to fields. Project-wide annotation lookups use
 * the annotation stub index restricted to project scope, first by short name and then by qualified
 * name. The class holds no state, and its private constructor blocks instantiation.
 */
package com.intellij.ws.rest.utils;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.jam.JamService;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.util.UriTemplateParser;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.impl.java.stubs.index.JavaAnnotationIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Query;
import com.intellij.util.containers.ArrayListSet;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ContainerUtilRt;
import com.intellij.ws.rest.model.jam.RSHttpMethod;
import com.intellij.ws.rest.model.jam.RSJamPsiClassPath;
import com.intellij.ws.rest.model.jam.RSJamPsiMethodPath;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RSUtils {

  @NonNls public static final String VALUE = "value";

  private RSUtils() {
  }

  @NotNull
  public static String getResourcePath(@NotNull final RSHttpMethod httpMethod) {
    StringBuilder buffer = new StringBuilder();
    PsiMethod psiMethod = httpMethod.getPsiElement();

    JamService service = JamService.getJamService(psiMethod.getProject());

    final PsiClass containingClass = psiMethod.getContainingClass();
    if (containingClass != null) {
      RSJamPsiClassPath psiClassPath = service.getJamElement(containingClass, RSJamPsiClassPath.META);
      if (psiClassPath != null) {
        buffer.append(StringUtil.notNullize(psiClassPath.getResourceValue()));
      }
    }

    final RSJamPsiMethodPath methodPathResource = service.getJamElement(psiMethod, RSJamPsiMethodPath.META);
    if (methodPathResource != null) {
      buffer.append(StringUtil.notNullize(methodPathResource.getResourceValue()));
    }

    return buffer.toString();
  }

  public static boolean isResourceClass(@NotNull final PsiClass resource) {
    // The true argument extends the check to the class hierarchy, so an inherited @Path also
    // counts.
    return AnnotationUtil.isAnnotated(resource, "javax.ws.rs.Path", true);
  }

  @Nullable
  public static PsiClass getParent(@NotNull final PsiAnnotation anno) {
    // Starts above the annotation and returns the nearest enclosing class, which is the innermost
    // one for nested classes; null if no class encloses it.
    PsiElement tmp = anno.getParent();

    while (tmp != null) {
      if (tmp instanceof PsiClass) {
        return (PsiClass)tmp;
      }

      tmp = tmp.getParent();
    }

    return null;
  }

  /**
   * A null class or one with no modifier list gives false. Annotation types, enums and interfaces
   * are rejected, and only explicit modifiers count, so a package-private class fails.
   */
  public static boolean isNonAbstractAndPublicClass(final PsiClass c) {
    final PsiModifierList l = c == null ? null : c.getModifierList();
    return l != null && !c.isAnnotationType() && !c.isEnum() && !c.isInterface() &&
      !l.hasExplicitModifier(PsiModifier.ABSTRACT) && l.hasExplicitModifier(PsiModifier.PUBLIC);
  }

  @Nullable
  public static String getAnnotationValue(@NotNull final PsiAnnotation anno) {
    // Reads the value attribute as a string, passing null as the default.
    final AnnotationGenericValue<String> value = AnnotationModelUtil.getStringValue(anno, VALUE, null);
    return value.getValue();
  }

  public static String[] getAllMimes(final Project project) {
    // ArrayListSet drops duplicates and keeps first-seen order, so a MIME type declared in many
    // places appears once.
    final Set<String> types = new ArrayListSet<String>();

    // All four annotation names are searched, so either naming style contributes types.
    for (final PsiAnnotation produce :
          getAnnotations(project,
                         "javax.ws.rs.ProduceMime",
                         "javax.ws.rs.ConsumeMime",
                         "javax.ws.rs.Produces",
                         "javax.ws.rs.Consumes"
          )) {
      final List<AnnotationGenericValue<String>> values =
        AnnotationModelUtil.getStringArrayValue(produce, VALUE);
      // Each element of an array value adds one entry: {"text/xml", "application/json"} adds two.
      for (AnnotationGenericValue<String> value : values) {
        types.add(value.getValue());
      }
    }

    return ArrayUtil.toStringArray(types);
  }

  @NotNull
  private static Collection<PsiAnnotation> getAnnotations(@NotNull final Project project, final String... fqns) {
    final Collection<PsiAnnotation> annos = ContainerUtilRt.newLinkedList();

    final GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
    for (String fqn : fqns) {
      // The stub index is keyed by short name, so "javax.ws.rs.Produces" is looked up as
      // "Produces". The qualified-name check below then drops same-named annotations from other
      // packages.
      final String shortName = StringUtil.getShortName(fqn);

      for (final PsiAnnotation psiAnnotation : JavaAnnotationIndex.getInstance().get(shortName, project, scope)) {
        if (fqn.equals(psiAnnotation.getQualifiedName())) {
          annos.add(psiAnnotation);
        }
      }
    }

    return annos;
  }

  public static boolean isResourceMethod(@NotNull final PsiMethod method) {
    // True if any of the five listed HTTP method annotations is present; other method annotations
    // are not in the list.
    return AnnotationUtil.isAnnotated(method,
                                      Arrays.asList(
                                        "javax.ws.rs.GET", "javax.ws.rs.POST",
                                        "javax.ws.rs.PUT", "javax.ws.rs.DELETE",
                                        "javax.ws.rs.HEAD"
                                      ));
  }

  @Nullable
  public static PsiClass findInheritorClassAnnotatedAs(@NotNull @NonNls final String fqn, @NotNull final PsiClass c) {

    // The true argument asks for deep inheritors, not only direct subclasses, within project
    // scope.
    final Query<PsiClass> query = ClassInheritorsSearch.search(c, GlobalSearchScope.projectScope(c.getProject()), true);
    final Collection<PsiClass> classes = query.findAll();

    // Returns the first class in search order that carries the annotation, checking each class
    // before recursing into its own inheritors; null when none match.
    for (PsiClass clazz : classes) {
      if (AnnotationUtil.findAnnotation(clazz, fqn) != null) {
        return clazz;
      }

      PsiClass cl = findInheritorClassAnnotatedAs(fqn, clazz);
      if (cl != null) {
        return cl;
      }
    }

    return null;
  }

  public static boolean isRootResourceClass(final PsiElement element) {
    // Non-class elements give false; a class must be public, concrete, not an interface, enum or
    // annotation type, and carry @Path on itself or in its hierarchy.
    return element instanceof PsiClass &&
           RSUtils.isNonAbstractAndPublicClass((PsiClass)element) &&
           AnnotationUtil.isAnnotated((PsiClass)element, "javax.ws.rs.Path", true);
  }

  public static void annotateFieldWithPathParam(final Project project, final PsiField field, final String name) {
    final PsiModifierList modifierList = field.getModifierList();
    // A field without a modifier list is left unchanged.
    if (modifierList == null) {
      return;
    }

    // Stops before any PSI change if the file cannot be made writable.
    if (!FileModificationService.getInstance().prepareFileForWrite(field.getContainingFile())) {
      return;
    }

    final PsiElementFactory factory = JavaPsiFacade.getInstance(project).getElementFactory();
    // The name goes in verbatim between quotes, so "id" yields @javax.ws.rs.PathParam("id"). The
    // fully qualified form does not depend on existing imports.
    final PsiAnnotation annotation = factory.createAnnotationFromText("@javax.ws.rs.PathParam(\"" + name + "\")", field);

    final PsiElement firstChild = modifierList.getFirstChild();
    // Inserting before the first child puts the new annotation ahead of existing annotations and
    // modifiers.
    if (firstChild != null) {
      modifierList.addBefore(annotation, firstChild);
    }
    else {
      modifierList.add(annotation);
    }

    // Replaces the qualified annotation name with its short form, adding an import where needed.
    JavaCodeStyleManager.getInstance(project).shortenClassReferences(modifierList);
  }

  public static boolean isRestLibAttached(final Module module){
    // Presence of the javax.ws.rs.Path class serves as the marker that the JAX-RS API is
    // reachable.
    return isRestLibAttached(module, "javax.ws.rs.Path");
  }

  public static boolean isRestLibAttached(final Module module, final String requiredClassName) {
    // The scope covers the module's sources plus its dependencies and libraries, so a library jar
    // on the classpath is enough.
    return JavaPsiFacade.getInstance(module.getProject())
             .findClass(requiredClassName, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)) != null;
  }

  @NotNull
  public static List<String> findPathParamNames(@NotNull final PsiAnnotation annotation) {
    final List<String> variants = ContainerUtil.newArrayList();

    final String path = (String)AnnotationModelUtil.getStringValue(annotation, VALUE, null).getValue();

    try {
      // Collects the template variable names, e.g. "/users/{id}/{name}" gives id and name.
      variants.addAll(new UriTemplateParser(path).getNames());
    }
    catch (final Exception e) {}

    return variants;
  }

}
