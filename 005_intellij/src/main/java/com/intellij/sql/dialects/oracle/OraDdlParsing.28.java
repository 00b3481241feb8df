package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdlParsing {

  public static boolean pdb_clone_option(PsiBuilder b, int l) {
    // The first alternative that matches wins and the rest are skipped, so an alternative that
    // shares its opening tokens with a later one has to stay ahead of it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pdb_clone_option")) return false;
    // The section is marked as ORA_CLAUSE only when some alternative matches. If none does, the
    // marker is rolled back and the label is used in the error message.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_CLAUSE, "<pdb clone option>");
    // pdb_storage_clause returns true as soon as STORAGE is consumed, even if its tail is
    // malformed. So a broken STORAGE clause still ends this choice and no later alternative is
    // tried.
    boolean r = pdb_storage_clause(b, l + 1);
    if (!r) r = file_name_convert(b, l + 1);
    if (!r) r = path_prefix_clause(b, l + 1);
    if (!r) r = tempfile_reuse_clause(b, l + 1);
    // SNAPSHOT COPY is matched as a fixed two-token sequence. A lone SNAPSHOT does not match here.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_SNAPSHOT, OraTypes.ORA_COPY);
    if (!r) r = user_tablespaces_clause(b, l + 1);
    if (!r) r = standbys_clause(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = create_file_dest_clause(b, l + 1);
    // NO DATA is the last alternative, so it is tried only after every clause parser above has
    // failed.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_NO, OraTypes.ORA_DATA);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean pdb_from_seed_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pdb_from_seed_option")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_CLAUSE, "<pdb from seed option>");
    // The ROLES list is tried first. It needs ROLES followed by "=" and fails as a whole, with the
    // marker rolled back, if either is missing.
    boolean r = pdb_from_seed_option_0(b, l + 1);
    if (!r) r = default_tablespace(b, l + 1);
    if (!r) r = file_name_convert(b, l + 1);
    if (!r) r = pdb_storage_clause(b, l + 1);
    if (!r) r = path_prefix_clause(b, l + 1);
    if (!r) r = tempfile_reuse_clause(b, l + 1);
    if (!r) r = user_tablespaces_clause(b, l + 1);
    if (!r) r = standbys_clause(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = create_file_dest_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ROLES = list of role_ref
  private static boolean pdb_from_seed_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pdb_from_seed_option_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ROLES);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OP_EQ);
    // Every list element goes through role_ref_parser_, which one call to p_list applies
    // repeatedly.
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.role_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean pdb_from_xml_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pdb_from_xml_option")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_CLAUSE, "<pdb from xml option>");
    // The single NOCOPY token is tried before the COPY|MOVE form, and the two never overlap. Both
    // must stay distinct from the leading tokens of source_file_name_convert.
    boolean r = source_file_name_convert(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCOPY);
    if (!r) r = pdb_from_xml_option_2(b, l + 1);
    if (!r) r = pdb_storage_clause(b, l + 1);
    if (!r) r = path_prefix_clause(b, l + 1);
    if (!r) r = tempfile_reuse_clause(b, l + 1);
    if (!r) r = user_tablespaces_clause(b, l + 1);
    if (!r) r = standbys_clause(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = create_file_dest_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (COPY | MOVE) file_name_convert
  private static boolean pdb_from_xml_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pdb_from_xml_option_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = pdb_from_xml_option_2_0(b, l + 1);
    // COPY or MOVE alone is not enough. Without a following file_name_convert the whole
    // alternative fails and is rolled back.
    r = r && file_name_convert(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COPY | MOVE
  private static boolean pdb_from_xml_option_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pdb_from_xml_option_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COPY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MOVE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * STORAGE (UNLIMITED | list of size limits)
   */
  static boolean pdb_storage_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pdb_storage_clause")) return false;
    // Cheap early exit: no marker is created unless the next token is STORAGE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_STORAGE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STORAGE);
    // Pinned on STORAGE. From here on the section is kept and any error in the tail is reported in
    // place instead of backtracking.
    boolean p = r; // pin = 1
    r = r && pdb_storage_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true whenever STORAGE was consumed, even if the size part failed. The caller sees a
    // match and stops trying other alternatives.
    return r || p;
  }

  // UNLIMITED | list of size limits
  private static boolean pdb_storage_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pdb_storage_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // UNLIMITED on its own means no size list follows. The list is parsed only when UNLIMITED is
    // absent.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNLIMITED);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, pdb_storage_clause_1_1_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (MAXSIZE|MAX_SHARED_TEMP_SIZE) (UNLIMITED | size_with_measure)
   */
  private static boolean pdb_storage_clause_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pdb_storage_clause_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = pdb_storage_clause_1_1_0_0(b, l + 1);
    // Pinned on MAXSIZE or MAX_SHARED_TEMP_SIZE. A limit keyword without a valid value still
    // counts as a list element, with an error reported.
    boolean p = r; // pin = 1
    r = r && pdb_storage_clause_1_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXSIZE | MAX_SHARED_TEMP_SIZE
  private static boolean pdb_storage_clause_1_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pdb_storage_clause_1_1_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXSIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAX_SHARED_TEMP_SIZE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNLIMITED | size_with_measure
  private static boolean pdb_storage_clause_1_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pdb_storage_clause_1_1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNLIMITED);
    if (!r) r = OraDdl2Parsing.size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps the size-limit element so p_list can call it for each item. Note that it adds one more
   * level to l before delegating.
   */
  static final GeneratedParserUtilBase.Parser pdb_storage_clause_1_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.pdb_storage_clause_1_1_0(b, l + 1);
    }
  };

  /**
   * Parses {@code PERIOD FOR <column name> (<start column>, <end column>)}
   */
  static boolean period_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "period_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PERIOD)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // PERIOD FOR is consumed as a pair. The pin value 1 passed here lets a lone PERIOD still pin
    // the section and report FOR as missing.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_PERIOD, OraTypes.ORA_FOR);
    boolean p = r; // pin = 1
    // A missing period name is reported but does not stop parsing. The following `p && ... && r`
    // form still runs the next step once pinned.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    // The column pair is optional here, so period_definition_3 always returns true. Only a missing
    // period name can make r false.
    r = p && period_definition_3(b, l + 1) && r; // (<start column>, <end column>)
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (<start column>, <end column>)?
  private static boolean period_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "period_definition_3")) return false;
    // The result is ignored on purpose: the parenthesised pair may be absent without failing the
    // definition.
    period_definition_3_0(b, l + 1);
    return true;
  }

  // (<start column>, <end column>)
  private static boolean period_definition_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "period_definition_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    // Pinned on "(". After an opening parenthesis, missing columns, comma or ")" are reported as
    // errors without rolling back.
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)); // <start column>
    // Each later step runs while pinned, even if an earlier one failed, so the parser keeps
    // consuming the rest of the pair for recovery.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r; // <end column>
    r = p && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * datafile_spec_clause? tablespace_option*
   */
  static boolean permanent_tablespace_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "permanent_tablespace_tail")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Never fails, because the datafile part is optional. The result therefore depends only on the
    // option loop, which also always returns true.
    boolean r = permanent_tablespace_tail_0(b, l + 1);
    r = r && permanent_tablespace_tail_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean permanent_tablespace_tail_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "permanent_tablespace_tail_0")) return false;
    datafile_spec_clause(b, l + 1);
    return true;
  }

  private static boolean permanent_tablespace_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "permanent_tablespace_tail_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!tablespace_option(b, l + 1)) break;
      // Stops the loop if tablespace_option succeeded without consuming any token, which would
      // otherwise repeat forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "permanent_tablespace_tail_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero options is valid, so the loop result is always true.
    return true;
  }

  // PCTFREE number
  //   | PCTUSED number
  //   | INITRANS number
  //   | MAXTRANS number
  //   | storage_clause
  static boolean physical_attribute(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "physical_attribute")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Tried in order. Each keyword form needs its number, and storage_clause is the fallback after
    // all four keywords fail.
    boolean r = physical_attribute_0(b, l + 1);
    if (!r) r = physical_attribute_1(b, l + 1);
    if (!r) r = physical_attribute_2(b, l + 1);
    if (!r) r = physical_attribute_3(b, l + 1);
    if (!r) r = storage_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PCTFREE number
  private static boolean physical_attribute_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "physical_attribute_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PCTFREE);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PCTUSED number
  private static boolean physical_attribute_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "physical_attribute_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PCTUSED);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INITRANS number
  private static boolean physical_attribute_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "physical_attribute_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INITRANS);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAXTRANS number
  private static boolean physical_attribute_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "physical_attribute_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXTRANS);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parses one physical property: segment creation, segment attributes, compression,
   * in-memory, ILM, ORGANIZATION or another property form.
   */
  static boolean physical_property(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "physical_property")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in this order and the first match wins. Earlier clauses take
    // precedence over ORGANIZATION and the last form for any shared leading tokens.
    boolean r = deferred_segment_creation(b, l + 1);
    if (!r) r = segment_attribute_clause(b, l + 1);
    if (!r) r = table_compression(b, l + 1);
    if (!r) r = inmemory_table_clause(b, l + 1);
    if (!r) r = ilm_clause(b, l + 1);
    if (!r) r = physical_property_5(b, l + 1);
    if (!r) r = physical_property_6(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORGANIZATION followed by one of three organization forms
  private static boolean physical_property_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "physical_property_5")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ORGANIZATION);
    // ORGANIZATION must be followed by one of the three forms. Otherwise this alternative fails
    // and the token is given back.
    r = r && physical_property_5_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HEAP ... | second form | third form
  private static boolean physical_property_5_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "physical_property_5_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // HEAP is tried first, and all three of its parts must match for it to succeed.
    boolean r = physical_property_5_1_0(b, l + 1);
    if (!r) r = physical_property_5_1_1(b, l + 1);
    if (!r) r = physical_property_5_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HEAP followed by two more parts
  private static boolean physical_property_5_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "physical_property_5_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HEAP);
    r = r && physical_property_5_1_0_1(b, l + 1);
    r = r && physical_property_5_1_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VARRAY column STORE AS (SECUREFILE | BASICFILE)? LOB identifier
  private static boolean partitioning_storage_option_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partitioning_storage_option_5")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VARRAY);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_STORE, OraTypes.ORA_AS);
    // The SECUREFILE/BASICFILE keyword is optional, so this step never fails. LOB is required
    // right after STORE AS or that keyword.
    r = r && partitioning_storage_option_5_4(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOB);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SECUREFILE | BASICFILE)?
  private static boolean partitioning_storage_option_5_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partitioning_storage_option_5_4")) return false;
    partitioning_storage_option_5_4_0(b, l + 1);
    return true;
  }

  // SECUREFILE | BASICFILE
  private static boolean partitioning_storage_option_5_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partitioning_storage_option_5_4_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SECUREFILE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BASICFILE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * PATH_PREFIX = (string | NONE)
   **/
  static boolean path_prefix_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "path_prefix_clause")) return false;
    // Cheap early exit: no marker is created unless the next token is PATH_PREFIX.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PATH_PREFIX)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PATH_PREFIX);
    // Pinned on PATH_PREFIX. A missing "=" is reported, and the value is still parsed afterwards.
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OP_EQ));
    r = p && path_prefix_clause_2(b, l + 1) && r; // string | NONE
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // True once PATH_PREFIX is consumed, even if the value is missing. Callers treat it as a
    // match.
    return r || p;
  }

  // NONE | string
  private static boolean path_prefix_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "path_prefix_clause_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NONE is checked before a string literal. It is a keyword token, so it is never taken as a
    // string.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NONE);
    if (!r) r = SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
