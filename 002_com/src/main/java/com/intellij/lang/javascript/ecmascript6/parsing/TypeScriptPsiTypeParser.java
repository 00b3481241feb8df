/*
 * Parses TypeScript type syntax into PSI nodes by opening and closing PsiBuilder markers over a
 * shared token stream. parseType climbs a two-level union/intersection loop that bottoms out in
 * parseDistinctType, which picks a form from the current token (function, parenthesized, object,
 * tuple, keyword, typeof, this, predicate, literal or named type) and then wraps trailing [] pairs
 * as array types. Object types loop over members handled by parseTypeMember, which covers readonly
 * modifiers, call and construct signatures, properties, methods and index signatures. Type
 * parameter and argument lists loop over comma-separated entries between < and >. The methods
 * consume tokens and record errors in place, returning false on failure while still closing most
 * of the markers they opened.
 */
package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.ecmascript6.parsing.ES6Parser;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.JSPsiTypeParser;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.Nullable;

public class TypeScriptPsiTypeParser<P extends ES6Parser> extends JSPsiTypeParser<P> {

  /**
   * Keywords that become a SINGLE_TYPE node wrapping just the one keyword token, without the
   * qualified-name parsing that ordinary names get.
   */
  private static final TokenSet NON_REFERENCE_PRIMITIVE_TYPES = TokenSet.create(JSTokenTypes.VOID_KEYWORD,
                                                                                JSTokenTypes.ANY_KEYWORD,
                                                                                JSTokenTypes.SYMBOL_KEYWORD,
                                                                                JSTokenTypes.NEVER_KEYWORD,
                                                                                JSTokenTypes.MIXED_KEYWORD,
                                                                                JSTokenTypes.NULL_KEYWORD);

  protected TypeScriptPsiTypeParser(P parser) {
    super(parser);
  }

  @Override
  public boolean tryParseType() {
    // Consumes the colon only when present; otherwise returns false with nothing consumed, which
    // is how an absent annotation is reported to the callers in this class.
    if (builder.getTokenType() == JSTokenTypes.COLON) {
      builder.advanceLexer();
      return parseType();
    }
    return false;
  }

  @Override
  public boolean parseType() {
    // The outer level takes | and its nested call takes &, so & binds tighter: a & b | c becomes a
    // union whose first operand is the intersection a & b.
    return parseInUnionOrIntersectionType(true, true);
  }

  protected boolean parseInUnionOrIntersectionType(boolean expectedUnion, boolean parentStartParsing) {
    int typeCounter = 0;
    // Opened before the first operand so that, with two or more operands, the finished node spans
    // the whole chain.
    final PsiBuilder.Marker unionTypeMarker = builder.mark();
    //parsing union
    boolean result;
    do {
      // Skips the | or & that ended the previous pass.
      if (typeCounter > 0) builder.advanceLexer();
      typeCounter++;
      // Only the very first operand of the outermost chain may be read as a function type starting
      // with (; after | or & a ( always goes the parenthesized-type route.
      result = expectedUnion ? parseInUnionOrIntersectionType(false, typeCounter == 1) : parseDistinctType(parentStartParsing && typeCounter == 1);
    } while (result && builder.getTokenType() == (expectedUnion ? JSTokenTypes.OR : JSTokenTypes.AND));

    // A single operand such as string gets no wrapper node; a | b gets UNION_OR_INTERSECTION_TYPE.
    if (typeCounter == 1) {
      unionTypeMarker.drop();
    } else {
      unionTypeMarker.done(TypeScriptElementTypes.UNION_OR_INTERSECTION_TYPE);
    }

    return result;
  }

