/*
 * Parses Thymeleaf attribute expressions into a PSI tree through the IntelliJ PsiBuilder, with one
 * static boolean method per grammar rule that consumes tokens and reports whether it matched.
 * Entry is parse or parseLight: a requested element type selects a single rule, and any other type
 * starts at root, which chooses among variable initialisation, iteration, URL, template, security
 * and generic root forms, partly through dialect checks. Each rule opens a builder section on
 * entry and closes it with its result, so a failed alternative is undone before the next one is
 * tried, and the depth argument l grows by one per nested call for the recursion guard. EL
 * expressions go through ElExpression, which parses one primary and then runs a precedence loop in
 * ElExpression_0 that wraps the left side in binary, call, select and slice nodes. Pinned rules
 * keep their node once the opening token is consumed and report the rest as errors instead of
 * backtracking.
 */
package com.intellij.thymeleaf.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.thymeleaf.lang.ThymeleafParserUtil;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;

import static com.intellij.thymeleaf.lang.ThymeleafParserUtil.*;
import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;


/**
 * Implements both the full and the light parser interfaces; all real work happens in parseLight
 * and the static rule methods, which share no fields and carry all state in the PsiBuilder b and
 * the depth counter l.
 */
@SuppressWarnings({"UnusedAssignment", "UnusedDeclaration", "SameParameterValue", "InnerClassMayBeStatic", "SimplifiableIfStatement", "ConstantIfStatement"})
public class ThymesParser implements PsiParser, LightPsiParser {

