// Host stand-in: a live template; its text is its segments with each variable's computed value (empty when the
// user has to give it).
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class TemplateImpl extends Template {
  private final String myKey;
  private final String myGroup;
  private final List<Object> mySegments = new ArrayList<>();
  private static final Object END = new Object();

  public TemplateImpl(@NotNull String key, @NotNull String group) {
    myKey = key;
    myGroup = group;
  }

  @Override
  public void addTextSegment(@NotNull String text) {
    mySegments.add(text);
  }

  @Override
  public void addVariable(@NotNull String name, @NotNull Expression defaultValueExpression, boolean isAlwaysStopAt) {
    mySegments.add(defaultValueExpression);
  }

  @Override
  public void addEndVariable() {
    mySegments.add(END);
  }

  @NotNull
  public String getText() {
    return text(false);
  }

  /** The offset in the text where the caret ends. */
  public int getEndOffset() {
    return mySegments.contains(END) ? text(true).length() : getText().length();
  }

  private String text(boolean upToEnd) {
    StringBuilder text = new StringBuilder();
    for (Object segment : mySegments) {
      if (segment == END && upToEnd) break;
      if (segment instanceof String) text.append(segment);
      else if (segment instanceof Expression) {
        String value = ((Expression)segment).calculateResult();
        if (value != null) text.append(value);
      }
    }
    return text.toString();
  }
}
