// Host stand-in: base of the inspections of XML and the languages built on it.
package com.intellij.codeInspection;

public abstract class XmlSuppressableInspectionTool extends LocalInspectionTool {
  /** The short name; by default the class's simple name less "Inspection". */
  @org.jetbrains.annotations.NotNull
  public String getShortName() {
    String name = getClass().getSimpleName();
    return name.endsWith("Inspection") ? name.substring(0, name.length() - "Inspection".length()) : name;
  }

  public boolean isEnabledByDefault() {
    return false;
  }
}
