/*
 * Tests the web flow diagram and its gutter marks in a project with library version 2.0.8 and the
 * Spring facet. Before each test, main.xml is built with a view state enter, which holds a var and
 * a transition to the end state done. The provider with ID Webflow then finds a seed element from
 * a data context holding that file and builds a data model from it. The tests read nodes, edges
 * and item texts from the model, run the delete action through a builder, and collect gutter
 * navigation targets from the annotator.
 */
package com.intellij.spring.webflow;

import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.diagram.DiagramAction;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.AnnotationSession;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TestDialog;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowDomElementWrapper;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowElementWrapper;
import com.intellij.spring.webflow.model.xml.ViewState;
import com.intellij.spring.webflow.navigation.WebflowIdentifiedAnnotator;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.intellij.spring.webflow.FlowProject.tag;
import static org.junit.jupiter.api.Assertions.*;

class WebflowDiagramTest {
  /**
   * JUnit gives each test a new temporary folder, so each test builds its own project.
   */
  @TempDir Path dir;
  FlowProject project;
  XmlTagImpl enter;
  XmlTagImpl done;
  XmlFileImpl main;
  DiagramProvider<WebflowElementWrapper> provider;
  DiagramDataModel<WebflowElementWrapper> model;

  @BeforeEach
  @SuppressWarnings("unchecked")
  void flow() throws Exception {
    project = new FlowProject(dir, "2.0.8", true);
    // The model attribute names the var booking, and the first test expects the view state's model
    // class to resolve to that var's class.
    enter = tag("view-state", "id", "enter", "view", "home", "model", "booking")
      .addSubTag(tag("var", "name", "booking", "class", "java.util.ArrayList"))
      .addSubTag(tag("transition", "on", "next", "to", "done"));
    done = tag("end-state", "id", "done");
    main = project.flow("main.xml", List.of(enter, done));
    // This unchecked cast is the reason for the warning suppression; orElseThrow fails setup when
    // no provider has this ID.
    provider = (DiagramProvider<WebflowElementWrapper>)DiagramProvider.EP_NAME.getExtensionList().stream()
      .filter(p -> p.getID().equals("Webflow")).findFirst().orElseThrow();
    // The data context answers by key name and holds only the PSI file key, so the seed comes from
    // the flow file alone.
    WebflowElementWrapper seed = provider.getElementManager().findInDataContext(Map.<String, Object>of(CommonDataKeys.PSI_FILE.getName(), main)::get);
    model = provider.createDataModel(project.project, seed, null);
  }

  /**
   * Returns the identifying element of the node with the given name; throws when no node has it.
   */
  WebflowElementWrapper node(String name) {
    return model.getNodes().stream().map(DiagramNode::getIdentifyingElement).filter(w -> w.getName().equals(name)).findFirst().orElseThrow();
  }

  @Test
  void statesAreNodesAndTransitionsEdges() {
    // Nodes follow the state order in the file; the one transition is the only edge, labelled with
    // its on value.
    assertEquals(List.of("enter", "done"), model.getNodes().stream().map(n -> n.getIdentifyingElement().getName()).toList());
    assertEquals(1, model.getEdges().size());
    assertEquals("next", model.getEdges().iterator().next().getLabel());

    SimpleColoredText startName = provider.getElementManager().getItemName(node("enter"), null);
    assertEquals("enter", startName.toString());
    // The first state's name uses link bold attributes, while done uses regular bold.
    assertSame(SimpleTextAttributes.LINK_BOLD_ATTRIBUTES, startName.getAttributes().get(0));
    assertSame(SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES, provider.getElementManager().getItemName(node("done"), null).getAttributes().get(0));

    Object[] items = provider.getElementManager().getNodeItems(node("enter"));
    // The node items mix colored text rows (view and model) with the var; the var is the only item
    // that is not colored text.
    assertEquals(List.of("View: home", "Model: booking"), Arrays.stream(items).filter(i -> i instanceof SimpleColoredText).map(Object::toString).toList());
    Object var = Arrays.stream(items).filter(i -> !(i instanceof SimpleColoredText)).findFirst().orElseThrow();
    assertTrue(provider.getElementManager().getItemType(var).toString().contains("ArrayList"));
    // The view state's model attribute leads through the var booking to its class.
    assertEquals("java.util.ArrayList", ((ViewState)((WebflowDomElementWrapper)node("enter")).getElement()).getModelClass().getQualifiedName());
  }

