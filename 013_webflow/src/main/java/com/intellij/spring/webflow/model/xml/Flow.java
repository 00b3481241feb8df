package com.intellij.spring.webflow.model.xml;

import com.intellij.spring.webflow.model.WebflowDomModelManager;
import com.intellij.spring.webflow.model.WebflowModel;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of a flow definition: its states and variables.
 */
public interface Flow extends WebflowDomElement, SecuredOwner, AttributesOwner, ExceptionHandlerOwner {
  /** The flows this one inherits from, by id, comma separated. */
  @com.intellij.util.xml.Attribute("parent")
  GenericAttributeValue<String> getParentFlows();

  @com.intellij.util.xml.Attribute("start-state")
  GenericAttributeValue<String> getStartState();

  List<ViewState> getViewStates();

  List<ActionState> getActionStates();

  List<DecisionState> getDecisionStates();

  List<SubflowState> getSubflowStates();

  List<EndState> getEndStates();

  List<Var> getVars();

  List<Input> getInputs();

  List<Output> getOutputs();

  /** The flow's states: its view, action, decision, subflow and end states, in this order. */
  default List<IdentifiedWithParent> getStates() {
    final List<IdentifiedWithParent> states = new ArrayList<>();
    states.addAll(getViewStates());
    states.addAll(getActionStates());
    states.addAll(getDecisionStates());
    states.addAll(getSubflowStates());
    states.addAll(getEndStates());
    return states;
  }

  /**
   * The flows of the module linked to this one by inheritance, step by step in either direction: those it inherits
   * from, those inheriting from it, and so on (so flows sharing a parent too).
   */
  default List<Flow> getAllRelatedFlows() {
    final List<Flow> result = new ArrayList<>();
    if (getModule() == null) return result;
    final List<WebflowModel> models = WebflowDomModelManager.getInstance(getModule().getProject()).getAllModels(getModule());
    final List<WebflowModel> queue = new ArrayList<>();
    for (WebflowModel model : models) {
      if (model.getFlow().getXmlTag() == getXmlTag()) queue.add(model);
    }
    while (!queue.isEmpty()) {
      final WebflowModel current = queue.remove(0);
      final String parents = current.getFlow().getParentFlows().getStringValue();
      for (WebflowModel model : models) {
        final String modelParents = model.getFlow().getParentFlows().getStringValue();
        final boolean isParent = parents != null && List.of(parents.split("\\s*,\\s*")).contains(model.getId());
        final boolean isChild = modelParents != null && List.of(modelParents.split("\\s*,\\s*")).contains(current.getId());
        if ((isParent || isChild) && model.getFlow().getXmlTag() != getXmlTag() && result.stream().noneMatch(f -> f.getXmlTag() == model.getFlow().getXmlTag())) {
          result.add(model.getFlow());
          queue.add(model);
        }
      }
    }
    return result;
  }
}
