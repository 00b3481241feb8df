/*
 * Parses a whole file of the dialect: parse runs parseLight and returns the finished tree,
 * parseLight wraps the builder and opens one outer section around root, and root walks the tokens,
 * stepping over separators and handing everything else to statement_item. statement tries the
 * statement rules of the other rule classes in a fixed order, and the recover parser of
 * statement_item takes what is left up to the next separator. The static helpers below are called
 * by those rule classes; like the rules, they take the nesting depth l, which grows by one per
 * call and is checked by recursion_guard_ on entry.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The dialect's parser: a file is a list of statements separated by {@code ;} or {@code /}; a statement that
 * does not parse, or what follows a statement up to the next separator, becomes an error element and the parse goes
 * on with the next statement. Also the list and reference helpers that the rule classes share.
 */
public class OraGeneratedParser implements PsiParser {

  @Override
  public ASTNode parse(IElementType t, PsiBuilder b) {
    // The tree is taken only after parseLight has closed the outer marker that spans the whole
    // input.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // Every rule below receives this wrapped builder, which carries this parser and EXTENDS_SETS_
    // for the section helpers.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Depth 0 and _COLLAPSE_ open the outer marker. On exit it becomes a node of type t and is
    // kept (pinned true) even when root fails, and TRUE_CONDITION lets the exit take up any tokens
    // root left, so the whole input ends under the file node.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    boolean r = root(b, 1);
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  /** A wrapping statement or expression node is left out when all it holds is one node of the same set. */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    TokenSet.create(ORA_DDL_STATEMENT, ORA_OTHER_STATEMENT, ORA_CREATE_STATEMENT, ORA_ALTER_STATEMENT, ORA_DROP_STATEMENT,
                    ORA_ADMINISTER_KEY_MANAGEMENT_STATEMENT, ORA_ALTER_AUDIT_POLICY_STATEMENT, ORA_ALTER_CLUSTER_STATEMENT,
                    ORA_ALTER_DATABASE_LINK_STATEMENT, ORA_ALTER_DATABASE_STATEMENT, ORA_ALTER_DIMENSION_STATEMENT,
                    ORA_ALTER_DISKGROUP_STATEMENT, ORA_ALTER_FLASHBACK_ARCHIVE_STATEMENT, ORA_ALTER_FUNCTION_STATEMENT,
                    ORA_ALTER_INDEXTYPE_STATEMENT, ORA_ALTER_INDEX_STATEMENT, ORA_ALTER_JAVA_STATEMENT, ORA_ALTER_LIBRARY_STATEMENT,
                    ORA_ALTER_MATERIALIZED_VIEW_LOG_STATEMENT, ORA_ALTER_MATERIALIZED_VIEW_STATEMENT, ORA_ALTER_OPERATOR_STATEMENT,
                    ORA_ALTER_OUTLINE_STATEMENT, ORA_ALTER_PACKAGE_STATEMENT, ORA_ALTER_PDB_STATEMENT, ORA_ALTER_PROCEDURE_STATEMENT,
                    ORA_ALTER_PROFILE_STATEMENT, ORA_ALTER_RESOURCE_COST_STATEMENT, ORA_ALTER_ROLE_STATEMENT,
                    ORA_ALTER_ROLLBACK_SEGMENT_STATEMENT, ORA_ALTER_SEQUENCE_STATEMENT, ORA_ALTER_SESSION_STATEMENT,
                    ORA_ALTER_SYSTEM_STATEMENT, ORA_ALTER_TABLESPACE_STATEMENT, ORA_ALTER_TABLE_STATEMENT, ORA_ALTER_TRIGGER_STATEMENT,
                    ORA_ALTER_TYPE_STATEMENT, ORA_ALTER_USER_STATEMENT, ORA_ALTER_VIEW_STATEMENT, ORA_ALTER_ZONEMAP_STATEMENT,
                    ORA_ANALYZE_STATEMENT, ORA_ASSOCIATE_STATISTICS_STATEMENT, ORA_AUDIT_STATEMENT, ORA_COMMENT_STATEMENT,
                    ORA_COMMIT_STATEMENT, ORA_CREATE_AUDIT_POLICY_STATEMENT, ORA_CREATE_CLUSTER_STATEMENT, ORA_CREATE_CONTEXT_STATEMENT,
                    ORA_CREATE_CONTROLFILE_STATEMENT, ORA_CREATE_DATABASE_LINK_STATEMENT, ORA_CREATE_DATABASE_STATEMENT,
                    ORA_CREATE_DIMENSION_STATEMENT, ORA_CREATE_DIRECTORY_STATEMENT, ORA_CREATE_DISKGROUP_STATEMENT,
                    ORA_CREATE_EDITION_STATEMENT, ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT, ORA_CREATE_FUNCTION_STATEMENT,
                    ORA_CREATE_INDEXTYPE_STATEMENT, ORA_CREATE_INDEX_STATEMENT, ORA_CREATE_JAVA_STATEMENT, ORA_CREATE_LIBRARY_STATEMENT,
                    ORA_CREATE_MATERIALIZED_VIEW_STATEMENT, ORA_CREATE_OPERATOR_STATEMENT, ORA_CREATE_OUTLINE_STATEMENT,
                    ORA_CREATE_PACKAGE_BODY_STATEMENT, ORA_CREATE_PACKAGE_STATEMENT, ORA_CREATE_PDB_STATEMENT, ORA_CREATE_PFILE_STATEMENT,
                    ORA_CREATE_PROCEDURE_STATEMENT, ORA_CREATE_PROFILE_STATEMENT, ORA_CREATE_RESTORE_POINT_STATEMENT,
                    ORA_CREATE_ROLE_STATEMENT, ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT, ORA_CREATE_SCHEMA_STATEMENT,
                    ORA_CREATE_SEQUENCE_STATEMENT, ORA_CREATE_SPFILE_STATEMENT, ORA_CREATE_SYNONYM_STATEMENT,
                    ORA_CREATE_TABLESPACE_STATEMENT, ORA_CREATE_TABLE_STATEMENT, ORA_CREATE_TRIGGER_STATEMENT,
                    ORA_CREATE_TYPE_BODY_STATEMENT, ORA_CREATE_TYPE_STATEMENT, ORA_CREATE_USER_STATEMENT, ORA_CREATE_VIEW_STATEMENT,
                    ORA_CREATE_ZONEMAP_STATEMENT, ORA_DISASSOCIATE_STATISTICS_STATEMENT, ORA_DROP_AUDIT_POLICY_STATEMENT,
                    ORA_DROP_CLUSTER_STATEMENT, ORA_DROP_CONTEXT_STATEMENT, ORA_DROP_DATABASE_LINK_STATEMENT, ORA_DROP_DATABASE_STATEMENT,
                    ORA_DROP_DIMENSION_STATEMENT, ORA_DROP_DIRECTORY_STATEMENT, ORA_DROP_DISKGROUP_STATEMENT, ORA_DROP_EDITION_STATEMENT,
                    ORA_DROP_FLASHBACK_ARCHIVE_STATEMENT, ORA_DROP_FUNCTION_STATEMENT, ORA_DROP_INDEXTYPE_STATEMENT,
                    ORA_DROP_INDEX_STATEMENT, ORA_DROP_JAVA_STATEMENT, ORA_DROP_LIBRARY_STATEMENT, ORA_DROP_MATERIALIZED_VIEW_LOG_STATEMENT,
                    ORA_DROP_MATERIALIZED_VIEW_STATEMENT, ORA_DROP_OPERATOR_STATEMENT, ORA_DROP_OUTLINE_STATEMENT,
                    ORA_DROP_PACKAGE_STATEMENT, ORA_DROP_PDB_STATEMENT, ORA_DROP_PROCEDURE_STATEMENT, ORA_DROP_PROFILE_STATEMENT,
                    ORA_DROP_RESTORE_POINT_STATEMENT, ORA_DROP_ROLE_STATEMENT, ORA_DROP_ROLLBACK_SEGMENT_STATEMENT,
                    ORA_DROP_SEQUENCE_STATEMENT, ORA_DROP_SYNONYM_STATEMENT, ORA_DROP_TABLESPACE_STATEMENT, ORA_DROP_TABLE_STATEMENT,
                    ORA_DROP_TRIGGER_STATEMENT, ORA_DROP_TYPE_BODY_STATEMENT, ORA_DROP_TYPE_STATEMENT, ORA_DROP_USER_STATEMENT,
                    ORA_DROP_VIEW_STATEMENT, ORA_DROP_ZONEMAP_STATEMENT, ORA_EXPLAIN_STATEMENT, ORA_FLASHBACK_STATEMENT,
                    ORA_FLASHBACK_TABLE_STATEMENT, ORA_GRANT_STATEMENT, ORA_LOCK_TABLE_STATEMENT, ORA_NOAUDIT_STATEMENT,
                    ORA_NODEF_CREATE_DATABASE_STATEMENT, ORA_NODEF_CREATE_MATERIALIZED_VIEW_LOG_STATEMENT, ORA_PURGE_STATEMENT,
                    ORA_REVOKE_STATEMENT, ORA_ROLLBACK_STATEMENT, ORA_SAVEPOINT_STATEMENT, ORA_SET_STATEMENT),
    TokenSet.create(ORA_EXPRESSION, ORA_BINARY_EXPRESSION, ORA_BETWEEN_EXPRESSION, ORA_IS_NULL_EXPRESSION, ORA_UNARY_EXPRESSION,
                    ORA_LITERAL_EXPRESSION, ORA_PAREN_EXPRESSION, ORA_FUNCTION_CALL, ORA_CASE_EXPRESSION, ORA_SUBQUERY_EXPRESSION,
                    SQL_COLUMN_REFERENCE),
  };

