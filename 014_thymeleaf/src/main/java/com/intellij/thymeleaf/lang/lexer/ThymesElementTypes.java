/*
 * Declares one shared IElementType per tree node kind (first group) and per token kind (second
 * group), all in the expressions language, and maps node types to PSI element classes. The lexer
 * returns the token types. Element types are compared by identity, so callers have to use these
 * same constants. Factory.createElement turns each node into an element: twenty-five node types
 * get a class of their own, twenty-one listed in EXPRESSIONS share the generic expression class,
 * and any other type becomes a plain composite element.
 */
package com.intellij.thymeleaf.lang.lexer;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;
import com.intellij.thymeleaf.lang.psi.impl.*;

/**
 * Token and node types of the expression grammar. Factory makes the element of each node type.
 */
public interface ThymesElementTypes {

  /**
   * Node types start here. Each constant is a single object made once when the interface loads;
   * the IElementType constructor registers it with the platform, and createElement compares with
   * ==, so a new instance with the same name would match nothing.
   */
  IElementType CONDITIONAL_EXPRESSION = new IElementType("CONDITIONAL_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType DEFAULT_CONDITIONAL_EXPRESSION = new IElementType("DEFAULT_CONDITIONAL_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType EL_BINARY_ADDITION_EXPRESSION = new IElementType("EL_BINARY_ADDITION_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType EL_BINARY_CONDITION_EXPRESSION = new IElementType("EL_BINARY_CONDITION_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType EL_BINARY_MULTIPLY_EXPRESSION = new IElementType("EL_BINARY_MULTIPLY_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType EL_EXPRESSION = new IElementType("EL_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType EL_METHOD_CALL_EXPRESSION = new IElementType("EL_METHOD_CALL_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType EL_MULTI_SELECT_EXPRESSION = new IElementType("EL_MULTI_SELECT_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Unlike EL_VARIABLE, which has its own class, this node gets the shared ThymesElExpressionImpl.
   */
  IElementType EL_REFERENCED_VARIABLE = new IElementType("EL_REFERENCED_VARIABLE", ThymeleafLanguage.EXPRESSIONS);
  IElementType EL_SELECT_EXPRESSION = new IElementType("EL_SELECT_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType EL_SLICE_EXPRESSION = new IElementType("EL_SLICE_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType EL_STATIC_MEMBER_SELECT_EXPRESSION = new IElementType("EL_STATIC_MEMBER_SELECT_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType EL_STATIC_SELECTION = new IElementType("EL_STATIC_SELECTION", ThymeleafLanguage.EXPRESSIONS);
  IElementType EL_UNARY_EXPRESSION = new IElementType("EL_UNARY_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType EL_VARIABLE = new IElementType("EL_VARIABLE", ThymeleafLanguage.EXPRESSIONS);
  /**
   * ITERABLE_VARIABLE, ITERATE_EXPRESSION and ITERATE_VARIABLES each get their own class, while
   * the near namesake ITERATED_EXPRESSION gets the shared ThymesElExpressionImpl.
   */
  IElementType ITERABLE_VARIABLE = new IElementType("ITERABLE_VARIABLE", ThymeleafLanguage.EXPRESSIONS);
  IElementType ITERATED_EXPRESSION = new IElementType("ITERATED_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType ITERATE_EXPRESSION = new IElementType("ITERATE_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType ITERATE_VARIABLES = new IElementType("ITERATE_VARIABLES", ThymeleafLanguage.EXPRESSIONS);
  IElementType LITERAL_EXPRESSION = new IElementType("LITERAL_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Has no branch in createElement and is not in EXPRESSIONS, so it becomes a
   * ThymeleafPsiCompositeElementImpl. The same holds for LOCAL_VARIABLE_NAME, MESSAGE_ARGUMENT,
   * MESSAGE_PROPERTY_KEY, SPRING_SECURITY_SIMPLE_CONDITION, TEMPLATE_J_QUERY_SELECTOR, the three
   * TEMPLATE_X_PATH_ types, TEXT_IDENTIFIER, URL_EXPRESSION_PATH, URL_EXPRESSION_PATH_IDENTIFIER,
   * URL_NAME_IDENTIFIER and URL_PARAMETERS.
   */
  IElementType LITERAL_SUBSTITUTIONS = new IElementType("LITERAL_SUBSTITUTIONS", ThymeleafLanguage.EXPRESSIONS);
  /**
   * LOCAL_VARIABLES_INIT_EXPRESSION and VARIABLE_INIT_EXPRESSION have classes of their own;
   * LOCAL_VARIABLE_NAME, despite its similar name, falls to the composite element.
   */
  IElementType LOCAL_VARIABLES_INIT_EXPRESSION = new IElementType("LOCAL_VARIABLES_INIT_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType LOCAL_VARIABLE_NAME = new IElementType("LOCAL_VARIABLE_NAME", ThymeleafLanguage.EXPRESSIONS);
  /**
   * MESSAGES_EXPRESSION shares ThymesElExpressionImpl; its neighbours MESSAGE_ARGUMENT and
   * MESSAGE_PROPERTY_KEY are plain composites.
   */
  IElementType MESSAGES_EXPRESSION = new IElementType("MESSAGES_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType MESSAGE_ARGUMENT = new IElementType("MESSAGE_ARGUMENT", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Of the three preprocessing node types only OGNL_PREPROCESSING_EXPRESSION has its own class;
   * this one and SELECTIONS_PREPROCESSING_EXPRESSION share ThymesElExpressionImpl.
   */
  IElementType MESSAGE_PREPROCESSING_EXPRESSION = new IElementType("MESSAGE_PREPROCESSING_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType MESSAGE_PROPERTY_KEY = new IElementType("MESSAGE_PROPERTY_KEY", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Has its own class, while OGNL_TERNARY_EXPRESSION is one of the shared-class expressions.
   */
  IElementType OGNL_EXPRESSION = new IElementType("OGNL_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType OGNL_PREPROCESSING_EXPRESSION = new IElementType("OGNL_PREPROCESSING_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType OGNL_TERNARY_EXPRESSION = new IElementType("OGNL_TERNARY_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType PARAMETER_LIST = new IElementType("PARAMETER_LIST", ThymeleafLanguage.EXPRESSIONS);
  IElementType PARENTHESIZED_EXPRESSION = new IElementType("PARENTHESIZED_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  /**
   * PATH_TEMPLATE_SELECTOR and TEMPLATE_SELECTOR get their own classes; TEMPLATE_J_QUERY_SELECTOR
   * and the TEMPLATE_X_PATH_ types become plain composites.
   */
  IElementType PATH_TEMPLATE_SELECTOR = new IElementType("PATH_TEMPLATE_SELECTOR", ThymeleafLanguage.EXPRESSIONS);
  IElementType SELECTIONS_EXPRESSION = new IElementType("SELECTIONS_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType SELECTIONS_PREPROCESSING_EXPRESSION = new IElementType("SELECTIONS_PREPROCESSING_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType SPRING_EL_TYPES_EXPRESSION = new IElementType("SPRING_EL_TYPES_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType SPRING_SECURITY_SIMPLE_CONDITION = new IElementType("SPRING_SECURITY_SIMPLE_CONDITION", ThymeleafLanguage.EXPRESSIONS);
  IElementType STATUS_VARIABLE = new IElementType("STATUS_VARIABLE", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Has its own class, unlike TEMPLATE_FRAGMENT_ROOT_EXPRESSION, which shares
   * ThymesElExpressionImpl.
   */
  IElementType TEMPLATE_FRAGMENT_EXPRESSION = new IElementType("TEMPLATE_FRAGMENT_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  /**
   * The four name types TEMPLATE_FRAGMENT_NAME, TEMPLATE_FRAGMENT_PARAM_NAME, TEMPLATE_NAME and
   * TEMPLATE_PARAM_NAME each get a class of their own.
   */
  IElementType TEMPLATE_FRAGMENT_NAME = new IElementType("TEMPLATE_FRAGMENT_NAME", ThymeleafLanguage.EXPRESSIONS);
  IElementType TEMPLATE_FRAGMENT_PARAM_NAME = new IElementType("TEMPLATE_FRAGMENT_PARAM_NAME", ThymeleafLanguage.EXPRESSIONS);
  IElementType TEMPLATE_FRAGMENT_ROOT_EXPRESSION = new IElementType("TEMPLATE_FRAGMENT_ROOT_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType TEMPLATE_J_QUERY_SELECTOR = new IElementType("TEMPLATE_J_QUERY_SELECTOR", ThymeleafLanguage.EXPRESSIONS);
  IElementType TEMPLATE_NAME = new IElementType("TEMPLATE_NAME", ThymeleafLanguage.EXPRESSIONS);
  IElementType TEMPLATE_PARAM_NAME = new IElementType("TEMPLATE_PARAM_NAME", ThymeleafLanguage.EXPRESSIONS);
  IElementType TEMPLATE_SELECTION_EXPRESSION = new IElementType("TEMPLATE_SELECTION_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType TEMPLATE_SELECTOR = new IElementType("TEMPLATE_SELECTOR", ThymeleafLanguage.EXPRESSIONS);
  IElementType TEMPLATE_X_PATH_CONDITION = new IElementType("TEMPLATE_X_PATH_CONDITION", ThymeleafLanguage.EXPRESSIONS);
  IElementType TEMPLATE_X_PATH_NODE = new IElementType("TEMPLATE_X_PATH_NODE", ThymeleafLanguage.EXPRESSIONS);
  IElementType TEMPLATE_X_PATH_SELECTOR = new IElementType("TEMPLATE_X_PATH_SELECTOR", ThymeleafLanguage.EXPRESSIONS);
  IElementType TEXT_IDENTIFIER = new IElementType("TEXT_IDENTIFIER", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Of the URL node types only URL_EXPRESSION, URL_PATH_PARENTHESIZED_EXPRESSION and
   * URL_TEMPLATE_VARIABLE are shared-class expressions; the rest are composites.
   */
  IElementType URL_EXPRESSION = new IElementType("URL_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType URL_EXPRESSION_PATH = new IElementType("URL_EXPRESSION_PATH", ThymeleafLanguage.EXPRESSIONS);
  IElementType URL_EXPRESSION_PATH_IDENTIFIER = new IElementType("URL_EXPRESSION_PATH_IDENTIFIER", ThymeleafLanguage.EXPRESSIONS);
  IElementType URL_NAME_IDENTIFIER = new IElementType("URL_NAME_IDENTIFIER", ThymeleafLanguage.EXPRESSIONS);
  IElementType URL_PARAMETERS = new IElementType("URL_PARAMETERS", ThymeleafLanguage.EXPRESSIONS);
  IElementType URL_PATH_PARENTHESIZED_EXPRESSION = new IElementType("URL_PATH_PARENTHESIZED_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);
  IElementType URL_TEMPLATE_VARIABLE = new IElementType("URL_TEMPLATE_VARIABLE", ThymeleafLanguage.EXPRESSIONS);
  /**
   * VARIABLE_INITIALIZER and VARIABLE_INIT_EXPRESSION are distinct types, and each has its own
   * class.
   */
  IElementType VARIABLE_INITIALIZER = new IElementType("VARIABLE_INITIALIZER", ThymeleafLanguage.EXPRESSIONS);
  IElementType VARIABLE_INIT_EXPRESSION = new IElementType("VARIABLE_INIT_EXPRESSION", ThymeleafLanguage.EXPRESSIONS);

  /**
   * Token types start here. Several operators have a symbol spelling and a word spelling with
   * separate types, such as AND_AND "&&" and AND "and", EQUAL "==" and EQ "eq", NOT "!" and
   * NOT_KEYWORD "not", DIVISION "/" and DIV "div", MODULO "%" and MOD "mod", GREATER ">" and GT
   * "gt", so a check for one spelling misses the other.
   */
  IElementType AND = new IElementType("AND", ThymeleafLanguage.EXPRESSIONS);
  IElementType AND_AND = new IElementType("AND_AND", ThymeleafLanguage.EXPRESSIONS);
  /**
   * A lone '='; "==" is lexed as EQUAL.
   */
  IElementType ASSIGN = new IElementType("ASSIGN", ThymeleafLanguage.EXPRESSIONS);
  IElementType COMMA = new IElementType("COMMA", ThymeleafLanguage.EXPRESSIONS);
  IElementType CONCAT = new IElementType("CONCAT", ThymeleafLanguage.EXPRESSIONS);
  IElementType DIV = new IElementType("DIV", ThymeleafLanguage.EXPRESSIONS);
  IElementType DIVISION = new IElementType("DIVISION", ThymeleafLanguage.EXPRESSIONS);
  IElementType DOT = new IElementType("DOT", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Lexed from "?:" as a single token; QUEST and SEMICOLON appear in its place only when the two
   * characters are apart.
   */
  IElementType ELVIS = new IElementType("ELVIS", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Also listed with the unary operations in ThymeleafTokenTypeSets, like NOT_KEYWORD.
   */
  IElementType EMPTY = new IElementType("EMPTY", ThymeleafLanguage.EXPRESSIONS);
  IElementType EQ = new IElementType("EQ", ThymeleafLanguage.EXPRESSIONS);
  IElementType EQUAL = new IElementType("EQUAL", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Spans from one "&quot;" through the next, both delimiters included.
   */
  IElementType ESCAPED_STRING_LITERAL = new IElementType("ESCAPED_STRING_LITERAL", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Given to every '}' not directly followed by "__", whatever opened it: a plain LBRACE or any of
   * the expression starts.
   */
  IElementType EXPR_END = new IElementType("EXPR_END", ThymeleafLanguage.EXPRESSIONS);
  IElementType FALSE = new IElementType("FALSE", ThymeleafLanguage.EXPRESSIONS);
  IElementType FLOATING_POINT_LITERAL = new IElementType("FLOATING_POINT_LITERAL", ThymeleafLanguage.EXPRESSIONS);
  IElementType FRAGMENT_EXPR_START = new IElementType("FRAGMENT_EXPR_START", ThymeleafLanguage.EXPRESSIONS);
  IElementType GE = new IElementType("GE", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Also produced for the entity "&gt;", just as LESS is for "&lt;".
   */
  IElementType GREATER = new IElementType("GREATER", ThymeleafLanguage.EXPRESSIONS);
  IElementType GREATER_OR_EQUAL = new IElementType("GREATER_OR_EQUAL", ThymeleafLanguage.EXPRESSIONS);
  IElementType GT = new IElementType("GT", ThymeleafLanguage.EXPRESSIONS);
  /**
   * A word of letters, digits, '_' and '$' with no hyphen that is not a keyword, such as "$x" or
   * "user1".
   */
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", ThymeleafLanguage.EXPRESSIONS);
  IElementType INSTANCEOF = new IElementType("INSTANCEOF", ThymeleafLanguage.EXPRESSIONS);
  IElementType INTEGER_LITERAL = new IElementType("INTEGER_LITERAL", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Only a '{' not already consumed by a start token such as "${" or "~{".
   */
  IElementType LBRACE = new IElementType("LBRACE", ThymeleafLanguage.EXPRESSIONS);
  IElementType LBRACKET = new IElementType("LBRACKET", ThymeleafLanguage.EXPRESSIONS);
  IElementType LE = new IElementType("LE", ThymeleafLanguage.EXPRESSIONS);
  IElementType LESS = new IElementType("LESS", ThymeleafLanguage.EXPRESSIONS);
  IElementType LESS_OR_EQUAL = new IElementType("LESS_OR_EQUAL", ThymeleafLanguage.EXPRESSIONS);
  IElementType LPARENTH = new IElementType("LPARENTH", ThymeleafLanguage.EXPRESSIONS);
  IElementType LT = new IElementType("LT", ThymeleafLanguage.EXPRESSIONS);
  IElementType MESSAGE_EXPR_START = new IElementType("MESSAGE_EXPR_START", ThymeleafLanguage.EXPRESSIONS);
  IElementType MESSAGE_PREPROCESSING_START = new IElementType("MESSAGE_PREPROCESSING_START", ThymeleafLanguage.EXPRESSIONS);
  IElementType MINUS = new IElementType("MINUS", ThymeleafLanguage.EXPRESSIONS);
  IElementType MOD = new IElementType("MOD", ThymeleafLanguage.EXPRESSIONS);
  IElementType MODULO = new IElementType("MODULO", ThymeleafLanguage.EXPRESSIONS);
  IElementType MULTIPLY = new IElementType("MULTIPLY", ThymeleafLanguage.EXPRESSIONS);
  IElementType NE = new IElementType("NE", ThymeleafLanguage.EXPRESSIONS);
  IElementType NOT = new IElementType("NOT", ThymeleafLanguage.EXPRESSIONS);
  IElementType NOT_EQUAL = new IElementType("NOT_EQUAL", ThymeleafLanguage.EXPRESSIONS);
  IElementType NOT_KEYWORD = new IElementType("NOT_KEYWORD", ThymeleafLanguage.EXPRESSIONS);
  IElementType NULL = new IElementType("NULL", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Each of the five expression starts includes its '{', so no LBRACE token follows them.
   */
  IElementType OGNL_EXPR_START = new IElementType("OGNL_EXPR_START", ThymeleafLanguage.EXPRESSIONS);
  IElementType OGNL_PREPROCESSING_START = new IElementType("OGNL_PREPROCESSING_START", ThymeleafLanguage.EXPRESSIONS);
  IElementType OR = new IElementType("OR", ThymeleafLanguage.EXPRESSIONS);
  IElementType OR_OR = new IElementType("OR_OR", ThymeleafLanguage.EXPRESSIONS);
  IElementType PLUS = new IElementType("PLUS", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Shared by all three preprocessing starts; the token does not record which one it ends.
   */
  IElementType PREPROCESSING_END = new IElementType("PREPROCESSING_END", ThymeleafLanguage.EXPRESSIONS);
  /**
   * A lone '?'; "?:" is ELVIS.
   */
  IElementType QUEST = new IElementType("QUEST", ThymeleafLanguage.EXPRESSIONS);
  IElementType RBRACKET = new IElementType("RBRACKET", ThymeleafLanguage.EXPRESSIONS);
  IElementType RPARENTH = new IElementType("RPARENTH", ThymeleafLanguage.EXPRESSIONS);
  IElementType SELECTIONS_EXPR_START = new IElementType("SELECTIONS_EXPR_START", ThymeleafLanguage.EXPRESSIONS);
  IElementType SELECTIONS_PREPROCESSING_START = new IElementType("SELECTIONS_PREPROCESSING_START", ThymeleafLanguage.EXPRESSIONS);
  IElementType SELECTOR = new IElementType("SELECTOR", ThymeleafLanguage.EXPRESSIONS);
  IElementType SEMICOLON = new IElementType("SEMICOLON", ThymeleafLanguage.EXPRESSIONS);
  /**
   * Words joined by hyphens, produced even when one part is a keyword, as in "not-empty".
   */
  IElementType STRING_IDENTIFIER = new IElementType("STRING_IDENTIFIER", ThymeleafLanguage.EXPRESSIONS);
  IElementType STRING_LITERAL = new IElementType("STRING_LITERAL", ThymeleafLanguage.EXPRESSIONS);
  IElementType TRUE = new IElementType("TRUE", ThymeleafLanguage.EXPRESSIONS);
  IElementType URL_EXPR_START = new IElementType("URL_EXPR_START", ThymeleafLanguage.EXPRESSIONS);

  /**
   * Builds PSI elements for tree nodes and keeps no state. EXPRESSIONS lists the node types that
   * become the shared ThymesElExpressionImpl, and it is consulted only after the explicit
   * branches.
   */
  class Factory {
    /**
     * Expression node types without an element class of their own.
     */
    private static final TokenSet EXPRESSIONS = TokenSet.create(
      CONDITIONAL_EXPRESSION,
      DEFAULT_CONDITIONAL_EXPRESSION,
      EL_BINARY_ADDITION_EXPRESSION,
      EL_BINARY_CONDITION_EXPRESSION,
      EL_BINARY_MULTIPLY_EXPRESSION,
      EL_EXPRESSION,
      EL_REFERENCED_VARIABLE,
      EL_SLICE_EXPRESSION,
      EL_UNARY_EXPRESSION,
      ITERATED_EXPRESSION,
      LITERAL_EXPRESSION,
      MESSAGES_EXPRESSION,
      MESSAGE_PREPROCESSING_EXPRESSION,
      OGNL_TERNARY_EXPRESSION,
      PARENTHESIZED_EXPRESSION,
      SELECTIONS_PREPROCESSING_EXPRESSION,
      SPRING_EL_TYPES_EXPRESSION,
      TEMPLATE_FRAGMENT_ROOT_EXPRESSION,
      URL_EXPRESSION,
      URL_PATH_PARENTHESIZED_EXPRESSION,
      URL_TEMPLATE_VARIABLE);

    /**
     * Checks by identity, in order: the explicit branches, then EXPRESSIONS, then the composite
     * fallback, so the result is never null. No type is both branched on and in EXPRESSIONS; a
     * type added to both would get its branch's class. For example, EL_SELECT_EXPRESSION yields
     * ThymesELSelectExpressionImpl, EL_SLICE_EXPRESSION yields ThymesElExpressionImpl and
     * TEXT_IDENTIFIER yields ThymeleafPsiCompositeElementImpl.
     */
    public static PsiElement createElement(ASTNode node) {
      IElementType type = node.getElementType();
      if (type == EL_VARIABLE) return new ThymesELVariableImpl(node);
      if (type == EL_SELECT_EXPRESSION) return new ThymesELSelectExpressionImpl(node);
      if (type == EL_METHOD_CALL_EXPRESSION) return new ThymesELMethodCallExpressionImpl(node);
      if (type == EL_MULTI_SELECT_EXPRESSION) return new ThymesELMultiSelectExpressionImpl(node);
      if (type == EL_STATIC_MEMBER_SELECT_EXPRESSION) return new ThymesElStaticMemberSelectExpressionImpl(node);
      if (type == EL_STATIC_SELECTION) return new ThymesElStaticSelectionImpl(node);
      if (type == OGNL_EXPRESSION) return new ThymesOgnlExpressionImpl(node);
      if (type == OGNL_PREPROCESSING_EXPRESSION) return new ThymesOgnlPreprocessingExpressionImpl(node);
      if (type == SELECTIONS_EXPRESSION) return new ThymesSelectionsExpressionImpl(node);
      if (type == PARAMETER_LIST) return new ThymesParameterListImpl(node);
      if (type == TEMPLATE_SELECTION_EXPRESSION) return new ThymesTemplateSelectionExpressionImpl(node);
      if (type == TEMPLATE_SELECTOR) return new ThymesTemplateSelectorImpl(node);
      if (type == PATH_TEMPLATE_SELECTOR) return new ThymesPathTemplateSelectorImpl(node);
      if (type == TEMPLATE_NAME) return new ThymesTemplateNameImpl(node);
      if (type == TEMPLATE_FRAGMENT_EXPRESSION) return new ThymesTemplateFragmentExpressionImpl(node);
      if (type == TEMPLATE_FRAGMENT_NAME) return new ThymesTemplateFragmentNameImpl(node);
      if (type == TEMPLATE_FRAGMENT_PARAM_NAME) return new ThymesTemplateFragmentParamNameImpl(node);
      if (type == TEMPLATE_PARAM_NAME) return new ThymesTemplateParamNameImpl(node);
      if (type == VARIABLE_INITIALIZER) return new ThymesVariableInitializerImpl(node);
      if (type == ITERATE_EXPRESSION) return new ThymesIterateExpressionImpl(node);
      if (type == ITERATE_VARIABLES) return new ThymesIterateVariablesImpl(node);
      if (type == ITERABLE_VARIABLE) return new ThymesIterableVariableImpl(node);
      if (type == STATUS_VARIABLE) return new ThymesStatusVariableImpl(node);
      if (type == LOCAL_VARIABLES_INIT_EXPRESSION) return new ThymesLocalVariablesInitExpressionImpl(node);
      if (type == VARIABLE_INIT_EXPRESSION) return new ThymesVariableInitExpressionImpl(node);
      if (EXPRESSIONS.contains(type)) return new ThymesElExpressionImpl(node);
      // Also reached by any token type passed in, since none is branched on or listed in
      // EXPRESSIONS.
      return new ThymeleafPsiCompositeElementImpl(node);
    }
  }
}
