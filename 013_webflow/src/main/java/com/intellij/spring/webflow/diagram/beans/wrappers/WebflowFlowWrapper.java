/*
 * Wraps a flow's XML file for the diagram. The name is the file name, and the wrapper is valid
 * while the file is.
 */
package com.intellij.spring.webflow.diagram.beans.wrappers;

import com.intellij.psi.xml.XmlFile;

import org.jetbrains.annotations.NotNull;

/**
 * A flow file, the diagram of one flow.
 */
public class WebflowFlowWrapper extends WebflowElementWrapper<XmlFile> {
  public WebflowFlowWrapper(@NotNull XmlFile file) {
    super(file);
  }

  @NotNull
  @Override
  public String getName() {
    return getElement().getName();
  }

  @Override
  public boolean isValid() {
    return getElement().isValid();
  }
}
