/*
 * Checks flow definition files that belong to a module. It gathers the flow and each of its states
 * as exception handler owners, then looks up each handler's bean name in the module's combined
 * Spring model. It reports the bean attribute when the bean's class resolves but does not inherit
 * from the flow execution exception handler class. Beans that are not found, or whose class does
 * not resolve, are not reported.
 */
package com.intellij.spring.webflow.inspections;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.spring.SpringManager;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.webflow.model.xml.ExceptionHandler;
import com.intellij.spring.webflow.model.xml.ExceptionHandlerOwner;
import com.intellij.spring.webflow.model.xml.Flow;
import com.intellij.spring.webflow.model.xml.IdentifiedWithParent;
import com.intellij.spring.webflow.resources.WebflowBundle;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Reports exception handler beans of a flow that are not flow execution exception handlers.
 */
public class FlowRequiredBeanTypeInspection extends BasicDomElementsInspection<Flow> {
  /**
   * Fully qualified name given to InheritanceUtil.isInheritor and passed to the message as its
   * second parameter.
   */
  @NonNls private static final String EXCEPTION_HANDLER_CLASS = "org.springframework.webflow.engine.FlowExecutionExceptionHandler";

  public FlowRequiredBeanTypeInspection() {
    super(Flow.class);
  }

  @Override
  public void checkFileElement(final DomFileElement<Flow> domFileElement, final DomElementAnnotationHolder holder) {
    final Module module = domFileElement.getModule();
    // Without a module there is no Spring model to search, so the file is skipped.
    if (module == null) return;
    final Flow flow = domFileElement.getRootElement();
    // The flow itself owns handlers, so it is the first owner. List.of is immutable, which is why
    // it is copied into an ArrayList before the states are added.
    final List<ExceptionHandlerOwner> owners = new ArrayList<>(List.of(flow));
    // every kind of state owns exception handlers
    for (IdentifiedWithParent state : flow.getStates()) owners.add((ExceptionHandlerOwner)state);
    for (ExceptionHandlerOwner owner : owners) {
      for (ExceptionHandler handler : owner.getExceptionHandlers()) {
        final String beanName = handler.getBean().getStringValue();
        // A handler with no bean value has nothing to look up.
        if (beanName == null) continue;
        final SpringBeanPointer<?> bean = SpringModelSearchers.findBean(SpringManager.getInstance(module.getProject()).getCombinedModel(module), beanName);
        final PsiClass beanClass = bean == null ? null : bean.getBeanClass();
        // Only a resolved class that fails the inheritance test is reported here.
        if (beanClass != null && !InheritanceUtil.isInheritor(beanClass, EXCEPTION_HANDLER_CLASS)) {
          holder.createProblem(handler.getBean(), WebflowBundle.message("required.bean.type.inspection.message", beanName, EXCEPTION_HANDLER_CLASS));
        }
      }
    }
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "FlowRequiredBeanTypeInspection";
  }
}
