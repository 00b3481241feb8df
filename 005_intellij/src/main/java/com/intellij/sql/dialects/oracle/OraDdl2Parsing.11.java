package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Each method parses the grammar rule written in the comment above it and returns true when the
 * rule matched. The int argument is the nesting depth, passed on as l + 1 to every sub-rule so
 * that recursion_guard_ can cut off runaway recursion.
 */
public class OraDdl2Parsing {

	// alter_sequence_instruction_1_0 | ORA_NOMAXVALUE
	private static boolean alter_sequence_instruction_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_sequence_instruction_1"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		// MAXVALUE n is tried before NOMAXVALUE. If MAXVALUE has no number after it, exit_section_
		// rolls back the keyword, the NOMAXVALUE test fails, and the whole alternative fails with
		// nothing consumed.
		boolean result = alter_sequence_instruction_1_0(b, l + 1);
		if(!result)
		{
			result = consumeToken(b, ORA_NOMAXVALUE);
		}
		exit_section_(b, marker, null, result);
		return result;
	}

	// ORA_MAXVALUE number
	private static boolean alter_sequence_instruction_1_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_sequence_instruction_1_0"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		boolean result = consumeToken(b, ORA_MAXVALUE);
		// There is no pin here, so a missing number makes the keyword itself fail instead of
		// producing a partial node.
		result = result && parseNumber(b, l + 1);
		exit_section_(b, marker, null, result);
		return result;
	}

	// alter_sequence_instruction_2_0 | ORA_NOMINVALUE
	private static boolean alter_sequence_instruction_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_sequence_instruction_2"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		boolean result = alter_sequence_instruction_2_0(b, l + 1);
		if(!result)
		{
			result = consumeToken(b, ORA_NOMINVALUE);
		}
		exit_section_(b, marker, null, result);
		return result;
	}

	// ORA_MINVALUE number
	private static boolean alter_sequence_instruction_2_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_sequence_instruction_2_0"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		boolean result = consumeToken(b, ORA_MINVALUE);
		result = result && parseNumber(b, l + 1);
		exit_section_(b, marker, null, result);
		return result;
	}

	// ORA_CYCLE | ORA_NOCYCLE
	private static boolean alter_sequence_instruction_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_sequence_instruction_3"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		boolean result = consumeToken(b, ORA_CYCLE);
		if(!result)
		{
			result = consumeToken(b, ORA_NOCYCLE);
		}
		exit_section_(b, marker, null, result);
		return result;
	}

	// alter_sequence_instruction_4_0 | ORA_NOCACHE
	private static boolean alter_sequence_instruction_4(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_sequence_instruction_4"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		boolean result = alter_sequence_instruction_4_0(b, l + 1);
		if(!result)
		{
			result = consumeToken(b, ORA_NOCACHE);
		}
		exit_section_(b, marker, null, result);
		return result;
	}

	// ORA_CACHE number
	private static boolean alter_sequence_instruction_4_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_sequence_instruction_4_0"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		boolean result = consumeToken(b, ORA_CACHE);
		result = result && parseNumber(b, l + 1);
		exit_section_(b, marker, null, result);
		return result;
	}

	// ORA_ORDER | ORA_NOORDER
	private static boolean alter_sequence_instruction_5(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_sequence_instruction_5"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		boolean result = consumeToken(b, ORA_ORDER);
		if(!result)
		{
			result = consumeToken(b, ORA_NOORDER);
		}
		exit_section_(b, marker, null, result);
		return result;
	}

	// ORA_ALTER ORA_SEQUENCE sequence_reference alter_sequence_instruction*
	public static boolean alter_sequence_statement(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_sequence_statement"))
		{
			return false;
		}
		// This cheap look-ahead rejects the input before any marker is created.
		if(!nextTokenIs(b, ORA_ALTER))
		{
			return false;
		}
		// The marker carries the statement element type, so the node is built even when the
		// statement is pinned but incomplete.
		final Marker marker = enter_section_(b, l, _NONE_, ORA_ALTER_SEQUENCE_STATEMENT, null);
		boolean result;
		boolean pinned;
		// The 2 is the pin count. The statement pins only after both ALTER and SEQUENCE are
		// consumed, so ALTER followed by anything else stays free for other ALTER rules.
		result = consumeTokens(b, 2, ORA_ALTER, ORA_SEQUENCE);
		pinned = result; // pin = 2
		result = result && report_error_(b,
				parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
		// Operand order matters: pinned is tested first, then the instruction loop, and only then
		// result. This way the instructions are still parsed after a missing or broken sequence
		// reference, and the tree keeps its shape around the error.
		result = pinned && alter_sequence_statement_3(b, l + 1) && result;
		exit_section_(b, l, marker, result, pinned, null);
		// Once ALTER SEQUENCE has been consumed, this returns true even when later parts failed.
		// The caller then keeps this statement with its errors and does not try other statement
		// rules on the same tokens.
		return result || pinned;
	}

	// alter_sequence_instruction*
	private static boolean alter_sequence_statement_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_sequence_statement_3"))
		{
			return false;
		}
		int p;
		while(true)
		{
			p = current_position_(b);
			if(!alter_sequence_instruction(b, l + 1))
			{
				break;
			}
			// This stops the loop if an instruction matched without consuming any token, which
			// would otherwise repeat forever at the same position.
			if(!empty_element_parsed_guard_(b, "alter_sequence_statement_3", p))
			{
				break;
			}
		}
		// Zero or more instructions: this always succeeds, and the loop ends at the first token
		// that starts no instruction.
		return true;
	}

	// ORA_SET<p> alter_session_set_instruction+
	static boolean alter_session_set_clause(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_clause"))
		{
			return false;
		}
		if(!nextTokenIs(b, ORA_SET))
		{
			return false;
		}
		final Marker marker = enter_section_(b, l, _NONE_);
		boolean result;
		boolean pinned;
		result = consumeToken(b, ORA_SET);
		pinned = result; // pin = 1
		result = result && alter_session_set_clause_1(b, l + 1);
		exit_section_(b, l, marker, result, pinned, null);
		return result || pinned;
	}

	// alter_session_set_instruction+
	private static boolean alter_session_set_clause_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_clause_1"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		// One or more instructions: the first is required, and the loop only runs if it matched.
		boolean result = alter_session_set_instruction(b, l + 1);
		int p;
		while(result)
		{
			p = current_position_(b);
			if(!alter_session_set_instruction(b, l + 1))
			{
				break;
			}
			if(!empty_element_parsed_guard_(b, "alter_session_set_clause_1", p))
			{
				break;
			}
		}
		exit_section_(b, marker, null, result);
		return result;
	}

	// alter_session_set_instruction_0 | alter_session_set_instruction_1 | alter_session_set_instruction_2 | alter_session_set_instruction_3 | alter_session_set_instruction_4 | alter_session_set_instruction_5 | alter_session_set_instruction_6 | alter_session_set_instruction_7 | alter_session_set_instruction_8 | alter_session_set_instruction_9
	static boolean alter_session_set_instruction(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		// Ordered choice in which the first success wins. Each alternative pins on its leading
		// keyword, so after, for example, EDITION is seen, later alternatives are never tried even
		// if the rest is malformed. The generic system_var form is last, so the keyword-specific
		// forms get the first chance at their tokens.
		boolean result = alter_session_set_instruction_0(b, l + 1);
		if(!result)
		{
			result = alter_session_set_instruction_1(b, l + 1);
		}
		if(!result)
		{
			result = alter_session_set_instruction_2(b, l + 1);
		}
		if(!result)
		{
			result = alter_session_set_instruction_3(b, l + 1);
		}
		if(!result)
		{
			result = alter_session_set_instruction_4(b, l + 1);
		}
		if(!result)
		{
			result = alter_session_set_instruction_5(b, l + 1);
		}
		if(!result)
		{
			result = alter_session_set_instruction_6(b, l + 1);
		}
		if(!result)
		{
			result = alter_session_set_instruction_7(b, l + 1);
		}
		if(!result)
		{
			result = alter_session_set_instruction_8(b, l + 1);
		}
		if(!result)
		{
			result = alter_session_set_instruction_9(b, l + 1);
		}
		exit_section_(b, marker, null, result);
		return result;
	}

	// ORA_EDITION<p> '=' ORA_EDITION_REFERENCE
	private static boolean alter_session_set_instruction_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_0"))
		{
			return false;
		}
		final Marker marker = enter_section_(b, l, _NONE_);
		boolean result;
		boolean pinned;
		result = consumeToken(b, ORA_EDITION);
		pinned = result; // pin = 1
		result = result && report_error_(b,
				consumeToken(b, ORA_OP_EQ));
		// The reference is still parsed after a missing '=', because only pinned, not result,
		// gates it.
		result = pinned && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_EDITION_REFERENCE) && result;
		exit_section_(b, l, marker, result, pinned, null);
		return result || pinned;
	}

	// (ORA_CONSTRAINTS | ORA_CONSTRAINT)<p> '=' (ORA_IMMEDIATE | ORA_DEFERRED | ORA_DEFAULT)
	private static boolean alter_session_set_instruction_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_1"))
		{
			return false;
		}
		final Marker marker = enter_section_(b, l, _NONE_);
		boolean result;
		boolean pinned;
		result = alter_session_set_instruction_1_0(b, l + 1);
		pinned = result; // pin = 1
		result = result && report_error_(b,
				consumeToken(b, ORA_OP_EQ));
		result = pinned && alter_session_set_instruction_1_2(b, l + 1) && result;
		exit_section_(b, l, marker, result, pinned, null);
		return result || pinned;
	}

	// ORA_CONSTRAINTS | ORA_CONSTRAINT
	private static boolean alter_session_set_instruction_1_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_1_0"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		boolean result = consumeToken(b, ORA_CONSTRAINTS);
		if(!result)
		{
			result = consumeToken(b, ORA_CONSTRAINT);
		}
		exit_section_(b, marker, null, result);
		return result;
	}

	// ORA_IMMEDIATE | ORA_DEFERRED | ORA_DEFAULT
	private static boolean alter_session_set_instruction_1_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_1_2"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		boolean result = consumeToken(b, ORA_IMMEDIATE);
		if(!result)
		{
			result = consumeToken(b, ORA_DEFERRED);
		}
		if(!result)
		{
			result = consumeToken(b, ORA_DEFAULT);
		}
		exit_section_(b, marker, null, result);
		return result;
	}

	// ORA_CURRENT_SCHEMA<p> '=' schema_reference <<convertToUseStatement>>
	private static boolean alter_session_set_instruction_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_2"))
		{
			return false;
		}
		final Marker marker = enter_section_(b, l, _NONE_);
		boolean result;
		boolean pinned;
		result = consumeToken(b, ORA_CURRENT_SCHEMA);
		pinned = result; // pin = 1
		result = result && report_error_(b,
				consumeToken(b, ORA_OP_EQ));
		// The schema reference error is reported here, but parsing goes on so that
		// convertToUseStatement still runs once CURRENT_SCHEMA has pinned.
		result = pinned && report_error_(b,
				parseReference(b, l + 1, SQL_SCHEMA_REFERENCE)) && result;
		// This runs after the reference and only when the clause pinned. Its outcome joins result
		// last, so a failure here makes the clause fail even with a valid schema.
		result = pinned && convertToUseStatement(b, l + 1) && result;
		exit_section_(b, l, marker, result, pinned, null);
		return result || pinned;
	}

	// ORA_FLAGGER<p> '=' (ORA_ENTRY | ORA_OFF)
	private static boolean alter_session_set_instruction_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_3"))
		{
			return false;
		}
		final Marker marker = enter_section_(b, l, _NONE_);
		boolean result;
		boolean pinned;
		result = consumeToken(b, ORA_FLAGGER);
		pinned = result; // pin = 1
		result = result && report_error_(b,
				consumeToken(b, ORA_OP_EQ));
		result = pinned && alter_session_set_instruction_3_2(b, l + 1) && result;
		exit_section_(b, l, marker, result, pinned, null);
		return result || pinned;
	}

	// ORA_ENTRY | ORA_OFF
	private static boolean alter_session_set_instruction_3_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_3_2"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		boolean result = consumeToken(b, ORA_ENTRY);
		if(!result)
		{
			result = consumeToken(b, ORA_OFF);
		}
		exit_section_(b, marker, null, result);
		return result;
	}

	// ORA_INSTANCE<p> '=' number
	private static boolean alter_session_set_instruction_4(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_4"))
		{
			return false;
		}
		final Marker marker = enter_section_(b, l, _NONE_);
		boolean result;
		boolean pinned;
		result = consumeToken(b, ORA_INSTANCE);
		pinned = result; // pin = 1
		result = result && report_error_(b,
				consumeToken(b, ORA_OP_EQ));
		result = pinned && parseNumber(b, l + 1) && result;
		exit_section_(b, l, marker, result, pinned, null);
		return result || pinned;
	}

	// ORA_ISOLATION_LEVEL<p> '=' (ORA_SERIALIZABLE | ORA_READ ORA_COMMITTED)
	private static boolean alter_session_set_instruction_5(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_5"))
		{
			return false;
		}
		final Marker marker = enter_section_(b, l, _NONE_);
		boolean result;
		boolean pinned;
		result = consumeToken(b, ORA_ISOLATION_LEVEL);
		pinned = result; // pin = 1
		result = result && report_error_(b,
				consumeToken(b, ORA_OP_EQ));
		result = pinned && alter_session_set_instruction_5_2(b, l + 1) && result;
		exit_section_(b, l, marker, result, pinned, null);
		return result || pinned;
	}

	// ORA_SERIALIZABLE | ORA_READ ORA_COMMITTED
	private static boolean alter_session_set_instruction_5_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_5_2"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		boolean result = consumeToken(b, ORA_SERIALIZABLE);
		if(!result)
		{
			// READ pins the two-token pair, so READ without COMMITTED is reported inside this
			// alternative rather than silently not matching.
			result = parseTokens(b, 1, ORA_READ, ORA_COMMITTED);
		}
		exit_section_(b, marker, null, result);
		return result;
	}

	// ORA_STANDBY_MAX_DATA_DELAY<p> '=' (ORA_NONE | number)
	private static boolean alter_session_set_instruction_6(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_6"))
		{
			return false;
		}
		final Marker marker = enter_section_(b, l, _NONE_);
		boolean result;
		boolean pinned;
		result = consumeToken(b, ORA_STANDBY_MAX_DATA_DELAY);
		pinned = result; // pin = 1
		result = result && report_error_(b,
				consumeToken(b, ORA_OP_EQ));
		result = pinned && alter_session_set_instruction_6_2(b, l + 1) && result;
		exit_section_(b, l, marker, result, pinned, null);
		return result || pinned;
	}

	// ORA_NONE | number
	private static boolean alter_session_set_instruction_6_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_6_2"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		boolean result = consumeToken(b, ORA_NONE);
		if(!result)
		{
			// NONE is tested before the generic number.
			result = parseNumber(b, l + 1);
		}
		exit_section_(b, marker, null, result);
		return result;
	}

	// ORA_TIME_ZONE<p> '=' (ORA_LOCAL | ORA_DBTIMEZONE | string)
	private static boolean alter_session_set_instruction_7(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_7"))
		{
			return false;
		}
		final Marker marker = enter_section_(b, l, _NONE_);
		boolean result;
		boolean pinned;
		result = consumeToken(b, ORA_TIME_ZONE);
		pinned = result; // pin = 1
		result = result && report_error_(b,
				consumeToken(b, ORA_OP_EQ));
		result = pinned && alter_session_set_instruction_7_2(b, l + 1) && result;
		exit_section_(b, l, marker, result, pinned, null);
		return result || pinned;
	}

	// ORA_LOCAL | ORA_DBTIMEZONE | string
	private static boolean alter_session_set_instruction_7_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_7_2"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		boolean result = consumeToken(b, ORA_LOCAL);
		if(!result)
		{
			result = consumeToken(b, ORA_DBTIMEZONE);
		}
		if(!result)
		{
			// A string literal is the last resort, after the LOCAL and DBTIMEZONE keywords.
			result = parseString(b, l + 1);
		}
		exit_section_(b, marker, null, result);
		return result;
	}

	// ORA_USE_STORED_OUTLINES<p> '=' (ORA_TRUE | ORA_FALSE | category_name)
	private static boolean alter_session_set_instruction_8(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_8"))
		{
			return false;
		}
		final Marker marker = enter_section_(b, l, _NONE_);
		boolean result;
		boolean pinned;
		result = consumeToken(b, ORA_USE_STORED_OUTLINES);
		pinned = result; // pin = 1
		result = result && report_error_(b,
				consumeToken(b, ORA_OP_EQ));
		result = pinned && alter_session_set_instruction_8_2(b, l + 1) && result;
		exit_section_(b, l, marker, result, pinned, null);
		return result || pinned;
	}

	// ORA_TRUE | ORA_FALSE | category_name
	private static boolean alter_session_set_instruction_8_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_8_2"))
		{
			return false;
		}
		final Marker marker = enter_section_(b);
		boolean result = consumeToken(b, ORA_TRUE);
		if(!result)
		{
			result = consumeToken(b, ORA_FALSE);
		}
		if(!result)
		{
			// TRUE and FALSE are tested first so these keywords are never taken as a category
			// name.
			result = OraPlParsing.category_name(b, l + 1);
		}
		exit_section_(b, marker, null, result);
		return result;
	}

	// system_var<p> '=' value_expression
	private static boolean alter_session_set_instruction_9(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "alter_session_set_instruction_9"))
		{
			return false;
		}
		final Marker marker = enter_section_(b, l, _NONE_);
		boolean result;
		boolean pinned;
		result = system_var(b, l + 1);
		pinned = result; // pin = 1
		result = result && report_error_(b,
				consumeToken(b, ORA_OP_EQ));
		// The right-hand side is any value expression. It is parsed whenever system_var matched,
		// even if '=' was missing.
		result = pinned && OraExpressionParsing.value_expression(b, l + 1) && result;
		exit_section_(b, l, marker, result, pinned, null);
		return result || pinned;
	}

}
