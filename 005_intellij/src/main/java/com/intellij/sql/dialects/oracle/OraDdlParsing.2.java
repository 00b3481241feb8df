package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Parsing rules for Oracle DDL: index, cluster, character set, constraint and partition clauses.
 */
public class OraDdlParsing
{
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
}
