// Host stand-in: the statement rules of the script language. The stand-in reads the statements the dialects' own
// rules meet: blocks, var statements, classes, declarations after modifiers, and expression statements; the
// dialect-specific statements are its subclasses' rules.
package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StatementParser<P extends JavaScriptParser> extends JavaScriptParserBase<P> {
  private static final TokenSet MODIFIERS = TokenSet.create(
    JSTokenTypes.EXPORT_KEYWORD, JSTokenTypes.DECLARE_KEYWORD, JSTokenTypes.ABSTRACT_KEYWORD, JSTokenTypes.STATIC_KEYWORD,
    JSTokenTypes.PUBLIC_KEYWORD, JSTokenTypes.PRIVATE_KEYWORD, JSTokenTypes.PROTECTED_KEYWORD, JSTokenTypes.DEFAULT_KEYWORD,
    JSTokenTypes.ASYNC_KEYWORD, JSTokenTypes.DYNAMIC_KEYWORD);
  private static final TokenSet VAR_KEYWORDS = TokenSet.create(JSTokenTypes.VAR_KEYWORD, JSTokenTypes.LET_KEYWORD, JSTokenTypes.CONST_KEYWORD);

  /** What a block is the body of. */
  public enum BlockType {
    FUNCTION_BODY, PACKAGE_OR_CLASS_BODY, BLOCK
  }

  protected StatementParser(@NotNull P parser) {
    super(parser);
  }

  public void parseStatement() {
    doParseStatement(true);
  }

  protected void doParseStatement(boolean canHaveClasses) {
    IElementType type = builder.getTokenType();
    if (type == JSTokenTypes.LBRACE) {
      parseBlockOrFunctionBody(BlockType.BLOCK);
    }
    else if (VAR_KEYWORDS.contains(type) && !isModifier(type)) {
      parseVarStatement(builder.mark());
    }
    else if (type == JSTokenTypes.CLASS_KEYWORD || isModifier(type)) {
      PsiBuilder.Marker marker = startAttributeListOwner();
      if (parseDialectSpecificSourceElements(marker)) return;
      if (builder.getTokenType() == JSTokenTypes.CLASS_KEYWORD) parseClassNoMarker(marker, false, false);
      else if (VAR_KEYWORDS.contains(builder.getTokenType())) parseVarStatement(marker);
      else {
        marker.drop();
        parseExpressionStatement();
      }
    }
    else {
      // Statement keywords such as if, for, return or function have no rule in this stub, unlike
      // the library's parser. They reach this branch, where the member expression reports an
      // expected expression and parseExpressionStatement skips that one token.
      parseExpressionStatement();
    }
  }

  private void parseExpressionStatement() {
    PsiBuilder.Marker statement = builder.mark();
    if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true, false)) {
      builder.advanceLexer();
      statement.drop();
      return;
    }
    forceCheckForSemicolon();
    statement.done(JSElementTypes.EXPRESSION_STATEMENT);
  }

  private void parseVarStatement(@NotNull PsiBuilder.Marker statement) {
    builder.advanceLexer();
    do {
      if (builder.getTokenType() == JSTokenTypes.COMMA) builder.advanceLexer();
      PsiBuilder.Marker variable = builder.mark();
      if (!parseVarName(variable)) break;
      myJavaScriptParser.getTypeParser().tryParseType();
      if (builder.getTokenType() == JSTokenTypes.EQ) parseVariableInitializer(false);
      variable.done(getVariableElementType());
    }
    while (builder.getTokenType() == JSTokenTypes.COMMA);
    forceCheckForSemicolon();
    statement.done(JSStubElementTypes.VAR_STATEMENT);
  }

  /** Starts a declaration: a marker before its modifiers, which become its attribute list. */
  @NotNull
  protected PsiBuilder.Marker startAttributeListOwner() {
    PsiBuilder.Marker owner = builder.mark();
    myJavaScriptParser.getFunctionParser().parseAttributesList();
    return owner;
  }

  protected boolean isModifier(@Nullable IElementType token) {
    return MODIFIERS.contains(token) && isIdentifierOrKeywordAhead();
  }

  private boolean isIdentifierOrKeywordAhead() {
    IElementType next = builder.lookAhead(1);
    return JSKeywordSets.IDENTIFIER_NAMES.contains(next) || next == JSTokenTypes.LBRACE && builder.getTokenType() == JSTokenTypes.EXPORT_KEYWORD;
  }

  protected boolean hasAttributeModifiers() {
    return false;
  }

  /** Rules a dialect adds for declarations after modifiers; false when none applies. */
  protected boolean parseDialectSpecificSourceElements(@NotNull PsiBuilder.Marker marker) {
    return false;
  }

  /** { statements } */
  protected void parseBlockOrFunctionBody(@NotNull BlockType type) {
    // In this stub, type is ignored: a function body is built as a BLOCK_STATEMENT just like a
    // plain block. The library's parser uses the block type when it parses the body.
    PsiBuilder.Marker block = builder.mark();
    if (!checkMatches(builder, JSTokenTypes.LBRACE, "javascript.parser.message.expected.lbrace")) {
      block.drop();
      return;
    }
    while (builder.getTokenType() != JSTokenTypes.RBRACE && !builder.eof()) parseStatement();
    checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
    block.done(JSElementTypes.BLOCK_STATEMENT);
  }

  /** Takes a ';' if there is one. */
  public boolean checkForSemicolon() {
    if (builder.getTokenType() == JSTokenTypes.SEMICOLON) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  /** Takes a ';'; a missing one is an error unless a line break, a '}' or the end stands for it. */
  public void forceCheckForSemicolon() {
    if (checkForSemicolon() || builder.eof() || builder.getTokenType() == JSTokenTypes.RBRACE || hasSemanticLinefeedBefore(builder)) return;
    builder.error(message("javascript.parser.message.expected.newline.or.semicolon"));
  }

  protected boolean parseVarName(@NotNull PsiBuilder.Marker var) {
    if (!isIdentifierToken(builder.getTokenType())) {
      builder.error(message("javascript.parser.message.expected.variable.name"));
      var.drop();
      return false;
    }
    builder.advanceLexer();
    return true;
  }

  /** "= expression" */
  protected void parseVariableInitializer(boolean inForInitializationContext) {
    builder.advanceLexer();
    if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(!inForInitializationContext, false)) {
      builder.error(message("javascript.parser.message.expected.expression"));
    }
  }

  public IElementType getVariableElementType() {
    return JSStubElementTypes.VARIABLE;
  }

  public IElementType getFieldElementType() {
    return JSStubElementTypes.FIELD;
  }

  public IElementType getFieldStatementElementType() {
    return JSStubElementTypes.VAR_STATEMENT;
  }

  protected void parseInterfaceNoMarker(@NotNull PsiBuilder.Marker interfaceMarker) {
    builder.error(message("javascript.parser.message.expected.statement"));
    interfaceMarker.drop();
  }

  protected IElementType getClassElementType() {
    return JSStubElementTypes.TYPESCRIPT_CLASS;
  }

  protected IElementType getClassExpressionElementType() {
    return JSStubElementTypes.TYPESCRIPT_CLASS_EXPRESSION;
  }

  /** class Name [extends A] [implements B] { members } */
  protected void parseClassNoMarker(@NotNull PsiBuilder.Marker clazz, boolean expression, boolean nameOptional) {
    builder.advanceLexer();
    if (isIdentifierToken(builder.getTokenType())) myJavaScriptParser.buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);
    else if (!nameOptional) builder.error(message("javascript.parser.message.expected.name"));
    myJavaScriptParser.getTypeParser().tryParseTypeParameterList();
    if (builder.getTokenType() == JSTokenTypes.EXTENDS_KEYWORD) parseReferenceList(JSStubElementTypes.DEFAULT_EXTENDS_LIST);
    if (builder.getTokenType() == JSTokenTypes.IMPLEMENTS_KEYWORD) parseReferenceList(JSStubElementTypes.IMPLEMENTS_LIST);
    if (checkMatches(builder, JSTokenTypes.LBRACE, "javascript.parser.message.expected.lbrace")) {
      while (builder.getTokenType() != JSTokenTypes.RBRACE && !builder.eof()) {
        if (!checkForSemicolon()) parseClassMember();
      }
      checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
    }
    clazz.done(expression ? getClassExpressionElementType() : getClassElementType());
  }

  /** extends A, B (or implements): the keyword and the type names. */
  public void parseReferenceList(@NotNull IElementType type) {
    PsiBuilder.Marker list = builder.mark();
    builder.advanceLexer();
    do {
      if (builder.getTokenType() == JSTokenTypes.COMMA) builder.advanceLexer();
      if (!myJavaScriptParser.getExpressionParser().parseQualifiedTypeName()) break;
    }
    while (builder.getTokenType() == JSTokenTypes.COMMA);
    list.done(type);
  }

  /** A class member after its modifiers. */
  protected void parseClassMember() {
    PsiBuilder.Marker member = builder.mark();
    myJavaScriptParser.getFunctionParser().parseAttributesList();
    if (isNamedClassMemberStart()) {
      parseNamedClassMember(member);
    }
    else {
      builder.error(message("javascript.parser.message.expected.statement"));
      builder.advanceLexer();
      member.drop();
    }
  }

  protected boolean isNamedClassMemberStart() {
    IElementType type = builder.getTokenType();
    return JSKeywordSets.PROPERTY_NAMES.contains(type) || type == JSTokenTypes.LBRACKET || type == JSTokenTypes.MULT;
  }

  /** A method (name(parameters) { … }) or a field (name: T = value;). */
  protected void parseNamedClassMember(@NotNull PsiBuilder.Marker member) {
    if (builder.getTokenType() == JSTokenTypes.MULT) builder.advanceLexer();
    // Only a name directly followed by '(' or '<' makes a method here. An accessor such as "get
    // x() {}" is not recognized, unlike in the library's parser. Traced through: "get" becomes a
    // field name, and forceCheckForSemicolon reports an error at x because no ';' or line break
    // follows. The next parseClassMember call then reads "x() {}" as a separate method.
    if (isPossibleMemberFunctionStart(builder.lookAhead(1))) {
      parserMemberFunctionName();
      myJavaScriptParser.getFunctionParser().parseParameterList(false);
      myJavaScriptParser.getTypeParser().tryParseType();
      if (builder.getTokenType() == JSTokenTypes.LBRACE) parseBlockOrFunctionBody(BlockType.FUNCTION_BODY);
      else checkMemberFunctionSuffix();
      member.done(JSStubElementTypes.TYPESCRIPT_FUNCTION);
      return;
    }
    PsiBuilder.Marker field = builder.mark();
    if (builder.getTokenType() == JSTokenTypes.LBRACKET) parseMemberPropertyWithBrackets();
    else parseMemberVariableName();
    myJavaScriptParser.getTypeParser().tryParseType();
    if (builder.getTokenType() == JSTokenTypes.EQ) parseVariableInitializer(false);
    field.done(getFieldElementType());
    forceCheckForSemicolon();
    member.done(getFieldStatementElementType());
  }

  protected boolean isPossibleMemberFunctionStart(@Nullable IElementType lookahead) {
    return lookahead == JSTokenTypes.LPAR || lookahead == JSTokenTypes.LT;
  }

  protected boolean parserMemberFunctionName() {
    if (!JSKeywordSets.PROPERTY_NAMES.contains(builder.getTokenType())) {
      builder.error(message("javascript.parser.message.expected.function.name"));
      return false;
    }
    builder.advanceLexer();
    return true;
  }

  protected void parseMemberVariableName() {
    builder.advanceLexer();
  }

  protected void parseMemberPropertyWithBrackets() {
    myJavaScriptParser.getExpressionParser().parsePropertyName();
  }

  /** What follows a member function without a body: a ';'. */
  protected void checkMemberFunctionSuffix() {
    forceCheckForSemicolon();
  }
}
