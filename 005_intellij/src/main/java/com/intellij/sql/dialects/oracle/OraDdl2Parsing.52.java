package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Oracle DDL grammar rules for XMLType columns and storage, plus Parser wrappers that expose rules
 * as reusable objects.
 */
public class OraDdl2Parsing {
  // ORA_WAIT | ORA_NOWAIT
  private static boolean wait_nowait_0(PsiBuilder b, int l) {
    // Returns false once the nesting depth l exceeds the builder's limit, which stops runaway
    // recursion.
    if (!recursion_guard_(b, l, "wait_nowait_0")) return false;
    // No pin here: if neither keyword matches, the section is rolled back and false is returned.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_WAIT);
    if (!r) r = consumeToken(b, ORA_NOWAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean xmlschema_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec")) return false;
    // The quick check accepts either possible first token, because the XMLSCHEMA prefix is
    // optional and the rule may start directly with ELEMENT.
    if (!nextTokenIs(b, "", ORA_ELEMENT, ORA_XMLSCHEMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xmlschema_spec_0(b, l + 1);
    // ELEMENT is required even after an XMLSCHEMA string; without it the whole section is rolled
    // back.
    r = r && consumeToken(b, ORA_ELEMENT);
    r = r && xmlschema_spec_2(b, l + 1);
    r = r && xmlschema_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional part: always returns true, and a partial XMLSCHEMA match is undone by its own
   * section.
   */
  private static boolean xmlschema_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_0")) return false;
    xmlschema_spec_0_0(b, l + 1);
    return true;
  }

  // ORA_XMLSCHEMA string
  private static boolean xmlschema_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_XMLSCHEMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string xmlschema_spec_2_1
  private static boolean xmlschema_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Element name, optionally followed by '#' and a second string, e.g. 'url' # 'name'.
    r = parseString(b, l + 1);
    r = r && xmlschema_spec_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmlschema_spec_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_2_1")) return false;
    xmlschema_spec_2_1_0(b, l + 1);
    return true;
  }

  // '#' string
  private static boolean xmlschema_spec_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "#");
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_xmlschema_clause
  private static boolean xmlschema_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_3")) return false;
    alter_xmlschema_clause(b, l + 1);
    return true;
  }

  // ORA_XMLTYPE ORA_COLUMN? column_ref xmltype_storage? xmlschema_spec?
  static boolean xmltype_column_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties")) return false;
    if (!nextTokenIs(b, ORA_XMLTYPE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_XMLTYPE);
    r = r && xmltype_column_properties_1(b, l + 1);
    // The column reference is mandatory; only the COLUMN keyword before it is optional.
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && xmltype_column_properties_3(b, l + 1);
    r = r && xmltype_column_properties_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_column_properties_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties_1")) return false;
    consumeToken(b, ORA_COLUMN);
    return true;
  }

