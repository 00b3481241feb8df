/*
 * Declares the element types for the tree built from Java code embedded in JSP pages. Each
 * composite type acts as a factory: it creates its own node implementation when the parser
 * completes a marker of that type. The wrapper types create leaf nodes that carry a JSP token type
 * inside the Java tree. The declarations root is parsed lazily: parseContents picks a lexer by the
 * page's language, applies the host file's Java language level, wraps the whole parse in one
 * marker of its own type, and returns the first child of the built tree.
 */
package com.intellij.psi.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.java.parser.JavaParserUtil;
import com.intellij.lang.jsp.JspJavaParser;
import com.intellij.lexer.Lexer;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.impl.source.jsp.jspJava.JspBlockStatement;
import com.intellij.psi.impl.source.jsp.jspJava.JspClassImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspClassLevelDeclarationStatementImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspCodeBlockImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspExpressionListImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspExpressionStatementImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspHolderMethodImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspImportListWrapper;
import com.intellij.psi.impl.source.jsp.jspJava.JspJavaCommentImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspMethodCallImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspTemplateStatementImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspWhileStatementImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspOuterLanguageElement;
import com.intellij.psi.impl.source.parsing.jsp.JspJavaLexer;
import com.intellij.psi.impl.source.parsing.jsp.JspxJavaLexer;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.text.BlockSupport;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILeafElementType;
import com.intellij.psi.tree.jsp.IJspElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public interface JspElementTypeEx {

  /**
   * Base for composite types at the JSP level; each constant supplies the node class through
   * createCompositeNode.
   */
  abstract class JspCompositeElementType extends IJspElementType implements ICompositeElementType {
    public JspCompositeElementType(@NonNls String debugName) {
      super(debugName);
    }
  }

  /**
   * Base for composite types tied to the Java language, so nodes of these types count as Java
   * elements in the tree.
   */
  abstract class JspJavaCompositeElementType extends IElementType implements ICompositeElementType {
    public JspJavaCompositeElementType(@NonNls String debugName) {
      super(debugName, StdLanguages.JAVA);
    }
  }

  IElementType HOLDER_TEMPLATE_DATA = new IJspElementType("HOLDER_TEMPLATE_DATA");
  /**
   * Each anonymous subclass below returns a fresh node instance per call, so nodes are never
   * shared between trees.
   */
  IElementType HOLDER_METHOD = new JspCompositeElementType("HOLDER_METHOD") {
    @NotNull
    public ASTNode createCompositeNode() {
      return new JspHolderMethodImpl();
    }
  };

  IElementType JSP_CLASS =
  new JspCompositeElementType("JSP_CLASS") {
    @NotNull
    public ASTNode createCompositeNode() { return new JspClassImpl(); }
  };

  IElementType JSP_CODE_BLOCK = new JspJavaCompositeElementType("JSP_CODE_BLOCK") {
    @NotNull
    public ASTNode createCompositeNode() {return new JspCodeBlockImpl();}
  };
  IElementType JSP_TEMPLATE_EXPRESSION = new JspJavaCompositeElementType("JSP_TEMPLATE_EXPRESSION") {
    @NotNull
    public ASTNode createCompositeNode() {return new JspJavaCommentImpl();}
  };

  IElementType JSP_TEMPLATE_STATEMENT = new JspCompositeElementType("JSP_TEMPLATE_STATEMENT") {
    @NotNull
    public ASTNode createCompositeNode() { return new JspTemplateStatementImpl();}
  };
  IElementType JSP_CLASS_LEVEL_DECLARATION_STATEMENT = new JspJavaCompositeElementType("JSP_CLASS_LEVEL_DECLARATION_STATEMENT") {
    @NotNull
    public ASTNode createCompositeNode() {return new JspClassLevelDeclarationStatementImpl();}
  };


  IElementType JSP_WHILE_STATEMENT = new JspJavaCompositeElementType("JSP_DO_WHILE_STATEMENT"){
    @NotNull
    public ASTNode  createCompositeNode() {return new JspWhileStatementImpl();}
  };
  IElementType JSP_BLOCK_STATEMENT = new JspJavaCompositeElementType("JSP_BLOCK_STATEMENT"){
    @NotNull
    public ASTNode  createCompositeNode() {return new JspBlockStatement();}
  };

  /**
   * Left-bound, like JSP_EXPRESSION_LIST, which affects how PsiBuilder places an empty element of
   * this type relative to adjacent whitespace or comments.
   */
  IElementType JSP_METHOD_CALL = new JspJavaCompositeElementType("JSP_METHOD_CALL") {
    @NotNull
    public ASTNode createCompositeNode() {return new JspMethodCallImpl();}

    public boolean isLeftBound() {return true;}
  };

  IElementType JSP_IMPORT_LIST_WRAPPER = new JspJavaCompositeElementType("JSP_IMPORT_LIST_WRAPPER") {
    @NotNull
    public ASTNode createCompositeNode() { return new JspImportListWrapper();}
  };

  IElementType JSP_EXPRESSION_LIST = new JspJavaCompositeElementType("JSP_EXPRESSION_LIST") {
    @NotNull
    public ASTNode createCompositeNode() { return new JspExpressionListImpl();}
    public boolean isLeftBound() {return true;}
  };

  /**
   * Leaf type wrapping a JSP token type, taking its debug name and language from the wrapped type.
   * The private constructor means instances come only from the constants in this interface.
   */
  class JspOuterLanguageElementType extends IElementType implements ILeafElementType {
    @NotNull
    private final IElementType myType;

    private JspOuterLanguageElementType(@NotNull IElementType type) {
      super(type.toString(), type.getLanguage());
      myType = type;
    }

    @NotNull
    public ASTNode createLeafNode(CharSequence leafText) {
      // The node receives the wrapped token type rather than this wrapper, together with the
      // leaf's text.
      return new JspOuterLanguageElement(myType, leafText);
    }
  }
  /**
   * One wrapper per JSP token that can appear among the Java tokens: template data and the start
   * and end of declarations and expressions.
   */
  IElementType JSP_TEMPLATE_DATA_WRAPPER = new JspOuterLanguageElementType(JspTokenType.JSP_TEMPLATE_DATA);
  IElementType JSP_DECLARATION_START_WRAPPER = new JspOuterLanguageElementType(JspTokenType.JSP_DECLARATION_START);
  IElementType JSP_DECLARATION_END_WRAPPER = new JspOuterLanguageElementType(JspTokenType.JSP_DECLARATION_END);
  IElementType JSP_EXPRESSION_START_WRAPPER = new JspOuterLanguageElementType(JspTokenType.JSP_EXPRESSION_START);
  IElementType JSP_EXPRESSION_END_WRAPPER = new JspOuterLanguageElementType(JspTokenType.JSP_EXPRESSION_END);

  IElementType JSP_EXPRESSION_STATEMENT = new JspCompositeElementType("JSP_EXPRESSION_STATEMENT") {
    @NotNull
    public ASTNode createCompositeNode() { return new JspExpressionStatementImpl(); }
  };

  /**
   * Root type for the Java declarations of a JSP page, parsed on demand from the characters of the
   * chameleon node.
   */
  IFileElementType JSP_JAVA_DECLARATIONS_ROOT = new IFileElementType("JSP_JAVA_DECLARATIONS", StdLanguages.JAVA) {
    public ASTNode parseContents(final ASTNode chameleon) {


      // Walks up to the file element of the chameleon's tree. The assert reports the chameleon if
      // that element has no PSI file.
      final PsiFile file = (PsiFile)TreeUtil.getFileElement((TreeElement)chameleon).getPsi();
      assert file != null : chameleon;

      // Uses the original file, so copies such as those made for editing still resolve to the real
      // JSP file.
      final PsiFile originalFile = file.getOriginalFile();
      final JspFile jspFile = JspPsiUtil.getJspFile(originalFile);

      // The cast requires the containing file to be a Java file. Its language level drives both
      // the lexer and the parser.
      final LanguageLevel languageLevel = ((PsiJavaFile)file).getLanguageLevel();

      CharSequence buff = chameleon.getChars();

      final Lexer lexer;

      // A JSP page gets a lexer built from the JSP file. Any other language gets a lexer over the
      // chameleon's own characters in buff.
      if(jspFile.getLanguage() == StdLanguages.JSP){
        lexer = new JspJavaLexer(jspFile, languageLevel);
      }
      else {
        lexer = new JspxJavaLexer(buff, languageLevel);
      }

      // Clears the reparse marker on the chameleon before a new tree is built for it.
      chameleon.putUserData(BlockSupport.TREE_TO_BE_REPARSED, null);
      final PsiBuilderFactory psiBuilderFactory = PsiBuilderFactory.getInstance();
      // The builder reads buff through the chosen lexer and tags the tree with the JSP file's
      // language.
      final PsiBuilder builder = psiBuilderFactory.createBuilder(file.getProject(), chameleon, lexer, jspFile.getLanguage(), buff);
      // Stores the language level on the builder so the Java parser accepts only constructs valid
      // at that level.
      JavaParserUtil.setLanguageLevel(builder, languageLevel);

        // A single marker spans the entire parse and is closed with this root type, so everything
        // the JSP Java parser produces ends up under one root.
        final PsiBuilder.Marker codeBlock = builder.mark();
      JspJavaParser.parse(builder);
      codeBlock.done(this);

      // Returns the root's first child rather than the root itself, so the parsed nodes start
      // directly with the chameleon's content.
      return builder.getTreeBuilt().getFirstChildNode();
    }
  };
}
