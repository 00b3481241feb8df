package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;

/**
 * Each rule method parses one clause of the Oracle DDL and trigger grammar that its comment gives.
 * A section that is pinned returns true once the pinned part has matched, even if later parts
 * fail. The errors are recorded instead, so the caller does not go on to try other alternatives.
 */
public class OraDdlParsing
{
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

}