  private static boolean xmltype_column_properties_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties_3")) return false;
    xmltype_storage(b, l + 1);
    return true;
  }

  private static boolean xmltype_column_properties_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties_4")) return false;
    xmlschema_spec(b, l + 1);
    return true;
  }

  // ORA_STORE xmltype_storage_1
  static boolean xmltype_storage(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage")) return false;
    if (!nextTokenIs(b, ORA_STORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_STORE);
    p = r;
    r = r && xmltype_storage_1(b, l + 1);
    // Pinned on STORE: once STORE is consumed the rule returns true even if the rest fails, and
    // exit_section_ reports the error at that point instead of rolling back.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean xmltype_storage_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xmltype_storage_1_0(b, l + 1);
    // Order matters: once AS is consumed the first alternative is pinned and returns true, so ALL
    // VARRAYS is tried only when the input does not start with AS.
    if (!r) r = xmltype_storage_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_AS xmltype_storage_1_0_1
  private static boolean xmltype_storage_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_AS);
    p = r;
    r = r && xmltype_storage_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_OBJECT ORA_RELATIONAL | xmltype_storage_1_0_1_1
  private static boolean xmltype_storage_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 1, ORA_OBJECT, ORA_RELATIONAL);
    if (!r) r = xmltype_storage_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ORA_SECUREFILE | ORA_BASICFILE ] ( ORA_CLOB | ORA_BINARY ORA_XML ) [ lob parameters ]
  private static boolean xmltype_storage_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = xmltype_storage_1_0_1_1_0(b, l + 1);
    // The optional SECUREFILE/BASICFILE prefix returns true even when absent, so p is true unless
    // the depth guard trips. This alternative then reports a match after AS even when nothing
    // valid follows, and problems surface as errors instead of backtracking.
    p = r; // pin = 1
    r = r && report_error_(b, xmltype_storage_1_0_1_1_1(b, l + 1));
    // The trailing "&& r" keeps the failure of the CLOB or BINARY XML step, while the "p &&" in
    // front still lets the optional LOB parameters be tried after that step failed, so parsing
    // recovers past a missing storage keyword.
    r = p && xmltype_storage_1_0_1_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean xmltype_storage_1_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_0")) return false;
    xmltype_storage_1_0_1_1_0_0(b, l + 1);
    return true;
  }

  // ORA_SECUREFILE | ORA_BASICFILE
  private static boolean xmltype_storage_1_0_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SECUREFILE);
    if (!r) r = consumeToken(b, ORA_BASICFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CLOB | ORA_BINARY ORA_XML
  private static boolean xmltype_storage_1_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CLOB);
    if (!r) r = parseTokens(b, 1, ORA_BINARY, ORA_XML);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ xmltype_storage_1_0_1_1_2_0 ]
  private static boolean xmltype_storage_1_0_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2")) return false;
    xmltype_storage_1_0_1_1_2_0(b, l + 1);
    return true;
  }

  // identifier [ '(' lob_parameter* ')' ] | '(' lob_parameter* ')'
  private static boolean xmltype_storage_1_0_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The identifier form is tried first; a leading '(' fails it and falls through to the bare
    // parenthesized list.
    r = xmltype_storage_1_0_1_1_2_0_0(b, l + 1);
    if (!r) r = xmltype_storage_1_0_1_1_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier [ '(' lob_parameter* ')' ]
  private static boolean xmltype_storage_1_0_1_1_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseIdentifier(b, l + 1);
    p = r;
    r = r && xmltype_storage_1_0_1_1_2_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( '(' lob_parameter* ')' )?
  private static boolean xmltype_storage_1_0_1_1_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_0_1")) return false;
    xmltype_storage_1_0_1_1_2_0_0_1_0(b, l + 1);
    return true;
  }

  // '(' lob_parameter* ')'
  private static boolean xmltype_storage_1_0_1_1_2_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // Pinned on '(' so a missing ')' is reported as an error while the list parsed so far is kept.
    p = r; // pin = 1
    r = r && report_error_(b, xmltype_storage_1_0_1_1_2_0_0_1_0_1(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lob_parameter*
  private static boolean xmltype_storage_1_0_1_1_2_0_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_0_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!OraDdlParsing.lob_parameter(b, l + 1)) break;
      // Stops the loop when lob_parameter succeeds without advancing, since the same position
      // would otherwise be parsed forever. c is reset after every item so each iteration is
      // checked against its own start.
      if (!empty_element_parsed_guard_(b, "xmltype_storage_1_0_1_1_2_0_0_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // '(' lob_parameter* ')'
  private static boolean xmltype_storage_1_0_1_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, xmltype_storage_1_0_1_1_2_0_1_1(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lob_parameter*
  private static boolean xmltype_storage_1_0_1_1_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!OraDdlParsing.lob_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "xmltype_storage_1_0_1_1_2_0_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ORA_ALL ORA_VARRAYS ORA_AS (ORA_LOBS | ORA_TABLES)
  private static boolean xmltype_storage_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1 the match commits after ALL, so a missing VARRAYS, AS or storage word is reported
    // as an error instead of rejecting the branch.
    r = consumeTokens(b, 1, ORA_ALL, ORA_VARRAYS, ORA_AS);
    p = r;
    r = r && xmltype_storage_1_1_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_LOBS | ORA_TABLES)
  private static boolean xmltype_storage_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOBS);
    if (!r) r = consumeToken(b, ORA_TABLES);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parser objects let the rule be passed as a value to list and repeat helpers; each call adds
   * one to the depth.
   */
  static final Parser add_logfile_clauses_3_0_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return add_logfile_clauses_3_0_1_0(b, l + 1);
    }
  };

  static final Parser add_logfile_clauses_3_1_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return add_logfile_clauses_3_1_1_0(b, l + 1);
    }
  };

  static final Parser add_mv_log_instruction_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return add_mv_log_instruction(b, l + 1);
    }
  };

  static final Parser add_overflow_clause_tail_2_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return add_overflow_clause_tail_2_0_0(b, l + 1);
    }
  };

  static final Parser alter_database_guard_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_database_guard(b, l + 1);
    }
  };

  static final Parser alter_dimension_instruction_2_1_2_2_0_2_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_dimension_instruction_2_1_2_2_0_2_0_0(b, l + 1);
    }
  };

  static final Parser alter_diskgroup_statement_2_0_0_1_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_diskgroup_statement_2_0_0_1_0_0(b, l + 1);
    }
  };

  static final Parser alter_indextype_statement_3_0_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_indextype_statement_3_0_0_0(b, l + 1);
    }
  };

  static final Parser alter_method_spec_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_method_spec_element(b, l + 1);
    }
  };

  static final Parser alter_table_add_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_add_element(b, l + 1);
    }
  };

  static final Parser asm_volume_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return asm_volume(b, l + 1);
    }
  };

  /**
   * Same entry point as column_ref_parser_, but it builds a full column reference instead of a
   * short one.
   */
  static final Parser column_long_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    }
  };

  static final Parser column_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };

  static final Parser composite_list_partition_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.composite_list_partition_definition(b, l + 1);
    }
  };

  static final Parser composite_range_partition_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.composite_range_partition_definition(b, l + 1);
    }
  };
}
