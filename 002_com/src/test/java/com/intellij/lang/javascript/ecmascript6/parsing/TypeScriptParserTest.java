package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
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
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.*;

/** The typed dialect's statement and type rules on the token stream of small statements. */
class TypeScriptParserTest {
  private static final IFileElementType FILE = new IFileElementType("TS_TEST_FILE", JavaScriptSupportLoader.TYPESCRIPT);
  private static final Map<String, IElementType> TOKENS = Map.ofEntries(
    Map.entry("type", JSTokenTypes.TYPE_KEYWORD), Map.entry("interface", JSTokenTypes.INTERFACE_KEYWORD),
    Map.entry("enum", JSTokenTypes.ENUM_KEYWORD), Map.entry("import", JSTokenTypes.IMPORT_KEYWORD),
    Map.entry("require", JSTokenTypes.REQUIRE_KEYWORD), Map.entry("extends", JSTokenTypes.EXTENDS_KEYWORD),
    Map.entry("void", JSTokenTypes.VOID_KEYWORD), Map.entry("=", JSTokenTypes.EQ), Map.entry("|", JSTokenTypes.OR),
    Map.entry("<", JSTokenTypes.LT), Map.entry(">", JSTokenTypes.GT), Map.entry("[", JSTokenTypes.LBRACKET),
    Map.entry("]", JSTokenTypes.RBRACKET), Map.entry("{", JSTokenTypes.LBRACE), Map.entry("}", JSTokenTypes.RBRACE),
    Map.entry("(", JSTokenTypes.LPAR), Map.entry(")", JSTokenTypes.RPAR), Map.entry(":", JSTokenTypes.COLON),
    Map.entry(";", JSTokenTypes.SEMICOLON), Map.entry(",", JSTokenTypes.COMMA), Map.entry("?", JSTokenTypes.QUEST),
    Map.entry("module", JSTokenTypes.MODULE_KEYWORD), Map.entry("class", JSTokenTypes.CLASS_KEYWORD),
    Map.entry("export", JSTokenTypes.EXPORT_KEYWORD), Map.entry(".", JSTokenTypes.DOT));

  /** Tokens: names, numbers, double-quoted strings and the punctuation above. */
  private static final class TokenLexer extends Lexer {
    private static final Pattern TOKEN = Pattern.compile("\\s+|[A-Za-z_$][\\w$]*|\\d+|\"[^\"]*\"|.");
    private final List<int[]> myTokens = new ArrayList<>();
    private final List<IElementType> myTypes = new ArrayList<>();
    private CharSequence myBuffer;
    private int myIndex;

    @Override
    public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
      myBuffer = buffer;
      Matcher matcher = TOKEN.matcher(buffer.subSequence(0, endOffset));
      while (matcher.find()) {
        String text = matcher.group();
        myTokens.add(new int[]{matcher.start(), matcher.end()});
        myTypes.add(Character.isWhitespace(text.charAt(0)) ? TokenType.WHITE_SPACE
                    : TOKENS.containsKey(text) ? TOKENS.get(text)
                    : text.startsWith("\"") ? JSTokenTypes.STRING_LITERAL
                    : Character.isDigit(text.charAt(0)) ? JSTokenTypes.NUMERIC_LITERAL : JSTokenTypes.IDENTIFIER);
      }
    }

    @Override
    public int getState() {
      return 0;
    }

    @Override
    public IElementType getTokenType() {
      return myIndex < myTypes.size() ? myTypes.get(myIndex) : null;
    }

    @Override
    public int getTokenStart() {
      return myIndex < myTokens.size() ? myTokens.get(myIndex)[0] : myBuffer.length();
    }

    @Override
    public int getTokenEnd() {
      return myIndex < myTokens.size() ? myTokens.get(myIndex)[1] : myBuffer.length();
    }

    @Override
    public void advance() {
      myIndex++;
    }

    @NotNull
    @Override
    public CharSequence getBufferSequence() {
      return myBuffer;
    }

