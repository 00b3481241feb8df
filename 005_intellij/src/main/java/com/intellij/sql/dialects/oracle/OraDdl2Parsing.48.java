package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {

  static final Parser supplemental_key_element_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return supplemental_key_element(b, l + 1);
    }
  };
  static final Parser supplemental_log_grp_clause_2_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return supplemental_log_grp_clause_2_0(b, l + 1);
    }
  };
  static final Parser supplemental_table_logging_0_1_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return supplemental_table_logging_0_1_0(b, l + 1);
    }
  };

  static boolean stop_standby_clause(PsiBuilder b, int l) {
    // Every rule starts with recursion_guard_, which fails when the depth l gets too large. This
    // keeps deeply nested input from overflowing the stack.
    if (!recursion_guard_(b, l, "stop_standby_clause")) return false;
    // This is a cheap look at the next token that leaves without opening a section. Only STOP or
    // ABORT can start this clause.
    if (!nextTokenIs(b, "", ORA_ABORT, ORA_STOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = stop_standby_clause_0(b, l + 1);
    p = r;
    // The pin is the STOP or ABORT keyword. Once it is consumed, the rule reports success even if
    // LOGICAL STANDBY APPLY is missing. The missing tokens are reported as errors rather than
    // rolled back.
    r = r && report_error_(b, consumeTokens(b, -1, ORA_LOGICAL, ORA_STANDBY, ORA_APPLY));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean stop_standby_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stop_standby_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STOP);
    if (!r) r = consumeToken(b, ORA_ABORT);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean string_or_number(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_or_number")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean string_or_token(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_or_token")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is preferred. An identifier is only tried when no string is present.
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean striping_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "striping_clause")) return false;
    if (!nextTokenIs(b, "", ORA_COARSE, ORA_FINE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FINE);
    if (!r) r = consumeToken(b, ORA_COARSE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean subpart_temp_or_by_quant(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpart_temp_or_by_quant")) return false;
    // Quick filter: both alternatives must begin with a left parenthesis or SUBPARTITIONS. The
    // by-quantity form is tried first.
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_SUBPARTITIONS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = hash_subpartition_by_quantity(b, l + 1);
    if (!r) r = OraDdlParsing.subpartition_template_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean subpartition_extended_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_extended_name")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && subpartition_extended_name_inner(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean subpartition_extended_name_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_extended_name_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_extended_name_inner_0(b, l + 1);
    // Either FOR followed by a parenthesised value, or a plain subpartition reference.
    if (!r) r = OraGeneratedParser.subpartition_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean subpartition_extended_name_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_extended_name_inner_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean subpartition_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_name")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && subpartition_name_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean subpartition_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_name_1")) return false;
    // The name after SUBPARTITION is optional. The result is ignored, so this returns true unless
    // the recursion guard trips.
    subpartition_name_1_0(b, l + 1);
    return true;
  }

  private static boolean subpartition_name_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_name_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_name_1_0_0(b, l + 1);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean subpartition_name_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_name_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // This is a negative lookahead. It succeeds only when the next token is not TABLESPACE, and
    // the _NOT_ section consumes nothing. A following TABLESPACE keyword is therefore left to the
    // caller instead of being taken as the reference.
    r = !consumeToken(b, ORA_TABLESPACE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean subpartition_or_key_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_or_key_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_extended_name(b, l + 1);
    // The leading SUBPARTITION keyword may be omitted, in which case only the inner form is
    // parsed.
    if (!r) r = subpartition_extended_name_inner(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean subpartition_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_spec")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && subpartition_spec_1(b, l + 1);
    r = r && subpartition_spec_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean subpartition_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_spec_1")) return false;
    // Both the reference and the storage clause after SUBPARTITION are optional. A bare
    // SUBPARTITION keyword is still a match.
    OraGeneratedParser.subpartition_ref(b, l + 1);
    return true;
  }

  private static boolean subpartition_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_spec_2")) return false;
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }

  static boolean supplemental_db_logging(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_db_logging")) return false;
    if (!nextTokenIs(b, "", ORA_ADD, ORA_DROP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = supplemental_db_logging_0(b, l + 1);
    // Pin 0 means no pin: SUPPLEMENTAL LOG must both be present, or the section rolls back.
    r = r && consumeTokens(b, 0, ORA_SUPPLEMENTAL, ORA_LOG);
    r = r && supplemental_db_logging_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean supplemental_db_logging_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_db_logging_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean supplemental_db_logging_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_db_logging_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATA);
    if (!r) r = supplemental_id_key_clause(b, l + 1);
    if (!r) r = supplemental_plsql_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean supplemental_id_key_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_id_key_clause")) return false;
    if (!nextTokenIs(b, ORA_DATA)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DATA);
    p = r;
    r = r && report_error_(b, OraGeneratedParser.p_list(b, l + 1, supplemental_key_element_parser_));
    // The order matters. Because COLUMNS is tested before r, the parser still tries to consume it
    // after a broken key list. This lets parsing continue past the error.
    r = p && consumeToken(b, ORA_COLUMNS) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean supplemental_key_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_key_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    // Both PRIMARY and KEY are required. A lone PRIMARY fails this alternative, and UNIQUE is
    // tried next.
    if (!r) r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    if (!r) r = consumeToken(b, ORA_UNIQUE);
    if (!r) r = parseTokens(b, 0, ORA_FOREIGN, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean supplemental_log_grp_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_log_grp_clause")) return false;
    if (!nextTokenIs(b, ORA_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_GROUP);
    p = r;
    r = r && report_error_(b, log_group_name(b, l + 1));
    // Same pattern: p comes before r, so the column list is still tried when the group name is
    // missing. The error is reported, and the GROUP clause is still kept as a match.
    r = p && report_error_(b, OraGeneratedParser.p_list(b, l + 1, supplemental_log_grp_clause_2_0_parser_)) && r;
    // ALWAYS is optional, so this step only fails when the recursion guard trips.
    r = p && supplemental_log_grp_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean supplemental_log_grp_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_log_grp_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // Each listed column may be followed by NO LOG. That suffix is optional, so a column alone is
    // accepted.
    r = r && supplemental_log_grp_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean supplemental_log_grp_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_log_grp_clause_2_0_1")) return false;
    parseTokens(b, 0, ORA_NO, ORA_LOG);
    return true;
  }

  private static boolean supplemental_log_grp_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_log_grp_clause_3")) return false;
    consumeToken(b, ORA_ALWAYS);
    return true;
  }

  static boolean supplemental_logging_props(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_logging_props")) return false;
    if (!nextTokenIs(b, ORA_SUPPLEMENTAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SUPPLEMENTAL, ORA_LOG);
    r = r && supplemental_logging_props_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean supplemental_logging_props_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_logging_props_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = supplemental_log_grp_clause(b, l + 1);
    if (!r) r = supplemental_id_key_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean supplemental_plsql_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_plsql_clause")) return false;
    if (!nextTokenIs(b, ORA_DATA)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, the clause counts as matched once DATA is consumed. The rest of DATA FOR
    // PROCEDURAL REPLICATION is then reported as errors if absent.
    r = consumeTokens(b, 1, ORA_DATA, ORA_FOR, ORA_PROCEDURAL, ORA_REPLICATION);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean supplemental_table_logging(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_table_logging")) return false;
    // DROP passes this quick check even though the first alternative accepts only ADD.
    if (!nextTokenIs(b, "", ORA_ADD, ORA_DROP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = supplemental_table_logging_0(b, l + 1);
    if (!r) r = supplemental_table_logging_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean supplemental_table_logging_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_table_logging_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    // ADD takes one or more comma-separated SUPPLEMENTAL LOG items. Each item is either a log
    // group or a DATA key clause.
    r = r && OraGeneratedParser.comma_list(b, l + 1, supplemental_table_logging_0_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean supplemental_table_logging_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_table_logging_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SUPPLEMENTAL, ORA_LOG);
    r = r && supplemental_table_logging_0_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean supplemental_table_logging_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "supplemental_table_logging_0_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = supplemental_log_grp_clause(b, l + 1);
    if (!r) r = supplemental_id_key_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
