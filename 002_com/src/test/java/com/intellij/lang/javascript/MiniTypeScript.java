/*
 * Parses text of the typed dialect into a tree whose nodes implement the dialect's element
 * interfaces. register adds this class as the language's parser definition, and parse calls it
 * before asking PsiFileFactory for a file, so callers need not register first. lexer splits the
 * text with one regular expression and types each token through a keyword and punctuation map.
 * createParser then feeds those tokens to TypeScriptParser, one statement at a time, under one
 * file node. createElement turns each node into an element class picked by its element type, and
 * the helpers name and writtenType give those classes their names and declared types from the
 * node's direct children.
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
import com.intellij.lang.javascript.ecmascript6.parsing.TypeScriptParser;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.ecma6.*;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host has no parser of the typed dialect: this definition, registered by the tests for it, reads files with the
 * part's own rules ({@link TypeScriptParser}) over a plain lexer and makes the elements the stand-in's interfaces
 * describe: modules, classes, interfaces with their members, functions, variables, parameters and types. A variable or
 * parameter has the type it is written with.
 */
public class MiniTypeScript implements ParserDefinition {
  static final Language LANGUAGE = JavaScriptSupportLoader.TYPESCRIPT;
  static final IFileElementType FILE = new IFileElementType("MINI_TS_FILE", LANGUAGE);

  /**
   * Keyword and punctuation texts mapped to token types. The lexer looks a token up here after the
   * white-space check and before the string, number and identifier cases, so "class" becomes
   * CLASS_KEYWORD rather than an identifier.
   */
  private static final Map<String, IElementType> TOKENS = Map.ofEntries(
    Map.entry("module", JSTokenTypes.MODULE_KEYWORD), Map.entry("class", JSTokenTypes.CLASS_KEYWORD),
    Map.entry("interface", JSTokenTypes.INTERFACE_KEYWORD), Map.entry("export", JSTokenTypes.EXPORT_KEYWORD),
    Map.entry("import", JSTokenTypes.IMPORT_KEYWORD), Map.entry("require", JSTokenTypes.REQUIRE_KEYWORD),
    Map.entry("extends", JSTokenTypes.EXTENDS_KEYWORD), Map.entry("new", JSTokenTypes.NEW_KEYWORD),
    Map.entry("static", JSTokenTypes.STATIC_KEYWORD), Map.entry("private", JSTokenTypes.PRIVATE_KEYWORD),
    Map.entry("let", JSTokenTypes.LET_KEYWORD), Map.entry("var", JSTokenTypes.VAR_KEYWORD), Map.entry("void", JSTokenTypes.VOID_KEYWORD),
    Map.entry("=", JSTokenTypes.EQ), Map.entry("|", JSTokenTypes.OR), Map.entry("<", JSTokenTypes.LT), Map.entry(">", JSTokenTypes.GT),
    Map.entry("[", JSTokenTypes.LBRACKET), Map.entry("]", JSTokenTypes.RBRACKET), Map.entry("{", JSTokenTypes.LBRACE),
    Map.entry("}", JSTokenTypes.RBRACE), Map.entry("(", JSTokenTypes.LPAR), Map.entry(")", JSTokenTypes.RPAR),
    Map.entry(":", JSTokenTypes.COLON), Map.entry(";", JSTokenTypes.SEMICOLON), Map.entry(",", JSTokenTypes.COMMA),
    Map.entry("?", JSTokenTypes.QUEST), Map.entry(".", JSTokenTypes.DOT));
  /**
   * Alternatives are tried left to right at each position: a run of white space, a name starting
   * with a letter, underscore or dollar, a run of digits, a double-quoted string without inner
   * quotes, or else any single character. An unclosed quote therefore matches alone, as the
   * one-character fallback.
   */
  private static final Pattern TOKEN = Pattern.compile("\\s+|[A-Za-z_$][\\w$]*|\\d+|\"[^\"]*\"|.");

