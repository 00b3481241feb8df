/*
 * Gives the tests syntax trees for FLOW_JS text, which the tests register this definition for. A
 * hand-written lexer cuts the text into whitespace runs, line and block comments, identifier runs,
 * colons and single other characters. The parser then wraps var/let/const statements and function
 * declarations in nodes, recognising keywords by their text because they are lexed as identifiers.
 * createElement turns those nodes into small PSI classes that implement the script plugin's
 * JSVarStatement, JSVariable, JSFunction, JSParameterList, JSParameter and JSExpression
 * interfaces, and createFile gives a JSFileImpl of FLOW_JS.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

import static com.intellij.lang.javascript.JavaScriptSupportLoader.FLOW_JS;

/**
 * The host has no parser of the script language: this one, registered by the tests for files of the type checker, reads
 * the little the tests write: comments, "var name[: type] = expression;" and "function name(parameters)[: type] { … }".
 */
public class MiniFlowParserDefinition implements ParserDefinition {
  static final IFileElementType FILE = new IFileElementType("FLOW_FILE", FLOW_JS);
  /**
   * OTHER is the one-character token type for anything that is not whitespace, a comment start, an
   * identifier start or a colon, such as "=", ";", "(", "{" or each single digit.
   */
  static final IElementType OTHER = new IElementType("OTHER", FLOW_JS);
  static final IElementType VAR_STATEMENT = new IElementType("VAR_STATEMENT", FLOW_JS);
  static final IElementType VARIABLE = new IElementType("VARIABLE", FLOW_JS);
  static final IElementType FUNCTION = new IElementType("FUNCTION", FLOW_JS);
  static final IElementType PARAMETER_LIST = new IElementType("PARAMETER_LIST", FLOW_JS);
  static final IElementType PARAMETER = new IElementType("PARAMETER", FLOW_JS);
  /**
   * TYPE spans the one token after a colon; createElement has no class for it, so it becomes a
   * plain ASTWrapperPsiElement.
   */
  static final IElementType TYPE = new IElementType("TYPE", FLOW_JS);
  static final IElementType EXPRESSION = new IElementType("EXPRESSION", FLOW_JS);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new Lexer() {
      // The current token spans myStart to myEnd, myBufferEnd is the limit given to start, and a
      // null myType marks the end of input for the builder.
      private CharSequence myBuffer;
      private int myStart;
      private int myEnd;
      private int myBufferEnd;
      private IElementType myType;

      @Override
      public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
        myBuffer = buffer;
        // Setting myEnd to startOffset lets the first advance begin there; initialState is not
        // used, matching getState always returning 0.
        myEnd = startOffset;
        myBufferEnd = endOffset;
        advance();
      }

      @Override
      public int getState() {
        return 0;
      }

      @Override
      public IElementType getTokenType() {
        return myType;
      }

      @Override
      public int getTokenStart() {
        return myStart;
      }

      @Override
      public int getTokenEnd() {
        return myEnd;
      }

      @Override
      public void advance() {
        // Each token begins where the previous one ended, so the tokens cover the range without
        // gaps.
        myStart = myEnd;
        if (myStart >= myBufferEnd) {
          myType = null;
          return;
        }
        String rest = myBuffer.subSequence(myStart, myBufferEnd).toString();
        char c = rest.charAt(0);
        int length = 1;
        if (Character.isWhitespace(c)) {
          while (length < rest.length() && Character.isWhitespace(rest.charAt(length))) length++;
          myType = TokenType.WHITE_SPACE;
        }
        else if (rest.startsWith("//")) {
          // A line comment stops before the newline, which then lexes as whitespace: "// a\nx"
          // gives a comment of length 4; with no newline it runs to the end.
          length = rest.contains("\n") ? rest.indexOf('\n') : rest.length();
          myType = JSTokenTypes.END_OF_LINE_COMMENT;
        }
        else if (rest.startsWith("/*")) {
          length = rest.contains("*/") ? rest.indexOf("*/") + 2 : rest.length();
          myType = JSTokenTypes.C_STYLE_COMMENT;
        }
        else if (Character.isJavaIdentifierStart(c)) {
          while (length < rest.length() && Character.isJavaIdentifierPart(rest.charAt(length))) length++;
          // Java identifier rules make keywords such as var and function IDENTIFIER tokens too, so
          // the parser tells them apart by text.
          myType = JSTokenTypes.IDENTIFIER;
        }
        else {
          // Only ':' gets its own type here, because parseType checks the token type rather than
          // the text.
          myType = c == ':' ? JSTokenTypes.COLON : OTHER;
        }
        myEnd = myStart + length;
      }

      @NotNull
      @Override
      public CharSequence getBufferSequence() {
        return myBuffer;
      }

