package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_paren_semicolon_recover;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_list;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.autoextend_clause;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.enable_disable_clause_tail;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.flashback_archive_clause;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.size_with_measure;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.supplemental_logging_props;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.query_expression;

public class OraDdlParsing {
    /**
     * Wraps the recovery rule as a Parser so it can be handed to exit_section_ as a value; the
     * depth is increased by one.
     */
    final static Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
        return comma_paren_semicolon_recover(b, l + 1);
    }
  };

  // [NO] ROW LEVEL LOCKING
  private static boolean table_compression_3_4_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the nesting depth l is too deep. Every nested call
    // passes l + 1, so the depth grows with each level.
    if (!recursion_guard_(b, l, "table_compression_3_4_0")) return false;
    boolean r;
    // exit_section_ with r false rolls the builder back to this marker, so a partial ROW LEVEL
    // match leaves no tokens consumed.
    Marker m = enter_section_(b);
    r = table_compression_3_4_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_ROW, ORA_LEVEL, ORA_LOCKING);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NO]
  private static boolean table_compression_3_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_4_0_0")) return false;
    // Optional NO: the result of consumeToken is ignored and the step always succeeds.
    consumeToken(b, ORA_NO);
    return true;
  }

    static boolean table_constraint(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_constraint")) {
            return false;
        }
        boolean r;
        Marker m = enter_section_(b);
        // Constraint forms are tried in this order and the first match wins.
        r = check_constraint_definition(b, l + 1);
        if (!r) {
            r = unique_constraint_definition(b, l + 1);
        }
        if (!r) {
            r = primary_key_definition(b, l + 1);
        }
        if (!r) {
            r = foreign_key_definition(b, l + 1);
        }
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean table_constraint_ex(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_constraint_ex")) {
            return false;
        }
        boolean r;
        Marker m = enter_section_(b);
        // Out-of-line REF constraints are tried only after every ordinary table constraint form
        // fails.
        r = table_constraint(b, l + 1);
        if (!r) {
            r = out_of_line_ref_constraint(b, l + 1);
        }
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean table_element(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_element")) {
            return false;
        }
        boolean r;
        Marker m = enter_section_(b, l, _NONE_);
        // Ordered choice: column_or_virtual_column is tried only after the period, constraint and
        // supplemental logging forms all fail. Moving it up could let it claim their input.
        r = period_definition(b, l + 1);
        if (!r) {
            r = table_constraint_ex(b, l + 1);
        }
        if (!r) {
            r = supplemental_logging_props(b, l + 1);
        }
        if (!r) {
            r = column_or_virtual_column(b, l + 1);
        }
        // On failure, the _NONE_ section with comma_paren_semicolon_recover_parser_ skips tokens
        // up to the recovery point. One malformed element is then reported without losing the rest
        // of the element list.
        exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
        return r;
    }

    static boolean table_element_list(PsiBuilder b, int l) {
    return p_list(b, l + 1, table_element_parser_);
  }
  final static Parser table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };

  /* ********************************************************** */
  // on_table_column_list_clause (bitmap_index_table_expression | [index_properties])
  static boolean table_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_clause")) return false;
    // Cheap check before opening a section; a clause not starting with ON is rejected without
    // trying any rule.
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = on_table_column_list_clause(b, l + 1);
    p = r;
    // table_index_clause_1_1 always succeeds, so this step only fails when the recursion guard
    // trips. An ON clause with nothing after the column list is accepted.
    r = r && table_index_clause_1(b, l + 1);
    // The section is pinned after on_table_column_list_clause. If the tail fails, an error is
    // reported but the clause still returns true and keeps the consumed input.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // bitmap_index_table_expression | [index_properties]
  private static boolean table_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = bitmap_index_table_expression(b, l + 1);
    if (!r) {
        r = table_index_clause_1_1(b, l + 1);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_index_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_clause_1_1")) {
        return false;
    }
    index_properties(b, l + 1);
    // Optional: index_properties may match nothing and this step still succeeds.
    return true;
    }

  // range_partitions |
  //                             hash_partitions |
  //                             list_partitions |
  //                             reference_partitioning |
  //                             composite_range_partitions |
  //                             composite_hash_partitions |
  //                             composite_list_partitions |
  //                             system_partitioning
  static boolean table_partitioning_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitioning_clause")) return false;
    // Fast rejection: an alternative below that began with a token other than PARTITION would
    // never be reached.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: each later alternative is tried only when all earlier ones fail, so
    // reordering can change which form claims a given input.
    r = range_partitions(b, l + 1);
    if (!r) r = hash_partitions(b, l + 1);
    if (!r) r = list_partitions(b, l + 1);
    if (!r) r = reference_partitioning(b, l + 1);
    if (!r) r = composite_range_partitions(b, l + 1);
    if (!r) r = composite_hash_partitions(b, l + 1);
    if (!r) r = composite_list_partitions(b, l + 1);
    if (!r) r = system_partitioning(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_property |
  //                  indexing_clause |
  //                  table_partitioning_clause |
  //                  attribute_clustering_clause |
  //                  CACHE | NOCACHE |
  //                  RESULT_CACHE LEFT_PAREN MODE (DEFAULT | FORCE) RIGHT_PAREN |
  //                  parallel_clause |
  //                  ROWDEPENDENCIES | NOROWDEPENDENCIES |
  //                  MONITORING | NOMONITORING |
  //                  enable_disable (ROW MOVEMENT | enable_disable_clause_tail) |
  //                  flashback_archive_clause |
  //                  AS query_expression
  static boolean table_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_property(b, l + 1);
    if (!r) r = indexing_clause(b, l + 1);
    if (!r) r = table_partitioning_clause(b, l + 1);
    if (!r) r = attribute_clustering_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    if (!r) r = table_property_6(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ROWDEPENDENCIES);
    if (!r) r = consumeToken(b, ORA_NOROWDEPENDENCIES);
    if (!r) r = consumeToken(b, ORA_MONITORING);
    if (!r) r = consumeToken(b, ORA_NOMONITORING);
    if (!r) r = table_property_12(b, l + 1);
    if (!r) r = flashback_archive_clause(b, l + 1);
    // AS query_expression is the last alternative, tried only after every other property form
    // fails.
    if (!r) r = table_property_14(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESULT_CACHE LEFT_PAREN MODE (DEFAULT | FORCE) RIGHT_PAREN
  private static boolean table_property_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All five parts must match; otherwise the section rolls back the whole RESULT_CACHE attempt,
    // including a consumed RESULT_CACHE or parenthesis.
    r = consumeToken(b, ORA_RESULT_CACHE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && consumeToken(b, ORA_MODE);
    r = r && table_property_6_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | FORCE
  private static boolean table_property_6_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_6_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A DEFAULT or FORCE keyword is required here; with neither, the enclosing RESULT_CACHE form
    // fails.
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = consumeToken(b, ORA_FORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // enable_disable table_property_12_1
  private static boolean table_property_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = enable_disable(b, l + 1);
    r = r && table_property_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROW MOVEMENT | enable_disable_clause_tail
  private static boolean table_property_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_12_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens is used so that a lone ROW is given back before enable_disable_clause_tail is
    // tried from the same position.
    r = parseTokens(b, 0, ORA_ROW, ORA_MOVEMENT);
    if (!r) r = enable_disable_clause_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS query_expression
  private static boolean table_property_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXTENT MANAGEMENT LOCAL |
  //                             datafile_spec_clause |
  //                             SYSAUX datafile_spec_clause |
  //                             default_tablespace |
  //                             default_temp_tablespace |
  //                             undo_tablespace
  static boolean tablespace_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens rolls back its own partial match, so an EXTENT not followed by MANAGEMENT LOCAL
    // is given back before the later alternatives are tried. A bare consumeTokens would leave
    // EXTENT consumed.
    r = parseTokens(b, 0, ORA_EXTENT, ORA_MANAGEMENT, ORA_LOCAL);
    if (!r) r = datafile_spec_clause(b, l + 1);
    if (!r) r = tablespace_clauses_2(b, l + 1);
    if (!r) r = default_tablespace(b, l + 1);
    if (!r) r = default_temp_tablespace(b, l + 1);
    if (!r) r = undo_tablespace(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSAUX datafile_spec_clause
  private static boolean tablespace_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SYSAUX);
    r = r && datafile_spec_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DATAFILES (SIZE size_with_measure | autoextend_clause)*
  static boolean tablespace_datafile_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_datafile_clauses")) return false;
    // Cheap check before opening a section; only input starting with DATAFILES is tried.
    if (!nextTokenIs(b, ORA_DATAFILES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILES);
    r = r && tablespace_datafile_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SIZE size_with_measure | autoextend_clause)*
  private static boolean tablespace_datafile_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_datafile_clauses_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!tablespace_datafile_clauses_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeds without consuming input, since a zero-width match
      // would otherwise repeat forever. The loop always returns true, so DATAFILES with no size or
      // autoextend items is accepted.
      if (!empty_element_parsed_guard_(b, "tablespace_datafile_clauses_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // SIZE size_with_measure | autoextend_clause
  private static boolean tablespace_datafile_clauses_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_datafile_clauses_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = tablespace_datafile_clauses_1_0_0(b, l + 1);
    if (!r) r = autoextend_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SIZE size_with_measure
  private static boolean tablespace_datafile_clauses_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_datafile_clauses_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLESPACE GROUP (tablespace_group_name | string)
  static boolean tablespace_group_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_group_clause")) return false;
    if (!nextTokenIs(b, ORA_TABLESPACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 means that once TABLESPACE matches, the clause counts as matched. A missing GROUP or
    // name is then reported as an error instead of backing out, which is why the method returns r
    // || p.
    r = consumeTokens(b, 1, ORA_TABLESPACE, ORA_GROUP);
    p = r;
    r = r && tablespace_group_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // tablespace_group_name | string
  private static boolean tablespace_group_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_group_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A plain identifier is tried before a string literal for the group name.
    r = tablespace_group_name(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  static boolean tablespace_group_name(PsiBuilder b, int l) {
    // Accepts only an identifier; string group names are handled in tablespace_group_clause_2.
    return parseIdentifier(b, l + 1);
  }

  /* ********************************************************** */
  // MINIMUM EXTENT size_with_measure |
  //                            BLOCKSIZE number [K] |
  //                            logging_clause |
  //                            FORCE LOGGING |
  //                            ENCRYPTION [encryption_spec] |
  //                            DEFAULT [table_compression] [inmemory_clause] [storage_clause] |
  //                            ONLINE | OFFLINE |
  //                            extent_management_clause |
  //                            segment_management_clause |
  //                            flashback_mode_clause
  static boolean tablespace_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = tablespace_option_0(b, l + 1);
    if (!r) r = tablespace_option_1(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    // parseTokens restores a FORCE that is not followed by LOGGING, so the remaining alternatives
    // see it.
    if (!r) r = parseTokens(b, 0, ORA_FORCE, ORA_LOGGING);
    if (!r) r = tablespace_option_4(b, l + 1);
    if (!r) r = tablespace_option_5(b, l + 1);
    if (!r) r = tablespace_option_6(b, l + 1);
    if (!r) r = extent_management_clause(b, l + 1);
    if (!r) r = segment_management_clause(b, l + 1);
    if (!r) r = flashback_mode_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINIMUM EXTENT size_with_measure
  private static boolean tablespace_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MINIMUM, ORA_EXTENT);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BLOCKSIZE number [K]
  private static boolean tablespace_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BLOCKSIZE);
    r = r && parseNumber(b, l + 1);
    r = r && tablespace_option_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [K]
  private static boolean tablespace_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_1_2")) return false;
    // Matches K by its token text rather than by a token type. BLOCKSIZE without K still succeeds
    // because this step always returns true.
    consumeToken(b, "K");
    return true;
  }

  // ENCRYPTION [encryption_spec]
  private static boolean tablespace_option_4(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "tablespace_option_4")) return false;
      boolean r;
      Marker m = enter_section_(b);
      r = consumeToken(b, ORA_ENCRYPTION);
      // This step is always true past the guard, so ENCRYPTION with no encryption_spec is
      // accepted.
      r = r && tablespace_option_4_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean tablespace_option_4_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "tablespace_option_4_1")) {
          return false;
      }
      // Optional: the result of encryption_spec is ignored.
      encryption_spec(b, l + 1);
      return true;
      }

  // DEFAULT [table_compression] [inmemory_clause] [storage_clause]
  private static boolean tablespace_option_5(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "tablespace_option_5")) return false;
      boolean r;
      Marker m = enter_section_(b);
      r = consumeToken(b, ORA_DEFAULT);
      // The three optional parts always return true unless the recursion guard trips. DEFAULT
      // alone is therefore accepted, and the parts are only recognised in this order.
      r = r && tablespace_option_5_1(b, l + 1);
      r = r && tablespace_option_5_2(b, l + 1);
      r = r && tablespace_option_5_3(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
    }

    private static boolean tablespace_option_5_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tablespace_option_5_1")) {
            return false;
        }
        table_compression(b, l + 1);
        return true;
    }

    private static boolean tablespace_option_5_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tablespace_option_5_2")) {
            return false;
        }
        inmemory_clause(b, l + 1);
        return true;
    }

    private static boolean tablespace_option_5_3(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "tablespace_option_5_3")) return false;
      storage_clause(b, l + 1);
      return true;
    }

    // ONLINE |   OFFLINE
    private static boolean tablespace_option_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tablespace_option_6")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_ONLINE);
        if (!r) r = consumeToken(b, ORA_OFFLINE);
        exit_section_(b, m, null, r);
        return r;
    }

}
