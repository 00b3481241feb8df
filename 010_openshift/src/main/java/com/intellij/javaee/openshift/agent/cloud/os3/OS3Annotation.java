package com.intellij.javaee.openshift.agent.cloud.os3;

/**
 * One annotation of a pod: a name and its value.
 */
public class OS3Annotation {
  private final String myName;
  private final String myValue;

  public OS3Annotation(String name, String value) {
    myName = name;
    myValue = value;
  }

  public String getName() {
    return myName;
  }

  public String getValue() {
    return myValue;
  }
}