  protected boolean parseDistinctType(boolean regularType) {
    final IElementType type = builder.getTokenType();
    // Opened before the primary type so that each [] suffix below can close it as ARRAY_TYPE
    // around everything parsed so far.
    PsiBuilder.Marker typeMarker = builder.mark();

    boolean result;
    boolean expectClosePar = false;
    if (type == JSTokenTypes.LPAR) {
      // regularType comes from the union/intersection loop and decides whether the lookahead in
      // isFunctionTypeExpected is consulted at all.
      boolean isFunctionType = regularType && isFunctionTypeExpected();

      if (isFunctionType) {
        result = parseFunctionType();
      } else {
        // Parenthesized type: only ( is consumed here; the matching ) is checked after the
        // dispatch.
        expectClosePar = true;
        builder.advanceLexer();
        result = parseType();
      }
    } else if (type == JSTokenTypes.NEW_KEYWORD || type == JSTokenTypes.LT) {
      // constructor type or generic function type
      result = parseFunctionType();
    } else if (type == JSTokenTypes.LBRACE) {
      result = parseObjectType(); // Object Type
    } else if (type == JSTokenTypes.LBRACKET) {
      result = parseTupleType();
    } else if (NON_REFERENCE_PRIMITIVE_TYPES.contains(type)) {
      // primitive types
      final PsiBuilder.Marker marker = builder.mark();
      builder.advanceLexer();
      marker.done(TypeScriptElementTypes.SINGLE_TYPE);
      result = true;
    } else if (type == JSTokenTypes.TYPEOF_KEYWORD) {
      // 'typeof' operator delivers a type
      final PsiBuilder.Marker marker = builder.mark();
      builder.advanceLexer();
      // If no name follows typeof, the error is recorded but the branch still yields true and
      // closes TYPEOF_TYPE.
      if (!((ES6Parser)myJavaScriptParser).getExpressionParser().parseQualifiedTypeName()) {
        builder.error(JSBundle.message("javascript.parser.message.expected.expression"));
      }
      marker.done(TypeScriptElementTypes.TYPEOF_TYPE);
      result = true;
    } else if (type == JSTokenTypes.THIS_KEYWORD && builder.lookAhead(1) != JSTokenTypes.IS_KEYWORD) {
      final PsiBuilder.Marker marker = builder.mark();
      builder.advanceLexer();
      marker.done(TypeScriptElementTypes.THIS_TYPE);
      result = true;
    } else if (type == JSTokenTypes.THIS_KEYWORD || isIdentifierToken(type)) {
      if (builder.lookAhead(1) == JSTokenTypes.IS_KEYWORD) {
        final PsiBuilder.Marker marker = builder.mark();
        builder.advanceLexer();
        // The name is already consumed, so this checks for a line break before is; if there is
        // one, rollbackTo returns to the name and it is parsed as a plain type name instead.
        if (!hasSemanticLinefeedBefore(builder)) {
          result = parseTypePredicate(marker);
        } else {
          marker.rollbackTo();
          result = parserSingleType();
        }
      }
      else {
        result = parserSingleType();
      }
    } else if (JSTokenTypes.STRING_LITERALS.contains(type)) {
      ((ES6Parser)myJavaScriptParser).buildTokenElement(TypeScriptElementTypes.STRING_LITERAL_TYPE);
      result = true;
    } else if (type == JSTokenTypes.NUMERIC_LITERAL ||
               type == JSTokenTypes.MINUS && builder.lookAhead(1) == JSTokenTypes.NUMERIC_LITERAL) {
      PsiBuilder.Marker mark = builder.mark();
      if (type == JSTokenTypes.MINUS) builder.advanceLexer();
      builder.advanceLexer();
      mark.done(TypeScriptElementTypes.NUMBER_LITERAL_TYPE);

      result = true;
    } else if (JSTokenTypes.BOOLEAN_LITERALS.contains(type)) {
      ((ES6Parser)myJavaScriptParser).buildTokenElement(TypeScriptElementTypes.BOOLEAN_LITERAL_TYPE);
      result = true;
    } else {
      // Unknown start: nothing is consumed and the caller sees false.
      builder.error(JSBundle.message("javascript.parser.message.expected.typename"));
      result = false;
    }

    // A missing ) marks failure, but the inner type stays parsed and in the tree.
    if (expectClosePar) {
      if (builder.getTokenType() == JSTokenTypes.RPAR) {
        builder.advanceLexer();
      }
      else {
        builder.error(JSBundle.message("javascript.parser.message.expected.rparen"));
        result = false;
      }
    }

    // For string[][] the first pair closes ARRAY_TYPE over SINGLE_TYPE and precede opens a marker
    // before it, so the second pair yields ARRAY_TYPE(ARRAY_TYPE(SINGLE_TYPE)). A [ after a line
    // break is not taken as a suffix.
    while (builder.getTokenType() == JSTokenTypes.LBRACKET && !hasSemanticLinefeedBefore(builder)) {
      builder.advanceLexer();
      if (builder.getTokenType() == JSTokenTypes.RBRACKET) {
        builder.advanceLexer();
        typeMarker.done(TypeScriptElementTypes.ARRAY_TYPE);
        typeMarker = typeMarker.precede();
      }
      else {
        // The [ has already been consumed here, so the error sits after it.
        builder.error(JSBundle.message("javascript.parser.message.expected.rbracket"));
        result = false;
        break;
      }
    }

    // The marker left open is always the spare one, from either the start or the last precede, so
    // dropping it adds no node.
    typeMarker.drop();
    return result;
  }

