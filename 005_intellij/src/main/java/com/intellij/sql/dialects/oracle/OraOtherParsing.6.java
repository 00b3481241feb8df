package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.oracle.OracleElementTypes.Extra;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.alter_index_statement;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.create_index_statement;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.create_table_statement;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.delete_statement;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.insert_statement;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.merge_statement;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.partition_or_dblink_part;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.select_statement;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.update_statement;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;

public class OraOtherParsing {
  /**
   * Adapter so comma_list can parse each list element as a function reference one level deeper.
   */
  static final Parser function_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SQL_FUNCTION_REFERENCE);
    }
  };

  static final Parser index_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SQL_INDEX_REFERENCE);
    }
  };

  static final Parser indextype_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, Extra.ORA_INDEXTYPE_REFERENCE);
    }
  };

  /**
   * Adapter so comma_list can parse each locked table, with its optional partition or dblink part,
   * as one element.
   */
  static final Parser lock_table_statement_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return lock_table_statement_2_0(builder_, level_ + 1);
    }
  };

  static final Parser package_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SQL_PACKAGE_REFERENCE);
    }
  };

  static final Parser type_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SQL_TYPE_REFERENCE);
    }
  };

  // 'ALL' ('LOCAL')? 'INDEXES'
  private static boolean for_clause_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_ALL);
    // ALL pins the clause; a missing INDEXES after it is reported but the clause still returns
    // true.
    p = r; // pin = 1
    r = r && report_error_(b, for_clause_1_3_1(b, l + 1));
    r = p && consumeToken(b, ORA_INDEXES) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('LOCAL')?
  private static boolean for_clause_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_3_1")) return false;
    consumeToken(b, ORA_LOCAL);
    return true;
  }

  // for_explain_statement ::= select_statement|insert_statement|update_statement|delete_statement|merge_statement|create_table_statement|create_index_statement|alter_index_statement
  static boolean for_explain_statement(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first success wins; if none matches the section is
    // rolled back and nothing is consumed.
    if (!recursion_guard_(b, l, "for_explain_statement")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = alter_index_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // function_association ::= function_association_0 (using_statistics_type|function_association_1_1)
  static boolean function_association(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the nesting level gets too deep, so deeply nested input
    // fails here instead of overflowing the stack.
    if (!recursion_guard_(b, l, "function_association")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = function_association_0(b, l + 1);
    r = r && function_association_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FUNCTIONS' ... | 'PACKAGES' ... | 'TYPES' ... | 'INDEXES' ... | 'INDEXTYPES' ...
  private static boolean function_association_0(PsiBuilder b, int l) {
    // Exactly one object kind is accepted; the first keyword that matches decides which reference
    // list is parsed.
    if (!recursion_guard_(b, l, "function_association_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = function_association_0_0(b, l + 1);
    if (!r) r = function_association_0_1(b, l + 1);
    if (!r) r = function_association_0_2(b, l + 1);
    if (!r) r = function_association_0_3(b, l + 1);
    if (!r) r = function_association_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FUNCTIONS' comma_list(function_ref)
  private static boolean function_association_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FUNCTIONS);
    r = r && comma_list(b, l + 1, function_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'PACKAGES' comma_list(package_ref)
  private static boolean function_association_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PACKAGES);
    r = r && comma_list(b, l + 1, package_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TYPES' comma_list(type_ref)
  private static boolean function_association_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TYPES);
    r = r && comma_list(b, l + 1, type_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'INDEXES' comma_list(index_ref)
  private static boolean function_association_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INDEXES);
    r = r && comma_list(b, l + 1, index_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'INDEXTYPES' comma_list(indextype_ref)
  private static boolean function_association_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INDEXTYPES);
    r = r && comma_list(b, l + 1, indextype_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // using_statistics_type|function_association_1_1
  private static boolean function_association_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // USING statistics type is tried first; only if it fails are the default cost and selectivity
    // forms tried.
    r = using_statistics_type(b, l + 1);
    if (!r) r = function_association_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_association_1_1_0|function_association_1_1_1
  private static boolean function_association_1_1(PsiBuilder b, int l) {
    // The two branches let default cost and default selectivity appear in either order, each at
    // most once, separated by a comma.
    if (!recursion_guard_(b, l, "function_association_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = function_association_1_1_0(b, l + 1);
    if (!r) r = function_association_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // default_cost_clause (',' default_selectivity_clause)?
  private static boolean function_association_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = default_cost_clause(b, l + 1);
    r = r && function_association_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' default_selectivity_clause)?
  private static boolean function_association_1_1_0_1(PsiBuilder b, int l) {
    // Optional part: always returns true, whether or not the comma and clause are present.
    if (!recursion_guard_(b, l, "function_association_1_1_0_1")) return false;
    function_association_1_1_0_1_0(b, l + 1);
    return true;
  }

  // ',' default_selectivity_clause
  private static boolean function_association_1_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_1_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && default_selectivity_clause(b, l + 1);
    // A comma without a following clause fails this section and rolls back the comma, leaving it
    // for the caller.
    exit_section_(b, m, null, r);
    return r;
  }

  // default_selectivity_clause (',' default_cost_clause)?
  private static boolean function_association_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_1_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = default_selectivity_clause(b, l + 1);
    r = r && function_association_1_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' default_cost_clause)?
  private static boolean function_association_1_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_1_1_1_1")) return false;
    function_association_1_1_1_1_0(b, l + 1);
    return true;
  }

  // ',' default_cost_clause
  private static boolean function_association_1_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_1_1_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && default_cost_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identified_by_clause ::= 'IDENTIFIED' 'BY' password_value
  static boolean identified_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identified_by_clause")) return false;
    // Rejects early without opening a section when the input does not start with IDENTIFIED.
    if (!nextTokenIs(b, ORA_IDENTIFIED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1 the pair counts as matched once IDENTIFIED is consumed, and a missing BY is
    // reported as an error rather than failing the rule.
    r = consumeTokens(b, 1, ORA_IDENTIFIED, ORA_BY);
    p = r; // pin = 1
    r = r && password_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // import_keys ::= ('IMPORT') 'ENCRYPTION'? ( 'KEYS' 'WITH' 'SECRET' ) password_value 'FROM' quoted_string_item identified_by_clause with_backup_clause?
  static boolean import_keys(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_keys")) return false;
    if (!nextTokenIs(b, ORA_IMPORT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_IMPORT);
    // Once IMPORT is consumed the rule is pinned and returns true even when later parts are
    // missing, so the errors stay inside this rule instead of rolling back to other alternatives.
    p = r; // pin = 1
    r = r && report_error_(b, import_keys_1(b, l + 1));
    // Each later element is still parsed after an earlier one fails, because p is tested first and
    // r last, so every gap is reported where it occurs; moving r to the front would stop parsing
    // at the first error.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_KEYS, ORA_WITH, ORA_SECRET)) && r;
    r = p && report_error_(b, password_value(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_FROM)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    // No report_error_ here because the optional with_backup_clause wrapper always returns true.
    r = p && import_keys_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ENCRYPTION'?
  private static boolean import_keys_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_keys_1")) return false;
    consumeToken(b, ORA_ENCRYPTION);
    return true;
  }

  // with_backup_clause?
  private static boolean import_keys_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_keys_9")) return false;
    with_backup_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // key_management_clauses ::= set_key_migrate_or_reverse_migrate_key|create_key|use_key|set_key_tag|export_keys|import_keys
  static boolean key_management_clauses(PsiBuilder b, int l) {
    // The first alternative that matches wins, so a rule placed earlier takes input that a later
    // one could also accept.
    if (!recursion_guard_(b, l, "key_management_clauses")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_key_migrate_or_reverse_migrate_key(b, l + 1);
    if (!r) r = create_key(b, l + 1);
    if (!r) r = use_key(b, l + 1);
    if (!r) r = set_key_tag(b, l + 1);
    if (!r) r = export_keys(b, l + 1);
    if (!r) r = import_keys(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // keystore_management_clauses ::= create_keystore|open_or_close_keystore|backup_keystore|alter_keystore_password|merge_into_new_or_exist_keystore
  static boolean keystore_management_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keystore_management_clauses")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_keystore(b, l + 1);
    if (!r) r = open_or_close_keystore(b, l + 1);
    if (!r) r = backup_keystore(b, l + 1);
    if (!r) r = alter_keystore_password(b, l + 1);
    if (!r) r = merge_into_new_or_exist_keystore(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // local_auto_login ::= 'LOCAL' 'AUTO_LOGIN' | 'AUTO_LOGIN'
  static boolean local_auto_login(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "local_auto_login")) return false;
    // Quick check on the next token, so input starting with anything other than LOCAL or
    // AUTO_LOGIN is rejected before a section is opened.
    if (!nextTokenIs(b, "", ORA_AUTO_LOGIN, ORA_LOCAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 1 a LOCAL without AUTO_LOGIN still succeeds with an error, so the bare AUTO_LOGIN
    // alternative is only tried when the input does not start with LOCAL.
    r = parseTokens(b, 1, ORA_LOCAL, ORA_AUTO_LOGIN);
    if (!r) r = consumeToken(b, ORA_AUTO_LOGIN);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean lock_table_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_table_statement")) return false;
    if (!nextTokenIs(builder_, ORA_LOCK)) return false;
    boolean result_, pinned_;
    // The section is tagged ORA_LOCK_TABLE_STATEMENT, so a pinned but incomplete statement still
    // produces that node with error markers inside.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_LOCK_TABLE_STATEMENT, null);
    // With pin 2 both LOCK and TABLE must match before the statement is pinned; a lone LOCK fails
    // the rule and its section is rolled back.
    result_ = consumeTokens(builder_, 2, ORA_LOCK, ORA_TABLE);
    pinned_ = result_;
    // The table list is required; an empty list is reported but the pinned statement keeps parsing
    // IN, the lock mode and MODE.
    result_ = result_ && report_error_(builder_, comma_list(builder_, level_ + 1, lock_table_statement_2_0_parser_));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_IN)) && result_;
    result_ = pinned_ && report_error_(builder_, lockmode(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_MODE)) && result_;
    // The trailing NOWAIT or WAIT part is optional and always succeeds, so it adds no error of its
    // own.
    result_ = pinned_ && lock_table_statement_6(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // table_reference partition_or_dblink_part?
  private static boolean lock_table_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && lock_table_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_dblink_part?
  private static boolean lock_table_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_2_0_1")) return false;
    // The partition or dblink part is optional; its result is ignored and the wrapper always
    // succeeds.
    partition_or_dblink_part(b, l + 1);
    return true;
  }

  // ( 'NOWAIT' | 'WAIT' number )?
  private static boolean lock_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_6")) return false;
    lock_table_statement_6_0(b, l + 1);
    return true;
  }

  // 'NOWAIT' |'WAIT' number
  private static boolean lock_table_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_NOWAIT);
    if (!r) r = lock_table_statement_6_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'WAIT' number
  private static boolean lock_table_statement_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_6_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_WAIT);
    // WAIT must be followed by a number; otherwise this branch fails and the WAIT token is rolled
    // back.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // lockmode ::= lockmode_0 | lockmode_1 | 'EXCLUSIVE'
  static boolean lockmode(PsiBuilder b, int l) {
    // ROW forms and the other multiword modes are tried before the single EXCLUSIVE keyword.
    if (!recursion_guard_(b, l, "lockmode")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = lockmode_0(b, l + 1);
    if (!r) r = lockmode_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'ROW' lockmode_0_1
  private static boolean lockmode_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ROW);
    r = r && lockmode_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
