package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Oracle parsing functions for sql grammar
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment", "JavaDoc"})
public class OraDdl2Parsing {

  /* ********************************************************************************************************* */
  // FLASHBACK ARCHIVE reference? | NO FLASHBACK ARCHIVE
  public static boolean flashback_archive_clause(PsiBuilder b, int l) {
    // recursion_guard_ stops parsing when nesting level l gets too deep; every nested call passes
    // l + 1.
    if (!recursion_guard_(b, l, "flashback_archive_clause")) return false;
    // Fails before opening a marker unless the next token is FLASHBACK or NO; the frame name
    // labels the expected-token error.
    if (!nextTokenIs(b, "<flashback archive clause>", ORA_FLASHBACK, ORA_NO)) return false;
    boolean r;
    // On success this section becomes an ORA_FLASHBACK_ARCHIVE_CLAUSE node.
    Marker m = enter_section_(b, l, _NONE_, ORA_FLASHBACK_ARCHIVE_CLAUSE, "<flashback archive clause>");
    r = flashback_archive_clause_0(b, l + 1);
    // Reached only when FLASHBACK ARCHIVE did not match; that section has already rolled back, so
    // this starts at the same token.
    if (!r) r = parseTokens(b, 0, ORA_NO, ORA_FLASHBACK, ORA_ARCHIVE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************************************************************* */
  // FLASHBACK ARCHIVE reference?
  private static boolean flashback_archive_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FLASHBACK, ORA_ARCHIVE);
    r = r && flashback_archive_clause_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // reference?
  private static boolean flashback_archive_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_clause_0_2")) return false;
    // The reference's result is ignored, so FLASHBACK ARCHIVE on its own is accepted.
    parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE);
    return true;
  }

  /* ********************************************************************************************************* */
  // SET DEFAULT |
  //   (ADD | MODIFY) TABLESPACE reference quota? |
  //   REMOVE TABLESPACE reference |
  //   MODIFY retention |
  //   PURGE (ALL | BEFORE SCN expr | BEFORE TIMESTAMP expr)
  static boolean flashback_archive_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, ORA_SET, ORA_DEFAULT);
    // MODIFY TABLESPACE is tried before MODIFY RETENTION, since both start with MODIFY; a failed
    // section rolls back to MODIFY, so option 3 still sees that token when option 1 stops at a
    // missing TABLESPACE.
    if (!r) r = flashback_archive_option_1(b, l + 1);
    if (!r) r = flashback_archive_option_2(b, l + 1);
    // For input like MODIFY RETENTION 1 YEAR this runs only after option 1 has failed and rolled
    // back.
    if (!r) r = flashback_archive_option_3(b, l + 1);
    if (!r) r = flashback_archive_option_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // (ADD | MODIFY) TABLESPACE reference quota?
  private static boolean flashback_archive_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = flashback_archive_option_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    r = r && flashback_archive_option_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // ADD | MODIFY
  private static boolean flashback_archive_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_option_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_MODIFY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // quota?
  private static boolean flashback_archive_option_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_option_1_3")) return false;
    // Optional: when QUOTA is absent nothing is consumed and the rule still succeeds.
    flashback_archive_quota(b, l + 1);
    return true;
  }

  /* ********************************************************************************************************* */
  // REMOVE TABLESPACE reference
  private static boolean flashback_archive_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_REMOVE, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // MODIFY retention
  private static boolean flashback_archive_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MODIFY);
    r = r && flashback_archive_retention(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // PURGE (ALL | BEFORE SCN expr | BEFORE TIMESTAMP expr)
  private static boolean flashback_archive_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PURGE);
    r = r && flashback_archive_option_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // ALL | BEFORE SCN expr | BEFORE TIMESTAMP expr
  private static boolean flashback_archive_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_option_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL and BEFORE start differently, so swapping these two checks would not change what
    // matches.
    r = consumeToken(b, ORA_ALL);
    if (!r) r = flashback_archive_option_4_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // BEFORE SCN expr | BEFORE TIMESTAMP expr
  private static boolean flashback_archive_option_4_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_option_4_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BEFORE);
    r = r && flashback_archive_option_4_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // SCN expr | TIMESTAMP expr
  private static boolean flashback_archive_option_4_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_option_4_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = flashback_archive_option_4_1_1_1_0(b, l + 1);
    if (!r) r = flashback_archive_option_4_1_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // SCN expr
  private static boolean flashback_archive_option_4_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_option_4_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SCN);
    // SCN and TIMESTAMP both take a full value expression.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // TIMESTAMP expr
  private static boolean flashback_archive_option_4_1_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_option_4_1_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TIMESTAMP);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // QUOTA size_with_measure
  static boolean flashback_archive_quota(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_quota")) return false;
    // Returns false without opening a marker when QUOTA is absent, which keeps the optional quota
    // cheap.
    if (!nextTokenIs(b, ORA_QUOTA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUOTA);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // RETENTION number (YEAR | MONTH | DAY)
  static boolean flashback_archive_retention(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_retention")) return false;
    // Same early exit: MODIFY followed by anything but RETENTION fails here, and option 3's
    // section rolls back.
    if (!nextTokenIs(b, ORA_RETENTION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RETENTION);
    // For RETENTION 1 YEAR, 1 is the number and YEAR the unit; the unit is required.
    r = r && parseNumber(b, l + 1);
    r = r && flashback_archive_retention_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // YEAR | MONTH | DAY
  private static boolean flashback_archive_retention_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_retention_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_YEAR);
    if (!r) r = consumeToken(b, ORA_MONTH);
    if (!r) r = consumeToken(b, ORA_DAY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // <<otherBranchGuard (TABLESPACE | DATAFILE | LOGFILE)>>
  //   (STANDBY? DATABASE)?
  //   (UNTIL (...) | USING BACKUP CONTROLFILE | full_database_recovery_2_0_2)*
  static boolean full_database_recovery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only the guard can make this rule fail, since the STANDBY DATABASE part and the option loop
    // always return true; the rule's result equals the guard's.
    r = otherBranchGuard(b, l + 1, full_database_recovery_0_0_parser_);
    r = r && full_database_recovery_1(b, l + 1);
    r = r && full_database_recovery_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Wraps the TABLESPACE | DATAFILE | LOGFILE alternative as a Parser so it can be passed to
  // otherBranchGuard.
  static final Parser full_database_recovery_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Adds one level so the nesting depth keeps counting through the wrapper.
      return full_database_recovery_0_0(b, l + 1);
    }
  };

  /* ********************************************************************************************************* */
  // TABLESPACE|DATAFILE|LOGFILE
  private static boolean full_database_recovery_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    if (!r) r = consumeToken(b, ORA_DATAFILE);
    if (!r) r = consumeToken(b, ORA_LOGFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // (STANDBY? DATABASE)?
  private static boolean full_database_recovery_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_1")) return false;
    // Result ignored: when DATABASE is missing the tokens are left for the option loop.
    full_database_recovery_1_0(b, l + 1);
    return true;
  }

  /* ********************************************************************************************************* */
  // STANDBY? DATABASE
  private static boolean full_database_recovery_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = full_database_recovery_1_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_DATABASE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // STANDBY?
  private static boolean full_database_recovery_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_1_0_0")) return false;
    // STANDBY is optional, but DATABASE must follow it; STANDBY without DATABASE is rolled back
    // with its section.
    consumeToken(b, ORA_STANDBY);
    return true;
  }

  /* ********************************************************************************************************* */
  // (UNTIL (...) | USING BACKUP CONTROLFILE | full_database_recovery_2_0_2)*
  private static boolean full_database_recovery_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero repetitions are allowed; the loop stops at the first token that starts no option, and
      // the method still returns true.
      if (!full_database_recovery_2_0(b, l + 1)) break;
      // Ends the loop if an iteration succeeded without consuming a token, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "full_database_recovery_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************************************************************* */
  // UNTIL (...) | USING BACKUP CONTROLFILE | full_database_recovery_2_0_2
  private static boolean full_database_recovery_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = full_database_recovery_2_0_0(b, l + 1);
    // All three tokens must match in order for this option to count.
    if (!r) r = parseTokens(b, 0, ORA_USING, ORA_BACKUP, ORA_CONTROLFILE);
    if (!r) r = full_database_recovery_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // UNTIL (CANCEL | TIME expr | CHANGE numeric | CONSISTENT)
  private static boolean full_database_recovery_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNTIL);
    r = r && full_database_recovery_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // CANCEL | TIME expr | CHANGE numeric | CONSISTENT
  private static boolean full_database_recovery_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CANCEL);
    if (!r) r = full_database_recovery_2_0_0_1_1(b, l + 1);
    if (!r) r = full_database_recovery_2_0_0_1_2(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CONSISTENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // TIME expr
  private static boolean full_database_recovery_2_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TIME);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // CHANGE numeric
  private static boolean full_database_recovery_2_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CHANGE);
    // The CHANGE value is parsed as a number, unlike TIME, which takes any value expression.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // SET PERMISSION ((OWNER | GROUP | OTHER | ALL) '=' file_permission) (',' ...)*
  //   FOR FILE string (',' string)*
  static boolean file_permissions_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, a missing PERMISSION after SET is reported as an error, but the call still
    // counts as matched.
    r = consumeTokens(b, 1, ORA_SET, ORA_PERMISSION);
    // Once SET is consumed the clause is committed: later failures are reported as errors instead
    // of letting the caller try another branch.
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, file_permissions_clause_2_0_parser_));
    // p is tested first, so FOR FILE is still parsed after a bad permission list; the trailing &&
    // r keeps that earlier failure in the result.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_FOR, ORA_FILE)) && r;
    // File names are parsed even if FOR FILE was missing, so the rest of a half-typed clause still
    // gets a tree.
    r = p && OraGeneratedParser.comma_list(b, l + 1, string_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    // True whenever SET matched, even with errors, so the caller does not backtrack over a partly
    // typed clause.
    return r || p;
  }

  // Wraps one assignment for comma_list, which parses a list like OWNER = ..., GROUP = ....
  static final Parser file_permissions_clause_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return file_permissions_clause_2_0(b, l + 1);
    }
  };

  // Each name in the FOR FILE list is parsed with parseString.
  static final Parser string_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseString(b, l + 1);
    }
  };

  /* ********************************************************************************************************* */
  // (OWNER | GROUP | OTHER | ALL) '=' file_permission
  private static boolean file_permissions_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = file_permissions_clause_2_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && file_permission(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************************************************************* */
  // OWNER | GROUP | OTHER | ALL
  private static boolean file_permissions_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OWNER);
    if (!r) r = consumeToken(b, ORA_GROUP);
    if (!r) r = consumeToken(b, ORA_OTHER);
    if (!r) r = consumeToken(b, ORA_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

}
