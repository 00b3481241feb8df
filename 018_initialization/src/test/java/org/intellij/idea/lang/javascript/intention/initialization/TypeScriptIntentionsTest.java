/*
 * Tests two intentions of the typed dialect and a predicate on small TYPESCRIPT files.
 * registerParser runs once before every test: it makes a project in a temporary folder and
 * registers Definition as the dialect's parser through the plugin registry, so that PsiFileFactory
 * can parse the texts afterwards. Definition lexes with one regular expression and builds
 * statement, variable, type and literal nodes. Its Variable derives a type from the literal's
 * text. Each test looks up the intention class among the declared intentionAction extensions,
 * picks variables by name, and checks availability and the text after invoke.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.codeInsight.intention.IntentionActionBean;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.intellij.lang.javascript.JavaScriptSupportLoader.TYPESCRIPT;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The typed dialect's intentions, joined from plugin.xml, on trees of "var/let/const name[: type] = literal;" statements
 * (the host has no parser of the dialect: the one here gives a variable the type of its literal).
 */
class TypeScriptIntentionsTest {
  static final IFileElementType FILE = new IFileElementType("TS_FILE", TYPESCRIPT);
  static final IElementType VAR_STATEMENT = new IElementType("VAR_STATEMENT", TYPESCRIPT);
  static final IElementType VARIABLE = new IElementType("VARIABLE", TYPESCRIPT);
  static final IElementType TYPE = new IElementType("TYPE", TYPESCRIPT);
  static final IElementType LITERAL = new IElementType("LITERAL", TYPESCRIPT);
  static final IElementType OTHER = new IElementType("OTHER", TYPESCRIPT);

  @TempDir
  static Path ourDir;
  static Project ourProject;

  /** Reads the statements of the test. */
  public static class Definition implements ParserDefinition {
    /**
     * At each position the alternatives are tried left to right: a whitespace run, the three
     * keywords, an identifier, a digit run, a quoted string without escapes, or else one
     * character.
     */
    private static final Pattern TOKEN = Pattern.compile("\\s+|var|let|const|[A-Za-z_]\\w*|\\d+|'[^']*'|.");

