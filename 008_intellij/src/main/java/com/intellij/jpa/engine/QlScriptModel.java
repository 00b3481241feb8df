/*
 * Splits a query console's text into statements and prepares each one's text for running. The text
 * is cut at each ';' token from the query lexer. statements() lexes the file again on every call,
 * only within the model's range if it has one. subModel() returns another model over the same file
 * with a narrower or widened range. Each Statement keeps the tokens built for it and reads them
 * against the whole file text, so all offsets are file offsets.
 */
package com.intellij.jpa.engine;

import com.intellij.database.script.ParameterStorage;
import com.intellij.database.script.ScriptModel;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.QlParserDefinition;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A query console's input as statements: the parts of the text between ';' (blank parts left out), each with its
 * parameters (":name", "?1", "?"). It is read from the file's text whenever it is asked.
 */
public class QlScriptModel implements ScriptModel<QlFile>, Disposable {
  private final QlFile myFile;
  /**
   * Null means the whole file. Otherwise only this slice is lexed, with offsets still counted from
   * the file's start.
   */
  @Nullable private final TextRange myRange;

  public QlScriptModel(@NotNull QlFile file) {
    this(file, null);
  }

  private QlScriptModel(@NotNull QlFile file, @Nullable TextRange range) {
    myFile = file;
    myRange = range;
  }

  @NotNull
  @Override
  public JBIterable<StatementIt<QlFile>> statements() {
    String text = myFile.getText();
    TextRange range = myRange != null ? myRange : new TextRange(0, text.length());
    List<StatementIt<QlFile>> statements = new ArrayList<>();
    List<Token> tokens = new ArrayList<>();
    QlParserDefinition.QlLexer lexer = new QlParserDefinition.QlLexer();
    lexer.start(text, range.getStartOffset(), range.getEndOffset(), 0);
    // Whitespace is added only once the list holds a token, so a statement never starts with
    // whitespace.
    for (; lexer.getTokenType() != null; lexer.advance()) {
      if (lexer.getTokenType() == QlParserDefinition.SEMICOLON) {
        addStatement(text, tokens, statements);
        tokens = new ArrayList<>();
      }
      else if (lexer.getTokenType() != QlParserDefinition.WHITE_SPACE || !tokens.isEmpty()) {
        tokens.add(new Token(lexer.getTokenType(), new TextRange(lexer.getTokenStart(), lexer.getTokenEnd())));
      }
    }
    // The text after the last ';' is the last statement; with no ';' it is the whole text.
    // Example: "select a ;  ; x" gives "select a" at 0..8 and "x", and the blank middle part is
    // dropped.
    addStatement(text, tokens, statements);
    return JBIterable.from(statements);
  }

  /**
   * Trims trailing whitespace tokens and drops an empty list. So every Statement holds at least
   * one token, which range() and resultType() rely on.
   */
  private static void addStatement(String text, List<Token> tokens, List<StatementIt<QlFile>> statements) {
    while (!tokens.isEmpty() && tokens.get(tokens.size() - 1).type == QlParserDefinition.WHITE_SPACE) tokens.remove(tokens.size() - 1);
    if (!tokens.isEmpty()) statements.add(new Statement(text, tokens));
  }

  @NotNull
  @Override
  public ScriptModel<QlFile> subModel(@NotNull TextRange range, boolean extendToStatements) {
    if (extendToStatements) {
      int start = range.getStartOffset();
      int end = range.getEndOffset();
      // Only statements inside this model's own range are seen. A statement counts when it
      // overlaps or touches the range. For "a; b c; d" and range 4..5, only "b c" at 3..6
      // qualifies, so the range becomes 3..6. A range of 1..1 would also take in "a", whose end is
      // 1.
      for (StatementIt<QlFile> statement : statements()) {
        TextRange statementRange = statement.range();
        if (statementRange.getEndOffset() < range.getStartOffset() || statementRange.getStartOffset() > range.getEndOffset()) continue;
        start = Math.min(start, statementRange.getStartOffset());
        end = Math.max(end, statementRange.getEndOffset());
      }
      range = new TextRange(start, end);
    }
    return new QlScriptModel(myFile, range);
  }

  /** The model reads the file when asked and holds nothing to release. */
  @Override
  public void dispose() {
  }

  private static final class Token {
    final IElementType type;
    final TextRange range;

    Token(IElementType type, TextRange range) {
      this.type = type;
      this.range = range;
    }
  }

  private static final class Statement implements StatementIt<QlFile> {
    private final String myText;
    private final List<Token> myTokens;

    Statement(String text, List<Token> tokens) {
      myText = text;
      myTokens = tokens;
    }

    @NotNull
    @Override
    public TextRange range() {
      return new TextRange(myTokens.get(0).range.getStartOffset(), myTokens.get(myTokens.size() - 1).range.getEndOffset());
    }

    @NotNull
    @Override
    public String text(@NotNull ParameterStorage storage, @NotNull Condition<ParamIt<?>> accepted) {
      StringBuilder result = new StringBuilder();
      // Whitespace and every other token are copied as they are. A parameter the caller does not
      // accept is replaced by the storage's value for its full text, such as ":name" or "?1".
      for (Token token : myTokens) {
        String tokenText = token.range.substring(myText);
        if (token.type == QlParserDefinition.PARAMETER && !accepted.value(new Param(tokenText, token.range))) {
          result.append(storage.getValue(tokenText));
        }
        else {
          result.append(tokenText);
        }
      }
      return result.toString();
    }

    /** The texts of the select clause's items (after "distinct"); null for a statement that selects nothing. */
    @Nullable
    @Override
    public Object resultType(@Nullable Object context) {
      if (myTokens.get(0).type != QlParserDefinition.NAME || !myTokens.get(0).range.substring(myText).equalsIgnoreCase("select")) return null;
      List<String> items = new ArrayList<>();
      StringBuilder item = new StringBuilder();
      int depth = 0;
      // Counts parentheses, so commas and "from" inside a call do not end an item. For "select
      // distinct a.b, count(x, y) from E" the items are "a.b" and "count(x, y)". A bare "select"
      // gives one empty item.
      for (Token token : myTokens.subList(1, myTokens.size())) {
        String tokenText = token.range.substring(myText);
        if (token.type == QlParserDefinition.LEFT_PAREN) depth++;
        if (token.type == QlParserDefinition.RIGHT_PAREN) depth--;
        if (depth == 0 && token.type == QlParserDefinition.NAME && tokenText.equalsIgnoreCase("from")) break;
        if (depth == 0 && token.type == QlParserDefinition.COMMA) {
          items.add(item.toString().trim());
          item.setLength(0);
        }
        else if (!(item.toString().isBlank() && items.isEmpty() && tokenText.equalsIgnoreCase("distinct"))) {
          item.append(tokenText);
        }
      }
      items.add(item.toString().trim());
      return items;
    }
  }

  private static final class Param implements ParamIt<QlFile> {
    private final String myName;
    private final TextRange myRange;

    Param(String name, TextRange range) {
      myName = name;
      myRange = range;
    }

    @NotNull
    @Override
    public String name() {
      return myName;
    }

    @NotNull
    @Override
    public TextRange range() {
      return myRange;
    }
  }
}
