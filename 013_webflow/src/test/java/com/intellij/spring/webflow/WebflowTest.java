/*
 * Tests parts of the web flow model one at a time, each against a new FlowProject in the per-test
 * folder. The parts are the alias class converter, references in parent attributes, the create
 * flow action, the choice of expression language by library version, and the setup inspection. The
 * flow helper reads a file's DOM flow through the model manager. createFlow and determine each
 * build a project in a subfolder, so several projects can share one test's folder.
 */
package com.intellij.spring.webflow;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.spring.webflow.el.inject.ExpressionLanguageConfiguration;
import com.intellij.spring.webflow.el.inject.ExpressionLanguageConfigurationDeterminer;
import com.intellij.spring.webflow.inspections.WebflowSetupInspection;
import com.intellij.spring.webflow.model.WebflowDomModelManager;
import com.intellij.spring.webflow.model.converters.ParentStateFlowReference;
import com.intellij.spring.webflow.model.converters.ParentStateReference;
import com.intellij.spring.webflow.model.converters.WebflowAliasClassConverter;
import com.intellij.spring.webflow.model.xml.Flow;
import com.intellij.spring.webflow.model.xml.Input;
import com.intellij.spring.webflow.model.xml.ViewState;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.intellij.spring.webflow.FlowProject.tag;
import static org.junit.jupiter.api.Assertions.*;

class WebflowTest {
  @TempDir Path dir;

  /**
   * Goes through the model manager, so the file must already be registered by FlowProject.flow.
   */
  static Flow flow(FlowProject project, XmlFileImpl file) {
    return WebflowDomModelManager.getInstance(project.project).getWebflowModel(file).getFlow();
  }

  @Test
  void aliasClassConverterMapsAliasesToClassesAndBack() throws Exception {
    FlowProject project = new FlowProject(dir, "2.0.8", true);
    XmlFileImpl main = project.flow("main.xml", List.of(tag("view-state", "id", "start"), tag("input", "name", "n", "type", "string")));
    ViewState start = flow(project, main).getViewStates().get(0);
    // The converter resolves names in the context of the start view state.
    ConvertContext context = new ConvertContext(start);
    WebflowAliasClassConverter converter = new WebflowAliasClassConverter();

    // int is an alias that resolves to Integer, and converting back gives the qualified name, not
    // the alias.
    PsiClass integer = converter.fromString("int", context);
    assertEquals("java.lang.Integer", integer.getQualifiedName());
    assertEquals("java.lang.Integer", converter.toString(integer, context));
    assertEquals("java.util.ArrayList", converter.fromString("java.util.ArrayList", context).getQualifiedName());
    // List is an interface and AbstractList is abstract; both give null here, while ArrayList
    // resolves.
    assertNull(converter.fromString("java.util.List", context));
    assertNull(converter.fromString("java.util.AbstractList", context));
    // Aliases are offered as extra completion variants, bigDecimal among them.
    assertTrue(converter.getAdditionalVariants(context).contains("bigDecimal"));

    Input input = flow(project, main).getInputs().get(0);
    // The alias string in the input's type attribute resolves to String.
    assertEquals("java.lang.String", input.getType().getValue().getQualifiedName());
  }

  @Test
  void parentStatesReferToTheirFlowAndState() throws Exception {
    FlowProject project = new FlowProject(dir, "2.0.8", true);
    XmlTagImpl end = tag("end-state", "id", "end");
    XmlFileImpl main = project.flow("main.xml", List.of(tag("view-state", "id", "start"), end));
    // main#end: the part before # names the flow file main, and the part after it names the state
    // end in that file.
    XmlTagImpl inheriting = tag("view-state", "id", "done", "parent", "main#end");
    // Nothing stands before #, so the parent state is looked up in the same flow.
    XmlTagImpl local = tag("view-state", "id", "again", "parent", "#base");
    XmlTagImpl base = tag("view-state", "id", "base");
    project.flow("child.xml", List.of(inheriting, local, base));

    PsiReference[] references = inheriting.getAttribute("parent").getValueElement().getReferences();
    // There is one reference per part: the flow part resolves to the main.xml file object, and the
    // state part resolves to the end tag's id value.
    assertEquals(2, references.length);
    assertSame(main, ((ParentStateFlowReference)references[0]).resolve());
    assertEquals("main", references[0].getCanonicalText());
    assertSame(end.getAttribute("id").getValueElement(), references[1].resolve());

    PsiReference[] own = local.getAttribute("parent").getValueElement().getReferences();
    // There is only a state reference; base resolves to the base tag of child.xml.
    assertEquals(1, own.length);
    assertEquals("base", own[0].getCanonicalText());
    assertSame(base, ((ParentStateReference)own[0]).getIdentified().getXmlTag());
  }

