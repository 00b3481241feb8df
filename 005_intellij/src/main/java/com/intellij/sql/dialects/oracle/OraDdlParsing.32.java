package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {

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

}
