package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.oracle.OracleElementTypes.Extra;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing
{
  // ORA_MAXLOGMEMBERS NUMBER
  private static boolean create_controlfile_statement_9_0_1(PsiBuilder b, int l) {
    // recursion_guard_ stops the parse when nesting depth l gets too deep. Every nested call
    // passes l + 1.
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MAXLOGMEMBERS);
    r = r && parseNumber(b, l + 1);
    // If the keyword matched but no number follows, the section rolls back, so the keyword is not
    // left consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_MAXLOGHISTORY NUMBER
  private static boolean create_controlfile_statement_9_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MAXLOGHISTORY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_MAXDATAFILES NUMBER
  private static boolean create_controlfile_statement_9_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MAXDATAFILES);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_MAXINSTANCES NUMBER
  private static boolean create_controlfile_statement_9_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MAXINSTANCES);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ARCHIVELOG | ORA_NOARCHIVELOG
  private static boolean create_controlfile_statement_9_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ARCHIVELOG);
    // Either keyword satisfies the choice. With neither, the section closes with false and nothing
    // is consumed.
    if (!r) r = consumeToken(b, ORA_NOARCHIVELOG);
    exit_section_(b, m, null, r);
    return r;
  }

  // character_set_clause?
  private static boolean create_controlfile_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_10")) return false;
    // The result is ignored and true is returned, so an absent character set clause never fails
    // the enclosing rule.
    character_set_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_SHARED? ORA_PUBLIC? ORA_DATABASE ORA_LINK database_link_reference (ORA_CONNECT ORA_TO (ORA_CURRENT_USER | sql_user_reference identified_by_clause dblink_authentication?) | dblink_authentication)* (ORA_USING STRING)?
  public static boolean create_database_link_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement")) return false;
    // Every statement here starts with CREATE, so any other first token fails before a marker is
    // opened.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_DATABASE_LINK_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_database_link_statement_1(b, l + 1);
    r = r && create_database_link_statement_2(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_DATABASE, ORA_LINK);
    r = r && parseReference(b, l + 1, Extra.ORA_DATABASE_LINK_REFERENCE);
    // Once the link reference is parsed, the statement is pinned. From here on a failure is
    // reported as an error inside this node instead of rejecting the whole statement.
    p = r; // pin = 6
    // report_error_ records a failed repeated clause without stopping the parse.
    r = r && report_error_(b, create_database_link_statement_6(b, l + 1));
    // p is tested first and r last, so the USING clause is still tried after the repeated clause
    // failed, and short-circuiting never skips it.
    r = p && create_database_link_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true when pinned means an incomplete input such as CREATE DATABASE LINK x CONNECT
    // still counts as a link statement, so callers do not try other alternatives over it.
    return r || p;
  }

  // ORA_SHARED?
  private static boolean create_database_link_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_1")) return false;
    // Optional keyword: true whether or not SHARED is present.
    consumeToken(b, ORA_SHARED);
    return true;
  }

  // ORA_PUBLIC?
  private static boolean create_database_link_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_2")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // (ORA_CONNECT ORA_TO (ORA_CURRENT_USER | sql_user_reference identified_by_clause dblink_authentication?) | dblink_authentication)*
  private static boolean create_database_link_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6")) return false;
    // c holds the position before each pass, so the guard can detect a pass that consumed nothing.
    int c = current_position_(b);
    while (true) {
      if (!create_database_link_statement_6_0(b, l + 1)) break;
      // Leaves the loop if a pass succeeded without advancing, which would otherwise spin forever.
      // c is refreshed after each pass for the next check.
      if (!empty_element_parsed_guard_(b, "create_database_link_statement_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ORA_CONNECT ORA_TO (ORA_CURRENT_USER | sql_user_reference identified_by_clause dblink_authentication?) | dblink_authentication
  private static boolean create_database_link_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_database_link_statement_6_0_0(b, l + 1);
    // When the CONNECT TO branch fails, its section rolls back, so the authentication alternative
    // starts from the same token.
    if (!r) r = OraDdl2Parsing.dblink_authentication(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CONNECT ORA_TO (ORA_CURRENT_USER | sql_user_reference identified_by_clause dblink_authentication?)
  private static boolean create_database_link_statement_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // CONNECT and TO must both appear. If either is missing, the section rolls back.
    r = consumeTokens(b, 0, ORA_CONNECT, ORA_TO);
    r = r && create_database_link_statement_6_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CURRENT_USER | sql_user_reference identified_by_clause dblink_authentication?
  private static boolean create_database_link_statement_6_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CURRENT_USER);
    // CURRENT_USER is tried first. Otherwise a user name followed by IDENTIFIED BY is required,
    // with optional authentication.
    if (!r) r = create_database_link_statement_6_0_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sql_user_reference identified_by_clause dblink_authentication?
  private static boolean create_database_link_statement_6_0_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0_0_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    r = r && OraOtherParsing.identified_by_clause(b, l + 1);
    r = r && create_database_link_statement_6_0_0_2_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dblink_authentication?
  private static boolean create_database_link_statement_6_0_0_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6_0_0_2_1_2")) return false;
    OraDdl2Parsing.dblink_authentication(b, l + 1);
    return true;
  }

  // (ORA_USING STRING)?
  private static boolean create_database_link_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_7")) return false;
    // The USING clause is optional. A USING without a following string rolls back and still
    // returns true.
    create_database_link_statement_7_0(b, l + 1);
    return true;
  }

  // ORA_USING STRING
  private static boolean create_database_link_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_USING);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_DATABASE (!database_option database_reference)? database_option*
  public static boolean create_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_DATABASE);
    r = r && create_database_statement_2(b, l + 1);
    r = r && create_database_statement_3(b, l + 1);
    // Both following parts always return true, so this statement fails only when CREATE DATABASE
    // itself is missing. Without a pin, that failure rolls back the whole statement.
    exit_section_(b, m, ORA_CREATE_DATABASE_STATEMENT, r);
    return r;
  }

  // (!database_option database_reference)?
  private static boolean create_database_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_2")) return false;
    create_database_statement_2_0(b, l + 1);
    return true;
  }

  // !database_option database_reference
  private static boolean create_database_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A database name is read only when the next tokens do not start a database option. So CREATE
    // DATABASE followed directly by an option keyword has no name, and the keyword is not taken as
    // one.
    r = create_database_statement_2_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, Extra.ORA_DATABASE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !database_option
  private static boolean create_database_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_2_0_0")) return false;
    // _NOT_ makes this a negative lookahead. database_option is tried and always rolled back, so
    // no tokens are consumed either way.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !database_option(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // database_option*
  private static boolean create_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!database_option(b, l + 1)) break;
      // Same guard against an option that succeeds without consuming input.
      if (!empty_element_parsed_guard_(b, "create_database_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_DIMENSION dimension_reference dimension_option*
  public static boolean create_dimension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_dimension_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_DIMENSION_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_DIMENSION);
    r = r && parseReference(b, l + 1, Extra.ORA_DIMENSION_REFERENCE);
    // Pinned after the dimension name. The options loop always returns true, so r equals p here.
    p = r; // pin = 3
    r = r && create_dimension_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dimension_option*
  private static boolean create_dimension_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_dimension_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!dimension_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_dimension_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_CREATE or_replace ORA_DIRECTORY directory_reference ORA_AS STRING
  public static boolean create_directory_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_directory_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_DIRECTORY_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_DIRECTORY);
    r = r && parseReference(b, l + 1, Extra.ORA_DIRECTORY_REFERENCE);
    // Pinned after the directory name, so a missing AS or path is reported inside a directory
    // statement.
    p = r; // pin = 4
    r = r && report_error_(b, consumeToken(b, ORA_AS));
    // The path string is still attempted after a missing AS, so CREATE DIRECTORY d '/x' keeps its
    // string node.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_DISKGROUP diskgroup_reference ((ORA_HIGH | ORA_NORMAL | ORA_EXTERNAL) ORA_REDUNDANCY)? disk_clause_part*
  public static boolean create_diskgroup_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_DISKGROUP_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_DISKGROUP);
    r = r && parseReference(b, l + 1, Extra.ORA_DISKGROUP_REFERENCE);
    p = r; // pin = 3
    // The redundancy part always returns true, so report_error_ never fires here. A partial
    // redundancy clause just rolls back and is left to the following parts.
    r = r && report_error_(b, create_diskgroup_statement_3(b, l + 1));
    r = p && create_diskgroup_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((ORA_HIGH | ORA_NORMAL | ORA_EXTERNAL) ORA_REDUNDANCY)?
  private static boolean create_diskgroup_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_3")) return false;
    create_diskgroup_statement_3_0(b, l + 1);
    return true;
  }

  // (ORA_HIGH | ORA_NORMAL | ORA_EXTERNAL) ORA_REDUNDANCY
  private static boolean create_diskgroup_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_diskgroup_statement_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_REDUNDANCY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_HIGH | ORA_NORMAL | ORA_EXTERNAL
  private static boolean create_diskgroup_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_HIGH);
    if (!r) r = consumeToken(b, ORA_NORMAL);
    if (!r) r = consumeToken(b, ORA_EXTERNAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // disk_clause_part*
  private static boolean create_diskgroup_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!disk_clause_part(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_diskgroup_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_CREATE ORA_EDITION edition_reference (ORA_AS ORA_CHILD ORA_OF edition_reference)?
  public static boolean create_edition_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_edition_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_EDITION_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_EDITION);
    r = r && parseReference(b, l + 1, Extra.ORA_EDITION_REFERENCE);
    // Pinned after the edition name. The AS CHILD OF part is optional and always returns true, and
    // a partial match of it rolls back.
    p = r; // pin = 3
    r = r && create_edition_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_AS ORA_CHILD ORA_OF edition_reference)?
  private static boolean create_edition_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_edition_statement_3")) return false;
    create_edition_statement_3_0(b, l + 1);
    return true;
  }

  // ORA_AS ORA_CHILD ORA_OF edition_reference
  private static boolean create_edition_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_edition_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_AS, ORA_CHILD, ORA_OF);
    r = r && parseReference(b, l + 1, Extra.ORA_EDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_CREATE_FILE_DEST "=" ( ORA_NONE | STRING | diskgroup_reference )
  static boolean create_file_dest_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_file_dest_clause")) return false;
    if (!nextTokenIs(b, ORA_CREATE_FILE_DEST)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CREATE_FILE_DEST);
    // Pinned right after the CREATE_FILE_DEST keyword, so a missing "=" or value becomes an error
    // within this clause rather than a non-match.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = p && create_file_dest_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_NONE | STRING | diskgroup_reference
  private static boolean create_file_dest_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_file_dest_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_NONE);
    if (!r) r = parseString(b, l + 1);
    // NONE and a string are checked first; anything else must parse as a diskgroup reference.
    if (!r) r = parseReference(b, l + 1, Extra.ORA_DISKGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

}