  @Test
  void newFlowFileUsesTheTemplateOfTheDetectedVersion() throws Exception {
    // Each case uses its own subfolder, so three separate projects live in the one temporary
    // folder.
    String two = createFlow(dir.resolve("two"), "2.0.8", true);
    assertTrue(two.contains("spring-webflow-2.0.xsd"), two);
    assertTrue(createFlow(dir.resolve("one"), "1.0.5", true).contains("spring-webflow-1.0.xsd"));
    // Without the Spring facet the action is disabled, so createFlow returns null.
    assertNull(createFlow(dir.resolve("none"), "2.0.8", false));
  }

  /** The text of the flow the registered action creates in the module's folder; null when the action is not available. */
  private static String createFlow(Path folder, String version, boolean springFacet) throws Exception {
    // The folder is created first, because FlowProject writes the module file and library into it.
    FlowProject project = new FlowProject(Files.createDirectories(folder), version, springFacet);
    AnAction action = ActionManager.getInstance().getAction("Webflow.CreateFlow");
    Map<String, Object> data = new HashMap<>();
    data.put(CommonDataKeys.PROJECT.getName(), project.project);
    data.put(CommonDataKeys.VIRTUAL_FILE.getName(), LocalFileSystem.getInstance().findFileByIoFile(folder.toFile()));
    data.put(LangDataKeys.MODULE.getName(), project.module);
    // The action reads the new flow's name under the plain key name, so the result is expected in
    // booking.xml.
    data.put("name", "booking");
    AnActionEvent event = new AnActionEvent(null, data::get, ActionPlaces.MAIN_MENU, action.getTemplatePresentation().clone(), ActionManager.getInstance(), 0);
    action.update(event);
    // update decides whether the action is enabled, and actionPerformed runs only when it is.
    if (!event.getPresentation().isEnabled()) return null;
    action.actionPerformed(event);
    return Files.readString(folder.resolve("booking.xml"));
  }

  @Test
  void expressionLanguageFollowsTheVersionWithoutConfiguration() throws Exception {
    // With no configuration in the project, 2.3.1 and 2.1.0 give Spring EL, 2.0.8 gives EL and
    // 1.0.5 gives OGNL.
    assertEquals(ExpressionLanguageConfiguration.SPRING_EL, determine("spring", "2.3.1"));
    assertEquals(ExpressionLanguageConfiguration.SPRING_EL, determine("spring21", "2.1.0"));
    assertEquals(ExpressionLanguageConfiguration.EL, determine("el", "2.0.8"));
    assertEquals(ExpressionLanguageConfiguration.OGNL, determine("ognl", "1.0.5"));
  }

  private ExpressionLanguageConfiguration determine(String folder, String version) throws Exception {
    // Each version gets its own subfolder of the test folder.
    FlowProject project = new FlowProject(Files.createDirectories(dir.resolve(folder)), version, true);
    return ExpressionLanguageConfigurationDeterminer.getInstance(project.module).determine();
  }

  @Test
  void flowWithoutAnyRegistryIsReported() throws Exception {
    FlowProject project = new FlowProject(dir, "2.0.8", true);
    XmlFileImpl main = project.flow("main.xml", List.of(tag("view-state", "id", "start")));
    DomElementAnnotationHolder holder = new DomElementAnnotationHolder();
    // The inspection runs directly on the file's DOM element, and with no registry in the project
    // it reports one problem.
    new WebflowSetupInspection().checkFileElement(DomManager.getDomManager(project.project).getFileElement(main, Flow.class), holder);
    assertEquals(List.of("No flow registry is configured"), holder.getProblems().stream().map(DomElementAnnotationHolder.Problem::message).toList());
    // The reported problem offers no quick fix.
    assertEquals(0, holder.getProblems().get(0).fixes().length);
  }
}
