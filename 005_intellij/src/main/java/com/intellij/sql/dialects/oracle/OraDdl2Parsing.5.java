package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.subpartition_ref;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.enable_disable;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.logging_clause;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.parallel_clause;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.parameters_with_string;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.partial_index_clause;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.physical_attribute;

@SuppressWarnings({"SimplifiableIfStatement", "UnnecessaryLocalVariable", "Duplicates", "MethodTooLong"})
public class OraDdl2Parsing {

  // init section
  static final GeneratedParserUtilBase.Parser alter_diskgroup_statement_2_0_0_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_diskgroup_statement_2_0_0_1_0_0(b, l + 1);
    }
  };
  // Item parser for comma_list: each item becomes a diskgroup reference element.
  static final GeneratedParserUtilBase.Parser diskgroup_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISKGROUP_REFERENCE);
    }
  };

  /* ********************************************************** */
  // comma_list(add_disk_clause | drop_disk_clause) | resize_disk_clauses
  private static boolean alter_diskgroup_statement_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins. A failed alternative is rolled
    // back by its own section, so resize_disk_clauses starts from the same token.
    r = comma_list(b, l + 1, alter_diskgroup_statement_2_0_0_1_0_0_parser_);
    if (!r) r = resize_disk_clauses(b, l + 1);
    // On failure exit_section_ rolls the marker back, leaving the builder where this rule began. A
    // null element type means no node is built on success.
    exit_section_(b, m, null, r);
    return r;
  }

  // add_disk_clause | drop_disk_clause
  private static boolean alter_diskgroup_statement_2_0_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_1_0_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = add_disk_clause(b, l + 1);
    if (!r) r = drop_disk_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // rebalance_diskgroup_clause?
  private static boolean alter_diskgroup_statement_2_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_2")) return false;
    // Optional element: the result is ignored and true is returned, so a missing rebalance clause
    // never fails the enclosing sequence.
    rebalance_diskgroup_clause(b, l + 1);
    return true;
  }

  // disk_online_clause | disk_offline_clause | rebalance_diskgroup_clause | check_diskgroup_clause
  //   | diskgroup_template_clauses | diskgroup_directory_clauses | diskgroup_alias_clauses | diskgroup_volume_clauses
  //   | diskgroup_attributes | modify_diskgroup_file | drop_diskgroup_file_clause
  //   | usergroup_clauses | user_clauses | file_permissions_clause | file_owner_clause
  private static boolean alter_diskgroup_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_diskgroup_statement_2_0_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = disk_online_clause(b, l + 1);
    if (!r) r = disk_offline_clause(b, l + 1);
    if (!r) r = rebalance_diskgroup_clause(b, l + 1);
    if (!r) r = check_diskgroup_clause(b, l + 1);
    if (!r) r = diskgroup_template_clauses(b, l + 1);
    if (!r) r = diskgroup_directory_clauses(b, l + 1);
    if (!r) r = diskgroup_alias_clauses(b, l + 1);
    if (!r) r = diskgroup_volume_clauses(b, l + 1);
    if (!r) r = diskgroup_attributes(b, l + 1);
    if (!r) r = modify_diskgroup_file(b, l + 1);
    if (!r) r = drop_diskgroup_file_clause(b, l + 1);
    if (!r) r = usergroup_clauses(b, l + 1);
    if (!r) r = user_clauses(b, l + 1);
    if (!r) r = file_permissions_clause(b, l + 1);
    if (!r) r = file_owner_clause(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // (comma_list(diskgroup_ref) | ALL) (undrop_disk_clause | diskgroup_availability | enable_disable_volume)
  private static boolean alter_diskgroup_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_diskgroup_statement_2_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = alter_diskgroup_statement_2_1_0(b, l + 1);
    // The action part runs only after the target part matched. If either fails, the whole sequence
    // is rolled back.
    r = r && alter_diskgroup_statement_2_1_1(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list(diskgroup_ref) | ALL
  private static boolean alter_diskgroup_statement_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_diskgroup_statement_2_1_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // A diskgroup list is tried before ALL. ALL is consumed only when no diskgroup reference
    // starts here.
    r = comma_list(b, l + 1, diskgroup_ref_parser_);
    if (!r) r = consumeToken(b, ORA_ALL);

    exit_section_(b, m, null, r);
    return r;
  }

  // undrop_disk_clause | diskgroup_availability | enable_disable_volume
  private static boolean alter_diskgroup_statement_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_diskgroup_statement_2_1_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = undrop_disk_clause(b, l + 1);
    if (!r) r = diskgroup_availability(b, l + 1);
    if (!r) r = enable_disable_volume(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER FLASHBACK ARCHIVE flashback_archive_ref flashback_archive_option
  public static boolean alter_flashback_archive_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_flashback_archive_statement")) return false;
    // Cheap rejection on the first token before any marker is created. Every ALTER statement
    // parser shares this check, so the keyword after ALTER decides.
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_FLASHBACK_ARCHIVE_STATEMENT, null);
    // Pin position 2: once the first two keywords match, the statement is committed. A missing
    // third keyword is then reported as an error rather than failing the whole statement.
    r = consumeTokens(b, 2, ORA_ALTER, ORA_FLASHBACK, ORA_ARCHIVE);
    // p records whether the statement is pinned. From here on the method returns true even if
    // later parts fail, so a caller's other ALTER alternatives are not tried.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE));
    // p is evaluated first and r last, so flashback_archive_option still runs after an earlier
    // part failed. Putting r first would skip it and lose recovery for the rest of the statement.
    r = p && flashback_archive_option(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER FUNCTION function_ref COMPILE DEBUG? compiler_parameters_clause* (REUSE SETTINGS)?
  public static boolean alter_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_FUNCTION_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_ALTER, ORA_FUNCTION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    // Same pattern for each remaining part: while pinned, every part is attempted and any failure
    // is reported in place. Parsing does not stop at the first error.
    r = p && report_error_(b, consumeToken(b, ORA_COMPILE)) && r;
    r = p && report_error_(b, alter_function_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, alter_function_statement_5(b, l + 1)) && r;
    // The last part has no report_error_ wrapper; its failure is left to exit_section_, which
    // closes the pinned marker with an error.
    r = p && alter_function_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // debug?
  private static boolean alter_function_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_statement_4")) return false;
    consumeToken(b, ORA_DEBUG);
    return true;
  }

  // compiler_parameters_clause*
  private static boolean alter_function_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_statement_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compiler_parameters_clause(b, l + 1)) break;
      // Stops the loop if an iteration matched without moving past any token. Otherwise a clause
      // that can match empty input would repeat forever.
      if (!empty_element_parsed_guard_(b, "alter_function_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // reuse_settings?
  private static boolean alter_function_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_statement_6")) return false;
    // Pin 0 means nothing is pinned: REUSE SETTINGS is taken as a pair or not at all. The rule
    // stays optional either way.
    parseTokens(b, 0, ORA_REUSE, ORA_SETTINGS);
    return true;
  }

  /* ********************************************************** */
  // RENAME ((PARTITION partition_ref) | (SUBPARTITION subpartition_ref))? TO identifier
  public static boolean alter_index_rename_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_rename_clause")) return false;
    if (!nextTokenIs(b, ORA_RENAME)) return false;
    boolean r, p;
    // The completed node is typed as a generic rename-to clause, not an index-specific one.
    Marker m = enter_section_(b, l, _NONE_, ORA_RENAME_TO_CLAUSE, null);
    r = consumeToken(b, ORA_RENAME);
    p = r;
    // The PARTITION/SUBPARTITION part is optional, so RENAME TO name parses with only the rename
    // target.
    r = r && report_error_(b, alter_index_rename_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_TO)) && r;
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((PARTITION partition_ref) | (SUBPARTITION subpartition_ref))?
  private static boolean alter_index_rename_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_rename_clause_1")) return false;
    alter_index_rename_clause_1_0(b, l + 1);
    return true;
  }

  // (PARTITION partition_ref) | (SUBPARTITION subpartition_ref)
  private static boolean alter_index_rename_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_rename_clause_1_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = alter_index_rename_clause_1_0_0(b, l + 1);
    if (!r) r = alter_index_rename_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION partition_ref
  private static boolean alter_index_rename_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_rename_clause_1_0_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // If PARTITION is present but no reference follows, the section rolls back, PARTITION
    // included, and the SUBPARTITION alternative is tried from the same token.
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITION subpartition_ref
  private static boolean alter_index_rename_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_rename_clause_1_0_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && subpartition_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER INDEX index_ref alter_index_statement_3
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_INDEX_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_ALTER, ORA_INDEX);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    // The action after the index reference is required but not reported separately. A failure
    // leaves r false while the pinned statement still returns true.
    r = p && alter_index_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index attributes+ | rebuild_clause | parameters_with_string | COMPILE | enable_disable
  //   | UNUSABLE online? | VISIBLE | INVISIBLE | COALESCE cleanup? | (MONITORING | NOMONITORING) USAGE
  //   | UPDATE BLOCK REFERENCES | MODIFY ... | add_hash_index_partition | alter_index_rename_clause
  //   | drop_index_partition | split_index_partition | coalesce_index_partition
  private static boolean alter_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_3")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // Attribute clauses are tried before every keyword action. Keep this order in mind when adding
    // alternatives that begin with the same token as an attribute.
    r = alter_index_statement_3_0(b, l + 1);
    if (!r) r = rebuild_clause(b, l + 1);
    if (!r) r = parameters_with_string(b, l + 1);
    if (!r) r = consumeToken(b, ORA_COMPILE);
    if (!r) r = enable_disable(b, l + 1);
    if (!r) r = alter_index_statement_3_5(b, l + 1);
    if (!r) r = consumeToken(b, ORA_VISIBLE);
    if (!r) r = consumeToken(b, ORA_INVISIBLE);
    if (!r) r = alter_index_statement_3_8(b, l + 1);
    if (!r) r = alter_index_statement_3_9(b, l + 1);
    // Three keywords matched as one unit; a partial match is not kept, so later alternatives still
    // see UPDATE.
    if (!r) r = parseTokens(b, 0, ORA_UPDATE, ORA_BLOCK, ORA_REFERENCES);
    if (!r) r = alter_index_statement_3_11(b, l + 1);
    if (!r) r = add_hash_index_partition(b, l + 1);
    // Inside this rule RENAME is handled by the pinned rename clause: once RENAME matches, it
    // reports errors instead of falling through to the partition alternatives below.
    if (!r) r = alter_index_rename_clause(b, l + 1);
    if (!r) r = drop_index_partition(b, l + 1);
    if (!r) r = split_index_partition(b, l + 1);
    if (!r) r = coalesce_index_partition(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // (
  //    deallocate_unused_clause
  //    | allocate_extent_clause
  //    | shrink_clause
  //    | parallel_clause
  //    | physical_attribute
  //    | logging_clause
  //    | partial_index_clause
  //    )+
  private static boolean alter_index_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_3_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = alter_index_statement_3_0_0(b, l + 1);
    // One-or-more: the first element above is required, and the loop runs only if it matched. c is
    // taken after that first match so the empty-match guard compares against the right position.
    int c = current_position_(b);
    while (true) {
      // Each further element is optional; the first one that fails ends the list, and the result
      // keeps the first element's success.
      if (!(r && alter_index_statement_3_0_0(b, l + 1))) break;
      if (!empty_element_parsed_guard_(b, "alter_index_statement_3_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // deallocate_unused_clause
  //    | allocate_extent_clause
  //    | shrink_clause
  //    | parallel_clause
  //    | physical_attribute
  //    | logging_clause
  //    | partial_index_clause
  private static boolean alter_index_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_3_0_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = deallocate_unused_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = physical_attribute(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = partial_index_clause(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // UNUSABLE  online?
  private static boolean alter_index_statement_3_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_3_5")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNUSABLE);
    // The trailing option always succeeds, so UNUSABLE alone is a complete match.
    r = r && alter_index_statement_3_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // online?
  private static boolean alter_index_statement_3_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_3_5_1")) return false;
    consumeToken(b, ORA_ONLINE);
    return true;
  }

  // COALESCE cleanup?
  private static boolean alter_index_statement_3_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_3_8")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COALESCE);
    r = r && alter_index_statement_3_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cleanup?
  private static boolean alter_index_statement_3_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_3_8_1")) return false;
    consumeToken(b, ORA_CLEANUP);
    return true;
  }

  // (MONITORING | NOMONITORING) USAGE
  private static boolean alter_index_statement_3_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_3_9")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = alter_index_statement_3_9_0(b, l + 1);
    // USAGE is required after MONITORING or NOMONITORING; without it both keywords are rolled
    // back.
    r = r && consumeToken(b, ORA_USAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MONITORING | NOMONITORING
  private static boolean alter_index_statement_3_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_3_9_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MONITORING);
    if (!r) r = consumeToken(b, ORA_NOMONITORING);
    exit_section_(b, m, null, r);
    return r;
  }

  // MODIFY (modify_index_partition_tail | modify_index_subpartition_tail | modify_index_default_attrs)
  private static boolean alter_index_statement_3_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_3_11")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MODIFY);
    // MODIFY must be followed by one of three tails. If none matches, MODIFY is rolled back and
    // later alternatives are tried.
    r = r && alter_index_statement_3_11_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // modify_index_partition_tail | modify_index_subpartition_tail | modify_index_default_attrs
  private static boolean alter_index_statement_3_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_3_11_1")) return false;
    Marker m = enter_section_(b);
    boolean r = false;
    r = modify_index_partition_tail(b, l + 1);
    if (!r) r = modify_index_subpartition_tail(b, l + 1);
    if (!r) r = modify_index_default_attrs(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