    @Override
    public int getBufferEnd() {
      return myBuffer.length();
    }
  }

  private static final ParserDefinition DEFINITION = new ParserDefinition() {
    @NotNull
    @Override
    public Lexer createLexer(Project project) {
      return new TokenLexer();
    }

    @Override
    public PsiParser createParser(Project project) {
      return null;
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
      return TokenSet.EMPTY;
    }

    @NotNull
    @Override
    public TokenSet getStringLiteralElements() {
      return TokenSet.create(JSTokenTypes.STRING_LITERAL);
    }

    @NotNull
    @Override
    public PsiElement createElement(ASTNode node) {
      throw new UnsupportedOperationException();
    }

    @Override
    public PsiFile createFile(FileViewProvider viewProvider) {
      throw new UnsupportedOperationException();
    }
  };

  /** The tree of the statements, each node as TYPE(children) without white space and tokens. */
  private static String parse(String text) {
    PsiBuilder builder = new PsiBuilderImpl(null, DEFINITION, new TokenLexer(), text);
    PsiBuilder.Marker file = builder.mark();
    TypeScriptParser parser = new TypeScriptParser(builder);
    while (!builder.eof()) parser.getStatementParser().parseStatement();
    file.done(FILE);
    StringBuilder result = new StringBuilder();
    for (ASTNode child : builder.getTreeBuilt().getChildren(null)) print(child, result);
    return result.toString();
  }

  private static void print(ASTNode node, StringBuilder result) {
    if (node.getFirstChildNode() == null && node.getElementType() != com.intellij.psi.TokenType.ERROR_ELEMENT) return;
    result.append(node.getElementType());
    List<ASTNode> children = new ArrayList<>();
    for (ASTNode child : node.getChildren(null)) if (child.getFirstChildNode() != null) children.add(child);
    if (!children.isEmpty()) {
      result.append('(');
      for (int i = 0; i < children.size(); i++) {
        if (i > 0) result.append(' ');
        print(children.get(i), result);
      }
      result.append(')');
    }
  }

  @Test
  void aTypeAliasOfAUnionWithAnArray() {
    assertEquals("TYPESCRIPT_TYPE_ALIAS(REFERENCE_EXPRESSION TYPE_PARAMETER_LIST(TYPE_PARAMETER) " +
                 "UNION_OR_INTERSECTION_TYPE(SINGLE_TYPE(REFERENCE_EXPRESSION) ARRAY_TYPE(SINGLE_TYPE(REFERENCE_EXPRESSION))))",
                 parse("type A<T> = string | T[];"));
  }

  @Test
  void anInterfaceWithAPropertyAndAMethod() {
    assertEquals("TYPESCRIPT_INTERFACE(REFERENCE_EXPRESSION TYPE_PARAMETER_LIST(TYPE_PARAMETER) EXTENDS_LIST(REFERENCE_EXPRESSION) " +
                 "OBJECT_TYPE(PROPERTY_SIGNATURE(SINGLE_TYPE(REFERENCE_EXPRESSION)) " +
                 "FUNCTION_SIGNATURE(PARAMETER_LIST(FORMAL_PARAMETER(SINGLE_TYPE(REFERENCE_EXPRESSION))) SINGLE_TYPE)))",
                 parse("interface I<T> extends J { x?: number; f(a: T): void; }"));
  }

  @Test
  void aDottedModuleIsAModuleInAnImplicitOne() {
    assertEquals("IMPLICIT_MODULE(TYPESCRIPT_MODULE(REFERENCE_EXPRESSION BLOCK_STATEMENT(TYPESCRIPT_CLASS(ATTRIBUTE_LIST REFERENCE_EXPRESSION))))",
                 parse("module A.B { export class C {} }"));
  }

  @Test
  void anEnumAndAnImportOfAModule() {
    assertEquals("TYPESCRIPT_ENUM(REFERENCE_EXPRESSION VAR_STATEMENT(TYPESCRIPT_FIELD TYPESCRIPT_FIELD(LITERAL_EXPRESSION)))" +
                 "IMPORT_STATEMENT(EXTERNAL_MODULE_REFERENCE)",
                 parse("enum E { A, B = 2 }\nimport fs = require(\"fs\");"));
  }
}
