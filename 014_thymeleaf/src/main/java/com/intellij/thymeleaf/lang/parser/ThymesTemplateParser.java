/*
 * Parses Thymeleaf template selection expressions: an optional template selector, then "::", then
 * a DOM selector, as in a/b :: #frag(x, y). Each grammar rule is a static method that takes the
 * builder and a nesting level, and the level grows by one per nested call so the recursion guard
 * can cut off deep nesting. Rules open a marker and try their parts in sequence or as
 * alternatives. On success they close the marker as a typed node; on failure they roll it back.
 * parseLight can start at any named rule, so a single node type can be reparsed alone, and
 * otherwise it falls back to the root rule.
 */
package com.intellij.thymeleaf.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static generated.GeneratedTypes.*;

public class ThymesTemplateParser implements PsiParser, LightPsiParser {

  @Override
  public ASTNode parse(IElementType t, PsiBuilder b) {
    // Builds the tree through parseLight first and only then takes the finished root node, so the
    // two steps must stay in this order.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  @Override
  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // Every rule call below works on this adapted builder, which carries the helper state and the
    // extends sets the rule methods rely on.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    // Dispatches on the requested node type so that one rule can be parsed on its own; any type
    // not listed here goes to root.
    if (t == DOM_SELECTOR) {
      r = DomSelector(b, 0);
    }
    else if (t == EL_EXPRESSION) {
      r = ElExpression(b, 0);
    }
    else if (t == PATH_TEMPLATE_SELECTOR) {
      r = PathTemplateSelector(b, 0);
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
    else if (t == TEMPLATE_FRAGMENT_PARAMETER_LIST) {
      r = TemplateFragmentParameterList(b, 0);
    }
    else if (t == TEMPLATE_NAME) {
      r = TemplateName(b, 0);
    }
    else if (t == TEMPLATE_SELECTION_EXPRESSION) {
      r = TemplateSelectionExpression(b, 0);
    }
    else if (t == TEMPLATE_SELECTOR) {
      r = TemplateSelector(b, 0);
    }
    else {
      r = parse_root_(t, b, 0);
    }
    // Closes the outer section as pinned with an always-true condition, so tokens the chosen rule
    // did not consume are absorbed into the tree instead of being left outside it.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return root(b, l + 1);
  }

  /**
   * Groups the three expression node types as related kinds, which the helpers consult when
   * deciding how nested nodes may be collapsed.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(EL_EXPRESSION, TEMPLATE_FRAGMENT_EXPRESSION, TEMPLATE_SELECTION_EXPRESSION),
  };

  /* ********************************************************** */
  // TemplateFragmentExpression | ElExpression
  public static boolean DomSelector(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "DomSelector")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<dom selector>");
    // Fragment syntax is tried first. Because ElExpression always succeeds without consuming
    // tokens, DomSelector never fails, and an unrecognized selector leaves an empty EL node.
    r = TemplateFragmentExpression(b, l + 1);
    if (!r) r = ElExpression(b, l + 1);
    exit_section_(b, l, m, DOM_SELECTOR, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // Empty element, consumes no tokens
  public static boolean ElExpression(PsiBuilder b, int l) {
    // Produces an empty EL_EXPRESSION node at the current position and never fails, so every list
    // of alternatives that ends in this rule succeeds.
    Marker m = enter_section_(b);
    exit_section_(b, m, EL_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // TemplateName (("/" TemplateName)*)?
  public static boolean PathTemplateSelector(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PathTemplateSelector")) return false;
    // Acts as a cheap lookahead: without a leading identifier, the rule returns false before
    // creating any marker.
    if (!nextTokenIs(b, IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = TemplateName(b, l + 1);
    r = r && PathTemplateSelector_1(b, l + 1);
    exit_section_(b, m, PATH_TEMPLATE_SELECTOR, r);
    return r;
  }

  // ("/" TemplateName)*
  private static boolean PathTemplateSelector_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PathTemplateSelector_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!PathTemplateSelector_1_0(b, l + 1)) break;
      // Stops if an iteration consumed nothing, which would otherwise loop forever; here each
      // successful iteration consumes at least the slash.
      if (!empty_element_parsed_guard_(b, "PathTemplateSelector_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // "/" TemplateName
  private static boolean PathTemplateSelector_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "PathTemplateSelector_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "/");
    r = r && TemplateName(b, l + 1);
    // On failure the marker is rolled back, so a trailing slash without a name stays unconsumed
    // and ends the loop.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TemplateFragmentName ( "(" TemplateFragmentParameterList ")" )?
  public static boolean TemplateFragmentExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateFragmentExpression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<template fragment expression>");
    r = TemplateFragmentName(b, l + 1);
    r = r && TemplateFragmentExpression_1(b, l + 1);
    exit_section_(b, l, m, TEMPLATE_FRAGMENT_EXPRESSION, r, false, null);
    return r;
  }

  // ( "(" TemplateFragmentParameterList ")" )?
  private static boolean TemplateFragmentExpression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateFragmentExpression_1")) return false;
    // The parenthesized part is optional, so its result is ignored. A failed attempt, such as an
    // unclosed (x, is rolled back and its tokens are left for the caller.
    TemplateFragmentExpression_1_0(b, l + 1);
    return true;
  }

  // "(" TemplateFragmentParameterList ")"
  private static boolean TemplateFragmentExpression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateFragmentExpression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "(");
    r = r && TemplateFragmentParameterList(b, l + 1);
    r = r && consumeToken(b, ")");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ("#")? IDENTIFIER
  public static boolean TemplateFragmentName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateFragmentName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<template fragment name>");
    r = TemplateFragmentName_0(b, l + 1);
    // The hash is optional but the identifier is required, so both #frag and frag parse. A lone #
    // fails here, and DomSelector then falls back to an empty EL node.
    r = r && consumeToken(b, IDENTIFIER);
    exit_section_(b, l, m, TEMPLATE_FRAGMENT_NAME, r, false, null);
    return r;
  }

  // ("#")?
  private static boolean TemplateFragmentName_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateFragmentName_0")) return false;
    TemplateFragmentName_0_0(b, l + 1);
    return true;
  }

  // "#"
  private static boolean TemplateFragmentName_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateFragmentName_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "#");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENTIFIER | ElExpression
  public static boolean TemplateFragmentParamName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateFragmentParamName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<template fragment param name>");
    r = consumeToken(b, IDENTIFIER);
    // An absent parameter falls back to an empty EL node. As a result, frag() parses with one
    // empty parameter, and frag(x,) ends with an empty second parameter.
    if (!r) r = ElExpression(b, l + 1);
    exit_section_(b, l, m, TEMPLATE_FRAGMENT_PARAM_NAME, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TemplateFragmentParamName (("," TemplateFragmentParamName))*
  public static boolean TemplateFragmentParameterList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateFragmentParameterList")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<template fragment parameter list>");
    r = TemplateFragmentParamName(b, l + 1);
    r = r && TemplateFragmentParameterList_1(b, l + 1);
    exit_section_(b, l, m, TEMPLATE_FRAGMENT_PARAMETER_LIST, r, false, null);
    return r;
  }

