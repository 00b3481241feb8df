/*
 * A small parser definition for tests that turns script text into a tree of the platform's script
 * interfaces without the full language support. A hand-written lexer cuts the text into tokens,
 * and a recursive-descent parser wraps them in PsiBuilder markers: statement dispatches to
 * imports, declarations, classes, blocks, loops and expressions, and the expression methods nest
 * by precedence (assignment, conditional, binary, unary, primary). createElement then maps each
 * node type to a thin wrapper class, falling back to Element. register must run before files are
 * created; parse and parseJsx call it themselves. Elements take the tag dialect's language when
 * their file has it.
 */
package com.intellij.lang.javascript;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.function.Function;

/**
 * The host has no parser of the script language: this one, registered by the tests for the sixth-edition dialect (and
 * the plain language's, in which its elements are, so the configured language level decides), reads the little the
 * tests write: imports, var/let/const, functions (parameters with default values), classes and their methods (also a
 * method alone, as a class member made from text), blocks, for loops, expression statements, and assignments,
 * conditionals, binary operators (left to right), ++, calls, member names, literals, object literals, templates and
 * tags without content (tags written in script code). Registered for the tag dialect ({@link Jsx}), its elements are of
 * that dialect.
 */
public class MiniScript implements ParserDefinition {
  /**
   * Language of files made by parse and createFile; register also tests it to tell whether
   * registration has already happened.
   */
  static final Language LANGUAGE = JavaScriptSupportLoader.ECMA_SCRIPT_6;
  /**
   * Every element type below belongs to the plain language, whichever registered language read the
   * text.
   */
  static final Language ELEMENTS_LANGUAGE = JavascriptLanguage.INSTANCE;
  static final IFileElementType FILE = new IFileElementType("MINI_FILE", LANGUAGE);
  /**
   * Token type for any single character that PUNCTUATION lacks, such as "/" or "!"; the parser
   * still matches such tokens by their text.
   */
  static final IElementType OTHER = new IElementType("OTHER", ELEMENTS_LANGUAGE);
  /**
   * Kept as a field so the unary parser can compare token types by identity against the same
   * object the lexer stores.
   */
  static final IElementType PLUSPLUS = JSTokenTypes.PLUSPLUS;
  /**
   * A backtick string lexes as this one token, so a template is never split into parts or embedded
   * expressions.
   */
  static final IElementType TEMPLATE = new IElementType("TEMPLATE", ELEMENTS_LANGUAGE);
  static final IElementType FOR_STATEMENT = new IElementType("FOR_STATEMENT", ELEMENTS_LANGUAGE);
  static final IElementType FUNCTION_EXPRESSION = new IElementType("FUNCTION_EXPRESSION", ELEMENTS_LANGUAGE);
  /**
   * Wraps the left side of an assignment, whatever expression it is.
   */
  static final IElementType DEFINITION = new IElementType("DEFINITION", ELEMENTS_LANGUAGE);
  static final IElementType BINARY = new IElementType("BINARY", ELEMENTS_LANGUAGE);
  static final IElementType CONDITIONAL = new IElementType("CONDITIONAL", ELEMENTS_LANGUAGE);
  static final IElementType PREFIX = new IElementType("PREFIX", ELEMENTS_LANGUAGE);
  static final IElementType POSTFIX = new IElementType("POSTFIX", ELEMENTS_LANGUAGE);
  static final IElementType PARENTHESIZED = new IElementType("PARENTHESIZED", ELEMENTS_LANGUAGE);
  static final IElementType TEMPLATE_EXPRESSION = new IElementType("TEMPLATE_EXPRESSION", ELEMENTS_LANGUAGE);
  static final IElementType BINDING = new IElementType("BINDING", ELEMENTS_LANGUAGE);
  static final IElementType SPECIFIER = new IElementType("SPECIFIER", ELEMENTS_LANGUAGE);
  static final IElementType ALIAS = new IElementType("ALIAS", ELEMENTS_LANGUAGE);
  static final IElementType FROM_CLAUSE = new IElementType("FROM_CLAUSE", ELEMENTS_LANGUAGE);
  static final IElementType RETURN = new IElementType("RETURN", ELEMENTS_LANGUAGE);
  static final IElementType OBJECT_LITERAL = new IElementType("OBJECT_LITERAL", ELEMENTS_LANGUAGE);
  static final IElementType CLASS = new IElementType("CLASS", ELEMENTS_LANGUAGE);
  static final IElementType METHOD = new IElementType("METHOD", ELEMENTS_LANGUAGE);
  /**
   * Type of the single leaf that a get or set word before a method name is collapsed into.
   */
  static final IElementType ACCESSOR = new IElementType("ACCESSOR", ELEMENTS_LANGUAGE);
  static final IElementType THIS = new IElementType("THIS", ELEMENTS_LANGUAGE);
  /**
   * Type of a tag expression; its element class comes from the platform.
   */
  static final IElementType TAG = new IElementType("TAG", ELEMENTS_LANGUAGE);

