/*
 * Declares the Oracle dialect's file node type and, in Extra, the reference node types for objects
 * only this dialect has. Every reference constant comes from one private factory that builds a
 * SqlReferenceElementType bound to OraLanguage.INSTANCE. Each also carries a cap on how many
 * dot-joined names the reference may hold, read back through getMaxParts. The constants are made
 * once, when the interface is first initialized, and shared by all users.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlReferenceElementType;

/** The dialect's own element types beside the rules' ({@link OraTypes}): the file and the references to its objects. */
public interface OracleElementTypes {
  /**
   * Root node type of a parsed file of this dialect; its language argument ties the whole file
   * tree to OraLanguage.
   */
  IFileElementType ORA_FILE = new IFileElementType("ORA_FILE", OraLanguage.INSTANCE);

  /** References to the objects that only this dialect has, each with as many qualifying names as the object has. */
  interface Extra {
    /**
     * A cap of 2 admits a bare name or one qualifier before it, such as a.b.
     */
    IElementType ORA_CLUSTER_REFERENCE = reference("ORA_CLUSTER_REFERENCE", 2);
    IElementType ORA_COLLECTION_REFERENCE = reference("ORA_COLLECTION_REFERENCE", 3);
    /**
     * A cap of 8 admits the name with up to seven dotted names before it.
     */
    IElementType ORA_DATABASE_LINK_REFERENCE = reference("ORA_DATABASE_LINK_REFERENCE", 8);
    IElementType ORA_DATABASE_REFERENCE = reference("ORA_DATABASE_REFERENCE", 1);
    IElementType ORA_DIMENSION_REFERENCE = reference("ORA_DIMENSION_REFERENCE", 2);
    IElementType ORA_DIRECTORY_REFERENCE = reference("ORA_DIRECTORY_REFERENCE", 1);
    IElementType ORA_DISKGROUP_REFERENCE = reference("ORA_DISKGROUP_REFERENCE", 1);
    IElementType ORA_DISK_REFERENCE = reference("ORA_DISK_REFERENCE", 1);
    IElementType ORA_EDITION_REFERENCE = reference("ORA_EDITION_REFERENCE", 1);
    IElementType ORA_FAILGROUP_REFERENCE = reference("ORA_FAILGROUP_REFERENCE", 1);
    IElementType ORA_FLASHBACK_ARCHIVE_REFERENCE = reference("ORA_FLASHBACK_ARCHIVE_REFERENCE", 1);
    IElementType ORA_HIERARCHY_REFERENCE = reference("ORA_HIERARCHY_REFERENCE", 1);
    IElementType ORA_INDEXTYPE_REFERENCE = reference("ORA_INDEXTYPE_REFERENCE", 2);
    IElementType ORA_JAVA_REFERENCE = reference("ORA_JAVA_REFERENCE", 2);
    IElementType ORA_LEVEL_REFERENCE = reference("ORA_LEVEL_REFERENCE", 1);
    IElementType ORA_LIBRARY_REFERENCE = reference("ORA_LIBRARY_REFERENCE", 2);
    IElementType ORA_METHOD_REFERENCE = reference("ORA_METHOD_REFERENCE", 1);
    IElementType ORA_NAMESPACE_REFERENCE = reference("ORA_NAMESPACE_REFERENCE", 1);
    IElementType ORA_OUTLINE_REFERENCE = reference("ORA_OUTLINE_REFERENCE", 1);
    IElementType ORA_POLICY_REFERENCE = reference("ORA_POLICY_REFERENCE", 1);
    IElementType ORA_PROFILE_REFERENCE = reference("ORA_PROFILE_REFERENCE", 1);
    IElementType ORA_RESTORE_POINT_REFERENCE = reference("ORA_RESTORE_POINT_REFERENCE", 1);
    IElementType ORA_ROLLBACK_SEGMENT_REFERENCE = reference("ORA_ROLLBACK_SEGMENT_REFERENCE", 1);
    IElementType ORA_ZONEMAP_REFERENCE = reference("ORA_ZONEMAP_REFERENCE", 2);

    /**
     * Each call passes its constant's own name as debugName; maxParts counts the whole dotted
     * name, qualifiers included, so 1 means an unqualified name only.
     */
    private static IElementType reference(String debugName, int maxParts) {
      return new SqlReferenceElementType(debugName, OraLanguage.INSTANCE, maxParts);
    }
  }
}