    @NotNull
    @Override
    public Lexer createLexer(Project project) {
      return new Lexer() {
        private CharSequence myBuffer;
        private Matcher myMatcher;
        private boolean myFound;
        private IElementType myType;

        @Override
        public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
          myBuffer = buffer;
          // Matching covers offsets 0 to endOffset; startOffset and initialState are not used.
          myMatcher = TOKEN.matcher(buffer.subSequence(0, endOffset));
          advance();
        }

        @Override
        public int getState() {
          return 0;
        }

        @Override
        public IElementType getTokenType() {
          // Once find fails, the token type is null and both offsets are the buffer length, which
          // marks the end for PsiBuilder.
          return myFound ? myType : null;
        }

        @Override
        public int getTokenStart() {
          return myFound ? myMatcher.start() : myBuffer.length();
        }

        @Override
        public int getTokenEnd() {
          return myFound ? myMatcher.end() : myBuffer.length();
        }

        @Override
        public void advance() {
          myFound = myMatcher.find();
          if (!myFound) return;
          String text = myMatcher.group();
          char c = text.charAt(0);
          // The type comes from the exact text and the first character: "let a = 1;" gives
          // LET_KEYWORD, whitespace, IDENTIFIER, whitespace, EQ, whitespace, NUMERIC_LITERAL and
          // OTHER for ";".
          myType = Character.isWhitespace(c) ? TokenType.WHITE_SPACE : text.equals("var") ? JSTokenTypes.VAR_KEYWORD
                   : text.equals("let") ? JSTokenTypes.LET_KEYWORD : text.equals("const") ? JSTokenTypes.CONST_KEYWORD
                   : Character.isLetter(c) ? JSTokenTypes.IDENTIFIER : Character.isDigit(c) ? JSTokenTypes.NUMERIC_LITERAL
                   : c == '\'' ? JSTokenTypes.STRING_LITERAL : c == ':' ? JSTokenTypes.COLON : c == '=' ? JSTokenTypes.EQ : OTHER;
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
      // Tokens outside statements stay under the file. Each statement is built as
      // VAR_STATEMENT[keyword VARIABLE[name (: TYPE)? (= LITERAL)?] ;?], where a type or literal
      // is exactly one token: "var t: string = 'y';" gives TYPE[string] and LITERAL['y'].
      return (root, builder) -> {
        PsiBuilder.Marker file = builder.mark();
        while (!builder.eof()) {
          if (builder.getTokenType() != JSTokenTypes.VAR_KEYWORD && builder.getTokenType() != JSTokenTypes.LET_KEYWORD &&
              builder.getTokenType() != JSTokenTypes.CONST_KEYWORD) {
            builder.advanceLexer();
            continue;
          }
          PsiBuilder.Marker statement = builder.mark();
          builder.advanceLexer();
          PsiBuilder.Marker variable = builder.mark();
          builder.advanceLexer();
          if (builder.getTokenType() == JSTokenTypes.COLON) {
            builder.advanceLexer();
            PsiBuilder.Marker type = builder.mark();
            builder.advanceLexer();
            type.done(TYPE);
          }
          if (builder.getTokenType() == JSTokenTypes.EQ) {
            builder.advanceLexer();
            PsiBuilder.Marker literal = builder.mark();
            builder.advanceLexer();
            literal.done(LITERAL);
          }
          // Closing VARIABLE after TYPE and LITERAL makes both its children, while the ';' belongs
          // only to the statement.
          variable.done(VARIABLE);
          if (";".equals(builder.getTokenText())) builder.advanceLexer();
          statement.done(VAR_STATEMENT);
        }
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
      // Quoted strings are the only string literal tokens; this definition declares no comment
      // tokens.
      return TokenSet.create(JSTokenTypes.STRING_LITERAL);
    }

    @NotNull
    @Override
    public PsiElement createElement(ASTNode node) {
      // The node classes implement JSVarStatement, TypeScriptVariable, JSTypeDeclaration and
      // JSExpression, which lets the intentions and the predicate recognise them.
      IElementType type = node.getElementType();
      if (type == VAR_STATEMENT) return new Statement(node);
      if (type == VARIABLE) return new Variable(node);
      if (type == TYPE) return new Type(node);
      if (type == LITERAL) return new Literal(node);
      return new ASTWrapperPsiElement(node);
    }

    @Override
    public PsiFile createFile(FileViewProvider viewProvider) {
      return new JSFileImpl(viewProvider, TYPESCRIPT);
    }
  }

  static class Statement extends ASTWrapperPsiElement implements JSVarStatement {
    Statement(ASTNode node) {
      super(node);
    }
  }

  /** A variable whose type is that of its literal (number or string). */
  static class Variable extends ASTWrapperPsiElement implements TypeScriptVariable {
    Variable(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      return getNode().findChildByType(JSTokenTypes.IDENTIFIER).getText();
    }

    /**
     * The type is derived from the initializer's text: text starting with a quote gives "string",
     * anything else "number", so 'x' gives string and 1 gives number; with no initializer the
     * result is null.
     */
    @Override
    public JSType getType() {
      JSExpression initializer = getInitializer();
      if (initializer == null) return null;
      return JSTypeUtils.createType(initializer.getText().startsWith("'") ? "string" : "number", JSTypeSource.EMPTY_TS);
    }
  }

  static class Type extends ASTWrapperPsiElement implements JSTypeDeclaration {
    Type(ASTNode node) {
      super(node);
    }
  }

  static class Literal extends ASTWrapperPsiElement implements JSExpression {
    Literal(ASTNode node) {
      super(node);
    }
  }

  /**
   * Runs before every test, because parsing in the tests needs both the project and the registered
   * parser; the temporary folder is static, so all tests share one project.
   */
  @BeforeAll
  static void registerParser() {
    ourProject = new ProjectImpl(ourDir);
    LanguageExtensionPoint<ParserDefinition> parser = new LanguageExtensionPoint<>();
    parser.language = TYPESCRIPT.getID();
    parser.implementationClass = Definition.class.getName();
    PluginRegistry.getInstance().registerExtension("com.intellij.lang.parserDefinition", parser);
  }

  /**
   * Returns a new instance of the first intentionAction extension whose class name equals the
   * given class; orElseThrow fails if none is declared.
   */
  private static <T> T intention(Class<T> aClass) {
    return aClass.cast(PluginRegistry.getInstance().<IntentionActionBean>getExtensions("com.intellij.intentionAction", null).stream()
                         .filter(bean -> bean.className.equals(aClass.getName())).findFirst().orElseThrow().instantiate());
  }

  /**
   * Searches every Variable below the file and returns the first with that name, failing if there
   * is none.
   */
  private static PsiElement variable(PsiFile file, String name) {
    return PsiTreeUtil.findChildrenOfType(file, Variable.class).stream().filter(v -> name.equals(v.getName())).findFirst().orElseThrow();
  }

  @Test
  void theTypeOfTheInitializerIsWrittenOut() {
    PsiFile file = PsiFileFactory.getInstance(ourProject).createFileFromText(TYPESCRIPT, "let a = 1; var s = 'x'; var t: string = 'y'; var u;");
    TypeScriptSpecifyTypeExplicitlyIntention intention = intention(TypeScriptSpecifyTypeExplicitlyIntention.class);
    // t already has a type and u has no literal to take one from, so the intention must be
    // unavailable for both.
    assertFalse(intention.isAvailable(ourProject, null, variable(file, "t")), "t has its type");
    assertFalse(intention.isAvailable(ourProject, null, variable(file, "u")), "u has no initializer");
    assertTrue(intention.isAvailable(ourProject, null, variable(file, "a")));
    intention.invoke(ourProject, null, variable(file, "a"));
    intention.invoke(ourProject, null, variable(file, "s"));
    // The expected text shows the rewritten declarations lose their spaces, "let a = 1" becoming
    // "let a:number=1", while t and u stay as written; s is invoked without an availability check.
    assertEquals("let a:number=1; var s:string='x'; var t: string = 'y'; var u;", file.getText());
  }

  @Test
  void aTypeIsRemovedOnlyWhereAnInitializerStays() {
    PsiFile file = PsiFileFactory.getInstance(ourProject).createFileFromText(TYPESCRIPT, "var t: string = 'y'; var v: number;");
    TypeScriptRemoveTypeDeclaration intention = intention(TypeScriptRemoveTypeDeclaration.class);
    // v has a type but no initializer, so removing its type must not be offered.
    assertFalse(intention.isAvailable(ourProject, null, variable(file, "v")));
    assertTrue(intention.isAvailable(ourProject, null, variable(file, "t")));
    intention.invoke(ourProject, null, variable(file, "t"));
    // Removing ": string" leaves both spaces around it, hence "t  =".
    assertEquals("var t  = 'y'; var v: number;", file.getText());
    // The file's first child is the first statement, because the text starts with "var"; the
    // second statement, v, has no initializer.
    assertTrue(JSVariablesWithInitializerPredicate.PREDICATE.satisfiedBy(file.getFirstChild()));
    assertFalse(JSVariablesWithInitializerPredicate.PREDICATE.satisfiedBy(PsiTreeUtil.getChildrenOfTypeAsList(file, Statement.class).get(1)),
                "no variable with an initializer");
  }
}
