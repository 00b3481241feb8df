/*
 * Holds three fixed lookup tables for Oracle object kinds. The first maps numeric codes to Oracle
 * type names, the second maps two-letter keys to model ObjectKind values, and the third maps
 * ObjectKind values to the Oracle type names that belong to them. All three are built once with
 * ImmutableMap builders, and none of their contents is computed.
 */
package com.intellij.dbm.oracle;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.ObjectKind;

import java.util.Map;

import static com.intellij.database.model.ObjectKind.*;

class OraObjectCodes {
  /**
   * Codes are not contiguous: 10 and 15 to 18, among others, have no entry, so get returns null
   * for them. Keys are boxed Short, so a lookup with an Integer such as Integer.valueOf(2) finds
   * nothing, while (short)2 gives TABLE.
   */
  static Map<Short,String> ALL_CODES = new ImmutableMap.Builder<Short,String>()
    .put((short)1, "INDEX")
    .put((short)2, "TABLE")
    .put((short)3, "CLUSTER")
    .put((short)4, "VIEW")
    .put((short)5, "SYNONYM")
    .put((short)6, "SEQUENCE")
    .put((short)7, "PROCEDURE")
    .put((short)8, "FUNCTION")
    .put((short)9, "PACKAGE")
    .put((short)11, "PACKAGE BODY")
    .put((short)12, "TRIGGER")
    .put((short)13, "TYPE")
    .put((short)14, "TYPE BODY")
    .put((short)19, "TABLE PARTITION")
    .put((short)20, "INDEX PARTITION")
    .put((short)21, "LOB")
    .put((short)22, "LIBRARY")
    .put((short)23, "DIRECTORY")
    .put((short)24, "QUEUE")
    .put((short)28, "JAVA SOURCE")
    .put((short)29, "JAVA CLASS")
    .put((short)30, "JAVA RESOURCE")
    .put((short)32, "INDEXTYPE")
    .put((short)33, "OPERATOR")
    .put((short)34, "TABLE SUBPARTITION")
    .put((short)35, "INDEX SUBPARTITION")
    .put((short)40, "LOB PARTITION")
    .put((short)41, "LOB SUBPARTITION")
    .put((short)42, "MATERIALIZED VIEW")
    .put((short)43, "DIMENSION")
    .put((short)44, "CONTEXT")
    .put((short)46, "RULE SET")
    .put((short)47, "RESOURCE PLAN")
    .put((short)48, "CONSUMER GROUP")
    .put((short)51, "SUBSCRIPTION")
    .put((short)52, "LOCATION")
    .put((short)55, "XML SCHEMA")
    .put((short)56, "JAVA DATA")
    .put((short)57, "EDITION")
    .put((short)59, "RULE")
    .put((short)60, "CAPTURE")
    .put((short)61, "APPLY")
    .put((short)62, "EVALUATION CONTEXT")
    .put((short)66, "JOB")
    .put((short)67, "PROGRAM")
    .put((short)68, "JOB CLASS")
    .put((short)79, "CHAIN")
    .put((short)81, "FILE GROUP")
    .put((short)82, "MINING MODEL")
    .put((short)87, "ASSEMBLY")
    .put((short)90, "CREDENTIAL")
    .put((short)92, "CUBE DIMENSION")
    .put((short)93, "CUBE")
    .put((short)94, "MEASURE FOLDER")
    .put((short)95, "CUBE BUILD PROCESS")
    .put((short)100, "FILE WATCHER")
    .put((short)101, "DESTINATION")
    .put((short)114, "SQL TRANSLATION PROFILE")
    .put((short)115, "UNIFIED AUDIT POLICY")
    .build();

  /**
   * Several keys can share a kind: "PR" and "FU" both give ROUTINE. "ZZ" maps to UNKNOWN_OBJECT,
   * and any key not listed returns null from get.
   */
  static Map<String,ObjectKind> MAJOR_KINDS = new ImmutableMap.Builder<String,ObjectKind>()
    .put("TA", TABLE)
    .put("CL", CLUSTER)
    .put("VI", VIEW)
    .put("SY", SYNONYM)
    .put("SE", SEQUENCE)
    .put("PR", ROUTINE)
    .put("FU", ROUTINE)
    .put("PA", PACKAGE)
    .put("MA", MAT_VIEW)
    .put("YB", OBJECT_TYPE)
    .put("YC", COLLECTION_TYPE)
    .put("ZZ", UNKNOWN_OBJECT)
    .build();

  /**
   * A kind may own several Oracle names. ROUTINE covers PROCEDURE and FUNCTION, and PACKAGE and
   * OBJECT_TYPE also list their BODY name. TYPE appears under both OBJECT_TYPE and
   * COLLECTION_TYPE, so a reverse lookup from name to kind is not unique. Kinds such as INDEX or
   * TRIGGER have no entry.
   */
  static Map<ObjectKind, String[]> KIND_ORACLE_NAMES = new ImmutableMap.Builder<ObjectKind,String[]>()
    .put(SEQUENCE, new String[]{"SEQUENCE"})
    .put(CLUSTER, new String[]{"CLUSTER"})
    .put(TABLE, new String[]{"TABLE"})
    .put(MAT_VIEW, new String[]{"MATERIALIZED VIEW"})
    .put(VIEW, new String[]{"VIEW"})
    .put(ROUTINE,  new String[]{"PROCEDURE", "FUNCTION"})
    .put(PACKAGE,  new String[]{"PACKAGE","PACKAGE BODY"})
    .put(OBJECT_TYPE,  new String[]{"TYPE", "TYPE BODY"})
    .put(COLLECTION_TYPE,  new String[]{"TYPE"})
    .put(SYNONYM,  new String[]{"SYNONYM"})

    //TODO: USER_OBJECTS types - VIRTUALTABLE, SPECIFICATION, EVALUATION_ORDER, OPERATOR, CALL, NESTED_TABLE, MODEL, SCHEDULE,CONTEXT,CONSUMER_GROUP,"PARAMETER FILE"
    .build();
}
