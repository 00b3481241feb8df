/*
 * Hands the platform five inspection classes: two expression-language checks from the JSP and
 * Spring EL packages, and three Webflow checks for bean types, the flow model and setup.
 */
package com.intellij.spring.webflow.inspections;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.codeInspection.jsp.ELValidationInspection;
import com.intellij.spring.el.inspections.SpringElInspection;

public class WebflowInspectionToolProvider implements InspectionToolProvider{
  public Class[] getInspectionClasses(){
    return new Class[]{
      ELValidationInspection.class,
      SpringElInspection.class,
      FlowRequiredBeanTypeInspection.class,
      WebflowModelInspection.class,
      WebflowSetupInspection.class
    };
  }
}