  /**
   * Words looked up after an identifier is lexed; words not listed, such as "for", "return",
   * "from", "get" and "set", stay IDENTIFIER tokens, and the parser recognizes them by their text.
   */
  private static final Map<String, IElementType> KEYWORDS = Map.ofEntries(
    Map.entry("var", JSTokenTypes.VAR_KEYWORD), Map.entry("let", JSTokenTypes.LET_KEYWORD), Map.entry("const", JSTokenTypes.CONST_KEYWORD),
    Map.entry("function", JSTokenTypes.FUNCTION_KEYWORD), Map.entry("import", JSTokenTypes.IMPORT_KEYWORD), Map.entry("as", JSTokenTypes.AS_KEYWORD),
    Map.entry("async", JSTokenTypes.ASYNC_KEYWORD), Map.entry("this", JSTokenTypes.THIS_KEYWORD), Map.entry("export", JSTokenTypes.EXPORT_KEYWORD),
    Map.entry("class", JSTokenTypes.CLASS_KEYWORD), Map.entry("extends", JSTokenTypes.EXTENDS_KEYWORD), Map.entry("static", JSTokenTypes.STATIC_KEYWORD));
  /**
   * The advance method tries a two-character key before a one-character one, so "=>" and "++" are
   * single tokens, while "+=" lexes as "+" and then "=".
   */
  private static final Map<String, IElementType> PUNCTUATION = Map.ofEntries(
    Map.entry("=>", JSTokenTypes.EQGT), Map.entry("++", PLUSPLUS), Map.entry("=", JSTokenTypes.EQ), Map.entry("+", JSTokenTypes.PLUS),
    Map.entry("-", JSTokenTypes.MINUS), Map.entry("*", JSTokenTypes.MULT), Map.entry("<", JSTokenTypes.LT), Map.entry(">", JSTokenTypes.GT),
    Map.entry(";", JSTokenTypes.SEMICOLON), Map.entry(",", JSTokenTypes.COMMA), Map.entry(".", JSTokenTypes.DOT),
    Map.entry("(", JSTokenTypes.LPAR), Map.entry(")", JSTokenTypes.RPAR), Map.entry("{", JSTokenTypes.LBRACE), Map.entry("}", JSTokenTypes.RBRACE),
    Map.entry("?", JSTokenTypes.QUEST), Map.entry(":", JSTokenTypes.COLON));

  /** Registers the parser for the sixth-edition dialect and the plain language's (once). */
  public static synchronized void register() {
    // Returns at once when any parser definition is already found for LANGUAGE, so later calls
    // register nothing.
    if (com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(LANGUAGE) != null) return;
    // The same implementation class is registered under three language IDs; the platform creates
    // it from the class name.
    for (Language language : new Language[]{LANGUAGE, JavaScriptSupportLoader.JAVASCRIPT_1_5, JavascriptLanguage.INSTANCE}) {
      LanguageExtensionPoint<ParserDefinition> parser = new LanguageExtensionPoint<>();
      parser.language = language.getID();
      parser.implementationClass = MiniScript.class.getName();
      PluginRegistry.getInstance().registerExtension("com.intellij.lang.parserDefinition", parser);
    }
    // The tag dialect gets the subclass, whose createFile gives files of that dialect.
    LanguageExtensionPoint<ParserDefinition> jsx = new LanguageExtensionPoint<>();
    jsx.language = JavaScriptSupportLoader.JSX_HARMONY.getID();
    jsx.implementationClass = Jsx.class.getName();
    PluginRegistry.getInstance().registerExtension("com.intellij.lang.parserDefinition", jsx);
  }

  /** A file of the text, read by this parser. */
  public static JSFileImpl parse(@NotNull Project project, @NotNull String text) {
    // Registration comes first, so a test can call parse without calling register itself.
    register();
    // The cast holds because createFile in this class returns a JSFileImpl.
    return (JSFileImpl)PsiFileFactory.getInstance(project).createFileFromText(LANGUAGE, text);
  }

  /** The parser for the tag dialect: its files (and so their elements) are of that dialect. */
  public static class Jsx extends MiniScript {
    @Override
    public PsiFile createFile(FileViewProvider viewProvider) {
      // Only file creation differs; the lexer, the parser and createElement are inherited
      // unchanged.
      return new JSFileImpl(viewProvider, JavaScriptSupportLoader.JSX_HARMONY);
    }
  }

  /** A file of the tag dialect of the text, read by this parser. */
  public static JSFileImpl parseJsx(@NotNull Project project, @NotNull String text) {
    register();
    // Same path as parse, but PsiFileFactory picks the Jsx definition registered for the tag
    // dialect.
    return (JSFileImpl)PsiFileFactory.getInstance(project).createFileFromText(JavaScriptSupportLoader.JSX_HARMONY, text);
  }

