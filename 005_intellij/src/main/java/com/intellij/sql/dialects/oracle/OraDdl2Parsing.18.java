package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {

  // ANYSCHEMA | NONSCHEMA
  private static boolean alter_xmlschema_clause_0_1(PsiBuilder b, int l) {
    // Every rule first checks nesting depth. On overly deep input it fails instead of overflowing
    // the stack.
    if (!recursion_guard_(b, l, "alter_xmlschema_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ANYSCHEMA);
    if (!r) r = consumeToken(b, ORA_NONSCHEMA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ADD | REMOVE) multiple_xmlschema_spec alter_xmlschema_clause?
  static boolean alter_xmlschemas_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xmlschemas_clause")) return false;
    // This cheap lookahead exits before any marker is created when the first token cannot start
    // the clause.
    if (!nextTokenIs(b, "", ORA_ADD, ORA_REMOVE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = alter_xmlschemas_clause_0(b, l + 1);
    // Once ADD or REMOVE matches, the clause is committed. Later failures are reported as errors
    // instead of letting callers try other alternatives.
    p = r; // pin = 1
    // report_error_ runs only while r still holds. Once one part has failed, no further error is
    // stacked on it.
    r = r && report_error_(b, multiple_xmlschema_spec(b, l + 1));
    // The tail is parsed whenever the head pinned, even if an earlier part failed, so parsing
    // keeps going after an error. The trailing "&& r" keeps that earlier failure in the result.
    r = p && alter_xmlschemas_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned rule returns true even when it is incomplete. Its errors are already in the tree,
    // and the caller must not backtrack over them.
    return r || p;
  }

  // ADD | REMOVE
  private static boolean alter_xmlschemas_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xmlschemas_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_REMOVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_xmlschema_clause?
  private static boolean alter_xmlschemas_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xmlschemas_clause_2")) return false;
    // An optional part. The result is dropped, and the wrapper always returns true.
    alter_xmlschema_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ALTER MATERIALIZED ZONEMAP zonemap_reference (zonemap_refresh_clause | zonemap_alterable_attribute+ | (ENABLE | DISABLE) PRUNING | COMPILE | REBUILD | UNUSABLE)
  public static boolean alter_zonemap_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_zonemap_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_ZONEMAP_STATEMENT, null);
    // With pin 3, all of ALTER MATERIALIZED ZONEMAP must match before the statement commits. A
    // lone ALTER still fails and leaves room for other ALTER rules.
    r = consumeTokens(b, 3, ORA_ALTER, ORA_MATERIALIZED, ORA_ZONEMAP);
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ZONEMAP_REFERENCE));
    r = p && alter_zonemap_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // zonemap_refresh_clause | zonemap_alterable_attribute+ | (ENABLE | DISABLE) PRUNING | COMPILE | REBUILD | UNUSABLE
  private static boolean alter_zonemap_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_zonemap_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that matches wins. Each one starts with a different keyword, so
    // reordering them changes no result, only how many tries are made.
    r = OraDdlParsing.zonemap_refresh_clause(b, l + 1);
    if (!r) r = alter_zonemap_statement_4_1(b, l + 1);
    if (!r) r = alter_zonemap_statement_4_2(b, l + 1);
    if (!r) r = consumeToken(b, ORA_COMPILE);
    if (!r) r = consumeToken(b, ORA_REBUILD);
    if (!r) r = consumeToken(b, ORA_UNUSABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // zonemap_alterable_attribute+
  private static boolean alter_zonemap_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_zonemap_statement_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One attribute is required. The loop below only adds more.
    r = OraDdlParsing.zonemap_alterable_attribute(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!OraDdlParsing.zonemap_alterable_attribute(b, l + 1)) break;
      // This stops the loop when an iteration consumed nothing. Without it, an attribute rule that
      // matches empty input would spin forever at position c.
      if (!empty_element_parsed_guard_(b, "alter_zonemap_statement_4_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (ENABLE | DISABLE) PRUNING
  private static boolean alter_zonemap_statement_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_zonemap_statement_4_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_zonemap_statement_4_2_0(b, l + 1);
    r = r && consumeToken(b, ORA_PRUNING);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE | DISABLE
  private static boolean alter_zonemap_statement_4_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_zonemap_statement_4_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ARCHIVE LOG (INSTANCE string)? (SEQUENCE NUMBER | CHANGE NUMBER | CURRENT NOSWITCH? | GROUP NUMBER | LOGFILE string (USING BACKUP CONTROLFILE)? | NEXT | ALL) (TO string)?
  public static boolean archive_log_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause")) return false;
    if (!nextTokenIs(b, ORA_ARCHIVE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ARCHIVE_LOG_CLAUSE, null);
    // With pin = 1, ARCHIVE alone commits the clause. A missing LOG is reported as an error rather
    // than failing the rule.
    r = consumeTokens(b, 1, ORA_ARCHIVE, ORA_LOG);
    p = r; // pin = 1
    // The optional INSTANCE part always returns true, so this line never turns r false by itself.
    r = r && report_error_(b, archive_log_clause_2(b, l + 1));
    r = p && archive_log_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INSTANCE string)?
  private static boolean archive_log_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_2")) return false;
    archive_log_clause_2_0(b, l + 1);
    return true;
  }

  // INSTANCE string
  private static boolean archive_log_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INSTANCE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SEQUENCE NUMBER | CHANGE NUMBER | CURRENT NOSWITCH? | GROUP NUMBER | LOGFILE string (USING BACKUP CONTROLFILE)? | NEXT | ALL) (TO string)?
  private static boolean archive_log_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = archive_log_clause_3_0(b, l + 1);
    r = r && archive_log_clause_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEQUENCE NUMBER | CHANGE NUMBER | CURRENT NOSWITCH? | GROUP NUMBER | LOGFILE string (USING BACKUP CONTROLFILE)? | NEXT | ALL
  private static boolean archive_log_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = archive_log_clause_3_0_0(b, l + 1);
    if (!r) r = archive_log_clause_3_0_1(b, l + 1);
    if (!r) r = archive_log_clause_3_0_2(b, l + 1);
    if (!r) r = archive_log_clause_3_0_3(b, l + 1);
    if (!r) r = archive_log_clause_3_0_4(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NEXT);
    if (!r) r = consumeToken(b, ORA_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEQUENCE NUMBER
  private static boolean archive_log_clause_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SEQUENCE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHANGE NUMBER
  private static boolean archive_log_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT NOSWITCH?
  private static boolean archive_log_clause_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CURRENT);
    r = r && archive_log_clause_3_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOSWITCH?
  private static boolean archive_log_clause_3_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_2_1")) return false;
    // An optional token. The result is ignored, and CURRENT alone is a complete alternative.
    consumeToken(b, ORA_NOSWITCH);
    return true;
  }

  // GROUP NUMBER
  private static boolean archive_log_clause_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GROUP);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOGFILE string (USING BACKUP CONTROLFILE)?
  private static boolean archive_log_clause_3_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOGFILE);
    r = r && parseString(b, l + 1);
    r = r && archive_log_clause_3_0_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (USING BACKUP CONTROLFILE)?
  private static boolean archive_log_clause_3_0_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_4_2")) return false;
    // Pin 0 means all of USING BACKUP CONTROLFILE is taken or none is. A partial "USING BACKUP" is
    // rolled back and left for the caller.
    parseTokens(b, 0, ORA_USING, ORA_BACKUP, ORA_CONTROLFILE);
    return true;
  }

  // (TO string)?
  private static boolean archive_log_clause_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_1")) return false;
    archive_log_clause_3_1_0(b, l + 1);
    return true;
  }

  // TO string
  private static boolean archive_log_clause_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  static boolean asm_volume(PsiBuilder b, int l) {
    // This rule has no recursion guard or marker of its own. The depth check is left to
    // consumeIdentifier at l + 1.
    return consumeIdentifier(b, l + 1);
  }

  /* ********************************************************** */
  // AUTOEXTEND (OFF | ON (NEXT size_with_measure)? maxsize_clause?)
  static boolean autoextend_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "autoextend_clause")) return false;
    if (!nextTokenIs(b, ORA_AUTOEXTEND)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_AUTOEXTEND);
    // After AUTOEXTEND the clause is committed. If neither OFF nor ON follows, an error is
    // recorded but the rule still returns true.
    p = r; // pin = 1
    r = r && autoextend_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OFF | ON (NEXT size_with_measure)? maxsize_clause?
  private static boolean autoextend_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "autoextend_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OFF);
    // OFF is tried first and takes no arguments. ON may be followed by NEXT and a size, then by a
    // max size, in that order only.
    if (!r) r = autoextend_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON (NEXT size_with_measure)? maxsize_clause?
  private static boolean autoextend_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "autoextend_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    // Both trailing parts are optional and always return true, so after ON this sequence cannot
    // fail.
    r = r && autoextend_clause_1_1_1(b, l + 1);
    r = r && autoextend_clause_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NEXT size_with_measure)?
  private static boolean autoextend_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "autoextend_clause_1_1_1")) return false;
    autoextend_clause_1_1_1_0(b, l + 1);
    return true;
  }

  // NEXT size_with_measure
  private static boolean autoextend_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "autoextend_clause_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NEXT);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // maxsize_clause?
  private static boolean autoextend_clause_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "autoextend_clause_1_1_2")) return false;
    maxsize_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CASCADE? ((KEEP | DROP) INDEX)?
  static boolean cascade_keep_drop_index_opt(PsiBuilder b, int l) {
    // Both parts are optional, so this rule always succeeds and may consume nothing. Callers
    // cannot use its result to detect the clause.
    if (!recursion_guard_(b, l, "cascade_keep_drop_index_opt")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cascade_keep_drop_index_opt_0(b, l + 1);
    r = r && cascade_keep_drop_index_opt_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE?
  private static boolean cascade_keep_drop_index_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cascade_keep_drop_index_opt_0")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  // ((KEEP | DROP) INDEX)?
  private static boolean cascade_keep_drop_index_opt_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cascade_keep_drop_index_opt_1")) return false;
    cascade_keep_drop_index_opt_1_0(b, l + 1);
    return true;
  }

  // (KEEP | DROP) INDEX
  private static boolean cascade_keep_drop_index_opt_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cascade_keep_drop_index_opt_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cascade_keep_drop_index_opt_1_0_0(b, l + 1);
    // KEEP or DROP without a following INDEX fails this group. The section then rolls back,
    // leaving the keyword unconsumed.
    r = r && consumeToken(b, ORA_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // KEEP | DROP
  private static boolean cascade_keep_drop_index_opt_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cascade_keep_drop_index_opt_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<p>> !')'
  static boolean check_close_paren(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _p) {
    if (!recursion_guard_(b, l, "check_close_paren")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The wrapped parser runs at the caller's level l, not l + 1, so the guard adds no extra depth
    // for it.
    r = _p.parse(b, l);
    r = r && check_close_paren_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !')'
  private static boolean check_close_paren_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_close_paren_1")) return false;
    boolean r;
    // A negative lookahead. The _NOT_ section rolls back whatever it consumed, so a ')' is never
    // eaten here. The rule succeeds only when the next token is not ')'.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
