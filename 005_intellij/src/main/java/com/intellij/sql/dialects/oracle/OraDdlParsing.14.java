package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {
  /**
   * These adapters wrap single rules as Parser objects so the generic comma_list and event_list
   * helpers can call them. Each call adds one to the nesting level checked by recursion_guard_.
   */
  static final Parser datafile_tempfile_spec_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return datafile_tempfile_spec(b, l + 1);
    }
  };

  static final Parser ddl_event_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return ddl_event(b, l + 1);
    }
  };
  static final Parser dml_event_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dml_event(b, l + 1);
    }
  };

  // (BIGFILE | SMALLFILE)? USER_DATA TABLESPACE tablespace_reference DATAFILE comma_list<datafile_tempfile_spec>
  private static boolean database_option_10(PsiBuilder builder, int level) {
    // recursion_guard_ fails the rule once the nesting level passes the builder's limit. This is
    // why every nested call passes level + 1.
    if (!recursion_guard_(builder, level, "database_option_10")) return false;
    Marker marker = enter_section_(builder);
    boolean result = database_option_10_0(builder, level + 1);
    // Pin 0 means the whole token sequence is required; a partial match fails this rule.
    // exit_section_ then rolls back to the marker.
    result = result && consumeTokens(builder, 0, ORA_USER_DATA, ORA_TABLESPACE);
    result = result && parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
    result = result && consumeToken(builder, ORA_DATAFILE);
    result = result && OraGeneratedParser.comma_list(builder, level + 1, datafile_tempfile_spec_parser_);
    // When result is false, exit_section_ rewinds the builder to the marker, so a failed sequence
    // consumes no tokens.
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (BIGFILE | SMALLFILE)?
  private static boolean database_option_10_0(PsiBuilder builder, int level) {
    // An optional wrapper returns true whatever the inner rule did. It only returns false when the
    // recursion guard trips, so a missing keyword never fails the enclosing sequence.
    if (!recursion_guard_(builder, level, "database_option_10_0")) return false;
    database_option_10_0_0(builder, level + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean database_option_10_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "database_option_10_0_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_BIGFILE);
    if (!result) result = consumeToken(builder, ORA_SMALLFILE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DATAFILE datafile_spec_list
  static boolean datafile_spec_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "datafile_spec_clause")) return false;
    // A cheap lookahead that rejects input not starting with DATAFILE before any marker is opened.
    if (!nextTokenIs(builder, ORA_DATAFILE)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ORA_DATAFILE);
    pinned = result; // pin = 1
    result = result && datafile_spec_list(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // Pinned by DATAFILE: once that keyword is consumed the rule reports success even if the spec
    // list fails. The list error is recorded in place instead of rewinding, so a caller's other
    // alternatives are not tried.
    return result || pinned;
  }

  // comma_list<datafile_tempfile_spec>
  static boolean datafile_spec_list(PsiBuilder builder, int level) {
    // A plain delegate with no guard of its own; the nested comma_list call checks the level.
    return OraGeneratedParser.comma_list(builder, level + 1, datafile_tempfile_spec_parser_);
  }

  // string? (SIZE size_with_measure)? REUSE? autoextend_clause?
  static boolean datafile_tempfile_spec(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "datafile_tempfile_spec")) return false;
    Marker marker = enter_section_(builder);
    boolean result = datafile_tempfile_spec_0(builder, level + 1);
    result = result && datafile_tempfile_spec_1(builder, level + 1);
    result = result && datafile_tempfile_spec_2(builder, level + 1);
    result = result && datafile_tempfile_spec_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // string?
  private static boolean datafile_tempfile_spec_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "datafile_tempfile_spec_0")) return false;
    parseString(builder, level + 1);
    return true;
  }

  // (SIZE size_with_measure)?
  private static boolean datafile_tempfile_spec_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "datafile_tempfile_spec_1")) return false;
    datafile_tempfile_spec_1_0(builder, level + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean datafile_tempfile_spec_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "datafile_tempfile_spec_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_SIZE);
    result = result && OraDdl2Parsing.size_with_measure(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // REUSE?
  private static boolean datafile_tempfile_spec_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "datafile_tempfile_spec_2")) return false;
    consumeToken(builder, ORA_REUSE);
    return true;
  }

  // autoextend_clause?
  private static boolean datafile_tempfile_spec_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "datafile_tempfile_spec_3")) return false;
    OraDdl2Parsing.autoextend_clause(builder, level + 1);
    return true;
  }

  // ALTER | ANALYZE | ASSOCIATE STATISTICS | AUDIT | COMMENT | CREATE | DISASSOCIATE STATISTICS | DROP | GRANT | NOAUDIT | RENAME | REVOKE | TRUNCATE | DDL
  static boolean ddl_event(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ddl_event")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_ALTER);
    if (!result) result = consumeToken(builder, ORA_ANALYZE);
    // Both tokens are required, with no pin. ASSOCIATE without STATISTICS fails this alternative,
    // and the remaining ones are tried from the same position.
    if (!result) result = parseTokens(builder, 0, ORA_ASSOCIATE, ORA_STATISTICS);
    if (!result) result = consumeToken(builder, ORA_AUDIT);
    if (!result) result = consumeToken(builder, ORA_COMMENT);
    if (!result) result = consumeToken(builder, ORA_CREATE);
    if (!result) result = parseTokens(builder, 0, ORA_DISASSOCIATE, ORA_STATISTICS);
    if (!result) result = consumeToken(builder, ORA_DROP);
    if (!result) result = consumeToken(builder, ORA_GRANT);
    if (!result) result = consumeToken(builder, ORA_NOAUDIT);
    if (!result) result = consumeToken(builder, ORA_RENAME);
    if (!result) result = consumeToken(builder, ORA_REVOKE);
    if (!result) result = consumeToken(builder, ORA_TRUNCATE);
    // The last alternative. If all of them fail, the marker is dropped and nothing is consumed.
    if (!result) result = consumeToken(builder, ORA_DDL);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // event_list<ddl_event>
  static boolean ddl_event_list(PsiBuilder builder, int level) {
    // Delegates to the generic event_list with ddl_event as the item rule.
    return event_list(builder, level + 1, ddl_event_list_0_0_parser_);
  }

  /* ********************************************************
   * create_statement
   * | drop_statement
   * | alter_statement
   * | grant_statement
   * | revoke_statement
   ****************************************************************** */
  public static boolean ddl_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ddl_statement")) return false;
    boolean result;
    // _COLLAPSE_ lets the builder drop this ORA_DDL_STATEMENT wrapper when it would only cover the
    // single node built by the matched alternative. "<ddl statement>" is the name shown in
    // "expected" error messages.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, ORA_DDL_STATEMENT, "<ddl statement>");
    // The alternatives are tried in order and the first match wins. Each failed attempt rewinds to
    // the marker before the next one starts, so reordering them can change which statement type a
    // prefix is parsed as.
    result = create_statement(builder, level + 1);
    if (!result) result = drop_statement(builder, level + 1);
    if (!result) result = OraDdl2Parsing.alter_statement(builder, level + 1);
    if (!result) result = OraDdl2Parsing.grant_statement(builder, level + 1);
    if (!result) result = OraDdl2Parsing.revoke_statement(builder, level + 1);
    // Unpinned, so a failure rolls everything back to the marker and lets the caller try other
    // statement kinds.
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // DEFAULT (ON NULL)? value_expression
  public static boolean default_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_constraint_definition")) return false;
    if (!nextTokenIs(builder, ORA_DEFAULT)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    result = consumeToken(builder, ORA_DEFAULT);
    pinned = result; // pin = 1
    // The ON NULL helper only returns false when the recursion guard trips. So report_error_ only
    // adds an error in that case.
    result = result && report_error_(builder, default_constraint_definition_1(builder, level + 1));
    // The order matters: pinned is tested first, so once DEFAULT is consumed the value expression
    // is always parsed, even if an earlier step failed, and result stays false if any step did.
    result = pinned && OraExpressionParsing.value_expression(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (ON NULL)?
  private static boolean default_constraint_definition_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_constraint_definition_1")) return false;
    // A pin of 1 means that once ON is consumed, a missing NULL is reported as an error rather
    // than rewound. The helper still returns true either way, so ON NULL stays optional.
    parseTokens(builder, 1, ORA_ON, ORA_NULL);
    return true;
  }

  // default_tablespace_clause (DATAFILE datafile_tempfile_spec)? extent_management_clause?
  static boolean default_tablespace(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_tablespace")) return false;
    // This rule only proceeds when the next token is DEFAULT, and fails without opening a marker
    // otherwise.
    if (!nextTokenIs(builder, ORA_DEFAULT)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = OraDdl2Parsing.default_tablespace_clause(builder, level + 1);
    result = result && default_tablespace_1(builder, level + 1);
    result = result && default_tablespace_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (DATAFILE datafile_tempfile_spec)?
  private static boolean default_tablespace_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_tablespace_1")) return false;
    default_tablespace_1_0(builder, level + 1);
    return true;
  }

  // DATAFILE datafile_tempfile_spec
  private static boolean default_tablespace_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_tablespace_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_DATAFILE);
    result = result && datafile_tempfile_spec(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // extent_management_clause?
  private static boolean default_tablespace_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_tablespace_2")) return false;
    extent_management_clause(builder, level + 1);
    return true;
  }

  // (BIGFILE | SMALLFILE)? DEFAULT TEMPORARY TABLESPACE tablespace_reference tempfile_spec_clause? extent_management_clause?
  static boolean default_temp_tablespace(PsiBuilder builder, int level) {
    // There is no nextTokenIs shortcut here, because the optional BIGFILE/SMALLFILE prefix means
    // the first token is not fixed.
    if (!recursion_guard_(builder, level, "default_temp_tablespace")) return false;
    Marker marker = enter_section_(builder);
    boolean result = default_temp_tablespace_0(builder, level + 1);
    // Three keywords, all required; pin 0 gives no partial acceptance.
    result = result && consumeTokens(builder, 0, ORA_DEFAULT, ORA_TEMPORARY, ORA_TABLESPACE);
    result = result && parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
    result = result && default_temp_tablespace_5(builder, level + 1);
    result = result && default_temp_tablespace_6(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (BIGFILE | SMALLFILE)?
  private static boolean default_temp_tablespace_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_temp_tablespace_0")) return false;
    default_temp_tablespace_0_0(builder, level + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean default_temp_tablespace_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_temp_tablespace_0_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_BIGFILE);
    if (!result) result = consumeToken(builder, ORA_SMALLFILE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // tempfile_spec_clause?
  private static boolean default_temp_tablespace_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_temp_tablespace_5")) return false;
    tempfile_spec_clause(builder, level + 1);
    return true;
  }

  // extent_management_clause?
  private static boolean default_temp_tablespace_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_temp_tablespace_6")) return false;
    extent_management_clause(builder, level + 1);
    return true;
  }

  // SEGMENT CREATION (IMMEDIATE | DEFERRED)
  static boolean deferred_segment_creation(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "deferred_segment_creation")) return false;
    if (!nextTokenIs(builder, ORA_SEGMENT)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // SEGMENT was already confirmed by the lookahead. CREATION must follow, or the whole rule
    // rolls back.
    result = consumeTokens(builder, 0, ORA_SEGMENT, ORA_CREATION);
    result = result && deferred_segment_creation_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // IMMEDIATE | DEFERRED
  private static boolean deferred_segment_creation_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "deferred_segment_creation_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_IMMEDIATE);
    if (!result) result = consumeToken(builder, ORA_DEFERRED);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // dimension_level_definition
  //   | dimension_hierarchy_definition
  //   | dimension_attribute_definition
  //   | extended_attribute_clause
  static boolean dimension_option(PsiBuilder builder, int level) {
    // The four alternatives are tried in this order, and the first that matches ends the search.
    if (!recursion_guard_(builder, level, "dimension_option")) return false;
    Marker marker = enter_section_(builder);
    boolean result = OraDdl2Parsing.dimension_level_definition(builder, level + 1);
    if (!result) result = OraDdl2Parsing.dimension_hierarchy_definition(builder, level + 1);
    if (!result) result = OraDdl2Parsing.dimension_attribute_definition(builder, level + 1);
    if (!result) result = OraDdl2Parsing.extended_attribute_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (QUORUM | REGULAR)? failgroup_definition? DISK comma_list<qualified_disk_clause>
  static boolean disk_clause_part(PsiBuilder builder, int level) {
    // Both leading parts are optional, so the DISK keyword is the first token this rule actually
    // requires.
    if (!recursion_guard_(builder, level, "disk_clause_part")) return false;
    Marker marker = enter_section_(builder);
    boolean result = disk_clause_part_0(builder, level + 1);
    result = result && disk_clause_part_1(builder, level + 1);
    result = result && consumeToken(builder, ORA_DISK);
    result = result && OraGeneratedParser.comma_list(builder, level + 1, OraDdl2Parsing.qualified_disk_clause_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (QUORUM | REGULAR)?
  private static boolean disk_clause_part_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "disk_clause_part_0")) return false;
    disk_clause_part_0_0(builder, level + 1);
    return true;
  }

  // QUORUM | REGULAR
  private static boolean disk_clause_part_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "disk_clause_part_0_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_QUORUM);
    if (!result) result = consumeToken(builder, ORA_REGULAR);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // failgroup_definition?
  private static boolean disk_clause_part_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "disk_clause_part_1")) return false;
    failgroup_definition(builder, level + 1);
    return true;
  }

  // DELETE | INSERT | UPDATE (OF comma_list<column_long_ref>)?
  static boolean dml_event(PsiBuilder builder, int level) {
    // Only UPDATE can carry an OF column list. DELETE and INSERT are single keywords.
    if (!recursion_guard_(builder, level, "dml_event")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_DELETE);
    if (!result) result = consumeToken(builder, ORA_INSERT);
    if (!result) result = dml_event_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // UPDATE (OF comma_list<column_long_ref>)?
  private static boolean dml_event_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "dml_event_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_UPDATE);
    result = result && dml_event_2_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (OF comma_list<column_long_ref>)?
  private static boolean dml_event_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "dml_event_2_1")) return false;
    dml_event_2_1_0(builder, level + 1);
    return true;
  }

  // OF comma_list<column_long_ref>
  private static boolean dml_event_2_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "dml_event_2_1_0")) return false;
    Marker marker = enter_section_(builder);
    // OF must be followed by a column list. Otherwise this group rolls back and UPDATE alone still
    // matches.
    boolean result = consumeToken(builder, ORA_OF);
    result = result && OraGeneratedParser.comma_list(builder, level + 1, OraDdl2Parsing.column_long_ref_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // dml_event_list trigger_on_clause
  static boolean dml_event_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "dml_event_clause")) return false;
    Marker marker = enter_section_(builder);
    // The event list must be followed by the ON clause; without it the whole clause rolls back.
    boolean result = dml_event_list(builder, level + 1);
    result = result && trigger_on_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // event_list<dml_event>
  static boolean dml_event_list(PsiBuilder builder, int level) {
    // Delegates to the generic event_list with dml_event as the item rule.
    return event_list(builder, level + 1, dml_event_list_0_0_parser_);
  }

  // dml_event_clause referencing_clause?
  static boolean dml_trigger_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "dml_trigger_tail")) return false;
    Marker marker = enter_section_(builder);
    boolean result = dml_event_clause(builder, level + 1);
    // The referencing clause is optional, so a matched event clause is enough for this tail to
    // succeed.
    result = result && dml_trigger_tail_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // referencing_clause?
  private static boolean dml_trigger_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "dml_trigger_tail_1")) return false;
    referencing_clause(builder, level + 1);
    return true;
  }

}
