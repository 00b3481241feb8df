/*
 * Binds a dialect definition XML file to the dialect contract through the IntelliJ DOM API. Each
 * getter reads an attribute or a list of child tags of the root element, and
 * ThymeleafDomDialectImpl turns those lists into the arrays and values that the dialect interface
 * returns.
 */
package com.intellij.thymeleaf.dialects.xml;

import com.intellij.psi.PsiClass;
import com.intellij.thymeleaf.dialects.ThymeleafDialect;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ThymeleafDomDialect extends ThymleafDomElement, ThymeleafDialect {

  @Required
  @NotNull
  GenericAttributeValue<String> getPrefix();

  @Required
  @NotNull
  GenericAttributeValue<String> getNamespaceUri();

  @NotNull
  GenericAttributeValue<Boolean> getNamespaceStrict();

  /**
   * The XML attribute is named class, which cannot be a Java method name. Its value resolves to a
   * PsiClass, and ThymeleafDomDialectImpl also uses its raw string as the lookup key for
   * registered languages and namespaces.
   */
  @Attribute("class")
  @Required
  @NotNull
  GenericAttributeValue<PsiClass> getClazz();

  @SubTagList("attribute-processor")
  @NotNull
  List<ThymeleafDomAttributeProcessor> getDomAttributeProcessors();

  @SubTagList("element-processor")
  @NotNull
  List<ThymeleafDomElementProcessor> getDomElementProcessors();

  @SubTagList("expression-object")
  @NotNull
  List<ThymeleafDomExpressionObject> getDomExpressionObjects();

  @NotNull
  List<ExpressionObjectMethod> getExpressionObjectMethods();
}
