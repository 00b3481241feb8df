package generated;

import com.intellij.psi.tree.IElementType;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;

/**
 * Types of the template-selector grammar (ThymesTemplateParser). It reads the tokens of the expression lexer and
 * builds nodes of the expression grammar's types, with two node types of its own.
 */
public interface GeneratedTypes {
  IElementType DOM_SELECTOR = new IElementType("DOM_SELECTOR", ThymeleafLanguage.TEMPLATES_EXPRESSIONS);
  IElementType TEMPLATE_FRAGMENT_PARAMETER_LIST = new IElementType("TEMPLATE_FRAGMENT_PARAMETER_LIST", ThymeleafLanguage.TEMPLATES_EXPRESSIONS);

  IElementType EL_EXPRESSION = ThymesElementTypes.EL_EXPRESSION;
  IElementType PATH_TEMPLATE_SELECTOR = ThymesElementTypes.PATH_TEMPLATE_SELECTOR;
  IElementType TEMPLATE_FRAGMENT_EXPRESSION = ThymesElementTypes.TEMPLATE_FRAGMENT_EXPRESSION;
  IElementType TEMPLATE_FRAGMENT_NAME = ThymesElementTypes.TEMPLATE_FRAGMENT_NAME;
  IElementType TEMPLATE_FRAGMENT_PARAM_NAME = ThymesElementTypes.TEMPLATE_FRAGMENT_PARAM_NAME;
  IElementType TEMPLATE_NAME = ThymesElementTypes.TEMPLATE_NAME;
  IElementType TEMPLATE_SELECTION_EXPRESSION = ThymesElementTypes.TEMPLATE_SELECTION_EXPRESSION;
  IElementType TEMPLATE_SELECTOR = ThymesElementTypes.TEMPLATE_SELECTOR;

  IElementType IDENTIFIER = ThymesElementTypes.IDENTIFIER;
}