  @Test
  void deleteRemovesTheSelectedStateOnceConfirmed() {
    // The builder holds the selection the delete action works on, and the action reaches it
    // through the DiagramAction.BUILDER key.
    DiagramBuilder builder = new DiagramBuilder(model, false);
    builder.getSelectedNodes().add(model.getNodes().stream().filter(n -> n.getIdentifyingElement().getName().equals("done")).findFirst().orElseThrow());
    AnAction delete = ActionManager.getInstance().getAction("Webflow.DeleteElement");
    AnActionEvent event = new AnActionEvent(null, Map.<String, Object>of(DiagramAction.BUILDER.getName(), builder)::get, ActionPlaces.MAIN_MENU,
                                            delete.getTemplatePresentation().clone(), ActionManager.getInstance(), 0);
    delete.update(event);
    assertTrue(event.getPresentation().isEnabled());

    // The test dialog answers the confirmation: NO leaves both nodes, and OK then deletes done;
    // finally restores the earlier answer for later code.
    TestDialog previous = Messages.setTestDialog(TestDialog.NO);
    try {
      delete.actionPerformed(event);
      assertEquals(2, model.getNodes().size());
      Messages.setTestDialog(TestDialog.OK);
      delete.actionPerformed(event);
    }
    finally {
      Messages.setTestDialog(previous);
    }
    assertEquals(List.of("enter"), model.getNodes().stream().map(n -> n.getIdentifyingElement().getName()).toList());
    // Deleting done also removes the transition edge that led into it.
    assertEquals(0, model.getEdges().size());
  }

  @Test
  void parentAndInheritingStatesGetGutterMarks() throws Exception {
    // main#done names the flow main before the # and the state done after it.
    XmlTagImpl inheriting = tag("view-state", "id", "again", "parent", "main#done");
    // The child flow itself names main as its parent flow.
    XmlFileImpl child = project.flow("child.xml", List.of(inheriting), "parent", "main");

    AnnotationHolder holder = new AnnotationHolder(new AnnotationSession(child));
    new WebflowIdentifiedAnnotator().annotate(inheriting, holder);
    // The inheriting state's mark leads to the parent state, and the parent state's mark leads
    // back to the inheriting one.
    assertEquals(List.of(done), targets(holder));

    AnnotationHolder parentHolder = new AnnotationHolder(new AnnotationSession(main));
    new WebflowIdentifiedAnnotator().annotate(done, parentHolder);
    assertEquals(List.of(inheriting), targets(parentHolder));
  }

  @Test
  void aViewStateWithAModelButNoIdYetGetsNoMark() throws Exception {
    // There is no id attribute, and the annotator adds no mark even though a model and a var are
    // present.
    XmlTagImpl draft = tag("view-state", "model", "booking").addSubTag(tag("var", "name", "booking", "class", "java.util.ArrayList"));
    XmlFileImpl file = project.flow("draft.xml", List.of(draft));

    AnnotationHolder holder = new AnnotationHolder(new AnnotationSession(file));
    new WebflowIdentifiedAnnotator().annotate(draft, holder);
    assertTrue(holder.getAnnotations().isEmpty());
  }

  /**
   * Collects the targets of every gutter mark in annotation order; the cast expects each mark to
   * be a navigation gutter mark.
   */
  private static List<Object> targets(AnnotationHolder holder) {
    List<Object> result = new ArrayList<>();
    for (Annotation annotation : holder.getAnnotations()) {
      NavigationGutterIconBuilder<?> builder = ((NavigationGutterIconBuilder.GutterMark)annotation.getGutterMark()).builder();
      result.addAll(builder.computeTargets());
    }
    return result;
  }
}
