package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  // LOCAL [<<p_list PartitionWithParameters>>]
  static boolean local_partition_parameters(PsiBuilder b, int l) {
    // Every rule first checks nesting depth and fails without consuming once the guard trips, so
    // runaway recursion ends as a parse failure.
    if (!recursion_guard_(b, l, "local_partition_parameters")) return false;
    // Cheap look-ahead check that rejects before any marker is created.
    if (!nextTokenIs(b, ORA_LOCAL)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LOCAL);
    r = r && local_partition_parameters_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<<p_list PartitionWithParameters>>]
  private static boolean local_partition_parameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "local_partition_parameters_1")) return false;
    // The list result is ignored, so a bare LOCAL with no partition list still succeeds.
    OraGeneratedParser.p_list(b, l + 1, partition_with_parameters_parser_);
    return true;
  }
  /**
   * Wraps partition_with_parameters so p_list can call it per element, one level deeper.
   */
  static final Parser partition_with_parameters_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.partition_with_parameters(b, l + 1);
    }
  };

  // PARTITION Identifier (LobStorageClause | VarrayColProperties)* [LEFT_PAREN SUBPARTITION SubPartitionRef (...)* RIGHT_PAREN]
  public static boolean lob_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseIdentifier(b, l + 1);
    r = r && lob_partition_definition_2(b, l + 1);
    r = r && lob_partition_definition_3(b, l + 1);
    // On success the whole span becomes an ORA_PARTITION_DEFINITION node; on failure the section
    // rolls back to before PARTITION.
    exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // (LobStorageClause | VarrayColProperties)*
  private static boolean lob_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!lob_partition_definition_2_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without consuming tokens, which would otherwise
      // spin forever.
      if (!empty_element_parsed_guard_(b, "lob_partition_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // LobStorageClause | VarrayColProperties
  private static boolean lob_partition_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_definition_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // lob_storage_clause is pinned on LOB and reports success once LOB is consumed, even if the
    // rest has errors. So for input starting with LOB, VarrayColProperties is never tried here.
    r = lob_storage_clause(b, l + 1);
    if (!r) r = varray_col_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [LEFT_PAREN SUBPARTITION SubPartitionRef (LobPartitioningStorage | VarrayColProperties)* RIGHT_PAREN]
  private static boolean lob_partition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_definition_3")) return false;
    // Optional group: the result is discarded and a failed attempt rolls back, so this always
    // returns true.
    lob_partition_definition_3_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN SUBPARTITION SubPartitionRef (LobPartitioningStorage | VarrayColProperties)* RIGHT_PAREN
  private static boolean lob_partition_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_definition_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && consumeToken(b, ORA_SUBPARTITION);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && lob_partition_definition_3_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LobPartitioningStorage | VarrayColProperties)*
  private static boolean lob_partition_definition_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_definition_3_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!lob_partition_definition_3_0_3_0(b, l + 1)) break;
      // Same empty-iteration guard as above: a zero-width match ends the repetition.
      if (!empty_element_parsed_guard_(b, "lob_partition_definition_3_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // LobPartitioningStorage | VarrayColProperties
  private static boolean lob_partition_definition_3_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_definition_3_0_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Unlike lob_storage_clause, this rule is not pinned, so a failed LOB ... STORE AS attempt
    // rolls back and VarrayColProperties is tried next.
    r = lob_partitioning_storage(b, l + 1);
    if (!r) r = varray_col_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LOB" LEFT_PAREN ColumnShortRef RIGHT_PAREN "STORE" "AS" ["BASICFILE" | "SECUREFILE"] [Identifier [TablespaceClause] | TablespaceClause]
  static boolean lob_partitioning_storage(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage")) return false;
    if (!nextTokenIs(b, ORA_LOB)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LOB);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && consumeTokens(b, 0, ORA_STORE, ORA_AS);
    r = r && lob_partitioning_storage_6(b, l + 1);
    r = r && lob_partitioning_storage_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ["BASICFILE" | "SECUREFILE"]
  private static boolean lob_partitioning_storage_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage_6")) return false;
    lob_partitioning_storage_6_0(b, l + 1);
    return true;
  }

  // "BASICFILE" | "SECUREFILE"
  private static boolean lob_partitioning_storage_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_BASICFILE);
    if (!r) r = consumeToken(b, ORA_SECUREFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [Identifier [TablespaceClause] | TablespaceClause]
  private static boolean lob_partitioning_storage_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage_7")) return false;
    lob_partitioning_storage_7_0(b, l + 1);
    return true;
  }

  // Identifier [TablespaceClause] | TablespaceClause
  private static boolean lob_partitioning_storage_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Identifier with an optional tablespace is tried first. Only if no identifier parses is the
    // bare tablespace clause tried.
    r = lob_partitioning_storage_7_0_0(b, l + 1);
    if (!r) r = lob_partitioning_storage_tablespace_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (Identifier [TablespaceClause])
  private static boolean lob_partitioning_storage_7_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage_7_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseIdentifier(b, l + 1);
    r = r && lob_partitioning_storage_7_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [TablespaceClause]
  private static boolean lob_partitioning_storage_7_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage_7_0_0_1")) return false;
    // The tablespace clause is pinned on LEFT_PAREN, so any opening parenthesis after the
    // identifier is taken as a tablespace clause, with errors reported inside it.
    lob_partitioning_storage_tablespace_clause(b, l + 1);
    return true;
  }

  // LEFT_PAREN "TABLESPACE" TablespaceRef RIGHT_PAREN
  static boolean lob_partitioning_storage_tablespace_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partitioning_storage_tablespace_clause")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // Pin on the first token: once LEFT_PAREN is consumed, the rule commits. Later mismatches are
    // reported as errors instead of backtracking.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_TABLESPACE));
    // p is checked before r so the remaining parts are still attempted after an earlier error,
    // letting parsing resync inside the parentheses.
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever the pin was reached, so callers treat a malformed clause as matched
    // and do not try alternatives.
    return r || p;
  }

  // "LOB" ColumnListAsRefList "STORE" "AS" ("SECUREFILE" | "BASICFILE" | LEFT_PAREN LobStorageParameters RIGHT_PAREN | LobSegName)*
  static boolean lob_storage_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_clause")) return false;
    if (!nextTokenIs(b, ORA_LOB)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LOB);
    // Committed after LOB. ColumnListAsRefList and STORE AS failures become reported errors rather
    // than a rule failure.
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, ORA_STORE, ORA_AS)) && r;
    // The trailing repetition always succeeds, so it only contributes the accumulated r.
    r = p && lob_storage_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ("SECUREFILE" | "BASICFILE" | LEFT_PAREN LobStorageParameters RIGHT_PAREN | LobSegName)*
  private static boolean lob_storage_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_clause_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!lob_storage_clause_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "lob_storage_clause_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // "SECUREFILE" | "BASICFILE" | LEFT_PAREN LobStorageParameters RIGHT_PAREN | LobSegName
  private static boolean lob_storage_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_clause_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SECUREFILE);
    if (!r) r = consumeToken(b, ORA_BASICFILE);
    if (!r) r = lob_storage_clause_4_0_2(b, l + 1);
    // Segment name is tried last so the keywords SECUREFILE and BASICFILE and the parenthesised
    // parameters take precedence over an identifier.
    if (!r) r = lob_seg_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN LobStorageParameters RIGHT_PAREN
  private static boolean lob_storage_clause_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_clause_4_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && lob_storage_parameters(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LOGFILE" <<comma_list (LogfileClause_1_0_0 RedoLogFileSpec)>>
  public static boolean logfile_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "logfile_clause")) return false;
    if (!nextTokenIs(b, ORA_LOGFILE)) return false;
    boolean r, p;
    // The marker carries ORA_LOGFILE_CLAUSE, so even a pinned partial clause still produces that
    // node.
    Marker m = enter_section_(b, l, _NONE_, ORA_LOGFILE_CLAUSE, null);
    r = consumeToken(b, ORA_LOGFILE);
    p = r; // pin = 1
    // Each comma-separated element goes through logfile_clause_1_0_parser_, one nesting level
    // deeper.
    r = r && OraGeneratedParser.comma_list(b, l + 1, logfile_clause_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  static final Parser logfile_clause_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.logfile_clause_1_0(b, l + 1);
    }
  };

  // LogfileClause_1_0_0 RedoLogFileSpec
  private static boolean logfile_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "logfile_clause_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = logfile_clause_1_0_0(b, l + 1);
    r = r && redo_log_file_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("TABLESPACE" TablespaceRef | LobParameter [StorageClause])+ | StorageClause
  static boolean lob_storage_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_parameters")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lob_storage_parameters_0(b, l + 1);
    // StorageClause is only considered when the repeated TABLESPACE/LobParameter form matches
    // nothing.
    if (!r) r = storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("TABLESPACE" TablespaceRef | LobParameter [StorageClause])+
  private static boolean lob_storage_parameters_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_parameters_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One-or-more: the first element is mandatory, and the loop below runs only if it matched.
    r = lob_storage_parameters_0_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!lob_storage_parameters_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "lob_storage_parameters_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // "TABLESPACE" TablespaceRef | LobParameter [StorageClause]
  private static boolean lob_storage_parameters_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_parameters_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lob_storage_parameters_0_0_0(b, l + 1);
    if (!r) r = lob_storage_parameters_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("TABLESPACE" TablespaceRef)
  private static boolean lob_storage_parameters_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_parameters_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LobParameter [StorageClause])
  private static boolean lob_storage_parameters_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_parameters_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = lob_parameter(b, l + 1);
    r = r && lob_storage_parameters_0_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [StorageClause]
  private static boolean lob_storage_parameters_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_parameters_0_0_1_1")) return false;
    // Optional: a failed storage clause is ignored.
    storage_clause(b, l + 1);
    return true;
  }

  // !(ReservedKeyword | TableProperty) Identifier
  static boolean lob_seg_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_seg_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Negative look-ahead first, so reserved words and table properties are never swallowed as a
    // segment name. This is what ends the surrounding repetition at them.
    r = lob_seg_name_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(ReservedKeyword | TableProperty)
  private static boolean lob_seg_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_seg_name_0")) return false;
    boolean r;
    // A _NOT_ section always rolls back, so this check consumes no tokens whatever its result.
    Marker m = enter_section_(b, l, _NOT_);
    r = !lob_seg_name_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ReservedKeyword | TableProperty
  private static boolean lob_seg_name_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_seg_name_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = table_property(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "CACHE" "READS" | "CACHE" | "NOCACHE"
  private static boolean lob_parameter_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_8_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The two-token form must come before plain CACHE. Otherwise CACHE would match alone and leave
    // READS unconsumed.
    r = parseTokens(b, 0, ORA_CACHE, ORA_READS);
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [LoggingClause]
  private static boolean lob_parameter_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_8_1")) return false;
    logging_clause(b, l + 1);
    return true;
  }

  // "LOCAL" [OnCompPartitionedTable]
  static boolean local_partitioned_index(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "local_partitioned_index")) return false;
    if (!nextTokenIs(b, ORA_LOCAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only the LOCAL keyword is required; the composite-partition part is optional.
    r = consumeToken(b, ORA_LOCAL);
    r = r && local_partitioned_index_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OnCompPartitionedTable]
  private static boolean local_partitioned_index_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "local_partitioned_index_1")) return false;
    on_comp_partitioned_table(b, l + 1);
    return true;
  }
}
