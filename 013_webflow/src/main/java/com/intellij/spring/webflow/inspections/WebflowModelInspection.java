package com.intellij.spring.webflow.inspections;

import com.intellij.spring.webflow.model.xml.Flow;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Checks flow definitions against their model: required attributes and values that do not resolve.
 */
public class WebflowModelInspection extends BasicDomElementsInspection<Flow> {
  public WebflowModelInspection() {
    super(Flow.class);
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "WebflowModelInspection";
  }
}
