package com.intellij.thymeleaf.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.thymeleaf.lang.ThymeleafParserUtil.*;
import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

public class ThymesParser implements PsiParser, LightPsiParser {

  /**
   * Fills the builder through parseLight, then returns the finished tree.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // The adapted builder uses EXTENDS_SETS_ so that collapsing sections can reuse a child of a
    // related expression type instead of wrapping it in an extra node.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    if (t == CONDITIONAL_EXPRESSION) {
      r = ConditionalExpression(b, 0);
    }
    else if (t == DEFAULT_CONDITIONAL_EXPRESSION) {
      r = DefaultConditionalExpression(b, 0);
    }
    else if (t == EL_BINARY_ADDITION_EXPRESSION) {
      // The third argument is the minimum operator priority. Here 9 is condition, 10 addition, 11
      // multiplication, 14 method call, 15 member select and 17 slice, while -1 accepts any
      // expression.
      r = ElExpression(b, 0, 10);
    }
    else if (t == EL_BINARY_CONDITION_EXPRESSION) {
      r = ElExpression(b, 0, 9);
    }
    else if (t == EL_BINARY_MULTIPLY_EXPRESSION) {
      r = ElExpression(b, 0, 11);
    }
    else if (t == EL_METHOD_CALL_EXPRESSION) {
      r = ElExpression(b, 0, 14);
    }
    else if (t == EL_MULTI_SELECT_EXPRESSION) {
      r = ELMultiSelectExpression(b, 0);
    }
    else if (t == EL_REFERENCED_VARIABLE) {
      r = ELReferencedVariable(b, 0);
    }
    else if (t == EL_SELECT_EXPRESSION) {
      r = ElExpression(b, 0, 15);
    }
    else if (t == EL_SLICE_EXPRESSION) {
      r = ElExpression(b, 0, 17);
    }
    else if (t == EL_UNARY_EXPRESSION) {
      r = ELUnaryExpression(b, 0);
    }
    else if (t == EL_VARIABLE) {
      r = ELVariable(b, 0);
    }
    else if (t == EL_EXPRESSION) {
      r = ElExpression(b, 0, -1);
    }
    else if (t == EL_STATIC_MEMBER_SELECT_EXPRESSION) {
      r = ElStaticMemberSelectExpression(b, 0);
    }
    else if (t == EL_STATIC_SELECTION) {
      r = ElStaticSelection(b, 0);
    }
    else if (t == LITERAL_EXPRESSION) {
      r = LiteralExpression(b, 0);
    }
    else if (t == LITERAL_SUBSTITUTIONS) {
      r = LiteralSubstitutions(b, 0);
    }
    else if (t == LOCAL_VARIABLES_INIT_EXPRESSION) {
      r = LocalVariablesInitExpression(b, 0);
    }
    else if (t == MESSAGE_ARGUMENT) {
      r = MessageArgument(b, 0);
    }
    else if (t == MESSAGE_PREPROCESSING_EXPRESSION) {
      r = MessagePreprocessingExpression(b, 0);
    }
    else if (t == MESSAGE_PROPERTY_KEY) {
      r = MessagePropertyKey(b, 0);
    }
    else if (t == MESSAGES_EXPRESSION) {
      r = MessagesExpression(b, 0);
    }
    else if (t == OGNL_EXPRESSION) {
      r = OgnlExpression(b, 0);
    }
    else if (t == OGNL_PREPROCESSING_EXPRESSION) {
      r = OgnlPreprocessingExpression(b, 0);
    }
    else if (t == OGNL_TERNARY_EXPRESSION) {
      r = OgnlTernaryExpression(b, 0);
    }
    else if (t == PARAMETER_LIST) {
      r = ParameterList(b, 0);
    }
    else if (t == PARENTHESIZED_EXPRESSION) {
      r = ParenthesizedExpression(b, 0);
    }
    else if (t == PATH_TEMPLATE_SELECTOR) {
      r = PathTemplateSelector(b, 0);
    }
    else if (t == SELECTIONS_EXPRESSION) {
      r = SelectionsExpression(b, 0);
    }
    else if (t == SELECTIONS_PREPROCESSING_EXPRESSION) {
      r = SelectionsPreprocessingExpression(b, 0);
    }
    else if (t == SPRING_EL_TYPES_EXPRESSION) {
      r = SpringElTypesExpression(b, 0);
    }
    else if (t == SPRING_SECURITY_SIMPLE_CONDITION) {
      r = SpringSecuritySimpleCondition(b, 0);
    }
    else if (t == TEMPLATE_FRAGMENT_EXPRESSION) {
      r = TemplateFragmentExpression(b, 0);
    }
    else if (t == TEMPLATE_FRAGMENT_NAME) {
      r = TemplateFragmentName(b, 0);
    }
    else if (t == TEMPLATE_FRAGMENT_PARAM_NAME) {
      r = TemplateFragmentParamName(b, 0);
    }
    else if (t == TEMPLATE_FRAGMENT_ROOT_EXPRESSION) {
      r = TemplateFragmentRootExpression(b, 0);
    }
    else if (t == TEMPLATE_J_QUERY_SELECTOR) {
      r = TemplateJQuerySelector(b, 0);
    }
    else if (t == TEMPLATE_NAME) {
      r = TemplateName(b, 0);
    }
    else if (t == TEMPLATE_PARAM_NAME) {
      r = TemplateParamName(b, 0);
    }
    else if (t == TEMPLATE_SELECTION_EXPRESSION) {
      r = TemplateSelectionExpression(b, 0);
    }
    else if (t == TEMPLATE_SELECTOR) {
      r = TemplateSelector(b, 0);
    }
    else if (t == TEMPLATE_X_PATH_CONDITION) {
      r = TemplateXPathCondition(b, 0);
    }
    else if (t == TEMPLATE_X_PATH_NODE) {
      r = TemplateXPathNode(b, 0);
    }
    else if (t == TEMPLATE_X_PATH_SELECTOR) {
      r = TemplateXPathSelector(b, 0);
    }
    else if (t == TEXT_IDENTIFIER) {
      r = TextIdentifier(b, 0);
    }
    else if (t == URL_EXPRESSION) {
      r = UrlExpression(b, 0);
    }
    else if (t == URL_EXPRESSION_PATH) {
      r = UrlExpressionPath(b, 0);
    }
    else if (t == URL_EXPRESSION_PATH_IDENTIFIER) {
      r = UrlExpressionPathIdentifier(b, 0);
    }
    else if (t == URL_NAME_IDENTIFIER) {
      r = UrlNameIdentifier(b, 0);
    }
    else if (t == URL_PARAMETERS) {
      r = UrlParameters(b, 0);
    }
    else if (t == URL_PATH_PARENTHESIZED_EXPRESSION) {
      r = UrlPathParenthesizedExpression(b, 0);
    }
    else if (t == URL_TEMPLATE_VARIABLE) {
      r = UrlTemplateVariable(b, 0);
    }
    else if (t == VARIABLE_INIT_EXPRESSION) {
      r = VariableInitExpression(b, 0);
    }
    else if (t == ITERABLE_VARIABLE) {
      r = iterableVariable(b, 0);
    }
    else if (t == ITERATE_EXPRESSION) {
      r = iterateExpression(b, 0);
    }
    else if (t == ITERATE_VARIABLES) {
      r = iterateVariables(b, 0);
    }
    else if (t == ITERATED_EXPRESSION) {
      r = iteratedExpression(b, 0);
    }
    else if (t == LOCAL_VARIABLE_NAME) {
      r = localVariableName(b, 0);
    }
    else if (t == STATUS_VARIABLE) {
      r = statusVariable(b, 0);
    }
    else if (t == VARIABLE_INITIALIZER) {
      r = variableInitializer(b, 0);
    }
    else {
      // Any type without its own branch is parsed as the file root.
      r = parse_root_(t, b, 0);
    }
    // TRUE_CONDITION makes this top-level section take every token left after the rule, so the
    // whole input ends up under the returned tree even when the rule stops early.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return root(b, l + 1);
  }

  /**
   * All types in this one set are treated as related expression kinds. A type left out here will
   * not be merged by collapsing sections.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    create_token_set_(CONDITIONAL_EXPRESSION, DEFAULT_CONDITIONAL_EXPRESSION, EL_BINARY_ADDITION_EXPRESSION, EL_BINARY_CONDITION_EXPRESSION,
                      EL_BINARY_MULTIPLY_EXPRESSION, EL_EXPRESSION, EL_METHOD_CALL_EXPRESSION, EL_MULTI_SELECT_EXPRESSION,
                      EL_REFERENCED_VARIABLE, EL_SELECT_EXPRESSION, EL_SLICE_EXPRESSION, EL_STATIC_MEMBER_SELECT_EXPRESSION,
                      EL_UNARY_EXPRESSION, EL_VARIABLE, ITERABLE_VARIABLE,
                      ITERATED_EXPRESSION, ITERATE_EXPRESSION, LITERAL_EXPRESSION, LOCAL_VARIABLES_INIT_EXPRESSION,
                      MESSAGES_EXPRESSION, MESSAGE_PREPROCESSING_EXPRESSION, OGNL_EXPRESSION, OGNL_PREPROCESSING_EXPRESSION,
                      OGNL_TERNARY_EXPRESSION, PARENTHESIZED_EXPRESSION, SELECTIONS_EXPRESSION, SELECTIONS_PREPROCESSING_EXPRESSION,
                      SPRING_EL_TYPES_EXPRESSION, STATUS_VARIABLE, TEMPLATE_FRAGMENT_EXPRESSION, TEMPLATE_FRAGMENT_ROOT_EXPRESSION,
                      TEMPLATE_SELECTION_EXPRESSION, URL_EXPRESSION, URL_PATH_PARENTHESIZED_EXPRESSION, URL_TEMPLATE_VARIABLE,
                      VARIABLE_INIT_EXPRESSION),
  };

  static boolean AddOp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AddOp")) return false;
    Marker m = enter_section_(b);
    boolean r = AddSimpleOp(b, l + 1);
    // CONCAT is tried only after plus and minus fail to match.
    if (!r) r = consumeToken(b, CONCAT);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean AddSimpleOp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AddSimpleOp")) return false;
    // Quick token check before opening a marker, so a miss costs no section.
    if (!nextTokenIs(b, "", PLUS, MINUS)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PLUS);
    if (!r) r = consumeToken(b, MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean ConditionOp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ConditionOp")) return false;
    Marker m = enter_section_(b);
    // First match wins, so the order of these operator groups decides which group claims a token.
    boolean r = orOp(b, l + 1);
    if (!r) r = andOp(b, l + 1);
    if (!r) r = equalityOp(b, l + 1);
    if (!r) r = relationalOp(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean DefaultConditionalExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "DefaultConditionalExpression")) return false;
    Marker m = enter_section_(b, l, _NONE_, "<default conditional expression>");
    boolean r;
    // Both sides take an expression of any priority. Without a pin, a missing ELVIS rolls the
    // whole attempt back.
    r = ElExpression(b, l + 1, -1);
    r = r && consumeToken(b, ELVIS);
    r = r && ElExpression(b, l + 1, -1);
    exit_section_(b, l, m, DEFAULT_CONDITIONAL_EXPRESSION, r, false, null);
    return r;
  }

  static boolean ELVar(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELVar")) return false;
    Marker m = enter_section_(b);
    // A plain variable is tried before a referenced one.
    boolean r = ELVariable(b, l + 1);
    if (!r) r = ELReferencedVariable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean ElStaticSelection(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ElStaticSelection")) return false;
    Marker m = enter_section_(b, l, _NONE_, "<el static selection>");
    boolean r;
    r = consumeToken(b, "@");
    // Priority 15 limits the text between the two "@" to expressions at member-select level or
    // tighter.
    r = r && ElExpression(b, l + 1, 15);
    r = r && consumeToken(b, "@");
    exit_section_(b, l, m, EL_STATIC_SELECTION, r, false, null);
    return r;
  }

  /**
   * Lets keyword tokens stand as plain words inside literal substitutions. Each is a single token,
   * so their order does not matter.
   */
  static boolean KeywordsAsStringIdentifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "KeywordsAsStringIdentifier")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, TRUE);
    if (!r) r = consumeToken(b, FALSE);
    if (!r) r = consumeToken(b, AND);
    if (!r) r = consumeToken(b, OR);
    if (!r) r = consumeToken(b, NOT_KEYWORD);
    if (!r) r = consumeToken(b, EQ);
    if (!r) r = consumeToken(b, NE);
    if (!r) r = consumeToken(b, LT);
    if (!r) r = consumeToken(b, GT);
    if (!r) r = consumeToken(b, LE);
    if (!r) r = consumeToken(b, GE);
    if (!r) r = consumeToken(b, NULL);
    if (!r) r = consumeToken(b, INSTANCEOF);
    if (!r) r = consumeToken(b, EMPTY);
    if (!r) r = consumeToken(b, DIV);
    if (!r) r = consumeToken(b, MOD);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean LiteralSubstitutionSymbols(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LiteralSubstitutionSymbols")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DIVISION);
    if (!r) r = consumeToken(b, COMMA);
    if (!r) r = consumeToken(b, RPARENTH);
    if (!r) r = consumeToken(b, LPARENTH);
    if (!r) r = consumeToken(b, SEMICOLON);
    // These are matched by token text, in addition to the typed SEMICOLON above.
    if (!r) r = consumeToken(b, "&");
    if (!r) r = consumeToken(b, ";");
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean LiteralSubstitutions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LiteralSubstitutions")) return false;
    Marker m = enter_section_(b, l, _NONE_, "<literal substitutions>");
    boolean r, p;
    r = consumeToken(b, "|");
    p = r;
    r = r && report_error_(b, LiteralSubstitutions_1(b, l + 1));
    // Once the opening bar is matched, the closing bar is still tried even if the body failed, so
    // an unclosed or damaged substitution keeps its node and only reports an error.
    r = p && consumeToken(b, "|") && r;
    exit_section_(b, l, m, LITERAL_SUBSTITUTIONS, r, p, null);
    // The result is true whenever the opening bar was consumed (pinned), so callers never roll
    // back a started substitution; p also tells exit_section_ to keep the partial node.
    return r || p;
  }

  // (IDENTIFIER | STRING_IDENTIFIER | OgnlExpression | SelectionsExpression | MessagesExpression | KeywordsAsStringIdentifier | LiteralSubstitutionSymbols)*
  private static boolean LiteralSubstitutions_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LiteralSubstitutions_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!LiteralSubstitutions_1_0(b, l + 1)) break;
      // Stops the loop when an alternative succeeds without moving the position, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "LiteralSubstitutions_1", c)) break;
      c = current_position_(b);
    }
    // Zero items is valid, so this never fails; "||" with nothing between is accepted.
    return true;
  }

  // IDENTIFIER | STRING_IDENTIFIER | OgnlExpression | SelectionsExpression | MessagesExpression | KeywordsAsStringIdentifier | LiteralSubstitutionSymbols
  private static boolean LiteralSubstitutions_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LiteralSubstitutions_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Plain identifiers and string pieces are tried before the nested expression forms.
    r = consumeToken(b, IDENTIFIER);
    if (!r) r = consumeToken(b, STRING_IDENTIFIER);
    if (!r) r = OgnlExpression(b, l + 1);
    if (!r) r = SelectionsExpression(b, l + 1);
    if (!r) r = MessagesExpression(b, l + 1);
    if (!r) r = KeywordsAsStringIdentifier(b, l + 1);
    if (!r) r = LiteralSubstitutionSymbols(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
