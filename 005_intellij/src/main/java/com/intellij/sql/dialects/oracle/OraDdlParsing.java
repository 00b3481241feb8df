package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.dialects.oracle.OracleElementTypes.Extra;
import org.jetbrains.annotations.NotNull;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_paren_semicolon_recover;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_list;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.autoextend_clause;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.enable_disable_clause_tail;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.flashback_archive_clause;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.size_with_measure;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.supplemental_logging_props;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.query_expression;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;


/**
 * Oracle DDL grammar rules.
 */
@SuppressWarnings({"ALL", "SimplifiableIfStatement", "UnusedAssignment", "UnstableApiUsage", "PointlessBooleanExpression", "Duplicates", "SpellCheckingInspection"})
public class OraDdlParsing {

  /**
   * Wraps the rule as a Parser object so it can be passed to list helpers such as p_list; adds one
   * to the level like a direct call would.
   */
  final static Parser accessor_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return accessor(b, l + 1);
      }
    };

  final static Parser array_dml_clause_part_3_0_0_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return array_dml_clause_part_3_0_0(b, l + 1);
      }
    };

  final static Parser bitmap_index_from_clause_1_0_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return bitmap_index_from_clause_1_0(b, l + 1);
      }
    };

  final static Parser component_actions_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return component_actions(b, l + 1);
      }
    };

  final static Parser operator_binding_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return operator_binding(b, l + 1);
      }
    };

  final static Parser standard_actions_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return standard_actions(b, l + 1);
      }
    };

  // ACCESSIBLE BY p_list(accessor)
  static boolean accessible_by_clause(PsiBuilder b, int l) {
    // The guard stops the parse when the nesting level passed in as l grows too deep, so every
    // nested call passes l + 1.
    if (!recursion_guard_(b, l, "accessible_by_clause")) return false;
    // Fails fast without opening a marker when the clause cannot start here.
    if (!nextTokenIs(b, ORA_ACCESSIBLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin argument 1: once ACCESSIBLE matches, a missing BY is reported as an error rather than
    // failing the rule quietly.
    r = consumeTokens(b, 1, ORA_ACCESSIBLE, ORA_BY);
    // Pinned after the keyword: from here on a bad accessor list leaves an error but the clause is
    // still kept.
    p = r;
    r = r && OraGeneratedParser.p_list(b, l + 1, accessor_parser_);
    exit_section_(b, l, m, r, p, null);
    // A pinned clause counts as matched even when the rest failed, so callers do not try another
    // alternative on the same tokens.
    return r || p;
  }

  /* ********************************************************** */
  // TRIGGER trigger | (FUNCTION | PROCEDURE) function | PACKAGE package | TYPE type
  static boolean accessor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = accessor_0(b, l + 1);
    // Each alternative runs in its own section, so a failed one is rolled back before the next is
    // tried.
    if (!r) r = accessor_1(b, l + 1);
    if (!r) r = accessor_2(b, l + 1);
    if (!r) r = accessor_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRIGGER trigger
  private static boolean accessor_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TRIGGER);
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FUNCTION | PROCEDURE) function
  private static boolean accessor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = accessor_1_0(b, l + 1);
    // FUNCTION and PROCEDURE both resolve to a function reference.
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FUNCTION | PROCEDURE
  private static boolean accessor_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FUNCTION);
    if (!r) r = consumeToken(b, ORA_PROCEDURE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PACKAGE package
  private static boolean accessor_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PACKAGE);
    r = r && parseReference(b, l + 1, SQL_PACKAGE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPE type
  private static boolean accessor_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "accessor_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TYPE);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // any_order_opt(component_actions, standard_actions)
  static boolean action_audit_clause(PsiBuilder b, int l) {
    // No guard here; the helper receives l + 1 and checks depth itself.
    return OraGeneratedParser.any_order_opt_inner(b, l + 1, component_actions_parser_, standard_actions_parser_);
  }

  /* ********************************************************** */
  // ON | ACTIONS | CONTAINER | PRIVILEGES | ROLES | WHEN
  static boolean action_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "action_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // These keywords are matched without being recorded as expected tokens for error messages.
    r = consumeTokenFast(b, ORA_ON);
    if (!r) r = consumeTokenFast(b, ORA_ACTIONS);
    if (!r) r = consumeTokenFast(b, ORA_CONTAINER);
    if (!r) r = consumeTokenFast(b, ORA_PRIVILEGES);
    if (!r) r = consumeTokenFast(b, ORA_ROLES);
    if (!r) r = consumeTokenFast(b, ORA_WHEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SYS . (
  //     ANYDATASET |
  //     ANYTYPE |
  //     ANYDATA |
  //     XMLTYPE
  // )
  static boolean any_data_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "any_data_type")) return false;
    if (!nextTokenIs(b, ORA_SYS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SYS);
    r = r && consumeToken(b, ORA_DOT);
    r = r && any_data_type_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ANYDATASET |
  //     ANYTYPE |
  //     ANYDATA |
  //     XMLTYPE
  private static boolean any_data_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "any_data_type_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // These are matched by token text, not by a dedicated token type.
    r = consumeToken(b, "ANYDATASET");
    if (!r) r = consumeToken(b, "ANYTYPE");
    if (!r) r = consumeToken(b, "ANYDATA");
    if (!r) r = consumeToken(b, "XMLTYPE");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // with_without? ARRAY DML comma_list(LEFT_PAREN type_element (COMMA type_element)? RIGHT_PAREN)?
  static boolean array_dml_clause_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = array_dml_clause_part_0(b, l + 1);
    // Pin argument 0 means no pinning: a missing ARRAY or DML fails and rolls back the whole part.
    r = r && consumeTokens(b, 0, ORA_ARRAY, ORA_DML);
    r = r && array_dml_clause_part_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_without?
  private static boolean array_dml_clause_part_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part_0")) return false;
    // Optional part: the result is ignored and the wrapper always succeeds; a partial match is
    // rolled back by its own section.
    with_without(b, l + 1);
    return true;
  }

  // comma_list(LEFT_PAREN type_element (COMMA type_element)? RIGHT_PAREN)?
  private static boolean array_dml_clause_part_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part_3")) return false;
    OraGeneratedParser.comma_list(b, l + 1, array_dml_clause_part_3_0_0_parser_);
    return true;
  }

  // LEFT_PAREN type_element (COMMA  type_element)? RIGHT_PAREN
  private static boolean array_dml_clause_part_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && type_element(b, l + 1);
    r = r && array_dml_clause_part_3_0_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA  type_element)?
  private static boolean array_dml_clause_part_3_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part_3_0_0_2")) return false;
    array_dml_clause_part_3_0_0_2_0(b, l + 1);
    return true;
  }

  // COMMA  type_element
  private static boolean array_dml_clause_part_3_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_part_3_0_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CLUSTERING clustering_join? BY (LINEAR | INTERLEAVED)? ORDER clustering_columns clustering_when? zonemap_clause?
  static boolean attribute_clustering_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause")) return false;
    if (!nextTokenIs(b, ORA_CLUSTERING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CLUSTERING);
    p = r;
    // report_error_ records a failure but parsing goes on, so later parts still build their nodes
    // after an earlier one failed.
    r = r && report_error_(b, attribute_clustering_clause_1(b, l + 1));
    // The call sits before && r so it still runs when r is already false; only the pin decides
    // whether parsing continues.
    r = p && report_error_(b, consumeToken(b, ORA_BY)) && r;
    r = p && report_error_(b, attribute_clustering_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_ORDER)) && r;
    r = p && report_error_(b, clustering_columns(b, l + 1)) && r;
    r = p && report_error_(b, attribute_clustering_clause_6(b, l + 1)) && r;
    // Not wrapped in report_error_ because the optional wrapper always returns true.
    r = p && attribute_clustering_clause_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (!BY clustering_join)?
  private static boolean attribute_clustering_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_1")) return false;
    attribute_clustering_clause_1_0(b, l + 1);
    return true;
  }

  // !BY clustering_join
  private static boolean attribute_clustering_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Without this check the optional join could start on BY and consume the keyword the clause
    // needs next, e.g. CLUSTERING BY LINEAR ORDER.
    r = attribute_clustering_clause_1_0_0(b, l + 1);
    r = r && clustering_join(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !BY
  private static boolean attribute_clustering_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_1_0_0")) return false;
    boolean r;
    // A _NOT_ section always restores the position, so this predicate only looks ahead and
    // consumes nothing.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, ORA_BY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (LINEAR | INTERLEAVED)?
  private static boolean attribute_clustering_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_3")) return false;
    attribute_clustering_clause_3_0(b, l + 1);
    return true;
  }

  // LINEAR | INTERLEAVED
  private static boolean attribute_clustering_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LINEAR);
    if (!r) r = consumeToken(b, ORA_INTERLEAVED);
    exit_section_(b, m, null, r);
    return r;
  }

  // clustering_when?
  private static boolean attribute_clustering_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_6")) return false;
    clustering_when(b, l + 1);
    return true;
  }

  // zonemap_clause?
  private static boolean attribute_clustering_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_clustering_clause_7")) return false;
    zonemap_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // attr_name data_type sqlj_object_type_attr?
  public static boolean attribute_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_definition")) return false;
    boolean r;
    // Builds an ORA_ATTRIBUTE_DEFINITION node; the frame name is what error messages show when the
    // rule fails.
    Marker m = enter_section_(b, l, _NONE_, ORA_ATTRIBUTE_DEFINITION, "<attribute definition>");
    r = parseIdentifier(b, l + 1);
    r = r && OraPlParsing.data_type(b, l + 1);
    r = r && attribute_definition_2(b, l + 1);
    // Not pinned: a missing data type drops the whole definition and rolls back the name.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // sqlj_object_type_attr?
  private static boolean attribute_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_definition_2")) return false;
    sqlj_object_type_attr(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // string EVALUATE PER (STATEMENT_TOKEN | SESSION | INSTANCE)
  static boolean audit_condition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_condition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_EVALUATE, ORA_PER);
    r = r && audit_condition_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STATEMENT_TOKEN | SESSION | INSTANCE
  private static boolean audit_condition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_condition_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STATEMENT_TOKEN);
    if (!r) r = consumeToken(b, ORA_SESSION);
    if (!r) r = consumeToken(b, ORA_INSTANCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (dml_trigger_tail for_each_row_opt) | non_dml_trigger_tail
  static boolean before_after_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "before_after_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The DML form is tried first; only when it fails as a whole is the non-DML tail tried from
    // the same place.
    r = before_after_tail_0(b, l + 1);
    if (!r) r = non_dml_trigger_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dml_trigger_tail for_each_row_opt
  private static boolean before_after_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "before_after_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_trigger_tail(b, l + 1);
    r = r && for_each_row_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BINDING comma_list(operator_binding)
  public static boolean binding_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "binding_clause")) return false;
    if (!nextTokenIs(b, ORA_BINDING)) return false;
    boolean r, p;
    // The node type is ORA_BINDING_CLAUSE even when only the BINDING keyword matched and the list
    // failed.
    Marker m = enter_section_(b, l, _NONE_, ORA_BINDING_CLAUSE, null);
    r = consumeToken(b, ORA_BINDING);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, operator_binding_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FROM comma_list(table_reference index_from_alias_definition?)
  public static boolean bitmap_index_from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bitmap_index_from_clause")) return false;
    if (!nextTokenIs(b, ORA_FROM)) return false;
    boolean r, p;
    // The FROM list of a bitmap index is stored as ORA_FROM_CLAUSE, the same node type used for
    // FROM clauses.
    Marker m = enter_section_(b, l, _NONE_, ORA_FROM_CLAUSE, null);
    r = consumeToken(b, ORA_FROM);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, bitmap_index_from_clause_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_reference index_from_alias_definition?
  private static boolean bitmap_index_from_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bitmap_index_from_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each list item must begin with a table reference; the alias after it is optional.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && bitmap_index_from_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_from_alias_definition?
  private static boolean bitmap_index_from_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bitmap_index_from_clause_1_0_1")) return false;
    index_from_alias_definition(b, l + 1);
    return true;
  }
/**
 * Parsing rules for Oracle DDL: index, cluster, character set, constraint and partition clauses.
 */
	/**
	 * Adapter so the clustering_join elements can be handed to comma_list as a callback; it adds
	 * one to the nesting depth like a direct call would.
	 */
	static final GeneratedParserUtilBase.Parser clustering_join_1_0_parser_ = new GeneratedParserUtilBase.Parser()
	{
		@Override
		public boolean parse(PsiBuilder builder, int level)
		{
			return clustering_join_1_0(builder, level + 1);
		}
	};
	/**
	 * Adapter so each element of the outer list in clustering_columns is a parenthesized column
	 * list.
	 */
	static final GeneratedParserUtilBase.Parser column_p_list_parser_ = new GeneratedParserUtilBase.Parser()
	{
		@Override
		public boolean parse(PsiBuilder builder, int level)
		{
			return OraGeneratedParser.column_p_list(builder, level + 1);
		}
	};
	/**
	 * Adapter so p_list can parse each range partition definition in cluster_range_partitions.
	 */
	static final GeneratedParserUtilBase.Parser range_partition_definition_parser_ = new GeneratedParserUtilBase.Parser()
	{
		@Override
		public boolean parse(PsiBuilder builder, int level)
		{
			return range_partition_definition(builder, level + 1);
		}
	};

	/**
	 * Matches "FROM ... WHERE ..." as one ORA_TABLE_EXPRESSION; both parts are required and
	 * nothing is pinned, so a failure undoes the whole section.
	 */
	public static boolean bitmap_index_table_expression(PsiBuilder builder, int level)
	{
		// Returns false once the nesting depth reaches the builder's limit, which stops runaway
		// recursion on deeply nested input.
		if(!recursion_guard_(builder, level, "bitmap_index_table_expression"))
		{
			return false;
		}
		// Cheap check on the next token before a marker is opened; any other token fails at once.
		if(!nextTokenIs(builder, ORA_FROM))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		boolean completed = bitmap_index_from_clause(builder, level + 1);
		completed = completed && bitmap_index_where_clause(builder, level + 1);
		exit_section_(builder, marker, ORA_TABLE_EXPRESSION, completed);
		return completed;
	}

	public static boolean bitmap_index_where_clause(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "bitmap_index_where_clause"))
		{
			return false;
		}
		if(!nextTokenIs(builder, ORA_WHERE))
		{
			return false;
		}
		// Pinned on the WHERE keyword: from then on this returns true even when the expression or
		// attributes are malformed, and the errors stay inside the ORA_WHERE_CLAUSE node.
		PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ORA_WHERE_CLAUSE, null);
		boolean pinned;
		boolean completed = (pinned = consumeToken(builder, ORA_WHERE));
		completed = completed && report_error_(builder, OraExpressionParsing.value_expression(builder, level + 1));
		// Once WHERE is pinned, each later part is still tried even if an earlier one failed, so
		// errors are reported and parsing resumes instead of discarding the clause.
		completed = pinned && report_error_(builder, bitmap_index_where_clause_2(builder, level + 1)) && completed;
		completed = pinned && bitmap_index_where_clause_3(builder, level + 1) && completed;
		exit_section_(builder, level, marker, completed, pinned, null);
		return completed || pinned;
	}

	private static boolean bitmap_index_where_clause_2(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "bitmap_index_where_clause_2"))
		{
			return false;
		}
		local_partitioned_index(builder, level + 1);
		return true;
	}

	private static boolean bitmap_index_where_clause_3(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "bitmap_index_where_clause_3"))
		{
			return false;
		}
		// Zero or more index attributes; the empty-element guard ends the loop if an attribute
		// succeeds without consuming input, which would otherwise spin forever.
		while(true)
		{
			final int position = current_position_(builder);
			if(!index_attribute(builder, level + 1))
			{
				break;
			}
			if(!empty_element_parsed_guard_(builder, "bitmap_index_where_clause_3", position))
			{
				break;
			}
		}
		return true;
	}

	/**
	 * "BUILD IMMEDIATE" or "BUILD DEFERRED"; pinned on BUILD, so a missing or wrong mode is an
	 * error but the clause still counts as parsed.
	 */
	static boolean build_clause(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "build_clause"))
		{
			return false;
		}
		if(!nextTokenIs(builder, ORA_BUILD))
		{
			return false;
		}
		PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
		boolean pinned;
		boolean completed = (pinned = consumeToken(builder, ORA_BUILD));
		completed = completed && build_clause_1(builder, level + 1);
		exit_section_(builder, level, marker, completed, pinned, null);
		return completed || pinned;
	}

	private static boolean build_clause_1(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "build_clause_1"))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		boolean completed = consumeToken(builder, ORA_IMMEDIATE);
		if(!completed)
		{
			completed = consumeToken(builder, ORA_DEFERRED);
		}
		exit_section_(builder, marker, null, completed);
		return completed;
	}

	/**
	 * "(n [BYTE|CHAR])" or "(* ...)", e.g. "(10 CHAR)"; pinned on the opening parenthesis so a
	 * missing ")" is reported in place.
	 */
	static boolean char_length_definition(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "char_length_definition"))
		{
			return false;
		}
		if(!nextTokenIs(builder, ORA_LEFT_PAREN))
		{
			return false;
		}
		PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
		boolean pinned;
		boolean completed = (pinned = consumeToken(builder, ORA_LEFT_PAREN));
		completed = completed && report_error_(builder, number_or_star(builder, level + 1));
		completed = pinned && report_error_(builder, char_length_definition_2(builder, level + 1)) && completed;
		completed = pinned && consumeToken(builder, ORA_RIGHT_PAREN) && completed;
		exit_section_(builder, level, marker, completed, pinned, null);
		return completed || pinned;
	}

	private static boolean char_length_definition_2(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "char_length_definition_2"))
		{
			return false;
		}
		char_length_definition_2_0(builder, level + 1);
		return true;
	}

	private static boolean char_length_definition_2_0(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "char_length_definition_2_0"))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		boolean completed = consumeToken(builder, ORA_BYTE);
		if(!completed)
		{
			completed = consumeToken(builder, ORA_CHAR);
		}
		exit_section_(builder, marker, null, completed);
		return completed;
	}

	static boolean character_set_clause(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "character_set_clause"))
		{
			return false;
		}
		if(!nextTokenIs(builder, ORA_CHARACTER))
		{
			return false;
		}
		PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
		boolean pinned;
		// Pin index 1: commits to the clause once CHARACTER is seen, so a missing SET or charset
		// name is reported, not backtracked.
		boolean completed = (pinned = consumeTokens(builder, 1, ORA_CHARACTER, ORA_SET));
		completed = completed && OraGeneratedParser.charset_ref(builder, level + 1);
		exit_section_(builder, level, marker, completed, pinned, null);
		return completed || pinned;
	}

	/**
	 * Always returns true: the charset option may be absent.
	 */
	static boolean charset_option_opt(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "charset_option_opt"))
		{
			return false;
		}
		charset_option_opt_0(builder, level + 1);
		return true;
	}

	private static boolean charset_option_opt_0(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "charset_option_opt_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
		boolean pinned;
		// Pin index 2 here against 1 in character_set_clause: this optional form commits later,
		// which leaves room to back out when only CHARACTER is present.
		boolean completed = (pinned = consumeTokens(builder, 2, ORA_CHARACTER, ORA_SET));
		completed = completed && charset_option_opt_0_2(builder, level + 1);
		exit_section_(builder, level, marker, completed, pinned, null);
		return completed || pinned;
	}

	private static boolean charset_option_opt_0_2(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "charset_option_opt_0_2"))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		boolean completed = charset_option_opt_0_2_0(builder, level + 1);
		if(!completed)
		{
			completed = OraGeneratedParser.charset_ref(builder, level + 1);
		}
		exit_section_(builder, marker, null, completed);
		return completed;
	}

	private static boolean charset_option_opt_0_2_0(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "charset_option_opt_0_2_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
		boolean pinned;
		boolean completed = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
		completed = completed && consumeToken(builder, ORA_OP_MODULO);
		// Pinned only after both the reference and '%' match: "x%CHARSET" then counts as taken
		// even if CHARSET is missing, so charset_option_opt_0_2 no longer tries charset_ref on
		// that input.
		completed = (pinned = completed) && consumeToken(builder, ORA_CHARSET);
		exit_section_(builder, level, marker, completed, pinned, null);
		return completed || pinned;
	}

	public static boolean check_constraint_definition(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "check_constraint_definition"))
		{
			return false;
		}
		// Fast rejection before any marker is opened; "<constraint>" is the text shown in the
		// expected-token error.
		if(!nextTokenIs(builder, "<constraint>", ORA_CHECK, ORA_CONSTRAINT))
		{
			return false;
		}
		PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ORA_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
		boolean pinned;
		boolean completed = constraint_name(builder, level + 1);
		completed = completed && consumeToken(builder, ORA_CHECK);
		// Commits only after the constraint name and CHECK both match; a failure before that rolls
		// back so other constraint kinds can be tried.
		completed = (pinned = completed) && report_error_(builder, consumeToken(builder, ORA_LEFT_PAREN));
		completed = pinned && report_error_(builder, OraExpressionParsing.value_expression(builder, level + 1)) && completed;
		completed = pinned && report_error_(builder, consumeToken(builder, ORA_RIGHT_PAREN)) && completed;
		completed = pinned && check_constraint_definition_5(builder, level + 1) && completed;
		exit_section_(builder, level, marker, completed, pinned, null);
		return completed || pinned;
	}

	private static boolean check_constraint_definition_5(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "check_constraint_definition_5"))
		{
			return false;
		}
		constraint_state(builder, level + 1);
		return true;
	}

	/**
	 * A cluster key column: name, type and an optional SORT, built as ORA_COLUMN_DEFINITION.
	 * Unpinned, so a partial match leaves no node.
	 */
	public static boolean cluster_element(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "cluster_element"))
		{
			return false;
		}
		PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, ORA_COLUMN_DEFINITION, "<cluster element>");
		boolean completed = parseIdentifier(builder, level + 1);
		completed = completed && type_element(builder, level + 1);
		completed = completed && cluster_element_2(builder, level + 1);
		exit_section_(builder, level, marker, completed, false, null);
		return completed;
	}

	private static boolean cluster_element_2(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "cluster_element_2"))
		{
			return false;
		}
		consumeToken(builder, ORA_SORT);
		return true;
	}

	/**
	 * Pinned on the ON-cluster part; the index attributes after it are optional.
	 */
	static boolean cluster_index_clause(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "cluster_index_clause"))
		{
			return false;
		}
		if(!nextTokenIs(builder, ORA_ON))
		{
			return false;
		}
		PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
		boolean pinned;
		boolean completed = (pinned = on_cluster_clause(builder, level + 1));
		completed = completed && cluster_index_clause_1(builder, level + 1);
		exit_section_(builder, level, marker, completed, pinned, null);
		return completed || pinned;
	}

	private static boolean cluster_index_clause_1(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "cluster_index_clause_1"))
		{
			return false;
		}
		// Same zero-or-more loop as in bitmap_index_where_clause_3, with the same guard against
		// attributes that match nothing.
		while(true)
		{
			final int position = current_position_(builder);
			if(!index_attribute(builder, level + 1))
			{
				break;
			}
			if(!empty_element_parsed_guard_(builder, "cluster_index_clause_1", position))
			{
				break;
			}
		}
		return true;
	}

	/**
	 * Ordered alternatives: the first that matches wins, so an earlier branch that matches a
	 * prefix hides later ones; keep the order when adding options.
	 */
	static boolean cluster_property(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "cluster_property"))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		boolean completed = physical_attribute(builder, level + 1);
		if(!completed)
		{
			completed = cluster_property_1(builder, level + 1);
		}
		if(!completed)
		{
			completed = cluster_property_2(builder, level + 1);
		}
		if(!completed)
		{
			completed = cluster_property_3(builder, level + 1);
		}
		if(!completed)
		{
			completed = parallel_clause(builder, level + 1);
		}
		if(!completed)
		{
			completed = consumeToken(builder, ORA_NOROWDEPENDENCIES);
		}
		if(!completed)
		{
			completed = consumeToken(builder, ORA_ROWDEPENDENCIES);
		}
		if(!completed)
		{
			completed = consumeToken(builder, ORA_CACHE);
		}
		if(!completed)
		{
			completed = consumeToken(builder, ORA_NOCACHE);
		}
		if(!completed)
		{
			completed = cluster_range_partitions(builder, level + 1);
		}
		exit_section_(builder, marker, null, completed);
		return completed;
	}

	private static boolean cluster_property_1(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "cluster_property_1"))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		boolean completed = consumeToken(builder, ORA_SIZE);
		completed = completed && OraDdl2Parsing.size_with_measure(builder, level + 1);
		exit_section_(builder, marker, null, completed);
		return completed;
	}

	private static boolean cluster_property_2(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "cluster_property_2"))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		boolean completed = consumeToken(builder, ORA_TABLESPACE);
		completed = completed && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
		exit_section_(builder, marker, null, completed);
		return completed;
	}

	private static boolean cluster_property_3(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "cluster_property_3"))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		boolean completed = consumeToken(builder, ORA_INDEX);
		if(!completed)
		{
			completed = cluster_property_3_1(builder, level + 1);
		}
		exit_section_(builder, marker, null, completed);
		return completed;
	}

	/**
	 * Parses "[SINGLE TABLE] HASHKEYS n [HASH IS expr]", e.g. "HASHKEYS 100 HASH IS id".
	 */
	private static boolean cluster_property_3_1(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "cluster_property_3_1"))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		boolean completed = cluster_property_3_1_0(builder, level + 1);
		completed = completed && consumeToken(builder, ORA_HASHKEYS);
		completed = completed && parseNumber(builder, level + 1);
		completed = completed && cluster_property_3_1_3(builder, level + 1);
		exit_section_(builder, marker, null, completed);
		return completed;
	}

	private static boolean cluster_property_3_1_0(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "cluster_property_3_1_0"))
		{
			return false;
		}
		// Optional prefix; the result is ignored so the HASHKEYS form works without it.
		parseTokens(builder, 0, ORA_SINGLE, ORA_TABLE);
		return true;
	}

	private static boolean cluster_property_3_1_3(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "cluster_property_3_1_3"))
		{
			return false;
		}
		cluster_property_3_1_3_0(builder, level + 1);
		return true;
	}

	private static boolean cluster_property_3_1_3_0(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "cluster_property_3_1_3_0"))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		// Pin 0: both HASH and IS are required, otherwise the whole optional part rolls back.
		boolean completed = consumeTokens(builder, 0, ORA_HASH, ORA_IS);
		completed = completed && OraExpressionParsing.value_expression(builder, level + 1);
		exit_section_(builder, marker, null, completed);
		return completed;
	}

	static boolean cluster_range_partitions(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "cluster_range_partitions"))
		{
			return false;
		}
		if(!nextTokenIs(builder, ORA_PARTITION))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		// "PARTITION BY RANGE (cols) (partition, ...)"; nothing is pinned, so a partial match
		// rolls back and cluster_property reports no match.
		boolean completed = consumeTokens(builder, 0, ORA_PARTITION, ORA_BY, ORA_RANGE);
		completed = completed && OraGeneratedParser.column_list_as_ref_list(builder, level + 1);
		completed = completed && OraGeneratedParser.p_list(builder, level + 1, range_partition_definition_parser_);
		exit_section_(builder, marker, null, completed);
		return completed;
	}

	static boolean clustering_columns(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "clustering_columns"))
		{
			return false;
		}
		if(!nextTokenIs(builder, ORA_LEFT_PAREN))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		boolean completed = clustering_columns_0(builder, level + 1);
		if(!completed)
		{
			completed = OraGeneratedParser.column_p_list(builder, level + 1);
		}
		exit_section_(builder, marker, null, completed);
		return completed;
	}

	private static boolean clustering_columns_0(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "clustering_columns_0"))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		boolean completed = clustering_columns_0_0(builder, level + 1);
		// Reached only after the "((" lookahead, so the outer parentheses hold column lists, not
		// columns.
		completed = completed && OraGeneratedParser.p_list(builder, level + 1, column_p_list_parser_);
		exit_section_(builder, marker, null, completed);
		return completed;
	}

	private static boolean clustering_columns_0_0(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "clustering_columns_0_0"))
		{
			return false;
		}
		// lookahead section: checks for "((" without consuming it
		PsiBuilder.Marker marker = enter_section_(builder, level, 8);
		boolean completed = clustering_columns_0_0_0(builder, level + 1);
		exit_section_(builder, level, marker, completed, false, null);
		return completed;
	}

	private static boolean clustering_columns_0_0_0(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "clustering_columns_0_0_0"))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		boolean completed = consumeToken(builder, ORA_LEFT_PAREN);
		completed = completed && consumeToken(builder, ORA_LEFT_PAREN);
		exit_section_(builder, marker, null, completed);
		return completed;
	}

	/**
	 * A table reference followed by a comma list whose elements come from
	 * clustering_join_1_0_parser_.
	 */
	static boolean clustering_join(PsiBuilder builder, int level)
	{
		if(!recursion_guard_(builder, level, "clustering_join"))
		{
			return false;
		}
		final PsiBuilder.Marker marker = enter_section_(builder);
		boolean completed = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
		completed = completed && OraGeneratedParser.comma_list(builder, level + 1, clustering_join_1_0_parser_);
		exit_section_(builder, marker, null, completed);
		return completed;
	}
  // Reusable callback that lets comma_list parse each "component_action ON <reference>" item. It
  // adds one to the recursion level like a direct call would.
  static final GeneratedParserUtilBase.Parser component_actions_3_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return component_actions_3_0_1_0(builder_, level_+1);
    }
  };
  // Reusable callback passed to p_list for each LOB partition definition. It adds one to the
  // recursion level like a direct call would.
  static final GeneratedParserUtilBase.Parser lob_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return lob_partition_definition(builder_, level_ + 1);
    }
  };

  // JOIN <table reference> ON '(' <value expression> ')'
  private static boolean clustering_join_1_0(PsiBuilder builder_, int level_) {
    // There is no pin, so a failure anywhere from JOIN to the closing parenthesis rolls back the
    // whole clause and returns false.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_join_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_JOIN);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ON);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_LEFT_PAREN);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // [(YES | NO) ON LOAD] [(YES | NO) ON DATA MOVEMENT]
  static boolean clustering_when(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_when")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = clustering_when_0(builder_, level_ + 1);
    result_ = result_ && clustering_when_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [(YES | NO) ON LOAD]
  private static boolean clustering_when_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_when_0")) return false;
    // The optional part's result is ignored on purpose. An absent ON LOAD clause still succeeds.
    clustering_when_0_0(builder_, level_ + 1);
    return true;
  }

  // (YES | NO) ON LOAD
  private static boolean clustering_when_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_when_0_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = clustering_when_0_0_0(builder_, level_ + 1);
    // Pin 0 means no early pin: YES or NO followed by anything other than ON LOAD fails, and the
    // section rolls back.
    result_ = result_ && SqlGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_ON, OraTypes.ORA_LOAD);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // YES | NO
  private static boolean clustering_when_0_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_when_0_0_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_YES);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_NO);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [(YES | NO) ON DATA MOVEMENT]
  private static boolean clustering_when_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_when_1")) return false;
    // The optional part's result is ignored on purpose. An absent ON DATA MOVEMENT clause still
    // succeeds.
    clustering_when_1_0(builder_, level_ + 1);
    return true;
  }

  // (YES | NO) ON DATA MOVEMENT
  private static boolean clustering_when_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_when_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = clustering_when_1_0_0(builder_, level_ + 1);
    // All three keywords must follow in sequence, or the whole part rolls back.
    result_ = result_ && SqlGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_ON, OraTypes.ORA_DATA, OraTypes.ORA_MOVEMENT);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // YES | NO
  private static boolean clustering_when_1_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_when_1_0_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_YES);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_NO);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // identifier <column constraint>*
  public static boolean column_alias_definition(PsiBuilder builder_, int level_) {
    // Every rule begins with this depth check and returns false when nesting grows too deep, so
    // pathological input fails instead of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_alias_definition")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._COLLAPSE_, OraTypes.ORA_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    // The alias name is required. The constraints after it are optional.
    result_ = SqlGeneratedParserUtil.parseIdentifier(builder_, level_+1);
    result_ = result_ && column_alias_definition_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // <column constraint>*
  private static boolean column_alias_definition_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_alias_definition_1")) return false;
    int pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    // Zero constraints is valid, so an alias followed by no constraints still succeeds.
    while (column_constraint(builder_, level_ + 1)) {
      // Stops the loop if a constraint matched without consuming any tokens, which would otherwise
      // repeat at the same position forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "column_alias_definition_1", pos_)) break;
      pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  /* ********************************************************** */
  // column_not_null_constraint_definition |
  //                      column_nullable_constraint_definition |
  //                      check_constraint_definition |
  //                      column_unique_constraint_definition |
  //                      column_primary_key_definition |
  //                      column_foreign_key_definition
  static boolean column_constraint(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_constraint")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // Order matters. NOT NULL is tried before plain NULL, and pinned alternatives return true once
    // their keyword matches, so later alternatives are tried only if the earlier ones failed
    // before their keyword.
    result_ = column_not_null_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = column_nullable_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = check_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = column_unique_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = column_primary_key_definition(builder_, level_ + 1);
    if (!result_) result_ = column_foreign_key_definition(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <column ref constraint definition>| <column constraint>
  static boolean column_constraint_ex(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_constraint_ex")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // SCOPE IS and WITH ROWID forms are tried before the ordinary column constraints.
    result_ = column_ref_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = column_constraint(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <constraint> references_clause <constraint state>?
  public static boolean column_foreign_key_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_foreign_key_definition")) return false;
    // Fast pre-check. The set holds both CONSTRAINT and the rule's own keyword, so the constraint
    // name part may be absent. Any other first token fails before a marker is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", OraTypes.ORA_CONSTRAINT, OraTypes.ORA_REFERENCES)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraTypes.ORA_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && references_clause(builder_, level_ + 1);
    result_ = result_ && column_foreign_key_definition_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // <constraint state>?
  private static boolean column_foreign_key_definition_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_foreign_key_definition_2")) return false;
    // An optional constraint state: its result is discarded, and the wrapper always returns true.
    constraint_state(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <constraint> NOT NULL <constraint state>?
  public static boolean column_not_null_constraint_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_not_null_constraint_definition")) return false;
    // Accepts either a leading CONSTRAINT or NOT directly, because the constraint name part may be
    // absent.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", OraTypes.ORA_CONSTRAINT, OraTypes.ORA_NOT)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraTypes.ORA_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    // The keyword pair is what pins the rule, not the optional constraint name before it.
    result_ = result_ && SqlGeneratedParserUtil.consumeTokens(builder_, 1, OraTypes.ORA_NOT, OraTypes.ORA_NULL);
    // From here the rule counts as matched even if the constraint state fails. column_constraint
    // then stops at this alternative instead of trying the next one.
    pinned_ = result_;
    result_ = result_ && column_not_null_constraint_definition_3(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // <constraint state>?
  private static boolean column_not_null_constraint_definition_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_not_null_constraint_definition_3")) return false;
    constraint_state(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <constraint> NULL <constraint state>?
  public static boolean column_nullable_constraint_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_nullable_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", OraTypes.ORA_CONSTRAINT, OraTypes.ORA_NULL)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraTypes.ORA_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_NULL);
    pinned_ = result_;
    result_ = result_ && column_nullable_constraint_definition_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // As with the other constraint rules, a matched NULL keyword makes this return true even if
    // the constraint state is malformed.
    return result_ || pinned_;
  }

  // <constraint state>?
  private static boolean column_nullable_constraint_definition_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_nullable_constraint_definition_2")) return false;
    constraint_state(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <virtual column definition> | <column definition>
  static boolean column_or_virtual_column(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_or_virtual_column")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // A virtual column definition is tried first. If it fails, the section rolls back its tokens
    // before the plain column definition is tried.
    result_ = OraDdl2Parsing.virtual_column_definition(builder_, level_ + 1);
    if (!result_) result_ = OraDdl2Parsing.column_definition(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <constraint> PRIMARY KEY <constraint state>?
  public static boolean column_primary_key_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_primary_key_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", OraTypes.ORA_CONSTRAINT, OraTypes.ORA_PRIMARY)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraTypes.ORA_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    // After PRIMARY matches, a missing KEY is reported as an error instead of failing the rule
    // silently.
    result_ = result_ && SqlGeneratedParserUtil.consumeTokens(builder_, 1, OraTypes.ORA_PRIMARY, OraTypes.ORA_KEY);
    pinned_ = result_;
    result_ = result_ && column_primary_key_definition_3(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // <constraint state>?
  private static boolean column_primary_key_definition_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_primary_key_definition_3")) return false;
    constraint_state(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <object type col properties> |
  //                       <nested table definition> |
  //                       (<varray col properties> | <lob storage clause>) [<lob partition definition> list] |
  //                       <xmltype column properties>
  static boolean column_property(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_property")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // Alternatives are tried in order and the first success wins. The xmltype properties are
    // reached only if the three earlier forms fail.
    result_ = object_type_col_properties(builder_, level_ + 1);
    if (!result_) result_ = nested_table_definition(builder_, level_ + 1);
    if (!result_) result_ = column_property_2(builder_, level_ + 1);
    if (!result_) result_ = OraDdl2Parsing.xmltype_column_properties(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (<varray col properties> | <lob storage clause>) [<lob partition definition> list]
  private static boolean column_property_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_property_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = column_property_2_0(builder_, level_ + 1);
    result_ = result_ && column_property_2_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // <varray col properties> | <lob storage clause>
  private static boolean column_property_2_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_property_2_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = varray_col_properties(builder_, level_ + 1);
    if (!result_) result_ = lob_storage_clause(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [<lob partition definition> list]
  private static boolean column_property_2_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_property_2_1")) return false;
    // The partition definition list is optional. Its result is ignored, so this wrapper always
    // succeeds.
    OraGeneratedParser.p_list(builder_, level_+1, lob_partition_definition_parser_);
    return true;
  }

  /* ********************************************************** */
  // SCOPE IS <table reference> | WITH ROWID
  static boolean column_ref_constraint_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_ref_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", OraTypes.ORA_SCOPE, OraTypes.ORA_WITH)) return false;
    boolean result_;
    // The element type is null, so no tree node is created for this rule. "<constraint>" names it
    // only in error messages.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, null, "<constraint>");
    result_ = column_ref_constraint_definition_0(builder_, level_ + 1);
    // WITH ROWID is the fallback, used only when the SCOPE IS form fails.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, OraTypes.ORA_WITH, OraTypes.ORA_ROWID);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // SCOPE IS <table reference>
  private static boolean column_ref_constraint_definition_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_ref_constraint_definition_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // SCOPE IS must be followed by a table reference. Otherwise this alternative rolls back and
    // WITH ROWID is tried.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_SCOPE, OraTypes.ORA_IS);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <constraint> UNIQUE <constraint state>?
  public static boolean column_unique_constraint_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_unique_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", OraTypes.ORA_CONSTRAINT, OraTypes.ORA_UNIQUE)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraTypes.ORA_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    // Matching UNIQUE pins the rule, so a bad constraint state after it is reported rather than
    // backtracked.
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_UNIQUE);
    pinned_ = result_;
    result_ = result_ && column_unique_constraint_definition_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // <constraint state>?
  private static boolean column_unique_constraint_definition_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_unique_constraint_definition_2")) return false;
    constraint_state(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // (!<action condition> ID)+
  static boolean component_action(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "component_action")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // This is a one-or-more loop: the first identifier is required, then identifiers repeat until
    // an action condition begins or nothing more can be consumed.
    result_ = component_action_0(builder_, level_ + 1);
    int pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!result_) break;
      if (!component_action_0(builder_, level_ + 1)) break;
      // Stops the loop if an iteration succeeded without moving forward, which would otherwise
      // loop forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "component_action", pos_)) break;
      pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !<action condition> ID
  private static boolean component_action_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "component_action_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = component_action_0_0(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeIdentifier(builder_, level_+1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !<action condition>
  private static boolean component_action_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "component_action_0_0")) return false;
    boolean result_;
    // The _NOT_ section makes this a negative lookahead: it succeeds only when no action condition
    // starts here, and it never consumes tokens.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NOT_);
    result_ = !action_condition(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // ACTIONS COMPONENT '=' (DV <action list> | <other form>)
  public static boolean component_actions(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "component_actions")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_ACTIONS)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraTypes.ORA_CLAUSE, null);
    // Once ACTIONS COMPONENT matches, the rule is pinned: it returns true and keeps the ORA_CLAUSE
    // node even if the rest fails, so callers do not try other alternatives.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 2, OraTypes.ORA_ACTIONS, OraTypes.ORA_COMPONENT);
    pinned_ = result_;
    // A missing '=' is reported as an error here but does not stop the parse, since pinned_ is
    // already set.
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_OP_EQ));
    // component_actions_3 runs even when '=' is missing, because pinned_ comes before it and
    // result_ is checked last, so the action list is still parsed after the error is reported.
    result_ = pinned_ && component_actions_3(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DV <action list> | <other form>
  private static boolean component_actions_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "component_actions_3")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // The DV list form is tried first. component_actions_3_1 is the fallback when DV is absent or
    // its list fails.
    result_ = component_actions_3_0(builder_, level_ + 1);
    if (!result_) result_ = component_actions_3_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DV component_action ON <reference> {, component_action ON <reference>}
  private static boolean component_actions_3_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "component_actions_3_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_DV);
    // At least one item is required after DV. Further items are separated by commas.
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, component_actions_3_0_1_0_parser_);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // component_action ON <reference>
  private static boolean component_actions_3_0_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "component_actions_3_0_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // component_action keeps taking identifiers until an action condition appears, so ON must
    // start an action condition or it would be absorbed as an identifier here.
    result_ = component_action(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ON);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Wraps component_action so comma_list can call it for each list element, one level deeper.
   */
  static final GeneratedParserUtilBase.Parser component_action_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.component_action(b, l + 1);
    }
  };

  /**
   * One of DATAPUMP, DIRECT_LOAD, OLS or XS, followed by a comma-separated list of component
   * actions.
   */
  private static boolean component_actions_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = component_actions_3_1_0(b, l + 1);
    r = r && OraGeneratedParser.comma_list(b, l + 1, component_action_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean component_actions_3_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATAPUMP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DIRECT_LOAD);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OLS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_XS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * PARTITION BY HASH with its column list and subpartition description, then either individually
   * listed partitions or a partition count.
   */
  static boolean composite_hash_partitions(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_hash_partitions")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_PARTITION, OraTypes.ORA_BY, OraTypes.ORA_HASH);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && subpartition_desc(b, l + 1);
    r = r && composite_hash_partitions_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Individual partitions are tried before the count form; whichever matches first is kept.
   */
  private static boolean composite_hash_partitions_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_hash_partitions_5")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = individual_hash_partitions(b, l + 1);
    if (!r) r = hash_partitions_by_quantity(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Produces a PARTITION_DEFINITION node; the partition name after PARTITION is optional.
   */
  public static boolean composite_list_partition_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partition_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITION);
    r = r && composite_list_partition_definition_1(b, l + 1);
    r = r && OraDdl2Parsing.list_partition_desc(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_PARTITION_DEFINITION, r);
    return r;
  }

  /**
   * The name is optional, so this step always succeeds.
   */
  private static boolean composite_list_partition_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partition_definition_1")) return false;
    SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  /**
   * PARTITION BY LIST takes exactly one column reference in parentheses, then a required
   * subpartition scheme and the partition definitions.
   */
  static boolean composite_list_partitions(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partitions")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_PARTITION, OraTypes.ORA_BY, OraTypes.ORA_LIST);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    r = r && composite_list_partitions_6(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.composite_list_partition_definition_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The subpartition scheme is tried as range, then hash, then list; at least one must match.
   */
  private static boolean composite_list_partitions_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partitions_6")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = subpartition_by_range(b, l + 1);
    if (!r) r = subpartition_by_hash(b, l + 1);
    if (!r) r = subpartition_by_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Produces a PARTITION_DEFINITION node; the partition name after PARTITION is optional.
   */
  public static boolean composite_range_partition_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partition_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITION);
    r = r && composite_range_partition_definition_1(b, l + 1);
    r = r && OraDdl2Parsing.range_partition_desc(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_PARTITION_DEFINITION, r);
    return r;
  }

  private static boolean composite_range_partition_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partition_definition_1")) return false;
    SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  /**
   * PARTITION BY RANGE with its columns, an optional INTERVAL clause, the subpartition description
   * and then the partition definitions, in that order.
   */
  static boolean composite_range_partitions(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_PARTITION, OraTypes.ORA_BY, OraTypes.ORA_RANGE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && composite_range_partitions_4(b, l + 1);
    r = r && subpartition_desc(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.composite_range_partition_definition_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The INTERVAL clause is optional, so this always returns true.
   */
  private static boolean composite_range_partitions_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions_4")) return false;
    composite_range_partitions_4_0(b, l + 1);
    return true;
  }

  /**
   * INTERVAL needs a parenthesised value expression; a STORE IN clause may follow.
   */
  private static boolean composite_range_partitions_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions_4_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTERVAL);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    r = r && composite_range_partitions_4_0_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * STORE IN is optional after the interval expression.
   */
  private static boolean composite_range_partitions_4_0_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions_4_0_4")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  /**
   * Once COMPOUND TRIGGER has matched, p stays true and the method returns true even if later
   * parts fail; the errors are reported in place and the enclosing rule keeps the partial block
   * instead of backtracking.
   */
  static boolean compound_trigger_block(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_block")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_COMPOUND)) return false;
    // Pinned section: the p flag below decides whether a failed match is kept with an error or
    // rolled back.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_COMPOUND, OraTypes.ORA_TRIGGER);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, compound_trigger_block_2(b, l + 1));
    // Each later step is still tried while p holds, and the trailing "&& r" keeps any earlier
    // failure in r, so one missing part does not hide errors in the parts after it.
    r = p && SqlGeneratedParserUtil.report_error_(b, compound_trigger_item_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_END)) && r;
    // The closing label after END is optional, so this step never fails on its own and adds no
    // error report.
    r = p && compound_trigger_block_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean compound_trigger_block_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_block_2")) return false;
    trigger_declare_section(b, l + 1);
    return true;
  }

  private static boolean compound_trigger_block_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_block_5")) return false;
    SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /**
   * One or more timing point sections, each ending in a semicolon; the first is pinned, so a
   * missing semicolon after it is reported but the list is kept.
   */
  static boolean compound_trigger_item_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_item_list")) return false;
    // Cheap check that the next token is AFTER or BEFORE, so no marker is opened for input that
    // cannot start a timing point.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_AFTER, OraTypes.ORA_BEFORE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = timing_point_section(b, l + 1);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEMICOLON));
    r = p && compound_trigger_item_list_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Zero or more further timing point sections; this always succeeds, even when none follow.
   */
  private static boolean compound_trigger_item_list_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_item_list_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!compound_trigger_item_list_2_0(b, l + 1)) break;
      // Leaves the loop if an iteration consumed no tokens, since position c would not move and
      // the loop would never end.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "compound_trigger_item_list_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /**
   * A single timing point section followed by its semicolon; when the semicolon is missing, the
   * section is still kept because it is pinned on the timing point.
   */
  private static boolean compound_trigger_item_list_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_item_list_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = timing_point_section(b, l + 1);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEMICOLON);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Alternatives are tried in order; the deferral pair comes first, so INITIALLY or DEFERRABLE are
   * handled there before the single keywords.
   */
  static boolean constraint_attribute(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = constraint_attribute_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RELY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NORELY);
    if (!r) r = OraDdl2Parsing.using_index_clause(b, l + 1);
    if (!r) r = enable_disable(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VALIDATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOVALIDATE);
    if (!r) r = OraDdl2Parsing.exceptions_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * One or two deferral attributes in a row, for example INITIALLY DEFERRED DEFERRABLE.
   */
  private static boolean constraint_attribute_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = constraint_attribute1(b, l + 1);
    r = r && constraint_attribute_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean constraint_attribute_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute_0_1")) return false;
    constraint_attribute1(b, l + 1);
    return true;
  }

  static boolean constraint_attribute1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = constraint_attribute1_0(b, l + 1);
    if (!r) r = constraint_attribute1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean constraint_attribute1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INITIALLY);
    r = r && constraint_attribute1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean constraint_attribute1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFERRED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IMMEDIATE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * NOT is optional but DEFERRABLE is required; if DEFERRABLE is missing, the section exits with a
   * failed result, so the NOT is not kept as a match.
   */
  private static boolean constraint_attribute1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = constraint_attribute1_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFERRABLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean constraint_attribute1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute1_1_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOT);
    return true;
  }

  /**
   * The whole CONSTRAINT name clause is optional, so this always returns true.
   */
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name")) return false;
    constraint_name_0(b, l + 1);
    return true;
  }

  /**
   * The CONSTRAINT keyword pins this clause: once it is consumed, a missing or rejected name is
   * reported as an error instead of undoing the keyword.
   */
  private static boolean constraint_name_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CONSTRAINT);
    boolean p = r;
    // Keeps constraint keywords such as PRIMARY or CHECK from being read as the constraint name.
    r = r && constraint_name_condition(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Succeeds only when the next token does not start a constraint body
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16);
    // The result is inverted, so a match on any listed keyword makes this check fail.
    boolean r = !constraint_name_condition_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_CHECK);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_FOREIGN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_NOT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_NULL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_PRIMARY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_REFERENCES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_UNIQUE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * One or more constraint attributes; r holds the result of the first, so later attributes can
   * add to the match but never make it fail.
   */
  static boolean constraint_state(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_state")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = constraint_attribute(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!constraint_attribute(b, l + 1)) break;
      // Stops the loop when an attribute matched without consuming input.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "constraint_state", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A constructor head, then IS or AS, then a procedure body, wrapped in a CONSTRUCTOR_DEFINITION
   * node; the label names the expected element when parsing fails.
   */
  public static boolean constructor_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_definition")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_CONSTRUCTOR_DEFINITION, "<constructor definition>");
    boolean r = constructor_head(b, l + 1);
    r = r && is_as(b, l + 1);
    r = r && OraPlParsing.procedure_body(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
	/**
	 * Wraps cluster_element as a Parser object so p_list can call it once for each comma-separated
	 * item. Depth is passed on as l + 1.
	 */
	static final GeneratedParserUtilBase.Parser cluster_element_parser_ = new GeneratedParserUtilBase.Parser() {
		public boolean parse(PsiBuilder b, int l) {
			return OraDdlParsing.cluster_element(b, l + 1);
		}
	};

	// [ 'FINAL' ] [ 'INSTANTIABLE' ] 'CONSTRUCTOR' 'FUNCTION' data_type [ '(' ... ')' ] 'RETURN' 'SELF' 'AS' 'RESULT'
	static boolean constructor_head(PsiBuilder b, int l) {
		// Fails once nesting depth l passes the guard's limit. Every nested call passes l + 1 so
		// the depth keeps growing.
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_head")) return false;
		boolean r, p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		r = constructor_head_0(b, l + 1);
		r = r && constructor_head_1(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, ORA_CONSTRUCTOR, ORA_FUNCTION);
		// Pin point: once 'CONSTRUCTOR' 'FUNCTION' has matched, p stays true. Every later step
		// still runs, and a failure there is reported as an error instead of rejecting the whole
		// construct.
		p = r;
		r = r && SqlGeneratedParserUtil.report_error_(b, OraPlParsing.data_type(b, l + 1));
		// p is tested before r, so this part is still parsed after data_type has failed. The
		// remaining tokens are consumed and errors are marked, not skipped. Writing "r && ..."
		// here would stop parsing at the first broken part.
		r = p && SqlGeneratedParserUtil.report_error_(b, constructor_head_5(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, ORA_RETURN, ORA_SELF, ORA_AS, ORA_RESULT)) && r;
		// Without a pin, a failed match rolls the marker back, including any 'FINAL' or
		// 'INSTANTIABLE' already consumed.
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		// A pinned but broken head still returns true. The caller keeps the partial tree with its
		// errors and does not go on to try other alternatives.
		return r || p;
	}

	// [ 'FINAL' ]
	private static boolean constructor_head_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_head_0")) return false;
		// Optional token. A miss consumes nothing and still counts as success.
		SqlGeneratedParserUtil.consumeToken(b, ORA_FINAL);
		return true;
	}

	// [ 'INSTANTIABLE' ]
	private static boolean constructor_head_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_head_1")) return false;
		SqlGeneratedParserUtil.consumeToken(b, ORA_INSTANTIABLE);
		return true;
	}

	// [ '(' [ self_identifier 'IN' 'OUT' data_type ',' ] parameter_inner_list ')' ]
	private static boolean constructor_head_5(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_head_5")) return false;
		// The result is ignored because a failed parenthesised list rolls back in its own section
		// and leaves nothing consumed.
		constructor_head_5_0(b, l + 1);
		return true;
	}

	// '(' [ self_identifier 'IN' 'OUT' data_type ',' ] parameter_inner_list ')'
	private static boolean constructor_head_5_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_head_5_0")) return false;
		boolean r;
		// A failure anywhere between '(' and ')' rolls the builder back to before '('.
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
		r = r && constructor_head_5_0_1(b, l + 1);
		r = r && OraPlParsing.parameter_inner_list(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [ self_identifier 'IN' 'OUT' data_type ',' ]
	private static boolean constructor_head_5_0_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_head_5_0_1")) return false;
		constructor_head_5_0_1_0(b, l + 1);
		return true;
	}

	// self_identifier 'IN' 'OUT' data_type ','
	private static boolean constructor_head_5_0_1_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_head_5_0_1_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		// Optional leading SELF parameter. If any of its five parts fails, the section rolls back,
		// so parameter_inner_list starts again at the first parameter.
		r = self_identifier(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_IN, ORA_OUT);
		r = r && OraPlParsing.data_type(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_COMMA);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// constructor_head [ ( is_as call_spec ) ]
	static boolean constructor_spec(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_spec")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = constructor_head(b, l + 1);
		r = r && constructor_spec_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [ ( is_as call_spec ) ]
	private static boolean constructor_spec_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_spec_1")) return false;
		constructor_spec_1_0(b, l + 1);
		return true;
	}

	// is_as call_spec
	private static boolean constructor_spec_1_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_spec_1_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = is_as(b, l + 1);
		r = r && OraPlParsing.call_spec(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * 'WITH' 'INDEX' 'CONTEXT' ... | 'WITH' 'COLUMN' 'CONTEXT' -> @ORA_CONTEXT_CLAUSE
	 */
	public static boolean context_clause(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "context_clause")) return false;
		// Cheap look-ahead: the statement is rejected before any marker is created when the next
		// token is not 'WITH'.
		if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_WITH)) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = context_clause_0(b, l + 1);
		// The longer 'WITH' 'INDEX' 'CONTEXT' form is tried first. If it fails, its own section
		// rolls back to 'WITH', so the short 'WITH' 'COLUMN' 'CONTEXT' form starts from the same
		// token.
		if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_WITH, ORA_COLUMN, ORA_CONTEXT);
		SqlGeneratedParserUtil.exit_section_(b, m, ORA_CONTEXT_CLAUSE, r);
		return r;
	}

	// 'WITH' 'INDEX' 'CONTEXT' ',' 'SCAN' 'CONTEXT' ( sql_.type_reference ) [ 'COMPUTE' 'ANCILLARY' 'DATA' ] [ 'WITH' 'COLUMN' 'CONTEXT' ]
	private static boolean context_clause_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "context_clause_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_WITH, ORA_INDEX, ORA_CONTEXT);
		r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_COMMA);
		r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_SCAN, ORA_CONTEXT);
		// The type name is built as an SQL_TYPE_REFERENCE element, not as plain tokens.
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
		r = r && context_clause_0_7(b, l + 1);
		// Order is fixed: the 'COMPUTE' 'ANCILLARY' 'DATA' clause must come before 'WITH' 'COLUMN'
		// 'CONTEXT'.
		r = r && context_clause_0_8(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [ 'COMPUTE' 'ANCILLARY' 'DATA' ]
	private static boolean context_clause_0_7(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "context_clause_0_7")) return false;
		SqlGeneratedParserUtil.parseTokens(b, 0, ORA_COMPUTE, ORA_ANCILLARY, ORA_DATA);
		return true;
	}

	// [ 'WITH' 'COLUMN' 'CONTEXT' ]
	private static boolean context_clause_0_8(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "context_clause_0_8")) return false;
		SqlGeneratedParserUtil.parseTokens(b, 0, ORA_WITH, ORA_COLUMN, ORA_CONTEXT);
		return true;
	}

	// privilege_audit_clause | action_audit_clause | role_audit_clause | 'WHEN' audit_condition_tail | container_clause
	public static boolean create_audit_policy_option(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_audit_policy_option")) return false;
		boolean r;
		// The "<create audit policy option>" frame name is what error messages show when none of
		// the alternatives below matches.
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CLAUSE, "<create audit policy option>");
		r = privilege_audit_clause(b, l + 1);
		if (!r) r = action_audit_clause(b, l + 1);
		if (!r) r = role_audit_clause(b, l + 1);
		if (!r) r = create_audit_policy_option_3(b, l + 1);
		if (!r) r = OraDdl2Parsing.container_clause(b, l + 1);
		// This section is never pinned (false), so a total miss leaves the builder where it
		// started and ends the option loop.
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	// 'WHEN' audit_condition_tail
	private static boolean create_audit_policy_option_3(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_audit_policy_option_3")) return false;
		boolean r, p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_WHEN);
		p = r;
		r = r && audit_condition_tail(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		// Once 'WHEN' is consumed, this alternative claims success even if audit_condition_tail
		// fails. create_audit_policy_option then does not fall through to container_clause for
		// that input.
		return r || p;
	}

	/**
	 * 'CREATE' 'AUDIT' 'POLICY' policy_ref create_audit_policy_option* -> @ORA_CREATE_AUDIT_POLICY_STATEMENT
	 */
	public static boolean create_audit_policy_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_audit_policy_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
		boolean r, p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_AUDIT_POLICY_STATEMENT, null);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_CREATE, ORA_AUDIT, ORA_POLICY);
		// The pin is set only after the policy name. "CREATE AUDIT POLICY" with no name fails
		// outright and rolls back, while a named policy with bad options is kept and marked with
		// errors.
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE);
		p = r;
		r = r && create_audit_policy_statement_4(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// create_audit_policy_option*
	private static boolean create_audit_policy_statement_4(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_audit_policy_statement_4")) return false;
		int c = SqlGeneratedParserUtil.current_position_(b);
		while (true) {
			if (!create_audit_policy_option(b, l + 1)) break;
			// Stops the loop when an iteration succeeded without consuming a token. Without it, an
			// option that can match empty input would loop forever. c is moved forward after each
			// step so the check compares against the previous iteration.
			if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_audit_policy_statement_4", c)) break;
			c = SqlGeneratedParserUtil.current_position_(b);
		}
		return true;
	}

	/**
	 * 'CREATE' 'CLUSTER' cluster_ref '(' cluster_element, ... ')' cluster_property* -> @ORA_CREATE_CLUSTER_STATEMENT
	 */
	public static boolean create_cluster_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_cluster_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
		boolean r, p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_CLUSTER_STATEMENT, null);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_CREATE, ORA_CLUSTER);
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
		p = r;
		// The parenthesised element list comes after the pin. A malformed list is reported but
		// does not undo the already recognised CREATE CLUSTER header.
		r = r && SqlGeneratedParserUtil.report_error_(b, OraGeneratedParser.p_list(b, l + 1, cluster_element_parser_));
		// cluster_property* always returns true, so here r only keeps any failure from the list
		// above.
		r = p && create_cluster_statement_4(b, l + 1) && r;
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// cluster_property*
	private static boolean create_cluster_statement_4(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_cluster_statement_4")) return false;
		int c = SqlGeneratedParserUtil.current_position_(b);
		while (true) {
			if (!cluster_property(b, l + 1)) break;
			if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_cluster_statement_4", c)) break;
			c = SqlGeneratedParserUtil.current_position_(b);
		}
		return true;
	}

	/**
	 * 'CREATE' or_replace 'CONTEXT' namespace 'USING' package [ 'INITIALIZED' ( 'EXTERNALLY' | 'GLOBALLY' ) | 'ACCESSED' 'GLOBALLY' ] -> @ORA_CREATE_CONTEXT_STATEMENT
	 */
	public static boolean create_context_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_context_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
		boolean r, p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_CONTEXT_STATEMENT, null);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_CREATE);
		r = r && or_replace(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_CONTEXT);
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_NAMESPACE_REFERENCE);
		// Pinned after the namespace name. A missing 'USING' or package is reported, but the
		// statement is still recognised as CREATE CONTEXT.
		p = r;
		r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, ORA_USING));
		r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE)) && r;
		// Not wrapped in report_error_ because the optional tail always returns true.
		r = p && create_context_statement_6(b, l + 1) && r;
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// [ 'INITIALIZED' ( 'EXTERNALLY' | 'GLOBALLY' ) | 'ACCESSED' 'GLOBALLY' ]
	private static boolean create_context_statement_6(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_context_statement_6")) return false;
		create_context_statement_6_0(b, l + 1);
		return true;
	}

	// 'INITIALIZED' ( 'EXTERNALLY' | 'GLOBALLY' ) | 'ACCESSED' 'GLOBALLY'
	private static boolean create_context_statement_6_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_context_statement_6_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = create_context_statement_6_0_0(b, l + 1);
		// 'ACCESSED' 'GLOBALLY' is tried only after the 'INITIALIZED' form has failed and rolled
		// back.
		if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_ACCESSED, ORA_GLOBALLY);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// 'INITIALIZED' ( 'EXTERNALLY' | 'GLOBALLY' )
	private static boolean create_context_statement_6_0_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_context_statement_6_0_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_INITIALIZED);
		r = r && create_context_statement_6_0_0_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// 'EXTERNALLY' | 'GLOBALLY'
	private static boolean create_context_statement_6_0_0_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_context_statement_6_0_0_1")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_EXTERNALLY);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_GLOBALLY);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * 'CREATE' 'CONTROLFILE' [ 'REUSE' ] [ 'SET' ] 'DATABASE' database_ref [ logfile_clause ]<br>
	 * ( 'RESETLOGS' | 'NORESETLOGS' ) [ datafile_spec_clause ] ( ... )* ... -> @ORA_CREATE_CONTROLFILE_STATEMENT
	 */
	public static boolean create_controlfile_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
		boolean r, p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_CONTROLFILE_STATEMENT, null);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_CREATE, ORA_CONTROLFILE);
		r = r && create_controlfile_statement_2(b, l + 1);
		r = r && create_controlfile_statement_3(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_DATABASE);
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
		// Pinned after the database name. Everything from here on is reported as errors rather
		// than undoing the statement.
		p = r;
		r = r && SqlGeneratedParserUtil.report_error_(b, create_controlfile_statement_6(b, l + 1));
		// 'RESETLOGS' or 'NORESETLOGS' is the one required part after the pin, so a missing choice
		// shows up as an error here.
		r = p && SqlGeneratedParserUtil.report_error_(b, create_controlfile_statement_7(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_controlfile_statement_8(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_controlfile_statement_9(b, l + 1)) && r;
		// The repeated option list always succeeds and needs no error reporting.
		r = p && create_controlfile_statement_10(b, l + 1) && r;
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// [ 'REUSE' ]
	private static boolean create_controlfile_statement_2(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_2")) return false;
		SqlGeneratedParserUtil.consumeToken(b, ORA_REUSE);
		return true;
	}

	// [ 'SET' ]
	private static boolean create_controlfile_statement_3(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_3")) return false;
		SqlGeneratedParserUtil.consumeToken(b, ORA_SET);
		return true;
	}

	// [ logfile_clause ]
	private static boolean create_controlfile_statement_6(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_6")) return false;
		logfile_clause(b, l + 1);
		return true;
	}

	// 'RESETLOGS' | 'NORESETLOGS'
	private static boolean create_controlfile_statement_7(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_7")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_RESETLOGS);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_NORESETLOGS);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [ datafile_spec_clause ]
	private static boolean create_controlfile_statement_8(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_8")) return false;
		datafile_spec_clause(b, l + 1);
		return true;
	}

	// ( ... )*
	private static boolean create_controlfile_statement_9(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_9")) return false;
		int c = SqlGeneratedParserUtil.current_position_(b);
		while (true) {
			if (!create_controlfile_statement_9_0(b, l + 1)) break;
			if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_controlfile_statement_9", c)) break;
			c = SqlGeneratedParserUtil.current_position_(b);
		}
		return true;
	}

	// ( 'MAXLOGFILES' integer ) | ... | 'FORCE' 'LOGGING'
	private static boolean create_controlfile_statement_9_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_9_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = create_controlfile_statement_9_0_0(b, l + 1);
		if (!r) r = create_controlfile_statement_9_0_1(b, l + 1);
		if (!r) r = create_controlfile_statement_9_0_2(b, l + 1);
		if (!r) r = create_controlfile_statement_9_0_3(b, l + 1);
		if (!r) r = create_controlfile_statement_9_0_4(b, l + 1);
		if (!r) r = create_controlfile_statement_9_0_5(b, l + 1);
		// 'FORCE' 'LOGGING' is the last alternative. It is reached only after every earlier option
		// has failed and rolled back.
		if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_FORCE, ORA_LOGGING);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// 'MAXLOGFILES' integer
	private static boolean create_controlfile_statement_9_0_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_9_0_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_MAXLOGFILES);
		// The count after 'MAXLOGFILES' must parse as a number. Without one, the whole option
		// rolls back and the loop ends.
		r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}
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
  public static boolean create_flashback_archive_statement(PsiBuilder b, int l) {
    // The depth l grows by one with each nested call; this guard fails the rule once nesting gets
    // too deep, so very deeply nested input cannot overflow the stack.
    if (!recursion_guard_(b, l, "create_flashback_archive_statement")) return false;
    // This is a cheap check of the next token before any marker is opened, so input that cannot
    // start this rule is turned down without building a section.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT, null);
    boolean r, p;
    // All three keywords must appear in this order. Any gap fails the rule with no node left
    // behind, because p is still false here.
    r = consumeTokens(b, 0, ORA_CREATE, ORA_FLASHBACK, ORA_ARCHIVE);
    r = r && create_flashback_archive_statement_3(b, l + 1);
    r = r && parseReference(b, l + 1, ORA_FLASHBACK_ARCHIVE_REFERENCE);
    // From here the statement is pinned. Once CREATE FLASHBACK ARCHIVE [DEFAULT] name has matched,
    // later parts that go wrong are reported as errors and no longer undo the node, and the method
    // returns true through p.
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_TABLESPACE));
    // The form "p && call && r" still runs each later part after an earlier one has failed, so the
    // parser keeps going and marks each gap. Writing "r && call" would skip the rest after the
    // first error.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE)) && r;
    r = p && report_error_(b, create_flashback_archive_statement_7(b, l + 1)) && r;
    // Retention is the last element and is not wrapped in report_error_. Its result only feeds r,
    // which exit_section_ gets together with p.
    r = p && OraDdl2Parsing.flashback_archive_retention(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ DEFAULT ]
  private static boolean create_flashback_archive_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flashback_archive_statement_3")) return false;
    // The result is ignored on purpose: an optional part matches even when it consumes nothing.
    consumeToken(b, ORA_DEFAULT);
    return true;
  }

  // [ flashback_archive_quota ]
  private static boolean create_flashback_archive_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flashback_archive_statement_7")) return false;
    OraDdl2Parsing.flashback_archive_quota(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, ORA_CREATE_INDEX_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, ORA_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    // The pin comes after the index name. Input such as "CREATE INDEX x" then yields an index
    // statement with an error, rather than no match.
    p = r;
    r = r && report_error_(b, create_index_statement_3(b, l + 1));
    // USABLE/UNUSABLE is optional and always returns true, so only the index clause before it can
    // set r false.
    r = p && create_index_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ UNIQUE | BITMAP ] INDEX
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_index_statement_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ UNIQUE | BITMAP ]
  private static boolean create_index_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_0")) return false;
    create_index_statement_1_0_0(b, l + 1);
    return true;
  }

  // UNIQUE | BITMAP
  private static boolean create_index_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UNIQUE);
    if (!r) r = consumeToken(b, ORA_BITMAP);
    exit_section_(b, m, null, r);
    return r;
  }

  // cluster_index_clause | table_index_clause
  private static boolean create_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Order matters: the cluster form is tried first, and the table form is tried only after the
    // cluster attempt has been rolled back.
    r = cluster_index_clause(b, l + 1);
    if (!r) r = table_index_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ UNUSABLE | USABLE ]
  private static boolean create_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4")) return false;
    create_index_statement_4_0(b, l + 1);
    return true;
  }

  // UNUSABLE | USABLE
  private static boolean create_index_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UNUSABLE);
    if (!r) r = consumeToken(b, ORA_USABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  public static boolean create_indextype_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, ORA_CREATE_INDEXTYPE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_INDEXTYPE);
    r = r && parseReference(b, l + 1, ORA_INDEXTYPE_REFERENCE);
    // The pin is after the indextype name, so a missing FOR, operator list or USING clause shows
    // up as an error inside this statement.
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_FOR));
    r = p && report_error_(b, operator_prototype_list(b, l + 1)) && r;
    r = p && report_error_(b, using_type_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_indextype_statement_7(b, l + 1)) && r;
    r = p && create_indextype_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ WITH LOCAL [ RANGE ] PARTITION ]
  private static boolean create_indextype_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_7")) return false;
    create_indextype_statement_7_0(b, l + 1);
    return true;
  }

  // WITH LOCAL [ RANGE ] PARTITION
  private static boolean create_indextype_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_WITH, ORA_LOCAL);
    r = r && create_indextype_statement_7_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ RANGE ]
  private static boolean create_indextype_statement_7_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_7_0_2")) return false;
    consumeToken(b, ORA_RANGE);
    return true;
  }

  // [ storage_table_clause ]
  private static boolean create_indextype_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_8")) return false;
    storage_table_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  public static boolean create_java_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    // This statement has no pin. If any part fails, the whole section is rolled back and the
    // caller may try another CREATE rule from the same token.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_java_statement_2(b, l + 1);
    r = r && create_java_statement_3(b, l + 1);
    r = r && consumeToken(b, ORA_JAVA);
    r = r && create_java_statement_5(b, l + 1);
    r = r && create_java_statement_6(b, l + 1);
    r = r && create_java_statement_7(b, l + 1);
    r = r && create_java_statement_8(b, l + 1);
    // The node type is given only on exit, so ORA_CREATE_JAVA_STATEMENT is created only when every
    // part matched.
    exit_section_(b, m, ORA_CREATE_JAVA_STATEMENT, r);
    return r;
  }

  // [ AND ( RESOLVE | COMPILE ) ]
  private static boolean create_java_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2")) return false;
    create_java_statement_2_0(b, l + 1);
    return true;
  }

  // AND ( RESOLVE | COMPILE )
  private static boolean create_java_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_AND);
    r = r && create_java_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESOLVE | COMPILE
  private static boolean create_java_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_RESOLVE);
    if (!r) r = consumeToken(b, ORA_COMPILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ NOFORCE ]
  private static boolean create_java_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_3")) return false;
    consumeToken(b, ORA_NOFORCE);
    return true;
  }

  // ( SOURCE | RESOURCE ) NAMED java_name | CLASS [ SCHEMA schema ]
  private static boolean create_java_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_java_statement_5_0(b, l + 1);
    // CLASS is tried only after the SOURCE/RESOURCE NAMED form has failed and been rolled back.
    if (!r) r = create_java_statement_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( SOURCE | RESOURCE ) NAMED java_name
  private static boolean create_java_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_java_statement_5_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_NAMED);
    r = r && parseReference(b, l + 1, ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SOURCE | RESOURCE
  private static boolean create_java_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SOURCE);
    if (!r) r = consumeToken(b, ORA_RESOURCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLASS [ SCHEMA schema ]
  private static boolean create_java_statement_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CLASS);
    r = r && create_java_statement_5_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ SCHEMA schema ]
  private static boolean create_java_statement_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_1_1")) return false;
    create_java_statement_5_1_1_0(b, l + 1);
    return true;
  }

  // SCHEMA schema
  private static boolean create_java_statement_5_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SCHEMA);
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ invoker_rights_clause ]
  private static boolean create_java_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_6")) return false;
    OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    return true;
  }

  // [ RESOLVER ( java_resolver_clause_specs ) ]
  private static boolean create_java_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7")) return false;
    create_java_statement_7_0(b, l + 1);
    return true;
  }

  // RESOLVER ( java_resolver_clause_specs )
  private static boolean create_java_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_RESOLVER);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && create_java_statement_7_0_2(b, l + 1);
    // An empty list inside RESOLVER parentheses is accepted, because the loop before this always
    // returns true.
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // java_resolver_clause_spec*
  private static boolean create_java_statement_7_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!create_java_statement_7_0_2_0(b, l + 1)) break;
      // This stops the loop when an iteration succeeds without moving forward; otherwise a spec
      // that matches nothing would loop forever.
      if (!empty_element_parsed_guard_(b, "create_java_statement_7_0_2", c)) break;
      // The position is taken again after each item, so the next guard compares against the newest
      // spot.
      c = current_position_(b);
    }
    // Zero specs is valid, so this always returns true.
    return true;
  }

  // '(' String [ ',' ] (schema | '-') ')'
  private static boolean create_java_statement_7_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    r = r && create_java_statement_7_0_2_0_2(b, l + 1);
    r = r && create_java_statement_7_0_2_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ',' ]
  private static boolean create_java_statement_7_0_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2_0_2")) return false;
    // The comma between the string and the schema may be left out.
    consumeToken(b, ORA_COMMA);
    return true;
  }

  // schema | '-'
  private static boolean create_java_statement_7_0_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0_2_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A schema name is tried before '-'. The minus sign is consumed only where no reference
    // parses.
    r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    if (!r) r = consumeToken(b, ORA_OP_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING source form, or the alternative form
  private static boolean create_java_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_java_statement_8_0(b, l + 1);
    // The alternative form is tried only when the USING form fails. If neither matches, the whole
    // JAVA statement fails.
    if (!r) r = create_java_statement_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING source form
  private static boolean create_java_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_USING);
    r = r && create_java_statement_8_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // one of two source forms, or the key_for_BLOB token
  private static boolean create_java_statement_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_java_statement_8_0_1_0(b, l + 1);
    if (!r) r = create_java_statement_8_0_1_1(b, l + 1);
    // This token is matched by its text, not by an element type, and only after both source forms
    // have failed.
    if (!r) r = consumeToken(b, "key_for_BLOB");
    exit_section_(b, m, null, r);
    return r;
  }
  // Shared callback handed to p_list so each list element is parsed as materialized_view_element
  // one level deeper.
  final static GeneratedParserUtilBase.Parser materialized_view_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return materialized_view_element(b, l+1);
    }
  };

  // ORA_BFILE ORA_LEFT_PAREN <<parseReference ORA_DIRECTORY_REFERENCE>> ORA_COMMA <<parseString>> ORA_RIGHT_PAREN
  private static boolean create_java_statement_8_0_1_0(PsiBuilder b, int l) {
    // Returns false when nesting gets too deep, so pathological input fails this rule instead of
    // overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_java_statement_8_0_1_0")) return false;

    Marker m = enter_section_(b);
    // Matches BFILE ( directory, 'file' ); every token must be present for the rule to succeed.
    boolean r = consumeToken(b, ORA_BFILE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);

    exit_section_(b, m, null, r);
    return r;
  }

  // create_java_statement_8_0_1_1_0 query_expression
  private static boolean create_java_statement_8_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_java_statement_8_0_1_1")) return false;

    Marker m = enter_section_(b);
    // The lob keyword must be followed by a query expression; the keyword alone does not match.
    boolean r = create_java_statement_8_0_1_1_0(b, l + 1);
    r = r && OraDmlParsing.query_expression(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CLOB | ORA_BLOB | ORA_BFILE
  private static boolean create_java_statement_8_0_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_java_statement_8_0_1_1_0")) return false;

    Marker m = enter_section_(b);
    // Exactly one of CLOB, BLOB or BFILE; create_java_statement_8_0_1_1 then requires a query
    // after it.
    boolean r = consumeToken(b, ORA_CLOB);
    if (!r) r = consumeToken(b, ORA_BLOB);
    if (!r) r = consumeToken(b, ORA_BFILE);

    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_AS <<parseString>>
  private static boolean create_java_statement_8_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_java_statement_8_1")) return false;

    Marker m = enter_section_(b);
    // AS followed by a string literal; both are required.
    boolean r = consumeToken(b, ORA_AS);
    r = r && parseString(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * create_library_statement
   *   : CREATE_LIBRARY_STATEMENT ::= ORA_CREATE or_replace ORA_LIBRARY <<parseReference ORA_LIBRARY_REFERENCE>> is_as <<parseString>> [ create_library_statement_6_0 ]
   *   ;
   */
  public static boolean create_library_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_library_statement")) return false;
    // Cheap first-token check so no section is opened unless the statement starts with CREATE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;

    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_LIBRARY_STATEMENT, null);
    boolean r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_LIBRARY);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LIBRARY_REFERENCE);
    boolean p = r;
    // After the library name the statement is pinned, so a missing IS/AS is reported as an error
    // instead of failing the whole statement.
    r = r && SqlGeneratedParserUtil.report_error_(b, is_as(b, l + 1));
    // Writing the step as p && step && r runs it even when an earlier step after the pin failed.
    // This keeps parsing the rest of the statement, and r stays false.
    r = p && SqlGeneratedParserUtil.report_error_(b, parseString(b, l + 1)) && r;
    // The AGENT clause is optional and its wrapper always returns true, so no error is reported
    // here.
    r = p && create_library_statement_6(b, l + 1) && r;

    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once pinned, this returns true even when a later part failed. Callers then treat the text as
    // a library statement with errors rather than trying other statements.
    return r || p;
  }

  // [ create_library_statement_6_0 ]
  private static boolean create_library_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_library_statement_6")) return false;

    // Optional clause: the result is ignored and the wrapper always succeeds, whether or not AGENT
    // was present.
    create_library_statement_6_0(b, l + 1);
    return true;
  }

  // ORA_AGENT <<parseString>>
  private static boolean create_library_statement_6_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_library_statement_6_0")) return false;

    Marker m = enter_section_(b);
    // AGENT must be followed by a string; AGENT alone fails this clause, and the caller ignores
    // that failure.
    boolean r = consumeToken(b, ORA_AGENT);
    r = r && parseString(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * create_materialized_view_statement
   *   : CREATE_MATERIALIZED_VIEW_STATEMENT ::= CREATE_MATERIALIZED_VIEW_STATEMENT_0 <<parseReference VIEW_REFERENCE>> [ CREATE_MATERIALIZED_VIEW_STATEMENT_2 ] [ CREATE_MATERIALIZED_VIEW_STATEMENT_3 ] [ CREATE_MATERIALIZED_VIEW_STATEMENT_4 ] CREATE_MATERIALIZED_VIEW_STATEMENT_5 [ CREATE_MATERIALIZED_VIEW_STATEMENT_6 ] [ create_mv_refresh ] CREATE_MATERIALIZED_VIEW_STATEMENT_8 CREATE_MATERIALIZED_VIEW_STATEMENT_9 CREATE_MATERIALIZED_VIEW_STATEMENT_10 ORA_AS query_expression
   *   ;
   */
  public static boolean create_materialized_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement")) return false;
    // Cheap first-token check; both accepted headers start with CREATE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;

    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_MATERIALIZED_VIEW_STATEMENT, null);
    boolean r = create_materialized_view_statement_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    // Pin point: everything up to and including the view reference must match. After it, each
    // clause is parsed in order and any failure is only reported.
    boolean p = r;
    // The first step after the pin can use r directly because r equals p at this point.
    r = r && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_4(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_5(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_6(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_7(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_8(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_9(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_materialized_view_statement_10(b, l + 1)) && r;
    // AS and the query are still parsed after an earlier clause failed, so the query gets a tree
    // even in a broken header.
    r = p && SqlGeneratedParserUtil.report_error_(b, consumeToken(b, ORA_AS)) && r;
    r = p && OraDmlParsing.query_expression(b, l + 1) && r;

    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Same pin rule as for libraries: true whenever the header up to the view reference was
    // recognised.
    return r || p;
  }

  // ORA_CREATE ORA_MATERIALIZED ORA_VIEW | ORA_CREATE ORA_SNAPSHOT
  private static boolean create_materialized_view_statement_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_0")) return false;

    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both alternatives begin with CREATE. If MATERIALIZED VIEW does not follow, the SNAPSHOT form
    // is tried from CREATE again.
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_MATERIALIZED, ORA_VIEW);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_CREATE, ORA_SNAPSHOT);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ CREATE_MATERIALIZED_VIEW_STATEMENT_2_0 ]
  private static boolean create_materialized_view_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_2")) return false;

    // Optional column list; absence or mismatch still counts as success here.
    create_materialized_view_statement_2_0(b, l + 1);
    return true;
  }

  // CREATE_MATERIALIZED_VIEW_STATEMENT_2_0_0 p_list{<<p materialized_view_element>>}
  private static boolean create_materialized_view_statement_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_2_0")) return false;

    Marker m = enter_section_(b);
    boolean r = create_materialized_view_statement_2_0_0(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, materialized_view_element_parser_);

    exit_section_(b, m, null, r);
    return r;
  }

  // !CREATE_MATERIALIZED_VIEW_STATEMENT_2_0_0_0
  private static boolean create_materialized_view_statement_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_2_0_0")) return false;

    // Negative lookahead. It succeeds only when the next tokens are not "( SCOPE", so the element
    // list is never started on a scope constraint.
    Marker m = enter_section_(b, l, 16);
    boolean r = !create_materialized_view_statement_2_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_LEFT_PAREN ORA_SCOPE
  private static boolean create_materialized_view_statement_2_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_2_0_0_0")) return false;

    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && consumeToken(b, ORA_SCOPE);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ CREATE_MATERIALIZED_VIEW_STATEMENT_3_0 ]
  private static boolean create_materialized_view_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_3")) return false;

    create_materialized_view_statement_3_0(b, l + 1);
    return true;
  }

  // ORA_OF type_element
  private static boolean create_materialized_view_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_3_0")) return false;

    Marker m = enter_section_(b);
    // OF must be followed by a type; the whole clause is optional in the caller.
    boolean r = consumeToken(b, ORA_OF);
    r = r && type_element(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ CREATE_MATERIALIZED_VIEW_STATEMENT_4_0 ]
  private static boolean create_materialized_view_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4")) return false;

    create_materialized_view_statement_4_0(b, l + 1);
    return true;
  }

  // CREATE_MATERIALIZED_VIEW_STATEMENT_4_0_0 | CREATE_MATERIALIZED_VIEW_STATEMENT_4_0_1
  private static boolean create_materialized_view_statement_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0")) return false;

    Marker m = enter_section_(b);
    // The element list is tried first; the scope-constraint form is the fallback, reached only
    // through the lookahead failing.
    boolean r = create_materialized_view_statement_4_0_0(b, l + 1);
    if (!r) r = create_materialized_view_statement_4_0_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE_MATERIALIZED_VIEW_STATEMENT_4_0_0_0 p_list{<<p materialized_view_element>>}
  private static boolean create_materialized_view_statement_4_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0_0")) return false;

    Marker m = enter_section_(b);
    boolean r = create_materialized_view_statement_4_0_0_0(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, materialized_view_element_parser_);

    exit_section_(b, m, null, r);
    return r;
  }

  // !CREATE_MATERIALIZED_VIEW_STATEMENT_4_0_0_0_0
  private static boolean create_materialized_view_statement_4_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0_0_0")) return false;

    // Same lookahead as above. When "( SCOPE" follows, this alternative fails and
    // create_materialized_view_statement_4_0_1 takes the parenthesised scoped_table_ref_constraint
    // instead.
    Marker m = enter_section_(b, l, 16);
    boolean r = !create_materialized_view_statement_4_0_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_LEFT_PAREN ORA_SCOPE
  private static boolean create_materialized_view_statement_4_0_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0_0_0_0")) return false;

    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && consumeToken(b, ORA_SCOPE);

    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_LEFT_PAREN scoped_table_ref_constraint ORA_RIGHT_PAREN
  private static boolean create_materialized_view_statement_4_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_4_0_1")) return false;

    Marker m = enter_section_(b);
    // Both parentheses are required around the scope constraint.
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && scoped_table_ref_constraint(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);

    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE_MATERIALIZED_VIEW_STATEMENT_5_0 | CREATE_MATERIALIZED_VIEW_STATEMENT_5_1
  private static boolean create_materialized_view_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5")) return false;

    Marker m = enter_section_(b);
    // Order matters: 5_1 is a zero-or-more loop that always succeeds, so it must come second.
    // Otherwise ON PREBUILT TABLE would never be tried, and this rule can never fail.
    boolean r = create_materialized_view_statement_5_0(b, l + 1);
    if (!r) r = create_materialized_view_statement_5_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ON ORA_PREBUILT ORA_TABLE [ CREATE_MATERIALIZED_VIEW_STATEMENT_5_0_3 ]
  private static boolean create_materialized_view_statement_5_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_0")) return false;

    Marker m = enter_section_(b);
    // ON PREBUILT TABLE must appear as these three tokens in this order before the optional
    // precision clause.
    boolean r = consumeTokens(b, 0, ORA_ON, ORA_PREBUILT, ORA_TABLE);
    // The precision clause is optional and its wrapper always returns true, so this succeeds once
    // the three tokens are read.
    r = r && create_materialized_view_statement_5_0_3(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ CREATE_MATERIALIZED_VIEW_STATEMENT_5_0_3_0 ]
  private static boolean create_materialized_view_statement_5_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_0_3")) return false;

    create_materialized_view_statement_5_0_3_0(b, l + 1);
    return true;
  }

  // with_without ORA_REDUCED ORA_PRECISION
  private static boolean create_materialized_view_statement_5_0_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_0_3_0")) return false;

    Marker m = enter_section_(b);
    // WITH or WITHOUT must be followed by REDUCED PRECISION.
    boolean r = with_without(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_REDUCED, ORA_PRECISION);

    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE_MATERIALIZED_VIEW_STATEMENT_5_1_0*
  private static boolean create_materialized_view_statement_5_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_1")) return false;

    int c = SqlGeneratedParserUtil.current_position_(b);
    // Zero or more physical or materialized view properties; an empty run is accepted.
    while (true) {
      if (!create_materialized_view_statement_5_1_0(b, l + 1)) break;
      // Stops when an iteration reported success without advancing. Without this, an element that
      // matches nothing would loop forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_materialized_view_statement_5_1", c)) break;
      // The position is refreshed after each element so the next progress check compares against
      // it.
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // physical_property | materialized_view_property
  private static boolean create_materialized_view_statement_5_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_5_1_0")) return false;

    Marker m = enter_section_(b);
    boolean r = physical_property(b, l + 1);
    if (!r) r = materialized_view_property(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ CREATE_MATERIALIZED_VIEW_STATEMENT_6_0 ]
  private static boolean create_materialized_view_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6")) return false;

    create_materialized_view_statement_6_0(b, l + 1);
    return true;
  }

  // ORA_USING CREATE_MATERIALIZED_VIEW_STATEMENT_6_0_1
  private static boolean create_materialized_view_statement_6_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0")) return false;

    Marker m = enter_section_(b);
    // USING must be followed by either an index clause or NO INDEX.
    boolean r = consumeToken(b, ORA_USING);
    r = r && create_materialized_view_statement_6_0_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE_MATERIALIZED_VIEW_STATEMENT_6_0_1_0 | ORA_NO ORA_INDEX
  private static boolean create_materialized_view_statement_6_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1")) return false;

    Marker m = enter_section_(b);
    boolean r = create_materialized_view_statement_6_0_1_0(b, l + 1);
    // NO INDEX is the fallback after INDEX with attributes. The two cannot overlap because they
    // start with different tokens.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_NO, ORA_INDEX);

    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_INDEX CREATE_MATERIALIZED_VIEW_STATEMENT_6_0_1_0_1
  private static boolean create_materialized_view_statement_6_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0")) return false;

    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_INDEX);
    r = r && create_materialized_view_statement_6_0_1_0_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE_MATERIALIZED_VIEW_STATEMENT_6_0_1_0_1_0*
  private static boolean create_materialized_view_statement_6_0_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0_1")) return false;

    int c = SqlGeneratedParserUtil.current_position_(b);
    // Zero or more attributes after INDEX, so a bare USING INDEX is accepted.
    while (true) {
      if (!create_materialized_view_statement_6_0_1_0_1_0(b, l + 1)) break;
      // Same progress guard: breaks out if an attribute matched while consuming no tokens.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_materialized_view_statement_6_0_1_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // physical_attribute | CREATE_MATERIALIZED_VIEW_STATEMENT_6_0_1_0_1_0_1
  private static boolean create_materialized_view_statement_6_0_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0_1_0")) return false;

    Marker m = enter_section_(b);
    boolean r = physical_attribute(b, l + 1);
    if (!r) r = create_materialized_view_statement_6_0_1_0_1_0_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_TABLESPACE <<parseReference TABLESPACE_REFERENCE>>
  private static boolean create_materialized_view_statement_6_0_1_0_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_6_0_1_0_1_0_1")) return false;

    Marker m = enter_section_(b);
    // TABLESPACE must be followed by a tablespace name.
    boolean r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ create_mv_refresh ]
  private static boolean create_materialized_view_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_7")) return false;

    // The refresh clause is optional; the result is ignored and this always returns true.
    create_mv_refresh(b, l + 1);
    return true;
  }
  private static boolean create_materialized_view_statement_8(PsiBuilder b, int l) {
    // Each rule first checks nesting depth. Every nested call passes l + 1 so the guard can cut
    // off runaway recursion.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_8")) return false;
    // ORA_FOR ORA_UPDATE
    SqlGeneratedParserUtil.parseTokens(b, 0, ORA_FOR, ORA_UPDATE);
    return true;
  }

  private static boolean create_materialized_view_statement_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_9")) return false;
    // Optional clause: the parse result is ignored and the caller always sees success.
    OraDdl2Parsing.evaluation_edition_clause(b, l + 1);
    return true;
  }

  private static boolean create_materialized_view_statement_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10")) return false;
    // The whole ENABLE/DISABLE QUERY REWRITE group is optional, so its result is ignored.
    create_materialized_view_statement_10_0(b, l + 1);
    return true;
  }

  private static boolean create_materialized_view_statement_10_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = create_materialized_view_statement_10_0_0(b, l + 1);
    // QUERY and REWRITE must both follow the DISABLE/ENABLE keyword for this group to match.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_QUERY, ORA_REWRITE);
    r = r && create_materialized_view_statement_10_0_3(b, l + 1);
    // With a null type the section only groups tokens. On failure it rewinds to the marker, so a
    // partial match such as ENABLE QUERY without REWRITE leaves nothing consumed.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DISABLE | ORA_ENABLE
  private static boolean create_materialized_view_statement_10_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DISABLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_ENABLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // unusable_editions_clause
  private static boolean create_materialized_view_statement_10_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_materialized_view_statement_10_0_3")) return false;
    // Optional clause: success is reported whether or not any tokens were consumed.
    OraDdl2Parsing.unusable_editions_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // REFRESH create_mv_refresh_item_clause* | NEVER REFRESH
  static boolean create_mv_refresh(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh")) return false;
    // Cheap look-ahead: if the next token is neither NEVER nor REFRESH, return false before
    // opening a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", ORA_NEVER, ORA_REFRESH)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = create_mv_refresh_0(b, l + 1);
    // NEVER REFRESH is tried only after REFRESH fails. That first attempt fails on its very first
    // token and the section rolls back, so it leaves nothing consumed.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_NEVER, ORA_REFRESH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_REFRESH create_mv_refresh_item_clause*
  private static boolean create_mv_refresh_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_REFRESH);
    r = r && create_mv_refresh_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause*
  private static boolean create_mv_refresh_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_0_1")) return false;
    // Zero items are allowed, so a bare REFRESH is accepted. The loop always returns true.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!create_mv_refresh_item_clause(b, l + 1)) break;
      // Stops when an item succeeded without moving the position, which would otherwise loop
      // forever on the same token.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_mv_refresh_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ( ORA_FAST | ORA_COMPLETE | ORA_FORCE )
  // | ON ( ORA_DEMAND | ORA_COMMIT )
  // | START WITH expr
  // | NEXT expr
  // | WITH ( PRIMARY KEY | ROWID )
  // | USING ( ( ENFORCED | TRUSTED ) CONSTRAINTS | rollback_segment_clause* )
  static boolean create_mv_refresh_item_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause")) return false;
    // Alternatives are tried in order, and each must rewind on failure so the next one starts at
    // the same token. Each starts with a different keyword (START vs WITH, ON, NEXT, USING), so
    // reordering does not change what matches.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = create_mv_refresh_item_clause_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_1(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_2(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_3(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_4(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_FAST | ORA_COMPLETE | ORA_FORCE
  private static boolean create_mv_refresh_item_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Single-keyword alternatives consume at most one token, so the order among FAST, COMPLETE and
    // FORCE does not matter.
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_FAST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_COMPLETE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_FORCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ON ( ORA_DEMAND | ORA_COMMIT )
  private static boolean create_mv_refresh_item_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // If ON matches but neither DEMAND nor COMMIT follows, exit_section_ rewinds the ON so the
    // remaining alternatives can still be tried.
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_ON);
    r = r && create_mv_refresh_item_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DEMAND | ORA_COMMIT
  private static boolean create_mv_refresh_item_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DEMAND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_COMMIT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // START WITH expr
  private static boolean create_mv_refresh_item_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both START and WITH must be present before the expression is parsed. Otherwise alternative 4
    // gets its chance at WITH.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_START, ORA_WITH);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NEXT expr
  private static boolean create_mv_refresh_item_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_NEXT);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH ( PRIMARY KEY | ROWID )
  private static boolean create_mv_refresh_item_clause_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_4")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_WITH);
    r = r && create_mv_refresh_item_clause_4_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRIMARY KEY | ROWID
  private static boolean create_mv_refresh_item_clause_4_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_4_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // PRIMARY must be followed by KEY. ROWID is tried only when that pair does not match.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_ROWID);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // USING ( ( ENFORCED | TRUSTED ) CONSTRAINTS | rollback_segment_clause* )
  private static boolean create_mv_refresh_item_clause_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_USING);
    // The repeat alternative in create_mv_refresh_item_clause_5_1 always succeeds, so USING
    // followed by neither CONSTRAINTS nor a rollback clause still counts as a complete refresh
    // item.
    r = r && create_mv_refresh_item_clause_5_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ENFORCED | TRUSTED ) CONSTRAINTS | rollback_segment_clause*
  private static boolean create_mv_refresh_item_clause_5_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The CONSTRAINTS form is tried first. The rollback-segment list cannot fail, so it must stay
    // last or it would shadow this alternative.
    r = create_mv_refresh_item_clause_5_1_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ENFORCED | TRUSTED ) CONSTRAINTS
  private static boolean create_mv_refresh_item_clause_5_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = create_mv_refresh_item_clause_5_1_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_CONSTRAINTS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ENFORCED|TRUSTED
  private static boolean create_mv_refresh_item_clause_5_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_ENFORCED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_TRUSTED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( DEFAULT [ MASTER | LOCAL ] ROLLBACK SEGMENT | [ MASTER | LOCAL ] ROLLBACK SEGMENT rollback_segment )*
  private static boolean create_mv_refresh_item_clause_5_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!create_mv_refresh_item_clause_5_1_1_0(b, l + 1)) break;
      // Same guard against an item that matches but consumes nothing; without it the loop could
      // spin at one position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_mv_refresh_item_clause_5_1_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // DEFAULT [ MASTER | LOCAL ] ROLLBACK SEGMENT | [ MASTER | LOCAL ] ROLLBACK SEGMENT rollback_segment
  private static boolean create_mv_refresh_item_clause_5_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The DEFAULT form takes no segment name. The other form requires a rollback segment reference
    // after ROLLBACK SEGMENT.
    r = create_mv_refresh_item_clause_5_1_1_0_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5_1_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT [ MASTER | LOCAL ] ROLLBACK SEGMENT
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DEFAULT);
    r = r && create_mv_refresh_item_clause_5_1_1_0_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_ROLLBACK, ORA_SEGMENT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ MASTER | LOCAL ]
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0_1")) return false;
    // Optional qualifier: the result is ignored so DEFAULT ROLLBACK SEGMENT matches without MASTER
    // or LOCAL.
    create_mv_refresh_item_clause_5_1_1_0_0_1_0(b, l + 1);
    return true;
  }

  // MASTER | LOCAL
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_MASTER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_LOCAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ MASTER | LOCAL ] ROLLBACK SEGMENT rollback_segment
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = create_mv_refresh_item_clause_5_1_1_0_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_ROLLBACK, ORA_SEGMENT);
    // The name is parsed as a reference of the rollback-segment type, which differs from the
    // outline and operator reference types used elsewhere.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MASTER|LOCAL)?
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1_0")) return false;
    // MASTER or LOCAL is optional, so a plain ROLLBACK SEGMENT name also matches.
    create_mv_refresh_item_clause_5_1_1_0_1_0_0(b, l + 1);
    return true;
  }

  // MASTER|LOCAL
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_MASTER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_LOCAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE [ OR REPLACE ] OPERATOR operator_name binding_clause
  public static boolean create_operator_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_operator_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_OPERATOR_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_OPERATOR);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
    // From here on the statement is pinned: once CREATE, the optional OR REPLACE, OPERATOR and the
    // operator name have matched, a failing binding_clause no longer rolls the statement back. The
    // partial node is kept with an error and no other statement rule gets a turn.
    p = r; // pin = 4
    r = r && binding_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning true on a pinned failure is what stops callers from trying other CREATE statements
    // on the same tokens.
    return r || p;
  }

  /* ********************************************************** */
  // CREATE [OR REPLACE] [PUBLIC | PRIVATE]
  // OUTLINE [ outline ] [ FROM source_outline ]
  // followed by the clauses of create_outline_statement_6 and create_outline_statement_7
  public static boolean create_outline_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_outline_statement_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_OUTLINE);
    r = r && create_outline_statement_4(b, l + 1);
    r = r && create_outline_statement_5(b, l + 1);
    r = r && create_outline_statement_6(b, l + 1);
    r = r && create_outline_statement_7(b, l + 1);
    // No pin here: any failing step rolls the whole outline statement back. The node type is
    // assigned only at exit, on success.
    SqlGeneratedParserUtil.exit_section_(b, m, ORA_CREATE_OUTLINE_STATEMENT, r);
    return r;
  }

  // [ PUBLIC | PRIVATE]
  private static boolean create_outline_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_2")) return false;
    create_outline_statement_2_0(b, l + 1);
    return true;
  }

  // PUBLIC | PRIVATE
  private static boolean create_outline_statement_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_PUBLIC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_PRIVATE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ outline ]
  private static boolean create_outline_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_4")) return false;
    // The outline name is optional, so a failed reference parse is ignored.
    SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    return true;
  }

  // [ FROM source_outline ]
  private static boolean create_outline_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_5")) return false;
    // The FROM part is optional. If it fails partway, its own section rewinds it.
    create_outline_statement_5_0(b, l + 1);
    return true;
  }

  // FROM create_outline_statement_5_0_1 source_outline
  private static boolean create_outline_statement_5_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_outline_statement_5_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_FROM);
    r = r && create_outline_statement_5_0_1(b, l + 1);
    // The source outline uses the same reference type as the new outline's name.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
/**
 * Parser rules for Oracle DDL statements.
 */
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
/**
 * Parser rules for the Oracle CREATE family of statements (roles, rollback segments, schemas,
 * sequences, SPFILEs, synonyms and tables) plus the top-level create dispatcher.
 */
  // BY password_value
  private static boolean create_role_statement_3_0_1_1_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the depth l exceeds the parser's limit, so deep nesting
    // cannot overflow the stack.
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BY);
    // BY has to be followed by a password value; BY alone fails this section.
    r = r && OraOtherParsing.password_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING package_reference
  private static boolean create_role_statement_3_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    // USING has to be followed by a package reference, parsed as SQL_PACKAGE_REFERENCE.
    r = r && parseReference(b, l + 1, SQL_PACKAGE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE PUBLIC? ROLLBACK SEGMENT rollback_segment_reference ((TABLESPACE tablespace_reference)|storage_clause)*
  public static boolean create_rollback_segment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_rollback_segment_statement_1(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_ROLLBACK, ORA_SEGMENT);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    // Pin after the segment name: a statement cut off after it still counts as a rollback segment
    // statement, since the method returns r || p.
    p = r;
    r = r && create_rollback_segment_statement_5(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PUBLIC?
  private static boolean create_rollback_segment_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_1")) return false;
    // PUBLIC is optional; the result is ignored so the rule always succeeds.
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // ((TABLESPACE tablespace_reference)|storage_clause)*
  private static boolean create_rollback_segment_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_5")) return false;
    create_rollback_segment_statement_5_0(b, l + 1);
    return true;
  }

  // ((TABLESPACE tablespace_reference)|storage_clause)*
  private static boolean create_rollback_segment_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_5_0")) return false;
    // c keeps the position before each iteration so the guard can check whether that iteration
    // consumed input.
    int c = current_position_(b);
    while (true) {
      if (!create_rollback_segment_statement_5_0_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving the token position, which would
      // otherwise loop forever.
      if (!empty_element_parsed_guard_(b, "create_rollback_segment_statement_5_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (TABLESPACE tablespace_reference)|storage_clause
  private static boolean create_rollback_segment_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_5_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_rollback_segment_statement_5_0_0_0(b, l + 1);
    // A TABLESPACE clause is tried before storage_clause; either one can repeat in any order, and
    // zero occurrences is valid.
    if (!r) r = storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean create_rollback_segment_statement_5_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_5_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE SCHEMA AUTHORIZATION schema_reference (create_table_statement|create_view_statement|grant_statement)*
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_SCHEMA, ORA_AUTHORIZATION);
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    // Pin after the schema name; a bad trailing element just stops the loop and does not drop the
    // statement.
    p = r;
    r = r && create_schema_statement_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (create_table_statement|create_view_statement|grant_statement)*
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!create_schema_statement_4_0(b, l + 1)) break;
      // Ends the loop when an element matched without consuming tokens, guarding against an
      // endless loop.
      if (!empty_element_parsed_guard_(b, "create_schema_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // create_table_statement
  //  | create_view_statement
  //  | grant_statement
  private static boolean create_schema_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Tried in the order table, view, grant; the first to match is taken, and an empty list after
    // the schema name is valid.
    r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.grant_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE SEQUENCE sequence_reference sequence_option*
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_SEQUENCE);
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    p = r;
    r = r && create_sequence_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sequence_option*
  private static boolean create_sequence_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!sequence_option(b, l + 1)) break;
      // Same guard as the other loops: an option that consumed nothing ends the list.
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE SPFILE ('=' string)? FROM (PFILE ('=' string)? | MEMORY)
  public static boolean create_spfile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    // No pin here: any missing part makes the whole section fail and roll back, so the dispatcher
    // can go on to the next CREATE alternative.
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_SPFILE);
    r = r && create_spfile_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_FROM);
    // The source must be PFILE (with an optional '= string') or MEMORY; nothing else after FROM is
    // accepted.
    r = r && create_spfile_statement_4(b, l + 1);
    exit_section_(b, m, ORA_CREATE_SPFILE_STATEMENT, r);
    return r;
  }

  // ('=' string)?
  private static boolean create_spfile_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_2")) return false;
    create_spfile_statement_2_0(b, l + 1);
    return true;
  }

  // '=' string
  private static boolean create_spfile_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_EQ);
    // The optional '=' must be followed by a string; '=' alone fails this section, which rolls
    // back and leaves '=' for FROM to reject.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PFILE ('=' string)?| MEMORY
  private static boolean create_spfile_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_spfile_statement_4_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_MEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  // PFILE ('=' string)?
  private static boolean create_spfile_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PFILE);
    r = r && create_spfile_statement_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('=' string)?
  private static boolean create_spfile_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0_1")) return false;
    create_spfile_statement_4_0_1_0(b, l + 1);
    return true;
  }

  // '=' string
  private static boolean create_spfile_statement_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_cluster_statement
  //   | create_context_statement
  //   | create_controlfile_statement
  //   | create_database_link_statement
  //   | create_database_statement
  //   | nodef_create_database_statement
  //   | create_dimension_statement
  //   | create_directory_statement
  //   | create_diskgroup_statement
  //   | create_edition_statement
  //   | create_flashback_archive_statement
  //   | create_function_statement
  //   | create_index_statement
  //   | create_indextype_statement
  //   | create_java_statement
  //   | create_library_statement
  //   | nodef_create_materialized_view_log_statement
  //   | create_materialized_view_statement
  //   | create_operator_statement
  //   | create_outline_statement
  //   | create_package_body_statement
  //   | create_package_statement
  //   | create_pfile_statement
  //   | create_procedure_statement
  //   | create_profile_statement
  //   | create_restore_point_statement
  //   | create_role_statement
  //   | create_rollback_segment_statement
  //   | create_schema_statement
  //   | create_sequence_statement
  //   | create_spfile_statement
  //   | create_synonym_statement
  //   | create_table_statement
  //   | create_tablespace_statement
  //   | create_trigger_statement
  //   | create_type_body_statement
  //   | create_type_statement
  //   | create_user_statement
  //   | create_view_statement
  //   | create_zonemap_statement
  //   | create_pdb_statement
  //   | create_audit_policy_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    // Cheap rejection on the first token before any marker is opened; every alternative below also
    // starts with CREATE.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    // _COLLAPSE_ lets the section drop the wrapping ORA_CREATE_STATEMENT node when it would only
    // hold the single matched child.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_CREATE_STATEMENT, null);
    r = create_cluster_statement(b, l + 1);
    if (!r) r = create_context_statement(b, l + 1);
    if (!r) r = create_controlfile_statement(b, l + 1);
    if (!r) r = create_database_link_statement(b, l + 1);
    if (!r) r = create_database_statement(b, l + 1);
    if (!r) r = nodef_create_database_statement(b, l + 1);
    if (!r) r = create_dimension_statement(b, l + 1);
    if (!r) r = create_directory_statement(b, l + 1);
    if (!r) r = create_diskgroup_statement(b, l + 1);
    if (!r) r = create_edition_statement(b, l + 1);
    if (!r) r = create_flashback_archive_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_indextype_statement(b, l + 1);
    if (!r) r = create_java_statement(b, l + 1);
    if (!r) r = create_library_statement(b, l + 1);
    if (!r) r = nodef_create_materialized_view_log_statement(b, l + 1);
    if (!r) r = create_materialized_view_statement(b, l + 1);
    if (!r) r = create_operator_statement(b, l + 1);
    if (!r) r = create_outline_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_package_body_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_package_statement(b, l + 1);
    if (!r) r = create_pfile_statement(b, l + 1);
    if (!r) r = OraPlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = create_profile_statement(b, l + 1);
    if (!r) r = create_restore_point_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_rollback_segment_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_spfile_statement(b, l + 1);
    if (!r) r = create_synonym_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_tablespace_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_type_body_statement(b, l + 1);
    if (!r) r = create_type_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_zonemap_statement(b, l + 1);
    if (!r) r = create_pdb_statement(b, l + 1);
    if (!r) r = create_audit_policy_statement(b, l + 1);
    // Each alternative that has passed its pin returns true even when later parts failed, so the
    // first alternative to reach its pin ends the search and the order of these calls decides
    // which statement type a partial CREATE becomes.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CREATE or_replace editionable_or_not? PUBLIC? SYNONYM synonym_reference FOR reference ('@' database_link_reference)?
  public static boolean create_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_SYNONYM_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_synonym_statement_2(b, l + 1);
    r = r && create_synonym_statement_3(b, l + 1);
    r = r && consumeToken(b, ORA_SYNONYM);
    r = r && parseReference(b, l + 1, SQL_SYNONYM_REFERENCE);
    // Pin: once CREATE ... SYNONYM name has parsed, the statement is kept as a synonym node even
    // if the rest is malformed, and the method returns true.
    p = r;
    // FOR and the target reference go through report_error_, so a missing FOR yields an error and
    // parsing still goes on to the target and the database link.
    r = r && report_error_(b, consumeToken(b, ORA_FOR));
    // Reading p rather than r keeps parsing the remaining parts after an earlier error, as long as
    // the synonym name was reached; the trailing "&& r" keeps that earlier failure in the result.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_REFERENCE)) && r;
    r = p && create_synonym_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // editionable_or_not?
  private static boolean create_synonym_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_2")) return false;
    editionable_or_not(b, l + 1);
    return true;
  }

  // PUBLIC?
  private static boolean create_synonym_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_3")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // ('@' database_link_reference)?
  private static boolean create_synonym_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_8")) return false;
    create_synonym_statement_8_0(b, l + 1);
    return true;
  }

  // '@' database_link_reference
  private static boolean create_synonym_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_AT);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // column_alias_list? AS query_expression
  static boolean create_table_as_subquery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_subquery")) return false;
    // Quick lookahead: the rule can only start with '(' of a column alias list or with AS, so any
    // other token fails before a marker is made.
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_table_as_subquery_0(b, l + 1);
    r = r && consumeToken(b, ORA_AS);
    r = r && OraDmlParsing.query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_alias_list?
  private static boolean create_table_as_subquery_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_subquery_0")) return false;
    // The alias list is optional, so its result is ignored; AS is still required by the caller.
    OraDmlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (CREATE TABLE | CREATE GLOBAL TEMPORARY TABLE) table_reference ...
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_TABLE_STATEMENT, null);
    r = create_table_statement_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Pin after the table reference; from here on every part is attempted and errors are reported
    // in place, so the method succeeds even when those parts fail.
    p = r;
    r = r && report_error_(b, create_table_statement_2(b, l + 1));
    // Runs whenever the pin was reached, even if part 2 failed, so the tail is still parsed after
    // an earlier error.
    r = p && create_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE TABLE | CREATE GLOBAL TEMPORARY TABLE
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CREATE TABLE is tried first; if TABLE does not follow CREATE, the section rolls back and the
    // GLOBAL TEMPORARY TABLE form is tried from CREATE again.
    r = parseTokens(b, 0, ORA_CREATE, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_CREATE, ORA_GLOBAL, ORA_TEMPORARY, ORA_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }
/**
 * Each rule method takes the builder and a nesting depth l, and returns true when it matched;
 * callees always get l + 1 so the recursion guard sees the real depth.
 */
  // xmltype_table | object_table | create_table_as_subquery | relational_table
  private static boolean create_table_statement_2(PsiBuilder b, int l) {
    // Fails the rule once the depth limit is passed, so deeply nested input cannot overflow the
    // stack.
    if (!recursion_guard_(b, l, "create_table_statement_2")) return false;
    boolean r;
    // The section is rolled back on failure, so every alternative below starts from the same
    // token.
    Marker m = enter_section_(b);
    // The first alternative that succeeds wins, so reordering these can change which form an
    // ambiguous prefix is parsed as.
    r = xmltype_table(b, l + 1);
    if (!r) r = object_table(b, l + 1);
    if (!r) r = create_table_as_subquery(b, l + 1);
    if (!r) r = relational_table(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (physical_property | table_property)*
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3")) return false;
    // Zero items is a valid match, so this rule never fails after the guard.
    while (true) {
      int c = current_position_(b);
      if (!create_table_statement_3_0(b, l + 1)) break;
      // Stops if an iteration succeeded without consuming a token, which would otherwise loop
      // forever.
      if (!empty_element_parsed_guard_(b, "create_table_statement_3", c)) break;
    }
    return true;
  }

  // physical_property | table_property
  private static boolean create_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = physical_property(b, l + 1);
    if (!r) r = table_property(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * CREATE [BIGFILE | SMALLFILE] followed by one of the permanent, temporary or undo tails.
   */
  public static boolean create_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement")) return false;
    // Cheap lookahead that rejects a non-CREATE start before any marker is made.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_tablespace_statement_1(b, l + 1);
    r = r && create_tablespace_tail(b, l + 1);
    // There is no pin here, so if the tail fails the whole statement, CREATE included, is rolled
    // back and no node is built.
    exit_section_(b, m, ORA_CREATE_TABLESPACE_STATEMENT, r);
    return r;
  }

  // [ BIGFILE | SMALLFILE ]
  private static boolean create_tablespace_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_1")) return false;
    // The result is ignored on purpose, so an absent keyword still counts as a match.
    create_tablespace_statement_1_0(b, l + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean create_tablespace_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_BIGFILE);
    if (!r) r = consumeToken(b, ORA_SMALLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // permanent_tablespace_tail
  //                     | temporary_tablespace_tail
  //                     | undo_tablespace_tail
  static boolean create_tablespace_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_tablespace_tail_0(b, l + 1);
    if (!r) r = create_tablespace_tail_1(b, l + 1);
    if (!r) r = create_tablespace_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE identifier_ref permanent_tablespace_tail
  private static boolean create_tablespace_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_tail_0")) return false;
    boolean r, p;
    // _NONE_ opens a frame without an element type, needed for the pinned exit below.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    // Pinned after TABLESPACE and its name: from here on the alternative counts as matched even if
    // the tail fails. The error is reported in place and the temporary and undo alternatives are
    // not tried.
    p = r; // pin = 2
    r = r && permanent_tablespace_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning p keeps a partial statement in the tree instead of discarding it.
    return r || p;
  }

  // TEMPORARY TABLESPACE identifier_ref temporary_tablespace_tail
  private static boolean create_tablespace_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_tail_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 0 means both keywords must be present; TEMPORARY alone consumes nothing.
    r = consumeTokens(b, 0, ORA_TEMPORARY, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    p = r;
    r = r && temporary_tablespace_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNDO TABLESPACE identifier_ref undo_tablespace_tail
  private static boolean create_tablespace_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_tail_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, ORA_UNDO, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    p = r;
    r = r && undo_tablespace_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapts trigger_body to the Parser interface so it can be passed to withOn. It holds no state,
   * so one shared instance is enough.
   */
  static final Parser trigger_body_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return trigger_body(b, l + 1);
    }
  };

  /**
   * Same adapter for a trigger reference, used as the element parser of a comma list.
   */
  static final Parser trigger_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    }
  };

  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_TRIGGER_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_TRIGGER);
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    // Pin point: once CREATE [OR REPLACE] TRIGGER name has matched, the statement node is always
    // produced.
    p = r;
    r = r && report_error_(b, trigger_header(b, l + 1));
    // p comes first and r last, so each later part is still parsed after an earlier part failed.
    // Each failure is reported, but one error does not skip the rest.
    r = p && report_error_(b, create_trigger_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_7(b, l + 1)) && r;
    r = p && withOn(b, l + 1, "TRIGGER_BODY", trigger_body_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_header
  //                    trigger_ordering?
  //                    enable_disable?
  //                    when_condition?
  //                    trigger_body
  // trigger_ordering?
  private static boolean create_trigger_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_5")) return false;
    // Optional, so it always succeeds whether or not FOLLOWS is present.
    create_trigger_statement_5_0(b, l + 1);
    return true;
  }

  // trigger_header
  //                    trigger_ordering?
  //                    enable_disable?
  //                    when_condition?
  //                    trigger_body
  // trigger_ordering
  private static boolean create_trigger_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_5_0")) return false;
    // If FOLLOWS is not followed by a valid reference list, the rollback also gives back FOLLOWS,
    // leaving the position unchanged for the optional wrapper.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FOLLOWS);
    r = r && OraGeneratedParser.comma_list(b, l + 1, trigger_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // trigger_header
  //                    trigger_ordering?
  //                    enable_disable?
  //                    when_condition?
  //                    trigger_body
  // enable_disable?
  private static boolean create_trigger_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_6")) return false;
    enable_disable(b, l + 1);
    return true;
  }

  // trigger_header
  //                    trigger_ordering?
  //                    enable_disable?
  //                    when_condition?
  //                    trigger_body
  // when_condition?
  private static boolean create_trigger_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_7")) return false;
    create_trigger_statement_7_0(b, l + 1);
    return true;
  }

  // trigger_header
  //                    trigger_ordering?
  //                    enable_disable?
  //                    when_condition?
  //                    trigger_body
  // when_condition
  private static boolean create_trigger_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The parentheses around the WHEN condition are required; WHEN without them rolls back
    // entirely.
    r = consumeToken(b, ORA_WHEN);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_type_body_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_body_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_TYPE_BODY_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_TYPE, ORA_BODY);
    r = r && OraGeneratedParser.type_body_ref(b, l + 1);
    // Pinned after the type name: IS/AS, the element list, END and the separator are then parsed
    // with error reporting, not rollback.
    p = r;
    r = r && report_error_(b, is_as(b, l + 1));
    r = p && report_error_(b, type_body_element_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    r = p && parseStatementSeparator(b, l + 1, true) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean create_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_TYPE_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_type_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_TYPE);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    // Pin point. FORCE, OID and the definition are all optional, so a bare CREATE TYPE name still
    // yields a complete node.
    p = r;
    r = r && report_error_(b, create_type_statement_5(b, l + 1));
    r = p && report_error_(b, create_type_statement_6(b, l + 1)) && r;
    // This part always returns true, so no report_error_ is needed here.
    r = p && create_type_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ EDITIONABLE | NONEDITIONABLE ]
  private static boolean create_type_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_2")) return false;
    create_type_statement_2_0(b, l + 1);
    return true;
  }

  // EDITIONABLE | NONEDITIONABLE
  private static boolean create_type_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_EDITIONABLE);
    if (!r) r = consumeToken(b, ORA_NONEDITIONABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ FORCE ]
  private static boolean create_type_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_5")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  // [ OID string ]
  private static boolean create_type_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_6")) return false;
    create_type_statement_6_0(b, l + 1);
    return true;
  }

  // OID string
  private static boolean create_type_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OID);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ object_type_def | is_as (varray_type_def | nested_table_type_def) ]
  private static boolean create_type_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_7")) return false;
    create_type_statement_7_0(b, l + 1);
    return true;
  }

  // object_type_def | is_as (varray_type_def | nested_table_type_def)
  private static boolean create_type_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The object type definition is tried first; only if it fails does the IS/AS collection form
    // get a chance, from the same position.
    r = object_type_def(b, l + 1);
    if (!r) r = create_type_statement_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_as (varray_type_def | nested_table_type_def)
  private static boolean create_type_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_7_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_as(b, l + 1);
    r = r && create_type_statement_7_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // varray_type_def | nested_table_type_def
  private static boolean create_type_statement_7_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_7_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = OraPlParsing.varray_type_def(b, l + 1);
    if (!r) r = OraPlParsing.nested_table_type_def(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_USER_STATEMENT, null);
    // CREATE and USER must both match before anything is consumed for this rule.
    r = consumeTokens(b, 0, ORA_CREATE, ORA_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    p = r;
    // A missing IDENTIFIED is reported, but parsing goes on, so the credential clause is still
    // parsed.
    r = r && report_error_(b, consumeToken(b, ORA_IDENTIFIED));
    r = p && report_error_(b, create_user_statement_4(b, l + 1)) && r;
    // The trailing options are parsed even if IDENTIFIED or the credential clause failed, as long
    // as the name was pinned.
    r = p && create_user_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BY password_value | EXTERNALLY [ AS string ] | GLOBALLY [ ... ]
  private static boolean create_user_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_user_statement_4_0(b, l + 1);
    // BY, EXTERNALLY and GLOBALLY start with different keywords, so at most one alternative can
    // consume input.
    if (!r) r = create_user_statement_4_1(b, l + 1);
    if (!r) r = create_user_statement_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY password_value
  private static boolean create_user_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_BY);
    r = r && OraOtherParsing.password_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNALLY [ AS string ]
  private static boolean create_user_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_EXTERNALLY);
    r = r && create_user_statement_4_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ AS string ]
  private static boolean create_user_statement_4_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_1_1")) return false;
    create_user_statement_4_1_1_0(b, l + 1);
    return true;
  }

  // AS string
  private static boolean create_user_statement_4_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBALLY [ ... ]
  private static boolean create_user_statement_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_GLOBALLY);
    r = r && create_user_statement_4_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional clause after GLOBALLY
  private static boolean create_user_statement_4_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_2_1")) return false;
    // The clause after GLOBALLY is optional, so GLOBALLY alone is accepted.
    create_user_statement_4_2_1_0(b, l + 1);
    return true;
  }
/**
 * Recursive-descent rules for Oracle DDL. Each method takes the builder and a nesting depth l, and
 * passes l + 1 to every sub-rule so recursion_guard_ can refuse input that nests too deeply.
 * Methods named rule_N handle the N-th element (counting from 0) of the grammar shown in the
 * comment above them.
 */

    /* ********************************************************** */
    // AS string
    private static boolean create_user_statement_4_2_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_user_statement_4_2_1_0")) return false;
        // A plain section with a null type: if AS or the string is missing, exit_section_ rolls
        // the builder back, so a failed attempt consumes no tokens.
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, ORA_AS);
        r = r && parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // (user_option)*
    private static boolean create_user_statement_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_user_statement_5")) return false;
        // The start position of each pass, so the loop can tell whether user_option consumed
        // anything.
        int c = current_position_(b);
        while (true) {
            if (!user_option(b, l + 1)) break;
            // Stops the loop when user_option succeeds without moving the builder. Without this,
            // an option that matches empty input would repeat forever.
            if (!empty_element_parsed_guard_(b, "create_user_statement_5", c)) break;
            c = current_position_(b);
        }
        // Zero options is valid, so this always returns true.
        return true;
    }

    /* ********************************************************** */
    // CREATE or_replace (NO? FORCE)? EDITIONING? VIEW view_reference (p_list | object_view_clause | xmltype_view_clause)?
    // AS query_expression subquery_constraint_definition?
    public static boolean create_view_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement")) return false;
        // Quick exit on the first token, before any marker is created.
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        // The marker gets ORA_CREATE_VIEW_STATEMENT only when the rule returns true. A false
        // result rolls it back so other CREATE rules can try the same tokens.
        Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_VIEW_STATEMENT, null);
        r = consumeToken(b, ORA_CREATE);
        r = r && or_replace(b, l + 1);
        r = r && create_view_statement_2(b, l + 1);
        r = r && create_view_statement_3(b, l + 1);
        r = r && consumeToken(b, ORA_VIEW);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
        // Pin 6 counts CREATE, or_replace, (NO? FORCE)?, EDITIONING?, VIEW and view_reference. So
        // "CREATE VIEW" with no name is not pinned and rolls back, but "CREATE VIEW v" commits to
        // this statement.
        p = r; // pin = 6
        r = r && report_error_(b, create_view_statement_6(b, l + 1));
        // After the pin, p && ... && r still runs each later element even when an earlier one
        // failed. This reports every missing part and keeps parsing instead of stopping at the
        // first error.
        r = p && report_error_(b, consumeToken(b, ORA_AS)) && r;
        r = p && report_error_(b, OraDmlParsing.query_expression(b, l + 1)) && r;
        r = p && create_view_statement_9(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        // A pinned statement returns true even when incomplete, so the partial node and its error
        // markers stay in the tree.
        return r || p;
    }

    // (NO? FORCE)?
    private static boolean create_view_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
        // The result is ignored because the whole group is optional. A NO without FORCE is rolled
        // back by the inner section.
        create_view_statement_2_0(b, l + 1);
        return true;
    }

    // NO? FORCE
    private static boolean create_view_statement_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = create_view_statement_2_0_0(b, l + 1);
        r = r && consumeToken(b, ORA_FORCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // NO?
    private static boolean create_view_statement_2_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement_2_0_0")) return false;
        consumeToken(b, ORA_NO);
        return true;
    }

    // EDITIONING?
    private static boolean create_view_statement_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement_3")) return false;
        consumeToken(b, ORA_EDITIONING);
        return true;
    }

    // (p_list | object_view_clause | xmltype_view_clause)?
    private static boolean create_view_statement_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement_6")) return false;
        create_view_statement_6_0(b, l + 1);
        return true;
    }

    // p_list | object_view_clause | xmltype_view_clause
    private static boolean create_view_statement_6_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement_6_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Alternatives are tried in order and the first success wins. A failed one consumes
        // nothing, so the next starts from the same token.
        r = OraGeneratedParser.p_list(b, l + 1, view_element_parser_);
        if (!r) r = object_view_clause(b, l + 1);
        if (!r) r = xmltype_view_clause(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // subquery_constraint_definition?
    private static boolean create_view_statement_9(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement_9")) return false;
        OraDmlParsing.subquery_constraint_definition(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // AS query_expression
    static boolean create_zonemap_as_subquery_tail(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_as_subquery_tail")) return false;
        // Checking the next token first means ON and AS tails never both try the same input.
        if (!nextTokenIs(b, ORA_AS)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ORA_AS);
        // Pin 1: once AS is consumed, a missing or bad query_expression is reported as an error
        // inside this tail rather than making it fail.
        p = r; // pin = 1
        r = r && OraDmlParsing.query_expression(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        // Returns true whenever AS was seen. create_zonemap_statement_8 then does not fall through
        // to another alternative.
        return r || p;
    }

    /* ********************************************************** */
    // ON table_column_list
    static boolean create_zonemap_on_table_tail(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_on_table_tail")) return false;
        if (!nextTokenIs(b, ORA_ON)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ORA_ON);
        p = r; // pin = 1
        r = r && OraGeneratedParser.table_column_list(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // CREATE MATERIALIZED ZONEMAP zonemap_reference column_p_list? (zonemap_attribute)* zonemap_refresh_clause?
    // ((ENABLE|DISABLE) PRUNING)? (create_zonemap_on_table_tail|create_zonemap_as_subquery_tail)
    public static boolean create_zonemap_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement")) return false;
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_ZONEMAP_STATEMENT, null);
        // Pin 4 counts the three keywords as elements 1 to 3 and the zonemap reference as 4. A
        // bare "CREATE MATERIALIZED ZONEMAP" with no name is therefore not pinned.
        r = consumeTokens(b, 0, ORA_CREATE, ORA_MATERIALIZED, ORA_ZONEMAP);
        r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
        p = r; // pin = 4
        r = r && report_error_(b, create_zonemap_statement_4(b, l + 1));
        r = p && report_error_(b, create_zonemap_statement_5(b, l + 1)) && r;
        r = p && report_error_(b, create_zonemap_statement_6(b, l + 1)) && r;
        r = p && report_error_(b, create_zonemap_statement_7(b, l + 1)) && r;
        // The tail is required: without ON or AS the statement is still pinned but r becomes
        // false, so an error is reported at this point.
        r = p && create_zonemap_statement_8(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // column_p_list?
    private static boolean create_zonemap_statement_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement_4")) return false;
        OraGeneratedParser.column_p_list(b, l + 1);
        return true;
    }

    // (zonemap_attribute)*
    private static boolean create_zonemap_statement_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement_5")) return false;
        int c = current_position_(b);
        while (true) {
            if (!zonemap_attribute(b, l + 1)) break;
            // Same guard as in create_user_statement_5: a zonemap_attribute that consumes nothing
            // ends the loop.
            if (!empty_element_parsed_guard_(b, "create_zonemap_statement_5", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // zonemap_refresh_clause?
    private static boolean create_zonemap_statement_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement_6")) return false;
        zonemap_refresh_clause(b, l + 1);
        return true;
    }

    // ((ENABLE|DISABLE) PRUNING)?
    private static boolean create_zonemap_statement_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement_7")) return false;
        create_zonemap_statement_7_0(b, l + 1);
        return true;
    }

    // (ENABLE|DISABLE) PRUNING
    private static boolean create_zonemap_statement_7_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement_7_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // ENABLE or DISABLE alone, without PRUNING, rolls back to before the keyword.
        r = create_zonemap_statement_7_0_0(b, l + 1);
        r = r && consumeToken(b, ORA_PRUNING);
        exit_section_(b, m, null, r);
        return r;
    }

    // ENABLE|DISABLE
    private static boolean create_zonemap_statement_7_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement_7_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_ENABLE);
        if (!r) r = consumeToken(b, ORA_DISABLE);
        exit_section_(b, m, null, r);
        return r;
    }

    // create_zonemap_on_table_tail|create_zonemap_as_subquery_tail
    private static boolean create_zonemap_statement_8(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement_8")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // ON and AS tails start with different tokens, so their order here does not change which
        // input they accept.
        r = create_zonemap_on_table_tail(b, l + 1);
        if (!r) r = create_zonemap_as_subquery_tail(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // STARTUP|LOGON|DB_ROLE_CHANGE|SERVERERROR|SHUTDOWN|LOGOFF
    static boolean database_event(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_event")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // The two sub-choices together accept the same six keywords as one flat alternation.
        r = database_event_0(b, l + 1);
        if (!r) r = database_event_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // STARTUP|LOGON|DB_ROLE_CHANGE|SERVERERROR
    private static boolean database_event_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_event_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_STARTUP);
        if (!r) r = consumeToken(b, ORA_LOGON);
        if (!r) r = consumeToken(b, ORA_DB_ROLE_CHANGE);
        if (!r) r = consumeToken(b, ORA_SERVERERROR);
        exit_section_(b, m, null, r);
        return r;
    }

    // SHUTDOWN|LOGOFF
    private static boolean database_event_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_event_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_SHUTDOWN);
        if (!r) r = consumeToken(b, ORA_LOGOFF);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // event_list[database_event]
    static boolean database_event_list(PsiBuilder b, int l) {
        // There is no recursion guard here; the depth check is left to event_list and
        // database_event. The element parser is passed as a shared callback object.
        return event_list(b, l + 1, database_event_list_0_0_parser_);
    }

    /* ********************************************************** */
    // logfile_clause
    //     | MAXLOGFILES NUMBER
    //     | MAXLOGMEMBERS NUMBER
    //     | MAXLOGHISTORY NUMBER
    //     | ARCHIVELOG
    //     | NOARCHIVELOG
    //     | FORCE LOGGING
    static boolean database_logging_clauses(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_logging_clauses")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = logfile_clause(b, l + 1);
        if (!r) r = database_logging_clauses_1(b, l + 1);
        if (!r) r = database_logging_clauses_2(b, l + 1);
        if (!r) r = database_logging_clauses_3(b, l + 1);
        if (!r) r = consumeToken(b, ORA_ARCHIVELOG);
        if (!r) r = consumeToken(b, ORA_NOARCHIVELOG);
        // FORCE must be followed by LOGGING for this alternative to match. A lone FORCE fails this
        // alternative.
        if (!r) r = parseTokens(b, 0, ORA_FORCE, ORA_LOGGING);
        exit_section_(b, m, null, r);
        return r;
    }

    // MAXLOGFILES NUMBER
    private static boolean database_logging_clauses_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_logging_clauses_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_MAXLOGFILES);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // MAXLOGMEMBERS NUMBER
    private static boolean database_logging_clauses_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_logging_clauses_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_MAXLOGMEMBERS);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // MAXLOGHISTORY NUMBER
    private static boolean database_logging_clauses_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_logging_clauses_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_MAXLOGHISTORY);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // (USER (SYSTEM|SYS) identified_by_clause)
    //     | CONTROLFILE REUSE
    //     | (MAXDATAFILES NUMBER)
    //     | (MAXINSTANCES NUMBER)
    //     | (CHARACTER SET charset_ref)
    //     | (NATIONAL CHARACTER SET charset_ref)
    //     | set_default_tablespace_type_clause
    //     | database_logging_clauses
    //     | tablespace_clauses
    //     | set_time_zone_clause
    //     | database_option_10
    //     | enable_pluggable_database
    static boolean database_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_option")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Each alternative here begins with its own keyword or sub-rule. NATIONAL CHARACTER SET
        // cannot be taken by the CHARACTER SET alternative, because that one requires CHARACTER
        // first.
        r = database_option_0(b, l + 1);
        if (!r) r = parseTokens(b, 0, ORA_CONTROLFILE, ORA_REUSE);
        if (!r) r = database_option_2(b, l + 1);
        if (!r) r = database_option_3(b, l + 1);
        if (!r) r = database_option_4(b, l + 1);
        if (!r) r = database_option_5(b, l + 1);
        if (!r) r = OraDdl2Parsing.set_default_tablespace_type_clause(b, l + 1);
        if (!r) r = database_logging_clauses(b, l + 1);
        if (!r) r = tablespace_clauses(b, l + 1);
        if (!r) r = set_time_zone_clause(b, l + 1);
        if (!r) r = database_option_10(b, l + 1);
        if (!r) r = enable_pluggable_database(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // USER (SYSTEM|SYS) identified_by_clause
    private static boolean database_option_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_option_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_USER);
        r = r && database_option_0_1(b, l + 1);
        r = r && OraOtherParsing.identified_by_clause(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // SYSTEM|SYS
    private static boolean database_option_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_option_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_SYSTEM);
        if (!r) r = consumeToken(b, ORA_SYS);
        exit_section_(b, m, null, r);
        return r;
    }

    // MAXDATAFILES NUMBER
    private static boolean database_option_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_option_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_MAXDATAFILES);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // MAXINSTANCES NUMBER
    private static boolean database_option_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_option_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_MAXINSTANCES);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // CHARACTER SET charset_ref
    private static boolean database_option_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_option_4")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, ORA_CHARACTER, ORA_SET);
        r = r && OraGeneratedParser.charset_ref(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // NATIONAL CHARACTER SET charset_ref
    private static boolean database_option_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_option_5")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, ORA_NATIONAL, ORA_CHARACTER, ORA_SET);
        r = r && OraGeneratedParser.charset_ref(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * Static Parser instances let rules such as event_list and p_list call back into this class.
     * Each call adds one to the depth it is given.
     */
    static final GeneratedParserUtilBase.Parser database_event_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return database_event(b, l + 1);
        }
    };
    static final GeneratedParserUtilBase.Parser view_element_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return view_element(b, l + 1);
        }
    };
  /**
   * These adapters wrap single rules as Parser objects so the generic comma_list and event_list
   * helpers can call them. Each call adds one to the nesting level checked by recursion_guard_.
   */
  static final Parser datafile_tempfile_spec_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return datafile_tempfile_spec(b, l + 1);
    }
  };

  static final Parser ddl_event_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return ddl_event(b, l + 1);
    }
  };
  static final Parser dml_event_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dml_event(b, l + 1);
    }
  };

  // (BIGFILE | SMALLFILE)? USER_DATA TABLESPACE tablespace_reference DATAFILE comma_list<datafile_tempfile_spec>
  private static boolean database_option_10(PsiBuilder builder, int level) {
    // recursion_guard_ fails the rule once the nesting level passes the builder's limit. This is
    // why every nested call passes level + 1.
    if (!recursion_guard_(builder, level, "database_option_10")) return false;
    Marker marker = enter_section_(builder);
    boolean result = database_option_10_0(builder, level + 1);
    // Pin 0 means the whole token sequence is required; a partial match fails this rule.
    // exit_section_ then rolls back to the marker.
    result = result && consumeTokens(builder, 0, ORA_USER_DATA, ORA_TABLESPACE);
    result = result && parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
    result = result && consumeToken(builder, ORA_DATAFILE);
    result = result && OraGeneratedParser.comma_list(builder, level + 1, datafile_tempfile_spec_parser_);
    // When result is false, exit_section_ rewinds the builder to the marker, so a failed sequence
    // consumes no tokens.
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (BIGFILE | SMALLFILE)?
  private static boolean database_option_10_0(PsiBuilder builder, int level) {
    // An optional wrapper returns true whatever the inner rule did. It only returns false when the
    // recursion guard trips, so a missing keyword never fails the enclosing sequence.
    if (!recursion_guard_(builder, level, "database_option_10_0")) return false;
    database_option_10_0_0(builder, level + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean database_option_10_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "database_option_10_0_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_BIGFILE);
    if (!result) result = consumeToken(builder, ORA_SMALLFILE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DATAFILE datafile_spec_list
  static boolean datafile_spec_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "datafile_spec_clause")) return false;
    // A cheap lookahead that rejects input not starting with DATAFILE before any marker is opened.
    if (!nextTokenIs(builder, ORA_DATAFILE)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ORA_DATAFILE);
    pinned = result; // pin = 1
    result = result && datafile_spec_list(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // Pinned by DATAFILE: once that keyword is consumed the rule reports success even if the spec
    // list fails. The list error is recorded in place instead of rewinding, so a caller's other
    // alternatives are not tried.
    return result || pinned;
  }

  // comma_list<datafile_tempfile_spec>
  static boolean datafile_spec_list(PsiBuilder builder, int level) {
    // A plain delegate with no guard of its own; the nested comma_list call checks the level.
    return OraGeneratedParser.comma_list(builder, level + 1, datafile_tempfile_spec_parser_);
  }

  // string? (SIZE size_with_measure)? REUSE? autoextend_clause?
  static boolean datafile_tempfile_spec(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "datafile_tempfile_spec")) return false;
    Marker marker = enter_section_(builder);
    boolean result = datafile_tempfile_spec_0(builder, level + 1);
    result = result && datafile_tempfile_spec_1(builder, level + 1);
    result = result && datafile_tempfile_spec_2(builder, level + 1);
    result = result && datafile_tempfile_spec_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // string?
  private static boolean datafile_tempfile_spec_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "datafile_tempfile_spec_0")) return false;
    parseString(builder, level + 1);
    return true;
  }

  // (SIZE size_with_measure)?
  private static boolean datafile_tempfile_spec_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "datafile_tempfile_spec_1")) return false;
    datafile_tempfile_spec_1_0(builder, level + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean datafile_tempfile_spec_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "datafile_tempfile_spec_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_SIZE);
    result = result && OraDdl2Parsing.size_with_measure(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // REUSE?
  private static boolean datafile_tempfile_spec_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "datafile_tempfile_spec_2")) return false;
    consumeToken(builder, ORA_REUSE);
    return true;
  }

  // autoextend_clause?
  private static boolean datafile_tempfile_spec_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "datafile_tempfile_spec_3")) return false;
    OraDdl2Parsing.autoextend_clause(builder, level + 1);
    return true;
  }

  // ALTER | ANALYZE | ASSOCIATE STATISTICS | AUDIT | COMMENT | CREATE | DISASSOCIATE STATISTICS | DROP | GRANT | NOAUDIT | RENAME | REVOKE | TRUNCATE | DDL
  static boolean ddl_event(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ddl_event")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_ALTER);
    if (!result) result = consumeToken(builder, ORA_ANALYZE);
    // Both tokens are required, with no pin. ASSOCIATE without STATISTICS fails this alternative,
    // and the remaining ones are tried from the same position.
    if (!result) result = parseTokens(builder, 0, ORA_ASSOCIATE, ORA_STATISTICS);
    if (!result) result = consumeToken(builder, ORA_AUDIT);
    if (!result) result = consumeToken(builder, ORA_COMMENT);
    if (!result) result = consumeToken(builder, ORA_CREATE);
    if (!result) result = parseTokens(builder, 0, ORA_DISASSOCIATE, ORA_STATISTICS);
    if (!result) result = consumeToken(builder, ORA_DROP);
    if (!result) result = consumeToken(builder, ORA_GRANT);
    if (!result) result = consumeToken(builder, ORA_NOAUDIT);
    if (!result) result = consumeToken(builder, ORA_RENAME);
    if (!result) result = consumeToken(builder, ORA_REVOKE);
    if (!result) result = consumeToken(builder, ORA_TRUNCATE);
    // The last alternative. If all of them fail, the marker is dropped and nothing is consumed.
    if (!result) result = consumeToken(builder, ORA_DDL);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // event_list<ddl_event>
  static boolean ddl_event_list(PsiBuilder builder, int level) {
    // Delegates to the generic event_list with ddl_event as the item rule.
    return event_list(builder, level + 1, ddl_event_list_0_0_parser_);
  }

  /* ********************************************************
   * create_statement
   * | drop_statement
   * | alter_statement
   * | grant_statement
   * | revoke_statement
   ****************************************************************** */
  public static boolean ddl_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ddl_statement")) return false;
    boolean result;
    // _COLLAPSE_ lets the builder drop this ORA_DDL_STATEMENT wrapper when it would only cover the
    // single node built by the matched alternative. "<ddl statement>" is the name shown in
    // "expected" error messages.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, ORA_DDL_STATEMENT, "<ddl statement>");
    // The alternatives are tried in order and the first match wins. Each failed attempt rewinds to
    // the marker before the next one starts, so reordering them can change which statement type a
    // prefix is parsed as.
    result = create_statement(builder, level + 1);
    if (!result) result = drop_statement(builder, level + 1);
    if (!result) result = OraDdl2Parsing.alter_statement(builder, level + 1);
    if (!result) result = OraDdl2Parsing.grant_statement(builder, level + 1);
    if (!result) result = OraDdl2Parsing.revoke_statement(builder, level + 1);
    // Unpinned, so a failure rolls everything back to the marker and lets the caller try other
    // statement kinds.
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // DEFAULT (ON NULL)? value_expression
  public static boolean default_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_constraint_definition")) return false;
    if (!nextTokenIs(builder, ORA_DEFAULT)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    result = consumeToken(builder, ORA_DEFAULT);
    pinned = result; // pin = 1
    // The ON NULL helper only returns false when the recursion guard trips. So report_error_ only
    // adds an error in that case.
    result = result && report_error_(builder, default_constraint_definition_1(builder, level + 1));
    // The order matters: pinned is tested first, so once DEFAULT is consumed the value expression
    // is always parsed, even if an earlier step failed, and result stays false if any step did.
    result = pinned && OraExpressionParsing.value_expression(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (ON NULL)?
  private static boolean default_constraint_definition_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_constraint_definition_1")) return false;
    // A pin of 1 means that once ON is consumed, a missing NULL is reported as an error rather
    // than rewound. The helper still returns true either way, so ON NULL stays optional.
    parseTokens(builder, 1, ORA_ON, ORA_NULL);
    return true;
  }

  // default_tablespace_clause (DATAFILE datafile_tempfile_spec)? extent_management_clause?
  static boolean default_tablespace(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_tablespace")) return false;
    // This rule only proceeds when the next token is DEFAULT, and fails without opening a marker
    // otherwise.
    if (!nextTokenIs(builder, ORA_DEFAULT)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = OraDdl2Parsing.default_tablespace_clause(builder, level + 1);
    result = result && default_tablespace_1(builder, level + 1);
    result = result && default_tablespace_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (DATAFILE datafile_tempfile_spec)?
  private static boolean default_tablespace_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_tablespace_1")) return false;
    default_tablespace_1_0(builder, level + 1);
    return true;
  }

  // DATAFILE datafile_tempfile_spec
  private static boolean default_tablespace_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_tablespace_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_DATAFILE);
    result = result && datafile_tempfile_spec(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // extent_management_clause?
  private static boolean default_tablespace_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_tablespace_2")) return false;
    extent_management_clause(builder, level + 1);
    return true;
  }

  // (BIGFILE | SMALLFILE)? DEFAULT TEMPORARY TABLESPACE tablespace_reference tempfile_spec_clause? extent_management_clause?
  static boolean default_temp_tablespace(PsiBuilder builder, int level) {
    // There is no nextTokenIs shortcut here, because the optional BIGFILE/SMALLFILE prefix means
    // the first token is not fixed.
    if (!recursion_guard_(builder, level, "default_temp_tablespace")) return false;
    Marker marker = enter_section_(builder);
    boolean result = default_temp_tablespace_0(builder, level + 1);
    // Three keywords, all required; pin 0 gives no partial acceptance.
    result = result && consumeTokens(builder, 0, ORA_DEFAULT, ORA_TEMPORARY, ORA_TABLESPACE);
    result = result && parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
    result = result && default_temp_tablespace_5(builder, level + 1);
    result = result && default_temp_tablespace_6(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (BIGFILE | SMALLFILE)?
  private static boolean default_temp_tablespace_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_temp_tablespace_0")) return false;
    default_temp_tablespace_0_0(builder, level + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean default_temp_tablespace_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_temp_tablespace_0_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_BIGFILE);
    if (!result) result = consumeToken(builder, ORA_SMALLFILE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // tempfile_spec_clause?
  private static boolean default_temp_tablespace_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_temp_tablespace_5")) return false;
    tempfile_spec_clause(builder, level + 1);
    return true;
  }

  // extent_management_clause?
  private static boolean default_temp_tablespace_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_temp_tablespace_6")) return false;
    extent_management_clause(builder, level + 1);
    return true;
  }

  // SEGMENT CREATION (IMMEDIATE | DEFERRED)
  static boolean deferred_segment_creation(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "deferred_segment_creation")) return false;
    if (!nextTokenIs(builder, ORA_SEGMENT)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // SEGMENT was already confirmed by the lookahead. CREATION must follow, or the whole rule
    // rolls back.
    result = consumeTokens(builder, 0, ORA_SEGMENT, ORA_CREATION);
    result = result && deferred_segment_creation_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // IMMEDIATE | DEFERRED
  private static boolean deferred_segment_creation_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "deferred_segment_creation_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_IMMEDIATE);
    if (!result) result = consumeToken(builder, ORA_DEFERRED);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // dimension_level_definition
  //   | dimension_hierarchy_definition
  //   | dimension_attribute_definition
  //   | extended_attribute_clause
  static boolean dimension_option(PsiBuilder builder, int level) {
    // The four alternatives are tried in this order, and the first that matches ends the search.
    if (!recursion_guard_(builder, level, "dimension_option")) return false;
    Marker marker = enter_section_(builder);
    boolean result = OraDdl2Parsing.dimension_level_definition(builder, level + 1);
    if (!result) result = OraDdl2Parsing.dimension_hierarchy_definition(builder, level + 1);
    if (!result) result = OraDdl2Parsing.dimension_attribute_definition(builder, level + 1);
    if (!result) result = OraDdl2Parsing.extended_attribute_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (QUORUM | REGULAR)? failgroup_definition? DISK comma_list<qualified_disk_clause>
  static boolean disk_clause_part(PsiBuilder builder, int level) {
    // Both leading parts are optional, so the DISK keyword is the first token this rule actually
    // requires.
    if (!recursion_guard_(builder, level, "disk_clause_part")) return false;
    Marker marker = enter_section_(builder);
    boolean result = disk_clause_part_0(builder, level + 1);
    result = result && disk_clause_part_1(builder, level + 1);
    result = result && consumeToken(builder, ORA_DISK);
    result = result && OraGeneratedParser.comma_list(builder, level + 1, OraDdl2Parsing.qualified_disk_clause_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (QUORUM | REGULAR)?
  private static boolean disk_clause_part_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "disk_clause_part_0")) return false;
    disk_clause_part_0_0(builder, level + 1);
    return true;
  }

  // QUORUM | REGULAR
  private static boolean disk_clause_part_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "disk_clause_part_0_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_QUORUM);
    if (!result) result = consumeToken(builder, ORA_REGULAR);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // failgroup_definition?
  private static boolean disk_clause_part_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "disk_clause_part_1")) return false;
    failgroup_definition(builder, level + 1);
    return true;
  }

  // DELETE | INSERT | UPDATE (OF comma_list<column_long_ref>)?
  static boolean dml_event(PsiBuilder builder, int level) {
    // Only UPDATE can carry an OF column list. DELETE and INSERT are single keywords.
    if (!recursion_guard_(builder, level, "dml_event")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_DELETE);
    if (!result) result = consumeToken(builder, ORA_INSERT);
    if (!result) result = dml_event_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // UPDATE (OF comma_list<column_long_ref>)?
  private static boolean dml_event_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "dml_event_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_UPDATE);
    result = result && dml_event_2_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (OF comma_list<column_long_ref>)?
  private static boolean dml_event_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "dml_event_2_1")) return false;
    dml_event_2_1_0(builder, level + 1);
    return true;
  }

  // OF comma_list<column_long_ref>
  private static boolean dml_event_2_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "dml_event_2_1_0")) return false;
    Marker marker = enter_section_(builder);
    // OF must be followed by a column list. Otherwise this group rolls back and UPDATE alone still
    // matches.
    boolean result = consumeToken(builder, ORA_OF);
    result = result && OraGeneratedParser.comma_list(builder, level + 1, OraDdl2Parsing.column_long_ref_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // dml_event_list trigger_on_clause
  static boolean dml_event_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "dml_event_clause")) return false;
    Marker marker = enter_section_(builder);
    // The event list must be followed by the ON clause; without it the whole clause rolls back.
    boolean result = dml_event_list(builder, level + 1);
    result = result && trigger_on_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // event_list<dml_event>
  static boolean dml_event_list(PsiBuilder builder, int level) {
    // Delegates to the generic event_list with dml_event as the item rule.
    return event_list(builder, level + 1, dml_event_list_0_0_parser_);
  }

  // dml_event_clause referencing_clause?
  static boolean dml_trigger_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "dml_trigger_tail")) return false;
    Marker marker = enter_section_(builder);
    boolean result = dml_event_clause(builder, level + 1);
    // The referencing clause is optional, so a matched event clause is enough for this tail to
    // succeed.
    result = result && dml_trigger_tail_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // referencing_clause?
  private static boolean dml_trigger_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "dml_trigger_tail_1")) return false;
    referencing_clause(builder, level + 1);
    return true;
  }
  static boolean domain_index_clause(PsiBuilder b, int l) {
    // Nested calls pass l + 1, and the guard stops parsing once that depth grows too large.
    if (!recursion_guard_(b, l, "domain_index_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    p = r; // pin = 1
    r = r && report_error_(b, domain_index_clause_1(b, l + 1));
    // Once pinned, later parts are still parsed even when an earlier one failed, so error recovery
    // continues. r records the failure, and returning r || p keeps the clause matched.
    r = p && report_error_(b, domain_index_clause_2(b, l + 1)) && r;
    r = p && domain_index_clause_3(b, l + 1) && r;
    // The section has no element type of its own. When pinned, the partial tree is kept; otherwise
    // it is rolled back.
    exit_section_(b, l, m, r, p, null);
    // Any input that starts with an indextype reference counts as this clause. Only a missing
    // reference makes it fail and roll back.
    return r || p;
  }

  // local_partition_parameters
  private static boolean domain_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_index_clause_1")) return false;
    // The sub-rule's result is ignored, so this optional part returns true even when nothing
    // matched.
    local_partition_parameters(b, l + 1);
    return true;
  }

  // parallel_clause
  private static boolean domain_index_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_index_clause_2")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  // parameters_with_string
  private static boolean domain_index_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_index_clause_3")) return false;
    parameters_with_string(b, l + 1);
    return true;
  }

  public static boolean drop_audit_policy_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_audit_policy_statement")) return false;
    // Cheap lookahead: this returns without opening a section when the input does not begin with
    // DROP.
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_AUDIT_POLICY_STATEMENT, null);
    // The 2 is a pin position. Once DROP and AUDIT match, a missing POLICY is reported as an error
    // inside this statement instead of failing it.
    r = consumeTokens(b, 2, ORA_DROP, ORA_AUDIT, ORA_POLICY);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_cluster_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cluster_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_CLUSTER_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_CLUSTER);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE));
    // After the pin, the optional INCLUDING TABLES part is tried even if the cluster reference
    // failed, and the statement still returns true.
    r = p && drop_cluster_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [INCLUDING TABLES [CASCADE CONSTRAINTS]]
  private static boolean drop_cluster_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cluster_statement_3")) return false;
    drop_cluster_statement_3_0(b, l + 1);
    return true;
  }

  // INCLUDING TABLES [CASCADE CONSTRAINTS]
  private static boolean drop_cluster_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cluster_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both words are required. If either is missing, the section opened above rolls back, so a
    // lone INCLUDING is not consumed.
    r = consumeTokens(b, 0, ORA_INCLUDING, ORA_TABLES);
    r = r && drop_cluster_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CASCADE CONSTRAINTS]
  private static boolean drop_cluster_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cluster_statement_3_0_2")) return false;
    // parseTokens rolls back a partial match. CASCADE without CONSTRAINTS is left unconsumed for
    // the caller, and this optional part still returns true.
    parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    return true;
  }

  public static boolean drop_context_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_context_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_CONTEXT_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_CONTEXT);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_NAMESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_database_link_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_link_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_DATABASE_LINK_STATEMENT, null);
    r = consumeToken(b, ORA_DROP);
    r = r && drop_database_link_statement_1(b, l + 1);
    r = r && consumeTokens(b, 2, ORA_DATABASE, ORA_LINK);
    // Unlike the other DROP rules, this one commits only after DATABASE LINK. "DROP DATABASE"
    // without LINK fails and rolls back here, leaving it to another rule.
    p = r; // pin = 4
    // Only a missing reference can fail here, and it is reported as an error because the rule is
    // already pinned.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PUBLIC?
  private static boolean drop_database_link_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_link_statement_1")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  public static boolean drop_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // There is no pin, so this also succeeds on the DROP DATABASE prefix of "DROP DATABASE LINK
    // x". The caller's order between the two rules decides which one applies.
    r = consumeTokens(b, 2, ORA_DROP, ORA_DATABASE);
    exit_section_(b, m, ORA_DROP_DATABASE_STATEMENT, r);
    return r;
  }

  public static boolean drop_dimension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_dimension_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_DIMENSION_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_DIMENSION);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIMENSION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_directory_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_directory_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_DIRECTORY_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_DIRECTORY);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_diskgroup_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_DISKGROUP_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_DISKGROUP);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISKGROUP_REFERENCE));
    r = p && drop_diskgroup_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [FORCE INCLUDING CONTENTS | (INCLUDING | EXCLUDING) CONTENTS]
  private static boolean drop_diskgroup_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement_3")) return false;
    drop_diskgroup_statement_3_0(b, l + 1);
    return true;
  }

  // FORCE INCLUDING CONTENTS | (INCLUDING | EXCLUDING) CONTENTS
  private static boolean drop_diskgroup_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FORCE INCLUDING CONTENTS is tried first and rolled back on a partial match, so the second
    // alternative starts from the same token.
    r = parseTokens(b, 0, ORA_FORCE, ORA_INCLUDING, ORA_CONTENTS);
    if (!r) r = drop_diskgroup_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (INCLUDING | EXCLUDING) CONTENTS
  private static boolean drop_diskgroup_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = drop_diskgroup_statement_3_0_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_CONTENTS);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCLUDING | EXCLUDING
  private static boolean drop_diskgroup_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement_3_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INCLUDING);
    // EXCLUDING is only tried when INCLUDING did not match; at most one of the two is consumed.
    if (!r) r = consumeToken(b, ORA_EXCLUDING);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean drop_edition_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_edition_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_EDITION_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_EDITION);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_EDITION_REFERENCE));
    r = p && drop_edition_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CASCADE?
  private static boolean drop_edition_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_edition_statement_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  public static boolean drop_flashback_archive_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_flashback_archive_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_FLASHBACK_ARCHIVE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_FLASHBACK, ORA_ARCHIVE);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_FUNCTION_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_FUNCTION);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_INDEX_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_INDEX);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    r = p && report_error_(b, drop_index_statement_3(b, l + 1)) && r;
    // ONLINE is only recognized before FORCE. In "FORCE ONLINE" the ONLINE token is left for the
    // caller.
    r = p && drop_index_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ONLINE ?
  private static boolean drop_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_3")) return false;
    consumeToken(b, ORA_ONLINE);
    return true;
  }

  // [ FORCE  ]
  private static boolean drop_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_4")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  public static boolean drop_indextype_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_indextype_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_INDEXTYPE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_INDEXTYPE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE));
    r = p && drop_indextype_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FORCE?
  private static boolean drop_indextype_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_indextype_statement_3")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  public static boolean drop_java_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_java_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_JAVA_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_JAVA);
    p = r; // pin = 2
    // report_error_ records a missing SOURCE, CLASS or RESOURCE, and parsing carries on to the
    // name.
    r = r && report_error_(b, drop_java_statement_2(b, l + 1));
    // The object name is parsed even when the kind keyword was missing, so the name still gets its
    // element after the error.
    r = p && OraPlParsing.object_name(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SOURCE | CLASS | RESOURCE
  private static boolean drop_java_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_java_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SOURCE);
    if (!r) r = consumeToken(b, ORA_CLASS);
    if (!r) r = consumeToken(b, ORA_RESOURCE);
    exit_section_(b, m, null, r);
    return r;
  }
  /*
  drop_library_statement ::= DROP LIBRARY ora_library_reference
  */
  public static boolean drop_library_statement(PsiBuilder b, int l) {
    // Once the nesting depth passes the limit, this returns false without consuming anything.
    if (!recursion_guard_(b, l, "drop_library_statement")) return false;
    // This cheap token check rejects the input before a marker is created.
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_LIBRARY_STATEMENT, null);
    // Every drop rule starts with DROP, so the pin is 2. The rule commits only once the second
    // keyword matches, and other alternatives stay reachable until then.
    r = consumeTokens(b, 2, ORA_DROP, ORA_LIBRARY);
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LIBRARY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // After the pin, this returns true even if the reference failed. The error stays inside this
    // statement, and drop_statement stops trying alternatives.
    return r || p;
  }

  /*
  drop_materialized_view_log_statement ::= DROP MATERIALIZED VIEW LOG ON table_reference
  */
  public static boolean drop_materialized_view_log_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_log_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_MATERIALIZED_VIEW_LOG_STATEMENT, null);
    r = consumeToken(b, ORA_DROP);
    r = r && drop_materialized_view_log_statement_1(b, l + 1);
    // The pin is set only after the whole MATERIALIZED VIEW LOG ON group. For DROP MATERIALIZED
    // VIEW v, this rule fails without pinning and the next alternative can still try.
    p = r;
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MATERIALIZED VIEW LOG ON
  private static boolean drop_materialized_view_log_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_log_statement_1")) return false;
    boolean r;
    // This is its own section, so a partial match such as MATERIALIZED VIEW without LOG is rolled
    // back before returning false.
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG, ORA_ON);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  drop_materialized_view_statement ::= DROP MATERIALIZED VIEW view_reference [PRESERVE TABLE]
  */
  public static boolean drop_materialized_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_MATERIALIZED_VIEW_STATEMENT, null);
    r = consumeTokens(b, 3, ORA_DROP, ORA_MATERIALIZED, ORA_VIEW);
    p = r;
    // A failed reference is recorded as an error, but the next step checks p rather than r. This
    // way the optional tail is still consumed after a bad name.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
    // This runs whenever the prefix was pinned, and the earlier result is kept by the trailing "&&
    // r". For example, "DROP MATERIALIZED VIEW PRESERVE TABLE" still consumes PRESERVE TABLE and
    // reports only the missing name.
    r = p && drop_materialized_view_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PRESERVE TABLE]
  private static boolean drop_materialized_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_statement_4")) return false;
    // The result is ignored, so this optional part always succeeds, whether or not PRESERVE TABLE
    // follows.
    parseTokens(b, 0, ORA_PRESERVE, ORA_TABLE);
    return true;
  }

  /*
  drop_operator_statement ::= DROP OPERATOR operator_reference [FORCE]
  */
  public static boolean drop_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_OPERATOR_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_OPERATOR);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_OPERATOR_REFERENCE));
    r = p && drop_operator_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [FORCE]
  private static boolean drop_operator_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement_3")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  /*
  drop_outline_statement ::= DROP OUTLINE outline_reference
  */
  public static boolean drop_outline_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_outline_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_OUTLINE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_OUTLINE);
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  drop_package_statement ::= DROP PACKAGE [BODY] package_reference
   */
  public static boolean drop_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PACKAGE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PACKAGE);
    p = r;
    // BODY is tried before the reference so the keyword is not taken as the package name. This
    // step always returns true.
    r = r && report_error_(b, drop_package_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_PACKAGE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [BODY]
  private static boolean drop_package_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement_2")) return false;
    consumeToken(b, ORA_BODY);
    return true;
  }

  /*
  drop_pdb_statement ::= DROP PLUGGABLE DATABASE database_reference [(KEEP | INCLUDING) DATAFILES]
  */
  public static boolean drop_pdb_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PDB_STATEMENT, null);
    // The pin of 2 commits after DROP PLUGGABLE. A missing DATABASE is then reported as an error
    // here instead of handing the input to another alternative.
    r = consumeTokens(b, 2, ORA_DROP, ORA_PLUGGABLE, ORA_DATABASE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE));
    r = p && drop_pdb_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [drop_pdb_statement_4_0]
  private static boolean drop_pdb_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4")) return false;
    drop_pdb_statement_4_0(b, l + 1);
    return true;
  }

  // drop_pdb_statement_4_0_0 DATAFILES
  private static boolean drop_pdb_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4_0")) return false;
    boolean r;
    // KEEP or INCLUDING without a following DATAFILES is rolled back here, and the optional part
    // then counts as absent.
    Marker m = enter_section_(b);
    r = drop_pdb_statement_4_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_DATAFILES);
    exit_section_(b, m, null, r);
    return r;
  }

  // KEEP | INCLUDING
  private static boolean drop_pdb_statement_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pdb_statement_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_INCLUDING);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  drop_procedure_statement ::= DROP PROCEDURE procedure_reference
  */
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PROCEDURE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PROCEDURE);
    p = r;
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  drop_profile_statement ::= DROP PROFILE profile_reference drop_profile_statement_3
  */
  public static boolean drop_profile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_profile_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_PROFILE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PROFILE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE));
    r = p && drop_profile_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [CASCADE]
  private static boolean drop_profile_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_profile_statement_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  /*
  drop_restore_point_statement ::= DROP restore_point_clause
  */
  public static boolean drop_restore_point_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_restore_point_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r;
    // This rule has no pin. If restore_point_clause fails, the DROP is rolled back as well and the
    // next alternative starts from the same token.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    r = r && OraOtherParsing.restore_point_clause(b, l + 1);
    exit_section_(b, m, ORA_DROP_RESTORE_POINT_STATEMENT, r);
    return r;
  }

  /*
  drop_role_statement ::= DROP ROLE role_reference
  */
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_ROLE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_ROLE);
    p = r;
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  drop_rollback_segment_statement ::= DROP ROLLBACK SEGMENT rollback_segment_reference
  */
  public static boolean drop_rollback_segment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rollback_segment_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_ROLLBACK_SEGMENT_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_ROLLBACK, ORA_SEGMENT);
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  drop_sequence_statement ::= DROP SEQUENCE sequence_reference
  */
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_SEQUENCE);
    p = r;
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  drop_statement ::= drop_cluster_statement |
    drop_context_statement |
    drop_database_link_statement |
    drop_database_statement |
    drop_dimension_statement |
    drop_directory_statement |
    drop_diskgroup_statement |
    drop_edition_statement |
    drop_flashback_archive_statement |
    drop_function_statement |
    drop_indextype_statement |
    drop_index_statement |
    drop_java_statement |
    drop_library_statement |
    drop_materialized_view_log_statement |
    drop_materialized_view_statement |
    drop_operator_statement |
    drop_outline_statement |
    drop_package_statement |
    drop_procedure_statement |
    drop_profile_statement |
    drop_restore_point_statement |
    drop_role_statement |
    drop_rollback_segment_statement |
    drop_sequence_statement |
    drop_synonym_statement |
    drop_tablespace_statement |
    drop_table_statement |
    drop_trigger_statement |
    drop_type_statement |
    drop_type_body_statement |
    drop_user_statement |
    drop_view_statement |
    drop_zonemap_statement |
    drop_pdb_statement |
    drop_audit_policy_statement
  */
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r;
    // The alternatives are tried in order, and the first one that returns true wins. A rule that
    // has passed its pin returns true even after a later error, so a more specific form must come
    // before any form sharing its prefix. _COLLAPSE_ stops this node from adding an extra wrapper
    // around the chosen statement.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_DROP_STATEMENT, null);
    r = drop_cluster_statement(b, l + 1);
    if (!r) r = drop_context_statement(b, l + 1);
    if (!r) r = drop_database_link_statement(b, l + 1);
    if (!r) r = drop_database_statement(b, l + 1);
    if (!r) r = drop_dimension_statement(b, l + 1);
    if (!r) r = drop_directory_statement(b, l + 1);
    if (!r) r = drop_diskgroup_statement(b, l + 1);
    if (!r) r = drop_edition_statement(b, l + 1);
    if (!r) r = drop_flashback_archive_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_indextype_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_java_statement(b, l + 1);
    if (!r) r = drop_library_statement(b, l + 1);
    // This must stay ahead of drop_materialized_view_statement. That rule pins after DROP
    // MATERIALIZED VIEW and would take LOG as the view name, then claim the statement with errors.
    if (!r) r = drop_materialized_view_log_statement(b, l + 1);
    if (!r) r = drop_materialized_view_statement(b, l + 1);
    if (!r) r = drop_operator_statement(b, l + 1);
    if (!r) r = drop_outline_statement(b, l + 1);
    if (!r) r = drop_package_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_profile_statement(b, l + 1);
    if (!r) r = drop_restore_point_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_rollback_segment_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_synonym_statement(b, l + 1);
    if (!r) r = drop_tablespace_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_type_body_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_zonemap_statement(b, l + 1);
    if (!r) r = drop_pdb_statement(b, l + 1);
    if (!r) r = drop_audit_policy_statement(b, l + 1);
    // This wrapper is never pinned. When no alternative matches, it rolls back and returns false
    // with nothing consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  drop_synonym_statement ::= DROP PUBLIC? SYNONYM synonym_reference drop_synonym_statement_4
  */
  public static boolean drop_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_SYNONYM_STATEMENT, null);
    r = consumeToken(b, ORA_DROP);
    // PUBLIC is optional, and the pin comes only after SYNONYM. "DROP PUBLIC" followed by anything
    // else therefore does not commit to this rule.
    r = r && drop_synonym_statement_1(b, l + 1);
    r = r && consumeToken(b, ORA_SYNONYM);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SYNONYM_REFERENCE));
    // FORCE is still consumed after a failed synonym name because the check is on p.
    r = p && drop_synonym_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PUBLIC]
  private static boolean drop_synonym_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement_1")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // [FORCE]
  private static boolean drop_synonym_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement_4")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }
/**
 * Parsing rules for Oracle DROP statements and a few shared fragments. Each method takes the
 * builder and the current nesting depth l and returns whether the rule matched. Nested calls pass
 * l + 1 so recursion_guard_ can stop runaway depth.
 */

    // DROP TABLE
    public static boolean drop_table_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
        // This cheap lookahead rejects the rule before any marker is opened, so nothing is
        // consumed when the next token is not DROP.
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_TABLE_STATEMENT, null);
        // Pin 2 means that once DROP TABLE is read, the statement is committed. Later failures are
        // reported as errors instead of making the whole rule fail.
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_TABLE);
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
        // r comes last in this expression, so the optional clauses are still parsed after a
        // missing or broken table name. That keeps CASCADE CONSTRAINTS and PURGE inside this node.
        r = p && SqlGeneratedParserUtil.report_error_(b, drop_table_statement_3(b, l + 1)) && r;
        // PURGE is only looked for after the cascade clause. In "PURGE CASCADE CONSTRAINTS",
        // CASCADE is left unconsumed.
        r = p && drop_table_statement_4(b, l + 1) && r;
        // Because p is true, the consumed tokens and error markers are kept rather than rolled
        // back.
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // This returns true whenever the keywords were pinned, even with errors. For "DROP TABLE
        // ;", callers therefore treat the statement as taken and do not try other DROP rules.
        return r || p;
    }

    // (CASCADE CONSTRAINTS)?
    private static boolean drop_table_statement_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_3")) return false;
        // Both tokens match or neither is taken. A lone CASCADE is left for the next part of the
        // rule.
        SqlGeneratedParserUtil.parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
        return true;
    }

    // PURGE?
    private static boolean drop_table_statement_4(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_4")) return false;
        SqlGeneratedParserUtil.consumeToken(b, ORA_PURGE);
        return true;
    }

    // DROP TABLESPACE
    public static boolean drop_tablespace_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_TABLESPACE_STATEMENT, null);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_TABLESPACE);
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
        // The clause is attempted even when the tablespace reference failed, because r is checked
        // last.
        r = p && drop_tablespace_statement_3(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (INCLUDING CONTENTS ((AND | KEEP) DATAFILES)? (CASCADE CONSTRAINTS)?)?
    private static boolean drop_tablespace_statement_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement_3")) return false;
        // The result is ignored on purpose. A partial match such as INCLUDING without CONTENTS is
        // rolled back inside, and the clause counts as absent.
        drop_tablespace_statement_3_0(b, l + 1);
        return true;
    }

    // INCLUDING CONTENTS ((AND | KEEP) DATAFILES)? (CASCADE CONSTRAINTS)?
    private static boolean drop_tablespace_statement_3_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement_3_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // With pin 0 there is no commitment. Both INCLUDING and CONTENTS must be present, or the
        // whole section is undone.
        r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_INCLUDING, ORA_CONTENTS);
        r = r && drop_tablespace_statement_3_0_2(b, l + 1);
        r = r && drop_tablespace_statement_3_0_3(b, l + 1);
        // When r is false, the marker is rolled back, so the optional caller sees no tokens
        // consumed.
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ((AND | KEEP) DATAFILES)?
    private static boolean drop_tablespace_statement_3_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement_3_0_2")) return false;
        drop_tablespace_statement_3_0_2_0(b, l + 1);
        return true;
    }

    // (AND | KEEP) DATAFILES
    private static boolean drop_tablespace_statement_3_0_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement_3_0_2_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = drop_tablespace_statement_3_0_2_0_0(b, l + 1);
        // AND or KEEP without a following DATAFILES is rolled back together with that keyword.
        r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_DATAFILES);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // AND | KEEP
    private static boolean drop_tablespace_statement_3_0_2_0_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement_3_0_2_0_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_AND);
        if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_KEEP);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (CASCADE CONSTRAINTS)?
    private static boolean drop_tablespace_statement_3_0_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement_3_0_3")) return false;
        SqlGeneratedParserUtil.parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
        return true;
    }

    // DROP TRIGGER
    public static boolean drop_trigger_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_TRIGGER_STATEMENT, null);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_TRIGGER);
        p = r; // pin = 2
        // Nothing follows the trigger name. A missing reference leaves r false, while p still
        // makes the rule report success.
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // DROP TYPE BODY
    public static boolean drop_type_body_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_type_body_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_TYPE_BODY_STATEMENT, null);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_TYPE, ORA_BODY);
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // DROP TYPE
    public static boolean drop_type_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_type_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_TYPE_STATEMENT, null);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_TYPE);
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
        r = p && drop_type_statement_3(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (FORCE | VALIDATE)?
    private static boolean drop_type_statement_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_type_statement_3")) return false;
        drop_type_statement_3_0(b, l + 1);
        return true;
    }

    // FORCE | VALIDATE
    private static boolean drop_type_statement_3_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_type_statement_3_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_FORCE);
        if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_VALIDATE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DROP USER
    public static boolean drop_user_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_USER_STATEMENT, null);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_USER);
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
        r = p && drop_user_statement_3(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // CASCADE?
    private static boolean drop_user_statement_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement_3")) return false;
        SqlGeneratedParserUtil.consumeToken(b, ORA_CASCADE);
        return true;
    }

    // DROP VIEW
    public static boolean drop_view_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_VIEW_STATEMENT, null);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_VIEW);
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
        r = p && drop_view_statement_3(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (CASCADE CONSTRAINTS)?
    private static boolean drop_view_statement_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_3")) return false;
        SqlGeneratedParserUtil.parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
        return true;
    }

    // DROP MATERIALIZED ZONEMAP
    public static boolean drop_zonemap_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_zonemap_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_ZONEMAP_STATEMENT, null);
        // All three keywords must match before the rule commits. "DROP MATERIALIZED" followed by
        // another word fails and rolls back, so another rule can be tried.
        r = SqlGeneratedParserUtil.consumeTokens(b, 3, ORA_DROP, ORA_MATERIALIZED, ORA_ZONEMAP);
        p = r; // pin = 3
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // EDITIONABLE | NONEDITIONABLE
    static boolean editionable_or_not(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "editionable_or_not")) return false;
        // This quick reject happens before a marker is opened. The token order here does not
        // matter, because only membership is tested.
        if (!SqlGeneratedParserUtil.nextTokenIs(b, "", ORA_EDITIONABLE, ORA_NONEDITIONABLE)) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_EDITIONABLE);
        if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_NONEDITIONABLE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // inheritance_option* (subprogram_spec | constructor_spec | map_order_function_spec)+ (COMMA restrict_references_pragma)?
    static boolean element_spec(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "element_spec")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // Only element_spec_1 is required. The rule fails only when no subprogram, constructor or
        // map/order spec follows the inheritance options.
        r = element_spec_0(b, l + 1);
        r = r && element_spec_1(b, l + 1);
        r = r && element_spec_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // inheritance_option*
    private static boolean element_spec_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "element_spec_0")) return false;
        int p;
        // The position is recorded before each attempt, so the guard below can tell whether the
        // iteration advanced.
        p = SqlGeneratedParserUtil.current_position_(b);
        while (true) {
            if (!inheritance_option(b, l + 1)) break;
            // The loop stops if an option matched without consuming tokens, which would otherwise
            // repeat forever.
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "element_spec_0", p)) break;
            p = SqlGeneratedParserUtil.current_position_(b);
        }
        return true;
    }

    // (subprogram_spec | constructor_spec | map_order_function_spec)+
    private static boolean element_spec_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "element_spec_1")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // The first spec is mandatory. If it is absent, r stays false and the loop never runs.
        r = element_spec_1_0(b, l + 1);
        while (r) {
            int c = SqlGeneratedParserUtil.current_position_(b);
            if (!element_spec_1_0(b, l + 1)) break;
            // This is the same no-progress guard as in element_spec_0, checked against the
            // position captured before this attempt.
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "element_spec_1", c)) break;
        }
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // subprogram_spec | constructor_spec | map_order_function_spec
    private static boolean element_spec_1_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "element_spec_1_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // The first alternative that succeeds wins. Reordering matters if input could satisfy more
        // than one of these specs.
        r = subprogram_spec(b, l + 1);
        if (!r) r = constructor_spec(b, l + 1);
        if (!r) r = map_order_function_spec(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (COMMA restrict_references_pragma)?
    private static boolean element_spec_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "element_spec_2")) return false;
        element_spec_2_0(b, l + 1);
        return true;
    }

    // COMMA restrict_references_pragma
    private static boolean element_spec_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "element_spec_2_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_COMMA);
        r = r && restrict_references_pragma(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ENABLE | DISABLE
    static boolean enable_disable(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, "", ORA_DISABLE, ORA_ENABLE)) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_ENABLE);
        if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_DISABLE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ENABLE PLUGGABLE DATABASE (SEED file_name_convert? (SYSTEM tablespace_datafile_clauses)? (SYSAUX tablespace_datafile_clauses)?)?
    static boolean enable_pluggable_database(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database")) return false;
        // Only ENABLE is checked up front. PLUGGABLE and DATABASE are verified below with pin 0,
        // so "ENABLE" followed by anything else is undone.
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_ENABLE)) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_ENABLE, ORA_PLUGGABLE, ORA_DATABASE);
        r = r && enable_pluggable_database_3(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (SEED file_name_convert? (SYSTEM tablespace_datafile_clauses)? (SYSAUX tablespace_datafile_clauses)?)?
    private static boolean enable_pluggable_database_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database_3")) return false;
        enable_pluggable_database_3_0(b, l + 1);
        return true;
    }

    // SEED file_name_convert? (SYSTEM tablespace_datafile_clauses)? (SYSAUX tablespace_datafile_clauses)?
    private static boolean enable_pluggable_database_3_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database_3_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // SEED alone is valid, since every later part is optional. The order is fixed:
        // file_name_convert, then SYSTEM, then SYSAUX.
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_SEED);
        r = r && enable_pluggable_database_3_0_1(b, l + 1);
        r = r && enable_pluggable_database_3_0_2(b, l + 1);
        r = r && enable_pluggable_database_3_0_3(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // file_name_convert?
    private static boolean enable_pluggable_database_3_0_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database_3_0_1")) return false;
        // The result is ignored, so an absent or partial file_name_convert does not fail the SEED
        // clause.
        file_name_convert(b, l + 1);
        return true;
    }

    // (SYSTEM tablespace_datafile_clauses)?
    private static boolean enable_pluggable_database_3_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database_3_0_2")) return false;
        enable_pluggable_database_3_0_2_0(b, l + 1);
        return true;
    }

    // SYSTEM tablespace_datafile_clauses
    private static boolean enable_pluggable_database_3_0_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database_3_0_2_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // SYSTEM without valid datafile clauses is rolled back. The rest of the SEED clause can
        // still match SYSAUX.
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_SYSTEM);
        r = r && tablespace_datafile_clauses(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (SYSAUX tablespace_datafile_clauses)?
    private static boolean enable_pluggable_database_3_0_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database_3_0_3")) return false;
        enable_pluggable_database_3_0_3_0(b, l + 1);
        return true;
    }

    // SYSAUX tablespace_datafile_clauses
    private static boolean enable_pluggable_database_3_0_3_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database_3_0_3_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_SYSAUX);
        r = r && tablespace_datafile_clauses(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }
    // Wraps the pair rule as a Parser so p_list can call it for each list item. Each call nests
    // one level deeper.
    static final Parser file_name_convert_2_1_0_parser_ = new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return file_name_convert_2_1_0(b, l + 1);
      }
    };

  // ORA_ALG_3DES168 | ORA_ALG_AES128 | ORA_ALG_AES192 | ORA_ALG_AES256 | string
  static boolean encrypt_algorithm(PsiBuilder b, int l) {
    // Each nested call passes l + 1, and the guard returns false once the nesting gets too deep.
    if (!recursion_guard_(b, l, "encrypt_algorithm")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ALG_3DES168);
    if (!r) r = consumeToken(b, ORA_ALG_AES128);
    if (!r) r = consumeToken(b, ORA_ALG_AES192);
    if (!r) r = consumeToken(b, ORA_ALG_AES256);
    // The keyword algorithms are tried first, and any string is accepted as a fallback.
    if (!r) r = parseString(b, l + 1);
    // On failure the section rolls back, so no tokens are consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  // (USING encrypt_algorithm)?  identified_by_clause? string? (NO? SALT)?
  static boolean encryption_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Every part is optional and each helper returns true. So encryption_spec succeeds even when
    // it consumes nothing, and only a recursion guard failure yields false.
    r = encryption_spec_0(b, l + 1);
    r = r && encryption_spec_1(b, l + 1);
    r = r && encryption_spec_2(b, l + 1);
    r = r && encryption_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (USING encrypt_algorithm)?
  private static boolean encryption_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_0")) return false;
    encryption_spec_0_0(b, l + 1);
    return true;
  }

  // USING encrypt_algorithm
  private static boolean encryption_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_USING);
    r = r && encrypt_algorithm(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identified_by_clause?
  private static boolean encryption_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_1")) return false;
    OraOtherParsing.identified_by_clause(b, l + 1);
    return true;
  }

  // string?
  private static boolean encryption_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_2")) return false;
    parseString(b, l + 1);
    return true;
  }

  // (NO? SALT)?
  private static boolean encryption_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3")) return false;
    encryption_spec_3_0(b, l + 1);
    return true;
  }

  // NO? SALT
  private static boolean encryption_spec_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = encryption_spec_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_SALT);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO?
  private static boolean encryption_spec_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3_0_0")) return false;
    consumeToken(b, ORA_NO);
    return true;
  }

  // <<_e>> (ORA_OR <<_e>>)*
  static boolean event_list(PsiBuilder b, int l, Parser _e) {
    if (!recursion_guard_(b, l, "event_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // The element parser gets the same level l, not l + 1. The result of the whole list equals
    // whether this first element matched.
    r = _e.parse(b, l);
    p = r;
    r = r && event_list_1(b, l + 1, _e);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_OR <<_e>>)*
  private static boolean event_list_1(PsiBuilder b, int l, Parser _e) {
    if (!recursion_guard_(b, l, "event_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!event_list_1_0(b, l + 1, _e)) break;
      // Stops the loop if an iteration consumed nothing, so a repeated empty match cannot spin
      // forever.
      if (!empty_element_parsed_guard_(b, "event_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ORA_OR <<_e>>
  private static boolean event_list_1_0(PsiBuilder b, int l, Parser _e) {
    if (!recursion_guard_(b, l, "event_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned on OR: after OR, a missing element is reported and the iteration still counts as
    // matched, so the loop goes on.
    r = consumeToken(b, ORA_OR);
    p = r;
    r = r && _e.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_EXTENT ORA_MANAGEMENT ORA_LOCAL (ORA_AUTOALLOCATE | ORA_UNIFORM (ORA_SIZE size_with_measure)?)?
  static boolean extent_management_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause")) return false;
    // Checked before any marker is created, so a non-matching start returns false at once.
    if (!nextTokenIs(b, ORA_EXTENT)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 1 means that after EXTENT matches, a missing MANAGEMENT or LOCAL is reported as an error
    // instead of failing. So "EXTENT MANAGEMENT" alone still returns true.
    r = consumeTokens(b, 1, ORA_EXTENT, ORA_MANAGEMENT, ORA_LOCAL);
    p = r;
    r = r && extent_management_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_AUTOALLOCATE | ORA_UNIFORM (ORA_SIZE size_with_measure)?)?
  private static boolean extent_management_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3")) return false;
    extent_management_clause_3_0(b, l + 1);
    return true;
  }

  // ORA_AUTOALLOCATE | ORA_UNIFORM (ORA_SIZE size_with_measure)?
  private static boolean extent_management_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_AUTOALLOCATE);
    if (!r) r = extent_management_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_UNIFORM (ORA_SIZE size_with_measure)?
  private static boolean extent_management_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UNIFORM);
    r = r && extent_management_clause_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_SIZE size_with_measure)?
  private static boolean extent_management_clause_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0_1_1")) return false;
    extent_management_clause_3_0_1_1_0(b, l + 1);
    return true;
  }

  // ORA_SIZE size_with_measure
  private static boolean extent_management_clause_3_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extent_management_clause_3_0_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "(" (type (ORA_ORACLE_LOADER | ORA_ORACLE_DATAPUMP))? external_data_properties ")" (ORA_REJECT ORA_LIMIT (
  // number | ORA_UNLIMITED))?
  public static boolean external_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_EXTERNAL_TABLE_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    // Once "(" is consumed the clause is pinned. It returns true and is built as
    // ORA_EXTERNAL_TABLE_CLAUSE even if the rest is missing.
    r = r && report_error_(b, external_table_clause_1(b, l + 1));
    // Each later part is still tried after an earlier one fails, because report_error_ runs before
    // the && r test. Errors are recorded and the clause keeps whatever did parse.
    r = p && report_error_(b, OraDdl2Parsing.external_data_properties(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && external_table_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (type (ORA_ORACLE_LOADER | ORA_ORACLE_DATAPUMP))?
  private static boolean external_table_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_1")) return false;
    external_table_clause_1_0(b, l + 1);
    return true;
  }

  // type (ORA_ORACLE_LOADER | ORA_ORACLE_DATAPUMP)
  private static boolean external_table_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // TYPE pins this optional group. TYPE followed by neither ORACLE_LOADER nor ORACLE_DATAPUMP
    // returns true with an error.
    r = consumeToken(b, ORA_TYPE);
    p = r;
    r = r && external_table_clause_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ORACLE_LOADER | ORA_ORACLE_DATAPUMP
  private static boolean external_table_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ORACLE_LOADER);
    if (!r) r = consumeToken(b, ORA_ORACLE_DATAPUMP);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_REJECT ORA_LIMIT (number | ORA_UNLIMITED))?
  private static boolean external_table_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_4")) return false;
    external_table_clause_4_0(b, l + 1);
    return true;
  }

  // ORA_REJECT ORA_LIMIT (number | ORA_UNLIMITED)
  private static boolean external_table_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // REJECT alone pins, so a missing LIMIT or limit value is reported rather than dropping the
    // clause.
    r = consumeTokens(b, 1, ORA_REJECT, ORA_LIMIT);
    p = r;
    r = r && external_table_clause_4_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | ORA_UNLIMITED
  private static boolean external_table_clause_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_4_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_FAILGROUP <<parseReference ORA_FAILGROUP_REFERENCE>>
  static boolean failgroup_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "failgroup_definition")) return false;
    if (!nextTokenIs(b, ORA_FAILGROUP)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FAILGROUP);
    // There is no pin here, so FAILGROUP without a following reference rolls back the whole
    // definition.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_FILE_NAME_CONVERT '=' file_name_convert_2
  static boolean file_name_convert(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_convert")) return false;
    if (!nextTokenIs(b, ORA_FILE_NAME_CONVERT)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FILE_NAME_CONVERT);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && file_name_convert_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_NONE | p_list<<file_name_convert_2_1_0>>
  private static boolean file_name_convert_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_convert_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // NONE is tried first, and a list of string pairs is parsed only if it is absent.
    r = consumeToken(b, ORA_NONE);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, file_name_convert_2_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // string "," string
  private static boolean file_name_convert_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_convert_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseString(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_FLASHBACK (ORA_ON | ORA_OFF)
  static boolean flashback_mode_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_mode_clause")) return false;
    if (!nextTokenIs(b, ORA_FLASHBACK)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_FLASHBACK);
    p = r;
    r = r && flashback_mode_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ON | ORA_OFF
  private static boolean flashback_mode_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_mode_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ON);
    if (!r) r = consumeToken(b, ORA_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_FOR ORA_EACH ORA_ROW)?
  static boolean for_each_row_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_each_row_opt")) return false;
    // parseTokens rolls back unless the full FOR EACH ROW sequence is present, so a lone FOR is
    // left for the caller. This rule always returns true.
    parseTokens(b, 0, ORA_FOR, ORA_EACH, ORA_ROW);
    return true;
  }

  // ORA_FOR (ORA_FAST ORA_REFRESH | ORA_SYNCHRONOUS ORA_REFRESH ORA_USING log_group_name)
  static boolean for_refresh_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_refresh_clause")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_FOR);
    p = r;
    r = r && for_refresh_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_FAST ORA_REFRESH | for_refresh_clause_1_1
  private static boolean for_refresh_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_refresh_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This rolls back unless both tokens match, so FOR FAST without REFRESH falls through to the
    // SYNCHRONOUS alternative with nothing consumed.
    r = parseTokens(b, 0, ORA_FAST, ORA_REFRESH);
    if (!r) r = for_refresh_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_SYNCHRONOUS ORA_REFRESH ORA_USING log_group_name
  private static boolean for_refresh_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_refresh_clause_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_SYNCHRONOUS, ORA_REFRESH, ORA_USING);
    r = r && OraDdl2Parsing.log_group_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_name ORA_FOREIGN ORA_KEY column_list_as_ref_list references_clause constraint_state?
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    // Rejects early, before any marker is made. The definition may start with CONSTRAINT or
    // FOREIGN, and "<constraint>" is the label used in the expected-token message.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_FOREIGN)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, ORA_FOREIGN, ORA_KEY);
    // The pin point is FOREIGN KEY. Once it is consumed, a missing column list or references
    // clause is reported, but the definition node is still produced.
    p = r;
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, references_clause(b, l + 1)) && r;
    r = p && foreign_key_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean foreign_key_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_5")) return false;
    constraint_state(b, l + 1);
    return true;
  }
  /**
   * Shared instance handed to p_list, which calls it once for each list item. It adds one to the
   * level so the recursion guard still counts the depth.
   */
  static final GeneratedParserUtilBase.Parser index_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return index_partition_definition(builder, level + 1);
    }
  };

  /**
   * Parses FUNCTION name [parameters] RETURN ... IS|AS, followed by a call spec or a body. After
   * FUNCTION and the name are consumed the rule is pinned. Later failures are then reported as
   * errors, but the method still returns true, so the caller keeps the ORA_FUNCTION_DEFINITION
   * node and does not try other alternatives.
   */
  public static boolean func_decl_in_type(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "func_decl_in_type")) return false;
    // Cheap early exit, so no section is opened unless the next token is FUNCTION.
    if (!nextTokenIs(builder, ORA_FUNCTION)) return false;
    Marker result_ = enter_section_(builder, level, _NONE_, ORA_FUNCTION_DEFINITION, null);
    boolean result_0 = consumeToken(builder, ORA_FUNCTION);
    result_0 = result_0 && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    boolean pined = result_0;
    result_0 = result_0 && report_error_(builder, func_decl_in_type_2(builder, level + 1));
    // The parsed result is placed last so that && does not skip this step when an earlier part
    // failed. Once pinned, every remaining part is still attempted, and each failure is reported
    // where it happens.
    result_0 = pined && report_error_(builder, OraPlParsing.returns_clause(builder, level + 1)) && result_0;
    result_0 = pined && report_error_(builder, is_as(builder, level + 1)) && result_0;
    // call_spec is tried before function_body. A failed call_spec is rolled back by the inner
    // section before function_body starts.
    result_0 = pined && func_decl_in_type_5(builder, level + 1) && result_0;
    exit_section_(builder, level, result_, result_0, pined, null);
    return result_0 || pined;
  }

  /**
   * Optional parameter list. The result is ignored, so a function without parentheses still
   * matches.
   */
  private static boolean func_decl_in_type_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "func_decl_in_type_2")) return false;
    OraPlParsing.parameter_list(builder, level + 1);
    return true;
  }

  // call_spec | function_body
  private static boolean func_decl_in_type_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "func_decl_in_type_5")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = OraPlParsing.call_spec(builder, level + 1);
    if (!result_) result_ = OraPlParsing.function_body(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * Same pinning as func_decl_in_type, but the return clause may also carry an optional IS|AS call
   * spec. This form therefore needs no body.
   */
  public static boolean function_spec(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_spec")) return false;
    if (!nextTokenIs(builder, ORA_FUNCTION)) return false;
    Marker result_ = enter_section_(builder, level, _NONE_, ORA_FUNCTION_DEFINITION, null);
    boolean result_0 = consumeToken(builder, ORA_FUNCTION);
    result_0 = result_0 && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    boolean pined = result_0;
    result_0 = result_0 && report_error_(builder, function_spec_2(builder, level + 1));
    result_0 = pined && function_spec_return_clause(builder, level + 1) && result_0;
    exit_section_(builder, level, result_, result_0, pined, null);
    return result_0 || pined;
  }

  private static boolean function_spec_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_spec_2")) return false;
    OraPlParsing.parameter_list(builder, level + 1);
    return true;
  }

  // RETURN data_type function_option* ( is_as call_spec )? | sqlj_object_type_sig
  public static boolean function_spec_return_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_spec_return_clause")) return false;
    boolean result_ = false;
    // The quoted name labels this clause in error messages when neither alternative matches.
    Marker marker_ = enter_section_(builder, level, _COLLAPSE_, ORA_RETURNS_CLAUSE, "<function spec return clause>");
    result_ = function_spec_return_clause_0(builder, level + 1);
    if (!result_) result_ = sqlj_object_type_sig(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // RETURN data_type function_option* ( is_as call_spec )?
  private static boolean function_spec_return_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_spec_return_clause_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_RETURN);
    result_ = result_ && OraPlParsing.data_type(builder, level + 1);
    result_ = result_ && function_spec_return_clause_0_2(builder, level + 1);
    result_ = result_ && function_spec_return_clause_0_3(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // function_option*
  private static boolean function_spec_return_clause_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_spec_return_clause_0_2")) return false;
    int pos_ = current_position_(builder);
    // The guard ends the loop when function_option succeeds without consuming anything. Without
    // it, such an option would repeat forever.
    while (OraPlParsing.function_option(builder, level + 1) && empty_element_parsed_guard_(builder, "function_spec_return_clause_0_2", pos_)) {
      pos_ = current_position_(builder);
    }
    return true;
  }

  // ( is_as call_spec )?
  private static boolean function_spec_return_clause_0_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_spec_return_clause_0_3")) return false;
    function_spec_return_clause_0_3_0(builder, level + 1);
    return true;
  }

  // is_as call_spec
  private static boolean function_spec_return_clause_0_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_spec_return_clause_0_3_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = is_as(builder, level + 1);
    result_ = result_ && OraPlParsing.call_spec(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  static boolean global_partitioned_index(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "global_partitioned_index")) return false;
    if (!nextTokenIs(builder, ORA_GLOBAL)) return false;
    Marker result_ = enter_section_(builder);
    // Pin 0 means GLOBAL PARTITION BY must all be present. Otherwise the section fails and the
    // builder is rolled back.
    boolean result_0 = consumeTokens(builder, 0, ORA_GLOBAL, ORA_PARTITION, ORA_BY);
    result_0 = result_0 && global_partitioned_index_3(builder, level + 1);
    exit_section_(builder, result_, null, result_0);
    return result_0;
  }

  // range partitioning | hash partitioning
  private static boolean global_partitioned_index_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "global_partitioned_index_3")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = global_partitioned_index_3_0(builder, level + 1);
    // HASH is tried only after RANGE fails. Each alternative sits in its own section, so a partial
    // RANGE match does not leave tokens consumed.
    if (!result_) result_ = global_partitioned_index_3_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // RANGE column_list_as_ref_list p_list(index_partition_definition)
  private static boolean global_partitioned_index_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "global_partitioned_index_3_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_RANGE);
    result_ = result_ && OraGeneratedParser.column_list_as_ref_list(builder, level + 1);
    result_ = result_ && OraGeneratedParser.p_list(builder, level + 1, index_partition_definition_parser_);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // HASH column_list_as_ref_list ( individual_hash_partitions | hash_partitions_by_quantity )
  private static boolean global_partitioned_index_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "global_partitioned_index_3_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_HASH);
    result_ = result_ && OraGeneratedParser.column_list_as_ref_list(builder, level + 1);
    result_ = result_ && global_partitioned_index_3_1_2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // individual_hash_partitions | hash_partitions_by_quantity
  private static boolean global_partitioned_index_3_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "global_partitioned_index_3_1_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = individual_hash_partitions(builder, level + 1);
    if (!result_) result_ = hash_partitions_by_quantity(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  static boolean hash_partitions(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions")) return false;
    if (!nextTokenIs(builder, ORA_PARTITION)) return false;
    Marker result_ = enter_section_(builder, level, _NONE_);
    // The pin value equals the number of tokens, so pinning never takes effect inside
    // consumeTokens. PARTITION BY HASH must appear in full. The rule pins only after all three are
    // consumed.
    boolean result_0 = consumeTokens(builder, 3, ORA_PARTITION, ORA_BY, ORA_HASH);
    boolean pined = result_0;
    result_0 = result_0 && report_error_(builder, OraGeneratedParser.column_list_as_ref_list(builder, level + 1));
    // After the pin, a bad column list is reported, but the partition choice is still parsed.
    result_0 = pined && hash_partitions_4(builder, level + 1) && result_0;
    exit_section_(builder, level, result_, result_0, pined, null);
    return result_0 || pined;
  }

  // individual_hash_partitions | hash_partitions_by_quantity
  private static boolean hash_partitions_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions_4")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = individual_hash_partitions(builder, level + 1);
    if (!result_) result_ = hash_partitions_by_quantity(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * PARTITIONS followed by a number, then three optional parts in fixed order: store clause,
   * compression, OVERFLOW store clause.
   */
  static boolean hash_partitions_by_quantity(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions_by_quantity")) return false;
    if (!nextTokenIs(builder, ORA_PARTITIONS)) return false;
    Marker result_ = enter_section_(builder);
    boolean result_0 = consumeToken(builder, ORA_PARTITIONS);
    result_0 = result_0 && parseNumber(builder, level + 1);
    result_0 = result_0 && hash_partitions_by_quantity_2(builder, level + 1);
    result_0 = result_0 && hash_partitions_by_quantity_3(builder, level + 1);
    result_0 = result_0 && hash_partitions_by_quantity_4(builder, level + 1);
    exit_section_(builder, result_, null, result_0);
    return result_0;
  }

  // store_in_clause?
  private static boolean hash_partitions_by_quantity_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions_by_quantity_2")) return false;
    store_in_clause(builder, level + 1);
    return true;
  }

  // ( key_compression | table_compression )?
  private static boolean hash_partitions_by_quantity_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions_by_quantity_3")) return false;
    hash_partitions_by_quantity_3_0(builder, level + 1);
    return true;
  }

  // key_compression | table_compression
  private static boolean hash_partitions_by_quantity_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions_by_quantity_3_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // key_compression is tried first, and table_compression only if it fails.
    result_ = key_compression(builder, level + 1);
    if (!result_) result_ = table_compression(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // ( OVERFLOW store_in_clause )?
  private static boolean hash_partitions_by_quantity_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions_by_quantity_4")) return false;
    hash_partitions_by_quantity_4_0(builder, level + 1);
    return true;
  }

  // OVERFLOW store_in_clause
  private static boolean hash_partitions_by_quantity_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hash_partitions_by_quantity_4_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_OVERFLOW);
    result_ = result_ && store_in_clause(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * Pinned right after ILM. A bare ILM followed by an unknown action is reported as an error, but
   * it still counts as this clause.
   */
  static boolean ilm_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_clause")) return false;
    if (!nextTokenIs(builder, ORA_ILM)) return false;
    Marker result_ = enter_section_(builder, level, _NONE_);
    boolean result_0 = consumeToken(builder, ORA_ILM);
    boolean pined = result_0;
    result_0 = result_0 && ilm_clause_1(builder, level + 1);
    exit_section_(builder, level, result_, result_0, pined, null);
    return result_0 || pined;
  }

  // ilm_clause_1_0 | ilm_clause_1_1 | ilm_clause_1_2
  private static boolean ilm_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // Alternatives are tried in order: ADD POLICY ..., then DELETE/ENABLE/DISABLE POLICY name,
    // then the *_ALL keywords.
    result_ = ilm_clause_1_0(builder, level + 1);
    if (!result_) result_ = ilm_clause_1_1(builder, level + 1);
    if (!result_) result_ = ilm_clause_1_2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // ADD POLICY ilm_policy_clause
  private static boolean ilm_clause_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_clause_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    // Pin 1: once ADD is consumed, a missing POLICY is reported instead of failing the match.
    result_ = consumeTokens(builder, 1, ORA_ADD, ORA_POLICY);
    boolean pined = result_;
    result_ = result_ && ilm_policy_clause(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pined, null);
    return result_ || pined;
  }

  // ( DELETE | ENABLE | DISABLE ) POLICY identifier
  private static boolean ilm_clause_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_clause_1_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    result_ = ilm_clause_1_1_0(builder, level + 1);
    boolean pined = result_;
    // A missing POLICY keyword is only reported. The identifier is still parsed afterwards.
    result_ = result_ && report_error_(builder, consumeToken(builder, ORA_POLICY));
    result_ = pined && consumeIdentifier(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, pined, null);
    return result_ || pined;
  }

  // DELETE | ENABLE | DISABLE
  private static boolean ilm_clause_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_clause_1_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_DELETE);
    if (!result_) result_ = consumeToken(builder, ORA_ENABLE);
    if (!result_) result_ = consumeToken(builder, ORA_DISABLE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DELETE_ALL | ENABLE_ALL | DISABLE_ALL
  private static boolean ilm_clause_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_clause_1_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_DELETE_ALL);
    if (!result_) result_ = consumeToken(builder, ORA_ENABLE_ALL);
    if (!result_) result_ = consumeToken(builder, ORA_DISABLE_ALL);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  static boolean ilm_interval_specifier(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_interval_specifier")) return false;
    // Only CREATION or NO can start this rule.
    if (!nextTokenIs(builder, "", ORA_CREATION, ORA_NO)) return false;
    Marker result_ = enter_section_(builder);
    // parseTokens rolls back when the full sequence does not match. After NO ACCESS fails, the NO
    // token is therefore available again for NO MODIFICATION.
    boolean result_0 = parseTokens(builder, 0, ORA_NO, ORA_ACCESS);
    if (!result_0) result_0 = parseTokens(builder, 0, ORA_NO, ORA_MODIFICATION);
    if (!result_0) result_0 = consumeToken(builder, ORA_CREATION);
    exit_section_(builder, result_, null, result_0);
    return result_0;
  }

  /**
   * No next-token pre-check here, because the first part can begin with a table_compression or a
   * tiering_clause. The rule pins once that first part succeeds, and the scope keyword and the
   * last part are then reported if absent.
   */
  static boolean ilm_policy_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_policy_clause")) return false;
    Marker result_ = enter_section_(builder, level, _NONE_);
    boolean result_0 = ilm_policy_clause_0(builder, level + 1);
    boolean pined = result_0;
    // SEGMENT, GROUP or ROW is required after the first part. A missing one is reported, and
    // parsing continues into the last part.
    result_0 = result_0 && report_error_(builder, ilm_policy_clause_1(builder, level + 1));
    result_0 = pined && ilm_policy_clause_2(builder, level + 1) && result_0;
    exit_section_(builder, level, result_, result_0, pined, null);
    return result_0 || pined;
  }

  // table_compression | tiering_clause
  private static boolean ilm_policy_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_policy_clause_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = table_compression(builder, level + 1);
    if (!result_) result_ = tiering_clause(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // SEGMENT | GROUP | ROW
  private static boolean ilm_policy_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_policy_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_SEGMENT);
    if (!result_) result_ = consumeToken(builder, ORA_GROUP);
    if (!result_) result_ = consumeToken(builder, ORA_ROW);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // ilm_policy_clause_2_0 | ilm_policy_clause_2_1
  private static boolean ilm_policy_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ilm_policy_clause_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = ilm_policy_clause_2_0(builder, level + 1);
    if (!result_) result_ = ilm_policy_clause_2_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }
/**
 * Recursive-descent rules for Oracle DDL clauses. Each method takes the builder and the nesting
 * level l, passes l + 1 to its children, and returns whether its rule matched. The comment above
 * each method shows the grammar it implements.
 */
  // ilm_policy_clause: ON function_reference
  // |AFTER NUMBER time_unit OF ilm_interval_specifier
  private static boolean ilm_policy_clause_2_0(PsiBuilder b, int l) {
    if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "ilm_policy_clause_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_ON);
    // Pin: once ON is consumed, the section counts as matched even if the function reference is
    // missing. The error is reported here instead of the caller trying another branch.
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l+1, SQL_FUNCTION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true when only the leading keyword matched, so an enclosing choice stops at this
    // branch.
    return r || p;
  }
  private static boolean ilm_policy_clause_2_1(PsiBuilder b, int l) {
    if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "ilm_policy_clause_2_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_AFTER);
    // Pin after AFTER. Every later element is still attempted, so one bad token does not hide the
    // rest of the clause.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l+1));
    // p is tested first and r last, so time_unit is parsed even when the number failed. Swapping
    // the operands would skip later elements after the first error.
    r = p && SqlGeneratedParserUtil.report_error_(b, time_unit(b, l+1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, ORA_OF)) && r;
    // The pinned section still returns true after errors (see the return below), so callers treat
    // AFTER ... as this branch.
    r = p && ilm_interval_specifier(b, l+1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ANCILLARY TO comma_list<operator_reference type_element_plist> | context_clause?
  public static boolean implementation_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "implementation_clause")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_IMPLEMENTATION_CLAUSE, "<implementation clause>");
    boolean r;
    r = implementation_clause_0(b, l + 1);
    // implementation_clause_1 always returns true, so this rule never fails and may match nothing.
    // ANCILLARY TO must stay the first alternative, or it would never be tried.
    if (!r) r = implementation_clause_1(b, l + 1);
    // Not pinned: a failed alternative is reported through the section without claiming a match.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ANCILLARY TO comma_list<operator_reference type_element_plist>
  private static boolean implementation_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "implementation_clause_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_ANCILLARY, ORA_TO);
    // The element parser is passed as an object because comma_list is generic over its items.
    r = r && OraGeneratedParser.comma_list(b, l + 1, implementation_clause_0_2_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // operator_reference type_element_plist
  private static boolean implementation_clause_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "implementation_clause_0_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_OPERATOR_REFERENCE);
    r = r && type_element_plist(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // context_clause?
  private static boolean implementation_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "implementation_clause_1")) return false;
    // The result is ignored because the context clause is optional.
    context_clause(b, l + 1);
    return true;
  }

  // physical_attribute
  //                      |logging_clause
  //                      |ONLINE
  //                      |COMPUTE STATISTICS
  //                      |TABLESPACE (DEFAULT|tablespace_reference)
  //                      |key_compression
  //                      |SORT|NOSORT
  //                      |REVERSE
  //                      |VISIBLE
  //                      |INVISIBLE
  //                      |parallel_clause
  //                      |partial_index_clause
  static boolean index_attribute(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_attribute")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The first alternative that matches wins, so the order of these calls decides which rule
    // claims a token.
    r = physical_attribute(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_ONLINE);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_COMPUTE, ORA_STATISTICS);
    if (!r) r = index_attribute_4(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    if (!r) r = index_attribute_6(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_REVERSE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_VISIBLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_INVISIBLE);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = partial_index_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE (DEFAULT|tablespace_reference)
  private static boolean index_attribute_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_attribute_4")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_TABLESPACE);
    r = r && index_attribute_4_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT|tablespace_reference
  private static boolean index_attribute_4_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_attribute_4_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // DEFAULT is tried before the reference, so TABLESPACE DEFAULT is never read as a tablespace
    // name.
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SORT|NOSORT
  private static boolean index_attribute_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_attribute_6")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_SORT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_NOSORT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // index_from_alias_guard mro_identifier
  public static boolean index_from_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_from_alias_definition")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 2, ORA_INDEX_FROM_ALIAS_DEFINITION, "<index from alias definition>");
    boolean r;
    // The identifier is parsed only when the guard passes. Failing the guard makes the whole alias
    // definition fail.
    r = index_from_alias_guard(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  static boolean index_from_alias_guard(PsiBuilder b, int l) {
    // The keywords listed in index_from_alias_guard_0_0 are handed to otherBranchGuard as one
    // parser. Adding a keyword there changes which words this guard reacts to.
    return SqlGeneratedParserUtil.otherBranchGuard(b, l+1, index_from_alias_guard_0_0_parser_);
  }

  private static boolean index_from_alias_guard_0_0(PsiBuilder b, int l) {
    if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_from_alias_guard_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l+1);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_ELSE);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_LOG);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_ON);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_RETURN);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_RETURNING);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_SAVE);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_SELECT);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_SET);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_USING);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_VALUES);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_WHERE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &(INCLUDING|OVERFLOW) (INCLUDING column_reference|) OVERFLOW segment_attribute_clause*
  static boolean index_org_overflow_part(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_overflow_part")) return false;
    // Fast exit for the &(INCLUDING|OVERFLOW) lookahead: nothing is consumed unless the next token
    // is one of these two.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", ORA_INCLUDING, ORA_OVERFLOW)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Always succeeds, so INCLUDING column is optional. OVERFLOW is still required after it;
    // INCLUDING without OVERFLOW makes the rule fail.
    r = index_org_overflow_part_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_OVERFLOW);
    r = r && index_org_overflow_part_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (INCLUDING column_reference|)
  private static boolean index_org_overflow_part_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_overflow_part_0")) return false;
    // Result ignored: the INCLUDING part may be absent.
    index_org_overflow_part_0_0(b, l + 1);
    return true;
  }

  // INCLUDING column_reference
  private static boolean index_org_overflow_part_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_overflow_part_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_INCLUDING);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean index_org_overflow_part_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_overflow_part_2")) return false;
    // Zero or more segment attributes. c remembers the position before each pass.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!segment_attribute_clause(b, l + 1)) break;
      // Stops the loop when an iteration matched without advancing, which would otherwise repeat
      // forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_org_overflow_part_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // index_org_overflow_part | index_org_table_property+ index_org_overflow_part?
  static boolean index_org_table_clause_part(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_table_clause_part")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The overflow part is tried first. Input starting with INCLUDING or OVERFLOW never reaches
    // the property list branch.
    r = index_org_overflow_part(b, l + 1);
    if (!r) r = index_org_table_clause_part_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_org_table_property+ index_org_overflow_part?
  private static boolean index_org_table_clause_part_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_table_clause_part_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = index_org_table_clause_part_1_0(b, l + 1);
    r = r && index_org_table_clause_part_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_org_table_property+
  private static boolean index_org_table_clause_part_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_table_clause_part_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The first property is required; the loop below adds any further ones, giving one or more.
    r = index_org_table_property(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!index_org_table_property(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_org_table_clause_part_1_0", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_org_overflow_part?
  private static boolean index_org_table_clause_part_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_table_clause_part_1_1")) return false;
    // Optional trailing overflow part. Its failure does not fail the property list.
    index_org_overflow_part(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MAPPING TABLE
  //                       | NOMAPPING
  //                       | PCTTHRESHOLD NUMBER
  //                       | key_compression
  static boolean index_org_table_property(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_table_property")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // MAPPING TABLE is checked as a token pair before the single-token alternatives.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_MAPPING, ORA_TABLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_NOMAPPING);
    if (!r) r = index_org_table_property_2(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PCTTHRESHOLD NUMBER
  private static boolean index_org_table_property_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_table_property_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_PCTTHRESHOLD);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION mro_identifier? VALUES LESS THAN value_paren_expression segment_attribute_clause*
  public static boolean index_partition_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_partition_definition")) return false;
    // Fast exit when the next token is not PARTITION.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_PARTITION);
    r = r && index_partition_definition_1(b, l + 1);
    // VALUES LESS THAN must appear as all three tokens in order.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_VALUES, ORA_LESS, ORA_THAN);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    r = r && index_partition_definition_6(b, l + 1);
    // The node type is given only on exit, so a failed parse leaves no partition definition node.
    SqlGeneratedParserUtil.exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // mro_identifier?
  private static boolean index_partition_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_partition_definition_1")) return false;
    // The partition name is optional. PARTITION VALUES LESS THAN (...) is accepted.
    SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  // segment_attribute_clause*
  private static boolean index_partition_definition_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_partition_definition_6")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!segment_attribute_clause(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_partition_definition_6", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // (INDEXTYPE IS (domain_index_clause | xmlindex_clause_part))
  //                | (global_partitioned_index
  //                | local_partitioned_index
  //                | index_attribute)+
  static boolean index_properties(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_properties")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The INDEXTYPE form is tried first. If it fails, one or more partitioning or attribute items
    // are tried instead.
    r = index_properties_0(b, l + 1);
    if (!r) r = index_properties_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (INDEXTYPE IS (domain_index_clause | xmlindex_clause_part))
  private static boolean index_properties_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_properties_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // INDEXTYPE and IS must both match before the domain or XML index part is tried.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_INDEXTYPE, ORA_IS);
    r = r && index_properties_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // domain_index_clause | xmlindex_clause_part
  private static boolean index_properties_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_properties_0_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The domain index clause is tried before the XML index part and takes precedence when both
    // could match.
    r = domain_index_clause(b, l + 1);
    if (!r) r = xmlindex_clause_part(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (global_partitioned_index
  //                | local_partitioned_index
  //                | index_attribute)+
  private static boolean index_properties_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_properties_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // One required item, then repeated items until none matches or no progress is made.
    r = index_properties_1_0(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!index_properties_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_properties_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // global_partitioned_index
  //                | local_partitioned_index
  //                | index_attribute
  private static boolean index_properties_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_properties_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Partitioned index forms are tried before the general index attributes.
    r = global_partitioned_index(b, l + 1);
    if (!r) r = local_partitioned_index(b, l + 1);
    if (!r) r = index_attribute(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // store_in_clause|p_list<index_subpartition_clause_1_0>
  public static boolean index_subpartition_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_subpartition_clause")) return false;
    // Only a left parenthesis or STORE can start this clause; anything else fails at once with
    // this label.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<index subpartition clause>", ORA_LEFT_PAREN, ORA_STORE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_INDEX_SUBPARTITION_CLAUSE, "<index subpartition clause>");
    boolean r;
    // STORE IN is tried before the parenthesised list.
    r = store_in_clause(b, l + 1);
    if (!r) r = OraGeneratedParser.p_list(b, l+1, index_subpartition_clause_1_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Parser objects wrap private rules so the generic helpers (comma_list, otherBranchGuard,
   * p_list) can call them. Each one adds one to the level it is given.
   */
  static final Parser implementation_clause_0_2_0_parser_ = new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
          return implementation_clause_0_2_0(b, l + 1);
      }
  };

  static final Parser index_from_alias_guard_0_0_parser_ = new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
          return index_from_alias_guard_0_0(b, l + 1);
      }
  };

  static final Parser index_subpartition_clause_1_0_parser_ = new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
          return index_subpartition_clause_1_0(b, l + 1);
      }
  };

  /* ********************************************************** */
  // subpartition subpartition_ref? ( tablespace tablespace_ref )? key_compression? unusable?
  private static boolean index_subpartition_clause_1_0(PsiBuilder b, int l) {
    // Every generated method checks nesting depth first and returns false when the limit is
    // exceeded. Callers then treat that like a failed match.
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && index_subpartition_clause_1_0_1(b, l + 1);
    r = r && index_subpartition_clause_1_0_2(b, l + 1);
    r = r && index_subpartition_clause_1_0_3(b, l + 1);
    r = r && index_subpartition_clause_1_0_4(b, l + 1);
    // If any required part fails, the section is rolled back and all consumed tokens are restored.
    // After the leading token, every part here is optional, so failure comes only from a missing
    // "subpartition" or a recursion-guard refusal.
    exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_ref?
  private static boolean index_subpartition_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_1")) return false;
    // The result is ignored because the element is optional. This method therefore returns true
    // unless the guard refuses.
    OraGeneratedParser.subpartition_ref(b, l + 1);
    return true;
  }

  // ( tablespace tablespace_ref )?
  private static boolean index_subpartition_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_2")) return false;
    index_subpartition_clause_1_0_2_0(b, l + 1);
    return true;
  }

  // tablespace tablespace_ref
  private static boolean index_subpartition_clause_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    // Builds a SQL_TABLESPACE_REFERENCE node so the name is treated as a reference, not as a bare
    // identifier.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // key_compression?
  private static boolean index_subpartition_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_3")) return false;
    key_compression(b, l + 1);
    return true;
  }

  // unusable?
  private static boolean index_subpartition_clause_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_4")) return false;
    consumeToken(b, ORA_UNUSABLE);
    return true;
  }

  /* ********************************************************** */
  // indexing ( on | off )
  static boolean indexing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indexing_clause")) return false;
    // Cheap lookahead that rejects the rule before any marker is created or any token is consumed.
    if (!nextTokenIs(b, ORA_INDEXING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INDEXING);
    // After "indexing" is consumed, the rule reports success even if "on" or "off" is missing. The
    // error stays inside this clause instead of unwinding the caller.
    p = r; // pin = 1
    r = r && indexing_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // on | off
  private static boolean indexing_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indexing_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_ON);
    if (!r) r = consumeToken(b, ORA_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // partition ( !<<reservedKeywordCondition>> identifier )? partitioning_storage_clause?
  public static boolean individual_hash_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    // The marker is typed as ORA_PARTITION_DEFINITION, so each parsed partition becomes its own
    // node.
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    r = consumeToken(b, ORA_PARTITION);
    p = r; // pin = 1
    // The name part is optional and returns false only when the recursion guard refuses. In that
    // case report_error_ records the error and parsing continues.
    r = r && report_error_(b, individual_hash_partition_definition_1(b, l + 1));
    // Starts with p rather than r, so the storage clause is still attempted after the name part
    // fails. r comes last so that failure cannot skip the attempt. Once "partition" is consumed,
    // the node is kept and errors are reported rather than rolled back.
    r = p && individual_hash_partition_definition_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // r || p: a pinned but incomplete definition still counts as parsed, so the enclosing list
    // keeps going.
    return r || p;
  }

  // ( !<<reservedKeywordCondition>> identifier )?
  private static boolean individual_hash_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1")) return false;
    individual_hash_partition_definition_1_0(b, l + 1);
    return true;
  }

  // !<<reservedKeywordCondition>> identifier
  private static boolean individual_hash_partition_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = individual_hash_partition_definition_1_0_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<reservedKeywordCondition>>
  private static boolean individual_hash_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // A _NOT_ section is a pure lookahead that never consumes input. The optional name is taken
    // only where reservedKeywordCondition fails, so a keyword after "partition" is left for the
    // storage clause.
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // partitioning_storage_clause?
  private static boolean individual_hash_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_2")) return false;
    partitioning_storage_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // p_list of individual_hash_partition_definition
  static boolean individual_hash_partitions(PsiBuilder b, int l) {
    return OraGeneratedParser.p_list(b, l + 1, individual_hash_partitions_0_0_parser_);
  }

  // This is a stateless parser object handed to p_list, which calls it once per list element.
  // Sharing one static instance across threads holds no state.
  static final Parser individual_hash_partitions_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return individual_hash_partition_definition(b, l + 1);
    }
  };

  /* ********************************************************** */
  // not? ( overriding | final | instantiable )
  static boolean inheritance_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inheritance_option_0(b, l + 1);
    r = r && inheritance_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // not?
  private static boolean inheritance_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option_0")) return false;
    // An optional "not" is consumed here. It is undone by the section rollback if no inheritance
    // keyword follows.
    consumeToken(b, ORA_NOT);
    return true;
  }

  // overriding | final | instantiable
  private static boolean inheritance_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_OVERRIDING);
    if (!r) r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_INSTANTIABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // no inmemory | inmemory inmemory_parameter*
  static boolean inmemory_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause")) return false;
    // Fast rejection: the clause can only begin with one of these two tokens.
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "no inmemory" is tried first. If both tokens do not match, the enclosing section rolls back
    // and "inmemory …" is tried.
    r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    if (!r) r = inmemory_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // inmemory inmemory_parameter*
  private static boolean inmemory_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INMEMORY);
    // Pinned on "inmemory". The parameter loop always succeeds, so a bare "inmemory" with zero
    // parameters is valid.
    p = r; // pin = 1
    r = r && inmemory_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // inmemory_parameter*
  private static boolean inmemory_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!inmemory_parameter(b, l + 1)) break;
      // Stops the loop when an iteration consumed nothing, which would otherwise repeat forever. c
      // is refreshed after each successful pass so the next check compares against the new
      // position.
      if (!empty_element_parsed_guard_(b, "inmemory_clause_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ( no inmemory | inmemory inmemory_memcompress ) column_list_as_ref_list
  static boolean inmemory_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause")) return false;
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inmemory_column_clause_0(b, l + 1);
    // A column list is required after either form. If it fails, the whole section is rolled back,
    // including any "no inmemory" already matched.
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // no inmemory | inmemory inmemory_memcompress
  private static boolean inmemory_column_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    if (!r) r = inmemory_column_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // inmemory inmemory_memcompress
  private static boolean inmemory_column_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INMEMORY);
    p = r; // pin = 1
    // Unlike inmemory_clause, a compression spec is required here after "inmemory". Its absence is
    // reported as an error because of the pin.
    r = r && inmemory_memcompress(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // memcompress for ( dml | ( query | capacity ) ( low | high )? )
  // | no memcompress
  static boolean inmemory_memcompress(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress")) return false;
    if (!nextTokenIs(b, "", ORA_MEMCOMPRESS, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inmemory_memcompress_0(b, l + 1);
    // Tried after the "memcompress for" branch. The two branches begin with different tokens, so
    // only one can match at a given position.
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_MEMCOMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // memcompress for ( dml | ( query | capacity ) ( low | high )? )
  private static boolean inmemory_memcompress_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, ORA_MEMCOMPRESS, ORA_FOR);
    // Pin 2 commits only after both "memcompress" and "for" match. A lone "memcompress" fails and
    // is rolled back instead of producing a partial node.
    p = r; // pin = 2
    r = r && inmemory_memcompress_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dml | ( query | capacity ) ( low | high )?
  private static boolean inmemory_memcompress_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DML);
    if (!r) r = inmemory_memcompress_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( query | capacity ) ( low | high )?
  private static boolean inmemory_memcompress_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on "query" or "capacity". The following "low"/"high" is optional, so this pin affects
    // only guard failures.
    r = inmemory_memcompress_0_2_1_0(b, l + 1);
    p = r; // pin = 1
    r = r && inmemory_memcompress_0_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query | capacity
  private static boolean inmemory_memcompress_0_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_CAPACITY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( low | high )?
  private static boolean inmemory_memcompress_0_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_1")) return false;
    inmemory_memcompress_0_2_1_1_0(b, l + 1);
    return true;
  }

  // low | high
  private static boolean inmemory_memcompress_0_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_HIGH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // inmemory_memcompress
  // | priority ( none | low | medium | high | critical )
  // | distribute ( auto | by ... )?
  // | ... | no duplicate
  static boolean inmemory_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inmemory_memcompress(b, l + 1);
    if (!r) r = inmemory_parameter_1(b, l + 1);
    if (!r) r = inmemory_parameter_2(b, l + 1);
    if (!r) r = inmemory_parameter_3(b, l + 1);
    // Both this alternative and inmemory_memcompress start with "no". When the token after "no" is
    // "duplicate", the earlier "no memcompress" attempt fails and its section is rolled back. That
    // leaves "no" in place for this match.
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_DUPLICATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // priority ( none | low | medium | high | critical )
  private static boolean inmemory_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_PRIORITY);
    p = r; // pin = 1
    r = r && inmemory_parameter_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // none | low | medium | high | critical
  private static boolean inmemory_parameter_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_NONE);
    if (!r) r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_MEDIUM);
    if (!r) r = consumeToken(b, ORA_HIGH);
    if (!r) r = consumeToken(b, ORA_CRITICAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // distribute ( auto | by ... )?
  private static boolean inmemory_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DISTRIBUTE);
    p = r; // pin = 1
    r = r && inmemory_parameter_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( auto | by ... )?
  private static boolean inmemory_parameter_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1")) return false;
    inmemory_parameter_2_1_0(b, l + 1);
    return true;
  }

  // auto | by ...
  private static boolean inmemory_parameter_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_AUTO);
    if (!r) r = inmemory_parameter_2_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // by ..., pinned on 'by'
  private static boolean inmemory_parameter_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_BY);
    p = r; // pin = 1
    r = r && inmemory_parameter_2_1_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapts list_partition_definition to the Parser interface so p_list can call it once per
   * element, one nesting level deeper.
   */
  static final Parser list_partition_definition_parser_= new Parser() {
    @Override
    public boolean parse(final PsiBuilder b, int l) {
      return list_partition_definition(b, l + 1);
    }
  };

  /**
   * ROWID RANGE, PARTITION or SUBPARTITION; the first alternative that matches wins, and a failed
   * attempt is rolled back by the section.
   */
  private static boolean inmemory_parameter_2_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 2, ORA_ROWID, ORA_RANGE);
    if (!r) r = consumeToken(b, ORA_PARTITION);
    if (!r) r = consumeToken(b, ORA_SUBPARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * DUPLICATE followed by an optional ALL. The rule is pinned on DUPLICATE, so once that token is
   * consumed it reports success even if the rest fails.
   */
  private static boolean inmemory_parameter_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = consumeToken(b, ORA_DUPLICATE);
    p = r;
    r = r && inmemory_parameter_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * ALL is optional, so this always succeeds and consumes nothing when ALL is absent.
   */
  private static boolean inmemory_parameter_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_3_1")) return false;
    consumeToken(b, ORA_ALL);
    return true;
  }

  /**
   * INMEMORY with its parameters and column clauses, or NO INMEMORY. The nextTokenIs check rejects
   * any other token before a marker is created.
   */
  static boolean inmemory_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause")) return false;
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = inmemory_table_clause_0(b, l + 1);
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Pinned on INMEMORY. Because the later steps are written as (p && step) && r, the column-clause
   * loop still runs after a failed parameter loop, which keeps error recovery going.
   */
  private static boolean inmemory_table_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = consumeToken(b, ORA_INMEMORY);
    p = r;
    r = r && report_error_(b, inmemory_table_clause_0_1(b, l + 1));
    r = (p && inmemory_table_clause_0_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Zero or more inmemory_parameter. The guard stops the loop when an iteration succeeds without
   * advancing, which would otherwise loop forever.
   */
  private static boolean inmemory_table_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!inmemory_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "inmemory_table_clause_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * Zero or more inmemory_column_clause, with the same no-progress guard as the parameter loop.
   */
  private static boolean inmemory_table_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!inmemory_column_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "inmemory_table_clause_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // IS|AS
  static boolean is_as(PsiBuilder b, int l) {
    // The lookahead lists AS before IS, but only the token set matters there, so the consumption
    // order is independent of it.
    if (!recursion_guard_(b, l, "is_as")) return false;
    if (!nextTokenIs(b, "", ORA_AS, ORA_IS)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_IS);
    if (!r) r = consumeToken(b, ORA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // KEEP|NONE|DEFAULT
  static boolean keep_none_default(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keep_none_default")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_NONE);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMPRESS (number)? | COMPRESS ADVANCED LOW | NOCOMPRESS
  static boolean key_compression(PsiBuilder b, int l) {
    // Alternatives are tried in order and each one restores the builder on failure. NOCOMPRESS is
    // tried last.
    if (!recursion_guard_(b, l, "key_compression")) return false;
    if (!nextTokenIs(b, "", ORA_COMPRESS, ORA_NOCOMPRESS)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = key_compression_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_COMPRESS, ORA_ADVANCED, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_NOCOMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESS (number)?
  private static boolean key_compression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_compression_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMPRESS);
    r = r && key_compression_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (number)?
  private static boolean key_compression_0_1(PsiBuilder b, int l) {
    // The number is optional, so bare COMPRESS matches.
    if (!recursion_guard_(b, l, "key_compression_0_1")) return false;
    parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN number_or_star (COMMA number_or_star)? RIGHT_PAREN
  static boolean length_and_opt_precision(PsiBuilder b, int l) {
    // For example (10) or (10, 2), where either number may be *. After the opening parenthesis the
    // rule is pinned, so a bad element or a missing ) becomes an error rather than a mismatch.
    if (!recursion_guard_(b, l, "length_and_opt_precision")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, number_or_star(b, l + 1));
    r = (p && report_error_(b, length_and_opt_precision_2(b, l + 1))) && r;
    r = (p && consumeToken(b, ORA_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA number_or_star)?
  private static boolean length_and_opt_precision_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_and_opt_precision_2")) return false;
    length_and_opt_precision_2_0(b, l + 1);
    return true;
  }

  // COMMA number_or_star
  private static boolean length_and_opt_precision_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_and_opt_precision_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && number_or_star(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN number_or_star RIGHT_PAREN
  static boolean length_definition(PsiBuilder b, int l) {
    // Like length_and_opt_precision but takes exactly one number_or_star, e.g. (*) or (20).
    if (!recursion_guard_(b, l, "length_definition")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, number_or_star(b, l + 1));
    r = (p && consumeToken(b, ORA_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN number RIGHT_PAREN
  static boolean length_definition_strict(PsiBuilder b, int l) {
    // Accepts only a number inside the parentheses, so (*) is reported as an error once ( has been
    // consumed.
    if (!recursion_guard_(b, l, "length_definition_strict")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = (p && consumeToken(b, ORA_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PARTITION (&(!VALUES) identifier)? list_values_clause (table_partition_description)?
  public static boolean list_partition_definition(PsiBuilder b, int l) {
    // Builds a PARTITION_DEFINITION node. Pinned on PARTITION, so a broken tail is kept as an
    // error inside this node instead of backtracking.
    if (!recursion_guard_(b, l, "list_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    boolean r = false;
    boolean p = false;
    r = consumeToken(b, ORA_PARTITION);
    p = r;
    // report_error_ records a failure but lets the later steps run; r stays false, so the node is
    // still marked as incomplete.
    r = r && report_error_(b, list_partition_definition_1(b, l + 1));
    r = (p && report_error_(b, OraDdl2Parsing.list_values_clause(b, l + 1))) && r;
    r = (p && list_partition_definition_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (&(!VALUES) identifier)?
  private static boolean list_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_definition_1")) return false;
    list_partition_definition_1_0(b, l + 1);
    return true;
  }

  // &(!VALUES) identifier
  private static boolean list_partition_definition_1_0(PsiBuilder b, int l) {
    // The negative lookahead stops VALUES from being read as the partition name, so in PARTITION
    // VALUES (...) the name is omitted rather than VALUES being taken as one.
    if (!recursion_guard_(b, l, "list_partition_definition_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = list_partition_definition_1_0_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(!VALUES)
  private static boolean list_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_definition_1_0_0")) return false;
    // An _AND_ section only peeks: it restores the position whatever the result, so nothing is
    // consumed.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = list_partition_definition_1_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !VALUES
  private static boolean list_partition_definition_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_definition_1_0_0_0")) return false;
    // Succeeds exactly when the next token is not VALUES. The _NOT_ section also rolls back the
    // token consumed for the test.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = consumeToken(b, ORA_VALUES);
    exit_section_(b, l, m, !r, false, null);
    return !r;
  }

  // (table_partition_description)?
  private static boolean list_partition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_definition_3")) return false;
    OraDdl2Parsing.table_partition_description(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION BY LIST LEFT_PAREN column_reference RIGHT_PAREN p_list<list_partition_definition>
  static boolean list_partitions(PsiBuilder b, int l) {
    // PARTITION BY LIST (column) followed by a parenthesised list of list partitions. After the
    // three keywords the rule is committed, and each later failure is reported while parsing
    // continues.
    if (!recursion_guard_(b, l, "list_partitions")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = consumeTokens(b, 3, ORA_PARTITION, ORA_BY, ORA_LIST);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // The partitioning key is parsed as a column reference, so it resolves against the table's
    // columns.
    r = (p && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE))) && r;
    r = (p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN))) && r;
    r = (p && OraGeneratedParser.p_list(b, l + 1, list_partition_definition_parser_)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // enable_disable STORAGE IN ROW | CHUNK number | PCTVERSION number
  //                        | FREEPOOLS number | lob_retention_clause | lob_deduplicate_clause
  //                        | lob_compression_clause | ENCRYPT (encryption_spec)? | DECRYPT | lob_parameter_8
  static boolean lob_parameter(PsiBuilder b, int l) {
    // The first alternative that matches wins. Each alternative wraps its own section, so a
    // partial match such as CHUNK with no number is undone before the next one is tried.
    if (!recursion_guard_(b, l, "lob_parameter")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = lob_parameter_0(b, l + 1);
    if (!r) r = lob_parameter_1(b, l + 1);
    if (!r) r = lob_parameter_2(b, l + 1);
    if (!r) r = lob_parameter_3(b, l + 1);
    if (!r) r = OraDdl2Parsing.lob_retention_clause(b, l + 1);
    if (!r) r = OraDdl2Parsing.lob_deduplicate_clause(b, l + 1);
    if (!r) r = OraDdl2Parsing.lob_compression_clause(b, l + 1);
    if (!r) r = lob_parameter_7(b, l + 1);
    if (!r) r = lob_parameter_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // enable_disable STORAGE IN ROW
  private static boolean lob_parameter_0(PsiBuilder b, int l) {
    // enable_disable must be followed by all of STORAGE IN ROW; with pin 0 none of the tokens is
    // kept unless the whole sequence matches.
    if (!recursion_guard_(b, l, "lob_parameter_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = enable_disable(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_STORAGE, ORA_IN, ORA_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHUNK number
  private static boolean lob_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHUNK);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PCTVERSION number
  private static boolean lob_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PCTVERSION);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FREEPOOLS number
  private static boolean lob_parameter_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FREEPOOLS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENCRYPT (encryption_spec)? | DECRYPT
  private static boolean lob_parameter_7(PsiBuilder b, int l) {
    // ENCRYPT is tried first because its spec is optional; DECRYPT takes no arguments.
    if (!recursion_guard_(b, l, "lob_parameter_7")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = lob_parameter_7_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DECRYPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENCRYPT (encryption_spec)?
  private static boolean lob_parameter_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ENCRYPT);
    r = r && lob_parameter_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (encryption_spec)?
  private static boolean lob_parameter_7_0_1(PsiBuilder b, int l) {
    // Always succeeds; ENCRYPT with no encryption_spec is accepted.
    if (!recursion_guard_(b, l, "lob_parameter_7_0_1")) return false;
    encryption_spec(b, l + 1);
    return true;
  }

  private static boolean lob_parameter_8(PsiBuilder b, int l) {
    // Both parts must succeed in sequence; otherwise the section restores the builder and
    // lob_parameter fails.
    if (!recursion_guard_(b, l, "lob_parameter_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = lob_parameter_8_0(b, l + 1);
    r = r && lob_parameter_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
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
  /**
   * Wraps mv_log_option_list_0_0 in a Parser object so comma_list can call it once per element.
   * Each call is one level deeper.
   */
  static final GeneratedParserUtilBase.Parser mv_log_option_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return mv_log_option_list_0_0(builder_, level_ + 1);
    }
  };

  /**
   * Optional part: returns true whether or not "GROUP <number>" matched. A partial match such as
   * GROUP without a number is rolled back by the inner section.
   */
  private static boolean logfile_clause_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logfile_clause_1_0_0")) return false;
    logfile_clause_1_0_0_0(builder_, level_ + 1);
    return true;
  }

  private static boolean logfile_clause_1_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logfile_clause_1_0_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_GROUP);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean logging_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logging_clause")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_LOGGING);
    if (!result_) result_ = consumeToken(builder_, ORA_NOLOGGING);
    if (!result_) result_ = consumeToken(builder_, ORA_FILESYSTEM_LIKE_LOGGING);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * MAP/ORDER is optional here, so "MEMBER" followed by a function definition alone is accepted.
   * map_order_function_spec requires one of the two keywords.
   */
  static boolean map_order_func_declaration(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_func_declaration")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = map_order_func_declaration_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_MEMBER);
    result_ = result_ && OraPlParsing.function_definition(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean map_order_func_declaration_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_func_declaration_0")) return false;
    map_order_func_declaration_0_0(builder_, level_ + 1);
    return true;
  }

  private static boolean map_order_func_declaration_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_func_declaration_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_MAP);
    if (!result_) result_ = consumeToken(builder_, ORA_ORDER);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean map_order_function_spec(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_function_spec")) return false;
    // Cheap check for MAP or ORDER before a marker is opened, so the common non-matching case
    // allocates nothing.
    if (!nextTokenIs(builder_, "", ORA_MAP, ORA_ORDER)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = map_order_function_spec_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_MEMBER);
    result_ = result_ && function_spec(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean map_order_function_spec_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_function_spec_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_MAP);
    if (!result_) result_ = consumeToken(builder_, ORA_ORDER);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * The frame carries a readable name for error messages and marks the node as
   * ORA_COLUMN_ALIAS_DEFINITION.
   */
  public static boolean materialized_view_column_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ORA_COLUMN_ALIAS_DEFINITION, "<materialized view column alias definition>");
    result_ = parseIdentifier(builder_, level_ + 1);
    result_ = result_ && materialized_view_column_alias_definition_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean materialized_view_column_alias_definition_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition_1")) return false;
    materialized_view_column_alias_definition_1_0(builder_, level_ + 1);
    return true;
  }

  private static boolean materialized_view_column_alias_definition_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_ENCRYPT);
    result_ = result_ && materialized_view_column_alias_definition_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * The spec after ENCRYPT is optional, so a bare ENCRYPT is accepted.
   */
  private static boolean materialized_view_column_alias_definition_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition_1_0_1")) return false;
    encryption_spec(builder_, level_ + 1);
    return true;
  }

  /**
   * There is no recursion guard here; the call only delegates and adds one level.
   */
  static boolean materialized_view_element(PsiBuilder builder_, int level_) {
    return materialized_view_column_alias_definition(builder_, level_ + 1);
  }

  /**
   * Alternatives are tried in order. The two-word forms (OBJECT ID, PRIMARY KEY, COMMIT SCN) need
   * both tokens to match.
   */
  static boolean materialized_view_log_with_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_option")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = parseTokens(builder_, 0, ORA_OBJECT, ORA_ID);
    if (!result_) result_ = parseTokens(builder_, 0, ORA_PRIMARY, ORA_KEY);
    if (!result_) result_ = consumeToken(builder_, ORA_ROWID);
    if (!result_) result_ = consumeToken(builder_, ORA_SEQUENCE);
    if (!result_) result_ = parseTokens(builder_, 0, ORA_COMMIT, ORA_SCN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Once WITH is consumed the clause is pinned. The option list, the column list and the NEW
   * VALUES part are each attempted even after an earlier one fails, and a failure is reported in
   * place. Returning result_ || pinned_ stops the caller from backtracking over WITH.
   */
  static boolean materialized_view_log_with_options_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_options_clause")) return false;
    if (!nextTokenIs(builder_, ORA_WITH)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_WITH);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, materialized_view_log_with_options_clause_1(builder_, level_ + 1));
    // The sub-parse comes before "&& result_", so it still runs after the previous part failed.
    // Reordering the operands would skip later parts and lose their error reports.
    result_ = pinned_ && report_error_(builder_, materialized_view_log_with_options_clause_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && materialized_view_log_with_options_clause_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean materialized_view_log_with_options_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_options_clause_1")) return false;
    mv_log_option_list(builder_, level_ + 1);
    return true;
  }

  private static boolean materialized_view_log_with_options_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_options_clause_2")) return false;
    OraGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    return true;
  }

  private static boolean materialized_view_log_with_options_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_options_clause_3")) return false;
    new_values_clause(builder_, level_ + 1);
    return true;
  }

  /**
   * The first alternative that matches wins, so column_property is tried before partitioning,
   * CACHE/NOCACHE, parallel and build clauses.
   */
  static boolean materialized_view_property(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_property")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = column_property(builder_, level_ + 1);
    if (!result_) result_ = table_partitioning_clause(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_CACHE);
    if (!result_) result_ = consumeToken(builder_, ORA_NOCACHE);
    if (!result_) result_ = parallel_clause(builder_, level_ + 1);
    if (!result_) result_ = build_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Comma-separated options, each parsed through mv_log_option_list_0_0_parser_, for example
   * "PRIMARY KEY (a, b), SEQUENCE".
   */
  static boolean mv_log_option_list(PsiBuilder builder_, int level_) {
    return OraGeneratedParser.comma_list(builder_, level_ + 1, mv_log_option_list_0_0_parser_);
  }

  /**
   * Pinned on the option keyword(s). The trailing column list always returns true, so once an
   * option matches, this element never fails.
   */
  private static boolean mv_log_option_list_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_option_list_0_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = materialized_view_log_with_option(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && mv_log_option_list_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean mv_log_option_list_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_option_list_0_0_1")) return false;
    OraGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    return true;
  }

  /**
   * Pinned after PURGE: a following clause that does not match is reported as an error and PURGE
   * stays consumed.
   */
  static boolean mv_log_purge_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_clause")) return false;
    if (!nextTokenIs(builder_, ORA_PURGE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_PURGE);
    pinned_ = result_;
    result_ = result_ && mv_log_purge_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Three forms, tried in order: IMMEDIATE [SYNCHRONOUS|ASYNCHRONOUS], START WITH expr optionally
   * followed by NEXT/REPEAT, or NEXT/REPEAT alone. The START WITH form must precede the bare
   * NEXT/REPEAT form because both can end with that part.
   */
  private static boolean mv_log_purge_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = mv_log_purge_clause_1_0(builder_, level_ + 1);
    if (!result_) result_ = mv_log_purge_clause_1_1(builder_, level_ + 1);
    if (!result_) result_ = mv_log_purge_part2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean mv_log_purge_clause_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_clause_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_IMMEDIATE);
    result_ = result_ && mv_log_purge_clause_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * The mode keyword is optional, so a bare IMMEDIATE is accepted.
   */
  private static boolean mv_log_purge_clause_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_clause_1_0_1")) return false;
    mv_log_purge_clause_1_0_1_0(builder_, level_ + 1);
    return true;
  }

  private static boolean mv_log_purge_clause_1_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_clause_1_0_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_SYNCHRONOUS);
    if (!result_) result_ = consumeToken(builder_, ORA_ASYNCHRONOUS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean mv_log_purge_clause_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_clause_1_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = mv_log_purge_part1(builder_, level_ + 1);
    result_ = result_ && mv_log_purge_clause_1_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean mv_log_purge_clause_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_clause_1_1_1")) return false;
    mv_log_purge_part2(builder_, level_ + 1);
    return true;
  }

  static boolean mv_log_purge_part1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_part1")) return false;
    if (!nextTokenIs(builder_, ORA_START)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Pin 0 means both START and WITH are required; if either is missing the section rolls back
    // with no error.
    result_ = consumeTokens(builder_, 0, ORA_START, ORA_WITH);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean mv_log_purge_part2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_part2")) return false;
    // NEXT takes any value expression, while REPEAT only takes an interval literal.
    if (!nextTokenIs(builder_, "", ORA_NEXT, ORA_REPEAT)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = mv_log_purge_part2_0(builder_, level_ + 1);
    if (!result_) result_ = mv_log_purge_part2_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean mv_log_purge_part2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_part2_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_NEXT);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean mv_log_purge_part2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mv_log_purge_part2_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_REPEAT);
    result_ = result_ && OraExpressionParsing.interval_literal_expr(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * After NESTED, consumeTokens with pin 1 reports a missing TABLE as an error instead of failing.
   * The column reference is wrapped in report_error_, but OF is not, so a missing OF clears
   * result_ while the pinned section is still kept.
   */
  public static boolean nested_table_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "nested_table_clause")) return false;
    if (!nextTokenIs(builder_, ORA_NESTED)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_NESTED_TABLE_CLAUSE, null);
    result_ = consumeTokens(builder_, 1, ORA_NESTED, ORA_TABLE);
    pinned_ = result_;
    // The column name is parsed as a short column reference.
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    result_ = pinned_ && consumeToken(builder_, ORA_OF) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * This rule has no pin, so any missing required part (NESTED TABLE, target, STORE AS, table
   * reference) rolls back the whole section and returns false. The ORA_NESTED_TABLE_DEFINITION
   * node is only attached at exit, on success.
   */
  public static boolean nested_table_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "nested_table_definition")) return false;
    if (!nextTokenIs(builder_, ORA_NESTED)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 0, ORA_NESTED, ORA_TABLE);
    result_ = result_ && nested_table_target_clause(builder_, level_ + 1);
    result_ = result_ && nested_table_definition_3(builder_, level_ + 1);
    result_ = result_ && consumeTokens(builder_, 0, ORA_STORE, ORA_AS);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    result_ = result_ && nested_table_definition_7(builder_, level_ + 1);
    result_ = result_ && nested_table_definition_8(builder_, level_ + 1);
    exit_section_(builder_, marker_, ORA_NESTED_TABLE_DEFINITION, result_);
    return result_;
  }

  /**
   * LOCAL or GLOBAL is optional; the wrapper always returns true.
   */
  private static boolean nested_table_definition_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "nested_table_definition_3")) return false;
    nested_table_definition_3_0(builder_, level_ + 1);
    return true;
  }

  private static boolean nested_table_definition_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "nested_table_definition_3_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_LOCAL);
    if (!result_) result_ = consumeToken(builder_, ORA_GLOBAL);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Optional part; always returns true.
   */
  private static boolean nested_table_definition_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "nested_table_definition_7")) return false;
    nested_table_definition_7_0(builder_, level_ + 1);
    return true;
  }

   /* ********************************************************** */
  // ( EXCLUDING | INCLUDING ) NEW VALUES
  static boolean new_values_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "new_values_clause")) return false;
    // Rejects the input before any marker is opened unless the next token is one of the two
    // leading keywords.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", ORA_EXCLUDING, ORA_INCLUDING)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = new_values_clause_0(b, l + 1);
    // With pin 1, a missing NEW VALUES after EXCLUDING or INCLUDING is reported as an error, yet
    // the clause still counts as parsed.
    p = r; // pin = 1
    r = r && report_error_(b, consumeTokens(b, -1, ORA_NEW, ORA_VALUES));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXCLUDING | INCLUDING
  private static boolean new_values_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "new_values_clause_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INCLUDING);
    if (!r) r = consumeToken(b, ORA_EXCLUDING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE DATABASE database_option*
  public static boolean nodef_create_database_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_database_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    // The section wraps everything consumed in an ORA_NODEF_CREATE_DATABASE_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, ORA_NODEF_CREATE_DATABASE_STATEMENT, null);
    boolean r, p;
    // p comes from this result, so the statement commits once CREATE DATABASE has matched, and a
    // bad option list then yields errors rather than a failed match.
    r = consumeTokens(b, 2, ORA_CREATE, ORA_DATABASE);
    p = r;
    // database_option* always succeeds, so r here reflects only the keywords.
    r = r && nodef_create_database_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // database_option*
  private static boolean nodef_create_database_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_database_statement_2")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!database_option(b, l + 1)) break;
      // Ends the loop if an iteration consumed no tokens. Without this, an option that matches
      // empty input would repeat forever.
      if (!empty_element_parsed_guard_(b, "nodef_create_database_statement_2", c)) break;
    }
    // Zero options is valid, so this always returns true.
    return true;
  }

  /* ********************************************************** */
  // CREATE
  //   MATERIALIZED VIEW LOG
  //   ON table_reference
  //   ( physical_attribute | TABLESPACE tablespace_reference | logging_clause | CACHE | NOCACHE )*
  //   parallel_clause?
  //   table_partitioning_clause?
  //   materialized_view_log_with_options_clause?
  //   mv_log_purge_clause?
  //   for_refresh_clause?
  public static boolean nodef_create_materialized_view_log_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement")) return false;
    // Bails out cheaply before opening a section when the statement cannot start here.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_NODEF_CREATE_MATERIALIZED_VIEW_LOG_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, ORA_CREATE);
    r = r && nodef_create_materialized_view_log_statement_1(b, l + 1);
    // The pin is on the second element. After CREATE MATERIALIZED VIEW LOG ON, the method returns
    // true even if the rest is broken, so errors are reported inside this node instead of
    // backtracking to other CREATE forms.
    p = r; // pin = 2
    // If the table reference is missing, r becomes false, but p keeps the following clauses being
    // attempted.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // Once pinned, each later part is still tried even if an earlier one failed, because p, not r,
    // gates the call. r stays false after the first failure, so one bad clause does not stop the
    // rest of the statement from being parsed.
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_7(b, l + 1)) && r;
    // This part always returns true because it is optional, so it needs no error report.
    r = p && nodef_create_materialized_view_log_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MATERIALIZED VIEW LOG
  //   ON
  private static boolean nodef_create_materialized_view_log_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All four keywords must match in order. A false result leaves this section without a pin, so
    // nothing is kept unless the full prefix is present.
    r = consumeTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG, ORA_ON);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( physical_attribute | TABLESPACE tablespace_reference | logging_clause | CACHE | NOCACHE )*
  private static boolean nodef_create_materialized_view_log_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      // An empty attribute list is allowed. The guard on the next line stops the loop when an
      // iteration consumes nothing.
      if (!nodef_create_materialized_view_log_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "nodef_create_materialized_view_log_statement_3", c)) break;
    }
    return true;
  }

  // physical_attribute | TABLESPACE tablespace_reference | logging_clause | CACHE | NOCACHE
  private static boolean nodef_create_materialized_view_log_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = physical_attribute(b, l + 1);
    // Alternatives are tried in this order, and the first that matches wins. physical_attribute
    // therefore has the first chance at any token it accepts.
    if (!r) r = nodef_create_materialized_view_log_statement_3_0_1(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = nodef_create_materialized_view_log_statement_3_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean nodef_create_materialized_view_log_statement_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CACHE | NOCACHE
  private static boolean nodef_create_materialized_view_log_statement_3_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean nodef_create_materialized_view_log_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_4")) return false;
    // The clause is optional, so its result is ignored and this always returns true.
    parallel_clause(b, l + 1);
    return true;
  }

  // table_partitioning_clause?
  private static boolean nodef_create_materialized_view_log_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_5")) return false;
    table_partitioning_clause(b, l + 1);
    return true;
  }

  // materialized_view_log_with_options_clause?
  private static boolean nodef_create_materialized_view_log_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_6")) return false;
    materialized_view_log_with_options_clause(b, l + 1);
    return true;
  }

  // mv_log_purge_clause?
  private static boolean nodef_create_materialized_view_log_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_7")) return false;
    mv_log_purge_clause(b, l + 1);
    return true;
  }

  // for_refresh_clause?
  private static boolean nodef_create_materialized_view_log_statement_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_8")) return false;
    for_refresh_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( ddl_event_list | database_event_list ) ON ( DATABASE | schema reference ending in SCHEMA )
  static boolean non_dml_trigger_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "non_dml_trigger_tail")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = non_dml_trigger_tail_0(b, l + 1);
    r = r && consumeToken(b, ORA_ON);
    r = r && non_dml_trigger_tail_2(b, l + 1);
    // A false result exits the section without a pin. If the event list matched but ON or the
    // target did not, the partial input is not kept.
    exit_section_(b, m, null, r);
    return r;
  }

  // ddl_event_list | database_event_list
  private static boolean non_dml_trigger_tail_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "non_dml_trigger_tail_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = ddl_event_list(b, l + 1);
    if (!r) r = database_event_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATABASE | schema reference ending in SCHEMA
  private static boolean non_dml_trigger_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "non_dml_trigger_tail_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DATABASE);
    // The schema form is a reference followed by the word SCHEMA. DATABASE is tried first so that
    // ON DATABASE is not read as a schema name.
    if (!r) r = parseOptReferenceDotTail(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE, non_dml_trigger_tail_2_1_1_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A single shared instance. It holds no state, so it can be reused across parses.
   */
  static final GeneratedParserUtilBase.Parser non_dml_trigger_tail_2_1_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Matches SCHEMA by its text, ignoring case, rather than by token type.
      return SqlGeneratedParserUtil.consumeTokenIgnoreCase(b, l + 1, "SCHEMA");
    }
  };

  /* ********************************************************** */
  // NUMBER | OP_MUL
  static boolean number_or_star(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "number_or_star")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A number is tried first. The star is accepted only when no number is present.
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORA_OP_MUL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER
  //   | AUDIT
  //   | COMMENT
  //   | DELETE
  //   | EXECUTE
  //   | FLASHBACK
  //   | GRANT
  //   | INDEX
  //   | INSERT
  //   | LOCK
  //   | READ
  //   | RENAME
  //   | SELECT
  //   | UPDATE
  static boolean object_action(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "object_action")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The actions are distinct single tokens, so their order here does not change which input
    // matches.
    r = consumeToken(b, ORA_ALTER);
    if (!r) r = consumeToken(b, ORA_AUDIT);
    if (!r) r = consumeToken(b, ORA_COMMENT);
    if (!r) r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_EXECUTE);
    if (!r) r = consumeToken(b, ORA_FLASHBACK);
    if (!r) r = consumeToken(b, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = consumeToken(b, ORA_INSERT);
    if (!r) r = consumeToken(b, ORA_LOCK);
    if (!r) r = consumeToken(b, ORA_READ);
    if (!r) r = consumeToken(b, ORA_RENAME);
    if (!r) r = consumeToken(b, ORA_SELECT);
    if (!r) r = consumeToken(b, ORA_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OF type_element object_table_substitution? ( "(" object_properties ")" )? ...
  static boolean object_table(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "object_table")) return false;
    // Returns early unless the next token is OF.
    if (!nextTokenIs(b, ORA_OF)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OF);
    r = r && type_element(b, l + 1);
    r = r && object_table_2(b, l + 1);
    // The optional parts always return true, so only OF and type_element can make this rule fail.
    r = r && object_table_3(b, l + 1);
    r = r && object_table_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // object_table_substitution?
  private static boolean object_table_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "object_table_2")) return false;
    object_table_substitution(b, l + 1);
    return true;
  }

  // ( "(" object_properties ")" )?
  private static boolean object_table_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "object_table_3")) return false;
    object_table_3_0(b, l + 1);
    return true;
  }

  // "(" object_properties ")"
  private static boolean object_table_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "object_table_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // object_properties is parsed by OraDdl2Parsing.
    r = r && OraDdl2Parsing.object_properties(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( COLUMN_VALUE | column_short_reference )
  //   substitutable_column_clause?
  public static boolean nested_table_target_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_target_clause")) return false;
    // The label names the expected construct in error messages when this rule fails to match.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_NESTED_TABLE_TARGET_CLAUSE, "<nested table target clause>");
    boolean r, p;
    r = nested_table_target_clause_0(b, l + 1);
    // After the first element matches, the clause commits. The optional tail can never make it
    // fail.
    p = r; // pin = 1
    r = r && nested_table_target_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN_VALUE | column_short_reference
  private static boolean nested_table_target_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_target_clause_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // COLUMN_VALUE is tried as a keyword before the reference, so it is not taken as a column
    // name.
    r = consumeToken(b, ORA_COLUMN_VALUE);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // substitutable_column_clause?
  private static boolean nested_table_target_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_target_clause_1")) return false;
    substitutable_column_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "(" ( "(" object_properties ")" | physical_property | column_property )* ")"
  private static boolean nested_table_definition_7_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_definition_7_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && nested_table_definition_7_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( "(" object_properties ")" | physical_property | column_property )*
  private static boolean nested_table_definition_7_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_definition_7_0_1")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      // The body may hold any mix and count of the three alternatives, including none. The loop
      // ends at the first token none of them accepts, or when an iteration consumes nothing.
      if (!nested_table_definition_7_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "nested_table_definition_7_0_1", c)) break;
    }
    return true;
  }

  // "(" object_properties ")" | physical_property | column_property
  private static boolean nested_table_definition_7_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_definition_7_0_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The parenthesized object_properties form is tried before the other two alternatives, so an
    // opening parenthesis is first read as the start of that group.
    r = nested_table_definition_7_0_1_0_0(b, l + 1);
    if (!r) r = physical_property(b, l + 1);
    if (!r) r = column_property(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "(" object_properties ")"
  private static boolean nested_table_definition_7_0_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_definition_7_0_1_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.object_properties(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( RETURN AS ( LOCATOR | VALUE ) )?
  private static boolean nested_table_definition_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_definition_8")) return false;
    nested_table_definition_8_0(b, l + 1);
    return true;
  }

  // RETURN AS ( LOCATOR | VALUE )
  private static boolean nested_table_definition_8_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_definition_8_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // RETURN and AS must both match, and pin 0 means a partial match is not kept.
    r = consumeTokens(b, 0, ORA_RETURN, ORA_AS);
    r = r && nested_table_definition_8_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCATOR | VALUE
  private static boolean nested_table_definition_8_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_definition_8_0_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LOCATOR);
    if (!r) r = consumeToken(b, ORA_VALUE);
    exit_section_(b, m, null, r);
    return r;
  }
/*
 * Oracle DDL grammar rules for object tables, object types, object views and OID clauses,
 * plus the parser adapters they use.
 */

  /**
   * Adapters that let the generic list and option helpers call these rules, passing l + 1 so the
   * recursion depth counts the same as a direct call.
   */
  static final Parser object_type_element_definition_parser_ = new Parser() { @Override public boolean parse(PsiBuilder b, int l) { return object_type_element_definition(b, l + 1); } };

  static final Parser object_view_element_parser_ = new Parser() { @Override public boolean parse(PsiBuilder b, int l) { return object_view_element(b, l + 1); } };

  static final Parser accessible_by_clause_parser_ = new Parser() { @Override public boolean parse(PsiBuilder b, int l) { return accessible_by_clause(b, l + 1); } };

  /**
   * Delegates to OraDdl2Parsing, so the invoker rights rule itself lives in that class.
   */
  static final Parser invoker_rights_clause_parser_ = new Parser() { @Override public boolean parse(PsiBuilder b, int l) { return OraDdl2Parsing.invoker_rights_clause(b, l + 1); } };

  /**
   * Always succeeds once past the guard. The tail is optional and object_table_tail can itself
   * match nothing.
   */
  private static boolean object_table_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_4")) return false;
    object_table_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [ NOT ] SUBSTITUTABLE AT ALL LEVELS
  static boolean object_table_substitution(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_substitution")) return false;
    // Fails fast unless NOT or SUBSTITUTABLE comes next, so nothing is opened or rolled back on
    // other input.
    if (!nextTokenIs(b, "", ORA_NOT, ORA_SUBSTITUTABLE)) return false;
    Marker m = enter_section_(b);
    boolean r = object_table_substitution_0(b, l + 1);
    // After an optional NOT, all four words must follow in order. Otherwise the section rolls back
    // and the NOT is not consumed.
    r = r && consumeTokens(b, 0, ORA_SUBSTITUTABLE, ORA_AT, ORA_ALL, ORA_LEVELS);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ NOT ]
  private static boolean object_table_substitution_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_substitution_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // [ ON COMMIT ( DELETE | PRESERVE ) ROWS ] [ oid_clause ] [ oid_index_clause ]
  static boolean object_table_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail")) return false;
    Marker m = enter_section_(b);
    // Each of the three parts always returns true, so this sequence only fails through the
    // recursion guard and can consume no tokens at all.
    boolean r = object_table_tail_0(b, l + 1);
    r = r && object_table_tail_1(b, l + 1);
    r = r && object_table_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ON COMMIT ( DELETE | PRESERVE ) ROWS ]
  private static boolean object_table_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_0")) return false;
    object_table_tail_0_0(b, l + 1);
    return true;
  }

  // ON COMMIT ( DELETE | PRESERVE ) ROWS
  private static boolean object_table_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_0_0")) return false;
    Marker m = enter_section_(b);
    // The zero pin means a partial "ON COMMIT" without DELETE, PRESERVE or ROWS is rolled back
    // whole, leaving the optional part empty.
    boolean r = consumeTokens(b, 0, ORA_ON, ORA_COMMIT);
    r = r && object_table_tail_0_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELETE | PRESERVE
  private static boolean object_table_tail_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_0_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_PRESERVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ oid_clause ]
  private static boolean object_table_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_1")) return false;
    oid_clause(b, l + 1);
    return true;
  }

  // [ oid_index_clause ]
  private static boolean object_table_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_2")) return false;
    oid_index_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // COLUMN column_short_ref substitutable_column_clause
  static boolean object_type_col_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_col_properties")) return false;
    // Quick exit unless COLUMN comes next.
    if (!nextTokenIs(b, ORA_COLUMN)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_COLUMN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && substitutable_column_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // any_order_opt<<invoker_rights_clause, accessible_by_clause>> ( is_as OBJECT | UNDER type_ref )
  //                      sqlj_object_type? object_type_element_def_plist? ( NOT? ( FINAL | INSTANTIABLE ) )*
  static boolean object_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def")) return false;
    Marker m = enter_section_(b);
    // Both leading clauses are optional and may come in either order.
    boolean r = OraGeneratedParser.any_order_opt(b, l + 1, invoker_rights_clause_parser_, accessible_by_clause_parser_);
    r = r && object_type_def_1(b, l + 1);
    r = r && object_type_def_2(b, l + 1);
    r = r && object_type_def_3(b, l + 1);
    r = r && object_type_def_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_as OBJECT | UNDER type_ref
  private static boolean object_type_def_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_1")) return false;
    Marker m = enter_section_(b);
    boolean r = object_type_def_1_0(b, l + 1);
    // UNDER is only tried after is_as OBJECT fails, and the first branch's section has already
    // rolled back any tokens it used.
    if (!r) r = object_type_def_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_as OBJECT
  private static boolean object_type_def_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = is_as(b, l + 1);
    r = r && consumeToken(b, ORA_OBJECT);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNDER type_reference
  private static boolean object_type_def_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_UNDER);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // sqlj_object_type?
  private static boolean object_type_def_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_2")) return false;
    // Result ignored: the SQLJ part is optional.
    sqlj_object_type(b, l + 1);
    return true;
  }

  // object_type_element_def_plist?
  private static boolean object_type_def_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_3")) return false;
    object_type_element_def_plist(b, l + 1);
    return true;
  }

  // ( NOT? ( FINAL | INSTANTIABLE ) )*
  private static boolean object_type_def_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!object_type_def_4_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, which would otherwise repeat forever.
      // Each pass here needs FINAL or INSTANTIABLE, so a bare NOT never counts.
      if (!empty_element_parsed_guard_(b, "object_type_def_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // NOT? ( FINAL | INSTANTIABLE )
  private static boolean object_type_def_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = object_type_def_4_0_0(b, l + 1);
    r = r && object_type_def_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean object_type_def_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // FINAL | INSTANTIABLE
  private static boolean object_type_def_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_INSTANTIABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // p_opt_list<<object_type_element_definition>>
  static boolean object_type_element_def_plist(PsiBuilder b, int l) {
    return OraGeneratedParser.p_opt_list(b, l + 1, object_type_element_definition_parser_);
  }

  /* ********************************************************** */
  // element_spec
  //                                    | attribute_definition
  static boolean object_type_element_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_element_definition")) return false;
    Marker m = enter_section_(b);
    // element_spec is tried first; attribute_definition only runs on input it rejects.
    boolean r = element_spec(b, l + 1);
    if (!r) r = attribute_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // of_type_clause ( ( WITH OBJECT IDENTIFIER ( DEFAULT | column_list_as_ref_list ) ) | ( UNDER view_ref ) )
  //                                        p_list<<object_view_element>>?
  public static boolean object_view_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause")) return false;
    // Same lead token as of_type_clause, checked here so no marker is opened when OF is absent.
    if (!nextTokenIs(b, ORA_OF)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_OBJECT_VIEW_CLAUSE, null);
    boolean r = of_type_clause(b, l + 1);
    // p records that the OF type part matched. From then on the clause counts as found even if
    // later parts fail.
    boolean p = r;
    // report_error_ records a missing WITH OBJECT IDENTIFIER or UNDER branch but lets parsing go
    // on to the element list.
    r = r && report_error_(b, object_view_clause_1(b, l + 1));
    // p is tested first so the element list is parsed even when the previous part failed. The
    // order p && x && r must stay, or short-circuiting would skip it.
    r = p && object_view_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever OF type matched, so callers see the clause even with errors inside it.
    return r || p;
  }

  // ( WITH OBJECT IDENTIFIER ( DEFAULT | column_list_as_ref_list ) ) | ( UNDER view_ref )
  private static boolean object_view_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = object_view_clause_1_0(b, l + 1);
    if (!r) r = object_view_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH OBJECT IDENTIFIER ( DEFAULT | column_list_as_ref_list )
  private static boolean object_view_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_WITH, ORA_OBJECT, ORA_IDENTIFIER);
    r = r && object_view_clause_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | column_list_as_ref_list
  private static boolean object_view_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_0_3")) return false;
    Marker m = enter_section_(b);
    // DEFAULT is checked before the column list, so the keyword is never read as a column.
    boolean r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNDER view_ref
  private static boolean object_view_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_UNDER);
    r = r && parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // p_list<<object_view_element>>?
  private static boolean object_view_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_2")) return false;
    // Result ignored: the element list is optional.
    OraGeneratedParser.p_list(b, l + 1, object_view_element_parser_);
    return true;
  }

  /* ********************************************************** */
  // column_identifier ( column_constraint )*
  static boolean object_view_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_column_alias_definition")) return false;
    Marker m = enter_section_(b);
    boolean r = parseIdentifier(b, l + 1);
    r = r && object_view_column_alias_definition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( column_constraint )*
  private static boolean object_view_column_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_column_alias_definition_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero or more constraints may follow the alias; the guard below ends the loop if one
      // matches empty input.
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "object_view_column_alias_definition_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // table_constraint | object_view_column_alias_definition
  static boolean object_view_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_element")) return false;
    Marker m = enter_section_(b);
    // A table constraint wins over a column alias when both could start here.
    boolean r = table_constraint(b, l + 1);
    if (!r) r = object_view_column_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OF type_ref
  public static boolean of_type_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "of_type_clause")) return false;
    if (!nextTokenIs(b, ORA_OF)) return false;
    // The node type given here is used as it stands. p marks that OF was consumed.
    Marker m = enter_section_(b, l, _NONE_, ORA_ON_TARGET_CLAUSE, null);
    boolean r = consumeToken(b, ORA_OF);
    boolean p = r;
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // OBJECT IDENTIFIER IS ( SYSTEM GENERATED | PRIMARY KEY )
  static boolean oid_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_clause")) return false;
    if (!nextTokenIs(b, ORA_OBJECT)) return false;
    // Opens a section with no node type of its own, used only for pinning and error recovery.
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1, unlike the 0 used elsewhere, commits the clause once OBJECT is consumed, so the rest
    // is reported as an error rather than rolled back.
    boolean r = consumeTokens(b, 1, ORA_OBJECT, ORA_IDENTIFIER, ORA_IS);
    boolean p = r;
    r = r && oid_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Succeeds once OBJECT matched, even if SYSTEM GENERATED or PRIMARY KEY is missing.
    return r || p;
  }

  // SYSTEM GENERATED | PRIMARY KEY
  private static boolean oid_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_clause_3")) return false;
    Marker m = enter_section_(b);
    boolean r = parseTokens(b, 0, ORA_SYSTEM, ORA_GENERATED);
    if (!r) r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OIDINDEX index_ref? '(' ( physical_attribute | TABLESPACE tablespace_ref )* ')'
  static boolean oid_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause")) return false;
    if (!nextTokenIs(b, ORA_OIDINDEX)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_OIDINDEX);
    boolean p = r;
    // After OIDINDEX each later step still runs on failure, so a closing ')' can still be consumed
    // and the errors are reported in place.
    r = r && report_error_(b, oid_index_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, oid_index_clause_3(b, l + 1)) && r;
    // The final ')' has no report_error_ wrapper, unlike the steps before it.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index_ref?
  private static boolean oid_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_1")) return false;
    // Result ignored: the index name is optional, and a bare OIDINDEX followed by '(' is accepted.
    parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    return true;
  }

  // ( physical_attribute | TABLESPACE tablespace_ref )*
  private static boolean oid_index_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!oid_index_clause_3_0(b, l + 1)) break;
      // Same empty-iteration guard as the other loops, ending the attribute list if an element
      // consumed nothing.
      if (!empty_element_parsed_guard_(b, "oid_index_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // physical_attribute | TABLESPACE tablespace_ref
  private static boolean oid_index_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3_0")) return false;
    Marker m = enter_section_(b);
    // physical_attribute is tried before TABLESPACE.
    boolean r = physical_attribute(b, l + 1);
    if (!r) r = oid_index_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean oid_index_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
/**
 * Parsing rules for Oracle DDL statements.
 */

  // ON CLUSTER cluster_reference
  public static boolean on_cluster_clause(PsiBuilder b, int l) {
    // recursion_guard_ stops parsing once the depth l passes the builder's limit; every nested
    // call passes l + 1 so deeply nested input fails here and does not overflow the stack.
    if (!recursion_guard_(b, l, "on_cluster_clause")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    Marker t;
    boolean r, p;
    // This section wraps the clause in an ORA_ON_TARGET_CLAUSE node, so the element is built even
    // when the reference after ON CLUSTER is missing.
    t = enter_section_(b, l, 0, ORA_ON_TARGET_CLAUSE, null);
    r = consumeTokens(b, 2, ORA_ON, ORA_CLUSTER);
    // Pinned only after both ON and CLUSTER are consumed. From then on a bad or absent cluster
    // reference is reported as an error and the method still returns true, with no backtracking.
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    exit_section_(b, l, t, r, p, null);
    return r || p;
  }

  // [ store_in_clause ] [ list of ( partitioned_table_element [ index_subpartition_clause ] ) ]
  static boolean on_comp_partitioned_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = on_comp_partitioned_table_0(b, l + 1);
    // Both parts are optional and always return true, so this rule also succeeds when it consumes
    // nothing.
    r = r && on_comp_partitioned_table_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ store_in_clause ]
  private static boolean on_comp_partitioned_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_0")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  // [ list of ( partitioned_table_element [ index_subpartition_clause ] ) ]
  private static boolean on_comp_partitioned_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1")) return false;
    // The result of p_list is ignored, so an absent list is accepted.
    OraGeneratedParser.p_list(b, l + 1, on_comp_partitioned_table_1_0_0_parser_);
    return true;
  }

  // partitioned_table_element [ index_subpartition_clause ]
  private static boolean on_comp_partitioned_table_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = partitioned_table_element(b, l + 1);
    r = r && on_comp_partitioned_table_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ index_subpartition_clause ]
  private static boolean on_comp_partitioned_table_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1_0_0_1")) return false;
    index_subpartition_clause(b, l + 1);
    return true;
  }

  // ON object_action
  static boolean on_object_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    r = r && on_object_action_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // object_action
  private static boolean on_object_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = on_object_action_1_0(b, l + 1);
    if (!r) r = on_object_action_1_1(b, l + 1);
    // Alternatives are tried in order and the first match wins. The plain reference comes last, so
    // DIRECTORY and MINING MODEL get their own reference types before the generic form is tried.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIRECTORY directory_name
  private static boolean on_object_action_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DIRECTORY);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINING MODEL name
  private static boolean on_object_action_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A pin of 0 means no pinning: MINING must be followed by MODEL, otherwise the section is
    // rolled back and the next alternative is tried.
    r = consumeTokens(b, 0, ORA_MINING, ORA_MODEL);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON table_index_column_list
  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    Marker t;
    boolean r, p;
    // Pinned on ON alone, unlike on_cluster_clause. Any ON at this position commits to an
    // ORA_ON_TARGET_CLAUSE, and a broken column list is reported rather than backtracked.
    t = enter_section_(b, l, 0, ORA_ON_TARGET_CLAUSE, null);
    r = consumeToken(b, ORA_ON);
    p = r;
    r = r && OraGeneratedParser.table_index_column_list(b, l + 1);
    exit_section_(b, l, t, r, p, null);
    return r || p;
  }

  // type_element_plist RETURN type_element_opt_length [ implementation_clause ] using_function_clause
  static boolean operator_binding(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_binding")) return false;
    // This quick token check lets a caller reject input without opening a marker. It relies on
    // type_element_plist starting with a left parenthesis.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_element_plist(b, l + 1);
    r = r && consumeToken(b, ORA_RETURN);
    r = r && type_element_opt_length(b, l + 1);
    r = r && operator_binding_3(b, l + 1);
    r = r && using_function_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ implementation_clause ]
  private static boolean operator_binding_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_binding_3")) return false;
    implementation_clause(b, l + 1);
    return true;
  }

  // operator_prototype { , operator_prototype }
  static boolean operator_prototype_list(PsiBuilder b, int l) {
    return OraGeneratedParser.comma_list(b, l + 1, operator_prototype_parser_);
  }

  // [OR UPDATE | OR REPLACE]
  static boolean or_replace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace")) return false;
    // This always succeeds. An OR that is not followed by UPDATE or REPLACE is rolled back by
    // or_replace_0, so the OR stays in the stream for the caller.
    or_replace_0(b, l + 1);
    return true;
  }

  // OR UPDATE | OR REPLACE
  private static boolean or_replace_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OR);
    r = r && or_replace_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE | REPLACE
  private static boolean or_replace_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_REPLACE);
    if (!r) r = consumeToken(b, ORA_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // scope_for_clause | ref_constraint_definition | ref_foreign_key_definition
  static boolean out_of_line_ref_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_ref_constraint")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = scope_for_clause(b, l + 1);
    if (!r) r = ref_constraint_definition(b, l + 1);
    if (!r) r = ref_foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOPARALLEL | PARALLEL [ integer ]
  static boolean parallel_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause")) return false;
    // This check lets the rule fail at once unless the next token is NOPARALLEL or PARALLEL.
    if (!nextTokenIs(b, "", ORA_NOPARALLEL, ORA_PARALLEL)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_NOPARALLEL);
    if (!r) r = parallel_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARALLEL [ integer ]
  private static boolean parallel_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARALLEL);
    r = r && parallel_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ integer ]
  private static boolean parallel_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause_1_1")) return false;
    // The degree is optional, so a bare PARALLEL is accepted.
    parseNumber(b, l + 1);
    return true;
  }

  // PARAMETERS ( string )
  static boolean parameters_with_string(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameters_with_string")) return false;
    if (!nextTokenIs(b, ORA_PARAMETERS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARAMETERS);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEXING [ PARTIAL | FULL ]
  static boolean partial_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_index_clause")) return false;
    if (!nextTokenIs(b, ORA_INDEXING)) return false;
    Marker t;
    boolean r, p;
    t = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_INDEXING);
    // Pinned on INDEXING: once INDEXING is consumed the method returns true even if neither
    // PARTIAL nor FULL follows, and the gap is reported as an error.
    p = r;
    r = r && partial_index_clause_1(b, l + 1);
    exit_section_(b, l, t, r, p, null);
    return r || p;
  }

  // PARTIAL | FULL
  private static boolean partial_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_index_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTIAL);
    if (!r) r = consumeToken(b, ORA_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION partition [ parameters_with_string ]
  static boolean partition_with_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_with_parameters")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && partition_with_parameters_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ parameters_with_string ]
  private static boolean partition_with_parameters_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_with_parameters_2")) return false;
    parameters_with_string(b, l + 1);
    return true;
  }

  // PARTITION [ partition ] { segment_attribute_clause | key_compression } [ UNUSABLE | USABLE ]
  static boolean partitioned_table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && partitioned_table_element_1(b, l + 1);
    r = r && partitioned_table_element_2(b, l + 1);
    r = r && partitioned_table_element_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ partition ]
  private static boolean partitioned_table_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_1")) return false;
    // The partition name is optional, so PARTITION followed directly by attributes or USABLE is
    // accepted.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    return true;
  }

  // { segment_attribute_clause | key_compression }
  private static boolean partitioned_table_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_2")) return false;
    // This parses zero or more clauses, so the rule returns true even when none match.
    int c = current_position_(b);
    while (true) {
      if (!partitioned_table_element_2_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without consuming a token. Without it, an
      // alternative that matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "partitioned_table_element_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // segment_attribute_clause | key_compression
  private static boolean partitioned_table_element_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = segment_attribute_clause(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ UNUSABLE | USABLE ]
  private static boolean partitioned_table_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_3")) return false;
    partitioned_table_element_3_0(b, l + 1);
    return true;
  }

  // UNUSABLE | USABLE
  private static boolean partitioned_table_element_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UNUSABLE);
    if (!r) r = consumeToken(b, ORA_USABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // partitioning_storage_option { partitioning_storage_option }
  static boolean partitioning_storage_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_clause")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = partitioning_storage_option(b, l + 1);
    int c = current_position_(b);
    // This is a one-or-more rule: the loop runs only after the first option matched, and the
    // result reflects that first option alone.
    while (r) {
      if (!partitioning_storage_option(b, l + 1)) break;
      // This guards against an option that succeeds on empty input. Such an option would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "partitioning_storage_clause", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace | OVERFLOW [ TABLESPACE tablespace ] | table_compression | key_compression
  // | lob_partitioning_storage | partitioning_storage_option_5
  static boolean partitioning_storage_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = partitioning_storage_option_0(b, l + 1);
    if (!r) r = partitioning_storage_option_1(b, l + 1);
    if (!r) r = table_compression(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    if (!r) r = lob_partitioning_storage(b, l + 1);
    // The first alternative to succeed wins. A failed alternative is rolled back by its own
    // section before the next one is tried, so table_compression gets the first attempt at input
    // that key_compression could also take.
    if (!r) r = partitioning_storage_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace
  private static boolean partitioning_storage_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // OVERFLOW [ TABLESPACE tablespace ]
  private static boolean partitioning_storage_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && partitioning_storage_option_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ TABLESPACE tablespace ]
  private static boolean partitioning_storage_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_1_1")) return false;
    // The result is ignored, so OVERFLOW without a TABLESPACE clause still matches.
    partitioning_storage_option_1_1_0(b, l + 1);
    return true;
  }

  // TABLESPACE tablespace
  private static boolean partitioning_storage_option_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * These Parser instances let rules be passed to list helpers such as p_list and comma_list. Each
   * adds one to the depth so the recursion guard still applies.
   */
  static final GeneratedParserUtilBase.Parser on_comp_partitioned_table_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return on_comp_partitioned_table_1_0_0(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser operator_prototype_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdl2Parsing.operator_prototype(b, l + 1);
    }
  };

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
  private static boolean physical_property_5_1_0_1(PsiBuilder b, int l) {
    // Returns false once the nesting level passed down as l grows too deep. Every nested call
    // passes l + 1.
    if (!recursion_guard_(b, l, "physical_property_5_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!segment_attribute_clause(b, l + 1)) break;
      // Ends the loop when an iteration matched without moving the position; otherwise an element
      // that matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "physical_property_5_1_0_1", c)) break;
    }
    return true;
  }

  // table_compression
  private static boolean physical_property_5_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_0_2")) return false;
    // The result is ignored, so the optional part never fails the caller.
    table_compression(b, l + 1);
    return true;
  }

  private static boolean physical_property_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INDEX);
    r = r && physical_property_5_1_1_1(b, l + 1);
    r = r && physical_property_5_1_1_2(b, l + 1);
    // No pin here: if INDEX matches but a later part fails, the whole section is rolled back and
    // false is returned.
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean physical_property_5_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "physical_property_5_1_1_1", c)) break;
    }
    return true;
  }

  // index_org_table_clause_part?
  private static boolean physical_property_5_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_1_2")) return false;
    index_org_table_clause_part(b, l + 1);
    return true;
  }

  // EXTERNAL external_table_clause
  private static boolean physical_property_5_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EXTERNAL);
    r = r && external_table_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean physical_property_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CLUSTER);
    // All three parts are required; CLUSTER without a reference and a column list leaves nothing
    // consumed.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean pragma_flag(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_flag")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first matching flag wins. If none matches, exit_section_ with false leaves the builder
    // where it started.
    r = consumeToken(b, ORA_RNDS);
    if (!r) r = consumeToken(b, ORA_WNDS);
    if (!r) r = consumeToken(b, ORA_RNPS);
    if (!r) r = consumeToken(b, ORA_WNPS);
    if (!r) r = consumeToken(b, ORA_TRUST);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * constraint_name PRIMARY KEY column_list constraint_state?
   */
  @SuppressWarnings("Duplicates")
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    // Quick check on the first token, before any marker is created. "<constraint>" is the text
    // shown in the error when neither CONSTRAINT nor PRIMARY comes next.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // The argument 1 is the pin position passed to consumeTokens for the PRIMARY KEY pair.
    r = r && consumeTokens(b, 1, ORA_PRIMARY, ORA_KEY);
    // Pin point: after PRIMARY KEY has matched, the element is kept even if what follows fails,
    // because the method returns r || p.
    p = r;
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    // The sub-rule is called before "&& r" so it still runs after an earlier error. Once the pin
    // holds, a bad column list is reported and constraint_state is still parsed.
    r = p && primary_key_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean primary_key_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_4")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  static boolean privilege_audit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_audit_clause")) return false;
    if (!nextTokenIs(b, ORA_PRIVILEGES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_PRIVILEGES);
    // After PRIVILEGES the clause is kept even if the comma list of system privileges fails.
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, system_privilege_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // A shared instance passed to comma_list; it adds one more nesting level before calling
  // system_privilege.
  static final GeneratedParserUtilBase.Parser system_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraOtherParsing.system_privilege(b, l + 1);
    }
  };

  /**
   * Procedure declaration in TYPE object:
   * PROCEDURE procedure_ref parameter_list? (IS|AS) (call_spec | procedure_body)
   */
  public static boolean proc_decl_in_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_decl_in_type")) return false;
    if (!nextTokenIs(b, ORA_PROCEDURE)) return false;
    boolean r, p;
    // Typed as ORA_FUNCTION_DEFINITION, whereas procedure_spec uses ORA_PROCEDURE_DEFINITION.
    Marker m = enter_section_(b, l, _NONE_, ORA_FUNCTION_DEFINITION, null);
    r = consumeToken(b, ORA_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    p = r;
    r = r && report_error_(b, proc_decl_in_type_2(b, l + 1));
    // is_as and the body are tried even when the parameter list failed, so each gets its own error
    // once PROCEDURE and the name have matched.
    r = p && report_error_(b, is_as(b, l + 1)) && r;
    r = p && proc_decl_in_type_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parameters?
  private static boolean proc_decl_in_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_decl_in_type_2")) return false;
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  // call_spec | procedure_body
  private static boolean proc_decl_in_type_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_decl_in_type_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraPlParsing.call_spec(b, l + 1);
    // Alternatives are tried in order. A failed call_spec is rolled back by its own section, so
    // procedure_body starts from the same token.
    if (!r) r = OraPlParsing.procedure_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // No recursion guard of its own; the depth check happens in each procedure_prototype_item call.
  static boolean procedure_prototype(PsiBuilder b, int l) {
    return OraGeneratedParser.comma_list(b, l + 1, procedure_prototype_item_parser_);
  }

  static final GeneratedParserUtilBase.Parser procedure_prototype_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return procedure_prototype_item(b, l + 1);
    }
  };

  @SuppressWarnings("Duplicates")
  //IDENTIFIER data_type
  static boolean procedure_prototype_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_prototype_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseIdentifier(b, l + 1);
    // A bare identifier already pins the item, so a missing data type is reported instead of
    // dropping the name.
    p = r;
    r = r && OraPlParsing.data_type(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // procedure_spec ::= PROCEDURE proc_ref spec_tail
  public static boolean procedure_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec")) return false;
    if (!nextTokenIs(b, ORA_PROCEDURE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PROCEDURE_DEFINITION, null);
    r = consumeToken(b, ORA_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    p = r;
    r = r && procedure_spec_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // param_list? spec_tail_sub
  static boolean procedure_spec_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = procedure_spec_tail_0(b, l + 1);
    // The pin is set on the optional parameter list, which returns true unless the recursion guard
    // trips. So p is true in practice, and a bad spec_tail_sub is reported rather than undoing the
    // whole tail.
    p = r;
    r = r && procedure_spec_tail_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // param_list?
  private static boolean procedure_spec_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_0")) return false;
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  // spec_tail_sub ::= (AS call_spec)?
  private static boolean procedure_spec_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_1")) return false;
    procedure_spec_tail_1_0(b, l + 1);
    return true;
  }

  private static boolean procedure_spec_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = is_as(b, l + 1);
    // Once IS or AS has matched, a missing call_spec is reported but the clause still counts as
    // present. Without IS/AS the optional wrapper leaves nothing consumed.
    p = r;
    r = r && OraPlParsing.call_spec(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean profile_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options")) return false;
    if (!nextTokenIs(b, ORA_LIMIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LIMIT);
    // Zero or more resource or password parameters may follow, so LIMIT alone still succeeds.
    r = r && profile_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean profile_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!profile_options_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "profile_options_1", c)) break;
    }
    return true;
  }

  // resource_parameters | password_parameters
  private static boolean profile_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdl2Parsing.resource_parameters(b, l + 1);
    if (!r) r = OraDdl2Parsing.password_parameters(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION partition_descriptor? range_values_clause table_partition_description?
  public static boolean range_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    r = consumeToken(b, ORA_PARTITION);
    p = r;
    // Each optional or required part after PARTITION is attempted even when an earlier one failed.
    r = r && report_error_(b, range_partition_definition_1(b, l + 1));
    r = p && report_error_(b, OraDdl2Parsing.range_values_clause(b, l + 1)) && r;
    r = p && range_partition_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_descriptor?
  private static boolean range_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1")) return false;
    range_partition_definition_1_0(b, l + 1);
    return true;
  }

  // partition_descriptor
  private static boolean range_partition_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = range_partition_definition_1_0_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(!VALUES)
  private static boolean range_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = range_partition_definition_1_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !VALUES
  private static boolean range_partition_definition_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, ORA_VALUES);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // table_partition_description?
  private static boolean range_partition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_3")) return false;
    OraDdl2Parsing.table_partition_description(b, l + 1);
    return true;
  }

  // PARTITION BY RANGE column_list interval? subpartition_desc? p_list(range_partition_definition)
  static boolean range_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 3, ORA_PARTITION, ORA_BY, ORA_RANGE);
    // Pinned on the three keywords PARTITION BY RANGE. Errors in the column list, interval or
    // subpartition part are reported one by one, and the partition list is still parsed.
    p = r;
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, range_partitions_4(b, l + 1)) && r;
    r = p && report_error_(b, range_partitions_5(b, l + 1)) && r;
    r = p && OraGeneratedParser.p_list(b, l + 1, range_partition_definition_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // interval?
  private static boolean range_partitions_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4")) return false;
    range_partitions_4_0(b, l + 1);
    return true;
  }

  // interval
  private static boolean range_partitions_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTERVAL);
    // INTERVAL needs a value expression, and only then the optional store clause. Without the
    // expression the whole interval section is rolled back.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && range_partitions_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean range_partitions_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4_0_2")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  // subpartition_desc?
  private static boolean range_partitions_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_5")) return false;
    subpartition_desc(b, l + 1);
    return true;
  }

  /*
   * (string | p_list(string)) file_size? redo_log_file_spec_2 redo_log_file_spec_3
   */
  @SuppressWarnings("Duplicates")
  static boolean redo_log_file_spec(PsiBuilder b, int l) {
    // No pin: if any of the four parts fails, every token taken by this spec is rolled back.
    if (!recursion_guard_(b, l, "redo_log_file_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = redo_log_file_spec_0(b, l + 1);
    r = r && redo_log_file_spec_1(b, l + 1);
    r = r && redo_log_file_spec_2(b, l + 1);
    r = r && redo_log_file_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | p_list(string)
  private static boolean redo_log_file_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    // A single string is tried first, then a parenthesised list of strings.
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // file_size?
  private static boolean redo_log_file_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_1")) return false;
    redo_log_file_spec_1_0(b, l + 1);
    return true;
  }

  // file_size
  private static boolean redo_log_file_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Adapter so p_list can call reference_partition_definition. It passes level_ + 1 so the
   * recursion depth still grows through the indirection.
   */
  static final Parser reference_partition_definition_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, int level_) {
      return reference_partition_definition(builder_, level_ + 1);
    }
  }
  ;
  static final Parser scope_for_clause_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, int level_) {
      return scope_for_clause(builder_, level_ + 1);
    }
  }
  ;
  
  /**
   * Optional BLOCKSIZE clause. It returns true whether or not the clause is present, unless the
   * recursion guard trips.
   */
  private static boolean redo_log_file_spec_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "redo_log_file_spec_2")) return false;
    redo_log_file_spec_2_0(builder_, level_ + 1);
    return true;
  }
  
  private static boolean redo_log_file_spec_2_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "redo_log_file_spec_2_0")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = consumeToken(builder_, ORA_BLOCKSIZE);
    // BLOCKSIZE without a following size fails the section and rolls back the keyword.
    r = r && OraDdl2Parsing.size_with_measure(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }
  
  private static boolean redo_log_file_spec_3(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "redo_log_file_spec_3")) return false;
    // Optional REUSE keyword. Its absence is not an error.
    consumeToken(builder_, ORA_REUSE);
    return true;
  }
  
  // REF LEFT_PAREN column_short_reference RIGHT_PAREN WITH ROWID
  static boolean ref_constraint_definition(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "ref_constraint_definition")) return false;
    if (!nextTokenIs(builder_, ORA_REF)) return false;
    boolean r, p;
    Marker m_ = enter_section_(builder_, level_, _NONE_, null, "<constraint>");
    r = consumeToken(builder_, ORA_REF);
    r = r && consumeToken(builder_, ORA_LEFT_PAREN);
    // Pinning only after REF and "(" means a REF not followed by a paren fails without consuming
    // anything.
    p = r; // pin = 2
    r = r && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE));
    // Because r sits last in the && chain, the closing paren is still tried after the reference
    // fails. Once pinned, every later part is attempted and each missing one is flagged on its
    // own.
    r = p && report_error_(builder_, consumeToken(builder_, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(builder_, consumeTokens(builder_, -1, ORA_WITH, ORA_ROWID)) && r;
    exit_section_(builder_, level_, m_, r, p, null);
    // Once pinned, the rule reports success even if later parts failed. That keeps the partial
    // constraint and its errors instead of rolling back to let another alternative try.
    return r || p;
  }

  // ref_foreign_key_definition: constraint_name FOREIGN KEY LEFT_PAREN column_short_reference RIGHT_PAREN references_clause constraint_state?
  public static boolean ref_foreign_key_definition(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "ref_foreign_key_definition")) return false;
    // Cheap lookahead: rejects input that starts with neither CONSTRAINT nor FOREIGN before any
    // marker is opened.
    if (!nextTokenIs(builder_, "<constraint>", ORA_CONSTRAINT, ORA_FOREIGN)) return false;
    boolean r;
    Marker m_ = enter_section_(builder_, level_, _NONE_, ORA_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(builder_, level_ + 1);
    r = r && consumeTokens(builder_, 0, ORA_FOREIGN, ORA_KEY);
    r = r && consumeToken(builder_, ORA_LEFT_PAREN);
    r = r && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(builder_, ORA_RIGHT_PAREN);
    r = r && references_clause(builder_, level_ + 1);
    r = r && ref_foreign_key_definition_7(builder_, level_ + 1);
    // No pin: any failing step rolls the whole section back, so a caller can try another rule from
    // the same position.
    exit_section_(builder_, level_, m_, r, false, null);
    return r;
  }
  
  // constraint_state?
  private static boolean ref_foreign_key_definition_7(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "ref_foreign_key_definition_7")) return false;
    constraint_state(builder_, level_ + 1);
    return true;
  }

  // PARTITION partition_name? table_partition_description?
  public static boolean reference_partition_definition(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "reference_partition_definition")) return false;
    if (!nextTokenIs(builder_, ORA_PARTITION)) return false;
    boolean r;
    Marker m_ = enter_section_(builder_);
    r = consumeToken(builder_, ORA_PARTITION);
    // Both parts after PARTITION are optional, so a bare PARTITION already forms a partition
    // definition.
    r = r && reference_partition_definition_1(builder_, level_ + 1);
    r = r && reference_partition_definition_2(builder_, level_ + 1);
    exit_section_(builder_, m_, ORA_PARTITION_DEFINITION, r);
    return r;
  }
  
  // partition_name?
  private static boolean reference_partition_definition_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "reference_partition_definition_1")) return false;
    parseIdentifier(builder_, level_ + 1);
    return true;
  }
  
  // table_partition_description?
  private static boolean reference_partition_definition_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "reference_partition_definition_2")) return false;
    OraDdl2Parsing.table_partition_description(builder_, level_ + 1);
    return true;
  }

  // reference_partitioning: PARTITION BY REFERENCE LEFT_PAREN constraint_reference RIGHT_PAREN p_list(reference_partition_definition)?
  static boolean reference_partitioning(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "reference_partitioning")) return false;
    // The lookahead only checks PARTITION, which reference_partition_definition also starts with.
    // BY REFERENCE must follow, otherwise the section rolls back and consumes nothing.
    if (!nextTokenIs(builder_, ORA_PARTITION)) return false;
    boolean r;
    Marker m_ = enter_section_(builder_);
    r = consumeTokens(builder_, 0, ORA_PARTITION, ORA_BY, ORA_REFERENCE);
    r = r && consumeToken(builder_, ORA_LEFT_PAREN);
    r = r && parseReference(builder_, level_ + 1, SQL_CONSTRAINT_REFERENCE);
    r = r && consumeToken(builder_, ORA_RIGHT_PAREN);
    r = r && reference_partitioning_6(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r);
    return r;
  }
  
  // p_list(reference_partition_definition)?
  private static boolean reference_partitioning_6(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "reference_partitioning_6")) return false;
    // The whole parenthesized list is optional. Any result from p_list is ignored.
    OraGeneratedParser.p_list(builder_, level_ + 1, reference_partition_definition_parser_);
    return true;
  }

  // REFERENCES table_opt_column_list (ON DELETE (CASCADE | SET NULL))? constraint_state?
  static boolean references_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "references_clause")) return false;
    if (!nextTokenIs(builder_, ORA_REFERENCES)) return false;
    boolean r, p;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r = consumeToken(builder_, ORA_REFERENCES);
    // Pinned on REFERENCES alone, so a bad column list or ON DELETE clause is reported here rather
    // than making the caller backtrack.
    p = r; // pin = 1
    r = r && report_error_(builder_, OraGeneratedParser.table_opt_column_list(builder_, level_ + 1));
    r = p && report_error_(builder_, references_clause_2(builder_, level_ + 1)) && r;
    // constraint_state is optional and this wrapper always returns true, so it needs no
    // report_error_.
    r = p && references_clause_3(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m_, r, p, null);
    return r || p;
  }
  
  // (ON DELETE (CASCADE | SET NULL))?
  private static boolean references_clause_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "references_clause_2")) return false;
    references_clause_2_0(builder_, level_ + 1);
    return true;
  }
  
  // ON DELETE (CASCADE | SET NULL)
  private static boolean references_clause_2_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "references_clause_2_0")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = consumeTokens(builder_, 0, ORA_ON, ORA_DELETE);
    r = r && references_clause_2_0_2(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }
  
  // CASCADE | SET NULL
  private static boolean references_clause_2_0_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "references_clause_2_0_2")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = consumeToken(builder_, ORA_CASCADE);
    // SET NULL is tried only after CASCADE fails. Both words must match for this branch to
    // succeed.
    if (!r) r = parseTokens(builder_, 0, ORA_SET, ORA_NULL);
    exit_section_(builder_, m, null, r);
    return r;
  }
  
  // constraint_state?
  private static boolean references_clause_3(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "references_clause_3")) return false;
    constraint_state(builder_, level_ + 1);
    return true;
  }

  // REFERENCING trigger_variable_definition*
  static boolean referencing_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "referencing_clause")) return false;
    if (!nextTokenIs(builder_, ORA_REFERENCING)) return false;
    boolean r, p;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r = consumeToken(builder_, ORA_REFERENCING);
    // trigger_variable_definition* may match nothing, so after REFERENCING this rule always
    // succeeds.
    p = r; // pin = 1
    r = r && referencing_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r, p, null);
    return r || p;
  }
  
  // trigger_variable_definition*
  private static boolean referencing_clause_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "referencing_clause_1")) return false;
    int c = current_position_(builder_);
    while (true) {
      if (!trigger_variable_definition(builder_, level_ + 1)) break;
      // Stops the loop when an iteration succeeded without advancing, which would otherwise spin
      // forever on an element that matches empty input.
      if (!empty_element_parsed_guard_(builder_, "referencing_clause_1", c)) break;
      c = current_position_(builder_);
    }
    return true;
  }

  // table_element_list? (ON COMMIT (DELETE | PRESERVE) ROWS)?
  static boolean relational_table(final PsiBuilder builder_, final int level_) {
    // Both parts are optional, so this succeeds even with no input consumed. It fails only if the
    // recursion guard trips.
    if (!recursion_guard_(builder_, level_, "relational_table")) return false;
    boolean r;
    Marker m_ = enter_section_(builder_);
    r = relational_table_0(builder_, level_ + 1);
    r = r && relational_table_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r);
    return r;
  }
  
  // table_element_list?
  private static boolean relational_table_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "relational_table_0")) return false;
    table_element_list(builder_, level_ + 1);
    return true;
  }
  
  // (ON COMMIT (DELETE | PRESERVE) ROWS)?
  private static boolean relational_table_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "relational_table_1")) return false;
    relational_table_1_0(builder_, level_ + 1);
    return true;
  }
  
  // ON COMMIT (DELETE | PRESERVE) ROWS
  private static boolean relational_table_1_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "relational_table_1_0")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    // ON COMMIT must be followed by DELETE or PRESERVE and then ROWS. A partial match rolls back
    // and leaves the tokens for the caller.
    r = consumeTokens(builder_, 0, ORA_ON, ORA_COMMIT);
    r = r && relational_table_1_0_2(builder_, level_ + 1);
    r = r && consumeToken(builder_, ORA_ROWS);
    exit_section_(builder_, m, null, r);
    return r;
  }
  
  // DELETE | PRESERVE
  private static boolean relational_table_1_0_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "relational_table_1_0_2")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = consumeToken(builder_, ORA_DELETE);
    if (!r) r = consumeToken(builder_, ORA_PRESERVE);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // restrict_references_pragma
  //                               : PRAGMA RESTRICT_REFERENCES LEFT_PAREN (method_reference | DEFAULT) (',' pragma_flag)+ RIGHT_PAREN
  //                               ;
  static boolean restrict_references_pragma(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "restrict_references_pragma")) return false;
    if (!nextTokenIs(builder_, ORA_PRAGMA)) return false;
    boolean r;
    Marker m_ = enter_section_(builder_);
    r = consumeTokens(builder_, 0, ORA_PRAGMA, ORA_RESTRICT_REFERENCES);
    r = r && consumeToken(builder_, ORA_LEFT_PAREN);
    r = r && restrict_references_pragma_3(builder_, level_ + 1);
    r = r && restrict_references_pragma_4(builder_, level_ + 1);
    r = r && consumeToken(builder_, ORA_RIGHT_PAREN);
    exit_section_(builder_, m_, null, r);
    return r;
  }
  
  // method_reference | DEFAULT
  private static boolean restrict_references_pragma_3(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "restrict_references_pragma_3")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    // method_reference is tried before DEFAULT.
    r = parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_METHOD_REFERENCE);
    if (!r) r = consumeToken(builder_, ORA_DEFAULT);
    exit_section_(builder_, m, null, r);
    return r;
  }
  
  // (',' pragma_flag)+
  private static boolean restrict_references_pragma_4(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "restrict_references_pragma_4")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = restrict_references_pragma_4_0(builder_, level_ + 1);
    int c = current_position_(builder_);
    while (r) {
      if (!restrict_references_pragma_4_0(builder_, level_ + 1)) break;
      // Same guard as in referencing_clause_1: a repetition that consumed nothing ends the loop.
      if (!empty_element_parsed_guard_(builder_, "restrict_references_pragma_4", c)) break;
      c = current_position_(builder_);
    }
    exit_section_(builder_, m, null, r);
    return r;
  }
  
  // ',' pragma_flag
  private static boolean restrict_references_pragma_4_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "restrict_references_pragma_4_0")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = consumeToken(builder_, ORA_COMMA);
    r = r && pragma_flag(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // ROLES role_ref (',' role_ref)*
  static boolean role_audit_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "role_audit_clause")) return false;
    if (!nextTokenIs(builder_, ORA_ROLES)) return false;
    boolean r, p;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r = consumeToken(builder_, ORA_ROLES);
    // Pinned on ROLES: an empty or malformed role list still counts as this clause.
    p = r; // pin = 1
    r = r && OraGeneratedParser.comma_list(builder_, level_ + 1, OraDdl2Parsing.role_ref_parser_);
    exit_section_(builder_, level_, m_, r, p, null);
    return r || p;
  }

  // scope_for_clause
  //                               : SCOPE FOR LEFT_PAREN column_short_reference RIGHT_PAREN IS table_reference
  //                               ;
  static boolean scope_for_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "scope_for_clause")) return false;
    if (!nextTokenIs(builder_, ORA_SCOPE)) return false;
    boolean r, p;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    // Pinned after SCOPE FOR. From here on, missing parentheses, IS or the table reference are
    // reported, but the rule still returns true.
    r = consumeTokens(builder_, 1, ORA_SCOPE, ORA_FOR);
    p = r; // pin = 1
    r = r && report_error_(builder_, consumeToken(builder_, ORA_LEFT_PAREN));
    r = p && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && report_error_(builder_, consumeToken(builder_, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(builder_, consumeToken(builder_, ORA_IS)) && r;
    r = p && parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE) && r;
    exit_section_(builder_, level_, m_, r, p, null);
    return r || p;
  }

  // scoped_table_ref_constraint: scope_for_clause (',' scope_for_clause)*
  static boolean scoped_table_ref_constraint(final PsiBuilder builder_, final int level_) {
    // No recursion guard or marker here. Depth checks happen in comma_list and in scope_for_clause
    // through its adapter.
    return OraGeneratedParser.comma_list(builder_, level_ + 1, scope_for_clause_parser_);
  }

  // segment_attribute_clause
  // physical_attribute
  // | TABLESPACE tablespace
  // | logging_clause
  static boolean segment_attribute_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "segment_attribute_clause")) return false;
    boolean r;
    Marker m_ = enter_section_(builder_);
    // Alternatives are tried in this order and the first match wins, so physical_attribute takes
    // precedence over the other two.
    r = physical_attribute(builder_, level_ + 1);
    if (!r) r = segment_attribute_clause_1(builder_, level_ + 1);
    if (!r) r = logging_clause(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r);
    return r;
  }
  
  // TABLESPACE tablespace
  private static boolean segment_attribute_clause_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "segment_attribute_clause_1")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = consumeToken(builder_, ORA_TABLESPACE);
    r = r && parseReference(builder_, level_ + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // SEGMENT SPACE MANAGEMENT (AUTO | MANUAL)
  static boolean segment_management_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "segment_management_clause")) return false;
    if (!nextTokenIs(builder_, ORA_SEGMENT)) return false;
    boolean r, p;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r = consumeTokens(builder_, 1, ORA_SEGMENT, ORA_SPACE, ORA_MANAGEMENT);
    // Pinned after SEGMENT SPACE MANAGEMENT, so a missing AUTO or MANUAL is an error here, not a
    // silent backtrack.
    p = r; // pin = 1
    r = r && segment_management_clause_3(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r, p, null);
    return r || p;
  }
  
  // AUTO | MANUAL
  private static boolean segment_management_clause_3(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "segment_management_clause_3")) return false;
    boolean r = false;
    Marker m = enter_section_(builder_);
    r = consumeToken(builder_, ORA_AUTO);
    if (!r) r = consumeToken(builder_, ORA_MANUAL);
    exit_section_(builder_, m, null, r);
    return r;
  }
  /**
   * Accepts only the SELF keyword, parsed as an identifier. Any other identifier fails at the
   * lookahead.
   */
  static boolean self_identifier(PsiBuilder builder_, int level_) {
    // The recursion guard returns false once nesting is too deep, so every rule fails cleanly
    // instead of overflowing the stack.
    if (!recursion_guard_(builder_, level_, "self_identifier")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && self_identifier_0(builder_, level_ + 1);
    result_ = result_ && parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean self_identifier_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "self_identifier_0")) return false;
    // Positive lookahead: SELF must come next, but the section rewinds it. The identifier parse
    // that follows then consumes SELF as the identifier itself.
    Marker marker_ = enter_section_(builder_, level_, _AND_);
    boolean result_ = consumeToken(builder_, ORA_SELF);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * Parses exactly one sequence option per call, such as "INCREMENT BY 5", "START WITH 1",
   * "MAXVALUE 100", "NOCYCLE" or "CACHE 20". The first alternative that matches wins, and a failed
   * alternative is rolled back by its own section.
   */
  static boolean sequence_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = sequence_option_0(builder_, level_ + 1);
    if (!result_) result_ = sequence_option_1(builder_, level_ + 1);
    if (!result_) result_ = sequence_option_2(builder_, level_ + 1);
    if (!result_) result_ = sequence_option_3(builder_, level_ + 1);
    if (!result_) result_ = sequence_option_4(builder_, level_ + 1);
    if (!result_) result_ = sequence_option_5(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && sequence_option_0_0(builder_, level_ + 1);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * INCREMENT BY and START WITH share the same shape: a keyword pair followed by a number.
   */
  private static boolean sequence_option_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = parseTokens(builder_, 0, ORA_INCREMENT, ORA_BY);
    if (!result_) result_ = parseTokens(builder_, 0, ORA_START, ORA_WITH);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = sequence_option_1_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_NOMAXVALUE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && consumeToken(builder_, ORA_MAXVALUE);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = sequence_option_2_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_NOMINVALUE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_2_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && consumeToken(builder_, ORA_MINVALUE);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_3")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = consumeToken(builder_, ORA_CYCLE);
    if (!result_) result_ = consumeToken(builder_, ORA_NOCYCLE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_4")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = sequence_option_4_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_NOCACHE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_4_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && consumeToken(builder_, ORA_CACHE);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sequence_option_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sequence_option_5")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = consumeToken(builder_, ORA_ORDER);
    if (!result_) result_ = consumeToken(builder_, ORA_NOORDER);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean set_time_zone_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_time_zone_clause")) return false;
    // Rejects early on the first token, before any marker is opened.
    if (!nextTokenIs(builder_, ORA_SET)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    // The pin argument 1 means a missing TIME_ZONE after SET is reported rather than treated as a
    // plain mismatch.
    result_ = consumeTokens(builder_, 1, ORA_SET, ORA_TIME_ZONE);
    // Once SET TIME_ZONE has matched, the clause is committed. A missing '=' or string is reported
    // as an error instead of failing, and the rule still returns true.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_OP_EQ));
    result_ = pinned_ && parseString(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Not pinned, so a missing '=' or an unparsable value rolls back the whole clause, including the
   * leading keyword.
   */
  static boolean source_file_name_convert(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "source_file_name_convert")) return false;
    if (!nextTokenIs(builder_, ORA_SOURCE_FILE_NAME_CONVERT)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && consumeToken(builder_, ORA_SOURCE_FILE_NAME_CONVERT);
    result_ = result_ && consumeToken(builder_, ORA_OP_EQ);
    result_ = result_ && source_file_name_convert_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean source_file_name_convert_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "source_file_name_convert_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // NONE is tried before the string list.
    if (!result_) result_ = consumeToken(builder_, ORA_NONE);
    if (!result_) result_ = OraGeneratedParser.p_list(builder_, level_ + 1, OraDdl2Parsing.string_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Every part is required and nothing is pinned, so any mismatch after EXTERNAL NAME fails the
   * whole clause. The class name may be an identifier or a string.
   */
  static boolean sqlj_object_type(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sqlj_object_type")) return false;
    if (!nextTokenIs(builder_, ORA_EXTERNAL)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && consumeTokens(builder_, 0, ORA_EXTERNAL, ORA_NAME);
    result_ = result_ && sqlj_object_type_2(builder_, level_ + 1);
    result_ = result_ && consumeTokens(builder_, 0, ORA_LANGUAGE, ORA_JAVA, ORA_USING);
    result_ = result_ && sqlj_object_type_6(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sqlj_object_type_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sqlj_object_type_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = consumeIdentifier(builder_, level_ + 1);
    if (!result_) result_ = parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean sqlj_object_type_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sqlj_object_type_6")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = consumeToken(builder_, ORA_SQLDATA);
    if (!result_) result_ = consumeToken(builder_, ORA_CUSTOMDATUM);
    if (!result_) result_ = consumeToken(builder_, ORA_ORADATA);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Attribute form: only EXTERNAL NAME followed by a string. An identifier is not accepted here,
   * unlike in sqlj_object_type.
   */
  static boolean sqlj_object_type_attr(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sqlj_object_type_attr")) return false;
    if (!nextTokenIs(builder_, ORA_EXTERNAL)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && consumeTokens(builder_, 0, ORA_EXTERNAL, ORA_NAME);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * The signature starts with a data type or SELF AS RESULT, then EXTERNAL, an optional VARIABLE,
   * NAME and a string. It commits as soon as the first element parses.
   */
  static boolean sqlj_object_type_sig(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sqlj_object_type_sig")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = sqlj_object_type_sig_0(builder_, level_ + 1);
    pinned_ = result_;
    // After the first element matches, each later part is reported but parsing continues. The
    // string is still attempted even if EXTERNAL or NAME is missing.
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_EXTERNAL));
    result_ = pinned_ && report_error_(builder_, sqlj_object_type_sig_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_NAME)) && result_;
    result_ = pinned_ && parseString(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean sqlj_object_type_sig_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sqlj_object_type_sig_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = OraPlParsing.data_type(builder_, level_ + 1);
    // With pin 1, SELF followed by anything other than AS RESULT is reported as an error rather
    // than silently rejected.
    if (!result_) result_ = parseTokens(builder_, 1, ORA_SELF, ORA_AS, ORA_RESULT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Optional VARIABLE keyword, so this always succeeds.
   */
  private static boolean sqlj_object_type_sig_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "sqlj_object_type_sig_2")) return false;
    consumeToken(builder_, ORA_VARIABLE);
    return true;
  }

  public static boolean standard_actions(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standard_actions")) return false;
    if (!nextTokenIs(builder_, ORA_ACTIONS)) return false;
    // Completed as an ORA_CLAUSE element.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_CLAUSE, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_ACTIONS);
    result_ = result_ && standard_actions_1(builder_, level_ + 1);
    // Pinned only after the lookahead passes, so "ACTIONS COMPONENT" returns false with nothing
    // consumed, leaving that form to another rule. Once pinned, a bad action list is reported as
    // an error and the rule still returns true.
    pinned_ = result_;
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, standard_actions_2_0_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean standard_actions_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standard_actions_1")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    // Negative lookahead: the section rolls back whatever was consumed, so this only checks that
    // COMPONENT does not follow ACTIONS. It consumes nothing.
    boolean result_ = !consumeToken(builder_, ORA_COMPONENT);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * Wraps the item parser so comma_list can call it once per element, one level deeper.
   */
  static final GeneratedParserUtilBase.Parser standard_actions_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return standard_actions_2_0(builder_, level_ + 1);
    }
  };

  /**
   * One action item: ALL with an optional ON clause, an object action that requires ON, or a
   * system action, tried in that order.
   */
  private static boolean standard_actions_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standard_actions_2_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = standard_actions_2_0_0(builder_, level_ + 1);
    if (!result_) result_ = standard_actions_2_0_1(builder_, level_ + 1);
    if (!result_) result_ = system_action(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean standard_actions_2_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standard_actions_2_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && consumeToken(builder_, ORA_ALL);
    result_ = result_ && standard_actions_2_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * The ON clause after ALL is optional, so this returns true whether or not it parses.
   */
  private static boolean standard_actions_2_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standard_actions_2_0_0_1")) return false;
    on_object_action(builder_, level_ + 1);
    return true;
  }

  /**
   * Both parts are required. Without the ON clause, the item falls through to system_action.
   */
  private static boolean standard_actions_2_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standard_actions_2_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = true;
    result_ = result_ && object_action(builder_, level_ + 1);
    result_ = result_ && on_object_action(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean standbys_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standbys_clause")) return false;
    if (!nextTokenIs(builder_, ORA_STANDBYS)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_STANDBYS);
    // Committed after STANDBYS. A missing '=' is reported, and ALL or NONE is still tried.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_OP_EQ));
    result_ = pinned_ && standbys_clause_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean standbys_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standbys_clause_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    if (!result_) result_ = consumeToken(builder_, ORA_ALL);
    if (!result_) result_ = consumeToken(builder_, ORA_NONE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean storage_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "storage_clause")) return false;
    if (!nextTokenIs(builder_, ORA_STORAGE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_STORAGE);
    // Committed after STORAGE. A missing '(' or ')' becomes an error, and the options in between
    // are still parsed.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_LEFT_PAREN));
    result_ = pinned_ && report_error_(builder_, storage_clause_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Zero or more storage options. It always returns true, so "STORAGE ()" with no options is
   * accepted.
   */
  private static boolean storage_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "storage_clause_2")) return false;
    int pos_ = current_position_(builder_);
    while (true) {
      if (!storage_option(builder_, level_ + 1)) break;
      // Stops the loop if storage_option reports success without advancing, which would otherwise
      // repeat forever at the same position.
      if (!empty_element_parsed_guard_(builder_, "storage_clause_2", pos_)) break;
      pos_ = current_position_(builder_);
    }
    return true;
  }

    /**
     * Wraps the rule from OraDdl2Parsing as a Parser object so comma_list can call it for each
     * element. It adds one level so the recursion guard still counts the depth.
     */
    static final GeneratedParserUtilBase.Parser individual_hash_subpartition_desc_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return OraDdl2Parsing.individual_hash_subpartition_desc(b, l + 1);
        }
    };

/* ********************************************************** */
    // ORA_INITIAL size_with_measure | ORA_NEXT size_with_measure | ORA_MINEXTENTS number |
    //     ORA_MAXEXTENTS ( ORA_UNLIMITED | number ) | maxsize_clause | ORA_PCTINCREASE number |
    //     ORA_FREELISTS number | ORA_FREELIST ORA_GROUPS number | ORA_OPTIMAL ( ORA_NULL | size_with_measure )? |
    //     ORA_BUFFER_POOL ( ORA_KEEP | ORA_RECYCLE | ORA_DEFAULT ) | ORA_FLASH_CACHE keep_none_default |
    //     ORA_CELL_FLASH_CACHE keep_none_default | ORA_ENCRYPT
    static boolean storage_option(PsiBuilder b, int l) {
        // Alternatives are tried in the order listed, and the first that matches is kept. None is
        // pinned, so a partial match such as INITIAL without a size is rolled back and the next
        // option is tried from the same position.
        if (!recursion_guard_(b, l, "storage_option")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = storage_option_0(b, l + 1);
        if (!r) r = storage_option_1(b, l + 1);
        if (!r) r = storage_option_2(b, l + 1);
        if (!r) r = storage_option_3(b, l + 1);
        if (!r) r = OraDdl2Parsing.maxsize_clause(b, l + 1);
        if (!r) r = storage_option_5(b, l + 1);
        if (!r) r = storage_option_6(b, l + 1);
        if (!r) r = storage_option_7(b, l + 1);
        if (!r) r = storage_option_8(b, l + 1);
        if (!r) r = storage_option_9(b, l + 1);
        if (!r) r = storage_option_10(b, l + 1);
        if (!r) r = storage_option_11(b, l + 1);
        // ENCRYPT takes no argument, so a single token completes the option.
        if (!r) r = consumeToken(b, ORA_ENCRYPT);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_INITIAL size_with_measure
    private static boolean storage_option_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_option_0")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ORA_INITIAL);
        r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_NEXT size_with_measure
    private static boolean storage_option_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_option_1")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ORA_NEXT);
        r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_MINEXTENTS number
    private static boolean storage_option_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_option_2")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ORA_MINEXTENTS);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_MAXEXTENTS ( ORA_UNLIMITED | number )
    private static boolean storage_option_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_option_3")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ORA_MAXEXTENTS);
        r = r && storage_option_3_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_UNLIMITED | number
    private static boolean storage_option_3_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_option_3_1")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        // UNLIMITED is tried before a number. Either one is enough, and if neither is present
        // MAXEXTENTS alone fails as a whole.
        r = consumeToken(b, ORA_UNLIMITED);
        if (!r) r = parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_PCTINCREASE number
    private static boolean storage_option_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_option_5")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ORA_PCTINCREASE);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_FREELISTS number
    private static boolean storage_option_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_option_6")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ORA_FREELISTS);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_FREELIST ORA_GROUPS number
    private static boolean storage_option_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_option_7")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        // FREELIST and GROUPS are separate tokens and must both appear in this order before the
        // number.
        r = consumeTokens(b, 0, ORA_FREELIST, ORA_GROUPS);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_OPTIMAL ( ORA_NULL | size_with_measure )?
    private static boolean storage_option_8(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_option_8")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ORA_OPTIMAL);
        r = r && storage_option_8_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ( ORA_NULL | size_with_measure )?
    private static boolean storage_option_8_1(PsiBuilder b, int l) {
        // The value is optional, so OPTIMAL on its own is accepted. The inner result is ignored
        // and this always returns true unless the recursion guard stops it.
        if (!recursion_guard_(b, l, "storage_option_8_1")) return false;
        storage_option_8_1_0(b, l + 1);
        return true;
    }

    // ORA_NULL | size_with_measure
    private static boolean storage_option_8_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_option_8_1_0")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ORA_NULL);
        if (!r) r = OraDdl2Parsing.size_with_measure(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_BUFFER_POOL ( ORA_KEEP | ORA_RECYCLE | ORA_DEFAULT )
    private static boolean storage_option_9(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_option_9")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ORA_BUFFER_POOL);
        r = r && storage_option_9_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_KEEP | ORA_RECYCLE | ORA_DEFAULT
    private static boolean storage_option_9_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_option_9_1")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ORA_KEEP);
        if (!r) r = consumeToken(b, ORA_RECYCLE);
        if (!r) r = consumeToken(b, ORA_DEFAULT);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_FLASH_CACHE keep_none_default
    private static boolean storage_option_10(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_option_10")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ORA_FLASH_CACHE);
        r = r && keep_none_default(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_CELL_FLASH_CACHE keep_none_default
    private static boolean storage_option_11(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_option_11")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ORA_CELL_FLASH_CACHE);
        r = r && keep_none_default(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ORA_WITH ( ORA_SYSTEM | ORA_USER ) ORA_MANAGED ORA_STORAGE ORA_TABLES
    public static boolean storage_table_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_table_clause")) return false;
        if (!nextTokenIs(b, ORA_WITH)) return false;
        boolean r, p;
        // Once ORA_WITH is consumed the clause is pinned, so the method returns true even when the
        // rest is missing and leaves an ORA_STORAGE_TABLE_CLAUSE node carrying the reported errors
        // instead of rolling back.
        PsiBuilder.Marker m = enter_section_(b, l, 0, ORA_STORAGE_TABLE_CLAUSE, null);
        r = consumeToken(b, ORA_WITH);
        p = r; // pin = 1
        r = r && report_error_(b, storage_table_clause_1(b, l + 1));
        // Because p is tested before the call, the MANAGED STORAGE TABLES tokens are still
        // attempted after a bad SYSTEM/USER choice, and the result is combined with the earlier r
        // only afterwards.
        r = p && report_error_(b, consumeTokens(b, -1, ORA_MANAGED, ORA_STORAGE, ORA_TABLES)) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ORA_SYSTEM | ORA_USER
    private static boolean storage_table_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "storage_table_clause_1")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ORA_SYSTEM);
        if (!r) r = consumeToken(b, ORA_USER);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ORA_STORE ORA_IN p_list(tablespace_ref)
    static boolean store_in_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "store_in_clause")) return false;
        if (!nextTokenIs(b, ORA_STORE)) return false;
        boolean r, p;
        // This is a pinned section without a node type: after STORE IN matches, a failing
        // tablespace list is reported as an error here rather than making the caller backtrack.
        PsiBuilder.Marker m = enter_section_(b, l, 0);
        r = consumeTokens(b, 1, ORA_STORE, ORA_IN);
        p = r; // pin = 1
        r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.tablespace_ref_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // ORA_SUBPARTITION ORA_BY ORA_HASH column_list_as_ref_list [ ( ORA_SUBPARTITIONS number store_in_clause? ) | subpartition_template ]
    static boolean subpartition_by_hash(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "subpartition_by_hash")) return false;
        // The three keywords are consumed as one unpinned run, so a mismatch on BY or HASH rewinds
        // to SUBPARTITION for the caller.
        if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeTokens(b, 0, ORA_SUBPARTITION, ORA_BY, ORA_HASH);
        r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
        r = r && subpartition_by_hash_4(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [ ( ORA_SUBPARTITIONS number store_in_clause? ) | subpartition_template ]
    private static boolean subpartition_by_hash_4(PsiBuilder b, int l) {
        // The whole count-or-template part is optional, so SUBPARTITION BY HASH with only a column
        // list is accepted.
        if (!recursion_guard_(b, l, "subpartition_by_hash_4")) return false;
        subpartition_by_hash_4_0(b, l + 1);
        return true;
    }

    // ( ORA_SUBPARTITIONS number store_in_clause? ) | subpartition_template
    private static boolean subpartition_by_hash_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "subpartition_by_hash_4_0")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        // An explicit SUBPARTITIONS count is tried first. A SUBPARTITION TEMPLATE is tried only
        // when that fails.
        r = subpartition_by_hash_4_0_0(b, l + 1);
        if (!r) r = subpartition_template(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_SUBPARTITIONS number store_in_clause?
    private static boolean subpartition_by_hash_4_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "subpartition_by_hash_4_0_0")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ORA_SUBPARTITIONS);
        r = r && parseNumber(b, l + 1);
        r = r && subpartition_by_hash_4_0_0_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // store_in_clause?
    private static boolean subpartition_by_hash_4_0_0_2(PsiBuilder b, int l) {
        // The STORE IN clause is optional after the count, so this always succeeds once the guard
        // passes.
        if (!recursion_guard_(b, l, "subpartition_by_hash_4_0_0_2")) return false;
        store_in_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // ORA_SUBPARTITION ORA_BY ORA_LIST LEFT_PAREN column_short_ref RIGHT_PAREN subpartition_template?
    static boolean subpartition_by_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "subpartition_by_list")) return false;
        if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeTokens(b, 0, ORA_SUBPARTITION, ORA_BY, ORA_LIST);
        // Unlike range and hash, list subpartitioning takes exactly one parenthesized column,
        // parsed as a short column reference.
        r = r && consumeToken(b, ORA_LEFT_PAREN);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        r = r && consumeToken(b, ORA_RIGHT_PAREN);
        r = r && subpartition_by_list_6(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // subpartition_template?
    private static boolean subpartition_by_list_6(PsiBuilder b, int l) {
        // A missing template is not an error, so this always returns true once the guard passes.
        if (!recursion_guard_(b, l, "subpartition_by_list_6")) return false;
        subpartition_template(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // ORA_SUBPARTITION ORA_BY ORA_RANGE column_list_as_ref_list subpartition_template?
    static boolean subpartition_by_range(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "subpartition_by_range")) return false;
        if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeTokens(b, 0, ORA_SUBPARTITION, ORA_BY, ORA_RANGE);
        r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
        r = r && subpartition_by_range_4(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // subpartition_template?
    private static boolean subpartition_by_range_4(PsiBuilder b, int l) {
        // The template is optional here as well, so only the column list is required.
        if (!recursion_guard_(b, l, "subpartition_by_range_4")) return false;
        subpartition_template(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // subpartition_by_list | subpartition_by_range | subpartition_by_hash
    static boolean subpartition_desc(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "subpartition_desc")) return false;
        // All three alternatives begin with ORA_SUBPARTITION, so this check only rejects early.
        // The choice between them is made by the keyword after ORA_BY, and each failed attempt
        // rewinds to SUBPARTITION.
        if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = subpartition_by_list(b, l + 1);
        if (!r) r = subpartition_by_range(b, l + 1);
        if (!r) r = subpartition_by_hash(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ORA_SUBPARTITION ORA_TEMPLATE subpart_temp_or_by_quant
    static boolean subpartition_template(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "subpartition_template")) return false;
        // This cheap token check avoids opening a section when the input cannot start a template.
        // ORA_TEMPLATE must follow directly.
        if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = consumeTokens(b, 0, ORA_SUBPARTITION, ORA_TEMPLATE);
        r = r && OraDdl2Parsing.subpart_temp_or_by_quant(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // LEFT_PAREN (comma_list(list_subpartition_desc) | comma_list(range_subpartition_desc) | comma_list(individual_hash_subpartition_desc)) RIGHT_PAREN
    static boolean subpartition_template_tail(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "subpartition_template_tail")) return false;
        // Only an opening paren can start the tail, so any other token fails here without
        // consuming input.
        if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_LEFT_PAREN);
        p = r; // pin = 1
        r = r && report_error_(b, subpartition_template_tail_1(b, l + 1));
        // The closing paren is consumed even when the body failed, because consumeToken runs
        // before the earlier r is checked. Recovery then resumes after the paren instead of inside
        // the template.
        r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // comma_list(list_subpartition_desc) | comma_list(range_subpartition_desc) | comma_list(individual_hash_subpartition_desc)
    private static boolean subpartition_template_tail_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "subpartition_template_tail_1")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        // The three list forms are tried in this order and the first comma_list that succeeds
        // wins. Each failed attempt is rewound by this method's section before the next one
        // starts.
        r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.list_subpartition_desc_parser_);
        if (!r) r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.range_subpartition_desc_parser_);
        if (!r) r = OraGeneratedParser.comma_list(b, l + 1, individual_hash_subpartition_desc_parser_);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // subprogram_declaration_0 subprogram_declaration_1
    static boolean subprogram_declaration(PsiBuilder b, int l) {
        // Both parts are required in order. If the second fails, the section rewinds whatever the
        // optional first part consumed.
        if (!recursion_guard_(b, l, "subprogram_declaration")) return false;
        boolean r;
        final PsiBuilder.Marker m = enter_section_(b);
        r = subprogram_declaration_0(b, l + 1);
        r = r && subprogram_declaration_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // subprogram_declaration_0_0?
    private static boolean subprogram_declaration_0(PsiBuilder b, int l) {
        // The leading part is optional, so this returns true whether or not
        // subprogram_declaration_0_0 matched.
        if (!recursion_guard_(b, l, "subprogram_declaration_0")) return false;
        subprogram_declaration_0_0(b, l + 1);
        return true;
    }

  // MEMBER | STATIC
  private static boolean subprogram_declaration_0_0(@NotNull PsiBuilder b, final int l) {
    // Fails once the nesting depth l goes past the builder's limit. This keeps deeply nested input
    // from overflowing the stack.
    if (!recursion_guard_(b, l, "subprogram_declaration_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MEMBER);
    if (!r) r = consumeToken(b, ORA_STATIC);
    // On success the marker is dropped without creating a node. On failure the builder is rolled
    // back to where the section began, so a failed alternative leaves no consumed tokens.
    exit_section_(b, m, null, r);
    return r;
  }

  // proc_decl_in_type | func_decl_in_type | constructor_definition
  private static boolean subprogram_declaration_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "subprogram_declaration_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = proc_decl_in_type(b, l + 1);
    if (!r) r = func_decl_in_type(b, l + 1);
    if (!r) r = constructor_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MEMBER | STATIC) (procedure_spec | function_spec)
  static boolean subprogram_spec(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "subprogram_spec")) return false;
    // Cheap lookahead. Every path here starts with MEMBER or STATIC, so any other token fails
    // before a marker is opened.
    if (!nextTokenIs(b, "", ORA_MEMBER, ORA_STATIC)) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r;
    r = subprogram_spec_0(b, l + 1);
    r = r && subprogram_spec_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MEMBER | STATIC
  private static boolean subprogram_spec_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "subprogram_spec_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MEMBER);
    if (!r) r = consumeToken(b, ORA_STATIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // procedure_spec | function_spec
  private static boolean subprogram_spec_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "subprogram_spec_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = procedure_spec(b, l + 1);
    if (!r) r = function_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (substitutable_column_clause_0 | substitutable_column_clause_1)
  static boolean substitutable_column_clause(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "substitutable_column_clause")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The IS OF form is tried before the SUBSTITUTABLE form. The two start with different keywords
    // after their optional prefixes, so the order does not change which input is accepted.
    r = substitutable_column_clause_0(b, l + 1);
    if (!r) r = substitutable_column_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // substitutable_column_clause_0_0 IS OF substitutable_column_clause_0_3 LEFT_PAREN substitutable_column_clause_0_5 type_element RIGHT_PAREN
  private static boolean substitutable_column_clause_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "substitutable_column_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = substitutable_column_clause_0_0(b, l + 1);
    // IS OF must appear as a pair. The earlier optional ELEMENT has already succeeded, so failing
    // here fails the whole alternative.
    r = r && consumeTokens(b, 0, ORA_IS, ORA_OF);
    r = r && substitutable_column_clause_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && substitutable_column_clause_0_5(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ELEMENT
  private static boolean substitutable_column_clause_0_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "substitutable_column_clause_0_0")) return false;
    // ELEMENT is optional, so a missing token is ignored and parsing still succeeds.
    consumeToken(b, ORA_ELEMENT);
    return true;
  }

  // TYPE
  private static boolean substitutable_column_clause_0_3(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "substitutable_column_clause_0_3")) return false;
    // TYPE is optional, so IS OF ( ... ) and IS OF TYPE ( ... ) are both accepted.
    consumeToken(b, ORA_TYPE);
    return true;
  }

  // ONLY
  private static boolean substitutable_column_clause_0_5(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "substitutable_column_clause_0_5")) return false;
    // ONLY is optional and comes right after the opening parenthesis.
    consumeToken(b, ORA_ONLY);
    return true;
  }

  // substitutable_column_clause_1_0 SUBSTITUTABLE AT ALL LEVELS
  private static boolean substitutable_column_clause_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "substitutable_column_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = substitutable_column_clause_1_0(b, l + 1);
    // All four keywords must follow in this order.
    r = r && consumeTokens(b, 0, ORA_SUBSTITUTABLE, ORA_AT, ORA_ALL, ORA_LEVELS);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT
  private static boolean substitutable_column_clause_1_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "substitutable_column_clause_1_0")) return false;
    // NOT is optional, so this matches both SUBSTITUTABLE and NOT SUBSTITUTABLE AT ALL LEVELS.
    consumeToken(b, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // system_action_0+
  static boolean system_action(@NotNull PsiBuilder b, final int l) {
    // One or more identifiers. The list ends at the first token where action_condition matches,
    // leaving that token for the caller.
    if (!recursion_guard_(b, l, "system_action")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = system_action_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!system_action_0(b, l + 1)) break;
      // Stops the loop once a pass consumes nothing. The not-predicate in system_action_0 is
      // zero-width, so without this check a pass that makes no progress could repeat forever.
      if (!empty_element_parsed_guard_(b, "system_action", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition identifier
  private static boolean system_action_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "system_action_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = system_action_0_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition
  private static boolean system_action_0_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "system_action_0_0")) return false;
    boolean r;
    // Negative lookahead. The section is rolled back on exit, so no tokens are consumed whichever
    // way it goes. The result is inverted, so this succeeds only when action_condition does not
    // match here.
    Marker m = enter_section_(b, l, _NOT_);
    r = !action_condition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PARTITION BY SYSTEM (PARTITIONS integer | comma_list<reference_partition_definition>)?
  static boolean system_partitioning(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "system_partitioning")) return false;
    // Rejects right away unless the next token is PARTITION, the only token this rule can start
    // with.
    if (!nextTokenIs(b, ORA_PARTITION)) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r;
    // PARTITION BY SYSTEM must appear as a whole. If any of the three tokens is missing, the whole
    // rule fails and the section is rolled back.
    r = consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_SYSTEM);
    r = r && system_partitioning_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PARTITIONS integer | comma_list<reference_partition_definition>)?
  private static boolean system_partitioning_3(@NotNull PsiBuilder b, final int l) {
    // The tail is optional, so a bare PARTITION BY SYSTEM is accepted. A tail that fails to parse
    // is rolled back, and this still returns true.
    if (!recursion_guard_(b, l, "system_partitioning_3")) return false;
    system_partitioning_3_0(b, l + 1);
    return true;
  }

  // PARTITIONS integer | comma_list<reference_partition_definition>
  private static boolean system_partitioning_3_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "system_partitioning_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Ordered choice. The PARTITIONS form is tried first, and the partition list is tried only if
    // it fails.
    r = system_partitioning_3_0_0(b, l + 1);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, reference_partition_definition_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITIONS NUMBER
  private static boolean system_partitioning_3_0_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "system_partitioning_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITIONS);
    // The partition count must be a number token.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOCOMPRESS | COMPRESS table_compression_1_1 | ROW STORE COMPRESS table_compression_2_3 | COLUMN STORE COMPRESS table_compression_3_3 table_compression_3_4
  static boolean table_compression(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Ordered choice. NOCOMPRESS is tried before the COMPRESS, ROW STORE and COLUMN STORE forms.
    r = consumeToken(b, ORA_NOCOMPRESS);
    if (!r) r = table_compression_1(b, l + 1);
    if (!r) r = table_compression_2(b, l + 1);
    if (!r) r = table_compression_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESS table_compression_1_1
  private static boolean table_compression_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMPRESS);
    r = r && table_compression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression_1_1_0?
  private static boolean table_compression_1_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1")) return false;
    // The level after COMPRESS is optional. A bare COMPRESS is accepted, and a FOR with nothing
    // valid after it is rolled back.
    table_compression_1_1_0(b, l + 1);
    return true;
  }

  // BASIC | FOR table_compression_1_1_0_1_1
  private static boolean table_compression_1_1_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_BASIC);
    if (!r) r = table_compression_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR table_compression_1_1_0_1_1
  private static boolean table_compression_1_1_0_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FOR);
    r = r && table_compression_1_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OLTP | table_compression_1_1_0_1_1_1 | table_compression_1_1_0_1_1_2
  private static boolean table_compression_1_1_0_1_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // OLTP is tried first. After that comes ALL or DIRECT_LOAD followed by OPERATIONS, and then
    // QUERY or ARCHIVE with an optional LOW or HIGH.
    r = consumeToken(b, ORA_OLTP);
    if (!r) r = table_compression_1_1_0_1_1_1(b, l + 1);
    if (!r) r = table_compression_1_1_0_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression_1_1_0_1_1_1_0 OPERATIONS
  private static boolean table_compression_1_1_0_1_1_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_compression_1_1_0_1_1_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_OPERATIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | DIRECT_LOAD
  private static boolean table_compression_1_1_0_1_1_1_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ALL);
    if (!r) r = consumeToken(b, ORA_DIRECT_LOAD);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression_1_1_0_1_1_2_0 table_compression_1_1_0_1_1_2_1
  private static boolean table_compression_1_1_0_1_1_2(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_compression_1_1_0_1_1_2_0(b, l + 1);
    r = r && table_compression_1_1_0_1_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUERY | ARCHIVE
  private static boolean table_compression_1_1_0_1_1_2_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_ARCHIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression_1_1_0_1_1_2_1_0?
  private static boolean table_compression_1_1_0_1_1_2_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_1")) return false;
    // LOW or HIGH is optional after QUERY or ARCHIVE, so this always succeeds.
    table_compression_1_1_0_1_1_2_1_0(b, l + 1);
    return true;
  }

  // LOW | HIGH
  private static boolean table_compression_1_1_0_1_1_2_1_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_HIGH);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROW STORE COMPRESS table_compression_2_3
  private static boolean table_compression_2(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ROW STORE COMPRESS is matched as a three-token sequence. BASIC or ADVANCED may follow.
    r = consumeTokens(b, 0, ORA_ROW, ORA_STORE, ORA_COMPRESS);
    r = r && table_compression_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression_2_3_0?
  private static boolean table_compression_2_3(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_2_3")) return false;
    table_compression_2_3_0(b, l + 1);
    return true;
  }

  // BASIC | ADVANCED
  private static boolean table_compression_2_3_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_2_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_BASIC);
    if (!r) r = consumeToken(b, ORA_ADVANCED);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN STORE COMPRESS table_compression_3_3 table_compression_3_4
  private static boolean table_compression_3(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // COLUMN STORE COMPRESS is matched as a three-token sequence, followed by two optional parts.
    r = consumeTokens(b, 0, ORA_COLUMN, ORA_STORE, ORA_COMPRESS);
    r = r && table_compression_3_3(b, l + 1);
    r = r && table_compression_3_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression_3_3_0?
  private static boolean table_compression_3_3(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3")) return false;
    // The FOR clause is optional. If FOR appears without QUERY or ARCHIVE after it, the section
    // rolls back and COLUMN STORE COMPRESS still succeeds on its own.
    table_compression_3_3_0(b, l + 1);
    return true;
  }

  // FOR table_compression_3_3_0_1 table_compression_3_3_0_2
  private static boolean table_compression_3_3_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FOR);
    r = r && table_compression_3_3_0_1(b, l + 1);
    r = r && table_compression_3_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUERY | ARCHIVE
  private static boolean table_compression_3_3_0_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_ARCHIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOW | HIGH)?
  private static boolean table_compression_3_3_0_2(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0_2")) return false;
    if (!consumeToken(b, ORA_LOW)) consumeToken(b, ORA_HIGH);
    return true;
  }

  // table_compression_3_4_0?
  private static boolean table_compression_3_4(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_3_4")) return false;
    // Optional trailing part, so this always returns true.
    table_compression_3_4_0(b, l + 1);
    return true;
  }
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
/**
 * Each rule method parses one clause of the Oracle DDL and trigger grammar that its comment gives.
 * A section that is pinned returns true once the pinned part has matched, even if later parts
 * fail. The errors are recorded instead, so the caller does not go on to try other alternatives.
 */
	/* ********************************************************** */
	// RETENTION (GUARANTEE | NOGUARANTEE)
	static boolean tablespace_retention_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "tablespace_retention_clause")) return false;
		// This quick token check lets the method return before any marker is opened when the
		// clause cannot start here.
		if (!nextTokenIs(b, ORA_RETENTION)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeToken(b, ORA_RETENTION);
		// Once RETENTION is consumed, a missing GUARANTEE or NOGUARANTEE is reported as an error
		// in this clause rather than undoing the match.
		p = r; // pin = 1
		r = r && tablespace_retention_clause_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// GUARANTEE | NOGUARANTEE
	private static boolean tablespace_retention_clause_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "tablespace_retention_clause_1")) return false;
		Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_GUARANTEE);
		if (!r) r = consumeToken(b, ORA_NOGUARANTEE);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// TEMPFILE REUSE
	static boolean tempfile_reuse_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "tempfile_reuse_clause")) return false;
		if (!nextTokenIs(b, ORA_TEMPFILE)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		// Pin 1 commits after TEMPFILE, so "TEMPFILE" followed by anything but REUSE is an error
		// here, not a fall-through.
		r = consumeTokens(b, 1, ORA_TEMPFILE, ORA_REUSE);
		p = r; // pin = 1
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/* ********************************************************** */
	// TEMPFILE datafile_spec_list
	static boolean tempfile_spec_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "tempfile_spec_clause")) return false;
		if (!nextTokenIs(b, ORA_TEMPFILE)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeToken(b, ORA_TEMPFILE);
		p = r; // pin = 1
		r = r && datafile_spec_list(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/* ********************************************************** */
	// tempfile_spec_clause? tablespace_group_clause? extent_management_clause?
	static boolean temporary_tablespace_tail(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "temporary_tablespace_tail")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = temporary_tablespace_tail_0(b, l + 1);
		r = r && temporary_tablespace_tail_1(b, l + 1);
		r = r && temporary_tablespace_tail_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// tempfile_spec_clause?
	private static boolean temporary_tablespace_tail_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "temporary_tablespace_tail_0")) return false;
		tempfile_spec_clause(b, l + 1);
		return true;
	}

	// tablespace_group_clause?
	private static boolean temporary_tablespace_tail_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "temporary_tablespace_tail_1")) return false;
		tablespace_group_clause(b, l + 1);
		return true;
	}

	// extent_management_clause?
	private static boolean temporary_tablespace_tail_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "temporary_tablespace_tail_2")) return false;
		extent_management_clause(b, l + 1);
		return true;
	}

	/* ********************************************************** */
	// TIER TO tablespace_reference (READ ONLY)?
	static boolean tiering_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "tiering_clause")) return false;
		if (!nextTokenIs(b, ORA_TIER)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeTokens(b, 1, ORA_TIER, ORA_TO);
		p = r; // pin = 1
		// A bad tablespace reference is reported, but parsing goes on so that READ ONLY can still
		// be consumed.
		r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE));
		r = p && tiering_clause_3(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// (READ ONLY)?
	private static boolean tiering_clause_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "tiering_clause_3")) return false;
		// The result is ignored because the group is optional. Without READ ONLY the clause is
		// still complete.
		parseTokens(b, 0, ORA_READ, ORA_ONLY);
		return true;
	}

	/* ********************************************************** */
	// DAY | DAYS | MONTH | MONTHS | YEAR | YEARS
	static boolean time_unit(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "time_unit")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_DAY);
		if (!r) r = consumeToken(b, ORA_DAYS);
		if (!r) r = consumeToken(b, ORA_MONTH);
		if (!r) r = consumeToken(b, ORA_MONTHS);
		if (!r) r = consumeToken(b, ORA_YEAR);
		if (!r) r = consumeToken(b, ORA_YEARS);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// BEFORE STATEMENT ... | BEFORE EACH ROW ... | AFTER STATEMENT ... | AFTER EACH ROW ...
	static boolean timing_point_section(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "timing_point_section")) return false;
		// A quick exit for anything that does not start with BEFORE or AFTER.
		if (!nextTokenIs(b, "", ORA_AFTER, ORA_BEFORE)) return false;
		boolean r;
		Marker m = enter_section_(b);
		// The order matters only for ties. Each alternative pins at its second token, so a BEFORE
		// that lacks STATEMENT rolls back and lets the EACH ROW form be tried.
		r = timing_point_section_0(b, l + 1);
		if (!r) r = timing_point_section_1(b, l + 1);
		if (!r) r = timing_point_section_2(b, l + 1);
		if (!r) r = timing_point_section_3(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// BEFORE STATEMENT tps_is_begin_end BEFORE STATEMENT
	private static boolean timing_point_section_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "timing_point_section_0")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeToken(b, ORA_BEFORE);
		r = r && consumeToken(b, ORA_STATEMENT_TOKEN);
		// This pins after BEFORE STATEMENT, not after BEFORE alone, because BEFORE alone also
		// starts BEFORE EACH ROW.
		p = r; // pin = 2
		r = r && report_error_(b, tps_is_begin_end(b, l + 1));
		// Each later step runs while p holds, even if an earlier step failed. The closing keywords
		// are still consumed, which keeps recovery inside this section.
		r = p && report_error_(b, consumeToken(b, ORA_BEFORE)) && r;
		r = p && consumeToken(b, ORA_STATEMENT_TOKEN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// BEFORE EACH ROW tps_is_begin_end BEFORE EACH ROW
	private static boolean timing_point_section_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "timing_point_section_1")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		// Pin 2 commits once BEFORE EACH has matched. The trailing repeat uses -1, meaning that
		// sequence has no pin of its own.
		r = consumeTokens(b, 2, ORA_BEFORE, ORA_EACH, ORA_ROW);
		p = r; // pin = 2
		r = r && report_error_(b, tps_is_begin_end(b, l + 1));
		r = p && report_error_(b, consumeTokens(b, -1, ORA_BEFORE, ORA_EACH, ORA_ROW)) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// AFTER STATEMENT tps_is_begin_end AFTER STATEMENT
	private static boolean timing_point_section_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "timing_point_section_2")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeToken(b, ORA_AFTER);
		r = r && consumeToken(b, ORA_STATEMENT_TOKEN);
		p = r; // pin = 2
		r = r && report_error_(b, tps_is_begin_end(b, l + 1));
		r = p && report_error_(b, consumeToken(b, ORA_AFTER)) && r;
		r = p && consumeToken(b, ORA_STATEMENT_TOKEN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// AFTER EACH ROW tps_is_begin_end AFTER EACH ROW
	private static boolean timing_point_section_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "timing_point_section_3")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeTokens(b, 2, ORA_AFTER, ORA_EACH, ORA_ROW);
		p = r; // pin = 2
		r = r && report_error_(b, tps_is_begin_end(b, l + 1));
		r = p && report_error_(b, consumeTokens(b, -1, ORA_AFTER, ORA_EACH, ORA_ROW)) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/* ********************************************************** */
	// pl_statement_and_pragma_list exception_clause?
	static boolean tps_body(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "tps_body")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = OraPlParsing.pl_statement_and_pragma_list(b, l + 1);
		r = r && tps_body_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// exception_clause?
	private static boolean tps_body_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "tps_body_1")) return false;
		OraPlParsing.exception_clause(b, l + 1);
		return true;
	}

	/* ********************************************************** */
	// IS declare_section? BEGIN tps_body END
	static boolean tps_is_begin_end(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "tps_is_begin_end")) return false;
		if (!nextTokenIs(b, ORA_IS)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeToken(b, ORA_IS);
		p = r; // pin = 1
		// IS is pinned, so a missing BEGIN or a broken body is reported while parsing still moves
		// on toward END.
		r = r && report_error_(b, tps_is_begin_end_1(b, l + 1));
		r = p && report_error_(b, consumeToken(b, ORA_BEGIN)) && r;
		r = p && report_error_(b, tps_body(b, l + 1)) && r;
		r = p && consumeToken(b, ORA_END) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// declare_section?
	private static boolean tps_is_begin_end_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "tps_is_begin_end_1")) return false;
		OraPlParsing.declare_section(b, l + 1);
		return true;
	}

	/* ********************************************************** */
	// block_statement stmt_separator | compound_trigger_block stmt_separator | CALL database_function
	static boolean trigger_body(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_body")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// Each alternative pins at its first element. Once a block_statement or compound block
		// matches, a missing separator becomes an error and the later alternatives are not tried.
		r = trigger_body_0(b, l + 1);
		if (!r) r = trigger_body_1(b, l + 1);
		if (!r) r = trigger_body_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// block_statement stmt_separator
	private static boolean trigger_body_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_body_0")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = OraPlParsing.block_statement(b, l + 1);
		p = r; // pin = 1
		r = r && parseStatementSeparator(b, l + 1, true);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// compound_trigger_block stmt_separator
	private static boolean trigger_body_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_body_1")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = compound_trigger_block(b, l + 1);
		p = r; // pin = 1
		r = r && parseStatementSeparator(b, l + 1, true);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// CALL database_function
	private static boolean trigger_body_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_body_2")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeToken(b, ORA_CALL);
		p = r; // pin = 1
		r = r && parseDatabaseFunction(b, l + 1, false, true);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/* ********************************************************** */
	// (!(BEGIN | END | BEFORE | AFTER) declare_element ';')+
	static boolean trigger_declare_section(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_declare_section")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = trigger_declare_section_0(b, l + 1);
		while (r) {int current = current_position_(b); if (!trigger_declare_section_0(b, l + 1) || !empty_element_parsed_guard_(b, "trigger_declare_section", current)) break; }
		exit_section_(b, m, null, r);
		return r;
	}

	// !(BEGIN | END | BEFORE | AFTER) declare_element ';'
	private static boolean trigger_declare_section_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_declare_section_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// This negative lookahead consumes nothing. It stops the declarations at BEGIN, END,
		// BEFORE or AFTER, so the body or timing-point sections that follow are not taken as
		// declarations.
		r = trigger_declare_section_0_0(b, l + 1);
		r = r && OraPlParsing.declare_element(b, l + 1);
		r = r && consumeToken(b, ORA_SEMICOLON);
		exit_section_(b, m, null, r);
		return r;
	}

	// !(BEGIN | END | BEFORE | AFTER)
	private static boolean trigger_declare_section_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_declare_section_0_0")) return false;
		boolean r;
		// A _NOT_ section rolls back whatever the inner match consumed, so only its inverted
		// result is kept.
		Marker m = enter_section_(b, l, _NOT_);
		r = !trigger_declare_section_0_0_0(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	// BEGIN | END | BEFORE | AFTER
	private static boolean trigger_declare_section_0_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_declare_section_0_0_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_BEGIN);
		if (!r) r = consumeToken(b, ORA_END);
		if (!r) r = consumeToken(b, ORA_BEFORE);
		if (!r) r = consumeToken(b, ORA_AFTER);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// (BEFORE | AFTER) before_after_tail | INSTEAD OF dml_trigger_tail for_each_row_opt | FOR dml_trigger_tail
	static boolean trigger_header(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_header")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = trigger_header_0(b, l + 1);
		if (!r) r = trigger_header_1(b, l + 1);
		if (!r) r = trigger_header_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// (BEFORE | AFTER) before_after_tail
	private static boolean trigger_header_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_header_0")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		// BEFORE or AFTER commits this alternative, and a bad tail after it is an error rather
		// than a fall-through to INSTEAD OF or FOR.
		r = trigger_header_0_0(b, l + 1);
		p = r; // pin = 1
		r = r && before_after_tail(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// BEFORE | AFTER
	private static boolean trigger_header_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_header_0_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_BEFORE);
		if (!r) r = consumeToken(b, ORA_AFTER);
		exit_section_(b, m, null, r);
		return r;
	}

	// INSTEAD OF dml_trigger_tail for_each_row_opt
	private static boolean trigger_header_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_header_1")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		// The section is pinned after INSTEAD. A failing dml_trigger_tail is reported, and
		// for_each_row_opt is still attempted.
		r = consumeTokens(b, 1, ORA_INSTEAD, ORA_OF);
		p = r; // pin = 1
		r = r && report_error_(b, dml_trigger_tail(b, l + 1));
		r = p && for_each_row_opt(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// FOR dml_trigger_tail
	private static boolean trigger_header_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_header_2")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeToken(b, ORA_FOR);
		p = r; // pin = 1
		r = r && dml_trigger_tail(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}
// This file shows one part of a larger parser class for Oracle DDL. The code here covers
// trigger clauses, trigger variable definitions, and type and type body element rules.
// Members from other parts that this code calls:
//   static boolean any_data_type(PsiBuilder b, int l)
//   static boolean charset_option_opt(PsiBuilder b, int l)
//   static boolean inheritance_option(PsiBuilder b, int l)
//   static boolean length_and_opt_precision(PsiBuilder b, int l)
//   static boolean length_definition(PsiBuilder b, int l)
//   static boolean map_order_func_declaration(PsiBuilder b, int l)
//   public static boolean nested_table_clause(PsiBuilder b, int l)
//   static boolean subprogram_declaration(PsiBuilder b, int l)
//   private static boolean type_element_inner_other_7_1(PsiBuilder b, int l)
//   private static boolean type_element_inner_other_9(PsiBuilder b, int l)
//   private static boolean type_element_inner_other_13(PsiBuilder b, int l)
//   private static boolean type_element_inner_other_14(PsiBuilder b, int l)
//   private static boolean type_element_inner_other_15(PsiBuilder b, int l)
//   private static boolean type_element_inner_other_18(PsiBuilder b, int l)
//   static boolean type_element_inner_with_length(PsiBuilder b, int l)
//   static boolean user_type(PsiBuilder b, int l)
    // ON (table_reference | (nested_table_clause)? view_reference)
    public static boolean trigger_on_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_on_clause")) return false;
        // Cheap token check before any marker is created, so input not starting with ON fails
        // without touching the builder.
        if (!nextTokenIs(b, ORA_ON)) return false;
        boolean r, p;
        // The ON_TARGET_CLAUSE node covers ON and the target. With the pin on ON, the node is kept
        // even when no valid target follows.
        Marker m = enter_section_(b, l, 0, ORA_ON_TARGET_CLAUSE, null);
        r = consumeToken(b, ORA_ON);
        p = r; // pin = 1
        r = r && trigger_on_clause_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        // Once ON is consumed this returns true even if the target failed, so the enclosing
        // trigger rule goes on parsing instead of backtracking past ON.
        return r || p;
    }

    // table_reference | (nested_table_clause)? view_reference
    private static boolean trigger_on_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_on_clause_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Order matters here: input accepted as a table reference never reaches the
        // nested-table/view branch.
        r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
        if (!r) r = trigger_on_clause_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (nested_table_clause)? view_reference
    private static boolean trigger_on_clause_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_on_clause_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = trigger_on_clause_1_1_0(b, l + 1);
        r = r && parseReference(b, l + 1, SQL_VIEW_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // (nested_table_clause)?
    private static boolean trigger_on_clause_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_on_clause_1_1_0")) return false;
        // The result is ignored because the clause is optional; with or without it, the view
        // reference is still required.
        nested_table_clause(b, l + 1);
        return true;
    }

    // (OLD | NEW | PARENT) [AS] identifier
    public static boolean trigger_variable_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_variable_definition")) return false;
        boolean r;
        // The label text is what appears in "expected" error messages when this rule fails.
        Marker m = enter_section_(b, l, 1, ORA_VARIABLE_DEFINITION, "<trigger variable definition>");
        r = trigger_variable_definition_0(b, l + 1);
        r = r && trigger_variable_definition_1(b, l + 1);
        r = r && parseIdentifier(b, l + 1);
        // No pin here, so a failure at any of the three steps rolls the whole definition back and
        // the caller sees nothing consumed.
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // OLD | NEW | PARENT
    private static boolean trigger_variable_definition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_variable_definition_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_OLD);
        if (!r) r = consumeToken(b, ORA_NEW);
        if (!r) r = consumeToken(b, ORA_PARENT);
        exit_section_(b, m, null, r);
        return r;
    }

    // [AS]
    private static boolean trigger_variable_definition_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_variable_definition_1")) return false;
        consumeToken(b, ORA_AS);
        return true;
    }

    // type_body_element
    //     : (inheritance_option)* (subprogram_declaration | map_order_func_declaration)
    //     ;
    static boolean type_body_element(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = type_body_element_0(b, l + 1);
        r = r && type_body_element_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (inheritance_option)*
    private static boolean type_body_element_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_0")) return false;
        int c = current_position_(b);
        while (true) {
            if (!inheritance_option(b, l + 1)) break;
            // Same no-progress stop as in the separator loop; inheritance_option returning true
            // without consuming would otherwise loop endlessly.
            if (!empty_element_parsed_guard_(b, "type_body_element_0", c)) break;
            c = current_position_(b);
        }
        // Zero inheritance options is valid, so this always succeeds.
        return true;
    }

    // subprogram_declaration
    //     | map_order_func_declaration
    private static boolean type_body_element_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // A subprogram declaration is tried before a map/order function; the first one that
        // matches wins.
        r = subprogram_declaration(b, l + 1);
        if (!r) r = map_order_func_declaration(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // type_body_element ((SEMICOLON | COMMA) (&END | type_body_element))* (SEMICOLON)?
    static boolean type_body_element_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_list")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = type_body_element(b, l + 1);
        p = r; // pin = 1
        // report_error_ records a failure of the separator loop at this point without stopping the
        // rest of the pinned sequence.
        r = r && report_error_(b, type_body_element_list_1(b, l + 1));
        // The optional trailing semicolon is tried whenever the first element matched (p), even if
        // the separator loop failed. r comes last so the call runs rather than being cut short.
        r = p && type_body_element_list_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ((SEMICOLON | COMMA) (&END | type_body_element))*
    private static boolean type_body_element_list_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_list_1")) return false;
        int c = current_position_(b);
        while (true) {
            if (!type_body_element_list_1_0(b, l + 1)) break;
            // Stops the loop when an iteration consumed nothing, which would otherwise spin
            // forever on the same position.
            if (!empty_element_parsed_guard_(b, "type_body_element_list_1", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // (SEMICOLON | COMMA) (&END | type_body_element)
    private static boolean type_body_element_list_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_list_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = type_body_element_list_1_0_0(b, l + 1);
        p = r; // pin = 1
        r = r && type_body_element_list_1_0_1(b, l + 1);
        // Pinned on the separator: once ";" or "," is consumed, this step counts as progress even
        // if neither END nor an element follows. The loop therefore keeps going rather than
        // undoing the separator.
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // SEMICOLON | COMMA
    private static boolean type_body_element_list_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_list_1_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_SEMICOLON);
        if (!r) r = consumeToken(b, ORA_COMMA);
        exit_section_(b, m, null, r);
        return r;
    }

    // &END | type_body_element
    private static boolean type_body_element_list_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_list_1_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = type_body_element_list_1_0_1_0(b, l + 1);
        if (!r) r = type_body_element(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // &END (lookahead, nothing is consumed)
    private static boolean type_body_element_list_1_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_list_1_0_1_0")) return false;
        boolean r;
        // This section only looks ahead, so END stays in the stream for the enclosing rule. This
        // is what lets a separator sit right before END, as in "a; b; END".
        Marker m = enter_section_(b, l, 8);
        r = consumeToken(b, ORA_END);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // (SEMICOLON)?
    private static boolean type_body_element_list_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_list_2")) return false;
        // The trailing semicolon is optional, so its result is ignored.
        consumeToken(b, ORA_SEMICOLON);
        return true;
    }

    // type_element_inner_with_length
    //     | type_element_inner_other
    //     ;
    public static boolean type_element(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element")) return false;
        boolean r;
        Marker m = enter_section_(b, l, 1, ORA_TYPE_ELEMENT, "<type>");
        // Types with a length part are tried first. Any keyword they accept is never offered to
        // the alternatives below.
        r = type_element_inner_with_length(b, l + 1);
        if (!r) r = type_element_inner_other(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Numeric, date/time, LOB and Oracle object types, then any_data_type or user_type
    static boolean type_element_inner_other(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other")) return false;
        boolean r;
        Marker m = enter_section_(b, l, 0, null, "<type>");
        // Alternatives are tried in order and the first match wins. Keyword types come first, and
        // the generic any_data_type and user_type come last, so a built-in type name is not taken
        // as a user type.
        r = type_element_inner_other_0(b, l + 1);
        if (!r) r = type_element_inner_other_1(b, l + 1);
        if (!r) r = consumeToken(b, ORA_BINARY_FLOAT);
        if (!r) r = consumeToken(b, ORA_BINARY_DOUBLE);
        if (!r) r = type_element_inner_other_4(b, l + 1);
        if (!r) r = consumeToken(b, ORA_DATE);
        if (!r) r = type_element_inner_other_6(b, l + 1);
        if (!r) r = type_element_inner_other_7(b, l + 1);
        if (!r) r = consumeToken(b, ORA_BLOB);
        if (!r) r = type_element_inner_other_9(b, l + 1);
        if (!r) r = consumeToken(b, ORA_NCLOB);
        if (!r) r = consumeToken(b, ORA_BFILE);
        if (!r) r = consumeToken(b, ORA_ROWID);
        if (!r) r = type_element_inner_other_13(b, l + 1);
        if (!r) r = type_element_inner_other_14(b, l + 1);
        if (!r) r = type_element_inner_other_15(b, l + 1);
        // DOUBLE PRECISION is matched as two separate tokens, not one keyword.
        if (!r) r = parseTokens(b, 1, ORA_DOUBLE, ORA_PRECISION);
        if (!r) r = consumeToken(b, ORA_REAL);
        if (!r) r = type_element_inner_other_18(b, l + 1);
        if (!r) r = consumeToken(b, ORA_XMLTYPE);
        if (!r) r = consumeToken(b, ORA_URITYPE);
        if (!r) r = consumeToken(b, ORA_HTTPURITYPE);
        if (!r) r = consumeToken(b, ORA_XDBURITYPE);
        if (!r) r = consumeToken(b, ORA_DBURITYPE);
        if (!r) r = consumeToken(b, ORA_SDO_GEOMETRY);
        if (!r) r = consumeToken(b, ORA_SDO_TOPO_GEOMETRY);
        if (!r) r = consumeToken(b, ORA_SDO_GEORASTER);
        if (!r) r = consumeToken(b, ORA_ORDAUDIO);
        if (!r) r = consumeToken(b, ORA_ORDIMAGE);
        if (!r) r = consumeToken(b, ORA_ORDVIDEO);
        if (!r) r = consumeToken(b, ORA_ORDDOC);
        if (!r) r = consumeToken(b, ORA_ORDDICOM);
        if (!r) r = consumeToken(b, ORA_SI_STILLIMAGE);
        if (!r) r = consumeToken(b, ORA_SI_AVERAGECOLOR);
        if (!r) r = consumeToken(b, ORA_SI_POSITIONALCOLOR);
        if (!r) r = consumeToken(b, ORA_SI_COLORHISTOGRAM);
        if (!r) r = consumeToken(b, ORA_SI_TEXTURE);
        if (!r) r = consumeToken(b, ORA_SI_FEATURELIST);
        if (!r) r = consumeToken(b, ORA_SI_COLOR);
        if (!r) r = consumeToken(b, ORA_EXPRESSION_TOKEN);
        // Fallbacks for types not listed above. user_type comes last as the most general case.
        if (!r) r = any_data_type(b, l + 1);
        if (!r) r = user_type(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // NUMBER (length_and_opt_precision)?
    private static boolean type_element_inner_other_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_NUMBER);
        p = r; // pin = 1
        r = r && type_element_inner_other_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        // After NUMBER is consumed the rule succeeds even if the optional precision part is
        // malformed. The error then stays inside this type instead of sending the parser to the
        // next alternative.
        return r || p;
    }

    // (length_and_opt_precision)?
    private static boolean type_element_inner_other_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_0_1")) return false;
        length_and_opt_precision(b, l + 1);
        return true;
    }

    // FLOAT (length_definition)?
    private static boolean type_element_inner_other_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_FLOAT);
        p = r; // pin = 1
        r = r && type_element_inner_other_1_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (length_definition)?
    private static boolean type_element_inner_other_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_1_1")) return false;
        length_definition(b, l + 1);
        return true;
    }

    // LONG (RAW | VARCHAR charset_option_opt)?
    private static boolean type_element_inner_other_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_4")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_LONG);
        p = r; // pin = 1
        r = r && type_element_inner_other_4_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (RAW | VARCHAR charset_option_opt)?
    private static boolean type_element_inner_other_4_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_4_1")) return false;
        type_element_inner_other_4_1_0(b, l + 1);
        return true;
    }

    // RAW | VARCHAR charset_option_opt
    private static boolean type_element_inner_other_4_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_4_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // RAW is tried before VARCHAR, so "LONG RAW" and "LONG VARCHAR" are both accepted, and
        // plain "LONG" is too.
        r = consumeToken(b, ORA_RAW);
        if (!r) r = type_element_inner_other_4_1_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // VARCHAR charset_option_opt
    private static boolean type_element_inner_other_4_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_4_1_0_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_VARCHAR);
        p = r; // pin = 1
        // Pinned on VARCHAR: a bad charset option after "LONG VARCHAR" is reported here rather
        // than undoing VARCHAR.
        r = r && charset_option_opt(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // TIMESTAMP (length_definition)? (WITH (LOCAL)? TIME ZONE)?
    private static boolean type_element_inner_other_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_6")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_TIMESTAMP);
        p = r; // pin = 1
        r = r && report_error_(b, type_element_inner_other_6_1(b, l + 1));
        // The time zone part is still tried after a failed length part, because the call comes
        // before "&& r". Both parts are optional, so "TIMESTAMP" alone is valid.
        r = p && type_element_inner_other_6_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (length_definition)?
    private static boolean type_element_inner_other_6_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_6_1")) return false;
        length_definition(b, l + 1);
        return true;
    }

    // (WITH (LOCAL)? TIME ZONE)?
    private static boolean type_element_inner_other_6_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_6_2")) return false;
        type_element_inner_other_6_2_0(b, l + 1);
        return true;
    }

    // WITH (LOCAL)? TIME ZONE
    private static boolean type_element_inner_other_6_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_6_2_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_WITH);
        p = r; // pin = 1
        r = r && report_error_(b, type_element_inner_other_6_2_0_1(b, l + 1));
        // After WITH is consumed, both TIME and ZONE are expected. If either is missing, an error
        // is recorded, but the rule still returns true because WITH is pinned.
        r = p && report_error_(b, consumeTokens(b, -1, ORA_TIME, ORA_ZONE)) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (LOCAL)?
    private static boolean type_element_inner_other_6_2_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_6_2_0_1")) return false;
        // LOCAL is optional, which allows both "WITH TIME ZONE" and "WITH LOCAL TIME ZONE".
        consumeToken(b, ORA_LOCAL);
        return true;
    }

    // INTERVAL followed by the rest parsed in type_element_inner_other_7_1
    private static boolean type_element_inner_other_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_7")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_INTERVAL);
        p = r; // pin = 1
        // Everything after INTERVAL is delegated. Because INTERVAL is pinned, a failure there
        // still leaves this alternative chosen.
        r = r && type_element_inner_other_7_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
/**
 * Parsing routines for Oracle column and attribute types. Each returns whether its rule matched
 * and takes the nesting depth l, which grows by one on every nested call.
 */
  // DAY (length_definition)? TO SECOND (length_definition)?
  //   | YEAR (length_definition)? TO MONTH
  private static boolean type_element_inner_other_7_1(PsiBuilder b, int l) {
    // Stops at an excessive nesting depth so a deeply nested or self-recursive rule cannot
    // overflow the stack. Every method here starts with this guard.
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1")) return false;
    // Plain section: if no alternative matches, exit_section_ rolls the builder back to this
    // marker, so nothing is consumed.
    Marker m = enter_section_(b);
    boolean r;
    // The two alternatives start with different keywords (DAY, YEAR), so at most one can match.
    r = type_element_inner_other_7_1_0(b, l + 1);
    if (!r) r = type_element_inner_other_7_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DAY (length_definition)? TO SECOND (length_definition)?
  private static boolean type_element_inner_other_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0")) return false;
    boolean r, p;
    // Pinned section: once p is true, the rule counts as matched even if later parts fail. The
    // missing parts are reported as errors instead of rolling back.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DAY);
    // The pin is the first keyword. After DAY is consumed, no other alternative in the caller is
    // tried.
    p = r;
    // The optional part always returns true, so report_error_ never fires here. It keeps the same
    // shape as required parts.
    r = r && report_error_(b, type_element_inner_other_7_1_0_1(b, l + 1));
    // The required TO SECOND pair must match as a whole. With r placed last, this part is still
    // parsed after an earlier failure, so recovery can continue past a bad token.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_TO, ORA_SECOND)) && r;
    r = p && type_element_inner_other_7_1_0_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // True when the keyword matched, even if the rest failed, so the caller commits to this
    // alternative.
    return r || p;
  }

  // (length_definition)?
  private static boolean type_element_inner_other_7_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0_1")) return false;
    // The result is ignored on purpose: an absent length is valid, so this optional wrapper always
    // succeeds.
    length_definition(b, l + 1);
    return true;
  }

  // (length_definition)?
  private static boolean type_element_inner_other_7_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0_4")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // YEAR (length_definition)? TO MONTH
  private static boolean type_element_inner_other_7_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_YEAR);
    p = r;
    r = r && report_error_(b, type_element_inner_other_7_1_1_1(b, l + 1));
    // Unlike the DAY form, nothing may follow MONTH here, so no trailing length is parsed.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_TO, ORA_MONTH)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (length_definition)?
  private static boolean type_element_inner_other_7_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // ORA_CLOB charset_option_opt
  private static boolean type_element_inner_other_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CLOB);
    p = r;
    // Runs only after CLOB matched. A failure here leaves the pinned CLOB element in place with an
    // error.
    r = r && charset_option_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_UROWID (length_definition)?
  private static boolean type_element_inner_other_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_UROWID);
    p = r;
    r = r && type_element_inner_other_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (length_definition)?
  private static boolean type_element_inner_other_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_13_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // (NUMERIC | DECIMAL | DEC) (length_and_opt_precision)?
  private static boolean type_element_inner_other_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The type keyword group is the pin. Without a following length or precision, the rule still
    // succeeds.
    r = type_element_inner_other_14_0(b, l + 1);
    p = r;
    r = r && type_element_inner_other_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NUMERIC | DECIMAL | DEC
  private static boolean type_element_inner_other_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_14_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_NUMERIC);
    if (!r) r = consumeToken(b, ORA_DECIMAL);
    if (!r) r = consumeToken(b, ORA_DEC);
    exit_section_(b, m, null, r);
    return r;
  }

  // (length_and_opt_precision)?
  private static boolean type_element_inner_other_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_14_1")) return false;
    length_and_opt_precision(b, l + 1);
    return true;
  }

  // (INTEGER | INT | SMALLINT) (length_definition_strict)?
  private static boolean type_element_inner_other_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_15")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Integer types take length_definition_strict rather than the precision form used for NUMERIC
    // and DECIMAL.
    r = type_element_inner_other_15_0(b, l + 1);
    p = r;
    r = r && type_element_inner_other_15_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTEGER | INT | SMALLINT
  private static boolean type_element_inner_other_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_15_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INTEGER);
    if (!r) r = consumeToken(b, ORA_INT);
    if (!r) r = consumeToken(b, ORA_SMALLINT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (length_definition_strict)?
  private static boolean type_element_inner_other_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_15_1")) return false;
    length_definition_strict(b, l + 1);
    return true;
  }

  // ORA_REF sql_type_reference
  private static boolean type_element_inner_other_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_18")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_REF);
    p = r;
    // After REF, the type name is parsed as an SQL_TYPE_REFERENCE element so it can be resolved
    // like other type references.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VARCHAR2 char_length_definition
  //    | NVARCHAR2 length_definition
  //    | CHARACTER (VARYING)? char_length_definition
  //    | (CHAR | NCHAR) ((char_length_definition | VARYING char_length_definition))?
  //    | VARCHAR char_length_definition
  //    | NATIONAL (CHARACTER | CHAR) (VARYING)? char_length_definition
  //    | RAW length_definition
  static boolean type_element_inner_with_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length")) return false;
    // "<type>" is the frame name, so a failure here is reported as "<type> expected" rather than a
    // list of every keyword.
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = type_element_inner_with_length_0(b, l + 1);
    if (!r) r = type_element_inner_with_length_1(b, l + 1);
    if (!r) r = type_element_inner_with_length_2(b, l + 1);
    if (!r) r = type_element_inner_with_length_3(b, l + 1);
    if (!r) r = type_element_inner_with_length_4(b, l + 1);
    if (!r) r = type_element_inner_with_length_5(b, l + 1);
    if (!r) r = type_element_inner_with_length_6(b, l + 1);
    // Not pinned at this level: if no alternative's first keyword matches, the builder is rolled
    // back and the caller may try other type forms.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // VARCHAR2 char_length_definition
  private static boolean type_element_inner_with_length_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Here the length is required. After VARCHAR2, a missing length is reported as an error rather
    // than accepted.
    r = consumeToken(b, ORA_VARCHAR2);
    p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NVARCHAR2 length_definition
  private static boolean type_element_inner_with_length_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NVARCHAR2);
    p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER (VARYING)? char_length_definition
  private static boolean type_element_inner_with_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CHARACTER);
    p = r;
    // The optional VARYING always succeeds, so only char_length_definition can make this
    // alternative fail after CHARACTER.
    r = r && report_error_(b, type_element_inner_with_length_2_1(b, l + 1));
    r = p && char_length_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (VARYING)?
  private static boolean type_element_inner_with_length_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_2_1")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // (CHAR | NCHAR) ((char_length_definition | VARYING char_length_definition))?
  private static boolean type_element_inner_with_length_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_inner_with_length_3_0(b, l + 1);
    p = r;
    // The length is optional for CHAR and NCHAR, so a bare CHAR or NCHAR is accepted.
    r = r && type_element_inner_with_length_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHAR | NCHAR
  private static boolean type_element_inner_with_length_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_NCHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((char_length_definition | VARYING char_length_definition))?
  private static boolean type_element_inner_with_length_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_1")) return false;
    type_element_inner_with_length_3_1_0(b, l + 1);
    return true;
  }

  // char_length_definition | VARYING char_length_definition
  private static boolean type_element_inner_with_length_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A length is tried before VARYING. The two cannot clash because VARYING is a distinct
    // keyword.
    r = char_length_definition(b, l + 1);
    if (!r) r = type_element_inner_with_length_3_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING char_length_definition
  private static boolean type_element_inner_with_length_3_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on VARYING: a VARYING with no length after it is an error, not a bare CHAR.
    r = consumeToken(b, ORA_VARYING);
    p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VARCHAR char_length_definition
  private static boolean type_element_inner_with_length_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VARCHAR);
    p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NATIONAL (CHARACTER | CHAR) (VARYING)? char_length_definition
  private static boolean type_element_inner_with_length_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NATIONAL);
    p = r;
    // After NATIONAL, a missing CHARACTER or CHAR is reported but parsing continues to VARYING and
    // the length.
    r = r && report_error_(b, type_element_inner_with_length_5_1(b, l + 1));
    r = p && report_error_(b, type_element_inner_with_length_5_2(b, l + 1)) && r;
    // The length is required in the NATIONAL form even though VARYING is optional.
    r = p && char_length_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER | CHAR
  private static boolean type_element_inner_with_length_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_5_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (VARYING)?
  private static boolean type_element_inner_with_length_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_5_2")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // RAW length_definition
  private static boolean type_element_inner_with_length_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_RAW);
    p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VARCHAR2 (char_length_definition)?
  //   | NVARCHAR2 (length_definition)?
  //   | CHARACTER (VARYING)? (char_length_definition)?
  //   | further alternatives
  static boolean type_element_inner_with_opt_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length")) return false;
    // Same keywords as type_element_inner_with_length, but every length is optional, so each
    // alternative succeeds as soon as its keyword is consumed.
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = type_element_inner_with_opt_length_0(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_1(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_2(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_3(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_4(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_5(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_6(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // VARCHAR2 (char_length_definition)?
  private static boolean type_element_inner_with_opt_length_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VARCHAR2);
    p = r;
    // Always true after VARCHAR2, so a VARCHAR2 with no length gives no error here.
    r = r && type_element_inner_with_opt_length_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (char_length_definition)?
  private static boolean type_element_inner_with_opt_length_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_0_1")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // NVARCHAR2 (length_definition)?
  private static boolean type_element_inner_with_opt_length_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NVARCHAR2);
    p = r;
    r = r && type_element_inner_with_opt_length_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (length_definition)?
  private static boolean type_element_inner_with_opt_length_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // CHARACTER (VARYING)? (char_length_definition)?
  private static boolean type_element_inner_with_opt_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CHARACTER);
    p = r;
    // Both following parts are optional wrappers that always return true, so after CHARACTER this
    // alternative always succeeds.
    r = r && report_error_(b, type_element_inner_with_opt_length_2_1(b, l + 1));
    r = p && type_element_inner_with_opt_length_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (VARYING)?
  private static boolean type_element_inner_with_opt_length_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2_1")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // (char_length_definition)?
  private static boolean type_element_inner_with_opt_length_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2_2")) return false;
    char_length_definition(b, l + 1);
    return true;
  }
/**
 * Grammar-Kit style recursive-descent rules for Oracle DDL. Every rule returns false at once when
 * recursion_guard_ rejects the depth l, and each nested call passes l + 1.
 */
  // (CHAR | NCHAR) (char_length_definition | VARYING char_length_definition?)?
  private static boolean type_element_inner_with_opt_length_3(PsiBuilder b, int l) {
    // Pinned on the leading CHAR or NCHAR. Once that token is consumed, the rule returns true even
    // if the optional tail fails. exit_section_ then keeps the consumed tokens instead of rolling
    // back.
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = type_element_inner_with_opt_length_3_0(b, l + 1);
    p = r;
    r = r && type_element_inner_with_opt_length_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHAR | NCHAR
  private static boolean type_element_inner_with_opt_length_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CHAR is tried before NCHAR. They are distinct tokens, so the order does not change which
    // input matches.
    r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_NCHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (char_length_definition | VARYING char_length_definition?)?
  private static boolean type_element_inner_with_opt_length_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3_1")) return false;
    type_element_inner_with_opt_length_3_1_0(b, l + 1);
    return true;
  }

  // (char_length_definition|VARYING char_length_definition?)
  private static boolean type_element_inner_with_opt_length_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A bare length definition is tried before VARYING. The VARYING branch still matches when no
    // length follows it.
    r = char_length_definition(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_3_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING char_length_definition?
  private static boolean type_element_inner_with_opt_length_3_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on VARYING, so "CHAR VARYING" with no length is accepted as complete.
    r = consumeToken(b, ORA_VARYING);
    p = r;
    r = r && type_element_inner_with_opt_length_3_1_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // char_length_definition?
  private static boolean type_element_inner_with_opt_length_3_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3_1_0_1_1")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // VARCHAR char_length_definition?
  private static boolean type_element_inner_with_opt_length_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on VARYING. The length definition after it is optional.
    r = consumeToken(b, ORA_VARCHAR);
    p = r;
    r = r && type_element_inner_with_opt_length_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // char_length_definition?
  private static boolean type_element_inner_with_opt_length_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_4_1")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // NATIONAL (CHARACTER|CHAR) VARYING? char_length_definition?
  private static boolean type_element_inner_with_opt_length_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on NATIONAL. After it, each later part is still attempted even if an earlier one
    // failed.
    r = consumeToken(b, ORA_NATIONAL);
    p = r;
    // report_error_ records a missing CHARACTER or CHAR but lets parsing go on. "NATIONAL VARYING
    // (10)" then yields one error rather than abandoning the type.
    r = r && report_error_(b, type_element_inner_with_opt_length_5_1(b, l + 1));
    // p is tested first and r is appended last. This keeps VARYING and the length parsed after an
    // earlier failure.
    r = p && report_error_(b, type_element_inner_with_opt_length_5_2(b, l + 1)) && r;
    r = p && type_element_inner_with_opt_length_5_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER|CHAR
  private static boolean type_element_inner_with_opt_length_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CHARACTER is tried before CHAR.
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING?
  private static boolean type_element_inner_with_opt_length_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_5_2")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // char_length_definition?
  private static boolean type_element_inner_with_opt_length_5_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_5_3")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // RAW length_definition?
  private static boolean type_element_inner_with_opt_length_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // RAW takes a plain length_definition rather than char_length_definition.
    r = consumeToken(b, ORA_RAW);
    p = r;
    r = r && type_element_inner_with_opt_length_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_with_opt_length_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_6_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // type_element_inner_with_opt_length charset_option_opt | type_element_inner_other
  public static boolean type_element_opt_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_opt_length")) return false;
    boolean r;
    // "<type>" is the name used in error messages when neither alternative matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_TYPE_ELEMENT, "<type>");
    r = type_element_opt_length_0(b, l + 1);
    // The fallback runs only when no length-capable type keyword matched. Once one is consumed,
    // the first alternative returns true through its pin.
    if (!r) r = type_element_inner_other(b, l + 1);
    // Passing false as the pin means a failed match rolls the section back completely.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type_element_inner_with_opt_length charset_option_opt
  private static boolean type_element_opt_length_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_opt_length_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the type itself, so a missing or malformed charset option never rejects the type.
    r = type_element_inner_with_opt_length(b, l + 1);
    p = r;
    r = r && charset_option_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // parenthesized list of type_element_opt_length
  static boolean type_element_plist(PsiBuilder b, int l) {
    // Delegates to the shared parenthesized-list helper, using the element parser held by
    // OraDdl2Parsing.
    return OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.type_element_opt_length_parser_);
  }

  /* ********************************************************** */
  // (BIGFILE|SMALLFILE)? UNDO TABLESPACE tablespace_reference (TABLESPACE datafile_spec_list)?
  static boolean undo_tablespace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The BIGFILE/SMALLFILE prefix always succeeds. In effect, UNDO TABLESPACE decides whether
    // this rule applies.
    r = undo_tablespace_0(b, l + 1);
    // Pin 0 means no token is pinned. If either UNDO or TABLESPACE is missing, the whole section
    // is rolled back.
    r = r && consumeTokens(b, 0, ORA_UNDO, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    // The trailing TABLESPACE datafile list is optional and never fails the rule.
    r = r && undo_tablespace_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BIGFILE|SMALLFILE)?
  private static boolean undo_tablespace_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace_0")) return false;
    undo_tablespace_0_0(b, l + 1);
    return true;
  }

  // BIGFILE|SMALLFILE
  private static boolean undo_tablespace_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BIGFILE);
    if (!r) r = consumeToken(b, ORA_SMALLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TABLESPACE datafile_spec_list)?
  private static boolean undo_tablespace_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace_4")) return false;
    undo_tablespace_4_0(b, l + 1);
    return true;
  }

  // TABLESPACE datafile_spec_list
  private static boolean undo_tablespace_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && datafile_spec_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // datafile_spec_clause? extent_management_clause? tablespace_retention_clause?
  static boolean undo_tablespace_tail(PsiBuilder b, int l) {
    // All three parts are optional, so this rule always succeeds and may consume nothing.
    if (!recursion_guard_(b, l, "undo_tablespace_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = undo_tablespace_tail_0(b, l + 1);
    r = r && undo_tablespace_tail_1(b, l + 1);
    r = r && undo_tablespace_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // datafile_spec_clause?
  private static boolean undo_tablespace_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace_tail_0")) return false;
    datafile_spec_clause(b, l + 1);
    return true;
  }

  // extent_management_clause?
  private static boolean undo_tablespace_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace_tail_1")) return false;
    extent_management_clause(b, l + 1);
    return true;
  }

  // tablespace_retention_clause?
  private static boolean undo_tablespace_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undo_tablespace_tail_2")) return false;
    tablespace_retention_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name UNIQUE column_list_as_ref_list constraint_state?
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // Cheap exit before any marker is made, unless the next token is CONSTRAINT or UNIQUE.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_UNIQUE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // The rule pins only after both the constraint name and UNIQUE match. Before that point a
    // failure rolls everything back.
    r = r && consumeToken(b, ORA_UNIQUE);
    p = r;
    // A missing column list is reported, but constraint_state is still parsed after it.
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && unique_constraint_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean unique_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // default_tablespace_clause
  // | (TEMPORARY TABLESPACE) (tablespace_reference | tablespace_group_name)
  // | QUOTA (size_with_measure | UNLIMITED) ON tablespace_reference
  // | PROFILE profile_reference
  // | PASSWORD EXPIRE
  // | ACCOUNT (LOCK | UNLOCK)
  // | ENABLE EDITIONS
  static boolean user_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins. Each alternative resets on failure
    // through its own section.
    r = OraDdl2Parsing.default_tablespace_clause(b, l + 1);
    if (!r) r = user_option_1(b, l + 1);
    if (!r) r = user_option_2(b, l + 1);
    if (!r) r = user_option_3(b, l + 1);
    // Pin 0 means PASSWORD must be followed by EXPIRE, or this alternative fails.
    if (!r) r = parseTokens(b, 0, ORA_PASSWORD, ORA_EXPIRE);
    if (!r) r = user_option_5(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_ENABLE, ORA_EDITIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TEMPORARY TABLESPACE) (tablespace_reference | tablespace_group_name)
  private static boolean user_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TEMPORARY TABLESPACE must appear as a pair before the name is parsed.
    r = consumeTokens(b, 0, ORA_TEMPORARY, ORA_TABLESPACE);
    r = r && user_option_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace_reference | tablespace_group_name
  private static boolean user_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A tablespace reference is tried first. The group-name form is used only when no reference
    // parses.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    if (!r) r = tablespace_group_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUOTA (size_with_measure | UNLIMITED) ON tablespace_reference
  private static boolean user_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUOTA);
    r = r && user_option_2_1(b, l + 1);
    r = r && consumeToken(b, ORA_ON);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // size_with_measure | UNLIMITED
  private static boolean user_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A size is tried before UNLIMITED. A failed size attempt leaves the input for the keyword
    // check.
    r = OraDdl2Parsing.size_with_measure(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROFILE profile_reference
  private static boolean user_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PROFILE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ACCOUNT (LOCK | UNLOCK)
  private static boolean user_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ACCOUNT);
    r = r && user_option_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK | UNLOCK
  private static boolean user_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOCK);
    if (!r) r = consumeToken(b, ORA_UNLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // USER_TABLESPACES '=' (NONE | ALL ... | list of strings)
  static boolean user_tablespaces_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_tablespaces_clause")) return false;
    // Fast exit, so no section is opened for other inputs.
    if (!nextTokenIs(b, ORA_USER_TABLESPACES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_USER_TABLESPACES);
    p = r;
    // A missing '=' is reported, but the value after it is still parsed.
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    // p is checked first, so the value is parsed even when '=' was absent.
    r = p && user_tablespaces_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | ALL ... | list of strings
  private static boolean user_tablespaces_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_tablespaces_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The options are tried in this order: NONE, then ALL with its tail, then a parenthesized list
    // of strings.
    r = consumeToken(b, ORA_NONE);
    if (!r) r = user_tablespaces_clause_2_1(b, l + 1);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL followed by an optional tail
  private static boolean user_tablespaces_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_tablespaces_clause_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on ALL, so ALL alone is a complete value.
    r = consumeToken(b, ORA_ALL);
    p = r;
    r = r && user_tablespaces_clause_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional tail after ALL
  private static boolean user_tablespaces_clause_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_tablespaces_clause_2_1_1")) return false;
    // The tail after ALL is optional and its result is ignored.
    user_tablespaces_clause_2_1_1_0(b, l + 1);
    return true;
  }
  // Once EXCEPT is consumed the rule is pinned and returns true even if the string list fails;
  // that error is reported here instead of letting the caller try other branches.
  private static boolean user_tablespaces_clause_2_1_1_0(PsiBuilder b, int l) {
    // "EXCEPT" p_list(string)
    if (!recursion_guard_(b, l, "user_tablespaces_clause_2_1_1_0")) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_EXCEPT);
    boolean p = r;
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.string_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !<reserved keyword> <sql type reference>
  static boolean user_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = user_type_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_0")) {
      return false;
    }
    // _NOT_ marks a lookahead predicate: it consumes nothing and only passes when the next token
    // does not start a reserved keyword.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "USING" <sql function reference>
  public static boolean using_function_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_function_clause")) {
      return false;
    }
    if (!nextTokenIs(b, ORA_USING)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, ORA_USING_FUNCTION_CLAUSE, null);
    boolean r = consumeToken(b, ORA_USING);
    boolean p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    // Pinned on USING: a missing function reference is reported as an error, but the rule still
    // counts as matched, so the caller does not backtrack.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean using_type_clause(PsiBuilder b, int l) {
    // "USING" <sql type reference> (array_dml_clause_part)?
    if (!recursion_guard_(b, l, "using_type_clause")) {
      return false;
    }
    if (!nextTokenIs(b, ORA_USING)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_USING);
    boolean p = r;
    // report_error_ records a failed type reference but parsing goes on. The optional array part
    // below is still tried because the test uses p, not r.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE));
    r = p && using_type_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean using_type_clause_2(PsiBuilder b, int l) {
    // (array_dml_clause_part)?
    if (!recursion_guard_(b, l, "using_type_clause_2")) {
      return false;
    }
    // The result is ignored because the group is optional, so this helper always succeeds unless
    // the recursion guard trips.
    array_dml_clause_part(b, l + 1);
    return true;
  }

  static boolean varray_col_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_col_properties")) {
      return false;
    }
    if (!nextTokenIs(b, ORA_VARRAY)) {
      return false;
    }
    // There is no pin here, so any failed step rolls the whole clause back to before VARRAY.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_VARRAY);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && substitutable_column_clause(b, l + 1);
    r = r && varray_col_properties_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean varray_col_properties_3(PsiBuilder b, int l) {
    // (varray_storage_clause)?
    if (!recursion_guard_(b, l, "varray_col_properties_3")) {
      return false;
    }
    varray_storage_clause(b, l + 1);
    return true;
  }

  static boolean varray_storage_clause(PsiBuilder b, int l) {
    // "STORE" "AS" (("SECUREFILE"|"BASICFILE"))? "LOB" identifier ("(" lob_storage_parameters ")")?
    if (!recursion_guard_(b, l, "varray_storage_clause")) {
      return false;
    }
    if (!nextTokenIs(b, ORA_STORE)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 1 commits the clause once STORE matches, so a missing AS is reported rather than
    // undoing the clause.
    boolean r = consumeTokens(b, 1, ORA_STORE, ORA_AS);
    boolean p = r;
    r = r && report_error_(b, varray_storage_clause_2(b, l + 1));
    // Each later step runs whenever the clause is pinned, even after an earlier step failed. This
    // lets the parser recover and report every missing part.
    r = p && report_error_(b, consumeToken(b, ORA_LOB)) && r;
    r = p && report_error_(b, parseIdentifier(b, l + 1)) && r;
    r = p && varray_storage_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean varray_storage_clause_2(PsiBuilder b, int l) {
    // (("SECUREFILE"|"BASICFILE"))?
    if (!recursion_guard_(b, l, "varray_storage_clause_2")) {
      return false;
    }
    varray_storage_clause_2_0(b, l + 1);
    return true;
  }

  private static boolean varray_storage_clause_2_0(PsiBuilder b, int l) {
    // "SECUREFILE"|"BASICFILE"
    if (!recursion_guard_(b, l, "varray_storage_clause_2_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_SECUREFILE);
    if (!r) {
      r = consumeToken(b, ORA_BASICFILE);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean varray_storage_clause_5(PsiBuilder b, int l) {
    // ("(" lob_storage_parameters ")")?
    if (!recursion_guard_(b, l, "varray_storage_clause_5")) {
      return false;
    }
    varray_storage_clause_5_0(b, l + 1);
    return true;
  }

  private static boolean varray_storage_clause_5_0(PsiBuilder b, int l) {
    // "(" lob_storage_parameters ")"
    if (!recursion_guard_(b, l, "varray_storage_clause_5_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && lob_storage_parameters(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean view_element(PsiBuilder b, int l) {
    // table_constraint | column_alias_definition
    if (!recursion_guard_(b, l, "view_element")) {
      return false;
    }
    Marker m = enter_section_(b);
    // A table constraint is tried first. A column alias is only the fallback when no constraint
    // parses.
    boolean r = table_constraint(b, l + 1);
    if (!r) r = column_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //"WITHOUT"|"WITH"
  static boolean with_without(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_without")) {
      return false;
    }
    // Both keywords can start this rule. Testing for either one avoids opening a marker on other
    // tokens.
    if (!nextTokenIs(b, "", ORA_WITH, ORA_WITHOUT)) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_WITHOUT);
    if (!r) r = consumeToken(b, ORA_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean xmlindex_clause_part(PsiBuilder b, int l) {
    // (("XDB")".")? "XMLINDEX" local_partition_parameters? parallel_clause? parameters_with_string?
    if (!recursion_guard_(b, l, "xmlindex_clause_part")) {
      return false;
    }
    // XDB is accepted as a first token because the "XDB." prefix is optional and XMLINDEX may come
    // first.
    if (!nextTokenIs(b, "", ORA_XDB, ORA_XMLINDEX)) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = xmlindex_clause_part_0(b, l + 1);
    r = r && consumeToken(b, ORA_XMLINDEX);
    r = r && xmlindex_clause_part_2(b, l + 1);
    r = r && xmlindex_clause_part_3(b, l + 1);
    r = r && xmlindex_clause_part_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmlindex_clause_part_0(PsiBuilder b, int l) {
    // (("XDB")".")?
    if (!recursion_guard_(b, l, "xmlindex_clause_part_0")) {
      return false;
    }
    xmlindex_clause_part_0_0(b, l + 1);
    return true;
  }

  private static boolean xmlindex_clause_part_0_0(PsiBuilder b, int l) {
    // ("XDB")"."
    if (!recursion_guard_(b, l, "xmlindex_clause_part_0_0")) {
      return false;
    }
    // Both XDB and the dot must match, or the prefix is rolled back as a whole.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_XDB);
    r = r && consumeToken(b, ORA_DOT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmlindex_clause_part_2(PsiBuilder b, int l) {
    // local_partition_parameters?
    if (!recursion_guard_(b, l, "xmlindex_clause_part_2")) {
      return false;
    }
    local_partition_parameters(b, l + 1);
    return true;
  }

  private static boolean xmlindex_clause_part_3(PsiBuilder b, int l) {
    // parallel_clause?
    if (!recursion_guard_(b, l, "xmlindex_clause_part_3")) {
      return false;
    }
    parallel_clause(b, l + 1);
    return true;
  }

  private static boolean xmlindex_clause_part_4(PsiBuilder b, int l) {
    // parameters_with_string?
    if (!recursion_guard_(b, l, "xmlindex_clause_part_4")) {
      return false;
    }
    parameters_with_string(b, l + 1);
    return true;
  }

  static boolean xmltype_table(PsiBuilder b, int l) {
    // "of" "xmltype" ("(" object_properties ")")? ("xmltype" xmltype_storage)? xmlschema_spec? xmltype_virtual_columns? object_table_tail?
    if (!recursion_guard_(b, l, "xmltype_table")) {
      return false;
    }
    if (!nextTokenIs(b, ORA_OF)) {
      return false;
    }
    Marker m = enter_section_(b);
    // Pin 0 means no pin. If "OF" is followed by something other than XMLTYPE, the rule fails and
    // the marker rolls back with no error.
    boolean r = consumeTokens(b, 0, ORA_OF, ORA_XMLTYPE);
    r = r && xmltype_table_2(b, l + 1);
    r = r && xmltype_table_3(b, l + 1);
    r = r && xmltype_table_4(b, l + 1);
    r = r && xmltype_table_5(b, l + 1);
    r = r && xmltype_table_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_table_2(PsiBuilder b, int l) {
    // ("(" object_properties ")")?
    if (!recursion_guard_(b, l, "xmltype_table_2")) {
      return false;
    }
    xmltype_table_2_0(b, l + 1);
    return true;
  }

  private static boolean xmltype_table_2_0(PsiBuilder b, int l) {
    // "(" object_properties ")"
    if (!recursion_guard_(b, l, "xmltype_table_2_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.object_properties(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_table_3(PsiBuilder b, int l) {
    // ("xmltype" xmltype_storage)?
    if (!recursion_guard_(b, l, "xmltype_table_3")) {
      return false;
    }
    xmltype_table_3_0(b, l + 1);
    return true;
  }

  private static boolean xmltype_table_3_0(PsiBuilder b, int l) {
    // "xmltype" xmltype_storage
    if (!recursion_guard_(b, l, "xmltype_table_3_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_XMLTYPE);
    r = r && OraDdl2Parsing.xmltype_storage(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_table_4(PsiBuilder b, int l) {
    // xmlschema_spec?
    if (!recursion_guard_(b, l, "xmltype_table_4")) {
      return false;
    }
    OraDdl2Parsing.xmlschema_spec(b, l + 1);
    return true;
  }

  private static boolean xmltype_table_5(PsiBuilder b, int l) {
    // xmltype_virtual_columns?
    if (!recursion_guard_(b, l, "xmltype_table_5")) {
      return false;
    }
    xmltype_virtual_columns(b, l + 1);
    return true;
  }

  private static boolean xmltype_table_6(PsiBuilder b, int l) {
    // object_table_tail?
    if (!recursion_guard_(b, l, "xmltype_table_6")) {
      return false;
    }
    object_table_tail(b, l + 1);
    return true;
  }

  public static boolean xmltype_view_clause(PsiBuilder b, int l) {
    // "of" "xmltype" xmlschema_spec? "with" "object" "identifier" ("default" | value_paren_expression)
    if (!recursion_guard_(b, l, "xmltype_view_clause")) {
      return false;
    }
    if (!nextTokenIs(b, ORA_OF)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, ORA_XMLTYPE_VIEW_CLAUSE, null);
    // Unlike xmltype_table, this rule is pinned after OF, so a missing XMLTYPE is reported as an
    // error.
    boolean r = consumeTokens(b, 1, ORA_OF, ORA_XMLTYPE);
    boolean p = r;
    r = r && report_error_(b, xmltype_view_clause_2(b, l + 1));
    // Pin -1 reports an error for the first missing token in WITH OBJECT IDENTIFIER but still
    // returns the real result.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_WITH, ORA_OBJECT, ORA_IDENTIFIER)) && r;
    r = p && xmltype_view_clause_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean xmltype_view_clause_2(PsiBuilder b, int l) {
    // xmlschema_spec?
    if (!recursion_guard_(b, l, "xmltype_view_clause_2")) {
      return false;
    }
    OraDdl2Parsing.xmlschema_spec(b, l + 1);
    return true;
  }

  private static boolean xmltype_view_clause_6(PsiBuilder b, int l) {
    // "default" | value_paren_expression
    if (!recursion_guard_(b, l, "xmltype_view_clause_6")) {
      return false;
    }
    Marker m = enter_section_(b);
    // DEFAULT is checked before the parenthesized expression. Either alternative closes the
    // clause.
    boolean r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean xmltype_virtual_columns(PsiBuilder b, int l) {
    // "virtual" "columns" p_list(xmlvirtual_column_definition)
    if (!recursion_guard_(b, l, "xmltype_virtual_columns")) {
      return false;
    }
    if (!nextTokenIs(b, ORA_VIRTUAL)) {
      return false;
    }
    Marker m = enter_section_(b);
    // With no pin, VIRTUAL without COLUMNS makes the whole rule fail and roll back.
    boolean r = consumeTokens(b, 0, ORA_VIRTUAL, ORA_COLUMNS);
    r = r && OraGeneratedParser.p_list(b, l + 1, xmlvirtual_column_definition_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // Adapts xmlvirtual_column_definition to the Parser callback that p_list takes. It adds one to
  // the level so the recursion guard also counts list elements.
  static final GeneratedParserUtilBase.Parser xmlvirtual_column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return xmlvirtual_column_definition(b, l + 1);
    }
  };

  public static boolean xmlvirtual_column_definition(PsiBuilder b, int l) {
    // public xmlvirtual_column_definition: <sql identifier> "AS" "(" <expression> ")"
    if (!recursion_guard_(b, l, "xmlvirtual_column_definition")) {
      return false;
    }
    // The section builds an ORA_COLUMN_DEFINITION node, and its frame name is the text used in
    // "expected" error messages. Nothing is pinned, so a partial definition leaves no node.
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_DEFINITION, "<xmlvirtual column definition>");
    boolean r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, ORA_AS);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean zonemap_alterable_attribute(PsiBuilder b, int l) {
    //(pctfree | pctused | cache | nocache)
    if (!recursion_guard_(b, l, "zonemap_alterable_attribute")) {
      return false;
    }
    Marker m = enter_section_(b);
    // PCTFREE and PCTUSED are each pinned on their keyword. A keyword with no number yields an
    // error, not a try of the next alternative.
    boolean r = zonemap_alterable_attribute_0(b, l + 1);
    if (!r) r = zonemap_alterable_attribute_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean zonemap_alterable_attribute_0(PsiBuilder b, int l) {
    // "PCTFREE" <sql unsigned number>
    if (!recursion_guard_(b, l, "zonemap_alterable_attribute_0")) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_PCTFREE);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean zonemap_alterable_attribute_1(PsiBuilder b, int l) {
    // "PCTUSED" <sql unsigned number>
    if (!recursion_guard_(b, l, "zonemap_alterable_attribute_1")) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_PCTUSED);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
/**
 * Oracle DDL grammar rules. Each method returns true when its rule matched at the current token.
 * The Parser constants below wrap rules as objects so they can be passed to list and recovery
 * helpers.
 */
  // zonemap_attribute::= TABLESPACE tablespace | SCALE integer | zonemap_alterable_attribute
  static boolean zonemap_attribute(PsiBuilder builder, int level) {
    // recursion_guard_ returns false once the nesting level passes its limit, so deeply nested
    // input fails without consuming tokens.
    if (!recursion_guard_(builder, level, "zonemap_attribute")) return false;
    Marker marker = enter_section_(builder);
    // Alternatives are tried in order and the first match wins. Because the first two are pinned
    // on their keyword, a leading TABLESPACE or SCALE never reaches zonemap_alterable_attribute.
    boolean result = zonemap_attribute_0(builder, level + 1);
    if (!result) result = zonemap_attribute_1(builder, level + 1);
    if (!result) result = zonemap_alterable_attribute(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // TABLESPACE tablespace
  private static boolean zonemap_attribute_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_attribute_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, ORA_TABLESPACE);
    // Pin point: once TABLESPACE is consumed the rule counts as matched even if the reference
    // after it fails. zonemap_attribute then does not go on to SCALE, and the error is reported
    // here instead.
    boolean pineed = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(builder, level, marker, result, pineed, null);
    // Returning pineed keeps the consumed keyword and reports a partial match as success. The
    // caller sees false only when TABLESPACE itself was absent.
    return result || pineed;
  }

  // SCALE integer
  private static boolean zonemap_attribute_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_attribute_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, ORA_SCALE);
    // Same pin as the TABLESPACE branch: after SCALE, a missing number gives an error inside this
    // rule instead of falling through to zonemap_alterable_attribute.
    boolean pineed = result;
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, level, marker, result, pineed, null);
    return result || pineed;
  }

  // WITH MATERIALIZED ZONEMAP '(' ZONEMAP_REF ')'
  //                              | WITHOUT MATERIALIZED ZONEMAP
  static boolean zonemap_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_clause")) return false;
    // Cheap lookahead: without WITH or WITHOUT next, the rule fails before opening a marker or
    // consuming anything.
    if (!nextTokenIs(builder, "", ORA_WITH, ORA_WITHOUT)) return false;
    Marker marker = enter_section_(builder);
    boolean result = zonemap_clause_0(builder, level + 1);
    // Pin 0 means all three keywords must be present; a partial match rolls back and the clause
    // fails.
    if (!result) result = parseTokens(builder, 0, ORA_WITHOUT, ORA_MATERIALIZED, ORA_ZONEMAP);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // WITH MATERIALIZED ZONEMAP '(' ZONEMAP_REF ')'
  private static boolean zonemap_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_clause_0")) return false;
    Marker marker = enter_section_(builder);
    // No pin here: if any step fails, exit_section_ rolls back to the marker so the WITHOUT
    // alternative starts from the same token.
    boolean result = consumeTokens(builder, 0, ORA_WITH, ORA_MATERIALIZED, ORA_ZONEMAP);
    result = result && consumeToken(builder, ORA_LEFT_PAREN);
    result = result && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
    result = result && consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // REFRESH (FAST | COMPLETE | FORCE)? (ON (DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?))?
  public static boolean zonemap_refresh_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause")) return false;
    // Fails at once without consuming when REFRESH is not next, so no ORA_ZONEMAP_REFRESH_CLAUSE
    // node is opened.
    if (!nextTokenIs(builder, ORA_REFRESH)) return false;
    // This is the only rule shown that builds a named node; the other sections pass null and leave
    // their tokens in the parent node.
    Marker marker = enter_section_(builder, level, _NONE_, ORA_ZONEMAP_REFRESH_CLAUSE, null);
    boolean result = consumeToken(builder, ORA_REFRESH);
    boolean pineed = result;
    result =
      result && report_error_(builder, zonemap_refresh_clause_1(builder, level + 1));
    // Operand order matters: pineed comes first and result last, so the optional ON part is still
    // parsed whenever REFRESH was consumed, even if the previous step left result false.
    result = pineed && zonemap_refresh_clause_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pineed, null);
    return result || pineed;
  }

  // (FAST | COMPLETE | FORCE)?
  private static boolean zonemap_refresh_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause_1")) return false;
    // The result is ignored because the group is optional. The method returns true unless the
    // recursion guard trips, and it consumes nothing when none of the three keywords is next.
    zonemap_refresh_clause_1_0(builder, level + 1);
    return true;
  }

  // FAST | COMPLETE | FORCE
  private static boolean zonemap_refresh_clause_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_FAST);
    if (!result) result = consumeToken(builder, ORA_COMPLETE);
    if (!result) result = consumeToken(builder, ORA_FORCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (ON (DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?))?
  private static boolean zonemap_refresh_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause_2")) return false;
    // The ON part is optional. It returns true even when ON is absent, which lets line 79 go on to
    // combine it with result.
    zonemap_refresh_clause_2_0(builder, level + 1);
    return true;
  }

  // ON (DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?)
  private static boolean zonemap_refresh_clause_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause_2_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on ON: after ON, an unrecognised keyword is reported here instead of the whole ON
    // part being dropped.
    boolean result = consumeToken(builder, ORA_ON);
    boolean pineed = result;
    result = result && zonemap_refresh_clause_2_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pineed, null);
    return result || pineed;
  }

  // DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?
  private static boolean zonemap_refresh_clause_2_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause_2_0_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_DEMAND);
    if (!result) result = consumeToken(builder, ORA_COMMIT);
    // Pin 1: DATA alone commits this branch, so "ON DATA" without MOVEMENT reports an error rather
    // than being retried as the LOAD branch.
    if (!result) result = parseTokens(builder, 1, ORA_DATA, ORA_MOVEMENT);
    if (!result) result = zonemap_refresh_clause_2_0_1_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // LOAD (DATA MOVEMENT)?
  private static boolean zonemap_refresh_clause_2_0_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause_2_0_1_3")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on LOAD, but the DATA MOVEMENT part after it always succeeds, so "ON LOAD" alone is a
    // full match.
    boolean result = consumeToken(builder, ORA_LOAD);
    boolean pineed = result;
    result = result && zonemap_refresh_clause_2_0_1_3_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pineed, null);
    return result || pineed;
  }

  // (DATA MOVEMENT)?
  private static boolean zonemap_refresh_clause_2_0_1_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause_2_0_1_3_1")) return false;
    // Same pin as the DATA MOVEMENT alternative above; the return value is ignored because the
    // whole group is optional after LOAD.
    parseTokens(builder, 1, ORA_DATA, ORA_MOVEMENT);
    return true;
  }
}