  /** The first element of the class in the file, in text order. */
  public static <T extends PsiElement> T find(@NotNull PsiElement root, @NotNull Class<T> aClass, @NotNull String text) {
    // Depth-first in text order: each child is tested before its subtree, and the subtree is
    // searched before the next sibling; the root itself is never tested. The text must match
    // exactly, whitespace included, and null comes back when nothing matches.
    for (PsiElement child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child) && child.getText().equals(text)) return aClass.cast(child);
      T found = find(child, aClass, text);
      if (found != null) return found;
    }
    return null;
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // Keeps no state between tokens beyond the current bounds, so getState is always 0 and lexing
    // can restart at any offset.
    return new Lexer() {
      // myStart and myEnd bound the current token, myBufferEnd is the end offset given to start,
      // and myType is null once the end is reached.
      private CharSequence myBuffer;
      private int myStart;
      private int myEnd;
      private int myBufferEnd;
      private IElementType myType;

      @Override
      public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
        myBuffer = buffer;
        // Setting myEnd to the start offset makes the first advance begin there; initialState is
        // ignored.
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
        myStart = myEnd;
        // A null type is how the lexer signals the end of the range.
        if (myStart >= myBufferEnd) {
          myType = null;
          return;
        }
        // The remaining text is copied to a String so that startsWith, contains and indexOf can be
        // used on it.
        String rest = myBuffer.subSequence(myStart, myBufferEnd).toString();
        char c = rest.charAt(0);
        int length = 1;
        // A whole run of whitespace, newlines included, becomes one token.
        if (Character.isWhitespace(c)) {
          while (length < rest.length() && Character.isWhitespace(rest.charAt(length))) length++;
          myType = TokenType.WHITE_SPACE;
        }
        else if (rest.startsWith("//")) {
          // The comment stops before the newline, which then lexes as whitespace; without a
          // newline it runs to the end of the range.
          length = rest.contains("\n") ? rest.indexOf('\n') : rest.length();
          myType = JSTokenTypes.END_OF_LINE_COMMENT;
        }
        else if (c == '\'' || c == '"' || c == '`') {
          while (length < rest.length() && rest.charAt(length) != c) length += rest.charAt(length) == '\\' ? 2 : 1;
          // Adding 1 takes in the closing quote, giving 7 for the example above; min clamps the
          // length for a string with no closing quote or one that ends in a backslash.
          length = Math.min(length + 1, rest.length());
          myType = c == '`' ? TEMPLATE : JSTokenTypes.STRING_LITERAL;
        }
        else if (Character.isDigit(c)) {
          while (length < rest.length() && Character.isDigit(rest.charAt(length))) length++;
          myType = JSTokenTypes.NUMERIC_LITERAL;
        }
        else if (Character.isJavaIdentifierStart(c)) {
          while (length < rest.length() && Character.isJavaIdentifierPart(rest.charAt(length))) length++;
          myType = KEYWORDS.getOrDefault(rest.substring(0, length), JSTokenTypes.IDENTIFIER);
        }
        else {
          // Tries the two-character key first, so "=>" becomes one EQGT token rather than "=" and
          // ">".
          length = rest.length() > 1 && PUNCTUATION.containsKey(rest.substring(0, 2)) ? 2 : 1;
          myType = PUNCTUATION.getOrDefault(rest.substring(0, length), OTHER);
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
    // One marker wraps every statement and is finished with the root type the platform passes in.
    return (root, builder) -> {
      PsiBuilder.Marker file = builder.mark();
      while (!builder.eof()) statement(builder);
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  /**
   * Compares token text, not type, so keywords and plain identifiers such as "for" can be matched;
   * at the end the text is null and this is false.
   */
  private static boolean at(PsiBuilder builder, String text) {
    return text.equals(builder.getTokenText());
  }

  /**
   * Consumes the token only when it is there, so missing punctuation is tolerated and parsing
   * never stops with an error.
   */
  private static void expect(PsiBuilder builder, String text) {
    if (at(builder, text)) builder.advanceLexer();
  }

  /**
   * Each branch consumes at least one token unless the input has ended; the final branch skips one
   * unrecognized token so that the loops calling this always move forward.
   */
  private static void statement(PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    // An export keyword becomes an attribute list inside whatever node the rest of the statement
    // produces.
    if (builder.getTokenType() == JSTokenTypes.EXPORT_KEYWORD) {
      PsiBuilder.Marker attributes = builder.mark();
      builder.advanceLexer();
      attributes.done(JSStubElementTypes.ATTRIBUTE_LIST);
    }
    IElementType type = builder.getTokenType();
    // Reads the default binding, then a braced specifier list, then the from clause. For import a,
    // {b as c} from 'm'; this yields BINDING a, SPECIFIER b holding ALIAS c, and FROM_CLAUSE "from
    // 'm'".
    if (type == JSTokenTypes.IMPORT_KEYWORD) {
      builder.advanceLexer();
      if (builder.getTokenType() == JSTokenTypes.IDENTIFIER) {
        PsiBuilder.Marker binding = builder.mark();
        builder.advanceLexer();
        binding.done(BINDING);
        expect(builder, ",");
      }
      if (at(builder, "{")) {
        builder.advanceLexer();
        while (!builder.eof() && !at(builder, "}")) {
          PsiBuilder.Marker specifier = builder.mark();
          // The imported name is one token of any type.
          builder.advanceLexer();
          if (builder.getTokenType() == JSTokenTypes.AS_KEYWORD) {
            builder.advanceLexer();
            PsiBuilder.Marker alias = builder.mark();
            builder.advanceLexer();
            alias.done(ALIAS);
          }
          specifier.done(SPECIFIER);
          expect(builder, ",");
        }
        expect(builder, "}");
      }
      // The clause takes the "from" identifier, matched by its text, and then one more token, the
      // module string, whatever its type.
      PsiBuilder.Marker from = builder.mark();
      expect(builder, "from");
      builder.advanceLexer();
      from.done(FROM_CLAUSE);
      expect(builder, ";");
      // The declaration covers everything from the statement start, including any export attribute
      // list.
      marker.done(JSElementTypes.ES6_IMPORT_DECLARATION);
    }
    else if (type == JSTokenTypes.VAR_KEYWORD || type == JSTokenTypes.LET_KEYWORD || type == JSTokenTypes.CONST_KEYWORD) {
      // variables consumes the keyword itself, then the declared names.
      variables(builder);
      expect(builder, ";");
      marker.done(JSStubElementTypes.VAR_STATEMENT);
    }
    else if (type == JSTokenTypes.FUNCTION_KEYWORD) {
      function(builder);
      marker.done(JSStubElementTypes.FUNCTION_DECLARATION);
    }
    else if (type == JSTokenTypes.CLASS_KEYWORD) {
      builder.advanceLexer();
      if (builder.getTokenType() == JSTokenTypes.IDENTIFIER) builder.advanceLexer();
      if (builder.getTokenType() == JSTokenTypes.EXTENDS_KEYWORD) {
        PsiBuilder.Marker extendsList = builder.mark();
        builder.advanceLexer();
        primary(builder);
        extendsList.done(JSStubElementTypes.DEFAULT_EXTENDS_LIST);
      }
      expect(builder, "{");
      while (!builder.eof() && !at(builder, "}")) {
        // Any member that is not a method is skipped one token at a time, leaving its tokens as
        // plain children of CLASS.
        if (!method(builder)) builder.advanceLexer();
      }
      expect(builder, "}");
      marker.done(CLASS);
    }
    else if (type == JSTokenTypes.LBRACE) {
      // The outer marker is dropped because block makes its own node.
      marker.drop();
      block(builder);
    }
    else if (at(builder, "for")) {
      builder.advanceLexer();
      expect(builder, "(");
      PsiBuilder.Marker init = builder.mark();
      // Only var and let start a declaration in the initializer; anything else, const included, is
      // read as an expression.
      if (builder.getTokenType() == JSTokenTypes.VAR_KEYWORD || builder.getTokenType() == JSTokenTypes.LET_KEYWORD) {
        variables(builder);
        init.done(JSStubElementTypes.VAR_STATEMENT);
      }
      else {
        init.drop();
        // Here and in the condition and update, an absent expression returns null without
        // consuming anything, so "for (;;)" parses.
        expression(builder);
      }
      expect(builder, ";");
      expression(builder);
      expect(builder, ";");
      expression(builder);
      expect(builder, ")");
      // The body is a single statement, which is a BLOCK_STATEMENT when it starts with "{".
      statement(builder);
      marker.done(FOR_STATEMENT);
    }
    else if (at(builder, "return")) {
      builder.advanceLexer();
      // A return followed directly by ";" has no value.
      if (!at(builder, ";")) expression(builder);
      expect(builder, ";");
      marker.done(RETURN);
    }
    else if (method(builder)) {
      marker.drop();
    }
    else if (expression(builder) != null) {
      expect(builder, ";");
      marker.done(JSElementTypes.EXPRESSION_STATEMENT);
    }
    else {
      // The token nothing recognizes is skipped and not wrapped in any node.
      builder.advanceLexer();
      marker.drop();
    }
  }

  /**
   * Skips the keyword, then reads comma-separated names with optional initializers; "let a = 1, b"
   * yields two VARIABLE nodes and stops at the first token that is neither a name nor a comma.
   */
  private static void variables(PsiBuilder builder) {
    builder.advanceLexer();
    while (builder.getTokenType() == JSTokenTypes.IDENTIFIER) {
      PsiBuilder.Marker variable = builder.mark();
      builder.advanceLexer();
      if (at(builder, "=")) {
        builder.advanceLexer();
        expression(builder);
      }
      variable.done(JSStubElementTypes.VARIABLE);
      if (!at(builder, ",")) break;
      builder.advanceLexer();
    }
  }

  /**
   * Skips the function keyword, takes an optional name, then the parameter list and the body
   * block.
   */
  private static void function(PsiBuilder builder) {
    builder.advanceLexer();
    if (builder.getTokenType() == JSTokenTypes.IDENTIFIER) builder.advanceLexer();
    parameters(builder);
    block(builder);
  }

  /**
   * A PARAMETER_LIST is always made, empty when no identifier follows. Only plain names are read,
   * each with an optional default value parsed as an expression.
   */
  private static void parameters(PsiBuilder builder) {
    PsiBuilder.Marker parameters = builder.mark();
    expect(builder, "(");
    while (builder.getTokenType() == JSTokenTypes.IDENTIFIER) {
      PsiBuilder.Marker parameter = builder.mark();
      builder.advanceLexer();
      if (at(builder, "=")) {
        builder.advanceLexer();
        expression(builder);
      }
      parameter.done(JSStubElementTypes.FORMAL_PARAMETER);
      expect(builder, ",");
    }
    expect(builder, ")");
    parameters.done(JSStubElementTypes.PARAMETER_LIST);
  }

  /** A method ([static] [get|set] name(parameters) {…}); nothing (false) unless one is there. */
  private static boolean method(PsiBuilder builder) {
    // rollbackTo also discards any attribute list or accessor marked after this point, so a failed
    // attempt leaves the builder exactly where it began.
    PsiBuilder.Marker method = builder.mark();
    if (builder.getTokenType() == JSTokenTypes.STATIC_KEYWORD) {
      PsiBuilder.Marker attributes = builder.mark();
      builder.advanceLexer();
      attributes.done(JSStubElementTypes.ATTRIBUTE_LIST);
    }
    // get or set counts as an accessor only when a name follows, so "get() {}" is a method named
    // get.
    if ((at(builder, "get") || at(builder, "set")) && builder.lookAhead(1) == JSTokenTypes.IDENTIFIER) {
      PsiBuilder.Marker accessor = builder.mark();
      builder.advanceLexer();
      // collapse turns the word into one ACCESSOR leaf, so identifier() finds the method name and
      // not this word.
      accessor.collapse(ACCESSOR);
    }
    // A method needs a name directly followed by "(".
    if (builder.getTokenType() != JSTokenTypes.IDENTIFIER || builder.lookAhead(1) != JSTokenTypes.LPAR) {
      method.rollbackTo();
      return false;
    }
    builder.advanceLexer();
    parameters(builder);
    // Without "{" after the parameters this is a call or something else, so the whole attempt is
    // undone.
    if (!at(builder, "{")) {
      method.rollbackTo();
      return false;
    }
    block(builder);
    method.done(METHOD);
    return true;
  }

  /**
   * Reads statements up to the matching "}" or the end of input; a missing closing brace is
   * tolerated.
   */
  private static void block(PsiBuilder builder) {
    PsiBuilder.Marker block = builder.mark();
    expect(builder, "{");
    while (!builder.eof() && !at(builder, "}")) statement(builder);
    expect(builder, "}");
    block.done(JSElementTypes.BLOCK_STATEMENT);
  }

  /**
   * Assignment is right-associative: for a = b = c the left side becomes DEFINITION(a), and the
   * recursive call builds the inner assignment DEFINITION(b) = c. precede wraps markers that are
   * already done, first in DEFINITION and then in the assignment.
   */
  private static PsiBuilder.Marker expression(PsiBuilder builder) {
    PsiBuilder.Marker left = conditional(builder);
    if (left != null && at(builder, "=")) {
      PsiBuilder.Marker definition = left.precede();
      definition.done(DEFINITION);
      PsiBuilder.Marker assignment = definition.precede();
      builder.advanceLexer();
      expression(builder);
      assignment.done(JSElementTypes.ASSIGNMENT_EXPRESSION);
      return assignment;
    }
    return left;
  }

  /**
   * Both branches are read with expression, so they may hold assignments, and a conditional in the
   * else branch nests to the right.
   */
  private static PsiBuilder.Marker conditional(PsiBuilder builder) {
    PsiBuilder.Marker condition = binary(builder);
    if (condition == null || !at(builder, "?")) return condition;
    PsiBuilder.Marker conditional = condition.precede();
    builder.advanceLexer();
    expression(builder);
    expect(builder, ":");
    expression(builder);
    conditional.done(CONDITIONAL);
    return conditional;
  }

  /**
   * All five operators share one precedence and group to the left, so a + b * c becomes
   * BINARY(BINARY(a + b) * c). At the end, String.valueOf(null) gives "null", which the operator
   * string does not contain, so length is never called on null. contains matches any substring,
   * and the length check keeps it to exactly one operator character.
   */
  private static PsiBuilder.Marker binary(PsiBuilder builder) {
    PsiBuilder.Marker left = unary(builder);
    while (left != null && ("+-*<>".contains(String.valueOf(builder.getTokenText())) && builder.getTokenText().length() == 1)) {
      PsiBuilder.Marker binary = left.precede();
      builder.advanceLexer();
      // The right operand comes from unary, so it cannot itself be a binary expression; an absent
      // operand still leaves the BINARY node.
      unary(builder);
      binary.done(BINARY);
      left = binary;
    }
    return left;
  }

  /**
   * Prefix ++ nests by recursion, as in ++ ++a. After a primary, only one postfix ++ is taken.
   */
  private static PsiBuilder.Marker unary(PsiBuilder builder) {
    if (builder.getTokenType() == PLUSPLUS) {
      PsiBuilder.Marker prefix = builder.mark();
      builder.advanceLexer();
      unary(builder);
      prefix.done(PREFIX);
      return prefix;
    }
    PsiBuilder.Marker operand = primary(builder);
    if (operand != null && builder.getTokenType() == PLUSPLUS) {
      PsiBuilder.Marker postfix = operand.precede();
      builder.advanceLexer();
      postfix.done(POSTFIX);
      return postfix;
    }
    return operand;
  }

  /**
   * Arrow functions come first because their start (a name or "(") would otherwise be read as a
   * reference or a parenthesized expression. An arrow function and a tag return at once, so no
   * member access or call is chained onto them.
   */
  private static PsiBuilder.Marker primary(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    PsiBuilder.Marker marker = builder.mark();
    PsiBuilder.Marker result;
    // && binds tighter than ||: either a name or async is directly followed by "=>", or async is
    // followed two tokens later by "=>", as in async x => y.
    if ((type == JSTokenTypes.IDENTIFIER || type == JSTokenTypes.ASYNC_KEYWORD) && builder.lookAhead(1) == JSTokenTypes.EQGT ||
        type == JSTokenTypes.ASYNC_KEYWORD && builder.lookAhead(2) == JSTokenTypes.EQGT) {
      if (type == JSTokenTypes.ASYNC_KEYWORD) builder.advanceLexer();
      PsiBuilder.Marker parameters = builder.mark();
      PsiBuilder.Marker parameter = builder.mark();
      builder.advanceLexer();
      parameter.done(JSStubElementTypes.FORMAL_PARAMETER);
      parameters.done(JSStubElementTypes.PARAMETER_LIST);
      // Skips the "=>"; a body starting with "{" is a block, and anything else is one expression.
      builder.advanceLexer();
      if (at(builder, "{")) block(builder);
      else expression(builder);
      marker.done(FUNCTION_EXPRESSION);
      return marker;
    }
    // Only empty parentheses followed by "=>" are taken; parameters then builds an empty
    // PARAMETER_LIST.
    if (type == JSTokenTypes.LPAR && builder.lookAhead(1) == JSTokenTypes.RPAR && builder.lookAhead(2) == JSTokenTypes.EQGT) {
      parameters(builder);
      builder.advanceLexer();
      if (at(builder, "{")) block(builder);
      else expression(builder);
      marker.done(FUNCTION_EXPRESSION);
      return marker;
    }
    // Handles function expressions and async ones, which skip async and then read the function
    // like a declaration; the result can still take calls and member accesses below.
    if (type == JSTokenTypes.FUNCTION_KEYWORD || type == JSTokenTypes.ASYNC_KEYWORD) {
      if (type == JSTokenTypes.ASYNC_KEYWORD) builder.advanceLexer();
      function(builder);
      marker.done(FUNCTION_EXPRESSION);
      result = marker;
    }
    else if (type == JSTokenTypes.IDENTIFIER) {
      builder.advanceLexer();
      marker.done(JSElementTypes.REFERENCE_EXPRESSION);
      result = marker;
    }
    else if (type == JSTokenTypes.THIS_KEYWORD) {
      builder.advanceLexer();
      marker.done(THIS);
      result = marker;
    }
    else if (type == JSTokenTypes.LBRACE) {
      builder.advanceLexer();
      while (!builder.eof() && !at(builder, "}")) {
        PsiBuilder.Marker property = builder.mark();
        builder.advanceLexer();
        expect(builder, ":");
        expression(builder);
        property.done(JSStubElementTypes.PROPERTY);
        expect(builder, ",");
      }
      expect(builder, "}");
      marker.done(OBJECT_LITERAL);
      result = marker;
    }
    else if (type == JSTokenTypes.LT && builder.lookAhead(1) == JSTokenTypes.IDENTIFIER) {
      builder.advanceLexer();
      PsiBuilder.Marker name = builder.mark();
      builder.advanceLexer();
      name.collapse(JSTokenTypes.XML_TAG_NAME);
      while (!builder.eof() && !(at(builder, "/") && builder.lookAhead(1) == JSTokenTypes.GT)) builder.advanceLexer();
      PsiBuilder.Marker end = builder.mark();
      builder.advanceLexer();
      builder.advanceLexer();
      // The "/" and ">" tokens are collapsed into one leaf of the platform's empty-element-end
      // type.
      end.collapse(com.intellij.psi.xml.XmlTokenType.XML_EMPTY_ELEMENT_END);
      marker.done(TAG);
      return marker;
    }
    else if (type == JSTokenTypes.STRING_LITERAL || type == JSTokenTypes.NUMERIC_LITERAL) {
      builder.advanceLexer();
      marker.done(JSStubElementTypes.LITERAL_EXPRESSION);
      result = marker;
    }
    else if (type == TEMPLATE) {
      builder.advanceLexer();
      marker.done(TEMPLATE_EXPRESSION);
      result = marker;
    }
    else if (type == JSTokenTypes.LPAR) {
      builder.advanceLexer();
      expression(builder);
      expect(builder, ")");
      marker.done(PARENTHESIZED);
      result = marker;
    }
    else {
      marker.drop();
      return null;
    }
    // Member accesses and calls chain to the left: a.b(c).d becomes
    // REFERENCE(CALL(REFERENCE(REFERENCE(a) . b), ARGUMENT_LIST) . d). The token after "." is
    // taken as the name whatever its type.
    while (at(builder, ".") || at(builder, "(")) {
      PsiBuilder.Marker outer = result.precede();
      if (at(builder, ".")) {
        builder.advanceLexer();
        builder.advanceLexer();
        outer.done(JSElementTypes.REFERENCE_EXPRESSION);
      }
      else {
        PsiBuilder.Marker arguments = builder.mark();
        builder.advanceLexer();
        while (!builder.eof() && !at(builder, ")")) {
          // A token that starts no expression is skipped, so the argument loop always moves
          // forward.
          if (expression(builder) == null) builder.advanceLexer();
          expect(builder, ",");
        }
        expect(builder, ")");
        arguments.done(JSElementTypes.ARGUMENT_LIST);
        outer.done(JSElementTypes.CALL_EXPRESSION);
      }
      result = outer;
    }
    return result;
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
    return TokenSet.create(JSTokenTypes.END_OF_LINE_COMMENT);
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    // Only quoted strings count here; TEMPLATE tokens do not.
    return TokenSet.create(JSTokenTypes.STRING_LITERAL);
  }

  /**
   * Maps a node type to the constructor of its element class; a type missing from the map gets a
   * plain Element. METHOD shares FunctionDeclaration with function declarations, and TAG uses the
   * platform's class.
   */
  private static final Map<IElementType, Function<ASTNode, PsiElement>> ELEMENTS = new java.util.HashMap<>();

  static {
    ELEMENTS.put(JSStubElementTypes.VAR_STATEMENT, VarStatement::new);
    ELEMENTS.put(JSStubElementTypes.VARIABLE, Variable::new);
    ELEMENTS.put(JSStubElementTypes.FUNCTION_DECLARATION, FunctionDeclaration::new);
    ELEMENTS.put(FUNCTION_EXPRESSION, FunctionExpression::new);
    ELEMENTS.put(JSStubElementTypes.PARAMETER_LIST, ParameterList::new);
    ELEMENTS.put(JSStubElementTypes.FORMAL_PARAMETER, Parameter::new);
    ELEMENTS.put(JSElementTypes.BLOCK_STATEMENT, Block::new);
    ELEMENTS.put(FOR_STATEMENT, ForStatement::new);
    ELEMENTS.put(JSElementTypes.EXPRESSION_STATEMENT, ExpressionStatement::new);
    ELEMENTS.put(JSElementTypes.REFERENCE_EXPRESSION, Reference::new);
    ELEMENTS.put(JSElementTypes.CALL_EXPRESSION, Call::new);
    ELEMENTS.put(JSElementTypes.ARGUMENT_LIST, ArgumentList::new);
    ELEMENTS.put(JSElementTypes.ASSIGNMENT_EXPRESSION, Assignment::new);
    ELEMENTS.put(DEFINITION, Definition::new);
    ELEMENTS.put(BINARY, Binary::new);
    ELEMENTS.put(CONDITIONAL, Conditional::new);
    ELEMENTS.put(PREFIX, Prefix::new);
    ELEMENTS.put(POSTFIX, Postfix::new);
    ELEMENTS.put(JSStubElementTypes.LITERAL_EXPRESSION, Literal::new);
    ELEMENTS.put(TEMPLATE_EXPRESSION, Template::new);
    ELEMENTS.put(PARENTHESIZED, Parenthesized::new);
    ELEMENTS.put(JSElementTypes.ES6_IMPORT_DECLARATION, ImportDeclaration::new);
    ELEMENTS.put(BINDING, Binding::new);
    ELEMENTS.put(SPECIFIER, Specifier::new);
    ELEMENTS.put(ALIAS, Alias::new);
    ELEMENTS.put(FROM_CLAUSE, From::new);
    ELEMENTS.put(RETURN, Return::new);
    ELEMENTS.put(JSStubElementTypes.ATTRIBUTE_LIST, AttributeList::new);
    ELEMENTS.put(JSStubElementTypes.PROPERTY, Property::new);
    ELEMENTS.put(OBJECT_LITERAL, ObjectLiteral::new);
    ELEMENTS.put(CLASS, ClassDeclaration::new);
    ELEMENTS.put(METHOD, FunctionDeclaration::new);
    ELEMENTS.put(THIS, This::new);
    ELEMENTS.put(TAG, com.intellij.lang.javascript.psi.e4x.impl.JSXmlLiteralExpressionImpl::new);
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    Function<ASTNode, PsiElement> factory = ELEMENTS.get(node.getElementType());
    // The file node is not built here; the platform makes it through createFile.
    return factory != null ? factory.apply(node) : new Element(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    // Jsx overrides this to give files of the tag dialect.
    return new JSFileImpl(viewProvider, LANGUAGE);
  }

  /** An element of the tree; in a file of the tag dialect it is of that dialect. */
  static class Element extends ASTWrapperPsiElement {
    Element(ASTNode node) {
      super(node);
    }

    @NotNull
    @Override
    public Language getLanguage() {
      // Answers with the tag dialect when the containing file is of that dialect, and otherwise
      // with the inherited result.
      PsiFile file = getContainingFile();
      return file != null && file.getLanguage() == JavaScriptSupportLoader.JSX_HARMONY ? file.getLanguage() : super.getLanguage();
    }
  }

  static class Property extends Element implements JSProperty {
    Property(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      // The name is the first direct identifier child, so a quoted key gives null.
      return identifier(this);
    }
  }

  static class ObjectLiteral extends Element implements JSObjectLiteralExpression {
    ObjectLiteral(ASTNode node) {
      super(node);
    }
  }

  /** A class; what is added to it goes into its body. */
  static class ClassDeclaration extends Element implements com.intellij.lang.ecmascript6.psi.ES6Class, com.intellij.lang.javascript.psi.ecmal4.JSClass {
    ClassDeclaration(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      return identifier(this);
    }

    /**
     * Inserts before the last child, which is the closing brace when the class text ends with "}",
     * so new members land inside the body.
     */
    @Override
    public PsiElement add(@NotNull PsiElement element) {
      return addBefore(element, getLastChild());
    }
  }

  static class This extends Element implements JSThisExpression {
    This(ASTNode node) {
      super(node);
    }
  }

  /**
   * Looks only at direct children and returns the first IDENTIFIER. For "class extends B" the only
   * name sits inside the extends list, so the result is null; for a getter the collapsed ACCESSOR
   * leaf is passed over.
   */
  static String identifier(PsiElement element) {
    ASTNode name = element.getNode().findChildByType(JSTokenTypes.IDENTIFIER);
    return name == null ? null : name.getText();
  }

  static class VarStatement extends Element implements JSVarStatement {
    VarStatement(ASTNode node) {
      super(node);
    }
  }

  static class Variable extends Element implements JSVariable {
    Variable(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      return identifier(this);
    }
  }

  /**
   * Inherits Variable's getName, so a parameter's name is its identifier token.
   */
  static class Parameter extends Variable implements JSParameter {
    Parameter(ASTNode node) {
      super(node);
    }
  }

  static class ParameterList extends Element implements JSParameterList {
    ParameterList(ASTNode node) {
      super(node);
    }
  }

  static class FunctionDeclaration extends Element implements JSFunction, com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement {
    FunctionDeclaration(ASTNode node) {
      super(node);
    }
  }

  static class FunctionExpression extends Element implements JSFunctionExpression {
    FunctionExpression(ASTNode node) {
      super(node);
    }
  }

  static class Block extends Element implements JSBlockStatement {
    Block(ASTNode node) {
      super(node);
    }
  }

  static class AttributeList extends Element implements com.intellij.lang.javascript.psi.ecmal4.JSAttributeList {
    AttributeList(ASTNode node) {
      super(node);
    }
  }

  static class Return extends Element implements JSReturnStatement {
    Return(ASTNode node) {
      super(node);
    }
  }

  static class ForStatement extends Element implements JSForStatement {
    ForStatement(ASTNode node) {
      super(node);
    }
  }

  static class ExpressionStatement extends Element implements JSExpressionStatement {
    ExpressionStatement(ASTNode node) {
      super(node);
    }
  }

  /** A name (or a.name) that resolves to the declaration of the name seen from it. */
  static class Reference extends Element implements JSReferenceExpression, PsiReference {
    Reference(ASTNode node) {
      super(node);
    }

    @Override
    public String getReferenceName() {
      // The last child is the name: for a.b it is b, and for a plain name it is the identifier
      // itself.
      ASTNode last = getNode().getLastChildNode();
      return last == null ? null : last.getText();
    }

    @Override
    public JSExpression getQualifier() {
      // For a.b the first child is the REFERENCE a; for a plain name it is a leaf token, which
      // gives null.
      return getFirstChild() instanceof JSExpression ? (JSExpression)getFirstChild() : null;
    }

    @Override
    public PsiReference getReference() {
      // The element is its own reference, and its range covers the whole text.
      return this;
    }

    @Override
    public PsiElement getElement() {
      return this;
    }

    @Override
    public TextRange getRangeInElement() {
      return new TextRange(0, getTextLength());
    }

    @Override
    public PsiElement resolve() {
      // Only an unqualified name resolves. The platform's local-declaration walk feeds candidates
      // to the processor, which returns true to keep going and false to stop at the first element
      // with the same name; the array lets the anonymous class store that element.
      String name = getReferenceName();
      if (getQualifier() != null || name == null) return null;
      PsiElement[] found = {null};
      JSReferenceExpressionImpl.doProcessLocalDeclarations(this, null, new ResolveProcessor(name, this) {
        @Override
        public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
          if (!name.equals(ResolveProcessor.getName(element))) return true;
          found[0] = element;
          return false;
        }
      }, false, false, null);
      return found[0];
    }

    @NotNull
    @Override
    public String getCanonicalText() {
      return getText();
    }

    @Override
    public PsiElement handleElementRename(String newElementName) {
      return this;
    }

    @Override
    public PsiElement bindToElement(@NotNull PsiElement element) {
      return this;
    }

    @Override
    public boolean isReferenceTo(PsiElement element) {
      // True only when resolving gives an element equal to the one passed in, so null and
      // unresolved references give false.
      return element != null && element.equals(resolve());
    }

    @Override
    public boolean isSoft() {
      return false;
    }
  }

  static class Call extends Element implements JSCallExpression {
    Call(ASTNode node) {
      super(node);
    }

    @Override
    public JSExpression getMethodExpression() {
      // The callee is always the first child, because the call marker precedes the expression it
      // wraps.
      return (JSExpression)getFirstChild();
    }

    @Override
    public JSExpression[] getArguments() {
      // Delegates to the argument list's own getArguments.
      return getArgumentList().getArguments();
    }
  }

  static class ArgumentList extends Element implements JSArgumentList {
    ArgumentList(ASTNode node) {
      super(node);
    }
  }

  static class Binary extends Element implements JSBinaryExpression {
    Binary(ASTNode node) {
      super(node);
    }
  }

  /**
   * An assignment is also a binary expression, so code that handles binary expressions covers it.
   */
  static class Assignment extends Binary implements JSAssignmentExpression {
    Assignment(ASTNode node) {
      super(node);
    }
  }

  static class Definition extends Element implements JSDefinitionExpression {
    Definition(ASTNode node) {
      super(node);
    }
  }

  static class Conditional extends Element implements JSConditionalExpression {
    Conditional(ASTNode node) {
      super(node);
    }
  }

  static class Prefix extends Element implements JSPrefixExpression {
    Prefix(ASTNode node) {
      super(node);
    }
  }

  static class Postfix extends Element implements JSPostfixExpression {
    Postfix(ASTNode node) {
      super(node);
    }
  }

  static class Literal extends Element implements JSLiteralExpression {
    Literal(ASTNode node) {
      super(node);
    }
  }

  static class Template extends Element implements JSStringTemplateExpression {
    Template(ASTNode node) {
      super(node);
    }
  }

  static class Parenthesized extends Element implements JSParenthesizedExpression {
    Parenthesized(ASTNode node) {
      super(node);
    }
  }

  static class ImportDeclaration extends Element implements ES6ImportDeclaration {
    ImportDeclaration(ASTNode node) {
      super(node);
    }
  }

  static class Binding extends Element implements ES6ImportedBinding {
    Binding(ASTNode node) {
      super(node);
    }

    /**
     * The binding node wraps exactly one token, so its whole text is the name.
     */
    @Override
    public String getName() {
      return getText();
    }
  }

  static class Specifier extends Element implements ES6ImportSpecifier {
    Specifier(ASTNode node) {
      super(node);
    }
  }

  static class Alias extends Element implements ES6ImportSpecifierAlias {
    Alias(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      // The alias node wraps only the token after "as", so its text is the name.
      return getText();
    }
  }

  static class From extends Element implements ES6FromClause {
    From(ASTNode node) {
      super(node);
    }

    @Override
    public String getReferenceText() {
      // Drops the first and last characters, the quotes, so 'm' gives m; null when the clause
      // holds no quoted string.
      ASTNode literal = getNode().findChildByType(JSTokenTypes.STRING_LITERAL);
      return literal == null ? null : literal.getText().substring(1, literal.getTextLength() - 1);
    }
  }
}
