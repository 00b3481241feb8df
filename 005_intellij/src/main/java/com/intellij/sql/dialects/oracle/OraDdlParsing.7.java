package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {
  public static boolean create_flashback_archive_statement(PsiBuilder b, int l) {
    // The depth l grows by one with each nested call; this guard fails the rule once nesting gets
    // too deep, so very deeply nested input cannot overflow the stack.
    if (!recursion_guard_(b, l, "create_flashback_archive_statement")) return false;
    // This is a cheap check of the next token before any marker is opened, so input that cannot
    // start this rule is turned down without building a section.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT, null);
    boolean r, p;
    // All three keywords must appear in this order. Any gap fails the rule with no node left
    // behind, because p is still false here.
    r = consumeTokens(b, 0, ORA_CREATE, ORA_FLASHBACK, ORA_ARCHIVE);
    r = r && create_flashback_archive_statement_3(b, l + 1);
    r = r && parseReference(b, l + 1, ORA_FLASHBACK_ARCHIVE_REFERENCE);
    // From here the statement is pinned. Once CREATE FLASHBACK ARCHIVE [DEFAULT] name has matched,
    // later parts that go wrong are reported as errors and no longer undo the node, and the method
    // returns true through p.
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_TABLESPACE));
    // The form "p && call && r" still runs each later part after an earlier one has failed, so the
    // parser keeps going and marks each gap. Writing "r && call" would skip the rest after the
    // first error.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE)) && r;
    r = p && report_error_(b, create_flashback_archive_statement_7(b, l + 1)) && r;
    // Retention is the last element and is not wrapped in report_error_. Its result only feeds r,
    // which exit_section_ gets together with p.
    r = p && OraDdl2Parsing.flashback_archive_retention(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ DEFAULT ]
  private static boolean create_flashback_archive_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flashback_archive_statement_3")) return false;
    // The result is ignored on purpose: an optional part matches even when it consumes nothing.
    consumeToken(b, ORA_DEFAULT);
    return true;
  }

  // [ flashback_archive_quota ]
  private static boolean create_flashback_archive_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flashback_archive_statement_7")) return false;
    OraDdl2Parsing.flashback_archive_quota(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, ORA_CREATE_INDEX_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, ORA_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    // The pin comes after the index name. Input such as "CREATE INDEX x" then yields an index
    // statement with an error, rather than no match.
    p = r;
    r = r && report_error_(b, create_index_statement_3(b, l + 1));
    // USABLE/UNUSABLE is optional and always returns true, so only the index clause before it can
    // set r false.
    r = p && create_index_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ UNIQUE | BITMAP ] INDEX
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_index_statement_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ UNIQUE | BITMAP ]
  private static boolean create_index_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_0")) return false;
    create_index_statement_1_0_0(b, l + 1);
    return true;
  }

  // UNIQUE | BITMAP
  private static boolean create_index_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UNIQUE);
    if (!r) r = consumeToken(b, ORA_BITMAP);
    exit_section_(b, m, null, r);
    return r;
  }

  // cluster_index_clause | table_index_clause
  private static boolean create_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Order matters: the cluster form is tried first, and the table form is tried only after the
    // cluster attempt has been rolled back.
    r = cluster_index_clause(b, l + 1);
    if (!r) r = table_index_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ UNUSABLE | USABLE ]
  private static boolean create_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4")) return false;
    create_index_statement_4_0(b, l + 1);
    return true;
  }

  // UNUSABLE | USABLE
  private static boolean create_index_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UNUSABLE);
    if (!r) r = consumeToken(b, ORA_USABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  public static boolean create_indextype_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, ORA_CREATE_INDEXTYPE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_INDEXTYPE);
    r = r && parseReference(b, l + 1, ORA_INDEXTYPE_REFERENCE);
    // The pin is after the indextype name, so a missing FOR, operator list or USING clause shows
    // up as an error inside this statement.
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_FOR));
    r = p && report_error_(b, operator_prototype_list(b, l + 1)) && r;
    r = p && report_error_(b, using_type_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_indextype_statement_7(b, l + 1)) && r;
    r = p && create_indextype_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ WITH LOCAL [ RANGE ] PARTITION ]
  private static boolean create_indextype_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_7")) return false;
    create_indextype_statement_7_0(b, l + 1);
    return true;
  }

  // WITH LOCAL [ RANGE ] PARTITION
  private static boolean create_indextype_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_WITH, ORA_LOCAL);
    r = r && create_indextype_statement_7_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ RANGE ]
  private static boolean create_indextype_statement_7_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_7_0_2")) return false;
    consumeToken(b, ORA_RANGE);
    return true;
  }

  // [ storage_table_clause ]
  private static boolean create_indextype_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_8")) return false;
    storage_table_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  public static boolean create_java_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    // This statement has no pin. If any part fails, the whole section is rolled back and the
    // caller may try another CREATE rule from the same token.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_java_statement_2(b, l + 1);
    r = r && create_java_statement_3(b, l + 1);
    r = r && consumeToken(b, ORA_JAVA);
    r = r && create_java_statement_5(b, l + 1);
    r = r && create_java_statement_6(b, l + 1);
    r = r && create_java_statement_7(b, l + 1);
    r = r && create_java_statement_8(b, l + 1);
    // The node type is given only on exit, so ORA_CREATE_JAVA_STATEMENT is created only when every
    // part matched.
    exit_section_(b, m, ORA_CREATE_JAVA_STATEMENT, r);
    return r;
  }

  // [ AND ( RESOLVE | COMPILE ) ]
  private static boolean create_java_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2")) return false;
    create_java_statement_2_0(b, l + 1);
    return true;
  }

  // AND ( RESOLVE | COMPILE )
  private static boolean create_java_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_AND);
    r = r && create_java_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESOLVE | COMPILE
  private static boolean create_java_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_RESOLVE);
    if (!r) r = consumeToken(b, ORA_COMPILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ NOFORCE ]
  private static boolean create_java_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_3")) return false;
    consumeToken(b, ORA_NOFORCE);
    return true;
  }

  // ( SOURCE | RESOURCE ) NAMED java_name | CLASS [ SCHEMA schema ]
  private static boolean create_java_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_java_statement_5_0(b, l + 1);
    // CLASS is tried only after the SOURCE/RESOURCE NAMED form has failed and been rolled back.
    if (!r) r = create_java_statement_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( SOURCE | RESOURCE ) NAMED java_name
  private static boolean create_java_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_java_statement_5_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_NAMED);
    r = r && parseReference(b, l + 1, ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SOURCE | RESOURCE
  private static boolean create_java_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SOURCE);
    if (!r) r = consumeToken(b, ORA_RESOURCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLASS [ SCHEMA schema ]
  private static boolean create_java_statement_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CLASS);
    r = r && create_java_statement_5_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ SCHEMA schema ]
  private static boolean create_java_statement_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_1_1")) return false;
    create_java_statement_5_1_1_0(b, l + 1);
    return true;
  }

  // SCHEMA schema
  private static boolean create_java_statement_5_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SCHEMA);
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ invoker_rights_clause ]
  private static boolean create_java_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_6")) return false;
    OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    return true;
  }

  // [ RESOLVER ( java_resolver_clause_specs ) ]
  private static boolean create_java_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7")) return false;
    create_java_statement_7_0(b, l + 1);
    return true;
  }

  // RESOLVER ( java_resolver_clause_specs )
  private static boolean create_java_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_RESOLVER);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && create_java_statement_7_0_2(b, l + 1);
    // An empty list inside RESOLVER parentheses is accepted, because the loop before this always
    // returns true.
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // java_resolver_clause_spec*
  private static boolean create_java_statement_7_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!create_java_statement_7_0_2_0(b, l + 1)) break;
      // This stops the loop when an iteration succeeds without moving forward; otherwise a spec
      // that matches nothing would loop forever.
      if (!empty_element_parsed_guard_(b, "create_java_statement_7_0_2", c)) break;
      // The position is taken again after each item, so the next guard compares against the newest
      // spot.
      c = current_position_(b);
    }
    // Zero specs is valid, so this always returns true.
    return true;
  }

  // '(' String [ ',' ] (schema | '-') ')'
  private static boolean create_java_statement_7_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    r = r && create_java_statement_7_0_2_0_2(b, l + 1);
    r = r && create_java_statement_7_0_2_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ',' ]
  private static boolean create_java_statement_7_0_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2_0_2")) return false;
    // The comma between the string and the schema may be left out.
    consumeToken(b, ORA_COMMA);
    return true;
  }

  // schema | '-'
  private static boolean create_java_statement_7_0_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A schema name is tried before '-'. The minus sign is consumed only where no reference
    // parses.
    r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    if (!r) r = consumeToken(b, ORA_OP_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING source form, or the alternative form
  private static boolean create_java_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_java_statement_8_0(b, l + 1);
    // The alternative form is tried only when the USING form fails. If neither matches, the whole
    // JAVA statement fails.
    if (!r) r = create_java_statement_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING source form
  private static boolean create_java_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_USING);
    r = r && create_java_statement_8_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // one of two source forms, or the key_for_BLOB token
  private static boolean create_java_statement_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_java_statement_8_0_1_0(b, l + 1);
    if (!r) r = create_java_statement_8_0_1_1(b, l + 1);
    // This token is matched by its text, not by an element type, and only after both source forms
    // have failed.
    if (!r) r = consumeToken(b, "key_for_BLOB");
    exit_section_(b, m, null, r);
    return r;
  }

}
