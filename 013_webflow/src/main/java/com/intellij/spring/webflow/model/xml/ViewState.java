package com.intellij.spring.webflow.model.xml;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A state showing a view, with its model.
 */
public interface ViewState extends IdentifiedWithParent, TransitionsOwner, SecuredOwner, ActionsOwner, SetOwner, EvaluatesOwner, AttributesOwner,
                                   ExceptionHandlerOwner, RendersOwner {
  GenericAttributeValue<String> getView();

  /** The flow variable the view binds to. */
  GenericAttributeValue<String> getModel();

  GenericAttributeValue<String> getPopup();

  List<Var> getVars();

  /** The class of the model: the class of the variable of the state or of its flow that the model names. */
  @Nullable
  default PsiClass getModelClass() {
    final String model = getModel().getStringValue();
    if (model == null) return null;
    final Flow flow = getParentOfType(Flow.class, true);
    for (List<Var> vars : flow == null ? List.of(getVars()) : List.of(getVars(), flow.getVars())) {
      for (Var var : vars) {
        if (!model.equals(var.getName().getStringValue())) continue;
        final PsiType type = var.getClazz().getValue();
        return type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
      }
    }
    return null;
  }
}