  protected boolean parserSingleType() {
    PsiBuilder.Marker marker = builder.mark();
    // SINGLE_TYPE is closed even when the name parse fails, so the tree keeps the partial node.
    boolean result = ((ES6Parser)myJavaScriptParser).getExpressionParser().parseQualifiedTypeName();
    marker.done(TypeScriptElementTypes.SINGLE_TYPE);
    return result;
  }

  private boolean parseTypePredicate(PsiBuilder.Marker marker) {
    // The marker opened before the name already covers it; this consumes is and parses the
    // asserted type, as in x is string.
    builder.advanceLexer();
    boolean result = parseType();
    marker.done(TypeScriptElementTypes.TYPE_PREDICATE);
    return result;
  }

  private boolean isFunctionTypeExpected() {
    // Decides whether ( starts a function type. With nothing or ) after it, as in () => void, the
    // answer is true; (...rest, (x, (x: and (x? are true; (x) is true only when => follows, so
    // (string)[] stays parenthesized.
    IElementType elementTypeAfterLPar = builder.lookAhead(1);

    if (elementTypeAfterLPar != null && elementTypeAfterLPar != JSTokenTypes.RPAR) {
      if (elementTypeAfterLPar == JSTokenTypes.DOT_DOT_DOT) {
        return true;
      }

      if (elementTypeAfterLPar == JSTokenTypes.THIS_KEYWORD ||
          isIdentifierToken(elementTypeAfterLPar)) {
        IElementType elementTypeAfterIdentifier = builder.lookAhead(2);

        if (elementTypeAfterIdentifier == JSTokenTypes.COMMA ||
            elementTypeAfterIdentifier == JSTokenTypes.COLON ||
            elementTypeAfterIdentifier == JSTokenTypes.QUEST) {
          return true;
        }

        if (elementTypeAfterIdentifier == JSTokenTypes.RPAR) {
          IElementType elementTypeAfterRPar = builder.lookAhead(3);
          if (elementTypeAfterRPar == JSTokenTypes.EQGT) {
            return true;
          }
        }

        return false;
      }

      return false;
    }
    return true;
  }

  private boolean parseFunctionType() {
    // Optional new, then parameter list, =>, and return type; failures are combined with &= so
    // every later part is still parsed after an earlier error.
    PsiBuilder.Marker marker = builder.mark();
    if (builder.getTokenType() == JSTokenTypes.NEW_KEYWORD) {
      builder.advanceLexer();
    }
    boolean result = !((ES6Parser)myJavaScriptParser).getFunctionParser().parseParameterList(true).hasErrors();

    result &= checkMatches(builder, JSTokenTypes.EQGT, "javascript.parser.message.expected.eqgt");
    result &= parseType();

    marker.done(TypeScriptElementTypes.FUNCTION_TYPE);
    return result;
  }

