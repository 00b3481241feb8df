package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {
  /**
   * Each adapter wraps a rule so comma_list can call it per element, adding one to the depth the
   * recursion guard checks.
   */
  static final Parser diskgroup_directory_clauses_1_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return diskgroup_directory_clauses_1_2_0(b, l + 1);
    }
  };
  static final Parser diskgroup_directory_clauses_2_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return diskgroup_directory_clauses_2_2_0(b, l + 1);
    }
  };
  static final Parser drop_disk_clause_1_0_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return drop_disk_clause_1_0_2_0(b, l + 1);
    }
  };
  static final Parser qualified_template_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return qualified_template_clause(b, l + 1);
    }
  };
  static final Parser string_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseString(b, l + 1);
    }
  };
  static final Parser template_name_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return template_name(b, l + 1);
    }
  };
  /**
   * Optional FORCE or NOFORCE, so this always succeeds unless the recursion guard trips.
   */
  private static boolean diskgroup_availability_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_1_1")) return false;
    diskgroup_availability_1_1_0(b, l + 1);
    return true;
  }

  private static boolean diskgroup_availability_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_NOFORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Alternatives are tried in order and the first match wins. A failed alternative's marker is
   * rolled back, so the next one starts from the same token. ADD, DROP and RENAME DIRECTORY differ
   * in their first token.
   */
  static boolean diskgroup_directory_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses")) return false;
    Marker m = enter_section_(b);
    boolean r = diskgroup_directory_clauses_0(b, l + 1);
    if (!r) r = diskgroup_directory_clauses_1(b, l + 1);
    if (!r) r = diskgroup_directory_clauses_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean diskgroup_directory_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_0")) return false;
    Marker m = enter_section_(b);
    // Pin 0 means both keywords must match or the whole alternative fails without consuming input.
    boolean r = consumeTokens(b, 0, ORA_ADD, ORA_DIRECTORY);
    r = r && OraGeneratedParser.comma_list(b, l + 1, string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean diskgroup_directory_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_DROP, ORA_DIRECTORY);
    r = r && OraGeneratedParser.comma_list(b, l + 1, diskgroup_directory_clauses_1_2_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * One directory string in DROP DIRECTORY, optionally followed by FORCE or NOFORCE.
   */
  private static boolean diskgroup_directory_clauses_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseString(b, l + 1);
    r = r && diskgroup_directory_clauses_1_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean diskgroup_directory_clauses_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_2_0_1")) return false;
    diskgroup_directory_clauses_1_2_0_1_0(b, l + 1);
    return true;
  }

  private static boolean diskgroup_directory_clauses_1_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_2_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_NOFORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean diskgroup_directory_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_RENAME, ORA_DIRECTORY);
    r = r && OraGeneratedParser.comma_list(b, l + 1, diskgroup_directory_clauses_2_2_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * RENAME DIRECTORY element: old string, TO, new string. All three are required.
   */
  private static boolean diskgroup_directory_clauses_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_2_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseString(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean diskgroup_template_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses")) return false;
    Marker m = enter_section_(b);
    boolean r = diskgroup_template_clauses_0(b, l + 1);
    if (!r) r = diskgroup_template_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ADD or MODIFY TEMPLATE name, then a comma list of qualified template clauses, for example ADD
   * TEMPLATE t1 …, ….
   */
  private static boolean diskgroup_template_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_0")) return false;
    Marker m = enter_section_(b);
    boolean r = diskgroup_template_clauses_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_TEMPLATE);
    r = r && template_name(b, l + 1);
    r = r && OraGeneratedParser.comma_list(b, l + 1, qualified_template_clause_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean diskgroup_template_clauses_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_MODIFY);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * DROP TEMPLATE takes only a comma list of template names, with no qualifiers.
   */
  private static boolean diskgroup_template_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_DROP, ORA_TEMPLATE);
    r = r && OraGeneratedParser.comma_list(b, l + 1, template_name_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ADD and MODIFY volume forms come first, then RESIZE VOLUME and DROP VOLUME.
   */
  static boolean diskgroup_volume_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_volume_clauses")) return false;
    Marker m = enter_section_(b);
    boolean r = add_volume_clause(b, l + 1);
    if (!r) r = modify_volume_clause(b, l + 1);
    if (!r) r = diskgroup_volume_clauses_2(b, l + 1);
    if (!r) r = diskgroup_volume_clauses_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * RESIZE VOLUME needs the volume, SIZE and a size with measure. Missing any part rolls the whole
   * form back.
   */
  private static boolean diskgroup_volume_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_volume_clauses_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_RESIZE, ORA_VOLUME);
    r = r && asm_volume(b, l + 1);
    r = r && consumeToken(b, ORA_SIZE);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean diskgroup_volume_clauses_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_volume_clauses_3")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_DROP, ORA_VOLUME);
    r = r && asm_volume(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ENABLE or DISABLE followed by DISTRIBUTED RECOVERY. Other first tokens fail before a marker is
   * opened.
   */
  static boolean distributed_recov_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "distributed_recov_clauses")) return false;
    if (!nextTokenIs(b, "", ORA_DISABLE, ORA_ENABLE)) return false;
    Marker m = enter_section_(b);
    boolean r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_DISTRIBUTED, ORA_RECOVERY);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Pinned on DROP BINDING: once both tokens match, the rule returns true even if the parameter
   * list or anything after it fails, so the error is reported here and callers do not try other
   * DROP alternatives.
   */
  static boolean drop_binding_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_binding_clause")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ORA_DROP, ORA_BINDING);
    boolean p = r;
    r = r && report_error_(b, OraDdlParsing.type_element_plist(b, l + 1));
    // p comes first and r last so the optional FORCE is still consumed after a malformed parameter
    // list, while r keeps the earlier failure.
    r = p && drop_binding_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional trailing FORCE. Always succeeds.
   */
  private static boolean drop_binding_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_binding_clause_3")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  /**
   * Cheap first-token check: anything other than a left parenthesis or COLUMN fails before a
   * marker is created.
   */
  static boolean drop_columns_clause_variant(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_columns_clause_variant")) return false;
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_COLUMN)) return false;
    Marker m = enter_section_(b);
    boolean r = drop_columns_clause_variant_0(b, l + 1);
    r = r && drop_columns_clause_variant_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Either COLUMN with one column reference, or a parenthesized column list.
   */
  private static boolean drop_columns_clause_variant_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_columns_clause_variant_0")) return false;
    Marker m = enter_section_(b);
    boolean r = drop_columns_clause_variant_0_0(b, l + 1);
    if (!r) r = OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean drop_columns_clause_variant_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_columns_clause_variant_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_COLUMN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean drop_columns_clause_variant_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_columns_clause_variant_1")) return false;
    drop_columns_clause_variant_1_0(b, l + 1);
    return true;
  }

  /**
   * Zero or more CASCADE CONSTRAINTS or INVALIDATE options in any order and with repeats. The loop
   * stops at the first option that does not match, or when an iteration consumed nothing, which
   * prevents endless looping.
   */
  private static boolean drop_columns_clause_variant_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_columns_clause_variant_1_0")) return false;
    int c = current_position_(b);
    while (true) {
      if (!drop_columns_clause_variant_1_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_columns_clause_variant_1_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean drop_columns_clause_variant_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_columns_clause_variant_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    if (!r) r = consumeToken(b, ORA_INVALIDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Pinned on the single DROP token: after DROP is consumed the result is true even when no disk
   * form follows, so a bare DROP produces an error inside this rule instead of a fallback.
   */
  static boolean drop_disk_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_disk_clause")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_DROP);
    boolean p = r;
    r = r && drop_disk_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Two alternatives after DROP. The first is the optional QUORUM or REGULAR DISK form with a
   * comma list of disks.
   */
  private static boolean drop_disk_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_disk_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = drop_disk_clause_1_0(b, l + 1);
    if (!r) r = drop_disk_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean drop_disk_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_disk_clause_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = drop_disk_clause_1_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_DISK);
    r = r && OraGeneratedParser.comma_list(b, l + 1, drop_disk_clause_1_0_2_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The failure group qualifier is optional, so a plain DROP DISK still matches.
   */
  private static boolean drop_disk_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_disk_clause_1_0_0")) return false;
    drop_disk_clause_1_0_0_0(b, l + 1);
    return true;
  }

  private static boolean drop_disk_clause_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_disk_clause_1_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_QUORUM);
    if (!r) r = consumeToken(b, ORA_REGULAR);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * One disk reference, then an optional suffix that never fails.
   */
  private static boolean drop_disk_clause_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_disk_clause_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
    r = r && drop_disk_clause_1_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean drop_disk_clause_1_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_disk_clause_1_0_2_0_1")) return false;
    drop_disk_clause_1_0_2_0_1_0(b, l + 1);
    return true;
  }
}
