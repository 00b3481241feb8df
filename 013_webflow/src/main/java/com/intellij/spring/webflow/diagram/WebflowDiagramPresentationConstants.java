/*
 * Holds shared diagram texts: an error-styled <invalid> text and the " = " separator string for
 * labels.
 */
package com.intellij.spring.webflow.diagram;

import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;

/**
 * Texts of the flow diagram.
 */
public interface WebflowDiagramPresentationConstants {
  SimpleColoredText INVALID_SIMPLE_COLORED_TEXT = new SimpleColoredText("<invalid>", SimpleTextAttributes.ERROR_ATTRIBUTES);
  String LABEL_ASSIGNMENT_OPERATOR = " = ";
}