  private boolean parseTupleType() {
    boolean result = true;
    PsiBuilder.Marker marker = builder.mark();
    // Callers dispatch here only on [.
    assert builder.getTokenType() == JSTokenTypes.LBRACKET;
    builder.advanceLexer();

    boolean commaExpected = false;
    while (builder.getTokenType() != JSTokenTypes.RBRACKET) {
      // Checked first so an unterminated tuple ends here instead of looping at end of input.
      if (builder.eof()) {
        builder.error(JSBundle.message("javascript.parser.message.expected.rbracket"));
        marker.done(TypeScriptElementTypes.TUPLE_TYPE);
        return false;
      }

      // After an element, a missing separator stops the element loop and leaves recovery to the
      // closing check below.
      if (commaExpected && !checkMatches(builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.tuple.comma.or.rbracket")) {
        result = false;
        break; // to recover
      }

      // Extra commas, as in [a, , b], get one error and are all skipped before the next element is
      // parsed.
      if (builder.getTokenType() == JSTokenTypes.COMMA) {
        builder.error(JSBundle.message("javascript.parser.message.expected.typename"));
        while (builder.getTokenType() == JSTokenTypes.COMMA) {
          builder.advanceLexer();
        }
      }

      // This class returns false here, so [a,] reaches parseType on ] and fails with expected
      // typename; the ] is then still consumed below.
      if (builder.getTokenType() == JSTokenTypes.RBRACKET && allowLastCommaInTupleType()) {
        break;
      }

      if (!parseType()) {
        result = false;
        break;
      }
      commaExpected = true;
    }

    // A failed closing check still leaves the tuple node closed below.
    if (!checkMatches(builder, JSTokenTypes.RBRACKET, "javascript.parser.message.expected.rbracket")) {
      result = false; // to recover
    }

    marker.done(TypeScriptElementTypes.TUPLE_TYPE);
    return result;
  }

  /**
   * Returns false in this class, which rejects a trailing comma before ] in tuple types.
   */
  protected boolean allowLastCommaInTupleType() {
    return false;
  }

  public boolean parseObjectType() {
    PsiBuilder.Marker marker = builder.mark();
    assert builder.getTokenType() == JSTokenTypes.LBRACE;
    builder.advanceLexer();
    // Member results are not combined: the object type returns true whenever its closing brace is
    // reached.
    while (builder.getTokenType() != JSTokenTypes.RBRACE) {
      if (builder.eof()) {
        builder.error(JSBundle.message("javascript.parser.message.missing.rbrace"));
        marker.done(TypeScriptElementTypes.OBJECT_TYPE);
        return false;
      }
      parseTypeMember();
    }
    builder.advanceLexer();
    marker.done(TypeScriptElementTypes.OBJECT_TYPE);
    return true;
  }

  protected boolean parseTypeMember() {
    return parseTypeMember(null);
  }

  protected boolean parseTypeMember(@Nullable PsiBuilder.Marker attrList) {
    // When the caller already opened attributes, the member marker is placed before them so the
    // attribute list becomes the member's first child.
    PsiBuilder.Marker typeMember = attrList == null ? builder.mark() : attrList.precede();
    IElementType firstToken = builder.getTokenType();
    boolean result;

    if (firstToken == JSTokenTypes.READONLY_KEYWORD) {
      IElementType type = builder.lookAhead(1);

      // readonly followed by , ; ? : or ( is the property name itself, as in readonly: boolean;
      // anything else makes it a modifier.
      if (type != null && type != JSTokenTypes.COMMA && type != JSTokenTypes.SEMICOLON &&
          type != JSTokenTypes.QUEST && type != JSTokenTypes.COLON && type != JSTokenTypes.LPAR) {
        if (attrList == null) {
          attrList = builder.mark();
        }

        builder.advanceLexer();
        if (!hasSemanticLinefeedBefore(builder)) {
          firstToken = builder.getTokenType();
        }
        else {
          // A line break after readonly undoes both the modifier marker and the advance, so
          // readonly is parsed again as the member name.
          attrList.rollbackTo();
          attrList = null;
        }
      }
    }

    // Closed here so the attribute list ends just before the member name.
    if (attrList != null) attrList.done(JSStubElementTypes.ATTRIBUTE_LIST);

    // Covers call signatures (x): T, generic <T>(x: T): T, and construct signatures new (x): T.
    if (isFunctionHeaderStart(firstToken) ||
        firstToken == JSTokenTypes.NEW_KEYWORD && isFunctionHeaderStart(builder.lookAhead(1))) {
      // constructor type or generic function type
      result = parseFunctionHeaderNoMarker(typeMember, JSStubElementTypes.CALL_SIGNATURE);
    } else if (JSKeywordSets.PROPERTY_NAMES.contains(firstToken)) {
      //simple property or function DECL
      builder.advanceLexer();
      // The name token is consumed above; what follows picks method versus property.
      result = parseInterfaceSimplePropertyOrFunction(typeMember);
    } else if (firstToken == JSTokenTypes.LBRACKET) {
      // [key: string]: T is an index signature; otherwise the brackets hold a computed name such
      // as [Symbol.iterator].
      if (isIndexSignatureProperty()) {
        result = parseIndexSignatureNoMarker(typeMember, false);
      }
      else {
        ((ES6Parser)myJavaScriptParser).getExpressionParser().parsePropertyName();
        result = parseInterfaceSimplePropertyOrFunction(typeMember);
      }
    } else {
      builder.error(JSBundle.message("javascript.parser.message.expected.type.member"));
      // The unknown token is skipped so the object-type loop can move on.
      builder.advanceLexer();
      typeMember.drop();
      result = false;
    }

    // Each member must end with ; or , or be followed by a line break.
    forceCheckForSemicolonOrComma();
    return result;
  }

  protected boolean isFunctionHeaderStart(IElementType token) {
    return token == JSTokenTypes.LPAR || token == JSTokenTypes.LT;
  }

  private void forceCheckForSemicolonOrComma() {
    boolean checkForSemicolon = ((ES6Parser)myJavaScriptParser).getStatementParser().checkForSemicolon();
    // A comma is tried only when the statement parser's semicolon check fails, and the error
    // appears only when no comma and no line break follow.
    if (!checkForSemicolon) {
      boolean checkForComma = checkForComma();
      if (!checkForComma && !hasSemanticLinefeedBefore(builder)) {
        builder.error(JSBundle.message("javascript.parser.message.expected.newline.or.semicolon"));
      }
    }
  }

  private boolean checkForComma() {
    IElementType tokenType = builder.getTokenType();
    if (tokenType == JSTokenTypes.COMMA) {
      // Consumes the comma so the next member starts on its own token.
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  private boolean parseInterfaceSimplePropertyOrFunction(PsiBuilder.Marker typeMember) {
    return parseInterfaceSimplePropertyOrFunction(typeMember, builder, this);
  }

  public static boolean parseInterfaceSimplePropertyOrFunction(PsiBuilder.Marker typeMember, PsiBuilder builder, TypeScriptPsiTypeParser<?> typeParser) {
    boolean result;
    // The optional marker is consumed first, so x?: number and f?(a): void both work.
    if (builder.getTokenType() == JSTokenTypes.QUEST) builder.advanceLexer();
    if (typeParser.isFunctionHeaderStart(builder.getTokenType())) {
      // function
      result = typeParser.parseFunctionHeaderNoMarker(typeMember, JSStubElementTypes.FUNCTION_SIGNATURE);
    } else {
      // simple property
      result = typeParser.tryParseType();
      typeMember.done(TypeScriptElementTypes.PROPERTY_SIGNATURE);
      // Lets a leading doc comment become part of the property node.
      typeMember.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    }
    return result;
  }

  public boolean isIndexSignatureProperty() {
    // Pure lookahead that consumes nothing: true only for [ then identifier then colon, so [key]
    // with no colon is read as a computed name.
    IElementType firstToken = builder.getTokenType();
    if (firstToken != JSTokenTypes.LBRACKET) {
      return false;
    }
    IElementType secondToken = builder.lookAhead(1);
    if (!isIdentifierToken(secondToken)) {
      return false;
    }
    IElementType thirdToken = builder.lookAhead(2);
    return thirdToken == JSTokenTypes.COLON;
  }

  private boolean parseFunctionHeaderNoMarker(PsiBuilder.Marker marker, IElementType elementType) {
    if (builder.getTokenType() == JSTokenTypes.NEW_KEYWORD) {
      builder.advanceLexer();
    }
    // Callers reach here only with ( or <, after an optional new.
    assert isFunctionHeaderStart(builder.getTokenType());

    boolean result = !((ES6Parser)myJavaScriptParser).getFunctionParser().parseParameterList(false).hasErrors();

    // Without a return annotation tryParseType returns false, so the signature result is false
    // while FUNCTION_SIGNATURE or CALL_SIGNATURE is still closed.
    result &= tryParseType();

    marker.done(elementType);
    return result;
  }

  public boolean parseIndexSignatureNoMarker(PsiBuilder.Marker marker, boolean checkSemicolon) {
    return parseIndexSignatureNoMarker(marker, builder, (ES6Parser)myJavaScriptParser, checkSemicolon);
  }

  /**
   * Parses [name: KeyType]: ValueType. On a missing name or missing ] the marker is dropped and
   * consumed tokens stay unwrapped.
   */
  public static boolean parseIndexSignatureNoMarker(PsiBuilder.Marker marker, PsiBuilder builder, ES6Parser javaScriptParser, boolean checkSemicolon) {
    assert builder.getTokenType() == JSTokenTypes.LBRACKET;
    builder.advanceLexer();

    if (!javaScriptParser.isIdentifierToken(builder.getTokenType())) {
      builder.error(JSBundle.message("javascript.parser.message.expected.name"));
      marker.drop();
      return false;
    }
    builder.advanceLexer();

    // A missing key annotation only lowers the result; parsing goes on to ].
    boolean result = javaScriptParser.getTypeParser().tryParseType();
    if (builder.getTokenType() != JSTokenTypes.RBRACKET) {
      builder.error(JSBundle.message("javascript.parser.message.expected.rbracket"));
      marker.drop();
      return false;
    }
    builder.advanceLexer();

    result &= javaScriptParser.getTypeParser().tryParseType();

    // Only callers that pass true get the statement-level semicolon check; type members do their
    // own separator check.
    if (checkSemicolon) {
      javaScriptParser.getStatementParser().forceCheckForSemicolon();
    }

    marker.done(TypeScriptElementTypes.INDEX_SIGNATURE);
    // As with property signatures, a leading doc comment is bound to the index signature node.
    marker.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    return result;
  }

  @Override
  public boolean tryParseTypeParameterList() {
    boolean result = true;

    // Without < nothing is consumed and true is returned.
    if (builder.getTokenType() == JSTokenTypes.LT) {
      PsiBuilder.Marker typeParameterList = builder.mark();

      builder.advanceLexer();
      boolean first = true;

      while (builder.getTokenType() != JSTokenTypes.GT && !builder.eof()) {
        if (!first &&
            !checkMatches(builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.comma")) {
          typeParameterList.drop();
          return false;
        }

        boolean typeParameterParsed = parseTypeParameter();
        result &= typeParameterParsed;

        // Skips one token after a bad parameter so the loop cannot stall on it.
        if (!typeParameterParsed) {
          // error recovery
          builder.advanceLexer();
        }

        first = false;
      }

      // Consumes the > that ended the loop.
      builder.advanceLexer();

      typeParameterList.done(TypeScriptElementTypes.TYPE_PARAMETER_LIST);
    }

    return result;
  }

  /**
   * Returns false only when no identifier starts the parameter; a bad extends constraint is parsed
   * but does not change the result.
   */
  protected boolean parseTypeParameter() {
    if (!isIdentifierToken(builder.getTokenType())) {
      builder.error(JSBundle.message("javascript.parser.message.expected.identifier"));
      return false;
    }

    PsiBuilder.Marker typeParameter = builder.mark();

    builder.advanceLexer();

    if (builder.getTokenType() == JSTokenTypes.EXTENDS_KEYWORD) {
      builder.advanceLexer();
      parseType();
    }

    typeParameter.done(TypeScriptElementTypes.TYPE_PARAMETER);
    return true;
  }

  @Override
  public boolean tryParseTypeArgumentList(boolean revert, boolean allowNewLine) {
    boolean result = true;
    // With allowNewLine false, a line break before < means this is not a type argument list.
    if (builder.getTokenType() == JSTokenTypes.LT && (allowNewLine || !hasSemanticLinefeedBefore(builder))) {
      PsiBuilder.Marker typeArgumentList = builder.mark();

      builder.advanceLexer();

      boolean first = true;
      while (builder.getTokenType() != JSTokenTypes.GT && !builder.eof()) {
        if (!first &&
            !checkMatches(builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.comma")) {
          // In revert mode rollbackTo restores the builder to <, so the caller can reparse it
          // another way; otherwise the consumed tokens stay.
          if (revert) {
            typeArgumentList.rollbackTo();
          }
          else {
            typeArgumentList.drop();
          }
          return false;
        }

        result &= ((ES6Parser)myJavaScriptParser).getTypeParser().parseType();

        // In non-revert mode a failed argument lowers the result but the loop continues.
        if (!result && revert) {
          typeArgumentList.rollbackTo();
          return false;
        }

        first = false;
      }

      // Consumes the closing >.
      builder.advanceLexer();

      typeArgumentList.done(TypeScriptElementTypes.TYPE_ARGUMENT_LIST);
    }

    return result;
  }

  @Override
  public boolean parseTypeAliasType() {
    // The right side of a type alias is parsed as any ordinary type.
    return parseType();
  }
}
