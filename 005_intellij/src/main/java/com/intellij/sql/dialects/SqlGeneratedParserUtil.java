package com.intellij.sql.dialects;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokenType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.psi.SqlTokenType.Kind.*;

/**
 * The helpers that the rules of the SQL dialect parsers call beside the generic ones: names, references, literals and
 * guards. They go by the kind of the dialect's tokens ({@link SqlTokenType}), so they serve every dialect.
 */
public class SqlGeneratedParserUtil extends GeneratedParserUtilBase {

  /** A name: an identifier, a quoted identifier or a keyword that is not reserved. */
  public static boolean isIdentifier(@Nullable IElementType type) {
    return SqlTokenType.isKind(type, IDENTIFIER) || SqlTokenType.isKind(type, KEYWORD);
  }

  private static boolean consumeKind(PsiBuilder b, SqlTokenType.Kind kind, String variant) {
    if (SqlTokenType.isKind(b.getTokenType(), kind)) {
      b.advanceLexer();
      return true;
    }
    addVariant(b, variant);
    return false;
  }

  public static boolean consumeIdentifier(PsiBuilder b, int l) {
    if (isIdentifier(b.getTokenType())) {
      b.advanceLexer();
      return true;
    }
    addVariant(b, "<identifier>");
    return false;
  }

  public static boolean parseIdentifier(PsiBuilder b, int l) {
    return consumeIdentifier(b, l);
  }

  public static boolean parseString(PsiBuilder b, int l) {
    return consumeKind(b, STRING, "<string>");
  }

  public static boolean parseNumber(PsiBuilder b, int l) {
    return consumeKind(b, NUMBER, "<number>");
  }

  /** A reserved keyword is next; it is consumed like a token of an alternative. */
  public static boolean reservedKeywordCondition(PsiBuilder b, int l) {
    if (!SqlTokenType.isKind(b.getTokenType(), RESERVED_KEYWORD)) return false;
    b.advanceLexer();
    return true;
  }

  /** The name of a system or session parameter: any word, reserved or not. */
  public static boolean consumeSystemVar(PsiBuilder b, int l) {
    return reservedKeywordCondition(b, l) || consumeIdentifier(b, l);
  }

  /**
   * A reference node of the given type: a name and, when the type allows, the names that qualify it, joined by dots
   * ({@code schema.table}). A dot that no name follows is left alone.
   */
  public static boolean parseReference(PsiBuilder b, int l, @NotNull IElementType type) {
    return parseReference(b, l, type, maxParts(type));
  }

  /** How many dot-joined names a reference of the given type may have. */
  private static int maxParts(@NotNull IElementType type) {
    return type instanceof SqlReferenceElementType ? ((SqlReferenceElementType)type).getMaxParts() : 1;
  }

  private static boolean parseReference(PsiBuilder b, int l, @NotNull IElementType type, int maxParts) {
    if (!recursion_guard_(b, l, "parseReference")) return false;
    if (!isIdentifier(b.getTokenType())) {
      addVariant(b, "<" + describe(type) + ">");
      return false;
    }
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    for (int parts = 1; parts < maxParts && ".".equals(b.getTokenText()) && isIdentifier(b.lookAhead(1)); parts++) {
      b.advanceLexer();
      b.advanceLexer();
    }
    m.done(type);
    return true;
  }

  private static String describe(IElementType type) {
    String name = type.toString().toLowerCase();
    return name.substring(name.indexOf('_') + 1).replace('_', ' ');
  }

  /** {@code [reference .] tail}: the tail, optionally qualified by a reference of the given type. */
  public static boolean parseOptReferenceDotTail(PsiBuilder b, int l, @NotNull IElementType type, @NotNull Parser tail) {
    if (!recursion_guard_(b, l, "parseOptReferenceDotTail")) return false;
    for (int parts = maxParts(type); parts >= 1; parts--) {
      PsiBuilder.Marker m = b.mark();
      if (parseReference(b, l + 1, type, parts) && ".".equals(b.getTokenText())) {
        b.advanceLexer();
        if (tail.parse(b, l + 1)) {
          m.drop();
          return true;
        }
      }
      m.rollbackTo();
    }
    return tail.parse(b, l + 1);
  }

  /** A token of the given text in any letter case. */
  public static boolean consumeToken(@NotNull PsiBuilder b, @NotNull String text) {
    if (text.equalsIgnoreCase(b.getTokenText())) {
      b.advanceLexer();
      return true;
    }
    addVariant(b, "'" + text + "'");
    return false;
  }

  public static boolean consumeTokenIgnoreCase(PsiBuilder b, int l, @NotNull String text) {
    return consumeToken(b, text);
  }

  /**
   * Guards a branch against the other: true, consuming nothing, when the given parser does not match here, so that
   * what it matches is left to the other branch.
   */
  public static boolean otherBranchGuard(PsiBuilder b, int l, @NotNull Parser other) {
    if (!recursion_guard_(b, l, "otherBranchGuard")) return false;
    PsiBuilder.Marker m = b.mark();
    boolean r = other.parse(b, l + 1);
    m.rollbackTo();
    return !r;
  }

  /** Parses with the named parser mode switched on; the rules here name none (""), which is the plain parse. */
  public static boolean withOn(PsiBuilder b, int l, @NotNull String mode, @NotNull Parser parser) {
    return parser.parse(b, l);
  }

  /**
   * Called where a statement sets the current schema ({@code ALTER SESSION SET CURRENT_SCHEMA = s}), which acts as a
   * use statement; the tree keeps the statement as parsed and the call always succeeds.
   */
  public static boolean convertToUseStatement(PsiBuilder b, int l) {
    return true;
  }

  /** The {@code ;} that ends a statement whose body has statements of its own; without it, true unless it is required. */
  public static boolean parseStatementSeparator(PsiBuilder b, int l, boolean required) {
    if (";".equals(b.getTokenText())) {
      b.advanceLexer();
      return true;
    }
    if (required) addVariant(b, "';'");
    return !required;
  }

  /**
   * A call of a stored routine: its reference (of a procedure or of a function) and its arguments in parentheses,
   * taken as they stand up to the matching parenthesis; the parentheses may be left out unless they are required.
   */
  public static boolean parseDatabaseFunction(PsiBuilder b, int l, boolean requireArguments, boolean procedure) {
    if (!recursion_guard_(b, l, "parseDatabaseFunction")) return false;
    PsiBuilder.Marker m = b.mark();
    boolean r = parseReference(b, l + 1, procedure ? SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE : SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    if (r && "(".equals(b.getTokenText())) {
      int depth = 0;
      do {
        if ("(".equals(b.getTokenText())) depth++;
        else if (")".equals(b.getTokenText())) depth--;
        b.advanceLexer();
      }
      while (depth > 0 && !b.eof());
      r = depth == 0;
    }
    else if (r && requireArguments) {
      addVariant(b, "'('");
      r = false;
    }
    if (r) m.drop();
    else m.rollbackTo();
    return r;
  }
}