      @Override
      public int getBufferEnd() {
        return myBufferEnd;
      }
    };
  }

  @Override
  public PsiParser createParser(Project project) {
    // PsiBuilder skips the whitespace and comment tokens listed below, so getTokenText always sees
    // the next significant token; any token that does not start a statement or function stays a
    // direct child of the file.
    return (root, builder) -> {
      PsiBuilder.Marker file = builder.mark();
      while (!builder.eof()) {
        String text = builder.getTokenText();
        if ("var".equals(text) || "let".equals(text) || "const".equals(text)) parseVariable(builder);
        else if ("function".equals(text)) parseFunction(builder);
        else builder.advanceLexer();
      }
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  /**
   * Builds VAR_STATEMENT[keyword VARIABLE[name TYPE? = EXPRESSION?] ;?]. For "var x: number = 1 +
   * 2;" VARIABLE spans "x: number = 1 + 2" and the ';' sits only in the statement. The keyword and
   * the name are consumed without checking their types.
   */
  private static void parseVariable(PsiBuilder builder) {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    PsiBuilder.Marker variable = builder.mark();
    builder.advanceLexer();
    parseType(builder);
    // Without "=" no EXPRESSION node is made, so "var u;" gives a VARIABLE holding the name alone.
    if ("=".equals(builder.getTokenText())) {
      builder.advanceLexer();
      PsiBuilder.Marker expression = builder.mark();
      while (!builder.eof() && !";".equals(builder.getTokenText())) builder.advanceLexer();
      expression.done(EXPRESSION);
    }
    // Closing VARIABLE after the expression marker makes EXPRESSION its child.
    variable.done(VARIABLE);
    if (";".equals(builder.getTokenText())) builder.advanceLexer();
    statement.done(VAR_STATEMENT);
  }

  /**
   * A type is the colon plus exactly one token: "x: number" gives TYPE[number]. With no colon,
   * nothing is consumed.
   */
  private static void parseType(PsiBuilder builder) {
    if (builder.getTokenType() == JSTokenTypes.COLON) {
      builder.advanceLexer();
      PsiBuilder.Marker type = builder.mark();
      builder.advanceLexer();
      type.done(TYPE);
    }
  }

  /**
   * For "function f(a: number, b): string { return a; }" this makes PARAMETER nodes for a and b
   * inside PARAMETER_LIST, then a TYPE over string. The keyword and the name are consumed
   * unchecked.
   */
  private static void parseFunction(PsiBuilder builder) {
    PsiBuilder.Marker function = builder.mark();
    builder.advanceLexer();
    builder.advanceLexer();
    PsiBuilder.Marker parameters = builder.mark();
    builder.advanceLexer();
    while (!builder.eof() && !")".equals(builder.getTokenText())) {
      // Each identifier inside the parentheses starts a parameter with an optional type; commas
      // and other tokens are skipped.
      if (builder.getTokenType() == JSTokenTypes.IDENTIFIER) {
        PsiBuilder.Marker parameter = builder.mark();
        builder.advanceLexer();
        parseType(builder);
        parameter.done(PARAMETER);
      }
      else {
        builder.advanceLexer();
      }
    }
    // Consuming ")" before closing the list keeps the parenthesis inside PARAMETER_LIST; at the
    // end of the text this consumes nothing.
    builder.advanceLexer();
    parameters.done(PARAMETER_LIST);
    parseType(builder);
    while (!builder.eof() && !"}".equals(builder.getTokenText())) builder.advanceLexer();
    // The body up to the first "}" token gets no nodes; this call consumes that "}" so it ends
    // inside FUNCTION.
    builder.advanceLexer();
    function.done(FUNCTION);
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return TokenSet.create(TokenType.WHITE_SPACE);
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.create(JSTokenTypes.END_OF_LINE_COMMENT, JSTokenTypes.C_STYLE_COMMENT);
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    // Mapping nodes to classes that implement the script plugin's interfaces lets code that
    // searches by those interfaces find them.
    IElementType type = node.getElementType();
    if (type == VAR_STATEMENT) return new VarStatement(node);
    if (type == VARIABLE) return new Variable(node);
    if (type == FUNCTION) return new Function(node);
    if (type == PARAMETER_LIST) return new ParameterList(node);
    if (type == PARAMETER) return new Parameter(node);
    if (type == EXPRESSION) return new Expression(node);
    return new ASTWrapperPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new JSFileImpl(viewProvider, FLOW_JS);
  }

  static class VarStatement extends ASTWrapperPsiElement implements JSVarStatement {
    VarStatement(ASTNode node) {
      super(node);
    }
  }

  static class Variable extends ASTWrapperPsiElement implements JSVariable {
    Variable(ASTNode node) {
      super(node);
    }

    /**
     * The name is the first IDENTIFIER directly under the node, since the identifiers of the type
     * and the expression sit inside their own child nodes; the result is null if there is none.
     */
    @Override
    public String getName() {
      ASTNode name = getNode().findChildByType(JSTokenTypes.IDENTIFIER);
      return name == null ? null : name.getText();
    }
  }

  static class Parameter extends Variable implements JSParameter {
    Parameter(ASTNode node) {
      super(node);
    }
  }

  static class ParameterList extends ASTWrapperPsiElement implements JSParameterList {
    ParameterList(ASTNode node) {
      super(node);
    }
  }

  static class Function extends ASTWrapperPsiElement implements JSFunction {
    Function(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      ASTNode name = getNode().findChildByType(JSTokenTypes.IDENTIFIER);
      return name == null ? null : name.getText();
    }
  }

  static class Expression extends ASTWrapperPsiElement implements JSExpression {
    Expression(ASTNode node) {
      super(node);
    }
  }
}