  // Builds into the given builder through parseLight, then hands back the finished tree, so both
  // interfaces produce the same structure for the same element type.
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  // Chooses the top rule from the requested element type t, which lets a caller parse a single
  // construct such as a URL or a variable name directly instead of a whole attribute value.
  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // The builder is wrapped first so the later section calls can use the EXTENDS_SETS_ groups;
    // every rule below relies on the builder returned here, not on the one passed in.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Opens the outer section that becomes the node of type t when parseLight finishes; it is
    // entered at depth 0 and closed last, after the chosen rule has returned.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    // A chain of identity checks on element types; the first match wins, and each branch calls the
    // rule that produces exactly that node type at depth 0.
    if (t == CONDITIONAL_EXPRESSION) {
      r = ConditionalExpression(b, 0);
    }
    else if (t == DEFAULT_CONDITIONAL_EXPRESSION) {
      r = DefaultConditionalExpression(b, 0);
    }
    else if (t == EL_BINARY_ADDITION_EXPRESSION) {
      // Types produced inside the precedence loop are reached through ElExpression with a starting
      // priority one step below the operator's level, so that operator and tighter ones may still
      // apply; for example 10 still admits AddOp, whose test is g < 11.
      r = ElExpression(b, 0, 10);
    }
    else if (t == EL_BINARY_CONDITION_EXPRESSION) {
      // Priority 9 keeps the ConditionOp branch open because it is guarded by g < 10, so a
      // condition and everything tighter can be parsed.
      r = ElExpression(b, 0, 9);
    }
    else if (t == EL_BINARY_MULTIPLY_EXPRESSION) {
      r = ElExpression(b, 0, 11);
    }
    else if (t == EL_METHOD_CALL_EXPRESSION) {
      // Method call uses 14 because its branch needs g < 15; select uses 15 against g < 16 and
      // slice uses 17 against g < 18, so each entry still admits its own operator.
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
      // A plain EL expression starts at -1, the lowest priority, so every branch of ElExpression_0
      // is allowed and the full operator set applies.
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
      // Any type not listed above, including the file-level type, falls back to the root grammar
      // through parse_root_.
      r = parse_root_(t, b, 0);
    }
    // Closes the outer section with the result of the chosen rule; the trailing true and
    // TRUE_CONDITION arguments let the root section also take in whatever tokens the rule left
    // unconsumed, so the input ends up under node t.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  // Root entry is kept in its own overridable method so parseLight stays the same while a subclass
  // could start from a different rule; it enters root one level deeper than the caller.
  protected boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return root(b, l + 1);
  }

  // One group of expression element types handed to adapt_builder_ in parseLight; the builder
  // treats types in the same group as kinds of one another when closing nodes, so a new expression
  // type that should behave like the others belongs in this list.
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

  // Additive operator: tries PLUS or MINUS through AddSimpleOp first, then CONCAT, and creates no
  // node of its own, leaving the binary node to ElExpression_0.
  static boolean AddOp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AddOp")) return false;
    Marker m = enter_section_(b);
    boolean r = AddSimpleOp(b, l + 1);
    if (!r) r = consumeToken(b, CONCAT);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean AddSimpleOp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "AddSimpleOp")) return false;
    // A cheap look at the next token rejects anything other than PLUS or MINUS before a section is
    // opened, so a miss costs no marker.
    if (!nextTokenIs(b, "", PLUS, MINUS)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PLUS);
    if (!r) r = consumeToken(b, MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // Any condition operator, tried in the order or, and, equality, relational; the first one that
  // consumes a token wins and no node is made for the operator itself.
  static boolean ConditionOp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ConditionOp")) return false;
    Marker m = enter_section_(b);
    boolean r = orOp(b, l + 1);
    if (!r) r = andOp(b, l + 1);
    if (!r) r = equalityOp(b, l + 1);
    if (!r) r = relationalOp(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Left EL expression, ELVIS, right EL expression. All three parts must match; the && chain stops
  // at the first failure, and the non-pinned exit then discards the partial node so callers such
  // as RootExpression can try the next form.
  public static boolean DefaultConditionalExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "DefaultConditionalExpression")) return false;
    Marker m = enter_section_(b, l, _NONE_, "<default conditional expression>");
    boolean r;
    r = ElExpression(b, l + 1, -1);
    r = r && consumeToken(b, ELVIS);
    r = r && ElExpression(b, l + 1, -1);
    exit_section_(b, l, m, DEFAULT_CONDITIONAL_EXPRESSION, r, false, null);
    return r;
  }

  // Variable reference used after a DOT and inside multi-select braces: a plain ELVariable is
  // tried before the '@' form, and both fail on anything else.
  static boolean ELVar(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELVar")) return false;
    Marker m = enter_section_(b);
    boolean r = ELVariable(b, l + 1);
    if (!r) r = ELReferencedVariable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Static selection between two "@" tokens; the inner expression starts at priority 15, so select
  // and slice suffixes are taken but method calls, which need g < 15, are not.
  public static boolean ElStaticSelection(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ElStaticSelection")) return false;
    Marker m = enter_section_(b, l, _NONE_, "<el static selection>");
    boolean r;
    r = consumeToken(b, "@");
    r = r && ElExpression(b, l + 1, 15);
    r = r && consumeToken(b, "@");
    exit_section_(b, l, m, EL_STATIC_SELECTION, r, false, null);
    return r;
  }

  // Lets keyword tokens stand where a name or literal is expected. The token is kept with its own
  // type and no node is made, so message keys, template node names and literals can contain words
  // the lexer classified as keywords.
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

  // Punctuation that may appear inside a literal substitution; two entries are matched by their
  // text rather than by token type, so they apply to whatever token carries that text.
  static boolean LiteralSubstitutionSymbols(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LiteralSubstitutionSymbols")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DIVISION);
    if (!r) r = consumeToken(b, COMMA);
    if (!r) r = consumeToken(b, RPARENTH);
    if (!r) r = consumeToken(b, LPARENTH);
    if (!r) r = consumeToken(b, SEMICOLON);
    if (!r) r = consumeToken(b, "&");
    if (!r) r = consumeToken(b, ";");
    exit_section_(b, m, null, r);
    return r;
  }

  // Literal substitution between two "|" tokens. Once the first "|" is consumed the rule is pinned
  // (p), so a missing closing "|" produces an error inside this node and the method still returns
  // true, preventing outer alternatives from re-reading the same tokens.
  public static boolean LiteralSubstitutions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LiteralSubstitutions")) return false;
    Marker m = enter_section_(b, l, _NONE_, "<literal substitutions>");
    boolean r, p;
    r = consumeToken(b, "|");
    p = r;
    r = r && report_error_(b, LiteralSubstitutions_1(b, l + 1));
    r = p && consumeToken(b, "|") && r;
    exit_section_(b, l, m, LITERAL_SUBSTITUTIONS, r, p, null);
    return r || p;
  }

  // (IDENTIFIER | STRING_IDENTIFIER | OgnlExpression | SelectionsExpression | MessagesExpression | KeywordsAsStringIdentifier | LiteralSubstitutionSymbols)*
  private static boolean LiteralSubstitutions_1(PsiBuilder b, int l) {
    // Zero or more body items; the loop keeps going while items match and the empty-element guard
    // stops it if an iteration succeeded without moving the position, which would otherwise loop
    // forever. The method returns true even for an empty body.
    if (!recursion_guard_(b, l, "LiteralSubstitutions_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!LiteralSubstitutions_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "LiteralSubstitutions_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // IDENTIFIER | STRING_IDENTIFIER | OgnlExpression | SelectionsExpression | MessagesExpression | KeywordsAsStringIdentifier | LiteralSubstitutionSymbols
  private static boolean LiteralSubstitutions_1_0(PsiBuilder b, int l) {
    // Alternatives are tried in the written order and the first match wins; plain identifiers are
    // taken before nested ${...}-style expressions and before the keyword and symbol fallbacks.
    if (!recursion_guard_(b, l, "LiteralSubstitutions_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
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

  /* ********************************************************** */
  // VariableInitExpression (COMMA VariableInitExpression)*
  public static boolean LocalVariablesInitExpression(PsiBuilder b, int l) {
    // Comma-separated variable assignments. The quick check on IDENTIFIER or STRING_IDENTIFIER
    // makes this alternative of root fail early for inputs that cannot begin with a name; without
    // an ASSIGN after the name the first VariableInitExpression fails and the whole rule is
    // undone.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LocalVariablesInitExpression")) return false;
    if (!ThymeleafParserUtil.nextTokenIs(b, "<local variables init expression>", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, "<local variables init expression>");
    r = VariableInitExpression(b, l + 1);
    r = r && LocalVariablesInitExpression_1(b, l + 1);
    exit_section_(b, l, m, LOCAL_VARIABLES_INIT_EXPRESSION, r, false, null);
    return r;
  }

  // (COMMA VariableInitExpression)*
  private static boolean LocalVariablesInitExpression_1(PsiBuilder b, int l) {
    // Same guarded loop shape as the other star rules: at least zero repetitions, stopping on the
    // first item that does not match.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LocalVariablesInitExpression_1")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!LocalVariablesInitExpression_1_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "LocalVariablesInitExpression_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA VariableInitExpression
  private static boolean LocalVariablesInitExpression_1_0(PsiBuilder b, int l) {
    // A COMMA alone is not enough: if the following assignment fails, this section is undone, so a
    // trailing COMMA is left for the caller.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LocalVariablesInitExpression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && VariableInitExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MessageArgumentExpression (PLUS MessageArgumentExpression)*
  public static boolean MessageArgument(PsiBuilder b, int l) {
    // Message argument built from one or more parts joined by PLUS, such as an OGNL expression
    // PLUS a string literal; the loop stops at the first PLUS not followed by a valid part.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessageArgument")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, "<message argument>");
    r = MessageArgumentExpression(b, l + 1);
    r = r && MessageArgument_1(b, l + 1);
    exit_section_(b, l, m, MESSAGE_ARGUMENT, r, false, null);
    return r;
  }

  // (PLUS MessageArgumentExpression)*
  private static boolean MessageArgument_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessageArgument_1")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!MessageArgument_1_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "MessageArgument_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // PLUS MessageArgumentExpression
  private static boolean MessageArgument_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessageArgument_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PLUS);
    r = r && MessageArgumentExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OgnlExpression | SelectionsExpression | STRING_LITERAL
  static boolean MessageArgumentExpression(PsiBuilder b, int l) {
    // A message argument part is an OGNL expression, a selection expression or a bare
    // STRING_LITERAL, tried in that order.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessageArgumentExpression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OgnlExpression(b, l + 1);
    if (!r) r = SelectionsExpression(b, l + 1);
    if (!r) r = consumeToken(b, STRING_LITERAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENTIFIER | KeywordsAsStringIdentifier
  static boolean MessageIdentifier(PsiBuilder b, int l) {
    // One segment of a message key; keywords are accepted so that a key segment named like a
    // keyword still parses.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessageIdentifier")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, IDENTIFIER);
    if (!r) r = KeywordsAsStringIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MessageIdentifier (DOT MessageIdentifier)*
  public static boolean MessagePropertyKey(PsiBuilder b, int l) {
    // Dotted message key: one identifier followed by any number of DOT identifier pairs, so a key
    // with three segments gives one node holding three identifiers and two DOT tokens.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessagePropertyKey")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, "<message property key>");
    r = MessageIdentifier(b, l + 1);
    r = r && MessagePropertyKey_1(b, l + 1);
    exit_section_(b, l, m, MESSAGE_PROPERTY_KEY, r, false, null);
    return r;
  }

  // (DOT MessageIdentifier)*
  private static boolean MessagePropertyKey_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessagePropertyKey_1")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!MessagePropertyKey_1_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "MessagePropertyKey_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // DOT MessageIdentifier
  private static boolean MessagePropertyKey_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessagePropertyKey_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    r = r && MessageIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MessageArgument (COMMA MessageArgument)*
  static boolean MessagesArgumentsExpression(PsiBuilder b, int l) {
    // Argument list inside the parentheses of a message expression: at least one MessageArgument,
    // then COMMA MessageArgument pairs until the next token is not a COMMA.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessagesArgumentsExpression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = MessageArgument(b, l + 1);
    r = r && MessagesArgumentsExpression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA MessageArgument)*
  private static boolean MessagesArgumentsExpression_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessagesArgumentsExpression_1")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!MessagesArgumentsExpression_1_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "MessagesArgumentsExpression_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA MessageArgument
  private static boolean MessagesArgumentsExpression_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessagesArgumentsExpression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && MessageArgument(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MULTIPLY | DIVISION | DIV | MODULO | MOD
  static boolean MulOp(PsiBuilder b, int l) {
    // Multiplicative operators, symbolic and keyword forms alike; DIVISION is the same token that
    // separates path segments elsewhere, so its meaning depends on which rule is running.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MulOp")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MULTIPLY);
    if (!r) r = consumeToken(b, DIVISION);
    if (!r) r = consumeToken(b, DIV);
    if (!r) r = consumeToken(b, MODULO);
    if (!r) r = consumeToken(b, MOD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OGNL_EXPR_START LBRACE ElExpression EXPR_END EXPR_END
  static boolean OgnlDoubleBracketExpression(PsiBuilder b, int l) {
    // OGNL form whose body sits between OGNL_EXPR_START LBRACE and two EXPR_END tokens; it is only
    // tried by OgnlExpression after the single-brace form has failed and been undone.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "OgnlDoubleBracketExpression")) return false;
    if (!ThymeleafParserUtil.nextTokenIs(b, OGNL_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OgnlDoubleBracketExpression_0(b, l + 1);
    r = r && ElExpression(b, l + 1, -1);
    r = r && consumeToken(b, EXPR_END);
    r = r && consumeToken(b, EXPR_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // OGNL_EXPR_START LBRACE
  private static boolean OgnlDoubleBracketExpression_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "OgnlDoubleBracketExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OGNL_EXPR_START);
    r = r && consumeToken(b, LBRACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ElExpression QUEST ElExpression SEMICOLON ElExpression
  public static boolean OgnlTernaryExpression(PsiBuilder b, int l) {
    // Ternary whose else part is required and separated by SEMICOLON, unlike ConditionalExpression
    // where that part is optional; each of the three operands is a full EL expression at priority
    // -1.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "OgnlTernaryExpression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, "<ognl ternary expression>");
    r = ElExpression(b, l + 1, -1);
    r = r && consumeToken(b, QUEST);
    r = r && ElExpression(b, l + 1, -1);
    r = r && consumeToken(b, SEMICOLON);
    r = r && ElExpression(b, l + 1, -1);
    exit_section_(b, l, m, OGNL_TERNARY_EXPRESSION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LPARENTH (ParameterList_1)? RPARENTH
  public static boolean ParameterList(PsiBuilder b, int l) {
    // Call argument list. After LPARENTH the rule is pinned, so even a list with a bad argument or
    // no RPARENTH returns true and ElExpression_0 still builds the method call node around the
    // left side.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ParameterList")) return false;
    if (!ThymeleafParserUtil.nextTokenIs(b, LPARENTH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, LPARENTH);
    p = r; // pin = 1
    r = r && report_error_(b, ParameterList_1(b, l + 1));
    r = p && consumeToken(b, RPARENTH) && r;
    exit_section_(b, l, m, PARAMETER_LIST, r, p, null);
    return r || p;
  }

  // (ParameterList_1_0)?
  private static boolean ParameterList_1(PsiBuilder b, int l) {
    // Wraps the optional body; its result is ignored so an empty pair of parentheses is accepted.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ParameterList_1")) return false;
    ParameterList_1_0(b, l + 1);
    return true;
  }

  // ElExpression? (COMMA ElExpression)*
  private static boolean ParameterList_1_0(PsiBuilder b, int l) {
    // The leading expression is optional and its wrapper always returns true, so this section is
    // always pinned and the comma loop always runs, even when the first argument is missing.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ParameterList_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = ParameterList_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && ParameterList_1_0_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ElExpression?
  private static boolean ParameterList_1_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ParameterList_1_0_0")) return false;
    ElExpression(b, l + 1, -1);
    return true;
  }

  // (COMMA ElExpression)*
  private static boolean ParameterList_1_0_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ParameterList_1_0_1")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!ParameterList_1_0_1_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "ParameterList_1_0_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA ElExpression
  private static boolean ParameterList_1_0_1_0(PsiBuilder b, int l) {
    // Pinned on COMMA: for input COMMA RPARENTH the COMMA is kept and the missing expression is
    // reported here, and the loop then stops because the next token is not a COMMA.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ParameterList_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, COMMA);
    p = r; // pin = 1
    r = r && ElExpression(b, l + 1, -1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PathTemplateSelector_0 TemplateName PathTemplateSelector_2
  public static boolean PathTemplateSelector(PsiBuilder b, int l) {
    // Template path such as an optional leading DIVISION, a name, then DIVISION name pairs; each
    // name is its own TEMPLATE_NAME node, and a name may carry one DOT suffix, so two segments
    // give two name nodes.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "PathTemplateSelector")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, "<path template selector>");
    r = PathTemplateSelector_0(b, l + 1);
    r = r && TemplateName(b, l + 1);
    r = r && PathTemplateSelector_2(b, l + 1);
    exit_section_(b, l, m, PATH_TEMPLATE_SELECTOR, r, false, null);
    return r;
  }

  // PathTemplateSelector_0_0?
  private static boolean PathTemplateSelector_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "PathTemplateSelector_0")) return false;
    PathTemplateSelector_0_0(b, l + 1);
    return true;
  }

  // DIVISION
  private static boolean PathTemplateSelector_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "PathTemplateSelector_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DIVISION);
    exit_section_(b, m, null, r);
    return r;
  }

  // PathTemplateSelector_2_0*
  private static boolean PathTemplateSelector_2(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "PathTemplateSelector_2")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!PathTemplateSelector_2_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "PathTemplateSelector_2", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // DIVISION TemplateName
  private static boolean PathTemplateSelector_2_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "PathTemplateSelector_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DIVISION);
    r = r && TemplateName(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ConditionalExpression | DefaultConditionalExpression | OgnlTernaryExpression | MessagesExpression | SelectionsExpression | TextExpressions
  static boolean RootExpression(PsiBuilder b, int l) {
    // Generic root forms in order of the most specific first: the conditional forms start with the
    // same tokens as plain message and selection expressions, so they must be tried before them.
    // TextExpressions comes last and returns true whenever the guard allows it, so this rule does
    // not fail on ordinary input.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "RootExpression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ConditionalExpression(b, l + 1);
    if (!r) r = DefaultConditionalExpression(b, l + 1);
    if (!r) r = OgnlTernaryExpression(b, l + 1);
    if (!r) r = MessagesExpression(b, l + 1);
    if (!r) r = SelectionsExpression(b, l + 1);
    if (!r) r = TextExpressions(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SELECTIONS_EXPR_START LBRACE ElExpression EXPR_END EXPR_END
  static boolean SelectionsDoubleBracketExpression(PsiBuilder b, int l) {
    // Double-brace variant of the selection expression, tried only after the single-brace form
    // fails; same shape as OgnlDoubleBracketExpression with SELECTIONS_EXPR_START as opener.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SelectionsDoubleBracketExpression")) return false;
    if (!ThymeleafParserUtil.nextTokenIs(b, SELECTIONS_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SelectionsDoubleBracketExpression_0(b, l + 1);
    r = r && ElExpression(b, l + 1, -1);
    r = r && consumeToken(b, EXPR_END);
    r = r && consumeToken(b, EXPR_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // SELECTIONS_EXPR_START LBRACE
  private static boolean SelectionsDoubleBracketExpression_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SelectionsDoubleBracketExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SELECTIONS_EXPR_START);
    r = r && consumeToken(b, LBRACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SimpleDomSelector_0 | SimpleDomSelector_1
  static boolean SimpleDomSelector(PsiBuilder b, int l) {
    // Short DOM selector: a "//" or DIVISION prefix followed by a jQuery-style selector or a plain
    // node name. The "//" branch is tried first and is matched by its text.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SimpleDomSelector_0(b, l + 1);
    if (!r) r = SimpleDomSelector_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "//" SimpleDomSelector_0_1
  private static boolean SimpleDomSelector_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "//");
    r = r && SimpleDomSelector_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TemplateJQuerySelector | TemplateNodeIdentifier
  private static boolean SimpleDomSelector_0_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = TemplateJQuerySelector(b, l + 1);
    if (!r) r = TemplateNodeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIVISION SimpleDomSelector_1_1
  private static boolean SimpleDomSelector_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DIVISION);
    r = r && SimpleDomSelector_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TemplateJQuerySelector | TemplateNodeIdentifier
  private static boolean SimpleDomSelector_1_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = TemplateJQuerySelector(b, l + 1);
    if (!r) r = TemplateNodeIdentifier(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MessagePropertyKey | OgnlExpression) ("(" MessagesArgumentsExpression ")")?
  static boolean SimpleMessageExpression(PsiBuilder b, int l) {
    // Message body: a property key or an OGNL expression for the key, optionally followed by
    // parenthesised arguments. When the parentheses are missing or malformed, only that optional
    // part is undone and the key alone is kept.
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
    // Body of an OGNL expression: the ternary and the default conditional are tried before a bare
    // EL expression because all three start with an EL expression and a bare one would stop early
    // and leave QUEST or ELVIS unconsumed.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleOgnlExpression")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = OgnlTernaryExpression(b, l + 1);
    if (!r) r = DefaultConditionalExpression(b, l + 1);
    if (!r) r = ElExpression(b, l + 1, -1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ElExpression at priority 14 | ElExpression
  static boolean SpringSecurityNodeExpr(PsiBuilder b, int l) {
    // Security operand parsed at priority 14 first, so binary operators are not consumed and a
    // following ConditionOp is left for SpringSecuritySimpleCondition; the unbounded second
    // attempt runs only when the first one fails.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecurityNodeExpr")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ElExpression(b, l + 1, 14);
    if (!r) r = ElExpression(b, l + 1, -1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SpringSecuritySimpleCondition ((ConditionOp SpringSecuritySimpleCondition))*
  static boolean SpringSecurityRoot(PsiBuilder b, int l) {
    // Chain of security conditions joined by ConditionOp; each link must be an operator followed
    // by a full condition, otherwise the link is undone and the chain ends there.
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
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!SpringSecurityRoot_1_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "SpringSecurityRoot_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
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
    // One security condition: an operand optionally compared with a second operand through
    // ConditionOp, giving a node with one or two operands.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecuritySimpleCondition")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<spring security simple condition>");
    r = SpringSecurityNodeExpr(b, l + 1);
    r = r && SpringSecuritySimpleCondition_1(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, l, m, ThymesElementTypes.SPRING_SECURITY_SIMPLE_CONDITION, r, false, null);
    return r;
  }

  // (ConditionOp SpringSecurityNodeExpr)?
  private static boolean SpringSecuritySimpleCondition_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecuritySimpleCondition_1")) return false;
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
    // An XPath node wrapped in LBRACKET and RBRACKET; the early check on LBRACKET keeps
    // non-bracket input from opening a section.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateBracketXPathNode")) return false;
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
    // DOM part of a template selection, tried from the most prefixed form to the most general one.
    // SimpleDomSelector needs a leading "//" or DIVISION, so inputs without it fall through to the
    // XPath, jQuery, fragment and finally EL forms.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateDomSelectorExpression")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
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
    // Template body: a selection expression is attempted first and plain text expressions are the
    // fallback, which succeeds even when nothing is consumed.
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
    // Fragment reference: optional "#", one or more names, DIVISION name pairs, and an optional
    // parenthesised parameter list. The four parts are chained with &&, but three of them always
    // return true, so only the required name can make the whole rule fail.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression")) return false;
    boolean r;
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
    r = ThymeleafParserUtil.consumeToken(b, "#");
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TemplateFragmentName+
  private static boolean TemplateFragmentExpression_1(PsiBuilder b, int l) {
    // One-or-more loop: the first name is required and sets r; further names are taken while they
    // match and advance, and r stays as set by the first name.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_1")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = TemplateFragmentName(b, l + 1);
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
    // Fragment name node made from a single IDENTIFIER or STRING_IDENTIFIER; the quick check
    // rejects any other next token before a section is opened.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentName")) return false;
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
    // Fragment parameter: a name ASSIGN value pair is tried first because a bare name would match
    // its first token and stop; if no ASSIGN follows, that attempt is undone and the bare name or
    // an EL expression is tried.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentParamName")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<template fragment param name>");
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
    r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.COMMA);
    r = r && TemplateFragmentParamName(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENTIFIER | STRING_IDENTIFIER
  static boolean TemplateIdentifier(PsiBuilder b, int l) {
    // Single name token used inside TemplateName; unlike TemplateFragmentName it makes no node of
    // its own.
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
    // jQuery-style selector: an optional node name, one of DOT, "#" or MODULO, then a required
    // node name. For a name, DOT, name sequence the optional first part takes the leading name;
    // for DOT, name it takes nothing.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateJQuerySelector")) return false;
    boolean r;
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
    TemplateNodeIdentifier(b, l + 1);
    return true;
  }

  // DOT | "#" | MODULO
  private static boolean TemplateJQuerySelector_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateJQuerySelector_1")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.DOT);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, "#");
    if (!r) r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.MODULO);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TemplateIdentifier (DOT TemplateIdentifier)?
  public static boolean TemplateName(PsiBuilder b, int l) {
    // Template name node: one identifier and at most one DOT identifier suffix, so a name with two
    // DOT parts stops after the first suffix and leaves the rest to the caller.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateName")) return false;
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
    // Node name for DOM selectors; keywords are accepted after IDENTIFIER and STRING_IDENTIFIER so
    // element names that the lexer marks as keywords still parse.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateNodeIdentifier")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.IDENTIFIER);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, ThymesElementTypes.STRING_IDENTIFIER);
    if (!r) r = KeywordsAsStringIdentifier(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TemplateParamName ASSIGN variableInitializer
  static boolean TemplateParamInitExpression(PsiBuilder b, int l) {
    // Parameter assignment whose value is parsed by variableInitializer, so it may be an EL
    // expression or a URL expression.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateParamInitExpression")) return false;
    if (!ThymeleafParserUtil.nextTokenIs(b, "", new IElementType[]{IDENTIFIER, STRING_IDENTIFIER})) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = TemplateParamName(b, l + 1);
    r = r && ThymeleafParserUtil.consumeToken(b, ASSIGN);
    r = r && variableInitializer(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // localVariableName
  public static boolean TemplateParamName(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateParamName")) return false;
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
    // Top rule for template dialect input: a fragment root expression first, otherwise a selection
    // expression or text.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateRootExpression")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = TemplateFragmentRootExpression(b, l + 1);
    if (!r) r = TemplateExpression(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (SELECTOR | TemplateSelector SELECTOR)? TemplateDomSelectorExpression
  public static boolean TemplateSelectionExpression(PsiBuilder b, int l) {
    // Selection with an optional prefix: a lone SELECTOR token, or a template selector followed by
    // SELECTOR, then the DOM selector. The prefix wrapper always returns true, so without a prefix
    // the rule goes straight to the DOM selector.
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
    TemplateSelectionExpression_0_0(b, l + 1);
    return true;
  }

  // SELECTOR | TemplateSelector SELECTOR
  private static boolean TemplateSelectionExpression_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelectionExpression_0_0")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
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
    // Selector target: a template path first, then the text "this", then any EL expression as the
    // widest fallback.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelector")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<template selector>");
    r = PathTemplateSelector(b, l + 1);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, "this");
    if (!r) r = ElExpression(b, l + 1, -1);
    ThymeleafParserUtil.exit_section_(b, l, m, TEMPLATE_SELECTOR, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TemplateXPathSimpCondition ((orOp | andOp)? TemplateXPathSimpCondition)*
  public static boolean TemplateXPathCondition(PsiBuilder b, int l) {
    // Condition inside XPath brackets: simple conditions joined by an optional orOp or andOp, so
    // two conditions with no operator between them are also accepted as one condition.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<template x path condition>");
    r = TemplateXPathSimpCondition(b, l + 1);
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
    r = TemplateXPathCondition_1_0_0(b, l + 1);
    r = r && TemplateXPathSimpCondition(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (orOp | andOp)?
  private static boolean TemplateXPathCondition_1_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition_1_0_0")) return false;
    TemplateXPathCondition_1_0_0_0(b, l + 1);
    return true;
  }

  // orOp | andOp
  private static boolean TemplateXPathCondition_1_0_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition_1_0_0_0")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = orOp(b, l + 1);
    if (!r) r = andOp(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TemplateBracketXPathNode | TemplateXPathSelectorExpression
  static boolean TemplateXPathExpression(PsiBuilder b, int l) {
    // XPath form: a bracketed node first, then the selector forms; the bracketed node needs
    // LBRACKET as the next token and is skipped cheaply otherwise.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathExpression")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = TemplateBracketXPathNode(b, l + 1);
    if (!r) r = TemplateXPathSelectorExpression(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('//' | DIVISION)? (TemplateJQuerySelector | TemplateNodeIdentifier)
  public static boolean TemplateXPathNode(PsiBuilder b, int l) {
    // XPath node: optional "//" or DIVISION, then a jQuery-style selector or a plain node name.
    // The jQuery form is tried first because it starts with an optional name and would otherwise
    // lose the DOT, "#" or MODULO part.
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
    TemplateXPathNode_0_0(b, l + 1);
    return true;
  }

  // "//" | DIVISION
  private static boolean TemplateXPathNode_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathNode_0_0")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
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
    r = TemplateJQuerySelector(b, l + 1);
    if (!r) r = TemplateNodeIdentifier(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (TemplateXPathNode)? LBRACKET TemplateXPathCondition RBRACKET? (LBRACKET TemplateXPathCondition RBRACKET)*
  public static boolean TemplateXPathSelector(PsiBuilder b, int l) {
    // XPath selector: an optional node, LBRACKET, a condition, an optional RBRACKET, then any
    // number of complete bracketed conditions. Only the first group's closing bracket may be
    // missing; each later group needs both brackets or it is undone.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, "<template x path selector>");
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
    TemplateXPathNode(b, l + 1);
    return true;
  }

  // RBRACKET?
  private static boolean TemplateXPathSelector_3(PsiBuilder b, int l) {
    // The consume result is ignored, so a missing RBRACKET does not fail this rule.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector_3")) return false;
    ThymeleafParserUtil.consumeToken(b, RBRACKET);
    return true;
  }

  // (LBRACKET TemplateXPathCondition RBRACKET)*
  private static boolean TemplateXPathSelector_4(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector_4")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!TemplateXPathSelector_4_0(b, l + 1)) break;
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
    // Bracket-wrapped selector tried before the bare one; when the outer RBRACKET is missing, the
    // wrapped attempt is undone and the selector is parsed again without the outer bracket.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelectorExpression")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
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
    // Simple XPath condition: an operand with an optional comparison, or a jQuery-style selector
    // when no operand matches.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = TemplateXPathSimpCondition_0(b, l + 1);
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
    r = r && TemplateXPathSimpCondition_0_1(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ((ASSIGN | NOT_EQUAL | '^=' | '$=') TemplateXPathSimpleElExpression)?
  private static boolean TemplateXPathSimpCondition_0_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition_0_1")) return false;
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
    // Operand of an XPath comparison, limited to OGNL expressions, variables, '@' references and
    // literals, so no binary operator can swallow the following comparison token.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpleElExpression")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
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
    // Free text: a loop over the many token forms allowed in plain attribute text. It returns true
    // even when no item matches, which is why it serves as the final fallback in RootExpression
    // and TemplateExpression.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TextExpressions")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!TextExpressions_0(b, l + 1)) break;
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
    // Order matters where forms share a first token: SpringElTypesExpression is tried before
    // TextIdentifier because both may start with the same identifier text, and the composite
    // expressions come before the single-token fallbacks so a "|" that opens a substitution is
    // read last.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TextExpressions_0")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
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
    if (!r) r = LiteralSubstitutions(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENTIFIER
  public static boolean TextIdentifier(PsiBuilder b, int l) {
    // Identifier in free text, wrapped in a TEXT_IDENTIFIER node; the quick check on IDENTIFIER
    // avoids opening a section for other tokens.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TextIdentifier")) return false;
    if (!ThymeleafParserUtil.nextTokenIs(b, IDENTIFIER)) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, IDENTIFIER);
    ThymeleafParserUtil.exit_section_(b, m, TEXT_IDENTIFIER, r);
    return r;
  }

  /* ********************************************************** */
  // MINUS | NOT | NOT_KEYWORD | EMPTY
  static boolean UnaryOp(PsiBuilder b, int l) {
    // Prefix operators for ELUnaryExpression; MINUS is accepted here and also in AddSimpleOp, so
    // which rule reads it depends on whether a primary is expected.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "UnaryOp")) return false;
    boolean r;
    Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, MINUS);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, NOT);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, NOT_KEYWORD);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, EMPTY);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }
/**
 * The Thymeleaf expression parser.
 */

    // //---------------------------------------------------------------------
    // // VARIABLE INITIALISATION EXPRESSION
    // //---------------------------------------------------------------------
    // // ------------- VariableInitExpression production --------------------
    // VariableInitExpression ::= localVariableName ASSIGN variableInitializer
    // ------------------------------------------------------------------------
    public static boolean VariableInitExpression(PsiBuilder builder, int level) {
        // Single assignment: local name, ASSIGN, initializer. Without ASSIGN the section is
        // undone, so an input that starts with a name but is not an assignment is left for the
        // next alternative of root.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "VariableInitExpression")) return false;
        if (!ThymeleafParserUtil.nextTokenIs(builder, "<variable init expression>", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder, level, 0, "<variable init expression>");
        result_ = localVariableName(builder, level + 1);
        result_ = result_ && ThymeleafParserUtil.consumeToken(builder, ASSIGN);
        result_ = result_ && variableInitializer(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, level, marker_, VARIABLE_INIT_EXPRESSION, result_, false, null);
        return result_;
    }

    // //---------------------------------------------------------------------
    // // URL EXPRESSION
    // //---------------------------------------------------------------------
    // // ------------- UrlExpression production -----------------------------
    // UrlExpression ::= URL_EXPR_START "|"? UrlExpressionPath "|"? EXPR_END
    // ------------------------------------------------------------------------
    public static boolean UrlExpression(PsiBuilder builder, int level) {
        // URL expression pinned on URL_EXPR_START: each later part is wrapped in report_error_ and
        // combined with pinned_, so a bad path or missing EXPR_END is reported inside the URL node
        // and the method still returns true.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpression")) return false;
        if (!ThymeleafParserUtil.nextTokenIs(builder, URL_EXPR_START)) return false;
        boolean result_;
        boolean pinned_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder, level, 0, null);
        result_ = ThymeleafParserUtil.consumeToken(builder, URL_EXPR_START);
        pinned_ = result_; // pin = 1
        result_ = result_ && ThymeleafParserUtil.report_error_(builder, UrlExpression_1(builder, level + 1));
        result_ = pinned_ && ThymeleafParserUtil.report_error_(builder, UrlExpressionPath(builder, level + 1)) && result_;
        result_ = pinned_ && ThymeleafParserUtil.report_error_(builder, UrlExpression_3(builder, level + 1)) && result_;
        result_ = pinned_ && ThymeleafParserUtil.consumeToken(builder, EXPR_END) && result_;
        ThymeleafParserUtil.exit_section_(builder, level, marker_, URL_EXPRESSION, result_, pinned_, null);
        return result_ || pinned_;
    }

    // "|"?
    private static boolean UrlExpression_1(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpression_1")) return false;
        ThymeleafParserUtil.consumeToken(builder, "|");
        return true;
    }

    // "|"?
    private static boolean UrlExpression_3(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpression_3")) return false;
        ThymeleafParserUtil.consumeToken(builder, "|");
        return true;
    }

    // // ------------- UrlExpressionPath production -------------------------
    // UrlExpressionPath ::= UrlExpressionPathIdentifier UrlParameters?
    public static boolean UrlExpressionPath(PsiBuilder builder, int level) {
        // Path followed by optional parameters; the parameter wrapper always returns true, so the
        // path alone decides success.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpressionPath")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder, level, 0, "<url expression path>");
        result_ = UrlExpressionPathIdentifier(builder, level + 1);
        result_ = result_ && UrlExpressionPath_1(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, level, marker_, URL_EXPRESSION_PATH, result_, false, null);
        return result_;
    }

    // UrlParameters?
    private static boolean UrlExpressionPath_1(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpressionPath_1")) return false;
        UrlParameters(builder, level + 1);
        return true;
    }

    // // ------------- UrlExpressionPathIdentifier production ---------------
    // UrlExpressionPathIdentifier ::= UrlHttpPrefixIdentifier? (DIVISION)? UrlPathSimpleExpression (DIVISION UrlNameIdentifier)*
    public static boolean UrlExpressionPathIdentifier(PsiBuilder builder, int level) {
        // Path: optional scheme prefix, optional leading DIVISION, a first segment, then DIVISION
        // segment pairs. For a token sequence DIVISION IDENTIFIER DIVISION IDENTIFIER the leading
        // DIVISION is consumed, the first IDENTIFIER becomes the first segment, and the loop takes
        // the second pair.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpressionPathIdentifier")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder, level, 0, "<url expression path identifier>");
        result_ = UrlExpressionPathIdentifier_0(builder, level + 1);
        result_ = result_ && UrlExpressionPathIdentifier_1(builder, level + 1);
        result_ = result_ && UrlPathSimpleExpression(builder, level + 1);
        result_ = result_ && UrlExpressionPathIdentifier_3(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, level, marker_, URL_EXPRESSION_PATH_IDENTIFIER, result_, false, null);
        return result_;
    }

    // UrlHttpPrefixIdentifier?
    private static boolean UrlExpressionPathIdentifier_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpressionPathIdentifier_0")) return false;
        UrlHttpPrefixIdentifier(builder, level + 1);
        return true;
    }

    // (DIVISION)?
    private static boolean UrlExpressionPathIdentifier_1(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpressionPathIdentifier_1")) return false;
        ThymeleafParserUtil.consumeToken(builder, DIVISION);
        return true;
    }

    // (DIVISION UrlNameIdentifier)*
    private static boolean UrlExpressionPathIdentifier_3(PsiBuilder builder, int level) {
        // Segment loop; since UrlNameIdentifier can match nothing, a DIVISION with no segment
        // after it still counts as a pair and advances the position, so a trailing DIVISION is
        // consumed here.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpressionPathIdentifier_3")) return false;
        int diag_ = ThymeleafParserUtil.current_position_(builder);
        while (true) {
            if (!UrlExpressionPathIdentifier_3_0(builder, level + 1)) break;
            if (!ThymeleafParserUtil.empty_element_parsed_guard_(builder, "UrlExpressionPathIdentifier_3", diag_)) break;
            diag_ = ThymeleafParserUtil.current_position_(builder);
        }
        return true;
    }

    // DIVISION UrlNameIdentifier
    private static boolean UrlExpressionPathIdentifier_3_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpressionPathIdentifier_3_0")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, DIVISION);
        result_ = result_ && UrlNameIdentifier(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // ------------- UrlHttpPrefixIdentifier production -------------------
    // UrlHttpPrefixIdentifier ::= ('https' | 'http' | 'ftp') "://"
    static boolean UrlHttpPrefixIdentifier(PsiBuilder builder, int level) {
        // Scheme prefix matched by token text followed by "://"; if the separator is missing the
        // prefix is undone and the path is read without it.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlHttpPrefixIdentifier")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = UrlHttpPrefixIdentifier_0(builder, level + 1);
        result_ = result_ && ThymeleafParserUtil.consumeToken(builder, "://");
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // 'https' | 'http' | 'ftp'
    private static boolean UrlHttpPrefixIdentifier_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlHttpPrefixIdentifier_0")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, "https");
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, "http");
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, "ftp");
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // ------------- UrlNameIdentifier production -------------------------
    // UrlNameIdentifier ::= OgnlExpression | UrlTemplateVariable | STRING_LITERAL | ESCAPED_STRING_LITERAL | (
    //     UrlPathParenthesizedExpression | IDENTIFIER | STRING_IDENTIFIER | INTEGER_LITERAL |
    //     FLOATING_POINT_LITERAL | DOT | MINUS | ASSIGN
    // )*
    public static boolean UrlNameIdentifier(PsiBuilder builder, int level) {
        // One path segment: a whole OGNL expression, a template variable or a string literal,
        // otherwise a run of plain tokens. The last alternative is a star loop, so this rule also
        // succeeds on zero tokens and then yields an empty URL_NAME_IDENTIFIER node.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlNameIdentifier")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder, level, 0, "<url name identifier>");
        result_ = OgnlExpression(builder, level + 1);
        if (!result_) result_ = UrlTemplateVariable(builder, level + 1);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, STRING_LITERAL);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, ESCAPED_STRING_LITERAL);
        if (!result_) result_ = UrlNameIdentifier_4(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, level, marker_, URL_NAME_IDENTIFIER, result_, false, null);
        return result_;
    }

    // (
    //     UrlPathParenthesizedExpression | IDENTIFIER | STRING_IDENTIFIER | INTEGER_LITERAL |
    //     FLOATING_POINT_LITERAL | DOT | MINUS | ASSIGN
    // )*
    private static boolean UrlNameIdentifier_4(PsiBuilder builder, int level) {
        // Collects adjacent plain tokens into one segment; for IDENTIFIER MINUS IDENTIFIER DOT
        // IDENTIFIER all five tokens stay in one segment, and the loop stops at DIVISION, COMMA or
        // any OGNL start.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlNameIdentifier_4")) return false;
        int diag_ = ThymeleafParserUtil.current_position_(builder);
        while (true) {
            if (!UrlNameIdentifier_4_0(builder, level + 1)) break;
            if (!ThymeleafParserUtil.empty_element_parsed_guard_(builder, "UrlNameIdentifier_4", diag_)) break;
            diag_ = ThymeleafParserUtil.current_position_(builder);
        }
        return true;
    }

    //     UrlPathParenthesizedExpression | IDENTIFIER | STRING_IDENTIFIER | INTEGER_LITERAL |
    //     FLOATING_POINT_LITERAL | DOT | MINUS | ASSIGN
    private static boolean UrlNameIdentifier_4_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlNameIdentifier_4_0")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = UrlPathParenthesizedExpression(builder, level + 1);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, IDENTIFIER);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, STRING_IDENTIFIER);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, INTEGER_LITERAL);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, FLOATING_POINT_LITERAL);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, DOT);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, MINUS);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, ASSIGN);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // ------------- UrlNameIdentifierExpression production ---------------
    // // For internal use only
    // UrlNameIdentifierExpression ::= UrlNameIdentifier (PLUS UrlNameIdentifier)*
    static boolean UrlNameIdentifierExpression(PsiBuilder builder, int level) {
        // Segments joined by PLUS; since each segment may be empty, a PLUS followed by an
        // unsupported token still succeeds.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlNameIdentifierExpression")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = UrlNameIdentifier(builder, level + 1);
        result_ = result_ && UrlNameIdentifierExpression_1(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // (PLUS UrlNameIdentifier)*
    private static boolean UrlNameIdentifierExpression_1(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlNameIdentifierExpression_1")) return false;
        int diag_ = ThymeleafParserUtil.current_position_(builder);
        while (true) {
            if (!UrlNameIdentifierExpression_1_0(builder, level + 1)) break;
            if (!ThymeleafParserUtil.empty_element_parsed_guard_(builder, "UrlNameIdentifierExpression_1", diag_)) break;
            diag_ = ThymeleafParserUtil.current_position_(builder);
        }
        return true;
    }

    // PLUS UrlNameIdentifier
    private static boolean UrlNameIdentifierExpression_1_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlNameIdentifierExpression_1_0")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, PLUS);
        result_ = result_ && UrlNameIdentifier(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // ------------- UrlParameters production -----------------------------
    // // For internal use only
    // UrlParameter ::= UrlParameterName ASSIGN UrlParameterValue
    static boolean UrlParameter(PsiBuilder builder, int level) {
        // Parameter: name, ASSIGN, value. The name check up front rejects non-name tokens before a
        // section is opened.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameter")) return false;
        if (!ThymeleafParserUtil.nextTokenIs(builder, "", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = UrlParameterName(builder, level + 1);
        result_ = result_ && ThymeleafParserUtil.consumeToken(builder, ASSIGN);
        result_ = result_ && UrlParameterValue(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // For internal use only
    // UrlParameterList ::= UrlParameter (COMMA UrlParameter)*
    static boolean UrlParameterList(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameterList")) return false;
        if (!ThymeleafParserUtil.nextTokenIs(builder, "", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = UrlParameter(builder, level + 1);
        result_ = result_ && UrlParameterList_1(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // (COMMA UrlParameter)*
    private static boolean UrlParameterList_1(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameterList_1")) return false;
        int diag_ = ThymeleafParserUtil.current_position_(builder);
        while (true) {
            if (!UrlParameterList_1_0(builder, level + 1)) break;
            if (!ThymeleafParserUtil.empty_element_parsed_guard_(builder, "UrlParameterList_1", diag_)) break;
            diag_ = ThymeleafParserUtil.current_position_(builder);
        }
        return true;
    }

    // COMMA UrlParameter
    private static boolean UrlParameterList_1_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameterList_1_0")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, COMMA);
        result_ = result_ && UrlParameter(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // For internal use only
    // UrlParameterName ::= IDENTIFIER | STRING_IDENTIFIER
    static boolean UrlParameterName(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameterName")) return false;
        if (!ThymeleafParserUtil.nextTokenIs(builder, "", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, IDENTIFIER);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, STRING_IDENTIFIER);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // For internal use only
    // UrlParameterValue ::= ElExpression
    static boolean UrlParameterValue(PsiBuilder builder, int level) {
        // Value delegates to a full EL expression at priority -1 without its own guard or section;
        // the called rule applies the depth check itself.
        return ElExpression(builder, level + 1, -1);
    }

    // UrlParameters ::= LPARENTH+ UrlParameterList+ RPARENTH
    public static boolean UrlParameters(PsiBuilder builder, int level) {
        // Parameter block: one or more LPARENTH tokens, one or more parameter lists, then a single
        // RPARENTH. It needs LPARENTH next and makes a URL_PARAMETERS node only when all three
        // parts match.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameters")) return false;
        if (!ThymeleafParserUtil.nextTokenIs(builder, LPARENTH)) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = UrlParameters_0(builder, level + 1);
        result_ = result_ && UrlParameters_1(builder, level + 1);
        result_ = result_ && ThymeleafParserUtil.consumeToken(builder, RPARENTH);
        ThymeleafParserUtil.exit_section_(builder, marker_, URL_PARAMETERS, result_);
        return result_;
    }

    // LPARENTH+
    private static boolean UrlParameters_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameters_0")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, LPARENTH);
        int diag_ = ThymeleafParserUtil.current_position_(builder);
        while (result_) {
            if (!ThymeleafParserUtil.consumeToken(builder, LPARENTH)) break;
            if (!ThymeleafParserUtil.empty_element_parsed_guard_(builder, "UrlParameters_0", diag_)) break;
            diag_ = ThymeleafParserUtil.current_position_(builder);
        }
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // UrlParameterList+
    private static boolean UrlParameters_1(PsiBuilder builder, int level) {
        // Lists may follow each other directly, since the repetition asks for no COMMA between
        // them; a COMMA inside one list is handled by UrlParameterList itself.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameters_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = UrlParameterList(builder, level + 1);
        int diag_ = ThymeleafParserUtil.current_position_(builder);
        while (result_) {
            if (!UrlParameterList(builder, level + 1)) break;
            if (!ThymeleafParserUtil.empty_element_parsed_guard_(builder, "UrlParameters_1", diag_)) break;
            diag_ = ThymeleafParserUtil.current_position_(builder);
        }
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // ------------- UrlPathParenthesizedExpression production ------------
    // UrlPathParenthesizedExpression ::= LPARENTH UrlNameIdentifier RPARENTH
    public static boolean UrlPathParenthesizedExpression(PsiBuilder builder, int level) {
        // A parenthesised segment inside a path, such as LPARENTH name RPARENTH; if the closing
        // RPARENTH is missing the section is undone, which lets UrlParameters read the same
        // LPARENTH as a parameter block.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlPathParenthesizedExpression")) return false;
        if (!ThymeleafParserUtil.nextTokenIs(builder, LPARENTH)) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, LPARENTH);
        result_ = result_ && UrlNameIdentifier(builder, level + 1);
        result_ = result_ && ThymeleafParserUtil.consumeToken(builder, RPARENTH);
        ThymeleafParserUtil.exit_section_(builder, marker_, URL_PATH_PARENTHESIZED_EXPRESSION, result_);
        return result_;
    }

    // // ------------- UrlPathSimpleExpression production -------------------
    // // For internal use only
    // UrlPathSimpleExpression ::= LPARENTH UrlNameIdentifierExpression RPARENTH | UrlNameIdentifierExpression
    static boolean UrlPathSimpleExpression(PsiBuilder builder, int level) {
        // First segment: the parenthesised form is tried before the bare one because a bare
        // segment could otherwise start reading the LPARENTH as a nested path expression.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlPathSimpleExpression")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = UrlPathSimpleExpression_0(builder, level + 1);
        if (!result_) result_ = UrlNameIdentifierExpression(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // LPARENTH UrlNameIdentifierExpression RPARENTH
    private static boolean UrlPathSimpleExpression_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlPathSimpleExpression_0")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, LPARENTH);
        result_ = result_ && UrlNameIdentifierExpression(builder, level + 1);
        result_ = result_ && ThymeleafParserUtil.consumeToken(builder, RPARENTH);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // ------------- UrlTemplateVariable production -----------------------
    // UrlTemplateVariable ::= LBRACE (IDENTIFIER|STRING_IDENTIFIER) EXPR_END
    public static boolean UrlTemplateVariable(PsiBuilder builder, int level) {
        // Template variable between LBRACE and EXPR_END, holding one name token.
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlTemplateVariable")) return false;
        if (!ThymeleafParserUtil.nextTokenIs(builder, LBRACE)) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, LBRACE);
        result_ = result_ && UrlTemplateVariable_1(builder, level + 1);
        result_ = result_ && ThymeleafParserUtil.consumeToken(builder, EXPR_END);
        ThymeleafParserUtil.exit_section_(builder, marker_, URL_TEMPLATE_VARIABLE, result_);
        return result_;
    }

    // IDENTIFIER | STRING_IDENTIFIER
    private static boolean UrlTemplateVariable_1(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlTemplateVariable_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, IDENTIFIER);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, STRING_IDENTIFIER);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

  /**
   * <pre>
   *   &lt;root&gt; ::=  &lt;local-variables-init-expr&gt;
   *               | is_each_expression &lt;iterate-expression&gt;
   *               | is_url_expression &lt;url-expression&gt;
   *               | is_templates_expression &lt;template-root-expression&gt;
   *               | is_spring_security_expression &lt;spring-security-root&gt;
   *               | &lt;root-expression&gt;
   * </pre>
   */
  static boolean root(PsiBuilder b, int l) {
    // Root choice in a fixed order. LocalVariablesInitExpression is tried first because it needs
    // no dialect check and fails quickly without a leading name and ASSIGN; the dialect-gated
    // forms come next, and RootExpression is the fallback for everything else.
    if (!recursion_guard_(b, l, "root")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = LocalVariablesInitExpression(b, l + 1);
    if (!r) r = root_1(b, l + 1);
    if (!r) r = root_2(b, l + 1);
    if (!r) r = root_3(b, l + 1);
    if (!r) r = root_4(b, l + 1);
    if (!r) r = RootExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Each dialect-gated branch runs its check first and parses only if the check passes; a failed
  // check leaves the position unchanged and the next branch is tried.
  private static boolean root_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_each_expression(b, l + 1);
    r = r && iterateExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean root_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_url_expression(b, l + 1);
    r = r && UrlExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean root_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_templates_expression(b, l + 1);
    r = r && TemplateRootExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean root_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_spring_security_expression(b, l + 1);
    r = r && SpringSecurityRoot(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * &lt;local-variable-name&gt; ::= IDENTIFIER | STRING_IDENTIFIER
   */
  public static boolean localVariableName(PsiBuilder b, int l) {
    // Local variable name node from IDENTIFIER or STRING_IDENTIFIER; other rules wrap it to give
    // the same token a more specific role.
    if (!recursion_guard_(b, l, "localVariableName")) return false;
    if (!nextTokenIs(b, "<local variable name>", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<local variable name>");
    r = consumeToken(b, IDENTIFIER);
    if (!r) r = consumeToken(b, STRING_IDENTIFIER);
    exit_section_(b, l, m, LOCAL_VARIABLE_NAME, r, false, null);
    return r;
  }

  /**
   * &lt;status-variable&gt; ::= &lt;local-variable-name&gt;
   */
  public static boolean statusVariable(PsiBuilder b, int l) {
    // Wraps a local variable name in a STATUS_VARIABLE node; the up-front name check keeps the
    // extra wrapper from being opened on other tokens.
    if (!recursion_guard_(b, l, "statusVariable")) return false;
    if (!nextTokenIs(b, "<status variable>", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<status variable>");
    r = localVariableName(b, l + 1);
    exit_section_(b, l, m, STATUS_VARIABLE, r, false, null);
    return r;
  }

  /**
   * &lt;iterable-variable&gt; ::= &lt;local-variable-name&gt;
   */
  public static boolean iterableVariable(PsiBuilder b, int l) {
    // Wraps a local variable name in an ITERABLE_VARIABLE node, the first variable of an iteration
    // header.
    if (!recursion_guard_(b, l, "iterableVariable")) return false;
    if (!nextTokenIs(b, "<iterable variable>", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<iterable variable>");
    r = localVariableName(b, l + 1);
    exit_section_(b, l, m, ITERABLE_VARIABLE, r, false, null);
    return r;
  }

  /**
   * &lt;iterate-variables&gt; ::=  &lt;iterable-variable&gt;
   *                        (COMMA &lt;status-variable&gt;)?
   */
  public static boolean iterateVariables(PsiBuilder b, int l) {
    // Iteration variables: the iterated element's name, then an optional COMMA and status
    // variable. When the COMMA is not followed by a name, that optional part is undone and only
    // the first variable remains.
    if (!recursion_guard_(b, l, "iterateVariables")) return false;
    if (!nextTokenIs(b, "<iterate variables>", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<iterate variables>");
    r = iterableVariable(b, l + 1);
    r = r && iterateVariables_1(b, l + 1);
    exit_section_(b, l, m, ITERATE_VARIABLES, r, false, null);
    return r;
  }

  // (COMMA &lt;status-variable&gt;)?
  private static boolean iterateVariables_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "iterateVariables_1")) return false;
    iterateVariables_1_0(b, l + 1);
    return true;
  }

  // COMMA &lt;status-variable&gt;
  private static boolean iterateVariables_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "iterateVariables_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && statusVariable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * &lt;iterate-expression&gt; ::=  &lt;iterate-variables&gt; SEMICOLON &lt;iterated-expression&gt;
   */
  public static boolean iterateExpression(PsiBuilder b, int l) {
    // Iteration header: variables, SEMICOLON, then the iterated source; the SEMICOLON token is
    // required and without it the whole iteration node is undone.
    if (!recursion_guard_(b, l, "iterateExpression")) return false;
    if (!nextTokenIs(b, "<iterate expression>", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<iterate expression>");
    r = iterateVariables(b, l + 1);
    r = r && consumeToken(b, SEMICOLON);
    r = r && iteratedExpression(b, l + 1);
    exit_section_(b, l, m, ITERATE_EXPRESSION, r, false, null);
    return r;
  }

  /**
   * &lt;iterated-expression&gt; ::=  &lt;ognl-expression&gt;
   *                             | &lt;selections-expression&gt;
   */
  public static boolean iteratedExpression(PsiBuilder b, int l) {
    // Source of an iteration, limited to an OGNL or selection expression; the early token check
    // rejects other starts, and the collapse marker type lets the builder fold this node into its
    // only child.
    if (!recursion_guard_(b, l, "iteratedExpression")) return false;
    if (!nextTokenIs(b, "<iterated expression>", OGNL_EXPR_START, SELECTIONS_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<iterated expression>");
    r = OgnlExpression(b, l + 1);
    if (!r) r = SelectionsExpression(b, l + 1);
    exit_section_(b, l, m, ITERATED_EXPRESSION, r, false, null);
    return r;
  }

  /**
   * &lt;variable-initializer&gt; ::= EL-expression
   *                          | &lt;url-expression&gt;
   */
  public static boolean variableInitializer(PsiBuilder b, int l) {
    // Initializer: an EL expression is tried first, and a URL expression is attempted only when no
    // EL primary matched.
    if (!recursion_guard_(b, l, "variableInitializer")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<variable initializer>");
    r = ElExpression(b, l + 1, -1);
    if (!r) r = UrlExpression(b, l + 1);
    exit_section_(b, l, m, VARIABLE_INITIALIZER, r, false, null);
    return r;
  }

  // Primary expression followed by binary, call, select and slice operators of priority above g
  public static boolean ElExpression(PsiBuilder b, int l, int g) {
    // Parses one primary and then the operator tail at minimum priority g. A matched primary pins
    // the section, so even when the tail reports an error the caller gets true and the primary is
    // kept.
    if (!recursion_guard_(b, l, "ElExpression")) return false;
    // Registers the generic expected-expression entry used in error messages when no primary
    // matches.
    addVariant(b, "<expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    // Primaries share leading tokens, so order matters: ConditionalExpression starts like
    // OgnlExpression and SelectionsExpression and must come first, and when its QUEST is missing
    // its section is undone and OgnlExpression reads the same tokens again.
    r = ConditionalExpression(b, l + 1);
    if (!r) r = OgnlExpression(b, l + 1);
    if (!r) r = TemplateFragmentRootExpression(b, l + 1);
    if (!r) r = MessagesExpression(b, l + 1);
    if (!r) r = SelectionsExpression(b, l + 1);
    if (!r) r = OgnlPreprocessingExpression(b, l + 1);
    if (!r) r = MessagePreprocessingExpression(b, l + 1);
    if (!r) r = SelectionsPreprocessingExpression(b, l + 1);
    if (!r) r = SpringElTypesExpression(b, l + 1);
    if (!r) r = ParenthesizedExpression(b, l + 1);
    if (!r) r = ELUnaryExpression(b, l + 1);
    if (!r) r = ElStaticMemberSelectExpression(b, l + 1);
    if (!r) r = ELMultiSelectExpression(b, l + 1);
    if (!r) r = ELVariable(b, l + 1);
    if (!r) r = ELReferencedVariable(b, l + 1);
    if (!r) r = LiteralExpression(b, l + 1);
    // Pinned as soon as any primary matched, so an error in the tail never removes the primary.
    p = r;
    r = r && ElExpression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Left-associative tail of ElExpression
  public static boolean ElExpression_0(PsiBuilder b, int l, int g) {
    // Precedence loop. Each pass opens a left-binding section, tries the operators whose level is
    // above g, parses the right side at that operator's level, and wraps the left side. For tokens
    // a PLUS b MULTIPLY c at g = -1, AddOp matches, the right side is parsed at 11 where MulOp
    // still applies and gives b MULTIPLY c, and the result is the addition of a and that product.
    if (!recursion_guard_(b, l, "ElExpression_0")) return false;
    boolean r = true;
    while (true) {
      // A left section wraps the node finished just before it, so each pass turns what was parsed
      // so far into the left child of the new node.
      Marker m = enter_section_(b, l, _LEFT_, null);
      // Right side at the operator's own level keeps equal levels out of the recursive call. For a
      // MINUS b MINUS c, the inner call at 11 stops before the second MINUS, the first pass builds
      // the node for a MINUS b, and the next pass wraps that node with c, giving left association.
      if (g < 10 && ConditionOp(b, l + 1)) {
        r = report_error_(b, ElExpression(b, l, 10));
        r = ELBinaryConditionExpression_1(b, l + 1) && r;
        exit_section_(b, l, m, EL_BINARY_CONDITION_EXPRESSION, r, true, null);
      }
      else if (g < 11 && AddOp(b, l + 1)) {
        r = report_error_(b, ElExpression(b, l, 11));
        r = ELBinaryAdditionExpression_1(b, l + 1) && r;
        exit_section_(b, l, m, EL_BINARY_ADDITION_EXPRESSION, r, true, null);
      }
      else if (g < 12 && MulOp(b, l + 1)) {
        r = report_error_(b, ElExpression(b, l, 12));
        r = ELBinaryMultiplyExpression_1(b, l + 1) && r;
        exit_section_(b, l, m, EL_BINARY_MULTIPLY_EXPRESSION, r, true, null);
      }
      else if (g < 15 && ParameterList(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, EL_METHOD_CALL_EXPRESSION, r, true, null);
      }
      else if (g < 16 && ELSelectExpression_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, EL_SELECT_EXPRESSION, r, true, null);
      }
      else if (g < 18 && ELSliceExpression_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, EL_SLICE_EXPRESSION, r, true, null);
      }
      else {
        // No operator matched: the empty section is closed without a node and the loop ends,
        // returning the result of the last pass, or true if no pass ran.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // (OgnlExpression | SelectionsExpression) QUEST ElExpression ConditionalExpression_3
  public static boolean ConditionalExpression(PsiBuilder b, int l) {
    // Conditional: an OGNL or selection condition, QUEST, then-branch, and an optional SEMICOLON
    // else-branch. The fast token check rejects anything that cannot start either expression
    // before a section is opened.
    if (!recursion_guard_(b, l, "ConditionalExpression")) return false;
    if (!nextTokenIsFast(b, OGNL_EXPR_START, SELECTIONS_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<conditional expression>");
    r = ConditionalExpression_0(b, l + 1);
    r = r && consumeToken(b, QUEST);
    r = r && ElExpression(b, l + 1, -1);
    r = r && ConditionalExpression_3(b, l + 1);
    exit_section_(b, l, m, CONDITIONAL_EXPRESSION, r, false, null);
    return r;
  }

  // OgnlExpression | SelectionsExpression
  private static boolean ConditionalExpression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ConditionalExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OgnlExpression(b, l + 1);
    if (!r) r = SelectionsExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OR | OR_OR
  static boolean orOp(PsiBuilder b, int l) {
    // Or operators, checked up front against both token types so a miss opens no section.
    if (!recursion_guard_(b, l, "orOp")) return false;
    if (!nextTokenIs(b, "", OR, OR_OR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OR);
    if (!r) r = consumeToken(b, OR_OR);
    exit_section_(b, m, null, r);
    return r;
  }

  // EQUAL | NOT_EQUAL | EQ | NE
  static boolean equalityOp(PsiBuilder b, int l) {
    // Equality operators in symbolic and keyword forms; the first consumed token wins.
    if (!recursion_guard_(b, l, "equalityOp")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EQUAL);
    if (!r) r = consumeToken(b, NOT_EQUAL);
    if (!r) r = consumeToken(b, EQ);
    if (!r) r = consumeToken(b, NE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GREATER | GT | LESS | LT | GREATER_OR_EQUAL | GE | LESS_OR_EQUAL | LE
  static boolean relationalOp(PsiBuilder b, int l) {
    // Relational operators in symbolic and keyword forms; each token type is a separate
    // alternative, so ordering only matters for speed.
    if (!recursion_guard_(b, l, "relationalOp")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GREATER);
    if (!r) r = consumeToken(b, GT);
    if (!r) r = consumeToken(b, LESS);
    if (!r) r = consumeToken(b, LT);
    if (!r) r = consumeToken(b, GREATER_OR_EQUAL);
    if (!r) r = consumeToken(b, GE);
    if (!r) r = consumeToken(b, LESS_OR_EQUAL);
    if (!r) r = consumeToken(b, LE);
    exit_section_(b, m, null, r);
    return r;
  }

  // AND | AND_AND
  static boolean andOp(PsiBuilder b, int l) {
    // And operators; the quick check covers both tokens before AND and AND_AND are tried in turn.
    if (!recursion_guard_(b, l, "andOp")) return false;
    if (!nextTokenIs(b, "", AND_AND, AND)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, AND);
    if (!r) r = consumeToken(b, AND_AND);
    exit_section_(b, m, null, r);
    return r;
  }

  // Dialect check for iteration input; the _AND_ section makes it a lookahead that consumes
  // nothing, and the early check keeps it from running unless the next token is a name.
  static boolean is_each_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_each_expression")) return false;
    if (!nextTokenIs(b, "", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    r = isDialectExpression(b, l + 1, "each");
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // Dialect check for security expressions, run as a non-consuming lookahead with no token
  // pre-check, so it is evaluated for any next token that reaches this branch.
  static boolean is_spring_security_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_spring_security_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    r = isDialectExpression(b, l + 1, "spring_security");
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // Dialect check for template expressions, also a non-consuming lookahead without a token
  // pre-check.
  static boolean is_templates_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_templates_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    r = isDialectExpression(b, l + 1, "templates");
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // Dialect check for URL expressions; it runs only when the next token is URL_EXPR_START and
  // consumes nothing itself.
  static boolean is_url_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_url_expression")) return false;
    if (!nextTokenIs(b, URL_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    r = isDialectExpression(b, l + 1, "url");
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // UnaryOp | MulOp | AddOp | AddSimpleOp | orOp | andOp
  static boolean operations(PsiBuilder b, int l) {
    // Operator token in free text: any unary, multiplicative, additive, or and logical operator
    // consumed on its own without a node, tried in the listed order.
    if (!recursion_guard_(b, l, "operations")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = UnaryOp(b, l + 1);
    if (!r) r = MulOp(b, l + 1);
    if (!r) r = AddOp(b, l + 1);
    if (!r) r = AddSimpleOp(b, l + 1);
    if (!r) r = orOp(b, l + 1);
    if (!r) r = andOp(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SEMICOLON ElExpression)?
  private static boolean ConditionalExpression_3(PsiBuilder b, int l) {
    // Optional else part of ConditionalExpression; the result is ignored so a conditional without
    // SEMICOLON still matches.
    if (!recursion_guard_(b, l, "ConditionalExpression_3")) return false;
    ConditionalExpression_3_0(b, l + 1);
    return true;
  }

  // SEMICOLON ElExpression
  private static boolean ConditionalExpression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ConditionalExpression_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, SEMICOLON);
    r = r && ElExpression(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OGNL_EXPR_START SimpleOgnlExpression EXPR_END | OgnlDoubleBracketExpression
  public static boolean OgnlExpression(PsiBuilder b, int l) {
    // OGNL expression node: the single-brace form is tried first and the double-brace form only
    // after it fails; both begin with OGNL_EXPR_START, which the fast check requires.
    if (!recursion_guard_(b, l, "OgnlExpression")) return false;
    if (!nextTokenIsFast(b, ThymesElementTypes.OGNL_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OgnlExpression_0(b, l + 1);
    if (!r) r = OgnlDoubleBracketExpression(b, l + 1);
    exit_section_(b, m, OGNL_EXPRESSION, r);
    return r;
  }

  // OGNL_EXPR_START SimpleOgnlExpression EXPR_END
  private static boolean OgnlExpression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OgnlExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ThymesElementTypes.OGNL_EXPR_START);
    r = r && SimpleOgnlExpression(b, l + 1);
    r = r && consumeToken(b, ThymesElementTypes.EXPR_END);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FRAGMENT_EXPR_START TemplateExpression EXPR_END
  public static boolean TemplateFragmentRootExpression(PsiBuilder b, int l) {
    // Fragment expression pinned on FRAGMENT_EXPR_START; a broken body or a missing EXPR_END is
    // reported inside the node and the rule still returns true.
    if (!recursion_guard_(b, l, "TemplateFragmentRootExpression")) return false;
    if (!nextTokenIsFast(b, FRAGMENT_EXPR_START)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, FRAGMENT_EXPR_START);
    p = r; // pin = 1
    r = r && report_error_(b, TemplateExpression(b, l + 1));
    r = p && consumeToken(b, EXPR_END) && r;
    exit_section_(b, l, m, TEMPLATE_FRAGMENT_ROOT_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MESSAGE_EXPR_START SimpleMessageExpression EXPR_END
  public static boolean MessagesExpression(PsiBuilder b, int l) {
    // Message expression pinned on MESSAGE_EXPR_START, with the body and closing EXPR_END handled
    // the same way as in the fragment rule.
    if (!recursion_guard_(b, l, "MessagesExpression")) return false;
    if (!nextTokenIsFast(b, MESSAGE_EXPR_START)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, MESSAGE_EXPR_START);
    p = r; // pin = 1
    r = r && report_error_(b, SimpleMessageExpression(b, l + 1));
    r = p && consumeToken(b, EXPR_END) && r;
    exit_section_(b, l, m, MESSAGES_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SELECTIONS_EXPR_START ElExpression EXPR_END | SelectionsDoubleBracketExpression
  public static boolean SelectionsExpression(PsiBuilder b, int l) {
    // Selection expression node: the single-brace form first, then the double-brace form; both
    // need SELECTIONS_EXPR_START as the next token.
    if (!recursion_guard_(b, l, "SelectionsExpression")) return false;
    if (!nextTokenIsFast(b, ThymesElementTypes.SELECTIONS_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SelectionsExpression_0(b, l + 1);
    if (!r) r = SelectionsDoubleBracketExpression(b, l + 1);
    exit_section_(b, m, SELECTIONS_EXPRESSION, r);
    return r;
  }

  // SELECTIONS_EXPR_START ElExpression EXPR_END
  private static boolean SelectionsExpression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SelectionsExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SelectionsExpression_0_0(b, l + 1);
    r = r && ElExpression(b, l + 1, -1);
    r = r && consumeToken(b, ThymesElementTypes.EXPR_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // SELECTIONS_EXPR_START
  private static boolean SelectionsExpression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SelectionsExpression_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ThymesElementTypes.SELECTIONS_EXPR_START);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OGNL_PREPROCESSING_START SimpleOgnlExpression PREPROCESSING_END
  public static boolean OgnlPreprocessingExpression(PsiBuilder b, int l) {
    // Preprocessing form of an OGNL expression, pinned on its opening token and closed by
    // PREPROCESSING_END instead of EXPR_END; the message and selection preprocessing rules below
    // follow the same shape.
    if (!recursion_guard_(b, l, "OgnlPreprocessingExpression")) return false;
    if (!nextTokenIsFast(b, OGNL_PREPROCESSING_START)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, OGNL_PREPROCESSING_START);
    p = r; // pin = 1
    r = r && report_error_(b, SimpleOgnlExpression(b, l + 1));
    r = p && consumeToken(b, PREPROCESSING_END) && r;
    exit_section_(b, l, m, OGNL_PREPROCESSING_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MESSAGE_PREPROCESSING_START SimpleMessageExpression PREPROCESSING_END
  public static boolean MessagePreprocessingExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MessagePreprocessingExpression")) return false;
    if (!nextTokenIsFast(b, MESSAGE_PREPROCESSING_START)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, MESSAGE_PREPROCESSING_START);
    p = r; // pin = 1
    r = r && report_error_(b, SimpleMessageExpression(b, l + 1));
    r = p && consumeToken(b, PREPROCESSING_END) && r;
    exit_section_(b, l, m, MESSAGE_PREPROCESSING_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SELECTIONS_PREPROCESSING_START ElExpression PREPROCESSING_END
  public static boolean SelectionsPreprocessingExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SelectionsPreprocessingExpression")) return false;
    if (!nextTokenIsFast(b, SELECTIONS_PREPROCESSING_START)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, SELECTIONS_PREPROCESSING_START);
    p = r; // pin = 1
    r = r && report_error_(b, ElExpression(b, l + 1, -1));
    r = p && consumeToken(b, PREPROCESSING_END) && r;
    exit_section_(b, l, m, SELECTIONS_PREPROCESSING_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'T(' ElExpression ')'
  public static boolean SpringElTypesExpression(PsiBuilder b, int l) {
    // Type reference: "T" text followed by LPARENTH pins the rule, then a type expression at
    // priority 15 so only select and slice suffixes are taken, then RPARENTH. A missing RPARENTH
    // is reported but the node is kept.
    if (!recursion_guard_(b, l, "SpringElTypesExpression")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = SpringElTypesExpression_0(b, l + 1);
    p = r; // pin = 1
    r = r && ElExpression(b, l, 15);
    r = p && report_error_(b, consumeToken(b, RPARENTH)) && r;
    exit_section_(b, l, m, SPRING_EL_TYPES_EXPRESSION, r, p, null);
    return r || p;
  }

  // 'T('
  private static boolean SpringElTypesExpression_0(PsiBuilder b, int l) {
    // Only a "T" token immediately followed by LPARENTH opens the type form; a lone "T" is undone
    // and left to other rules.
    if (!recursion_guard_(b, l, "SpringElTypesExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, "T");
    r = r && consumeToken(b, LPARENTH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' SimpleOgnlExpression ')'
  public static boolean ParenthesizedExpression(PsiBuilder b, int l) {
    // Parenthesised OGNL body, not pinned: if RPARENTH is missing the whole node is undone, which
    // lets callers read the LPARENTH another way, for example as an argument list.
    if (!recursion_guard_(b, l, "ParenthesizedExpression")) return false;
    if (!nextTokenIsFast(b, LPARENTH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, LPARENTH);
    r = r && SimpleOgnlExpression(b, l + 1);
    r = r && consumeToken(b, RPARENTH);
    exit_section_(b, m, PARENTHESIZED_EXPRESSION, r);
    return r;
  }

  // Placeholder tails for the binary branches in ElExpression_0; they always return true, so the
  // binary node's result depends only on the right operand.
  private static boolean ELBinaryConditionExpression_1(PsiBuilder b, int l) {
    return true;
  }

  private static boolean ELBinaryAdditionExpression_1(PsiBuilder b, int l) {
    return true;
  }

  private static boolean ELBinaryMultiplyExpression_1(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // UnaryOp ElExpression
  public static boolean ELUnaryExpression(PsiBuilder b, int l) {
    // Unary operator followed by an operand at priority 13, which lets call, select and slice
    // suffixes bind to the operand but no binary operator. For MINUS a MULTIPLY b the unary node
    // holds only a, and the multiplication is built by the outer loop around it.
    if (!recursion_guard_(b, l, "ELUnaryExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = UnaryOp(b, l + 1);
    p = r; // pin = 1
    r = r && ElExpression(b, l, 13);
    r = p && report_error_(b, ELUnaryExpression_1(b, l + 1)) && r;
    exit_section_(b, l, m, EL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  private static boolean ELUnaryExpression_1(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // ElStaticSelection (ElExpression | ELVariable)
  public static boolean ElStaticMemberSelectExpression(PsiBuilder b, int l) {
    // Static member selection: an at-sign-delimited static selection, then a member parsed at
    // priority 14, falling back to a plain variable.
    if (!recursion_guard_(b, l, "ElStaticMemberSelectExpression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<el static member select expression>");
    r = ElStaticSelection(b, l + 1);
    r = r && ElStaticMemberSelectExpression_1(b, l + 1);
    exit_section_(b, l, m, EL_STATIC_MEMBER_SELECT_EXPRESSION, r, false, null);
    return r;
  }

  // ElExpression | ELVariable
  private static boolean ElStaticMemberSelectExpression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ElStaticMemberSelectExpression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ElExpression(b, l + 1, 14);
    if (!r) r = ELVariable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOT (ELMultiSelectExpression | ELVar)
  private static boolean ELSelectExpression_0(PsiBuilder b, int l) {
    // Select suffix: DOT and then a multi-select block or a variable. If neither follows, the DOT
    // is given back and the select branch of ElExpression_0 fails.
    if (!recursion_guard_(b, l, "ELSelectExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, DOT);
    r = r && ELSelectExpression_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ELMultiSelectExpression | ELVar
  private static boolean ELSelectExpression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELSelectExpression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ELMultiSelectExpression(b, l + 1);
    if (!r) r = ELVar(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LBRACE ELVar (MulOp | AddSimpleOp) ELVar EXPR_END
  public static boolean ELMultiSelectExpression(PsiBuilder b, int l) {
    // Brace block holding two variables joined by a multiplicative or simple additive operator and
    // closed by EXPR_END; the early check needs LBRACE next.
    if (!recursion_guard_(b, l, "ELMultiSelectExpression")) return false;
    if (!nextTokenIsFast(b, LBRACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, LBRACE);
    r = r && ELVar(b, l + 1);
    r = r && ELMultiSelectExpression_2(b, l + 1);
    r = r && ELVar(b, l + 1);
    r = r && consumeToken(b, EXPR_END);
    exit_section_(b, m, EL_MULTI_SELECT_EXPRESSION, r);
    return r;
  }

  // MulOp | AddSimpleOp
  private static boolean ELMultiSelectExpression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELMultiSelectExpression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = MulOp(b, l + 1);
    if (!r) r = AddSimpleOp(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LBRACKET ElExpression RBRACKET
  private static boolean ELSliceExpression_0(PsiBuilder b, int l) {
    // Index suffix pinned on LBRACKET; a bad index or missing RBRACKET is reported inside it and
    // the slice branch still returns true.
    if (!recursion_guard_(b, l, "ELSliceExpression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, LBRACKET);
    p = r; // pin = 1
    r = r && report_error_(b, ElExpression(b, l + 1, -1));
    r = p && consumeToken(b, RBRACKET) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "#"? IDENTIFIER
  public static boolean ELVariable(PsiBuilder b, int l) {
    // Variable node made from an optional "#" followed by a required IDENTIFIER; when no
    // IDENTIFIER follows, any consumed "#" is given back with the failed section.
    if (!recursion_guard_(b, l, "ELVariable")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<el variable>");
    r = ELVariable_0(b, l + 1);
    r = r && consumeToken(b, IDENTIFIER);
    exit_section_(b, l, m, EL_VARIABLE, r, false, null);
    return r;
  }

  // "#"?
  private static boolean ELVariable_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELVariable_0")) return false;
    ELVariable_0_0(b, l + 1);
    return true;
  }

  // "#"
  private static boolean ELVariable_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELVariable_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, "#");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '@' ElExpression
  public static boolean ELReferencedVariable(PsiBuilder b, int l) {
    // Reference pinned on the "@" text; the operand is parsed at 18, which closes every operator
    // branch, so a bare "@" still returns true with an error inside the node.
    if (!recursion_guard_(b, l, "ELReferencedVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, "@");
    p = r; // pin = 1
    r = r && ElExpression(b, l, 18);
    exit_section_(b, l, m, EL_REFERENCED_VARIABLE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // KeywordsAsStringIdentifier | INTEGER_LITERAL | FLOATING_POINT_LITERAL | STRING_LITERAL | ESCAPED_STRING_LITERAL
  public static boolean LiteralExpression(PsiBuilder b, int l) {
    // Literal node: keyword tokens are tried first so values such as true or null are literals
    // here, then the numeric and string literal tokens.
    if (!recursion_guard_(b, l, "LiteralExpression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<Literal>");
    r = KeywordsAsStringIdentifier(b, l + 1);
    if (!r) r = consumeTokenSmart(b, INTEGER_LITERAL);
    if (!r) r = consumeTokenSmart(b, FLOATING_POINT_LITERAL);
    if (!r) r = consumeTokenSmart(b, STRING_LITERAL);
    if (!r) r = consumeTokenSmart(b, ESCAPED_STRING_LITERAL);
    exit_section_(b, l, m, LITERAL_EXPRESSION, r, false, null);
    return r;
  }
}
