package com.intellij.thymeleaf.lang.parser;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.thymeleaf.lang.ThymeleafParserUtil;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;

/**
 * Recursive-descent parser for Thymeleaf expressions. Each rule method takes the builder and a
 * nesting depth, and passes depth + 1 to every sub-rule it calls. Alternatives are tried in order
 * and the first match wins, so reordering them changes what parses.
 */
public class ThymesParser implements PsiParser, LightPsiParser {

  // TemplateJQuerySelector | TemplateNodeIdentifier
  private static boolean SimpleDomSelector_1_1(PsiBuilder b, int l) {
    // If the depth guard refuses, the rule fails without consuming anything, exactly like a
    // mismatch.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_1_1")) return false;
    boolean r;
    // The section spans every alternative, so a failed attempt can be rolled back before the next
    // one starts at the same token.
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = TemplateJQuerySelector(b, l + 1);
    // The jQuery form is tried first because it can begin with a plain node identifier. For
    // "div.cls" the other order would stop after "div" and leave ".cls" unparsed.
    if (!r) r = TemplateNodeIdentifier(b, l + 1);
    // Closing with r false rewinds the builder to where the section opened, so callers see no
    // consumed tokens on failure.
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MessagePropertyKey | OgnlExpression) ("(" MessagesArgumentsExpression ")")?
  static boolean SimpleMessageExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleMessageExpression")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = SimpleMessageExpression_0(b, l + 1);
    r = r && SimpleMessageExpression_1(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MessagePropertyKey | OgnlExpression
  private static boolean SimpleMessageExpression_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleMessageExpression_0")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = MessagePropertyKey(b, l + 1);
    if (!r) r = OgnlExpression(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ("(" MessagesArgumentsExpression ")")?
  private static boolean SimpleMessageExpression_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleMessageExpression_1")) return false;
    // The result is ignored on purpose: a missing or malformed "(...)" suffix is rolled back
    // inside, and the message expression still succeeds without it.
    SimpleMessageExpression_1_0(b, l + 1);
    return true;
  }

  // "(" MessagesArgumentsExpression ")"
  private static boolean SimpleMessageExpression_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleMessageExpression_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.LPARENTH);
    r = r && MessagesArgumentsExpression(b, l + 1);
    r = r && ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.RPARENTH);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OgnlTernaryExpression | DefaultConditionalExpression | ElExpression
  static boolean SimpleOgnlExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleOgnlExpression")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = OgnlTernaryExpression(b, l + 1);
    if (!r) r = DefaultConditionalExpression(b, l + 1);
    // Priority -1 is passed here; SpringSecurityNodeExpr passes 14 first.
    if (!r) r = ElExpression(b, l + 1, -1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ElExpression at priority 14 | ElExpression
  static boolean SpringSecurityNodeExpr(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecurityNodeExpr")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    // The priority-14 attempt runs first; the unrestricted -1 attempt is only a fallback when it
    // does not match at all.
    r = ElExpression(b, l + 1, 14);
    if (!r) r = ElExpression(b, l + 1, -1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SpringSecuritySimpleCondition ((ConditionOp SpringSecuritySimpleCondition))*
  static boolean SpringSecurityRoot(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecurityRoot")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = SpringSecuritySimpleCondition(b, l + 1);
    r = r && SpringSecurityRoot_1(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ConditionOp SpringSecuritySimpleCondition)*
  private static boolean SpringSecurityRoot_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecurityRoot_1")) return false;
    // Records the position before each iteration so the guard can tell whether that iteration
    // consumed anything.
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!SpringSecurityRoot_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without advancing the position, which would
      // otherwise repeat forever.
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "SpringSecurityRoot_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    // Zero repetitions are valid, so the loop never makes the root fail.
    return true;
  }

  // ConditionOp SpringSecuritySimpleCondition
  private static boolean SpringSecurityRoot_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecurityRoot_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ConditionOp(b, l + 1);
    r = r && SpringSecuritySimpleCondition(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SpringSecurityNodeExpr (ConditionOp SpringSecurityNodeExpr)?
  public static boolean SpringSecuritySimpleCondition(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecuritySimpleCondition")) return false;
    boolean r;
    // This section carries a frame name and, on success, becomes a
    // SPRING_SECURITY_SIMPLE_CONDITION node.
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<spring security simple condition>");
    r = SpringSecurityNodeExpr(b, l + 1);
    r = r && SpringSecuritySimpleCondition_1(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, l, m, ThymesElementTypes.SPRING_SECURITY_SIMPLE_CONDITION, r, false, null);
    return r;
  }

  // (ConditionOp SpringSecurityNodeExpr)?
  private static boolean SpringSecuritySimpleCondition_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecuritySimpleCondition_1")) return false;
    // If ConditionOp matches but no operand follows, the inner section rewinds over the operator.
    // The condition then ends before it, and the enclosing root loop can retry that operator with
    // a full condition.
    SpringSecuritySimpleCondition_1_0(b, l + 1);
    return true;
  }

  // ConditionOp SpringSecurityNodeExpr
  private static boolean SpringSecuritySimpleCondition_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecuritySimpleCondition_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ConditionOp(b, l + 1);
    r = r && SpringSecurityNodeExpr(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LBRACKET TemplateXPathNode RBRACKET
  static boolean TemplateBracketXPathNode(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateBracketXPathNode")) return false;
    // This cheap look-ahead rejects anything not starting with LBRACKET before a marker is
    // created.
    if (!ThymeleafParserUtil.nextTokenIs(b, ThymesElementTypes.LBRACKET)) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.LBRACKET);
    r = r && TemplateXPathNode(b, l + 1);
    r = r && ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.RBRACKET);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SimpleDomSelector
  //                   | TemplateXPathExpression
  //                   | TemplateJQuerySelector
  //                   | TemplateFragmentExpression
  //                   | ElExpression
  static boolean TemplateDomSelectorExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateDomSelectorExpression")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    // The simple selector is tried before the XPath, jQuery and fragment forms, and ElExpression
    // comes last as the catch-all. Moving ElExpression earlier would let it claim input meant for
    // the selector forms.
    r = SimpleDomSelector(b, l + 1);
    if (!r) r = TemplateXPathExpression(b, l + 1);
    if (!r) r = TemplateJQuerySelector(b, l + 1);
    if (!r) r = TemplateFragmentExpression(b, l + 1);
    if (!r) r = ElExpression(b, l + 1, -1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TemplateSelectionExpression | TextExpressions
  static boolean TemplateExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateExpression")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = TemplateSelectionExpression(b, l + 1);
    if (!r) r = TextExpressions(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "#"? TemplateFragmentName+ ("/" TemplateFragmentName)* ("(" TemplateFragmentParameterList ")")?
  public static boolean TemplateFragmentExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression")) return false;
    boolean r;
    // Sequence of four parts, e.g. "#a b/c(x, y)": optional "#", names "a b", segment "/c", and
    // parameters "(x, y)". Only the names part is required.
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<template fragment expression>");
    r = TemplateFragmentExpression_0(b, l + 1);
    r = r && TemplateFragmentExpression_1(b, l + 1);
    r = r && TemplateFragmentExpression_2(b, l + 1);
    r = r && TemplateFragmentExpression_3(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, l, m, ThymesElementTypes.TEMPLATE_FRAGMENT_EXPRESSION, r, false, null);
    return r;
  }

  // "#"?
  private static boolean TemplateFragmentExpression_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_0")) return false;
    TemplateFragmentExpression_0_0(b, l + 1);
    return true;
  }

  // "#"
  private static boolean TemplateFragmentExpression_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    // The "#" token is given as text rather than as an element type.
    r = ThymeleafParserUtil.consumeToken(b, "#");
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TemplateFragmentName+
  private static boolean TemplateFragmentExpression_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_1")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    // At least one name is required; if this first one fails, r is false, the loop is skipped and
    // the section rewinds.
    r = TemplateFragmentName(b, l + 1);
    // The position is taken after the first name, so the guard compares against the end of the
    // previous name.
    int c = ThymeleafParserUtil.current_position_(b);
    while (r) {
      if (!TemplateFragmentName(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "TemplateFragmentExpression_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ("/" TemplateFragmentName)*
  private static boolean TemplateFragmentExpression_2(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_2")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!TemplateFragmentExpression_2_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "TemplateFragmentExpression_2", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // "/" TemplateFragmentName
  private static boolean TemplateFragmentExpression_2_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    // Each segment needs both the DIVISION token and a name. A trailing "/" alone is rolled back,
    // and the loop stops before it.
    r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.DIVISION);
    r = r && TemplateFragmentName(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ("(" TemplateFragmentParameterList ")")?
  private static boolean TemplateFragmentExpression_3(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_3")) return false;
    TemplateFragmentExpression_3_0(b, l + 1);
    return true;
  }

  // "(" TemplateFragmentParameterList ")"
  private static boolean TemplateFragmentExpression_3_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.LPARENTH);
    r = r && TemplateFragmentParameterList(b, l + 1);
    r = r && ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.RPARENTH);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENTIFIER | STRING_IDENTIFIER
  public static boolean TemplateFragmentName(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentName")) return false;
    // Fails fast unless the next token is IDENTIFIER or STRING_IDENTIFIER. The string names the
    // expected element for error reporting.
    if (!ThymeleafParserUtil.nextTokenIs(b, "<template fragment name>",
        new IElementType[]{ThymesElementTypes.IDENTIFIER, ThymesElementTypes.STRING_IDENTIFIER})) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<template fragment name>");
    r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.IDENTIFIER);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.STRING_IDENTIFIER);
    ThymeleafParserUtil.exit_section_(b, l, m, ThymesElementTypes.TEMPLATE_FRAGMENT_NAME, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TemplateParamInitExpression | TemplateParamName | ElExpression
  public static boolean TemplateFragmentParamName(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentParamName")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<template fragment param name>");
    // InitExpression is tried before the bare param name because both may begin with the same
    // token. ElExpression is the last resort.
    r = TemplateParamInitExpression(b, l + 1);
    if (!r) r = TemplateParamName(b, l + 1);
    if (!r) r = ElExpression(b, l + 1, -1);
    ThymeleafParserUtil.exit_section_(b, l, m, ThymesElementTypes.TEMPLATE_FRAGMENT_PARAM_NAME, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TemplateFragmentParamName (COMMA TemplateFragmentParamName)*
  static boolean TemplateFragmentParameterList(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentParameterList")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    // At least one parameter is required, so "()" does not match and the whole "(...)" suffix of a
    // fragment expression is rolled back.
    r = TemplateFragmentParamName(b, l + 1);
    r = r && TemplateFragmentParameterList_1(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA TemplateFragmentParamName)*
  private static boolean TemplateFragmentParameterList_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentParameterList_1")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!TemplateFragmentParameterList_1_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "TemplateFragmentParameterList_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA TemplateFragmentParamName
  private static boolean TemplateFragmentParameterList_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentParameterList_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    // A comma without a following parameter is rolled back, which leaves a trailing comma
    // unconsumed.
    r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.COMMA);
    r = r && TemplateFragmentParamName(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENTIFIER | STRING_IDENTIFIER
  static boolean TemplateIdentifier(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateIdentifier")) return false;
    if (!ThymeleafParserUtil.nextTokenIs(b, "",
        new IElementType[]{ThymesElementTypes.IDENTIFIER, ThymesElementTypes.STRING_IDENTIFIER})) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.IDENTIFIER);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.STRING_IDENTIFIER);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TemplateNodeIdentifier? (DOT | "#" | MODULO) TemplateNodeIdentifier
  public static boolean TemplateJQuerySelector(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateJQuerySelector")) return false;
    boolean r;
    // Example: "div.cls", "#id" or "%x". The leading identifier is optional, and the separator
    // plus a second identifier are required.
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<template j query selector>");
    r = TemplateJQuerySelector_0(b, l + 1);
    r = r && TemplateJQuerySelector_1(b, l + 1);
    r = r && TemplateNodeIdentifier(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, l, m, ThymesElementTypes.TEMPLATE_J_QUERY_SELECTOR, r, false, null);
    return r;
  }

  // TemplateNodeIdentifier?
  private static boolean TemplateJQuerySelector_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateJQuerySelector_0")) return false;
    // The optional prefix is attempted and its result ignored. On input ".cls" nothing is consumed
    // and parsing continues at DOT.
    TemplateNodeIdentifier(b, l + 1);
    return true;
  }

  // DOT | "#" | MODULO
  private static boolean TemplateJQuerySelector_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateJQuerySelector_1")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.DOT);
    // "#" is matched by text here, while DOT and MODULO are matched by element type.
    if (!r) r = ThymeleafParserUtil.consumeToken(b, "#");
    if (!r) r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.MODULO);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TemplateIdentifier (DOT TemplateIdentifier)?
  public static boolean TemplateName(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateName")) return false;
    // Same fast rejection as in TemplateFragmentName, using the same two token types that
    // TemplateIdentifier accepts.
    if (!ThymeleafParserUtil.nextTokenIs(b, "<template name>",
        new IElementType[]{ThymesElementTypes.IDENTIFIER, ThymesElementTypes.STRING_IDENTIFIER})) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<template name>");
    r = TemplateIdentifier(b, l + 1);
    r = r && TemplateName_1(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, l, m, ThymesElementTypes.TEMPLATE_NAME, r, false, null);
    return r;
  }

  // (DOT TemplateIdentifier)?
  private static boolean TemplateName_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateName_1")) return false;
    // At most one dotted segment is taken. "a.b" is a full name, while for "a.b.c" the node ends
    // after "a.b".
    TemplateName_1_0(b, l + 1);
    return true;
  }

  // DOT TemplateIdentifier
  private static boolean TemplateName_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateName_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.DOT);
    r = r && TemplateIdentifier(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENTIFIER | STRING_IDENTIFIER | KeywordsAsStringIdentifier
  static boolean TemplateNodeIdentifier(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateNodeIdentifier")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.IDENTIFIER);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.STRING_IDENTIFIER);
    // Keyword tokens are accepted as node names only after the plain identifier types fail, so
    // ordinary identifiers never reach this branch.
    if (!r) r = KeywordsAsStringIdentifier(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
