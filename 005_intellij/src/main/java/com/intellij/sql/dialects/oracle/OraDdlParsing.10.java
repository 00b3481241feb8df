package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Parser rules for Oracle DDL statements.
 */
public class OraDdlParsing {
  // (PUBLIC | PRIVATE)?
  private static boolean create_outline_statement_5_0_1(PsiBuilder b, int l) {
    // The depth l grows by one on each nested call. The guard returns false once the nesting is
    // too deep, so this returns false only then, never for a missing keyword.
    if (!recursion_guard_(b, l, "create_outline_statement_5_0_1")) return false;
    // The result is ignored because the part is optional. Its own section is closed with the real
    // result.
    create_outline_statement_5_0_1_0(b, l + 1);
    return true;
  }

  // PUBLIC | PRIVATE
  private static boolean create_outline_statement_5_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_5_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = consumeToken(b, ORA_PRIVATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FOR CATEGORY identifier)?
  private static boolean create_outline_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_6")) return false;
    create_outline_statement_6_0(b, l + 1);
    return true;
  }

  // FOR CATEGORY identifier
  private static boolean create_outline_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FOR, ORA_CATEGORY);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ON (select_statement | delete_statement | update_statement | insert_statement | create_table_statement))?
  private static boolean create_outline_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_7")) return false;
    create_outline_statement_7_0(b, l + 1);
    return true;
  }

  // ON (select_statement | delete_statement | update_statement | insert_statement | create_table_statement)
  private static boolean create_outline_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    r = r && create_outline_statement_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_statement | delete_statement | update_statement | insert_statement | create_table_statement
  private static boolean create_outline_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_7_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in this order, and the first match is kept.
    // create_table_statement is the only one taken from this class.
    r = OraDmlParsing.select_statement(b, l + 1);
    if (!r) r = OraDmlParsing.delete_statement(b, l + 1);
    if (!r) r = OraDmlParsing.update_statement(b, l + 1);
    if (!r) r = OraDmlParsing.insert_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // pdb_clone
  //           ::= FROM database_reference pdb_clone_option*
  static boolean create_pdb_clone(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pdb_clone")) return false;
    // Every branch of create_pdb_statement_4 starts with a different keyword (ADMIN, FROM, AS or
    // USING), so this cheap look-ahead rejects the wrong branch before any marker is opened.
    if (!nextTokenIs(b, ORA_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_FROM);
    p = r;
    // report_error_ records a missing reference at this point but lets the option loop below still
    // run.
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE));
    // The order matters: `p && X && r` still runs the option loop after the reference failed.
    // Parsing continues past a reported error and is not cut short.
    r = p && create_pdb_clone_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once FROM is consumed (p), the rule counts as matched even if later parts failed. The caller
    // then does not try create_pdb_from_xml on the same input.
    return r || p;
  }

  // pdb_clone_option*
  private static boolean create_pdb_clone_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pdb_clone_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!pdb_clone_option(b, l + 1)) break;
      // c is the position before the attempt. An option that succeeds without consuming anything
      // would repeat forever, so the guard ends the loop there.
      if (!empty_element_parsed_guard_(b, "create_pdb_clone_2", c)) break;
    }
    // Zero options is valid, so this always returns true.
    return true;
  }

  /* ********************************************************** */
  // pdb_from_seed
  //           ::= ADMIN USER user_reference IDENTIFIED BY password_value pdb_from_seed_option*
  static boolean create_pdb_from_seed(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pdb_from_seed")) return false;
    if (!nextTokenIs(b, ORA_ADMIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // With pin 1, ADMIN alone commits this branch. A missing USER is then reported as an error
    // instead of making the alternative fail.
    r = consumeTokens(b, 1, ORA_ADMIN, ORA_USER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
    // Each remaining part is parsed even if an earlier one failed, so later input keeps its
    // structure after the first error.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_IDENTIFIED, ORA_BY)) && r;
    r = p && report_error_(b, OraOtherParsing.password_value(b, l + 1)) && r;
    r = p && create_pdb_from_seed_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // pdb_from_seed_option*
  private static boolean create_pdb_from_seed_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pdb_from_seed_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!pdb_from_seed_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_pdb_from_seed_6", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // pdb_from_xml
  //              ::= (AS CLONE USING | USING) string pdb_from_xml_option*
  static boolean create_pdb_from_xml(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pdb_from_xml")) return false;
    // Either AS (for AS CLONE USING) or USING may open this rule. Any other first token leaves the
    // builder untouched.
    if (!nextTokenIs(b, "", ORA_AS, ORA_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = create_pdb_from_xml_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && create_pdb_from_xml_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AS CLONE USING | USING
  private static boolean create_pdb_from_xml_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pdb_from_xml_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 1, this alternative commits after AS. Plain USING is tried only when AS was not
    // there at all.
    r = parseTokens(b, 1, ORA_AS, ORA_CLONE, ORA_USING);
    if (!r) r = consumeToken(b, ORA_USING);
    exit_section_(b, m, null, r);
    return r;
  }

  // pdb_from_xml_option*
  private static boolean create_pdb_from_xml_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pdb_from_xml_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!pdb_from_xml_option(b, l + 1)) break;
      // Stops on an option that matched but did not advance, as in the other option loops.
      if (!empty_element_parsed_guard_(b, "create_pdb_from_xml_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE PLUGGABLE DATABASE database_reference (create_pdb_from_seed | create_pdb_clone | create_pdb_from_xml)
  public static boolean create_pdb_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pdb_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    // The element type is given at entry, so the node is built by exit_section_ even when only the
    // pinned prefix matched.
    Marker m = enter_section_(b, l, 0, ORA_CREATE_PDB_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_PLUGGABLE, ORA_DATABASE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    // The pin comes after the database reference. A statement that names its database but has a
    // broken or missing body is still reported as a create-PDB statement.
    p = r;
    r = r && create_pdb_statement_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_pdb_from_seed | create_pdb_clone | create_pdb_from_xml
  private static boolean create_pdb_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pdb_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first branch that succeeds wins. The leading-token checks inside each branch keep them
    // from overlapping.
    r = create_pdb_from_seed(b, l + 1);
    if (!r) r = create_pdb_clone(b, l + 1);
    if (!r) r = create_pdb_from_xml(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE PFILE (= character_string_literal)? FROM (SPFILE (= character_string_literal)? | MEMORY)
  public static boolean create_pfile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pfile_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    // This rule has no pin. A failure anywhere, even in the final SPFILE or MEMORY part, means the
    // statement is not recognized at all.
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_PFILE);
    // The optional `= 'name'` part never fails, so only CREATE PFILE, FROM and the source decide
    // the result.
    r = r && create_pfile_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_FROM);
    r = r && create_pfile_statement_4(b, l + 1);
    exit_section_(b, m, ORA_CREATE_PFILE_STATEMENT, r);
    return r;
  }

  // (= character_string_literal)?
  private static boolean create_pfile_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pfile_statement_2")) return false;
    create_pfile_statement_2_0(b, l + 1);
    return true;
  }

  // = character_string_literal
  private static boolean create_pfile_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pfile_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPFILE (= character_string_literal)? | MEMORY
  private static boolean create_pfile_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pfile_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_pfile_statement_4_0(b, l + 1);
    // MEMORY is tried only after SPFILE has failed and its section has been closed with a false
    // result.
    if (!r) r = consumeToken(b, ORA_MEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPFILE (= character_string_literal)?
  private static boolean create_pfile_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pfile_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SPFILE);
    r = r && create_pfile_statement_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (= character_string_literal)?
  private static boolean create_pfile_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pfile_statement_4_0_1")) return false;
    create_pfile_statement_4_0_1_0(b, l + 1);
    return true;
  }

  // = character_string_literal
  private static boolean create_pfile_statement_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pfile_statement_4_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE PROFILE profile_reference profile_options
  public static boolean create_profile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_profile_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_CREATE_PROFILE_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_PROFILE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE);
    p = r;
    r = r && profile_options(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE restore_point_clause (AS OF (TIMESTAMP | SCN) value_expression)? (PRESERVE | GUARANTEE FLASHBACK DATABASE)?
  public static boolean create_restore_point_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_restore_point_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    // No pin here either. If the restore point clause fails, the whole statement fails and nothing
    // is marked.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    r = r && OraOtherParsing.restore_point_clause(b, l + 1);
    r = r && create_restore_point_statement_2(b, l + 1);
    r = r && create_restore_point_statement_3(b, l + 1);
    exit_section_(b, m, ORA_CREATE_RESTORE_POINT_STATEMENT, r);
    return r;
  }

  // (AS OF (TIMESTAMP | SCN) value_expression)?
  private static boolean create_restore_point_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_restore_point_statement_2")) return false;
    create_restore_point_statement_2_0(b, l + 1);
    return true;
  }

  // AS OF (TIMESTAMP | SCN) value_expression
  private static boolean create_restore_point_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_restore_point_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_AS, ORA_OF);
    r = r && create_restore_point_statement_2_0_2(b, l + 1);
    // If AS OF matches but no expression follows, this section fails. The optional wrapper still
    // returns true, so the statement goes on to the PRESERVE or GUARANTEE part.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIMESTAMP | SCN
  private static boolean create_restore_point_statement_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_restore_point_statement_2_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TIMESTAMP);
    if (!r) r = consumeToken(b, ORA_SCN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PRESERVE | GUARANTEE FLASHBACK DATABASE)?
  private static boolean create_restore_point_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_restore_point_statement_3")) return false;
    create_restore_point_statement_3_0(b, l + 1);
    return true;
  }

  // PRESERVE | GUARANTEE FLASHBACK DATABASE
  private static boolean create_restore_point_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_restore_point_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PRESERVE);
    // GUARANTEE must be followed by FLASHBACK DATABASE for this alternative to match. Pin 0 means
    // a partial sequence gives no error of its own.
    if (!r) r = parseTokens(b, 0, ORA_GUARANTEE, ORA_FLASHBACK, ORA_DATABASE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE ROLE role_reference (NOT IDENTIFIED | IDENTIFIED ...)?
  public static boolean create_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_CREATE_ROLE_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_ROLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    // The pin comes after the role name. CREATE ROLE r with a bad identification clause still
    // yields a create-role node.
    p = r;
    r = r && create_role_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (NOT IDENTIFIED | IDENTIFIED ...)?
  private static boolean create_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3")) return false;
    create_role_statement_3_0(b, l + 1);
    return true;
  }

  // NOT IDENTIFIED | IDENTIFIED ...
  private static boolean create_role_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT IDENTIFIED is tried first. Otherwise NOT would be left unconsumed and the IDENTIFIED
    // branch would fail on it.
    r = parseTokens(b, 0, ORA_NOT, ORA_IDENTIFIED);
    if (!r) r = create_role_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTIFIED followed by one of the identification alternatives
  private static boolean create_role_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IDENTIFIED);
    r = r && create_role_statement_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identification alternatives, ending with EXTERNALLY | GLOBALLY
  private static boolean create_role_statement_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_role_statement_3_0_1_1_0(b, l + 1);
    if (!r) r = create_role_statement_3_0_1_1_1(b, l + 1);
    // EXTERNALLY and GLOBALLY are single keywords, tried only after the two longer alternatives
    // have failed.
    if (!r) r = consumeToken(b, ORA_EXTERNALLY);
    if (!r) r = consumeToken(b, ORA_GLOBALLY);
    exit_section_(b, m, null, r);
    return r;
  }

}
