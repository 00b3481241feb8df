package com.intellij.spring.webflow.model;

import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.webflow.model.xml.Flow;

import org.jetbrains.annotations.NotNull;

/**
 * A flow definition file and its flow.
 */
public class WebflowModel {
  private final XmlFile myFlowFile;
  private final Flow myFlow;

  public WebflowModel(@NotNull XmlFile flowFile, @NotNull Flow flow) {
    myFlowFile = flowFile;
    myFlow = flow;
  }

  @NotNull
  public XmlFile getFlowFile() {
    return myFlowFile;
  }

  @NotNull
  public Flow getFlow() {
    return myFlow;
  }

  /** The flow's id: its file's name without the extension, as a flow registry registers it. */
  @NotNull
  public String getId() {
    final String name = myFlowFile.getName();
    return name.endsWith(".xml") ? name.substring(0, name.length() - 4) : name;
  }
}
