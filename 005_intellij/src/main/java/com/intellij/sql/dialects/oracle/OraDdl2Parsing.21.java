package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Parsing rules for Oracle DDL clauses on datafiles, proxy users, database links, space
 * deallocation and database default settings. Each method follows one grammar rule, shown in the
 * comment above it, and returns true when the input matched.
 */
public class OraDdl2Parsing {

  /**
   * Adapts a string literal to the Parser interface so comma_list can take it as its element
   * parser. The nesting level is raised by one.
   */
  static final GeneratedParserUtilBase.Parser string_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return SqlGeneratedParserUtil.parseString(builder_, level_ + 1);
    }
  };
  /**
   * Element parser for comma_list that reads one role reference, so each entry gets an
   * SQL_ROLE_REFERENCE node.
   */
  static final GeneratedParserUtilBase.Parser role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    }
  };
  /*
  database_file_clauses    ::= ( ( rename_file_clause |
                                  create_datafile_clause ) |
                                 alter_datafile_clause |
                                 alter_tempfile_clause |
                                 move_datafile_clause )
  */
  static boolean database_file_clauses(final PsiBuilder builder_, final int level_) {
    // Gives up with false when nesting grows too deep, so runaway recursion ends as a failed match
    // instead of a stack overflow.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "database_file_clauses")) return false;
    // The section marker lets exit_section_ discard whatever an unsuccessful attempt consumed.
    final Marker marker_ = enter_section_(builder_);
    // Alternatives are tried in this order, each from the same starting token, and the first
    // success ends the choice.
    boolean result_ = rename_file_clause(builder_, level_ + 1);
    if (!result_) result_ = create_datafile_clause(builder_, level_ + 1);
    if (!result_) result_ = alter_datafile_clause(builder_, level_ + 1);
    if (!result_) result_ = alter_tempfile_clause(builder_, level_ + 1);
    if (!result_) result_ = move_datafile_clause(builder_, level_ + 1);
    // On failure the section is rolled back, so callers see no tokens consumed.
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  datafile_tempfile_clauses    ::= ( ADD ( DATAFILE | TEMPFILE ) datafile_spec_list? ) |
                                   ( DROP ( DATAFILE | TEMPFILE ) string_or_number ) |
                                   ( SHRINK TEMPFILE string_or_number ( KEEP size_with_measure )? ) |
                                   ( RENAME DATAFILE comma_list[string_parser_] TO comma_list[string_parser_] ) |
                                   ( ( DATAFILE | TEMPFILE ) ( ONLINE | OFFLINE ) )
  */
  static boolean datafile_tempfile_clauses(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = datafile_tempfile_clauses_0(builder_, level_ + 1);
    if (!result_) result_ = datafile_tempfile_clauses_1(builder_, level_ + 1);
    if (!result_) result_ = datafile_tempfile_clauses_2(builder_, level_ + 1);
    if (!result_) result_ = datafile_tempfile_clauses_3(builder_, level_ + 1);
    if (!result_) result_ = datafile_tempfile_clauses_4(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ADD ( DATAFILE | TEMPFILE ) datafile_spec_list?
  private static boolean datafile_tempfile_clauses_0(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses_0")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_ADD);
    result_ = result_ && datafile_tempfile_clauses_0_1(builder_, level_ + 1);
    result_ = result_ && datafile_tempfile_clauses_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DATAFILE | TEMPFILE
  private static boolean datafile_tempfile_clauses_0_1(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses_0_1")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_DATAFILE);
    if (!result_) result_ = consumeToken(builder_, ORA_TEMPFILE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean datafile_tempfile_clauses_0_2(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses_0_2")) return false;
    // The spec list is optional: ADD DATAFILE or ADD TEMPFILE with nothing after it is accepted,
    // and the return value is ignored.
    OraDdlParsing.datafile_spec_list(builder_, level_ + 1);
    return true;
  }

  // DROP ( DATAFILE | TEMPFILE ) string_or_number
  private static boolean datafile_tempfile_clauses_1(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses_1")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_DROP);
    result_ = result_ && datafile_tempfile_clauses_1_1(builder_, level_ + 1);
    result_ = result_ && datafile_tempfile_clauses_1_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DATAFILE | TEMPFILE
  private static boolean datafile_tempfile_clauses_1_1(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses_1_1")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_DATAFILE);
    if (!result_) result_ = consumeToken(builder_, ORA_TEMPFILE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean datafile_tempfile_clauses_1_2(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses_1_2")) return false;
    final Marker marker_ = enter_section_(builder_);
    // The file is given either by name or by number, so either form is accepted here.
    final boolean result_ = string_or_number(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SHRINK TEMPFILE string_or_number ( KEEP size_with_measure )?
  private static boolean datafile_tempfile_clauses_2(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses_2")) return false;
    final Marker marker_ = enter_section_(builder_);
    // Pin 0 means no pinning. SHRINK must be followed by TEMPFILE, or the whole alternative fails
    // and DROP, RENAME and the others are not affected.
    boolean result_ = consumeTokens(builder_, 0, ORA_SHRINK, ORA_TEMPFILE);
    result_ = result_ && datafile_tempfile_clauses_2_2(builder_, level_ + 1);
    result_ = result_ && datafile_tempfile_clauses_2_3(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean datafile_tempfile_clauses_2_2(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses_2_2")) return false;
    final Marker marker_ = enter_section_(builder_);
    final boolean result_ = string_or_number(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean datafile_tempfile_clauses_2_3(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses_2_3")) return false;
    // KEEP with a size is optional. A KEEP without a valid size is rolled back by its own section,
    // and this method still returns true.
    datafile_tempfile_clauses_2_3_0(builder_, level_ + 1);
    return true;
  }

  private static boolean datafile_tempfile_clauses_2_3_0(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses_2_3_0")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_KEEP);
    result_ = result_ && size_with_measure(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // RENAME DATAFILE comma_list[string_parser_] TO comma_list[string_parser_]
  private static boolean datafile_tempfile_clauses_3(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses_3")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeTokens(builder_, 0, ORA_RENAME, ORA_DATAFILE);
    // Both lists use the same string parser, and nothing here checks that the two lists have the
    // same number of entries.
    result_ = result_ && comma_list(builder_, level_ + 1, string_parser_);
    result_ = result_ && consumeToken(builder_, ORA_TO);
    result_ = result_ && comma_list(builder_, level_ + 1, string_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * DATAFILE or TEMPFILE followed by ONLINE or OFFLINE. The other alternatives start with ADD,
   * DROP, SHRINK or RENAME, so only this one can begin with DATAFILE or TEMPFILE.
   */
  private static boolean datafile_tempfile_clauses_4(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses_4")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = datafile_tempfile_clauses_4_0(builder_, level_ + 1);
    result_ = result_ && datafile_tempfile_clauses_4_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ( DATAFILE | TEMPFILE )
  private static boolean datafile_tempfile_clauses_4_0(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses_4_0")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_DATAFILE);
    if (!result_) result_ = consumeToken(builder_, ORA_TEMPFILE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ( ONLINE | OFFLINE )
  private static boolean datafile_tempfile_clauses_4_1(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "datafile_tempfile_clauses_4_1")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_ONLINE);
    if (!result_) result_ = consumeToken(builder_, ORA_OFFLINE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  db_user_proxy_clauses    ::= ( WITH ( ROLE ( comma_list[role_ref_parser_] | ( ALL EXCEPT comma_list[role_ref_parser_] ) ) | NO ROLES ) )? ( AUTHENTICATION REQUIRED )?
  */
  static boolean db_user_proxy_clauses(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "db_user_proxy_clauses")) return false;
    final Marker marker_ = enter_section_(builder_);
    // Both parts are optional, so this rule succeeds even when it consumes nothing. Only the
    // recursion guard can make it return false.
    boolean result_ = db_user_proxy_clauses_0(builder_, level_ + 1);
    result_ = result_ && db_user_proxy_clauses_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // db_user_proxy_clauses_0_0?
  private static boolean db_user_proxy_clauses_0(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "db_user_proxy_clauses_0")) return false;
    // The WITH part is optional. If it fails, its section rolls back and parsing continues with
    // AUTHENTICATION REQUIRED at the same position.
    db_user_proxy_clauses_0_0(builder_, level_ + 1);
    return true;
  }

  // WITH ( ROLE ( comma_list[role_ref_parser_] | ( ALL EXCEPT comma_list[role_ref_parser_] ) ) | NO ROLES )
  private static boolean db_user_proxy_clauses_0_0(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "db_user_proxy_clauses_0_0")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_WITH);
    result_ = result_ && db_user_proxy_clauses_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ROLE ( comma_list[role_ref_parser_] | ( ALL EXCEPT comma_list[role_ref_parser_] ) ) | NO ROLES
  private static boolean db_user_proxy_clauses_0_0_1(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "db_user_proxy_clauses_0_0_1")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = db_user_proxy_clauses_0_0_1_0(builder_, level_ + 1);
    // NO ROLES is the fallback once the ROLE form fails, and NO without ROLES does not match.
    if (!result_) result_ = parseTokens(builder_, 0, ORA_NO, ORA_ROLES);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ROLE ( comma_list[role_ref_parser_] | ( ALL EXCEPT comma_list[role_ref_parser_] ) )
  private static boolean db_user_proxy_clauses_0_0_1_0(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "db_user_proxy_clauses_0_0_1_0")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_ROLE);
    result_ = result_ && db_user_proxy_clauses_0_0_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // comma_list[role_ref_parser_] | ( ALL EXCEPT comma_list[role_ref_parser_] )
  private static boolean db_user_proxy_clauses_0_0_1_0_1(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "db_user_proxy_clauses_0_0_1_0_1")) return false;
    final Marker marker_ = enter_section_(builder_);
    // A plain role list is tried before ALL EXCEPT. Only when that list fails is ALL EXCEPT tried
    // from the same position.
    boolean result_ = comma_list(builder_, level_ + 1, role_ref_parser_);
    if (!result_) result_ = db_user_proxy_clauses_0_0_1_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ALL EXCEPT comma_list[role_ref_parser_]
  private static boolean db_user_proxy_clauses_0_0_1_0_1_1(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "db_user_proxy_clauses_0_0_1_0_1_1")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeTokens(builder_, 0, ORA_ALL, ORA_EXCEPT);
    result_ = result_ && comma_list(builder_, level_ + 1, role_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ( AUTHENTICATION REQUIRED )?
  private static boolean db_user_proxy_clauses_1(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "db_user_proxy_clauses_1")) return false;
    // AUTHENTICATION REQUIRED is optional. The result is ignored and true is returned whether or
    // not the pair was found.
    parseTokens(builder_, 0, ORA_AUTHENTICATION, ORA_REQUIRED);
    return true;
  }

  /*
  dblink_authentication    ::= AUTHENTICATED BY user_reference identified_by_clause
  */
  static boolean dblink_authentication(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "dblink_authentication")) return false;
    // Cheap check on the first token, so a non-matching input fails before any marker is created.
    if (!nextTokenIs(builder_, ORA_AUTHENTICATED)) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 0, ORA_AUTHENTICATED, ORA_BY);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    result_ = result_ && OraOtherParsing.identified_by_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  deallocate_unused_clause    ::= DEALLOCATE UNUSED (KEEP size_with_measure)?
  */
  static boolean deallocate_unused_clause(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "deallocate_unused_clause")) return false;
    if (!nextTokenIs(builder_, ORA_DEALLOCATE)) return false;
    boolean result_, pinned_;
    // This section form carries level_ and a pin, so on failure after pinning it keeps the partial
    // node and its errors instead of discarding them.
    final Marker marker_ = enter_section_(builder_, level_, 0);
    // Pin 1 commits the rule once DEALLOCATE is matched. From then on this method returns true
    // even if UNUSED or the KEEP part is missing, through the result_ || pinned_ below.
    result_ = consumeTokens(builder_, 1, ORA_DEALLOCATE, ORA_UNUSED);
    pinned_ = result_;
    result_ = result_ && deallocate_unused_clause_2(builder_, level_ + 1);
    // Keeps the marker and its errors when pinned. Without a pin, a failed match is rolled back.
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (KEEP size_with_measure)?
  private static boolean deallocate_unused_clause_2(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "deallocate_unused_clause_2")) return false;
    deallocate_unused_clause_2_0(builder_, level_ + 1);
    return true;
  }

  // KEEP size_with_measure
  private static boolean deallocate_unused_clause_2_0(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "deallocate_unused_clause_2_0")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_KEEP);
    result_ = result_ && size_with_measure(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  default_edition_clause    ::= DEFAULT EDITION '=' edition_reference
  */
  static boolean default_edition_clause(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "default_edition_clause")) return false;
    if (!nextTokenIs(builder_, ORA_DEFAULT)) return false;
    boolean result_, pinned_;
    final Marker marker_ = enter_section_(builder_, level_, 0);
    // Pin 2 commits the rule only after both DEFAULT and EDITION match. A bare DEFAULT therefore
    // fails here, and default_settings_clauses can go on to its other DEFAULT alternatives.
    result_ = consumeTokens(builder_, 2, ORA_DEFAULT, ORA_EDITION);
    pinned_ = result_;
    // report_error_ records a missing '=' but does not stop the rule, because DEFAULT EDITION has
    // already pinned it.
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_OP_EQ));
    // pinned_ is checked first and result_ last, so the edition reference is still parsed after a
    // missing '='. The tree then keeps the reference, and only the '=' error is reported.
    result_ = pinned_ && parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_EDITION_REFERENCE) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*
  default_settings_clauses    ::= default_edition_clause |
                               set_default_tablespace_type_clause |
                               default_tablespace_clause |
                               default_temporary_tablespace_clause |
                               rename_global_name_to_clause |
                               ( ENABLE BLOCK CHANGE TRACKING (USING FILE string REUSE?)? ) |
                               ( DISABLE BLOCK CHANGE TRACKING ) |
                               default_settings_clauses_7 |
                               flashback_mode_clause |
                               set_time_zone_clause
  */
  static boolean default_settings_clauses(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "default_settings_clauses")) return false;
    final Marker marker_ = enter_section_(builder_);
    // Ordered choice: the first alternative that succeeds wins, and later ones are not tried.
    // default_edition_clause comes first but pins only on DEFAULT EDITION, so other DEFAULT forms
    // still fall through.
    boolean result_ = default_edition_clause(builder_, level_ + 1);
    if (!result_) result_ = set_default_tablespace_type_clause(builder_, level_ + 1);
    if (!result_) result_ = default_tablespace_clause(builder_, level_ + 1);
    if (!result_) result_ = default_temporary_tablespace_clause(builder_, level_ + 1);
    if (!result_) result_ = rename_global_name_to_clause(builder_, level_ + 1);
    if (!result_) result_ = default_settings_clauses_5(builder_, level_ + 1);
    // parseTokens needs all four keywords. DISABLE alone does not match this alternative, and
    // parsing moves on to the next one.
    if (!result_) result_ = parseTokens(builder_, 0, ORA_DISABLE, ORA_BLOCK, ORA_CHANGE, ORA_TRACKING);
    if (!result_) result_ = default_settings_clauses_7(builder_, level_ + 1);
    if (!result_) result_ = OraDdlParsing.flashback_mode_clause(builder_, level_ + 1);
    if (!result_) result_ = OraDdlParsing.set_time_zone_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ( ENABLE BLOCK CHANGE TRACKING (USING FILE string REUSE?)? )
  private static boolean default_settings_clauses_5(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "default_settings_clauses_5")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeTokens(builder_, 0, ORA_ENABLE, ORA_BLOCK, ORA_CHANGE, ORA_TRACKING);
    result_ = result_ && default_settings_clauses_5_4(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (USING FILE string REUSE?)?
  private static boolean default_settings_clauses_5_4(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "default_settings_clauses_5_4")) return false;
    default_settings_clauses_5_4_0(builder_, level_ + 1);
    return true;
  }

  // USING FILE string REUSE?
  private static boolean default_settings_clauses_5_4_0(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "default_settings_clauses_5_4_0")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeTokens(builder_, 0, ORA_USING, ORA_FILE);
    result_ = result_ && SqlGeneratedParserUtil.parseString(builder_, level_ + 1);
    result_ = result_ && default_settings_clauses_5_4_0_3(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // REUSE?
  private static boolean default_settings_clauses_5_4_0_3(final PsiBuilder builder_, final int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "default_settings_clauses_5_4_0_3")) return false;
    // REUSE is optional, and a missing REUSE never fails the USING FILE clause.
    consumeToken(builder_, ORA_REUSE);
    return true;
  }

}
