package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {
  /**
   * The optional [ QUORUM | REGULAR ] before FAILGROUP always succeeds, whether or not a keyword
   * is present.
   */
  private static boolean disk_offline_clause_1_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_offline_clause_1_0_0_0")) return false;
    disk_offline_clause_1_0_0_0_0(b, l + 1);
    return true;
  }

  /**
   * When neither keyword matches, exit_section_ with r false rolls the marker back, so nothing is
   * consumed.
   */
  private static boolean disk_offline_clause_1_0_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_offline_clause_1_0_0_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, ORA_QUORUM);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_REGULAR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_offline_clause_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_offline_clause_1_0_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // DISKS and IN must both be present, in that order. Pin 0 means a partial match fails the
    // branch instead of being kept.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_DISKS, ORA_IN);
    r = r && disk_offline_clause_1_0_1_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_FAILGROUP);
    r = r && OraGeneratedParser.comma_list(b, l + 1, failgroup_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_offline_clause_1_0_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_offline_clause_1_0_1_2")) return false;
    disk_offline_clause_1_0_1_2_0(b, l + 1);
    return true;
  }

  private static boolean disk_offline_clause_1_0_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_offline_clause_1_0_1_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, ORA_QUORUM);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_REGULAR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The timeout clause is optional, so this always succeeds.
   */
  private static boolean disk_offline_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_offline_clause_2")) return false;
    timeout_clause(b, l + 1);
    return true;
  }

  /**
   * disk_online_clause ::=
   * ONLINE
   * { ALL
   * | { [ QUORUM | REGULAR ] DISK disk_ref [, disk_ref ]...
   * | DISKS IN [ QUORUM | REGULAR ] FAILGROUP failgroup_ref [, failgroup_ref ]...
   * }...
   * } wait_nowait
   */
  static boolean disk_online_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_online_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_ONLINE)) return false;
    boolean r, p;
    // This section is pinned at the first item (ONLINE). After it matches, errors inside the
    // clause are reported in place instead of rolling the whole clause back.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_ONLINE);
    p = r;
    // report_error_ records a failed ALL or disk list as an error but lets parsing go on to
    // wait_nowait.
    r = r && SqlGeneratedParserUtil.report_error_(b, disk_online_clause_1(b, l + 1));
    // wait_nowait is still parsed when the disk list failed, as long as ONLINE matched, so a
    // broken list does not hide the trailing WAIT or NOWAIT. Keeping r last in the conjunction
    // makes sure that call is never skipped.
    r = p && wait_nowait(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once ONLINE is consumed the rule reports success even if later parts failed. Errors are
    // already recorded, and callers must not backtrack past the keyword.
    return r || p;
  }

  private static boolean disk_online_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_online_clause_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, ORA_ALL);
    // ALL is tried first, so ALL cannot be combined with a disk list in one ONLINE clause.
    if (!r) r = disk_online_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_online_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_online_clause_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = disk_online_clause_1_1_0(b, l + 1);
    // This is a one-or-more repetition. For example, "DISK d1, d2 DISKS IN FAILGROUP f1" gives one
    // successful first call and one loop pass, then stops at the next token.
    for (int c = SqlGeneratedParserUtil.current_position_(b); r; c = SqlGeneratedParserUtil.current_position_(b)) {
      if (!disk_online_clause_1_1_0(b, l + 1)) break;
      // This stops the loop when an iteration succeeded without moving the position, which would
      // otherwise repeat forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "disk_online_clause_1_1", c)) break;
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_online_clause_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_online_clause_1_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = disk_online_clause_1_1_0_0(b, l + 1);
    // DISK form before DISKS IN form. These start with different tokens, so the order only affects
    // which attempt is rolled back.
    if (!r) r = disk_online_clause_1_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_online_clause_1_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_online_clause_1_1_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The optional QUORUM or REGULAR prefix always succeeds, so the DISK keyword decides whether
    // this branch matches.
    boolean r = disk_online_clause_1_1_0_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_DISK);
    r = r && OraGeneratedParser.comma_list(b, l + 1, disk_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_online_clause_1_1_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_online_clause_1_1_0_0_0")) return false;
    disk_online_clause_1_1_0_0_0_0(b, l + 1);
    return true;
  }

  private static boolean disk_online_clause_1_1_0_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_online_clause_1_1_0_0_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, ORA_QUORUM);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_REGULAR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_online_clause_1_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_online_clause_1_1_0_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_DISKS, ORA_IN);
    r = r && disk_online_clause_1_1_0_1_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_FAILGROUP);
    r = r && OraGeneratedParser.comma_list(b, l + 1, failgroup_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_online_clause_1_1_0_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_online_clause_1_1_0_1_2")) return false;
    disk_online_clause_1_1_0_1_2_0(b, l + 1);
    return true;
  }

  private static boolean disk_online_clause_1_1_0_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_online_clause_1_1_0_1_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, ORA_QUORUM);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_REGULAR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * disk_region_clause_part ::=
   * [ HOT | COLD ] [ MIRRORHOT | MIRRORCOLD ]
   */
  static boolean disk_region_clause_part(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_region_clause_part")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The order is fixed: HOT or COLD must come before MIRRORHOT or MIRRORCOLD. In "MIRRORHOT
    // HOT", HOT is left unconsumed.
    r = disk_region_clause_part_0(b, l + 1);
    r = r && disk_region_clause_part_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_region_clause_part_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_region_clause_part_0")) return false;
    disk_region_clause_part_0_0(b, l + 1);
    return true;
  }

  private static boolean disk_region_clause_part_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_region_clause_part_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, ORA_HOT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_COLD);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_region_clause_part_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_region_clause_part_1")) return false;
    disk_region_clause_part_1_0(b, l + 1);
    return true;
  }

  private static boolean disk_region_clause_part_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disk_region_clause_part_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, ORA_MIRRORHOT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_MIRRORCOLD);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * diskgroup_alias_clauses ::=
   * { ADD ALIAS 'string' FOR 'string' [ , 'string' FOR 'string' ]...
   * | DROP ALIAS 'string' [ , 'string' ]...
   * | RENAME ALIAS 'string' TO 'string' [ , 'string' TO 'string' ]...
   * }
   */
  static boolean diskgroup_alias_clauses(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "diskgroup_alias_clauses")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = diskgroup_alias_clauses_0(b, l + 1);
    if (!r) r = diskgroup_alias_clauses_1(b, l + 1);
    if (!r) r = diskgroup_alias_clauses_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean diskgroup_alias_clauses_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "diskgroup_alias_clauses_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ADD ALIAS is followed by a comma-separated list of 'string' FOR 'string' pairs.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_ADD, ORA_ALIAS);
    r = r && OraGeneratedParser.comma_list(b, l + 1, diskgroup_alias_clauses_0_2_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This wraps the pair rule as a Parser so comma_list can call it once per element. The level is
   * raised by one for the recursion guard.
   */
  static final GeneratedParserUtilBase.Parser diskgroup_alias_clauses_0_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int level) {
      {
        return diskgroup_alias_clauses_0_2_0(b, level + 1);
      }
    }
  };

  private static boolean diskgroup_alias_clauses_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "diskgroup_alias_clauses_0_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_FOR);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean diskgroup_alias_clauses_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "diskgroup_alias_clauses_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // DROP ALIAS takes plain strings, not pairs.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_DROP, ORA_ALIAS);
    r = r && OraGeneratedParser.comma_list(b, l + 1, string_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean diskgroup_alias_clauses_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "diskgroup_alias_clauses_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // RENAME ALIAS takes 'old' TO 'new' pairs through the same list mechanism as ADD.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_RENAME, ORA_ALIAS);
    r = r && OraGeneratedParser.comma_list(b, l + 1, diskgroup_alias_clauses_2_2_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser diskgroup_alias_clauses_2_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int level) {
      {
        return diskgroup_alias_clauses_2_2_0(b, level + 1);
      }
    }
  };

  private static boolean diskgroup_alias_clauses_2_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "diskgroup_alias_clauses_2_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_TO);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * diskgroup_attributes ::=
   * SET ATTRIBUTE 'string' = 'string'
   */
  static boolean diskgroup_attributes(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "diskgroup_attributes")) return false;
    // This is a fast fail on the first token, before any marker is created.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_SET)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // SET and ATTRIBUTE are matched together. If ATTRIBUTE is missing, the section is rolled back
    // and SET stays unconsumed.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_SET, ORA_ATTRIBUTE);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    // Name and value are separated by the equals operator token. Both sides are parsed as string
    // literals.
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_OP_EQ);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * diskgroup_availability ::=
   * { MOUNT [ RESTRICTED | NORMAL ] [ FORCE | NOFORCE ]
   * | DISMOUNT ...
   * }
   */
  static boolean diskgroup_availability(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "diskgroup_availability")) return false;
    // This lookahead accepts only DISMOUNT or MOUNT as the next token. The empty frame name adds
    // no expected-token text to errors.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", ORA_DISMOUNT, ORA_MOUNT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // MOUNT is tried first. A token that passed the lookahead but is not MOUNT falls through to
    // the DISMOUNT branch.
    r = diskgroup_availability_0(b, l + 1);
    if (!r) r = diskgroup_availability_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean diskgroup_availability_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "diskgroup_availability_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, ORA_MOUNT);
    // Both modifiers are optional, so bare MOUNT succeeds. If both are present, RESTRICTED or
    // NORMAL must come before FORCE or NOFORCE.
    r = r && diskgroup_availability_0_1(b, l + 1);
    r = r && diskgroup_availability_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean diskgroup_availability_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "diskgroup_availability_0_1")) return false;
    diskgroup_availability_0_1_0(b, l + 1);
    return true;
  }

  private static boolean diskgroup_availability_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "diskgroup_availability_0_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, ORA_RESTRICTED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_NORMAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean diskgroup_availability_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "diskgroup_availability_0_2")) return false;
    diskgroup_availability_0_2_0(b, l + 1);
    return true;
  }

  private static boolean diskgroup_availability_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "diskgroup_availability_0_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, ORA_FORCE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_NOFORCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean diskgroup_availability_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "diskgroup_availability_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, ORA_DISMOUNT);
    r = r && diskgroup_availability_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This parses one disk name as a reference element, so a list yields one ORA_DISK_REFERENCE node
   * per name.
   */
  static final GeneratedParserUtilBase.Parser disk_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int level) {
      {
        return SqlGeneratedParserUtil.parseReference(b, level + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
      }
    }
  };

  /**
   * This parses one failgroup name as an ORA_FAILGROUP_REFERENCE element, for use inside
   * comma_list.
   */
  static final GeneratedParserUtilBase.Parser failgroup_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int level) {
      {
        return SqlGeneratedParserUtil.parseReference(b, level + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
      }
    }
  };

  /**
   * This is a single string literal as a list element, used by DROP ALIAS.
   */
  static final GeneratedParserUtilBase.Parser string_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int level) {
      {
        return SqlGeneratedParserUtil.parseString(b, level + 1);
      }
    }
  };

}
