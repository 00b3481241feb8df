package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parsing rules for Oracle ALTER USER and ALTER VIEW statements and part of the ALTER XMLSCHEMA
 * clause. Every method takes the current nesting level and passes level + 1 to what it calls, so
 * recursion_guard_ can stop runaway depth by returning false. A method that returns false has its
 * section rolled back, leaving the builder where it started.
 */
@SuppressWarnings({"WeakerAccess", "unchecked"})
public class OraDdl2Parsing {
  // This wraps role reference parsing as a Parser object so that comma_list can call it once per
  // list item. Each item becomes an SQL_ROLE_REFERENCE element.
  static final GeneratedParserUtilBase.Parser role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level) {
      return SqlGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    }
  };

  // "AS" string
  private static boolean alter_user_instruction_0_1_2_1_0(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_0_1_2_1_0")) return false;
    boolean result_ = false;
    // When result_ is false, exit_section_ rolls back to this marker. If AS matches but no string
    // follows, the AS is un-consumed.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_AS);
    result_ = result_ && SqlGeneratedParserUtil.parseString(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "TEMPORARY" "TABLESPACE" (tablespace_reference | tablespace_group_name)
  private static boolean alter_user_instruction_2(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_2")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_TEMPORARY, OraTypes.ORA_TABLESPACE);
    // The alternative group is only entered after both TEMPORARY and TABLESPACE have matched,
    // because result_ short-circuits the call.
    result_ = result_ && alter_user_instruction_2_2(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // tablespace_reference
  //   | tablespace_group_name
  private static boolean alter_user_instruction_2_2(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_2_2")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    // The tablespace reference is tried first. Input that parses as a reference never reaches
    // tablespace_group_name, and a failed reference attempt leaves the position unchanged for the
    // second try.
    if (!result_) result_ = OraDdlParsing.tablespace_group_name(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "QUOTA" (UNLIMITED | size_with_measure) "ON" tablespace_reference
  private static boolean alter_user_instruction_3(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_3")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_QUOTA);
    result_ = result_ && alter_user_instruction_3_1(builder_, level + 1);
    // ON is required between the quota amount and the tablespace. Without it the whole QUOTA
    // clause fails and is rolled back.
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ON);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // UNLIMITED | size_with_measure
  private static boolean alter_user_instruction_3_1(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_3_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_UNLIMITED);
    // UNLIMITED is tested as a keyword before size_with_measure. When the keyword matches, no size
    // parsing is attempted.
    if (!result_) result_ = size_with_measure(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "PROFILE" ORA_PROFILE_REFERENCE
  private static boolean alter_user_instruction_4(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_4")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_PROFILE);
    // The profile name is built as an ORA_PROFILE_REFERENCE element rather than one of the
    // SqlCompositeElementTypes reference types.
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "DEFAULT" "ROLE" (NONE | "ALL" ("EXCEPT" comma_list[role_ref_parser])? | comma_list[role_ref_parser])
  private static boolean alter_user_instruction_5(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_5")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // DEFAULT and ROLE must appear together. A DEFAULT without ROLE fails here and leaves the
    // position unchanged.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_DEFAULT, OraTypes.ORA_ROLE);
    result_ = result_ && alter_user_instruction_5_2(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NONE | "ALL" ("EXCEPT" comma_list[role_ref_parser])? | comma_list[role_ref_parser]
  private static boolean alter_user_instruction_5_2(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_5_2")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_NONE);
    // ALL is tried before the bare role list. Once ALL is consumed, the optional EXCEPT part
    // always succeeds, so input starting with ALL never falls through to comma_list.
    if (!result_) result_ = alter_user_instruction_5_2_1(builder_, level + 1);
    // A plain role list is the last alternative, reached only when neither NONE nor ALL starts the
    // clause.
    if (!result_) result_ = OraGeneratedParser.comma_list(builder_, level + 1, role_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "ALL" ("EXCEPT" comma_list[role_ref_parser])?
  private static boolean alter_user_instruction_5_2_1(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_5_2_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ALL);
    result_ = result_ && alter_user_instruction_5_2_1_1(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ("EXCEPT" comma_list[role_ref_parser])?
  private static boolean alter_user_instruction_5_2_1_1(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_5_2_1_1")) return false;
    // The result is ignored because the EXCEPT part is optional. On failure its own section rolls
    // back any consumed EXCEPT, and this method still returns true.
    alter_user_instruction_5_2_1_1_0(builder_, level + 1);
    return true;
  }

  // "EXCEPT" comma_list[role_ref_parser]
  private static boolean alter_user_instruction_5_2_1_1_0(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_5_2_1_1_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_EXCEPT);
    // EXCEPT must be followed by a role list. Otherwise this part fails and its EXCEPT is rolled
    // back.
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level + 1, role_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "ACCOUNT" (LOCK | UNLOCK)
  private static boolean alter_user_instruction_7(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_7")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ACCOUNT);
    result_ = result_ && alter_user_instruction_7_1(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // LOCK | UNLOCK
  private static boolean alter_user_instruction_7_1(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_7_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_LOCK);
    // Exactly one of LOCK or UNLOCK must follow ACCOUNT, or the ACCOUNT clause fails.
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_UNLOCK);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "ENABLE" "EDITIONS" "FORCE"?
  private static boolean alter_user_instruction_8(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_8")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // ENABLE EDITIONS is required as a pair before the optional FORCE is tried.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_ENABLE, OraTypes.ORA_EDITIONS);
    result_ = result_ && alter_user_instruction_8_2(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "FORCE"?
  private static boolean alter_user_instruction_8_2(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_instruction_8_2")) return false;
    // FORCE is optional. A missing FORCE consumes nothing and does not fail the rule.
    SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // "ALTER" "USER" user_reference ((COMMA user_reference)* proxy_clause | alter_user_instruction*)
  public static boolean alter_user_statement(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_statement")) return false;
    // This checks the first token before opening a marked section, so input that cannot start this
    // statement costs no marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_ALTER)) return false;
    boolean result_ = false, pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level, 0, OraTypes.ORA_ALTER_USER_STATEMENT, null);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 2, OraTypes.ORA_ALTER, OraTypes.ORA_USER);
    // Once both ALTER and USER are consumed, the statement is committed. Later failures become
    // error marks inside ORA_ALTER_USER_STATEMENT instead of a rollback. If USER does not follow
    // ALTER, pinned_ stays false and the section rolls back, so other ALTER statements can try the
    // same tokens.
    pinned_ = result_; // pin = 2
    // report_error_ marks a missing or bad user reference as an error without unwinding the pinned
    // section. result_ then stays false for the rest of the statement.
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
    // pinned_ is tested first and result_ last so that the tail still runs after a missing user
    // reference has been reported. With result_ first, the && would short-circuit and leave the
    // rest of the statement unparsed.
    result_ = pinned_ && alter_user_statement_3(builder_, level + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    // A pinned statement reports success even when incomplete, so the caller does not go on to try
    // other statement rules on this input.
    return result_ || pinned_;
  }

  // alter_user_statement_3_0|alter_user_statement_3_1
  private static boolean alter_user_statement_3(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_statement_3")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // The comma-list branch fails unless proxy_clause follows, and its section then rolls back any
    // consumed ", user" pairs. The instruction branch runs from the original position and always
    // returns true, so "ALTER USER u" with nothing after it is accepted.
    result_ = alter_user_statement_3_0(builder_, level + 1);
    if (!result_) result_ = alter_user_statement_3_1(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // alter_user_statement_3_0_0 proxy_clause
  private static boolean alter_user_statement_3_0(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_statement_3_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = alter_user_statement_3_0_0(builder_, level + 1);
    // proxy_clause is the only part of this branch that can fail, since the repeated comma part
    // always returns true.
    result_ = result_ && proxy_clause(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // alter_user_statement_3_0_0_0*
  private static boolean alter_user_statement_3_0_0(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_statement_3_0_0")) return false;
    int pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!alter_user_statement_3_0_0_0(builder_, level + 1)) break;
      // This stops the loop when an iteration succeeds without moving the builder, which would
      // otherwise repeat forever. pos_ is refreshed after each pass so the check always compares
      // against the latest position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_user_statement_3_0_0", pos_)) break;
      pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    // Zero repetitions is a valid match, so this always returns true. Any partly parsed repetition
    // has already been rolled back by its own section.
    return true;
  }

  // COMMA user_reference
  private static boolean alter_user_statement_3_0_0_0(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_statement_3_0_0_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_COMMA);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // alter_user_instruction*
  private static boolean alter_user_statement_3_1(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_user_statement_3_1")) return false;
    int pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!alter_user_instruction(builder_, level + 1)) break;
      // This guard stops the zero-or-more loop if an instruction matches without consuming
      // anything. That keeps the loop finite on empty matches.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_user_statement_3_1", pos_)) break;
      pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    // An empty instruction list is accepted, so this always returns true.
    return true;
  }

  /* ********************************************************** */
  // "ADD" table_constraint
  //   | "MODIFY" "CONSTRAINT" constraint_reference ("RELY"|"NORELY")
  //   | "DROP" ("CONSTRAINT" constraint_reference
  //            | "PRIMARY" "KEY"
  //            | "UNIQUE" column_list_as_ref_list
  //            )
  //   | "COMPILE"
  //   | "READ" ("ONLY"|"WRITE")
  static boolean alter_view_instruction(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_view_instruction")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = alter_view_instruction_0(builder_, level + 1);
    if (!result_) result_ = alter_view_instruction_1(builder_, level + 1);
    if (!result_) result_ = alter_view_instruction_2(builder_, level + 1);
    // COMPILE is a single token, so it is consumed directly. The alternatives are tried in order,
    // and the first one that matches wins.
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_COMPILE);
    if (!result_) result_ = alter_view_instruction_4(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "ADD" table_constraint
  private static boolean alter_view_instruction_0(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_view_instruction_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ADD);
    // The constraint after ADD is parsed by the shared table_constraint rule in OraDdlParsing.
    result_ = result_ && OraDdlParsing.table_constraint(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "MODIFY" "CONSTRAINT" constraint_reference ("RELY"|"NORELY")
  private static boolean alter_view_instruction_1(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_view_instruction_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_MODIFY, OraTypes.ORA_CONSTRAINT);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    // One of RELY or NORELY must close a MODIFY CONSTRAINT instruction.
    result_ = result_ && alter_view_instruction_1_3(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "RELY"|"NORELY"
  private static boolean alter_view_instruction_1_3(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_view_instruction_1_3")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RELY);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_NORELY);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "DROP" ("CONSTRAINT" constraint_reference | "PRIMARY" "KEY" | "UNIQUE" column_list_as_ref_list)
  private static boolean alter_view_instruction_2(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_view_instruction_2")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_DROP);
    // DROP is only accepted with one of its three targets. A bare DROP fails and is rolled back.
    result_ = result_ && alter_view_instruction_2_1(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "CONSTRAINT" constraint_reference | "PRIMARY" "KEY" | "UNIQUE" column_list_as_ref_list
  private static boolean alter_view_instruction_2_1(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_view_instruction_2_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = alter_view_instruction_2_1_0(builder_, level + 1);
    // parseTokens treats PRIMARY KEY as one unit. A PRIMARY not followed by KEY must not leave
    // tokens consumed before the UNIQUE alternative runs.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, OraTypes.ORA_PRIMARY, OraTypes.ORA_KEY);
    if (!result_) result_ = alter_view_instruction_2_1_2(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "CONSTRAINT" constraint_reference
  private static boolean alter_view_instruction_2_1_0(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_view_instruction_2_1_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_CONSTRAINT);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "UNIQUE" column_list_as_ref_list
  private static boolean alter_view_instruction_2_1_2(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_view_instruction_2_1_2")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_UNIQUE);
    result_ = result_ && OraGeneratedParser.column_list_as_ref_list(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "READ" ("ONLY"|"WRITE")
  private static boolean alter_view_instruction_4(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_view_instruction_4")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_READ);
    // READ must be followed by ONLY or WRITE.
    result_ = result_ && alter_view_instruction_4_1(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "ONLY"|"WRITE"
  private static boolean alter_view_instruction_4_1(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_view_instruction_4_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ONLY);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_WRITE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // "ALTER" "VIEW" view_reference alter_view_instruction
  public static boolean alter_view_statement(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_view_statement")) return false;
    // This is the same early check on ALTER that alter_user_statement makes, before any marker is
    // created.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_ALTER)) return false;
    boolean result_ = false, pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level, 0, OraTypes.ORA_ALTER_VIEW_STATEMENT, null);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 2, OraTypes.ORA_ALTER, OraTypes.ORA_VIEW);
    // As in ALTER USER, the statement is committed after ALTER VIEW. A missing view reference or
    // instruction is reported as an error, not backtracked.
    pinned_ = result_; // pin = 2
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.parseReference(builder_, level + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    // The instruction is still parsed after a reported view reference error, because pinned_ is
    // tested before result_.
    result_ = pinned_ && alter_view_instruction(builder_, level + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // "ALLOW" alter_xmlschema_clause_0_1 | "DISALLOW" "NONSCHEMA"
  static boolean alter_xmlschema_clause(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_xmlschema_clause")) return false;
    // This is a cheap early exit. No section is opened unless the next token is ALLOW or DISALLOW.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "", OraTypes.ORA_ALLOW, OraTypes.ORA_DISALLOW)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = alter_xmlschema_clause_0(builder_, level + 1);
    // DISALLOW NONSCHEMA is matched as a unit, and only after the ALLOW branch has failed and
    // rolled back.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, OraTypes.ORA_DISALLOW, OraTypes.ORA_NONSCHEMA);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // "ALLOW" alter_xmlschema_clause_0_1
  private static boolean alter_xmlschema_clause_0(PsiBuilder builder_, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level, "alter_xmlschema_clause_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ALLOW);
    result_ = result_ && alter_xmlschema_clause_0_1(builder_, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
