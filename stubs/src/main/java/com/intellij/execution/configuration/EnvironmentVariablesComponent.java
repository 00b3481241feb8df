// Host stand-in: keeps environment variables of a run configuration as <envs><env name value/></envs>.
package com.intellij.execution.configuration;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.util.Map;

public class EnvironmentVariablesComponent {
  private static final String ENVS = "envs";
  private static final String ENV = "env";

  public static void readExternal(@NotNull Element element, @NotNull Map<String, String> envs) {
    Element envsElement = element.getChild(ENVS);
    // Without an envs child this stub reads nothing; the platform's version then reads the
    // variables from an older option-element form.
    if (envsElement == null) return;
    for (Object o : envsElement.getChildren(ENV)) {
      Element env = (Element)o;
      String name = env.getAttributeValue("name");
      String value = env.getAttributeValue("value");
      if (name != null && value != null) envs.put(name, value);
    }
  }

  public static void writeExternal(@NotNull Element element, @NotNull Map<String, String> envs) {
    Element envsElement = new Element(ENVS);
    for (Map.Entry<String, String> entry : envs.entrySet()) {
      envsElement.addContent(new Element(ENV).setAttribute("name", entry.getKey()).setAttribute("value", entry.getValue()));
    }
    element.addContent(envsElement);
  }
}
