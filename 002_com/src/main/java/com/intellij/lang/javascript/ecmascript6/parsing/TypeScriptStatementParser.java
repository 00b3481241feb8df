/*
 * Parses TypeScript statements on top of the ES6 statement parser by opening and closing
 * PsiBuilder markers as tokens are consumed. doParseStatement looks at the first token and one
 * token of lookahead, sends enum, import, export, module, namespace, global, type alias and
 * interface forms to the methods here, and hands everything else to the superclass;
 * parseDialectSpecificSourceElements offers a similar dispatch for callers that already opened a
 * marker. Methods that receive an opened marker close it with done or drop before returning, so
 * the caller does not close it. Class member parsing is overridden to accept stacked modifiers,
 * index signatures and an optional '?' after member names. parseModuleNoMarker sets the builder's
 * methodsEmptinessKey user data while it runs and restores the saved value in finally.
 */
package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.ecmascript6.parsing.ES6FunctionParser;
import com.intellij.lang.ecmascript6.parsing.ES6Parser;
import com.intellij.lang.ecmascript6.parsing.ES6StatementParser;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.FunctionParser;
import com.intellij.lang.javascript.parsing.StatementParser;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.SmartList;

import org.jetbrains.annotations.NotNull;

public class TypeScriptStatementParser extends ES6StatementParser<TypeScriptParser> {
  /**
   * Package-private, so instances are created only from code in this package.
   */
  TypeScriptStatementParser(TypeScriptParser parser) {
    super(parser);
  }

  @SuppressWarnings({"ConstantConditions"})
  @Override
  protected void doParseStatement(boolean canHaveClasses) {
    final IElementType firstToken = builder.getTokenType();
    // Requiring an identifier after enum, type and interface lets those keywords fall through to
    // the ES6 parser when no name follows, for example a statement such as `type = 5`.
    final IElementType lookahead = builder.lookAhead(1);

    if (firstToken == JSTokenTypes.ENUM_KEYWORD && isIdentifierToken(lookahead)) {
      final PsiBuilder.Marker marker = startAttributeListOwner();
      // The marker from startAttributeListOwner becomes the TYPESCRIPT_ENUM node, or is dropped if
      // the name or '{' is missing.
      parseEnumNoMarker(marker);
    }
    else if (firstToken == JSTokenTypes.IMPORT_KEYWORD) {
      // Every import goes through the overridden parseES6ImportStatement, which chooses between
      // the `import x = ...` form and the ES6 forms.
      parseES6ImportStatement();
    }
    else if (firstToken == JSTokenTypes.EXPORT_KEYWORD && tryParseES6ExportStatement()) {
      // ok
    } else if (JSKeywordSets.MODULES.contains(firstToken) && (isIdentifierToken(lookahead) || JSTokenTypes.STRING_LITERALS.contains(lookahead)) ||
               firstToken == JSTokenTypes.GLOBAL_KEYWORD && lookahead == JSTokenTypes.LBRACE) {
      // Covers `module "m"`, `namespace A.B` and `global {`; a `global` not followed by '{' is
      // left to the superclass.
      final PsiBuilder.Marker marker = startAttributeListOwner();
      parseModuleNoMarker(marker);
    }
    else if (firstToken == JSTokenTypes.TYPE_KEYWORD && isIdentifierToken(lookahead)) {
      final PsiBuilder.Marker marker = startAttributeListOwner();
      parseTypeAlias(marker);
    } else if (firstToken == JSTokenTypes.INTERFACE_KEYWORD && isIdentifierToken(lookahead)) {
      final PsiBuilder.Marker marker = startAttributeListOwner();
      parseInterfaceNoMarker(marker);
    } else {
      // Every other token, including export forms that tryParseES6ExportStatement rejected, is
      // parsed by the ES6 rules.
      super.doParseStatement(canHaveClasses);
    }
  }

  private void parseTypeAlias(PsiBuilder.Marker typeAliasMarker) {
    // The cast is needed because the static overload takes the parser explicitly.
    parseTypeAlias(typeAliasMarker, builder, (ES6Parser) myJavaScriptParser);
  }

