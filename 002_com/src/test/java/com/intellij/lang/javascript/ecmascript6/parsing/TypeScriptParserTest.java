/*
 * Checks the tree the typed dialect's parser builds for small statements. It uses MiniTypeScript's
 * lexer and parser over a token map of its own, which adds the type and enum keywords. parse
 * renders the file node's children as a compact string, and each test compares that string with
 * the expected shape.
 */
package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.MiniTypeScript;
import com.intellij.psi.tree.IElementType;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The typed dialect's statement and type rules on the token stream of small statements. */
class TypeScriptParserTest {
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

  /** The tree of the statements, each node as TYPE(children) without white space and tokens. */
  private static String parse(String text) {
    // MiniTypeScript's parser (the part's rules) over the tokens above
    MiniTypeScript definition = new MiniTypeScript();
    // No project is given: both the builder and the parser are made with null.
    PsiBuilder builder = new PsiBuilderImpl(null, definition, MiniTypeScript.lexer(TOKENS), text);
    ASTNode tree = definition.createParser(null).parse(definition.getFileNodeType(), builder);
    StringBuilder result = new StringBuilder();
    // Top-level statements are printed one after another with no separator, as the enum test's
    // expected text shows.
    for (ASTNode child : tree.getChildren(null)) print(child, result);
    return result.toString();
  }

  private static void print(ASTNode node, StringBuilder result) {
    // Nodes without children, meaning tokens and empty composites, print nothing. Error elements
    // are the exception: they always print, so a parse error shows up in the string.
    if (node.getFirstChildNode() == null && node.getElementType() != com.intellij.psi.TokenType.ERROR_ELEMENT) return;
    result.append(node.getElementType());
    List<ASTNode> children = new ArrayList<>();
    // Only children that have children of their own are listed, so a node whose children are all
    // tokens prints just its type. For "f(a: T): void", the return type prints as SINGLE_TYPE
    // without parentheses.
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
    // In "string | T[]", the union holds a single type and an array type, and the array type wraps
    // its own single type.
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
    // The dotted name puts the module inside an IMPLICIT_MODULE node, and the export keyword shows
    // up as the class's attribute list.
    assertEquals("IMPLICIT_MODULE(TYPESCRIPT_MODULE(REFERENCE_EXPRESSION BLOCK_STATEMENT(TYPESCRIPT_CLASS(ATTRIBUTE_LIST REFERENCE_EXPRESSION))))",
                 parse("module A.B { export class C {} }"));
  }

  @Test
  void anEnumAndAnImportOfAModule() {
    // "B = 2" gives the second field a literal child, while "A" has only tokens and prints bare.
    assertEquals("TYPESCRIPT_ENUM(REFERENCE_EXPRESSION VAR_STATEMENT(TYPESCRIPT_FIELD TYPESCRIPT_FIELD(LITERAL_EXPRESSION)))" +
                 "IMPORT_STATEMENT(EXTERNAL_MODULE_REFERENCE)",
                 parse("enum E { A, B = 2 }\nimport fs = require(\"fs\");"));
  }
}
