package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

/**
 * Oracle DDL parsing rules for pluggable database (PDB) statements such as
 * alter database, open, close, datafile and recovery clauses, together with
 * the parser adapters they use.
 */
public class OraDdl2Parsing {
  /**
   * Adapters let a rule be passed as an argument to comma_list; each adds one to the depth so
   * recursion_guard_ still sees the nesting.
   */
  static final Parser database_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    }
  };
  static final Parser pdb_alter_database_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return pdb_alter_database_ref(b, l + 1);
    }
  };
  static final Parser string_or_number_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return string_or_number(b, l + 1);
    }
  };
  static final Parser tablespace_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    }
  };

  // !pdb_alter_clauses_condition database_ref
  static boolean pdb_alter_database_ref(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth l and fails without consuming anything once
    // recursion_guard_ refuses it.
    if (!recursion_guard_(b, l, "pdb_alter_database_ref")) return false;
    Marker m = enter_section_(b);
    boolean r = pdb_alter_database_ref_0(b, l + 1);
    // The reference is parsed only after the lookahead succeeds; if either step fails, the section
    // is rolled back and no tokens are consumed.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !pdb_alter_clauses_condition
  private static boolean pdb_alter_database_ref_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_alter_database_ref_0")) return false;
    // A _NOT_ section is a pure lookahead: it never consumes tokens, and the result is inverted so
    // a name is accepted only where pdb_alter_clauses_condition does not match.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !pdb_alter_clauses_condition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // pdb_alter_database_ref? (pdb_open | pdb_close | pdb_save_or_discard_state)
  static boolean pdb_change_state(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_change_state")) return false;
    Marker m = enter_section_(b);
    boolean r = pdb_change_state_0(b, l + 1);
    r = r && pdb_change_state_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // pdb_alter_database_ref?
  private static boolean pdb_change_state_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_change_state_0")) return false;
    // The reference is optional, so its result is ignored and this step always succeeds.
    pdb_alter_database_ref(b, l + 1);
    return true;
  }

  // pdb_open | pdb_close | pdb_save_or_discard_state
  private static boolean pdb_change_state_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_change_state_1")) return false;
    Marker m = enter_section_(b);
    // Alternatives are tried in order, and each failed one is rolled back before the next is
    // tried.
    boolean r = pdb_open(b, l + 1);
    if (!r) r = pdb_close(b, l + 1);
    if (!r) r = pdb_save_or_discard_state(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (all [except comma_list<database_ref>] | comma_list<pdb_alter_database_ref>) (pdb_open|pdb_close|pdb_save_or_discard_state)
  static boolean pdb_change_state_from_root(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_change_state_from_root")) return false;
    boolean r, p;
    // There is no keyword pin here: the rule commits as soon as the target list parses, and from
    // then on it returns true even if no open, close or save clause follows, with the error
    // reported inside.
    Marker m = enter_section_(b, l, _NONE_);
    r = pdb_change_state_from_root_0(b, l + 1);
    p = r;
    r = r && pdb_change_state_from_root_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // all [except comma_list<database_ref>] | comma_list<pdb_alter_database_ref>
  private static boolean pdb_change_state_from_root_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_change_state_from_root_0")) return false;
    Marker m = enter_section_(b);
    // ALL is tried before the list form; once ALL is consumed, that branch is committed, so ALL is
    // never reparsed as a database reference.
    boolean r = pdb_change_state_from_root_0_0(b, l + 1);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, pdb_alter_database_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // all [except comma_list<database_ref>]
  private static boolean pdb_change_state_from_root_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_change_state_from_root_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, OraTypes.ORA_ALL);
    p = r;
    r = r && pdb_change_state_from_root_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [except comma_list<database_ref>]
  private static boolean pdb_change_state_from_root_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_change_state_from_root_0_0_1")) return false;
    // EXCEPT and its list are optional, so a bare ALL is accepted.
    pdb_change_state_from_root_0_0_1_0(b, l + 1);
    return true;
  }

  // except comma_list<database_ref>
  private static boolean pdb_change_state_from_root_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_change_state_from_root_0_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, OraTypes.ORA_EXCEPT);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, database_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // pdb_open | pdb_close | pdb_save_or_discard_state
  private static boolean pdb_change_state_from_root_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_change_state_from_root_1")) return false;
    Marker m = enter_section_(b);
    boolean r = pdb_open(b, l + 1);
    if (!r) r = pdb_close(b, l + 1);
    if (!r) r = pdb_save_or_discard_state(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // close [immediate] [instances_clause | relocate_clause]
  static boolean pdb_close(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_close")) return false;
    // Cheap check of the next token before a marker is opened, so a non-matching input leaves no
    // section behind.
    if (!nextTokenIs(b, OraTypes.ORA_CLOSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, OraTypes.ORA_CLOSE);
    p = r;
    // report_error_ records a missing piece while parsing continues with the remaining parts
    // instead of abandoning the statement.
    r = r && report_error_(b, pdb_close_1(b, l + 1));
    // Order matters: p is tested first, then the optional tail is parsed, and r comes last, so the
    // tail still runs after an earlier error once CLOSE has been consumed.
    r = p && pdb_close_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // immediate?
  private static boolean pdb_close_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_close_1")) return false;
    consumeToken(b, OraTypes.ORA_IMMEDIATE);
    return true;
  }

  // [instances_clause | relocate_clause]
  private static boolean pdb_close_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_close_2")) return false;
    pdb_close_2_0(b, l + 1);
    return true;
  }

  // instances_clause | relocate_clause
  private static boolean pdb_close_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_close_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = instances_clause(b, l + 1);
    if (!r) r = relocate_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [pdb_alter_database_ref] datafile (all|comma_list<string_or_number>) (online|offline)
  static boolean pdb_datafile_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_datafile_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The optional database reference comes before the pin, so if DATAFILE does not follow it, the
    // whole section is rolled back, including the reference.
    r = pdb_datafile_clause_0(b, l + 1);
    r = r && consumeToken(b, OraTypes.ORA_DATAFILE);
    // The rule commits on DATAFILE; after that, a missing file list or a missing ONLINE/OFFLINE is
    // reported as an error instead of making the rule fail.
    p = r;
    r = r && report_error_(b, pdb_datafile_clause_2(b, l + 1));
    r = p && pdb_datafile_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // pdb_alter_database_ref?
  private static boolean pdb_datafile_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_datafile_clause_0")) return false;
    pdb_alter_database_ref(b, l + 1);
    return true;
  }

  // all|comma_list<string_or_number>
  private static boolean pdb_datafile_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_datafile_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, OraTypes.ORA_ALL);
    // A leading ALL wins over the list of names or numbers.
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, string_or_number_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // online | offline
  private static boolean pdb_datafile_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_datafile_clause_3")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, OraTypes.ORA_ONLINE);
    if (!r) r = consumeToken(b, OraTypes.ORA_OFFLINE);
    exit_section_(b, m, null, r);
    return r;
  }

  // recover [automatic] [from string] [database|tablespace comma_list<tablespace_ref>|datafile comma_list<string_or_number>|logfile string|
  // continue [default]]
  static boolean pdb_general_recovery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_general_recovery")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_RECOVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, OraTypes.ORA_RECOVER);
    p = r;
    r = r && report_error_(b, pdb_general_recovery_1(b, l + 1));
    // Each optional part of RECOVER is parsed in turn even if an earlier one reported an error,
    // because p is checked before r.
    r = p && report_error_(b, pdb_general_recovery_2(b, l + 1)) && r;
    r = p && pdb_general_recovery_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // automatic?
  private static boolean pdb_general_recovery_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_general_recovery_1")) return false;
    consumeToken(b, OraTypes.ORA_AUTOMATIC);
    return true;
  }

  // [from string]
  private static boolean pdb_general_recovery_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_general_recovery_2")) return false;
    pdb_general_recovery_2_0(b, l + 1);
    return true;
  }

  // from string
  private static boolean pdb_general_recovery_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_general_recovery_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, OraTypes.ORA_FROM);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [database|tablespace comma_list<tablespace_ref>|datafile comma_list<string_or_number>|logfile string|
  // continue [default]]
  private static boolean pdb_general_recovery_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_general_recovery_3")) return false;
    pdb_general_recovery_3_0(b, l + 1);
    return true;
  }

  // database|tablespace comma_list<tablespace_ref>|datafile comma_list<string_or_number>|logfile string|
  // continue [default]
  private static boolean pdb_general_recovery_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_general_recovery_3_0")) return false;
    Marker m = enter_section_(b);
    // DATABASE is a complete alternative by itself, with no list after it.
    boolean r = consumeToken(b, OraTypes.ORA_DATABASE);
    if (!r) r = pdb_general_recovery_3_0_1(b, l + 1);
    if (!r) r = pdb_general_recovery_3_0_2(b, l + 1);
    if (!r) r = pdb_general_recovery_3_0_3(b, l + 1);
    if (!r) r = pdb_general_recovery_3_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace comma_list<tablespace_ref>
  private static boolean pdb_general_recovery_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_general_recovery_3_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, OraTypes.ORA_TABLESPACE);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, tablespace_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // datafile comma_list<string_or_number>
  private static boolean pdb_general_recovery_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_general_recovery_3_0_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, OraTypes.ORA_DATAFILE);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, string_or_number_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // logfile string
  private static boolean pdb_general_recovery_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_general_recovery_3_0_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, OraTypes.ORA_LOGFILE);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // continue [default]
  private static boolean pdb_general_recovery_3_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_general_recovery_3_0_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, OraTypes.ORA_CONTINUE);
    p = r;
    // CONTINUE alone is valid; DEFAULT after it is optional.
    r = r && pdb_general_recovery_3_0_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // default?
  private static boolean pdb_general_recovery_3_0_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_general_recovery_3_0_4_1")) return false;
    consumeToken(b, OraTypes.ORA_DEFAULT);
    return true;
  }

  // logging_clause | enable_disable force (logging | nologging)
  static boolean pdb_logging_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_logging_clauses")) return false;
    Marker m = enter_section_(b);
    boolean r = OraDdlParsing.logging_clause(b, l + 1);
    // The plain logging clause is tried first; the ENABLE/DISABLE FORCE form needs all three
    // parts, or it is rolled back.
    if (!r) r = pdb_logging_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // enable_disable force (logging | nologging)
  private static boolean pdb_logging_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_logging_clauses_1")) return false;
    Marker m = enter_section_(b);
    boolean r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && consumeToken(b, OraTypes.ORA_FORCE);
    r = r && pdb_logging_clauses_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // logging | nologging
  private static boolean pdb_logging_clauses_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_logging_clauses_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, OraTypes.ORA_LOGGING);
    if (!r) r = consumeToken(b, OraTypes.ORA_NOLOGGING);
    exit_section_(b, m, null, r);
    return r;
  }

  // open (resetlogs | read only [restricted] pdb_open_1_1_3 | pdb_open_1_2) pdb_open_2
  static boolean pdb_open(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_open")) return false;
    // Fast rejection when the next token is not OPEN, before any marker is created.
    if (!nextTokenIs(b, OraTypes.ORA_OPEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, OraTypes.ORA_OPEN);
    p = r;
    r = r && report_error_(b, pdb_open_1(b, l + 1));
    // The trailing part is still parsed after an error in the mode part, as long as OPEN was
    // consumed.
    r = p && pdb_open_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // resetlogs
  // | read only [restricted] pdb_open_1_1_3
  // | pdb_open_1_2
  private static boolean pdb_open_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_open_1")) return false;
    Marker m = enter_section_(b);
    // RESETLOGS is tried first, then READ ONLY, then the remaining form.
    boolean r = consumeToken(b, OraTypes.ORA_RESETLOGS);
    if (!r) r = pdb_open_1_1(b, l + 1);
    if (!r) r = pdb_open_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // read only [restricted] pdb_open_1_1_3
  private static boolean pdb_open_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_open_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // READ and ONLY must appear together; the rule commits only after both are consumed, so a lone
    // READ falls through to the next alternative.
    r = consumeTokens(b, 2, OraTypes.ORA_READ, OraTypes.ORA_ONLY);
    p = r;
    r = r && report_error_(b, pdb_open_1_1_2(b, l + 1));
    // After READ ONLY, the optional RESTRICTED comes before the required trailing part, and errors
    // in the trailing part are reported, not rolled back.
    r = p && pdb_open_1_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // restricted?
  private static boolean pdb_open_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_open_1_1_2")) return false;
    consumeToken(b, OraTypes.ORA_RESTRICTED);
    return true;
  }
}