  /**
   * Set under the lock of register, so the extension is added at most once.
   */
  private static boolean ourRegistered;

  /** Registers the parser for the typed dialect (once). */
  public static synchronized void register() {
    if (ourRegistered) return;
    ourRegistered = true;
    LanguageExtensionPoint<ParserDefinition> parser = new LanguageExtensionPoint<>();
    parser.language = LANGUAGE.getID();
    parser.implementationClass = MiniTypeScript.class.getName();
    // Registers the class by name under the parser-definition extension point for the language's
    // id, so the platform can find it when it builds a file of that language.
    PluginRegistry.getInstance().registerExtension("com.intellij.lang.parserDefinition", parser);
  }

  /** A file of the text, read by this parser. */
  public static JSFileImpl parse(@NotNull Project project, @NotNull String text) {
    // Registering first lets createFileFromText find this definition for LANGUAGE; the cast relies
    // on createFile below returning a JSFileImpl.
    register();
    return (JSFileImpl)PsiFileFactory.getInstance(project).createFileFromText(LANGUAGE, text);
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // Uses this class's keyword map; other callers can build a lexer over a different map through
    // lexer.
    return lexer(TOKENS);
  }

  /** Tokens: white space, names, numbers, double-quoted strings, and the keywords and punctuation of the map. */
  @NotNull
  public static Lexer lexer(@NotNull Map<String, IElementType> tokens) {
    // All matching happens in start, which keeps each token's [start, end) range and its type in
    // two parallel lists indexed by myIndex; the other methods only read those lists.
    return new Lexer() {
      private final List<int[]> myTokens = new ArrayList<>();
      private final List<IElementType> myTypes = new ArrayList<>();
      private CharSequence myBuffer;
      private int myIndex;

      @Override
      public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
        myBuffer = buffer;
        // Matching covers the buffer from its first character up to endOffset.
        Matcher matcher = TOKEN.matcher(buffer.subSequence(0, endOffset));
        while (matcher.find()) {
          String text = matcher.group();
          myTokens.add(new int[]{matcher.start(), matcher.end()});
          // The type is chosen in this order: white space, then the map, then a leading quote,
          // then a leading digit, and otherwise an identifier. For "x: 12;" this yields
          // IDENTIFIER, COLON, WHITE_SPACE, NUMERIC_LITERAL, SEMICOLON. A lone character outside
          // the map, such as "@", ends up as an IDENTIFIER.
          myTypes.add(Character.isWhitespace(text.charAt(0)) ? TokenType.WHITE_SPACE
                      : tokens.containsKey(text) ? tokens.get(text)
                      : text.startsWith("\"") ? JSTokenTypes.STRING_LITERAL
                      : Character.isDigit(text.charAt(0)) ? JSTokenTypes.NUMERIC_LITERAL : JSTokenTypes.IDENTIFIER);
        }
      }

      @Override
      public int getState() {
        // Nothing is carried between tokens, so every position reports state 0.
        return 0;
      }

      @Override
      public IElementType getTokenType() {
        // Null past the last token tells the builder that the input has ended.
        return myIndex < myTypes.size() ? myTypes.get(myIndex) : null;
      }

      @Override
      public int getTokenStart() {
        // Past the last token, both start and end report the buffer length, which gives an empty
        // range at the end.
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
    };
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      // The file marker is opened before the first statement so that done(root) wraps every
      // statement in the file node. Each round of the loop parses one statement, until the builder
      // runs out of tokens.
      PsiBuilder.Marker file = builder.mark();
      TypeScriptParser parser = new TypeScriptParser(builder);
      while (!builder.eof()) parser.getStatementParser().parseStatement();
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    // Only WHITE_SPACE tokens are skipped by the builder; the lexer makes no comment tokens, so
    // the comment set is empty.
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

  /**
   * Maps each element type to the constructor of its element class. Several types share one class:
   * both parameter types build Parameter, both parameter-list types build ParameterList, and the
   * array and union types both build a plain Type.
   */
  private static final Map<IElementType, Function<ASTNode, PsiElement>> ELEMENTS = new HashMap<>();

  static {
    ELEMENTS.put(JSStubElementTypes.TYPESCRIPT_MODULE, Module::new);
    ELEMENTS.put(JSStubElementTypes.TYPESCRIPT_CLASS, ClassDeclaration::new);
    ELEMENTS.put(JSStubElementTypes.TYPESCRIPT_INTERFACE, Interface::new);
    ELEMENTS.put(JSStubElementTypes.TYPESCRIPT_FUNCTION, FunctionDeclaration::new);
    ELEMENTS.put(JSStubElementTypes.CALL_SIGNATURE, CallSignature::new);
    ELEMENTS.put(JSStubElementTypes.ATTRIBUTE_LIST, AttributeList::new);
    ELEMENTS.put(JSStubElementTypes.VAR_STATEMENT, VarStatement::new);
    ELEMENTS.put(JSStubElementTypes.DEFAULT_EXTENDS_LIST, ReferenceList::new);
    ELEMENTS.put(JSElementTypes.REFERENCE_EXPRESSION, Reference::new);
    ELEMENTS.put(JSElementTypes.BLOCK_STATEMENT, Block::new);
    ELEMENTS.put(JSStubElementTypes.LITERAL_EXPRESSION, Literal::new);
    ELEMENTS.put(TypeScriptElementTypes.TYPESCRIPT_VARIABLE, Variable::new);
    ELEMENTS.put(TypeScriptElementTypes.TYPESCRIPT_FIELD, Field::new);
    ELEMENTS.put(TypeScriptElementTypes.TYPESCRIPT_PARAMETER, Parameter::new);
    ELEMENTS.put(JSStubElementTypes.FORMAL_PARAMETER, Parameter::new);
    ELEMENTS.put(TypeScriptElementTypes.TYPESCRIPT_PARAMETER_LIST, ParameterList::new);
    ELEMENTS.put(JSStubElementTypes.PARAMETER_LIST, ParameterList::new);
    ELEMENTS.put(TypeScriptElementTypes.OBJECT_TYPE, ObjectType::new);
    ELEMENTS.put(TypeScriptElementTypes.PROPERTY_SIGNATURE, PropertySignature::new);
    ELEMENTS.put(TypeScriptElementTypes.INDEX_SIGNATURE, IndexSignature::new);
    ELEMENTS.put(TypeScriptElementTypes.SINGLE_TYPE, SingleType::new);
    ELEMENTS.put(TypeScriptElementTypes.ARRAY_TYPE, Type::new);
    ELEMENTS.put(TypeScriptElementTypes.UNION_OR_INTERSECTION_TYPE, Type::new);
    ELEMENTS.put(TypeScriptElementTypes.TYPE_PARAMETER_LIST, TypeParameterList::new);
    ELEMENTS.put(TypeScriptElementTypes.TYPE_PARAMETER, TypeParameter::new);
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    Function<ASTNode, PsiElement> factory = ELEMENTS.get(node.getElementType());
    // Element types missing from the map fall back to Element, so every node still reports the
    // typed dialect as its language.
    return factory != null ? factory.apply(node) : new Element(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new JSFileImpl(viewProvider, LANGUAGE);
  }

  /** The name token of the element, or (for a class, an interface or a module) its name reference. */
  static String name(PsiElement element) {
    // An identifier token among the direct children wins. Otherwise the name is the text of a
    // direct reference-expression child, which is how a class, an interface or a module carries
    // its name in this tree. The result is null when neither is present.
    ASTNode name = element.getNode().findChildByType(JSTokenTypes.IDENTIFIER);
    if (name == null) name = element.getNode().findChildByType(JSElementTypes.REFERENCE_EXPRESSION);
    return name == null ? null : name.getText();
  }

  /** The type the element is written with. */
  static JSType writtenType(PsiElement element) {
    // Only a direct SINGLE_TYPE child counts, and its source text is parsed into a type with an
    // empty TypeScript source; for "x: number" that text is "number". A union or array annotation
    // wraps its single types in another node, so such an element yields null.
    ASTNode type = element.getNode().findChildByType(TypeScriptElementTypes.SINGLE_TYPE);
    return type == null ? null : JSTypeUtils.createType(type.getText(), JSTypeSource.EMPTY_TS);
  }

  /** An element of the tree, of the typed dialect as its file is. */
  static class Element extends ASTWrapperPsiElement {
    Element(ASTNode node) {
      super(node);
    }

    @NotNull
    @Override
    public Language getLanguage() {
      return LANGUAGE;
    }
  }

  /**
   * Named through name, which for a module reads its reference-expression child.
   */
  static class Module extends Element implements TypeScriptModule {
    Module(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      return name(this);
    }
  }

  static class ClassDeclaration extends Element implements TypeScriptClass {
    ClassDeclaration(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      return name(this);
    }
  }

  static class Interface extends Element implements TypeScriptInterface {
    Interface(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      return name(this);
    }
  }

  /**
   * Function and call-signature nodes add no members of their own beyond the constructor.
   */
  static class FunctionDeclaration extends Element implements TypeScriptFunction {
    FunctionDeclaration(ASTNode node) {
      super(node);
    }
  }

  static class CallSignature extends Element implements TypeScriptCallSignature {
    CallSignature(ASTNode node) {
      super(node);
    }
  }

  static class AttributeList extends Element implements JSAttributeList {
    AttributeList(ASTNode node) {
      super(node);
    }
  }

  static class VarStatement extends Element implements JSVarStatement {
    VarStatement(ASTNode node) {
      super(node);
    }
  }

  static class ReferenceList extends Element implements JSReferenceList {
    ReferenceList(ASTNode node) {
      super(node);
    }
  }

  /**
   * Extends the library's reference-expression class rather than Element so that it keeps that
   * class's behavior, overriding only the language.
   */
  static class Reference extends JSReferenceExpressionImpl {
    Reference(ASTNode node) {
      super(node);
    }

    @NotNull
    @Override
    public Language getLanguage() {
      return LANGUAGE;
    }
  }

  static class Block extends Element implements JSBlockStatement {
    Block(ASTNode node) {
      super(node);
    }
  }

  static class Literal extends Element implements JSLiteralExpression {
    Literal(ASTNode node) {
      super(node);
    }
  }

  /**
   * Gives a name and a written type. Field and Parameter subclass it, so a field "x: number" and a
   * parameter "a: T" get their types the same way.
   */
  static class Variable extends Element implements TypeScriptVariable {
    Variable(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      return name(this);
    }

    @Override
    public JSType getType() {
      return writtenType(this);
    }
  }

  static class Field extends Variable implements JSField {
    Field(ASTNode node) {
      super(node);
    }
  }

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

  static class ObjectType extends Element implements TypeScriptObjectType {
    ObjectType(ASTNode node) {
      super(node);
    }
  }

  static class PropertySignature extends Element implements TypeScriptPropertySignature {
    PropertySignature(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      return name(this);
    }
  }

  static class IndexSignature extends Element implements TypeScriptIndexSignature {
    IndexSignature(ASTNode node) {
      super(node);
    }
  }

  /**
   * Shared by the array and union nodes; SingleType extends it, so every type node built here is
   * also a TypeScriptType.
   */
  static class Type extends Element implements TypeScriptType {
    Type(ASTNode node) {
      super(node);
    }
  }

  static class SingleType extends Type implements TypeScriptSingleType {
    SingleType(ASTNode node) {
      super(node);
    }
  }

  static class TypeParameterList extends Element implements TypeScriptTypeParameterList {
    TypeParameterList(ASTNode node) {
      super(node);
    }
  }

  static class TypeParameter extends Element implements TypeScriptTypeParameter {
    TypeParameter(ASTNode node) {
      super(node);
    }
  }
}
