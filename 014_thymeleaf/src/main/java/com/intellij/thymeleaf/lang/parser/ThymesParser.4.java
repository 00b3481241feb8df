package com.intellij.thymeleaf.lang.parser;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.thymeleaf.lang.ThymeleafParserUtil;

import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

/**
 * Recursive-descent parser for Thymeleaf template expressions. Every rule first calls
 * recursion_guard_ with its depth l and fails when the guard refuses; nested calls pass l + 1.
 * Alternatives are tried in the order written and the first success wins, so reordering them
 * changes which tree is built.
 */
public class ThymesParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // TemplateParamName ASSIGN variableInitializer
  static boolean TemplateParamInitExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateParamInitExpression")) return false;
    // Cheap look-ahead: without an IDENTIFIER or STRING_IDENTIFIER next, no section is opened and
    // the rule fails at once.
    if (!ThymeleafParserUtil.nextTokenIs(b, "", new IElementType[]{IDENTIFIER, STRING_IDENTIFIER})) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = TemplateParamName(b, l + 1);
    // Name, ASSIGN and initializer must all match in this order; each step runs only if the
    // previous one succeeded.
    r = r && ThymeleafParserUtil.consumeToken(b, ASSIGN);
    r = r && variableInitializer(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // localVariableName
  public static boolean TemplateParamName(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateParamName")) return false;
    // The same look-ahead as in TemplateParamInitExpression, done again here so the rule also
    // works when called on its own.
    if (!ThymeleafParserUtil.nextTokenIs(b, "<template param name>", new IElementType[]{IDENTIFIER, STRING_IDENTIFIER})) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<template param name>");
    r = localVariableName(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, l, m, TEMPLATE_PARAM_NAME, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TemplateFragmentRootExpression | TemplateExpression
  static boolean TemplateRootExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateRootExpression")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    // The fragment form is tried first; TemplateExpression is only the fallback.
    r = TemplateFragmentRootExpression(b, l + 1);
    if (!r) r = TemplateExpression(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (SELECTOR | TemplateSelector SELECTOR)? TemplateDomSelectorExpression
  public static boolean TemplateSelectionExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelectionExpression")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b, l, 1, "<template selection expression>");
    r = TemplateSelectionExpression_0(b, l + 1);
    r = r && TemplateDomSelectorExpression(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, l, m, TEMPLATE_SELECTION_EXPRESSION, r, false, null);
    return r;
  }

  // (SELECTOR | TemplateSelector SELECTOR)?
  private static boolean TemplateSelectionExpression_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelectionExpression_0")) return false;
    // The optional prefix always reports success and ignores the inner result. Whether the whole
    // selection matches is left to TemplateDomSelectorExpression alone.
    TemplateSelectionExpression_0_0(b, l + 1);
    return true;
  }

  // SELECTOR | TemplateSelector SELECTOR
  private static boolean TemplateSelectionExpression_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelectionExpression_0_0")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    // A bare SELECTOR is tried before the "TemplateSelector SELECTOR" form, so input that starts
    // with SELECTOR is always taken as the short prefix.
    r = ThymeleafParserUtil.consumeToken(b, SELECTOR);
    if (!r) r = TemplateSelectionExpression_0_0_1(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TemplateSelector SELECTOR
  private static boolean TemplateSelectionExpression_0_0_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelectionExpression_0_0_1")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = TemplateSelector(b, l + 1);
    r = r && ThymeleafParserUtil.consumeToken(b, SELECTOR);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PathTemplateSelector | 'this' | ElExpression
  public static boolean TemplateSelector(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelector")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<template selector>");
    r = PathTemplateSelector(b, l + 1);
    // 'this' is matched by its text, after PathTemplateSelector has had the first chance at the
    // input.
    if (!r) r = ThymeleafParserUtil.consumeToken(b, "this");
    if (!r) r = ElExpression(b, l + 1, -1);
    ThymeleafParserUtil.exit_section_(b, l, m, TEMPLATE_SELECTOR, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TemplateXPathSimpCondition ((orOp | andOp)? TemplateXPathSimpCondition)*
  public static boolean TemplateXPathCondition(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<template x path condition>");
    r = TemplateXPathSimpCondition(b, l + 1);
    // The tail is zero or more further conditions and always succeeds, so the result rests on the
    // first condition.
    r = r && TemplateXPathCondition_1(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, l, m, TEMPLATE_X_PATH_CONDITION, r, false, null);
    return r;
  }

  // ((orOp | andOp)? TemplateXPathSimpCondition)*
  private static boolean TemplateXPathCondition_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition_1")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!TemplateXPathCondition_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without consuming anything, so an element that
      // can match empty input cannot spin forever. The start position is taken again after each
      // round, so each round is checked against its own start.
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "TemplateXPathCondition_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // (orOp | andOp)? TemplateXPathSimpCondition
  private static boolean TemplateXPathCondition_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition_1_0")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    // The connector is optional, so two conditions written side by side are joined just like ones
    // separated by orOp or andOp.
    r = TemplateXPathCondition_1_0_0(b, l + 1);
    r = r && TemplateXPathSimpCondition(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (orOp | andOp)?
  private static boolean TemplateXPathCondition_1_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition_1_0_0")) return false;
    // Always succeeds, even when neither operator is present.
    TemplateXPathCondition_1_0_0_0(b, l + 1);
    return true;
  }

  // orOp | andOp
  private static boolean TemplateXPathCondition_1_0_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition_1_0_0_0")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    // orOp is tried before andOp.
    r = orOp(b, l + 1);
    if (!r) r = andOp(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TemplateBracketXPathNode | TemplateXPathSelectorExpression
  static boolean TemplateXPathExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathExpression")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    // The bracketed node form comes first; the selector form is tried only when it fails.
    r = TemplateBracketXPathNode(b, l + 1);
    if (!r) r = TemplateXPathSelectorExpression(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('//' | DIVISION)? (TemplateJQuerySelector | TemplateNodeIdentifier)
  public static boolean TemplateXPathNode(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathNode")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<template x path node>");
    r = TemplateXPathNode_0(b, l + 1);
    r = r && TemplateXPathNode_1(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, l, m, TEMPLATE_X_PATH_NODE, r, false, null);
    return r;
  }

  // ('//' | DIVISION)?
  private static boolean TemplateXPathNode_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathNode_0")) return false;
    // The leading separator is optional and its result is ignored.
    TemplateXPathNode_0_0(b, l + 1);
    return true;
  }

  // "//" | DIVISION
  private static boolean TemplateXPathNode_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathNode_0_0")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    // The two-slash text is tried before DIVISION, so a leading "//" is taken as one separator.
    r = ThymeleafParserUtil.consumeToken(b, "//");
    if (!r) r = ThymeleafParserUtil.consumeToken(b, DIVISION);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TemplateJQuerySelector | TemplateNodeIdentifier
  private static boolean TemplateXPathNode_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathNode_1")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    // The jQuery-style selector is preferred over a plain node identifier.
    r = TemplateJQuerySelector(b, l + 1);
    if (!r) r = TemplateNodeIdentifier(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (TemplateXPathNode)? LBRACKET TemplateXPathCondition RBRACKET? (LBRACKET TemplateXPathCondition RBRACKET)*
  public static boolean TemplateXPathSelector(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<template x path selector>");
    // The node before the first bracket is optional, so "[cond]" alone is a selector. The LBRACKET
    // after it is required.
    r = TemplateXPathSelector_0(b, l + 1);
    r = r && ThymeleafParserUtil.consumeToken(b, LBRACKET);
    r = r && TemplateXPathCondition(b, l + 1);
    r = r && TemplateXPathSelector_3(b, l + 1);
    r = r && TemplateXPathSelector_4(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, l, m, TEMPLATE_X_PATH_SELECTOR, r, false, null);
    return r;
  }

  // (TemplateXPathNode)?
  private static boolean TemplateXPathSelector_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector_0")) return false;
    // Result discarded; a missing node leaves the selector to start at the bracket.
    TemplateXPathNode(b, l + 1);
    return true;
  }

  // RBRACKET?
  private static boolean TemplateXPathSelector_3(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector_3")) return false;
    // The first closing bracket is optional, so an unclosed "[cond" still yields a selector. Every
    // later group in TemplateXPathSelector_4_0 must close its bracket.
    ThymeleafParserUtil.consumeToken(b, RBRACKET);
    return true;
  }

  // (LBRACKET TemplateXPathCondition RBRACKET)*
  private static boolean TemplateXPathSelector_4(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector_4")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!TemplateXPathSelector_4_0(b, l + 1)) break;
      // Same empty-match stop as the condition loop, so the trailing bracket groups end once a
      // round makes no progress.
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "TemplateXPathSelector_4", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // LBRACKET TemplateXPathCondition RBRACKET
  private static boolean TemplateXPathSelector_4_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector_4_0")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, LBRACKET);
    r = r && TemplateXPathCondition(b, l + 1);
    r = r && ThymeleafParserUtil.consumeToken(b, RBRACKET);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LBRACKET TemplateXPathSelector RBRACKET | TemplateXPathSelector
  static boolean TemplateXPathSelectorExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelectorExpression")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    // The bracket-wrapped selector is tried first. If it fails, the plain selector is tried from
    // the same start.
    r = TemplateXPathSelectorExpression_0(b, l + 1);
    if (!r) r = TemplateXPathSelector(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LBRACKET TemplateXPathSelector RBRACKET
  private static boolean TemplateXPathSelectorExpression_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelectorExpression_0")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, LBRACKET);
    r = r && TemplateXPathSelector(b, l + 1);
    r = r && ThymeleafParserUtil.consumeToken(b, RBRACKET);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TemplateXPathSimpleElExpression ((ASSIGN | NOT_EQUAL | '^=' | '$=') TemplateXPathSimpleElExpression)? | TemplateJQuerySelector
  static boolean TemplateXPathSimpCondition(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = TemplateXPathSimpCondition_0(b, l + 1);
    // A jQuery-style selector is accepted only when no simple operand matches.
    if (!r) r = TemplateJQuerySelector(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TemplateXPathSimpleElExpression ((ASSIGN | NOT_EQUAL | '^=' | '$=') TemplateXPathSimpleElExpression)?
  private static boolean TemplateXPathSimpCondition_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition_0")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = TemplateXPathSimpleElExpression(b, l + 1);
    // The comparison part is optional, so a single operand is a complete condition.
    r = r && TemplateXPathSimpCondition_0_1(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ((ASSIGN | NOT_EQUAL | '^=' | '$=') TemplateXPathSimpleElExpression)?
  private static boolean TemplateXPathSimpCondition_0_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition_0_1")) return false;
    // Always succeeds; an operator without a right operand does not fail the condition.
    TemplateXPathSimpCondition_0_1_0(b, l + 1);
    return true;
  }

  // (ASSIGN | NOT_EQUAL | '^=' | '$=') TemplateXPathSimpleElExpression
  private static boolean TemplateXPathSimpCondition_0_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition_0_1_0")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = TemplateXPathSimpCondition_0_1_0_0(b, l + 1);
    r = r && TemplateXPathSimpleElExpression(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASSIGN | NOT_EQUAL | '^=' | '$='
  private static boolean TemplateXPathSimpCondition_0_1_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition_0_1_0_0")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    // ASSIGN and NOT_EQUAL are token types, while "^=" and "$=" are matched by text; the first
    // match wins.
    r = ThymeleafParserUtil.consumeToken(b, ASSIGN);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, NOT_EQUAL);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, "^=");
    if (!r) r = ThymeleafParserUtil.consumeToken(b, "$=");
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OgnlExpression | ELVariable | ELReferencedVariable | LiteralExpression
  static boolean TemplateXPathSimpleElExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpleElExpression")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    // OgnlExpression is tried before ELVariable, ELReferencedVariable and LiteralExpression.
    r = OgnlExpression(b, l + 1);
    if (!r) r = ELVariable(b, l + 1);
    if (!r) r = ELReferencedVariable(b, l + 1);
    if (!r) r = LiteralExpression(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (  SpringElTypesExpression
  //   | TextIdentifier
  //   | STRING_IDENTIFIER
  //   | '&gt;' | '&lt;'
  //   | ConditionOp | operations | ParenthesizedExpression | OgnlPreprocessingExpression
  //   | MessagePreprocessingExpression | SelectionsPreprocessingExpression | OgnlExpression
  //   | SelectionsExpression | MessagesExpression | LiteralExpression
  //   | DIVISION | DOT | MULTIPLY | COMMA
  //   | LiteralSubstitutions
  // )*
  static boolean TextExpressions(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TextExpressions")) return false;
    // Zero or more text elements. The rule always returns true, even on empty input, so callers
    // cannot use its result to detect text.
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!TextExpressions_0(b, l + 1)) break;
      // Ends the repetition when an alternative matched without moving the builder. Several
      // alternatives here are themselves optional, so without this stop the loop could run without
      // end.
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "TextExpressions", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // SpringElTypesExpression
  //   | TextIdentifier
  //   | STRING_IDENTIFIER
  //   | '&gt;' | '&lt;'
  //   | ConditionOp | operations | ParenthesizedExpression | OgnlPreprocessingExpression
  //   | MessagePreprocessingExpression | SelectionsPreprocessingExpression | OgnlExpression
  //   | SelectionsExpression | MessagesExpression | LiteralExpression
  //   | DIVISION | DOT | MULTIPLY | COMMA
  //   | LiteralSubstitutions
  private static boolean TextExpressions_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TextExpressions_0")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    // SpringElTypesExpression and TextIdentifier are tried before the single tokens. The one-token
    // fallbacks DIVISION, DOT, MULTIPLY and COMMA come late, so they only take input no larger
    // construct accepted.
    r = SpringElTypesExpression(b, l + 1);
    if (!r) r = TextIdentifier(b, l + 1);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, STRING_IDENTIFIER);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, "&gt;");
    if (!r) r = ThymeleafParserUtil.consumeToken(b, "&lt;");
    if (!r) r = ConditionOp(b, l + 1);
    if (!r) r = operations(b, l + 1);
    if (!r) r = ParenthesizedExpression(b, l + 1);
    if (!r) r = OgnlPreprocessingExpression(b, l + 1);
    if (!r) r = MessagePreprocessingExpression(b, l + 1);
    if (!r) r = SelectionsPreprocessingExpression(b, l + 1);
    if (!r) r = OgnlExpression(b, l + 1);
    if (!r) r = SelectionsExpression(b, l + 1);
    if (!r) r = MessagesExpression(b, l + 1);
    if (!r) r = LiteralExpression(b, l + 1);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, DIVISION);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, DOT);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, MULTIPLY);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, COMMA);
    // LiteralSubstitutions is the last resort for a text element.
    if (!r) r = LiteralSubstitutions(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENTIFIER
  public static boolean TextIdentifier(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TextIdentifier")) return false;
    // Fails before opening a section when the next token is not IDENTIFIER.
    if (!ThymeleafParserUtil.nextTokenIs(b, IDENTIFIER)) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, IDENTIFIER);
    // Wraps the single IDENTIFIER in a TEXT_IDENTIFIER node.
    ThymeleafParserUtil.exit_section_(b, m, TEXT_IDENTIFIER, r);
    return r;
  }

  /* ********************************************************** */
  // MINUS | NOT | NOT_KEYWORD | EMPTY
  static boolean UnaryOp(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "UnaryOp")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    // Consumes one operator token and builds no node of its own; MINUS is tried first.
    r = ThymeleafParserUtil.consumeToken(b, MINUS);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, NOT);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, NOT_KEYWORD);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, EMPTY);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