  /* ********************************************************** */
  // (statement_item | SEMICOLON | OP_DIV)*
  static boolean root(PsiBuilder b, int l) {
    // After the guard this never returns false. The loop ends at end of input, or when an
    // iteration leaves the position where it was; empty_element_parsed_guard_ catches that case,
    // so a token nothing can consume cannot spin the loop forever.
    if (!recursion_guard_(b, l, "root")) return false;
    while (!b.eof()) {
      int c = current_position_(b);
      // A bare ; or / is stepped over without a node, so ;; or a / after a block parses with no
      // error.
      if (nextTokenIsFast(b, ORA_SEMICOLON, ORA_OP_DIV)) b.advanceLexer();
      else statement_item(b, l + 1);
      if (!empty_element_parsed_guard_(b, "root", c)) break;
    }
    return true;
  }

  // statement, recovering up to the next separator
  private static boolean statement_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_item")) return false;
    // Pinned true with statement_recover_parser_. Whatever statement parsed is kept, and the
    // tokens after the point where it stopped, up to the next ; or /, become an error element.
    // Example: a complete statement followed by stray words and then ; leaves the words as an
    // error, and the statement after the ; parses on its own.
    Marker m = enter_section_(b, l, _NONE_, null, "<statement>");
    boolean r = statement(b, l + 1);
    exit_section_(b, l, m, r, true, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement | other_statement | select_statement | insert_statement | update_statement | delete_statement
  //   | merge_statement | block_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<statement>");
    // The first alternative that returns true wins, and a pinned rule returns true as soon as its
    // leading tokens match, even with errors later. So the order decides which rule owns input
    // that several could start, and ddl_statement gets first claim.
    r = OraDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = OraOtherParsing.other_statement(b, l + 1);
    if (!r) r = OraDmlParsing.select_statement(b, l + 1);
    if (!r) r = OraDmlParsing.insert_statement(b, l + 1);
    if (!r) r = OraDmlParsing.update_statement(b, l + 1);
    if (!r) r = OraDmlParsing.delete_statement(b, l + 1);
    if (!r) r = OraDmlParsing.merge_statement(b, l + 1);
    if (!r) r = OraPlParsing.block_statement(b, l + 1);
    // Not pinned: on failure the section rolls back, and statement_item's recovery starts from
    // where the statement began.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !(SEMICOLON | OP_DIV)
  static boolean statement_recover(PsiBuilder b, int l) {
    // The recovery consumes tokens while this holds, so it stops right before ; or / and leaves
    // the separator for root.
    return !nextTokenIsFast(b, ORA_SEMICOLON, ORA_OP_DIV);
  }

  static final Parser statement_recover_parser_ = (b, l) -> statement_recover(b, l + 1);

  /* ********************************************************** */
  // !(COMMA | RIGHT_PAREN | SEMICOLON)
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // True until the next token is a comma, ) or ;, so a recovery driven by it stops at the next
    // item, at the list's end or at the statement's end.
    return !nextTokenIsFast(b, ORA_COMMA, ORA_RIGHT_PAREN, ORA_SEMICOLON);
  }

