/*
 * XmlSerializer fills this bean from an expression-object element. The object's name comes from
 * the name attribute and its optional class name comes from the class attribute.
 */
package com.intellij.thymeleaf.dialects.beans;

import com.intellij.thymeleaf.dialects.ThymeleafExpressionObject;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Tag("expression-object")
public class ThymeleafExpressionObjectBean implements ThymeleafExpressionObject {

  @Attribute("name") public String myName;
  /**
   * Null when the element has no class attribute, and getClassName passes that null through to
   * callers.
   */
  @Attribute("class") public String myClassName;

  @Override
  @NotNull
  public String getName() {
    @NotNull String myName = this.myName;
    return myName;
  }

  @Override
  @Nullable
  public String getClassName() {
    return myClassName;
  }
}