  /**
   * Parses `type Name<T> = Type;`. The method is static, so callers outside this class can reuse
   * it with their own builder and parser. A missing name drops the marker and produces no alias
   * node. A missing '=' still completes TYPESCRIPT_TYPE_ALIAS, so the name and type parameters
   * stay inside it, next to the error.
   */
  public static void parseTypeAlias(PsiBuilder.Marker typeAliasMarker, PsiBuilder builder, ES6Parser parser) {
    LOG.assertTrue(JSTokenTypes.TYPE_KEYWORD == builder.getTokenType());
    builder.advanceLexer();

    if (!parser.isIdentifierToken(builder.getTokenType())) {
      builder.error(JSBundle.message("javascript.parser.message.expected.name"));
      typeAliasMarker.drop();
      return;
    }
    PsiBuilder.Marker mark = builder.mark();
    builder.advanceLexer();
    // The alias name becomes a REFERENCE_EXPRESSION child of the alias node.
    mark.done(JSElementTypes.REFERENCE_EXPRESSION);

    // The type parameter list is optional, so `type A = B` and `type A<T> = B<T>` both reach the
    // '=' check.
    parser.getTypeParser().tryParseTypeParameterList();

    if (builder.getTokenType() != JSTokenTypes.EQ) {
      builder.error(JSBundle.message("javascript.parser.message.expected.equal"));
      typeAliasMarker.done(JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS);
      return;
    }
    builder.advanceLexer();
    parser.getTypeParser().parseTypeAliasType();

    // The terminator is checked through the parser's statement parser, because this static method
    // has no instance of its own.
    parser.getStatementParser().checkForSemicolon();
    typeAliasMarker.done(JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS);
  }

  @Override
  protected boolean isAcceptES6ExportImports() {
    return true;
  }
    
  @Override
  protected void parseES6ImportStatement() {
    // Two tokens of lookahead separate `import fs = require("fs")` (identifier then '=') from ES6
    // forms such as `import fs from "fs"`, which go to the superclass.
    if (isIdentifierToken(builder.lookAhead(1)) && builder.lookAhead(2) == JSTokenTypes.EQ) {
      final PsiBuilder.Marker marker = startAttributeListOwner();
      parseImportStatementNoMarker(marker);
    }
    else {
      super.parseES6ImportStatement();
    }
  }

  @Override
  protected boolean tryParseES6ExportStatement() {
    // Both special forms are recognised by the token after `export` alone, before anything is
    // consumed.
    final IElementType lookAhead = builder.lookAhead(1);
    if (lookAhead == JSTokenTypes.EQ) {
      parseExportAssignment();
      return true;
    }
    if (lookAhead == JSTokenTypes.AS_KEYWORD) {      
        // The marker starts at the export keyword, because parseGlobalModuleExportNoMarker
        // consumes `export` and `as` itself.
        PsiBuilder.Marker globalExport = builder.mark();
        parseGlobalModuleExportNoMarker(globalExport);
        return true;
    }
    // Returning false here lets doParseStatement fall through to the later branches and the
    // superclass.
    return super.tryParseES6ExportStatement();
  }