  /* ********************************************************** */
  // <<item>> (COMMA <<item>>)*
  static boolean comma_list(PsiBuilder b, int l, Parser item) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    // The first item is required and alone decides the result; after it, comma_list_1 takes each
    // comma and item as one unit. Example: a, b, ) parses a and b, and the last comma, with no
    // item after it, is rolled back and left for the caller.
    boolean r = item.parse(b, l);
    while (r) {
      int c = current_position_(b);
      if (!comma_list_1(b, l + 1, item)) break;
      if (!empty_element_parsed_guard_(b, "comma_list", c)) break;
    }
    return r;
  }

  // COMMA <<item>>
  private static boolean comma_list_1(PsiBuilder b, int l, Parser item) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_COMMA);
    r = r && item.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN comma_list(<<item>>) RIGHT_PAREN, pinned on the parenthesis: a broken list is reported where it breaks
  static boolean p_list(PsiBuilder b, int l, Parser item) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    // Returns false with nothing consumed unless ( is next. Once ( is consumed, the rule returns
    // true whatever follows.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, comma_list(b, l + 1, item));
    // The ) is tried even after the list failed, so a closing parenthesis right after a broken
    // list is still consumed.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LEFT_PAREN comma_list(<<item>>)? RIGHT_PAREN
  static boolean p_opt_list(PsiBuilder b, int l, Parser item) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    // Unlike p_list, this is not pinned and the list may be empty: () matches with no items, while
    // a missing ) rolls back the ( too and returns false. Example: f(a, b) and f() match, but f(a,
    // b leaves everything from ( unconsumed.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    if (r) comma_list(b, l + 1, item);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list(<<item>>): the items inside parentheses that the caller opened
  static boolean p_inner_list(PsiBuilder b, int l, Parser item) {
    return comma_list(b, l + 1, item);
  }

  /* ********************************************************** */
  // <<first>> <<second>>? | <<second>> <<first>>?: at least one of the two, in either order
  static boolean any_order_opt_inner(PsiBuilder b, int l, Parser first, Parser second) {
    if (!recursion_guard_(b, l, "any_order_opt_inner")) return false;
    // Each parser runs at most once, and whichever matches first makes the other optional. So
    // first second, second first, first alone and second alone all match, but first first stops
    // after one. The result of the optional second try is ignored.
    if (first.parse(b, l)) {
      second.parse(b, l);
      return true;
    }
    if (second.parse(b, l)) {
      first.parse(b, l);
      return true;
    }
    return false;
  }

  // any_order_opt_inner(<<first>>, <<second>>)?
  static boolean any_order_opt(PsiBuilder b, int l, Parser first, Parser second) {
    // Always true, so a pinned caller can put it in its p && ... && r chain without failing when
    // neither clause is there.
    any_order_opt_inner(b, l, first, second);
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN comma_list(column_short_reference) RIGHT_PAREN
  static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // Items become SQL_COLUMN_SHORT_REFERENCE nodes here and SQL_COLUMN_REFERENCE nodes in
    // column_p_list; both take p_list's pin on (.
    return p_list(b, l + 1, column_short_ref_parser_);
  }

  // LEFT_PAREN comma_list(column_reference) RIGHT_PAREN
  static boolean column_p_list(PsiBuilder b, int l) {
    return p_list(b, l + 1, column_ref_parser_);
  }

  /**
   * Adapters that let parseReference run as a list item, raising the depth by one like a direct
   * call.
   */
  static final Parser column_short_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
  static final Parser column_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_COLUMN_REFERENCE);

  /* ********************************************************** */
  // table_reference column_p_list
  static boolean table_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    // Not pinned: without a ( after the table reference, the section rolls back the table
    // reference too and returns false. With a ( the whole is kept, since p_list then returns true
    // even for a broken list.
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && column_p_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference column_list_as_ref_list?
  static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    // No section of its own: the table reference alone gives true, and the column list after it is
    // optional with its result ignored.
    boolean r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    if (r) column_list_as_ref_list(b, l + 1);
    return r;
  }

  // table_reference identifier? p_list(value_expression (ASC | DESC)?)
  static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // The identifier is tried only when ( does not come straight after the table reference, so
    // both t (a) and t x (a) are accepted.
    if (r && !nextTokenIsFast(b, ORA_LEFT_PAREN)) consumeIdentifier(b, l + 1);
    r = r && p_list(b, l + 1, index_column_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression (ASC | DESC)?
  private static boolean index_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column")) return false;
    boolean r = OraExpressionParsing.value_expression(b, l + 1);
    // ASC is tried first and DESC only when ASC is absent, so at most one is taken; the result
    // depends on the expression alone.
    if (r && !consumeToken(b, ORA_ASC)) consumeToken(b, ORA_DESC);
    return r;
  }

  static final Parser index_column_parser_ = (b, l) -> index_column(b, l + 1);

  /* ********************************************************** */
  // <<reference subpartition>>
  static boolean subpartition_ref(PsiBuilder b, int l) {
    // A subpartition name is built as a SQL_PARTITION_REFERENCE node.
    return parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
  }

  // <<reference type>>
  static boolean type_body_ref(PsiBuilder b, int l) {
    return parseReference(b, l + 1, SQL_TYPE_REFERENCE);
  }

  // identifier: the name of a character set
  static boolean charset_ref(PsiBuilder b, int l) {
    // Takes a plain identifier with no reference node around it, unlike the reference helpers
    // above; dimenstion_attribute_ref below does the same.
    return SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
  }

  // identifier: the name of a dimension's attribute
  static boolean dimenstion_attribute_ref(PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
  }
}
