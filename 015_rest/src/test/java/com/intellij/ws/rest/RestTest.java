/*
 * Checks the JAX-RS support against the RestProject sample. It covers the JAM model's resource
 * classes and HTTP methods, resource path joining, template variable parsing, MIME collection, the
 * three reference providers and the framework type registration. compile() builds the project once
 * for the class and every test reads that shared instance. findClass and httpMethod are the
 * lookups the tests share.
 */
package com.intellij.ws.rest;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.jam.JamService;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ws.rest.model.jam.RSHttpMethod;
import com.intellij.ws.rest.model.jam.RSJamModel;
import com.intellij.ws.rest.model.jam.RSJamPsiClassPath;
import com.intellij.ws.rest.model.jam.RSJamPsiMethodPath;
import com.intellij.ws.rest.utils.RSUtils;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class RestTest {
  /**
   * A static TempDir is created once for the class, matching the BeforeAll that writes and
   * compiles into it.
   */
  @TempDir static Path dir;
  static RestProject shop;

  @BeforeAll
  static void compile() throws Exception {
    shop = new RestProject(dir);
  }

  static PsiClass findClass(String name) {
    return JavaPsiFacade.getInstance(shop.project).findClass(name, GlobalSearchScope.allScope(shop.project));
  }

  /**
   * orElseThrow fails the test at once if the class has no HTTP method with that name.
   */
  static RSHttpMethod httpMethod(String className, String methodName) {
    return RSJamModel.getModel(shop.project).getHttpMethods(findClass(className)).stream()
      .filter(m -> m.getPsiElement().getName().equals(methodName)).findFirst().orElseThrow();
  }

  @Test
  void modelFindsResourceClassesAndTheirHttpMethods() {
    List<String> classes = RSJamModel.getModel(shop.project).getPsiClassPaths(shop.project).stream()
      .map(path -> path.getPsiElement().getQualifiedName()).sorted().collect(Collectors.toList());
    // Both classes count as resource classes, including ItemResource, whose class-level Path
    // carries a template.
    assertEquals(List.of("shop.ItemResource", "shop.UserResource"), classes);
    List<String> methods = RSJamModel.getModel(shop.project).getHttpMethods(findClass("shop.UserResource")).stream()
      .map(m -> m.getPsiElement().getName() + "@" + m.getShortAnnoName()).sorted().collect(Collectors.toList());
    // helper is absent because only methods with an HTTP method annotation are listed. Sorting
    // removes any dependence on declaration order.
    assertEquals(List.of("add@POST", "get@GET", "list@GET", "remove@DELETE", "rename@PUT"), methods);
  }

  @Test
  void resourcePathJoinsClassAndMethodPaths() {
    // The class path "/users" plus the method path "/{id}/name" gives "/users/{id}/name". list has
    // no method Path, so only the class's remains.
    assertEquals("/users/{id}/name", RSUtils.getResourcePath(httpMethod("shop.UserResource", "rename")));
    assertEquals("/users", RSUtils.getResourcePath(httpMethod("shop.UserResource", "list")));
    PsiMethod helper = findClass("shop.UserResource").findMethodsByName("helper", false)[0];
    // helper has neither a Path nor an HTTP method annotation, so JAM gives it no method path
    // element and it is not a resource method.
    assertNull(JamService.getJamService(shop.project).getJamElement(helper, RSJamPsiMethodPath.META));
    assertFalse(RSUtils.isResourceMethod(helper));
    assertTrue(RSUtils.isRootResourceClass(findClass("shop.UserResource")));
  }

  @Test
  void pathParamNamesComeFromTheTemplate() {
    PsiAnnotation itemPath = findClass("shop.ItemResource").getModifierList().findAnnotation("javax.ws.rs.Path");
    assertEquals(List.of("itemId"), RSUtils.findPathParamNames(itemPath));
    // The unclosed brace makes the template invalid, and findPathParamNames answers with an empty
    // list instead of throwing.
    PsiAnnotation broken = JavaPsiFacade.getInstance(shop.project).getElementFactory().createAnnotationFromText("@javax.ws.rs.Path(\"/a/{id\")", null);
    assertEquals(List.of(), RSUtils.findPathParamNames(broken));
    // A variable with a regex keeps only its name: "{b: [0-9]{2}}" gives b, and the inner {2} is
    // not taken as a variable.
    PsiAnnotation regex = JavaPsiFacade.getInstance(shop.project).getElementFactory().createAnnotationFromText("@javax.ws.rs.Path(\"/{a}/{b: [0-9]{2}}\")", null);
    assertEquals(List.of("a", "b"), RSUtils.findPathParamNames(regex));
  }

  @Test
  void mimeTypesAreCollectedOnceFromProducesAndConsumes() {
    // application/json appears in both get's Produces and add's Consumes but is listed once.
    // Sorting removes any dependence on search order.
    assertEquals(List.of("application/json", "text/plain", "text/xml"), Arrays.stream(RSUtils.getAllMimes(shop.project)).sorted().toList());
  }

  @Test
  void referencesOfPathParamsTemplatesAndMimeTypes() {
    PsiClass items = findClass("shop.ItemResource");
    PsiField itemId = items.findFieldByName("itemId", false);
    PsiElement itemIdName = itemId.getModifierList().findAnnotation("javax.ws.rs.PathParam").findAttributeValue("value");
    // Exactly one reference is expected, because only the PathParam provider's pattern accepts a
    // literal inside PathParam.
    PsiReference[] references = ReferenceProvidersRegistry.getReferencesFromProviders(itemIdName);
    assertEquals(1, references.length);
    PsiElement classPath = items.getModifierList().findAnnotation("javax.ws.rs.Path").findAttributeValue("value");
    // The texts are compared because resolve returns the Path annotation's value expression.
    assertEquals(classPath.getText(), references[0].resolve().getText());
    assertEquals(List.of("itemId"), Arrays.asList(references[0].getVariants()));

    PsiElement otherName = items.findFieldByName("other", false).getModifierList().findAnnotation("javax.ws.rs.PathParam").findAttributeValue("value");
    // "other" is in no template, so its hard reference resolves to null.
    assertNull(ReferenceProvidersRegistry.getReferencesFromProviders(otherName)[0].resolve());

    PsiReference[] templateReferences = ReferenceProvidersRegistry.getReferencesFromProviders(classPath);
    assertEquals(1, templateReferences.length);
    // The reference range lies inside the braces, so its canonical text is the bare name.
    assertEquals("itemId", templateReferences[0].getCanonicalText());
    // No method encloses the class's Path, so the search goes to the fields and finds the one
    // annotated with PathParam("itemId").
    assertEquals("itemId", ((PsiField)templateReferences[0].resolve()).getName());

    PsiMethod get = items.findMethodsByName("get", false)[0];
    PsiElement produces = get.getModifierList().findAnnotation("javax.ws.rs.Produces").findAttributeValue("value");
    PsiElement textPlain = ((com.intellij.psi.PsiArrayInitializerMemberValue)produces).getInitializers()[0];
    PsiReference mime = ReferenceProvidersRegistry.getReferencesFromProviders(textPlain)[0];
    // A well-formed MIME type resolves to the literal itself.
    assertSame(textPlain, mime.resolve());
    // application/json is both a common type and used in the project, and appears in the variants
    // once.
    assertTrue(Arrays.asList(mime.getVariants()).contains("application/json"));
  }

  @Test
  void frameworkTypeIsRegisteredAndFoundByItsLibrary() {
    // Finds the framework type by its id among all registered framework type extensions.
    FrameworkTypeEx type = PluginRegistry.getInstance().<FrameworkTypeEx>getExtensions("com.intellij.framework.type", null).stream()
      .filter(t -> t.getId().equals("JAXRS")).findFirst().orElseThrow();
    assertEquals("RESTful Web Service", type.getPresentableName());
    assertSame(JavaeeFrameworkGroup.INSTANCE, type.getParentGroup());
    // The API jar is detected as the framework's library, while the plain source folder is not.
    assertNotNull(((LibraryBasedFrameworkType)type).getLibraryType().detect(List.of(LocalFileSystem.getInstance().findFileByIoFile(shop.apiJar.toFile()))));
    assertNull(((LibraryBasedFrameworkType)type).getLibraryType().detect(List.of(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("src").toFile()))));
  }
}
