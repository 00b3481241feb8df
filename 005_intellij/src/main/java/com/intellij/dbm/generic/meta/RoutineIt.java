/*
 * Turns rows of a JDBC procedure or function metadata result set into Routine records for one
 * target schema. The `proc` flag selects which kind of rows are read. Each column is requested by
 * name together with a position, and the name and position differ between the two row layouts.
 * `calcValue` fills the storage object handed out by the base iterator. It returns `skip()` for
 * rows from another schema or database, for rows whose fixed name is empty, and after reporting an
 * SQLException. One SpecNamer instance lives for the whole iteration, so its state carries from
 * row to row.
 */
package com.intellij.dbm.generic.meta;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.util.ErrorHandler;
import com.intellij.dbm.generic.DatabaseLegacyModelUtils;
import com.intellij.dbm.generic.legacy.ProcedureType;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RoutineIt extends ClosableIt.ResultSetClosableIt<DatabaseMetaDataWrapper.Routine> {
  private final DatabaseFamilyId myFamilyId;
  private final DatabaseMetaDataWrapper.Schema mySchema;
  /**
   * When true, the catalog column is stored as the routine's package and not compared with the
   * schema's database.
   */
  private final boolean myCatIsPkg;
  private final boolean myProc;
  /**
   * Shared by every row of this iterator, so it is not reset between rows.
   */
  private final MetaDataUtil.SpecNamer namer = new MetaDataUtil.SpecNamer();

  public RoutineIt(@NotNull ResultSet rs, @NotNull ErrorHandler handler, @NotNull DatabaseFamilyId familyId, @NotNull DatabaseMetaDataWrapper.Schema schema, boolean catIsPkg, boolean proc) throws SQLException {
    super(rs, handler);
    myFamilyId = familyId;
    mySchema = schema;
    myCatIsPkg = catIsPkg;
    myProc = proc;
  }

  @NotNull
  @Override
  protected DatabaseMetaDataWrapper.Routine createStorage() {
    // Placeholder with empty names; `calcValue` overwrites name, pkg, specificName, comment and
    // kind for each accepted row.
    return new DatabaseMetaDataWrapper.Routine(mySchema, "", "");
  }

  @Override
  protected DatabaseMetaDataWrapper.Routine calcValue() throws SQLException {
    DatabaseMetaDataWrapper.Routine res = getStorageToFill();
    try {
      /*
      PROCEDURE_CAT String => procedure catalog (may be null)
      PROCEDURE_SCHEM String => procedure schema (may be null)
      PROCEDURE_NAME String => procedure name
      reserved for future use
      reserved for future use
      reserved for future use
      REMARKS String => explanatory comment on the procedure
      PROCEDURE_TYPE short => kind of procedure:
        procedureResultUnknown - Cannot determine if a return value will be returned
        procedureNoResult - Does not return a return value
        procedureReturnsResult - Returns a return value
      SPECIFIC_NAME String => unique name of the procedure within its schema
      */
      String cat = getCatalog();
      // The catalog goes to exactly one of database or pkg, with an empty string nullized. For
      // example, catalog "P1" with `myCatIsPkg` true gives pkg "P1" and database null, so no
      // database check happens.
      String database = myCatIsPkg ? null : StringUtil.nullize(cat);
      res.pkg = myCatIsPkg ? StringUtil.nullize(cat) : null;
      // Both comparisons ignore case. `getSchema()` substitutes the target schema for a null
      // column, so a null schema always matches. The database is compared only when both sides are
      // known.
      if (!StringUtil.equalsIgnoreCase(mySchema.schema, getSchema()) ||
          database != null && mySchema.database != null && !StringUtil.equalsIgnoreCase(mySchema.database, database)) {
        return skip();
      }
      String origName = getName();
      // The T-SQL flag of the family decides how `fixProcedureName` treats the raw name, and an
      // empty result rejects the row.
      String name = DatabaseLegacyModelUtils.fixProcedureName(myFamilyId.isTransactSql(), origName);
      if (StringUtil.isEmpty(name)) {
        return skip();
      }
      res.name = name;
      String spec = getSpecificName();
      // The specific name comes from the raw SPECIFIC_NAME, the fixed name and the package.
      // `finish` is then given the same three values so the shared namer sees this row.
      res.specificName = namer.getSpecName(spec, res.name, res.pkg);
      namer.finish(spec, res.name, res.pkg);
      res.comment = getRemarks();
      // Procedure rows take their kind from PROCEDURE_TYPE, but Sybase families always get
      // PROCEDURE. Function rows are always FUNCTION.
      if (myProc) {
        res.kind = getType();
        if (myFamilyId.isSybase()) {
          res.kind = DasRoutine.Kind.PROCEDURE;
        }
      }
      else {
        res.kind = DasRoutine.Kind.FUNCTION;
      }
      return res;
    }
    catch (SQLException e) {
      // The error is reported with the partly filled record as context, and control falls through
      // to `skip()`.
      onError(res, e);
    }
    return skip();
  }

  private DasRoutine.Kind getType() throws SQLException {
    // Position 8 matches the JDBC getProcedures layout listed above. `findByID` maps the short
    // code to a ProcedureType whose kind is used.
    return ProcedureType.findByID(myRs.getShort("PROCEDURE_TYPE",8)).getKind();
  }

  private String getRemarks() throws SQLException {
    // REMARKS is column 7 in procedure rows but column 4 in function rows, because function rows
    // lack the three reserved columns.
    return myRs.getString("REMARKS", myProc ? 7 : 4);
  }

  private String getSpecificName() throws SQLException {
    // Likewise SPECIFIC_NAME is column 9 for procedures and 6 for functions.
    return myRs.getString("SPECIFIC_NAME", myProc ? 9 : 6);
  }

  private String getName() throws SQLException {
    return myRs.getString(myProc ? "PROCEDURE_NAME" : "FUNCTION_NAME", 3);
  }

  @NotNull
  private String getSchema() throws SQLException {
    // A driver that leaves the schema null is treated as reporting the target schema.
    return StringUtil.notNullize(myRs.getString(myProc ? "PROCEDURE_SCHEM" : "FUNCTION_SCHEM", 2), mySchema.schema);
  }

  @Nullable
  private String getCatalog() throws SQLException {
    return myRs.getString(myProc ? "PROCEDURE_CAT" : "FUNCTION_CAT", 1);
  }

  @Override
  public void onError(DatabaseMetaDataWrapper.Routine cur, SQLException e) {
    // With no current record the title is null. Otherwise it is qualified from the schema's
    // database, the schema and the routine name.
    String title = cur == null ? null : MetaDataUtil.qName(cur.schema.database, cur.schema.schema, cur.name);
    myErrorHandler.addError(title, e);
  }
}
