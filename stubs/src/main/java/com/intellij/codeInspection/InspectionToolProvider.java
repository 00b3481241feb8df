// Host stand-in: gives inspection classes (extension point inspectionToolProvider).
package com.intellij.codeInspection;

public interface InspectionToolProvider {
  Class[] getInspectionClasses();
}