  /**
   * For `namespace A.B.C { }`, parseInternalModuleName adds two markers to mainMarkers, one for
   * each dot. The last one becomes TYPESCRIPT_MODULE and the outer two become IMPLICIT_MODULE, and
   * all three end after the body. The markers are closed from the last to the first because
   * PsiBuilder requires inner markers to be done before the outer ones that enclose them.
   */
  private void parseModuleNoMarker(PsiBuilder.Marker moduleMarker) {
    // The previous value is kept so that finally can restore it, which keeps nested module parsing
    // from leaving its setting behind.
    String methodsMustBeEmpty = builder.getUserData(FunctionParser.methodsEmptinessKey);
    PsiBuilder.Marker conditionalMarker = null;
    try {
      builder.putUserData(FunctionParser.methodsEmptinessKey, "p");
      // Anchor placed right after the module's start. Each dotted name segment precedes it to open
      // one more nested module marker. It is dropped before the module markers are done (in finally
      // on an early return), so it never forms a node itself.
      conditionalMarker = builder.mark();
      IElementType type = builder.getTokenType();
      boolean isGlobalModule = type == JSTokenTypes.GLOBAL_KEYWORD;
      // Callers have already checked this token: doParseStatement by lookahead and
      // parseDialectSpecificSourceElements by MODULES_AND_GLOBAL_KEYWORDS.
      LOG.assertTrue(isGlobalModule || JSKeywordSets.MODULES.contains(type));
      builder.advanceLexer();
      SmartList<PsiBuilder.Marker> mainMarkers = new SmartList<PsiBuilder.Marker>(moduleMarker);
      boolean external = false;
      if (!isGlobalModule) {
        // A string-literal name, as in `declare module "fs"`, marks an external module; its body
        // is optional.
        if (JSTokenTypes.STRING_LITERALS.contains(builder.getTokenType())) {
            myJavaScriptParser.buildTokenElement(JSStubElementTypes.LITERAL_EXPRESSION);
            external = true;
        } else
            if (!parseInternalModuleName(moduleMarker, conditionalMarker, mainMarkers)) {
                // parseInternalModuleName has already dropped moduleMarker and added no markers,
                // so only conditionalMarker needs dropping, and finally does that.
                return;
            }
      }
      // Internal and global modules always parse a block; external ones parse one only if '{'
      // follows, so `module "m";` has no body.
      if (!external || builder.getTokenType() == JSTokenTypes.LBRACE) {
        parseBlockOrFunctionBody(StatementParser.BlockType.PACKAGE_OR_CLASS_BODY);
      }
      conditionalMarker.drop();
      // Set to null so that finally does not drop the marker a second time.
      conditionalMarker = null;
      mainMarkers.get(mainMarkers.size() - 1).done(JSStubElementTypes.TYPESCRIPT_MODULE);
      for(int i = mainMarkers.size() - 2; i >= 0; i--) {
        mainMarkers.get(i).done(TypeScriptElementTypes.IMPLICIT_MODULE);
      }
      // The binders are set on the outermost marker, so a leading doc comment attaches to the
      // whole module chain and not to the inner node.
      mainMarkers.get(0).setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    } finally {
      if (conditionalMarker != null) conditionalMarker.drop();
      builder.putUserData(FunctionParser.methodsEmptinessKey, methodsMustBeEmpty);
    }
  }

  /**
   * Returns false only when the first token is not an identifier, after dropping moduleMarker. For
   * `A.B.C` it builds REFERENCE_EXPRESSION nodes for `A` and `A.B`, drops the marker spanning
   * `A.B.C`, and adds two markers to mainMarkers. When checkIdentifier fails after a dot, the loop
   * stops but the method still returns true.
   */
  private boolean parseInternalModuleName(PsiBuilder.Marker moduleMarker, PsiBuilder.Marker conditionalMarker, SmartList<PsiBuilder.Marker> mainMarkers) {
      if (!isIdentifierToken(builder.getTokenType())) {
        builder.error(JSBundle.message("javascript.parser.message.expected.name"));
        moduleMarker.drop();
        return false;
      }
      PsiBuilder.Marker expr = builder.mark();
      builder.advanceLexer();
      while (builder.getTokenType() == JSTokenTypes.DOT) {
        expr.done(JSElementTypes.REFERENCE_EXPRESSION);
        expr = expr.precede();
        builder.advanceLexer();
        // Preceding the same conditional anchor each time inserts every new marker after the
        // previous ones, so the list runs from the outermost marker to the innermost.
        mainMarkers.add(conditionalMarker.precede());
        if (!checkIdentifier()) break;
      }
      expr.drop();
      return true;
  }

