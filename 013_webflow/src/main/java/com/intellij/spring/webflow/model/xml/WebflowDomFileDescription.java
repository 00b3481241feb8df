package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.DomFileDescription;

/**
 * Flow definition files: root &lt;flow&gt;, read as {@link Flow}.
 */
public class WebflowDomFileDescription extends DomFileDescription<Flow> {
  public WebflowDomFileDescription() {
    super(Flow.class, "flow");
  }
}
