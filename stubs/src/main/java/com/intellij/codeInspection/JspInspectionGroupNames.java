// Host stand-in: the group names of the server page inspections.
package com.intellij.codeInspection;

public interface JspInspectionGroupNames {
  String JSP_INSPECTIONS = "JSP Inspections";
}