  /**
   * Handles `import x = require("m");` and `import x = A.B.C;`. A missing name drops the marker. A
   * missing '=' or a broken reference still completes IMPORT_STATEMENT with an error.
   */
  private void parseImportStatementNoMarker(PsiBuilder.Marker marker) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.IMPORT_KEYWORD);
    builder.advanceLexer();

    if (!isIdentifierToken(builder.getTokenType())) {
      builder.error(JSBundle.message("javascript.parser.message.expected.name"));
      marker.drop();
      return;
    }
    builder.advanceLexer();

    if (builder.getTokenType() != JSTokenTypes.EQ) {
      builder.error(JSBundle.message("javascript.parser.message.expected.equal"));
      marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
      return;
    }
    builder.advanceLexer();

    PsiBuilder.Marker entityStart = builder.mark();

    // The token type is read before checkIdentifier moves past it, because the require test below
    // needs the first word.
    IElementType referenceStartType = builder.getTokenType();
    if (!checkIdentifier()) {
      entityStart.drop();
      marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
      return;
    }

    // `require(` or a module keyword followed by '(' opens an external module reference; either a
    // missing string literal or a missing ')' drops that node and ends the statement.
    if ((referenceStartType == JSTokenTypes.REQUIRE_KEYWORD || JSKeywordSets.MODULES.contains(referenceStartType)) && builder.getTokenType() == JSTokenTypes.LPAR) {
      builder.advanceLexer();
      if (!checkMatches(builder, JSTokenTypes.STRING_LITERAL, "javascript.parser.message.expected.string.literal") ||
          !checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen")) {
        entityStart.drop();
        marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
        return;
      }
      entityStart.done(TypeScriptElementTypes.EXTERNAL_MODULE_REFERENCE);
    }
    else {
      // A dotted name nests from the left: `A.B.C` yields
      // ENTITY_NAME(ENTITY_NAME(ENTITY_NAME(A).B).C), because each dot closes the current marker
      // and continues in one that precedes it.
      while (builder.getTokenType() == JSTokenTypes.DOT) {
        final PsiBuilder.Marker next = entityStart.precede();
        entityStart.done(TypeScriptElementTypes.ENTITY_NAME);
        entityStart = next;
        builder.advanceLexer();
        if (!checkIdentifier()) {
          entityStart.drop();
          marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
          return;
        }
      }

      entityStart.done(TypeScriptElementTypes.ENTITY_NAME);
    }

    myJavaScriptParser.getStatementParser().checkForSemicolon();
    marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
  }

  /**
   * Detects `const enum`; isModifier uses it so that `const` counts as a modifier before an enum.
   */
  public static boolean isConstEnum(final PsiBuilder builder) {
    return builder.getTokenType() == JSTokenTypes.CONST_KEYWORD && builder.lookAhead(1) == JSTokenTypes.ENUM_KEYWORD;
  }

  /**
   * Parses `enum E { A, B = 2, }`. Each member becomes a field element, and all of them sit inside
   * one field statement. A token that cannot be a property name is reported, consumed, and ends
   * the member loop. A missing name or '{' drops the marker, but a missing '}' still completes
   * TYPESCRIPT_ENUM.
   */
  private void parseEnumNoMarker(PsiBuilder.Marker marker) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.ENUM_KEYWORD);
    builder.advanceLexer();

    if (!isIdentifierToken(builder.getTokenType())) {
      builder.error(JSBundle.message("javascript.parser.message.expected.name"));
      marker.drop();
      return;
    }
    myJavaScriptParser.buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);
    // checkMatches reports the error, and the enum marker is dropped, so no enum node is built
    // without a body.
    if (!checkMatches(builder, JSTokenTypes.LBRACE, "javascript.parser.message.expected.lbrace")) {
      marker.drop();
      return;
    }

    PsiBuilder.Marker varStatement = builder.mark();
    while(!builder.eof() && builder.getTokenType() != JSTokenTypes.RBRACE) {
      if (!isPropertyNameStart(builder.getTokenType())) {
        builder.error(JSBundle.message("javascript.parser.message.expected.property.name"));
        builder.advanceLexer();
        break;
      }
      PsiBuilder.Marker var = builder.mark();
      builder.advanceLexer();

      if (builder.getTokenType() == JSTokenTypes.EQ) {
        parseVariableInitializer(false);
      }

      // The field is completed whether or not an initializer followed, so `A` and `A = 1` both
      // become members.
      var.done(getFieldElementType());

      // A member without a following comma ends the list; after a trailing comma the loop
      // condition stops at '}'.
      if (builder.getTokenType() != JSTokenTypes.COMMA) break;
      builder.advanceLexer();
    }
    varStatement.done(getFieldStatementElementType());

    if (builder.getTokenType() == JSTokenTypes.COMMA) builder.advanceLexer();

    checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
    marker.done(JSStubElementTypes.TYPESCRIPT_ENUM);
  }

  private void parseGlobalModuleExportNoMarker(PsiBuilder.Marker globalExport) {
    // The two advances skip `export` and `as`; the callers check that order with lookahead before
    // calling.
    builder.advanceLexer();
    builder.advanceLexer();
    
    if (!checkMatches(builder, JSTokenTypes.NAMESPACE_KEYWORD, "javascript.parser.message.expected.namespace")) {
        globalExport.done(TypeScriptElementTypes.TYPESCRIPT_GLOBAL_MODULE_EXPORT);
        return;
    }
    // The namespace name and terminator are only checked, and their errors do not stop
    // TYPESCRIPT_GLOBAL_MODULE_EXPORT from being completed.
    checkIdentifier();
    checkForSemicolon();
    globalExport.done(TypeScriptElementTypes.TYPESCRIPT_GLOBAL_MODULE_EXPORT);    
  }
  
  /**
   * Parses `export = expr;`; the asserts hold because tryParseES6ExportStatement only calls this
   * after seeing '=' as the lookahead.
   */
  private void parseExportAssignment() {
    final PsiBuilder.Marker exportAssignment = builder.mark();
    assert builder.getTokenType() == JSTokenTypes.EXPORT_KEYWORD;
    builder.advanceLexer();
    assert builder.getTokenType() == JSTokenTypes.EQ;
    builder.advanceLexer();
    // One assignment expression is parsed, so in `export = a, b` the comma and `b` are not
    // included.
    myJavaScriptParser.getExpressionParser().parseAssignmentExpression(false, false);

    myJavaScriptParser.getStatementParser().checkForSemicolon();
    exportAssignment.done(TypeScriptElementTypes.EXPORT_ASSIGNMENT);
  }

  /**
   * Unlike doParseStatement, this looks only at the current token, with no identifier lookahead,
   * and returns false when nothing matched so the caller can try other forms.
   */
  @Override
  protected boolean parseDialectSpecificSourceElements(PsiBuilder.Marker marker) {
    IElementType tokenType = builder.getTokenType();
    if (JSKeywordSets.MODULES_AND_GLOBAL_KEYWORDS.contains(tokenType)) {
      parseModuleNoMarker(marker);
      return true;
    }
    if (isGlobalModuleExport()) {
      parseGlobalModuleExportNoMarker(marker);
      return true;
    }
    if (tokenType == JSTokenTypes.ENUM_KEYWORD) {
      parseEnumNoMarker(marker);
      return true;
    }
    if (tokenType == JSTokenTypes.IMPORT_KEYWORD) {
      parseImportStatementNoMarker(marker);
      return true;
    }
    if (tokenType == JSTokenTypes.TYPE_KEYWORD) {
      parseTypeAlias(marker);
      return true;
    }

    return false;
  }

  public boolean isGlobalModuleExport() {
    return (builder.getTokenType() == JSTokenTypes.EXPORT_KEYWORD && builder.lookAhead(1) == JSTokenTypes.AS_KEYWORD);
  }

  @Override
  protected void parseInterfaceNoMarker(@NotNull PsiBuilder.Marker interfaceMarker) {
    parseInterface(interfaceMarker, (ES6Parser)myJavaScriptParser, builder);
  }

    /**
     * Parses `interface I<T> extends A, B { ... }`. Only one clause is read: an extends list, or
     * else an implements list. A missing name drops the marker. A missing '{' is reported, but
     * TYPESCRIPT_INTERFACE is still completed. The edge binders are set so that a leading doc
     * comment joins the node.
     */
    public static void parseInterface(@NotNull PsiBuilder.Marker interfaceMarker, @NotNull ES6Parser<?,?,?,? extends TypeScriptPsiTypeParser> parser, @NotNull PsiBuilder builder) {
        LOG.assertTrue(JSTokenTypes.INTERFACE_KEYWORD == builder.getTokenType());
        builder.advanceLexer();

        if (!parser.isIdentifierToken(builder.getTokenType())) {
            builder.error(JSBundle.message("javascript.parser.message.expected.name"));
            interfaceMarker.drop();
            return;
        }
        parser.buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);

        parser.getTypeParser().tryParseTypeParameterList();
        if (builder.getTokenType() == JSTokenTypes.EXTENDS_KEYWORD) {
            ((ES6StatementParser)parser.getStatementParser()).parseReferenceList(JSStubElementTypes.DEFAULT_EXTENDS_LIST);
        }
        else if (builder.getTokenType() == JSTokenTypes.IMPLEMENTS_KEYWORD) {
            ((ES6StatementParser)parser.getStatementParser()).parseReferenceList(JSStubElementTypes.IMPLEMENTS_LIST);
        }

        if (builder.getTokenType() != JSTokenTypes.LBRACE) {
            builder.error(JSBundle.message("javascript.parser.message.expected.lbrace"));
        }
        else {
            // The object type parser is reached only when '{' is present, so it always starts at
            // the brace.
            parser.getTypeParser().parseObjectType();
        }

        interfaceMarker.done(JSStubElementTypes.TYPESCRIPT_INTERFACE);
        interfaceMarker.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    }

  /**
   * One marker spans the attribute list and the member. The modifier chain accepts at most four
   * keywords, for example `public static async readonly x`. Each step except the bare async check
   * at 398 requires the next token to be able to start a member, so in `readonly: number` the word
   * `readonly` is not consumed as a modifier and is left for the member-name check.
   */
  @Override
  protected void parseClassMember() {
    final PsiBuilder.Marker classMember = builder.mark();
    boolean lexerAdvanced = false;

    final PsiBuilder.Marker attrList = builder.mark();
    myJavaScriptParser.getFunctionParser().tryParseES7Decorators();
    IElementType modifier = builder.getTokenType();
    if ((modifier == JSTokenTypes.STATIC_KEYWORD ||
          modifier == JSTokenTypes.PUBLIC_KEYWORD ||
          modifier == JSTokenTypes.ABSTRACT_KEYWORD ||
          modifier == JSTokenTypes.READONLY_KEYWORD ||
          modifier == JSTokenTypes.PROTECTED_KEYWORD ||
          modifier == JSTokenTypes.ASYNC_KEYWORD ||
          modifier == JSTokenTypes.PRIVATE_KEYWORD) && isPossibleClassMemberStart(builder.lookAhead(1))) {
      // HAD_ASYNC_MODIFIER_KEY is stored on the builder so that the function parser later knows
      // the member was declared async.
      if (modifier == JSTokenTypes.ASYNC_KEYWORD) builder.putUserData(ES6FunctionParser.HAD_ASYNC_MODIFIER_KEY, Boolean.TRUE);
      builder.advanceLexer();
      if (
        (builder.getTokenType() == JSTokenTypes.STATIC_KEYWORD ||
          builder.getTokenType() == JSTokenTypes.ASYNC_KEYWORD ||
          builder.getTokenType() == JSTokenTypes.READONLY_KEYWORD ||
          builder.getTokenType() == JSTokenTypes.ABSTRACT_KEYWORD
        ) && isPossibleClassMemberStart(builder.lookAhead(1))) {
        if (builder.getTokenType() == JSTokenTypes.ASYNC_KEYWORD) builder.putUserData(ES6FunctionParser.HAD_ASYNC_MODIFIER_KEY, Boolean.TRUE);
        builder.advanceLexer();
        if (builder.getTokenType() == JSTokenTypes.ASYNC_KEYWORD) {
          builder.putUserData(ES6FunctionParser.HAD_ASYNC_MODIFIER_KEY, Boolean.TRUE);
          builder.advanceLexer();
        }
        if (
          builder.getTokenType() == JSTokenTypes.READONLY_KEYWORD && isPossibleClassMemberStart(builder.lookAhead(1))
        ) {
          builder.advanceLexer();
        }
      }

      // Consuming a modifier already moved the lexer, so the error path below does not skip
      // another token.
      lexerAdvanced = true;
    }
    // The attribute list is completed even when it is empty, so every member has one.
    attrList.done(JSStubElementTypes.ATTRIBUTE_LIST);

    // `[key: string]: T` is tested first, because '[' also starts a computed member name.
    if (myJavaScriptParser.getTypeParser().isIndexSignatureProperty()) {
      myJavaScriptParser.getTypeParser().parseIndexSignatureNoMarker(classMember,true);
    }
    else if (isNamedClassMemberStart()) {
      parseNamedClassMember(classMember);
    }
    else {
      builder.error(JSBundle.message("javascript.parser.message.expected.statement"));
      if (!lexerAdvanced) {
        // Skipping one token guarantees progress when nothing was consumed, which stops the class
        // body loop from stalling on the same token.
        builder.advanceLexer();
      }
      classMember.drop();
    }
  }

  private boolean isPossibleClassMemberStart(IElementType t) {
    // MULT admits generator members such as `*items()`.
    return isPropertyNameStart(t) || t == JSTokenTypes.MULT;
  }

  protected boolean isPropertyNameStart(final IElementType t) {
    // Keyword-like names, string and numeric literals, and '[' for computed names can all begin a
    // property name.
    return JSKeywordSets.IDENTIFIER_NAMES.contains(t) || t == JSTokenTypes.STRING_LITERAL || t == JSTokenTypes.NUMERIC_LITERAL || t == JSTokenTypes.LBRACKET;
  }

  @Override
  protected IElementType getClassElementType() {
    return JSStubElementTypes.TYPESCRIPT_CLASS;
  }

  @Override
  protected IElementType getClassExpressionElementType() {
    return JSStubElementTypes.TYPESCRIPT_CLASS_EXPRESSION;
  }

  @Override
  protected void parseES6ExportDefaultAssignmentBody() {
    // `export default abstract class` and `export default class` are parsed here;
    // parseAttributesList consumes `abstract` before the class itself.
    if (builder.getTokenType() == JSTokenTypes.ABSTRACT_KEYWORD && builder.lookAhead(1) == JSTokenTypes.CLASS_KEYWORD ||
        builder.getTokenType() == JSTokenTypes.CLASS_KEYWORD) {
      PsiBuilder.Marker mark = builder.mark();
      myJavaScriptParser.getFunctionParser().parseAttributesList();
      parseClassNoMarker(mark, true, true);
    }
    else {
      super.parseES6ExportDefaultAssignmentBody();
    }
  }

  @Override
  protected boolean hasAttributeModifiers() {
    return true;
  }

  @Override
  protected boolean parseVarName(final PsiBuilder.Marker var) {
    // On error the bad token is consumed and the marker dropped, so the caller sees false and no
    // variable node.
    if (!JSKeywordSets.IDENTIFIER_NAMES.contains(builder.getTokenType())) {
      builder.error(JSBundle.message("javascript.parser.message.expected.variable.name"));
      builder.advanceLexer();
      var.drop();
      return false;
    }
    builder.advanceLexer();
    return true;
  }

  @Override
  public IElementType getVariableElementType() {
    return TypeScriptElementTypes.TYPESCRIPT_VARIABLE;
  }

  @Override
  public IElementType getFieldElementType() {
    return TypeScriptElementTypes.TYPESCRIPT_FIELD;
  }

  @Override
  protected boolean isModifier(IElementType token) {
    // Adds `const` as a modifier only when `enum` follows it.
    return super.isModifier(token) || isConstEnum(builder);
  }

  @Override
  protected void checkMemberFunctionSuffix() {

  }

  @Override
  protected boolean isNamespaceExport() {
    return false;
  }

  @Override
  protected boolean isExportDefaultBinding() {
    return false;
  }

    @Override
    protected void parseMemberVariableName() {
        super.parseMemberVariableName();
        // Accepts an optional member such as `name?: string`, consuming the '?' after the name.
        if (builder.getTokenType() == JSTokenTypes.QUEST) builder.advanceLexer(); // ?
    }

    @Override
    protected boolean parserMemberFunctionName() {
        final boolean result = super.parserMemberFunctionName();
        // The '?' is consumed only when the superclass parsed a name, so `foo?()` works and a
        // failed name leaves the token for error recovery.
        if (result && builder.getTokenType() == JSTokenTypes.QUEST) builder.advanceLexer(); // ?
        return result;
    }

    @Override
    protected boolean isPossibleMemberFunctionStart(IElementType lookahead) {
        // When the token after the name is '?', the one after that decides, so `foo?(x)` is still
        // seen as a method start.
        if (lookahead == JSTokenTypes.QUEST) lookahead = builder.lookAhead(2);
        return super.isPossibleMemberFunctionStart(lookahead);
    }

    @Override
    protected void parseMemberPropertyWithBrackets() {
        myJavaScriptParser.getExpressionParser().parsePropertyName();
        // A computed or quoted name may also be followed by '?', as in `["key"]?: T`.
        if (builder.getTokenType() == JSTokenTypes.QUEST) builder.advanceLexer(); // ?
    }
}
