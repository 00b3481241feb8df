/*
 * Checks how variables in injected expressions resolve, complete, rename and are inspected. setUp
 * builds a project with the template engine jar and records a setVariable call that sets "users"
 * to List<User>. It then builds users.html: body binds all=${users} with th:with, a ul iterates
 * over all, and a fragment takes a label parameter. So a chain of variables leads from the Java
 * call, through th:with and th:each, down to User's getters. JavaCall.forget runs after each test.
 */
package com.intellij.thymeleaf;

import com.intellij.codeInspection.LocalInspectionEP;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.compiled.ClsClassImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.thymeleaf.lang.psi.ThymesIterableVariable;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateParamName;
import com.intellij.thymeleaf.lang.psi.ThymesVariableInitExpression;
import com.intellij.thymeleaf.lang.psi.impl.ThymeleafVariableImpl;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static com.intellij.thymeleaf.TemplateFixture.*;
import static org.junit.jupiter.api.Assertions.*;

class VariablesTest {
  /**
   * Only User.class is used, read as a compiled class. Its getters give the properties name, age
   * and tags that the template expressions refer to.
   */
  public static class User {
    public String getName() {
      return "";
    }

    public int getAge() {
      return 0;
    }

    public List<String> getTags() {
      return null;
    }
  }

  @TempDir
  Path dir;
  TemplateFixture fixture;
  JavaCall usersCall;
  XmlTagImpl each;
  XmlTagImpl objectTag;
  XmlTagImpl fragment;

  /** Java code sets "users", a List of User, on a template context; the template iterates over it. */
  @BeforeEach
  void setUp() throws Exception {
    fixture = new TemplateFixture(dir, true);
    JavaPsiFacade facade = JavaPsiFacade.getInstance(fixture.project);
    GlobalSearchScope scope = GlobalSearchScope.allScope(fixture.project);
    PsiClass context = facade.findClass("org.thymeleaf.context.AbstractContext", scope);
    // Builds List<User> from the java.util.List class and User's class type, as the value type of
    // "users".
    PsiType users = JavaPsiFacade.getElementFactory(fixture.project)
      .createType(facade.findClass("java.util.List", scope), PsiTypesUtil.getClassType(new ClsClassImpl(fixture.project, User.class)));
    usersCall = new JavaCall(context.findMethodsByName("setVariable", true)[0], "users", users);

    // The item "user" takes its type from the elements of "all", which is bound to ${users}, so
    // user is a User.
    each = tag("ul", "th:each", "user : ${all}");
    // th:object ${user} makes both the selection *{name} and ${#object.age} refer to the User
    // item.
    objectTag = tag("li", "th:object", "${user}", "th:text", "*{name}", "th:title", "${#object.age}");
    // The ul's children by index: 0 reads user.name, 1 reads userStat.index, 2 is objectTag, 3
    // reads user.nam, a member User lacks.
    each.addSubTag(tag("li", "th:text", "${user.name}")).addSubTag(tag("li", "th:text", "${userStat.index}")).addSubTag(objectTag)
      .addSubTag(tag("li", "th:text", "${user.nam}"));
    fragment = tag("div", "th:fragment", "row(label)").addSubTag(tag("span", "th:text", "${label}"));
    fixture.html("users.html", tag("html", "xmlns:th", TH).addSubTag(tag("body", "th:with", "all=${users}").addSubTag(each).addSubTag(fragment)));
  }

  @AfterEach
  void tearDown() {
    JavaCall.forget();
  }

  /**
   * Finds the variable element whose text is exactly name within the expression injected into the
   * tag's attribute.
   */
  private ThymeleafVariableImpl variable(XmlTag tag, String attribute, String name) {
    return find(fixture.injected(tag, attribute), ThymeleafVariableImpl.class, name);
  }

  @Test
  void variablesResolveThroughTheContextProviders() {
    // each's parent is the body tag that holds th:with; "users" there resolves to a
    // ThymeleafVariable tied to the name in the recorded setVariable call.
    ThymeleafVariableImpl users = variable(each.getParentTag(), "th:with", "users");
    assertTrue(users.resolve() instanceof ThymeleafVariable);
    assertTrue(users.isReferenceTo(usersCall.name));
    // "all" in th:each resolves to its th:with declaration.
    assertEquals("all", ((ThymesVariableInitExpression)variable(each, "th:each", "all").resolve()).getName());
    assertTrue(variable(each.getSubTags()[0], "th:text", "user").resolve() instanceof ThymesIterableVariable);
    assertEquals("getName", ((PsiMethod)variable(each.getSubTags()[0], "th:text", "name").resolve()).getName());
    // userStat is the status variable that goes with the item "user"; its index resolves to a
    // variable named index of type int.
    assertEquals("index", ((PsiVariable)variable(each.getSubTags()[1], "th:text", "index").resolve()).getName());
    assertEquals(PsiType.INT, variable(each.getSubTags()[1], "th:text", "index").getType());
    assertEquals("getName", ((PsiMethod)variable(objectTag, "th:text", "name").resolve()).getName());
    assertEquals("getAge", ((PsiMethod)variable(objectTag, "th:title", "age").resolve()).getName());
    // label inside the fragment resolves to the fragment's declared parameter.
    assertTrue(variable(fragment.getSubTags()[0], "th:text", "label").resolve() instanceof ThymesTemplateParamName);
  }

  @Test
  void unresolvedMemberOffersTheMembersOfItsContextType() {
    ThymeleafVariableImpl nam = variable(each.getSubTags()[3], "th:text", "nam");
    assertNull(nam.resolve());
    // "nam" does not resolve, and completion lists User's properties, named from its getters:
    // getAge, getName and getTags give age, name and tags.
    assertEquals(new TreeSet<>(Arrays.asList("age", "name", "tags")),
                 new TreeSet<>(Arrays.stream(nam.getVariants()).map(Object::toString).toList()));
  }

  @Test
  void renamingAGetterReferenceWritesThePropertyName() {
    ThymeleafVariableImpl name = variable(each.getSubTags()[0], "th:text", "name");
    PsiFile file = name.getContainingFile();
    // The new name is a getter name; the text written is the property name, so getTitle becomes
    // "title" in ${user.title}.
    name.handleElementRename("getTitle");
    assertEquals("${user.title}", file.getText());
  }

  @Test
  void inspectionReportsOnlyUnresolvedVariablesStandingAlone() throws Exception {
    LocalInspectionEP inspection = PluginRegistry.getInstance().<LocalInspectionEP>getExtensions("com.intellij.localInspection", null).stream()
      .filter(ep -> "ThymeleafUnresolvedVariable".equals(ep.shortName)).findFirst().orElseThrow();
    // missing is unresolved and stands alone, so it is reported. nam is qualified by missing, and
    // #dates is a # name; neither is reported, leaving exactly one problem.
    XmlTagImpl p = tag("p", "th:text", "${missing.nam} + ${#dates}");
    fixture.html("other.html", tag("html", "xmlns:th", TH).addSubTag(p));
    PsiFile file = fixture.injected(p, "th:text");
    ProblemsHolder holder = new ProblemsHolder(file, true);
    PsiElementVisitor visitor = inspection.instantiateTool().buildVisitor(holder, true);
    for (PsiElement element : PsiTreeUtil.findChildrenOfType(file, PsiElement.class)) element.accept(visitor);
    // Compares the description templates, so the order and the count of problems both matter.
    assertEquals(List.of("Cannot resolve variable 'missing'"), holder.getResults().stream().map(ProblemDescriptor::getDescriptionTemplate).toList());
  }
}