  // (("," TemplateFragmentParamName))*
  private static boolean TemplateFragmentParameterList_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateFragmentParameterList_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!TemplateFragmentParameterList_1_0(b, l + 1)) break;
      // Guards against a repetition that consumed nothing; the comma makes each successful
      // iteration advance even when the parameter after it is empty.
      if (!empty_element_parsed_guard_(b, "TemplateFragmentParameterList_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ("," TemplateFragmentParamName)
  private static boolean TemplateFragmentParameterList_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateFragmentParameterList_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ",");
    r = r && TemplateFragmentParamName(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENTIFIER
  public static boolean TemplateName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateName")) return false;
    if (!nextTokenIs(b, IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, IDENTIFIER);
    exit_section_(b, m, TEMPLATE_NAME, r);
    return r;
  }

  /* ********************************************************** */
  // TemplateSelector? "::" DomSelector
  public static boolean TemplateSelectionExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateSelectionExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<template selection expression>");
    r = TemplateSelectionExpression_0(b, l + 1);
    r = r && consumeToken(b, "::");
    // Pins the rule once "::" is consumed: later failures are reported as errors inside this node
    // instead of rolling it back, and the rule still returns true.
    p = r; // pin = 2
    r = r && DomSelector(b, l + 1);
    exit_section_(b, l, m, TEMPLATE_SELECTION_EXPRESSION, r, p, null);
    return r || p;
  }

  // TemplateSelector?
  private static boolean TemplateSelectionExpression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateSelectionExpression_0")) return false;
    // The result is ignored because TemplateSelector always succeeds. When neither a path nor this
    // is present, it ends in an empty EL node, so input starting with :: still parses.
    TemplateSelector(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PathTemplateSelector | "this" | ElExpression
  public static boolean TemplateSelector(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateSelector")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<template selector>");
    // Order matters here: a path is tried first, then the this keyword, and only then the empty
    // fallback.
    r = PathTemplateSelector(b, l + 1);
    if (!r) r = consumeToken(b, "this");
    if (!r) r = ElExpression(b, l + 1);
    exit_section_(b, l, m, TEMPLATE_SELECTOR, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TemplateSelectionExpression
  static boolean root(PsiBuilder b, int l) {
    // Serves as the entry point for every node type that parseLight does not dispatch explicitly.
    return TemplateSelectionExpression(b, l + 1);
  }

}
