/*
 * Builds the nodes and edges of a flow diagram from the flow models the seed selects: one model
 * for a flow file, or all of a module's models for a module. refreshDataModel rebuilds both lists
 * from scratch. It first creates a node per state and indexes it by id, then turns each transition
 * whose source and target ids resolve into a labelled edge. The constructor runs refreshDataModel
 * once, and getNodes and getEdges return the live lists, so later refreshes change them in place.
 */
package com.intellij.spring.webflow.diagram;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.webflow.diagram.beans.WebflowDiagramEdge;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowDomElementWrapper;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowElementWrapper;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowFlowWrapper;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowModuleWrapper;
import com.intellij.spring.webflow.model.WebflowDomModelManager;
import com.intellij.spring.webflow.model.WebflowModel;
import com.intellij.spring.webflow.model.xml.Flow;
import com.intellij.spring.webflow.model.xml.Identified;
import com.intellij.spring.webflow.model.xml.IdentifiedWithParent;
import com.intellij.spring.webflow.model.xml.Transition;
import com.intellij.spring.webflow.model.xml.TransitionsOwner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The flow diagram of one flow file or of every flow of a module: a node for each state (the start state marked),
 * an edge for each transition between them.
 */
public class WebflowDiagramDataModel extends DiagramDataModel<WebflowElementWrapper> {
  /**
   * The wrapper the diagram was opened on; it decides which flow models are shown.
   */
  private final WebflowElementWrapper mySeed;
  private final List<DiagramNode<WebflowElementWrapper>> myNodes = new ArrayList<>();
  private final List<DiagramEdge<WebflowElementWrapper>> myEdges = new ArrayList<>();

  public WebflowDiagramDataModel(@NotNull Project project, @NotNull WebflowElementWrapper seed, @NotNull DiagramProvider<WebflowElementWrapper> provider) {
    super(project, provider);
    mySeed = seed;
    refreshDataModel();
  }

  @NotNull
  public List<WebflowModel> getFlowModels() {
    final WebflowDomModelManager manager = WebflowDomModelManager.getInstance(getProject());
    if (mySeed instanceof WebflowFlowWrapper) {
      final WebflowModel model = manager.getWebflowModel(((WebflowFlowWrapper)mySeed).getElement());
      return model == null ? List.of() : List.of(model);
    }
    // A seed that is neither a flow wrapper nor a module wrapper yields no models, so the diagram
    // stays empty.
    return mySeed instanceof WebflowModuleWrapper ? manager.getAllModels(((WebflowModuleWrapper)mySeed).getElement()) : List.of();
  }

  @NotNull
  public PsiFile[] getAffectedFiles() {
    final List<XmlFile> files = new ArrayList<>();
    // Collects one file per model, in model order.
    for (WebflowModel model : getFlowModels()) files.add(model.getFlowFile());
    return files.toArray(PsiFile.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public Collection<DiagramNode<WebflowElementWrapper>> getNodes() {
    return myNodes;
  }

  @NotNull
  @Override
  public Collection<DiagramEdge<WebflowElementWrapper>> getEdges() {
    return myEdges;
  }

  @Override
  public void refreshDataModel() {
    // Clearing first makes a refresh replace the lists instead of appending to them.
    myNodes.clear();
    myEdges.clear();
    for (WebflowModel model : getFlowModels()) {
      final Flow flow = model.getFlow();
      // A fresh map per model means a transition only links states of its own flow file; insertion
      // order follows node creation order.
      final Map<String, DiagramNode<WebflowElementWrapper>> states = new LinkedHashMap<>();
      final List<IdentifiedWithParent> all = flow.getStates();
      final String startState = flow.getStartState().getStringValue();
      // without start-state the first state written starts the flow
      final Object firstTag = startState == null ? firstStateTag(all) : null;
      for (Identified state : all) {
        final WebflowDomElementWrapper wrapper = new WebflowDomElementWrapper(state);
        final String id = state.getId().getStringValue();
        // Tags are compared by identity, so the state whose own tag is the earliest one found is
        // marked as the start.
        final boolean start = startState != null ? startState.equals(id) : state.getXmlTag() == firstTag;
        if (start) wrapper.putUserData(WebflowDomElementWrapper.IS_START_STATE, Boolean.TRUE);
        final DiagramNode<WebflowElementWrapper> node = new DiagramNode<>(wrapper, getProvider());
        myNodes.add(node);
        // States without an id still get a node but are not indexed, so no edge touches them; with
        // a repeated id, the later state in the list takes the map entry.
        if (id != null) states.put(id, node);
      }
      for (Identified state : all) {
        if (!(state instanceof TransitionsOwner)) continue;
        // A state without an id finds no source here, so all of its transitions are skipped.
        final DiagramNode<WebflowElementWrapper> source = states.get(state.getId().getStringValue());
        for (Transition transition : ((TransitionsOwner)state).getTransitions()) {
          final DiagramNode<WebflowElementWrapper> target = states.get(transition.getTo().getStringValue());
          // Transitions with no to attribute, or pointing to an id that is not among this flow's
          // states, are dropped.
          if (source == null || target == null) continue;
          final String on = transition.getOn().getStringValue();
          // A transition with no on value gets an empty label; the transition element is kept as
          // the edge's defining element.
          myEdges.add(new WebflowDiagramEdge(source, target, on == null ? "" : on, transition));
        }
      }
    }
  }

  /** The tag of the state written first in the file. */
  private static Object firstStateTag(List<? extends Identified> states) {
    Object first = null;
    // Starting at Integer.MAX_VALUE with a strict less-than means a state without a tag is never
    // picked, and on equal offsets the earlier list entry wins. For example, offsets 120, 40 and
    // 75 yield the tag at 40.
    int firstOffset = Integer.MAX_VALUE;
    for (Identified state : states) {
      final int offset = state.getXmlTag() == null ? Integer.MAX_VALUE : state.getXmlTag().getTextOffset();
      if (offset < firstOffset) {
        firstOffset = offset;
        first = state.getXmlTag();
      }
    }
    return first;
  }
}
