/*
 * Turns each row of a JDBC procedure-columns or function-columns result set into a RoutineArgument
 * for one target schema. calcValue reads a row through the getters and skips rows from other
 * schemas or with unusable names. It carries per-routine state from row to row and resets that
 * state whenever the specific name changes. Grouping then collects arguments that share a specific
 * name under their Routine.
 */
package com.intellij.dbm.generic.meta;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.util.ErrorHandler;
import com.intellij.dbm.generic.DatabaseLegacyModelUtils;
import com.intellij.dbm.generic.legacy.ProcedureParameterType;
import com.intellij.dbm.generic.meta.ClosableIt.GroupingItImpl;
import com.intellij.dbm.generic.meta.ClosableIt.ResultSetClosableIt;
import com.intellij.dbm.generic.meta.DatabaseMetaDataWrapper.Routine;
import com.intellij.dbm.generic.meta.DatabaseMetaDataWrapper.RoutineArgument;
import com.intellij.dbm.generic.meta.DatabaseMetaDataWrapper.Schema;
import com.intellij.dbm.generic.meta.MetaDataUtil.SpecNamer;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;

import gnu.trove.TIntHashSet;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class RoutineArgumentIt extends ResultSetClosableIt<RoutineArgument> {

  private final DatabaseFamilyId myFamilyId;
  private final boolean myCatIsPkg;
  private final Schema mySchema;
  @NotNull private final Function<Routine, DasRoutine.Kind> myKindProvider;
  private final boolean myProc;

  /**
   * State carried between rows: the last routine seen, the positions already handed out within it,
   * how many of its arguments have been emitted, and its kind.
   */
  private final SpecNamer myNamer = new SpecNamer();
  private final TIntHashSet myPositions = new TIntHashSet();
  private String myLastOrigName;
  private String myLastSpecName;
  private int myNum = 0;
  private DasRoutine.Kind myKind = DasRoutine.Kind.NONE;

  public RoutineArgumentIt(@NotNull ResultSet rs,
                           @NotNull ErrorHandler handler,
                           @NotNull DatabaseFamilyId familyId,
                           @NotNull Schema schema,
                           boolean catIsPkg,
                           @NotNull Function<Routine, DasRoutine.Kind> kindProvider, boolean proc) throws SQLException {
    super(rs, handler);
    myFamilyId = familyId;
    myCatIsPkg = catIsPkg;
    mySchema = schema;
    myKindProvider = kindProvider;
    myProc = proc;
  }

  @NotNull
  @Override
  protected RoutineArgument createStorage() {
    return new RoutineArgument(new Routine(mySchema, null, ""));
  }

  @Override
  protected RoutineArgument calcValue() throws SQLException {
    RoutineArgument res = getStorageToFill();
    String curName;
    try {
      String cat = getCatalog();
      // When catalogs stand for packages, an empty catalog means no package.
      res.routine.pkg = myCatIsPkg ? StringUtil.nullize(cat) : null;

      String schema = getSchema();
      // getSchema substitutes the target schema when the value is missing, so such rows are kept;
      // other rows are compared ignoring case.
      if (!StringUtil.equalsIgnoreCase(mySchema.schema, schema)) return skip();

      String origName = getRoutineName();
      curName = DatabaseLegacyModelUtils.fixProcedureName(myFamilyId.isTransactSql(), origName);
      if (curName == null) return skip();

      res.routine.name = curName;

      String curSpec = getSpecificRoutineName();
      res.routine.specificName = myNamer.getSpecName(curSpec, res.routine.name, res.routine.pkg);

      int pos = getPosition();
      // Without distinct specific names, all overloads get the same generated name. A new overload
      // is therefore detected when the specific name is unchanged but either a real position
      // repeats or the original name changes. The counter then advances; for example, F&&DG_0
      // becomes F&&DG_1 when position 1 appears twice.
      if ((pos != -1 && myPositions.contains(pos) || !Comparing.equal(origName, myLastOrigName)) &&
          Comparing.equal(myLastSpecName, res.routine.specificName)) {
        myNamer.finish(curSpec, curName, res.routine.pkg);
        res.routine.specificName = myNamer.getSpecName(curSpec, curName, res.routine.pkg);
        myPositions.clear();
      }
      // For a new routine, the argument count and used positions reset and the kind is computed
      // once, then reused for its later rows.
      if (!Comparing.equal(myLastSpecName, res.routine.specificName)) {
        myNum = 0;
        myLastSpecName = res.routine.specificName;
        myLastOrigName = origName;
        myKind = myKindProvider.fun(res.routine);
        myPositions.clear();
      }
      res.routine.kind = myKind;

      res.name = getColumnName();
      res.type = getDataType();
      res.typeName = getTypeName();

      int precision = getPrecision();
      int length = getLength();
      res.scale = getScale();
      int charOctetLength = getCharOctetLength();
      res.nullable = isNullable();
      res.def = getColumnDef();

      ProcedureParameterType columnType = getColumnType();

      // A missing position (-1) starts at 0, and a taken position is bumped to the next free one.
      // Example: with 0 and 1 used, a row reporting -1 or 1 gets 2.
      res.position = pos;
      if (res.position == -1) res.position = 0;
      while (myPositions.contains(res.position)) res.position++;

      myPositions.add(res.position);

      // Uses the larger of octet length and precision if either is positive, otherwise the length.
      // Precision 10 with octet length 0 gives 10; both at 0 with length 4 gives 4.
      res.length = charOctetLength <= 0 && precision <= 0 ? length : Math.max(charOctetLength, precision);

      boolean retParam = false;
      // A function's return value is recognised by position 0, or by a position-less argument
      // named returnValue or @RETURN_VALUE. On MySQL it is instead the routine's first emitted
      // argument. For other kinds, a position-0 RETURN_VALUE row is dropped.
      if (res.routine.kind == DasRoutine.Kind.FUNCTION && (pos == 0 || pos == -1 && "returnValue".equals(res.name) ||
                                                           pos == -1 && ("@RETURN_VALUE".equals(res.name)) ||
                                                           myFamilyId.isMysql() && myNum == 0)) {
        retParam = true;
      }
      else if (res.routine.kind != DasRoutine.Kind.FUNCTION && pos == 0 && "RETURN_VALUE".equals(res.name)) {
        return skip();
      }
      if (retParam) {
        res.direction = DasArgument.Direction.RETURN;
      }
      else {
        res.direction = asDirection(columnType);
      }

      // Skipped rows return before this line, so myNum counts only emitted arguments.
      myNum++;
      return res;
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
  }

  /**
   * Procedures and functions use different COLUMN_TYPE code sets, hence the two lookups.
   */
  private ProcedureParameterType getColumnType() throws SQLException {
    short type = myRs.getShort("COLUMN_TYPE", 5);
    return myProc ? ProcedureParameterType.findByID(type) : ProcedureParameterType.findByFuncID(type);
  }

  private String getColumnDef() throws SQLException {
    // Function column results have no COLUMN_DEF, so function arguments get no default.
    return myProc ? myRs.getString("COLUMN_DEF", 14) : null;
  }

  private boolean isNullable() throws SQLException {
    // Any nonzero NULLABLE code, including the unknown code, counts as nullable; a missing column
    // gives false.
    return myRs.getInt("NULLABLE", 12, 0) != 0;
  }

  private int getCharOctetLength() throws SQLException {
    return myRs.getInt("CHAR_OCTET_LENGTH", myProc ? 17 : 14, 0);
  }

  private int getScale() throws SQLException {
    return myRs.getInt("SCALE", 10, 0);
  }

  private int getLength() throws SQLException {
    return myRs.getInt("LENGTH", 9, 0);
  }

  private int getPrecision() throws SQLException {
    return myRs.getInt("PRECISION", 8, 0);
  }

  private String getTypeName() throws SQLException {
    return myRs.getString("TYPE_NAME", 7);
  }

  private int getDataType() throws SQLException {
    return myRs.getInt("DATA_TYPE", 6, 0);
  }

  private String getColumnName() throws SQLException {
    return myRs.getString("COLUMN_NAME", 4);
  }

  /**
   * Gives -1 when the value is absent or not numeric, which calcValue treats as no position. The
   * fallback indexes here follow the JDBC procedure-columns and function-columns layouts, which
   * diverge from column 14.
   */
  private int getPosition() throws SQLException {
    return myRs.getInt("ORDINAL_POSITION", myProc ? 18 : 15, -1);
  }

  private String getSpecificRoutineName() throws SQLException {
    return myRs.getString("SPECIFIC_NAME", myProc ? 20 : 17);
  }

  private String getRoutineName() throws SQLException {
    return myRs.getString(myProc ? "PROCEDURE_NAME" : "FUNCTION_NAME", 3);
  }

  @NotNull
  private String getSchema() throws SQLException {
    return StringUtil.notNullize(myRs.getString(myProc ? "PROCEDURE_SCHEM" : "FUNCTION_SCHEM", 2), mySchema.schema);
  }

  private String getCatalog() throws SQLException {
    return myRs.getString(myProc ? "PROCEDURE_CAT" : "FUNCTION_CAT", 1);
  }

  private static DasArgument.Direction asDirection(ProcedureParameterType type) {
    if (type == ProcedureParameterType.IN) {
      return DasArgument.Direction.IN;
    }
    if (type == ProcedureParameterType.INOUT) {
      return DasArgument.Direction.INOUT;
    }
    if (type == ProcedureParameterType.OUT) {
      return DasArgument.Direction.OUT;
    }
    if (type == ProcedureParameterType.RESULT) {
      return DasArgument.Direction.RESULT;
    }
    if (type == ProcedureParameterType.RETURN) {
      return DasArgument.Direction.RETURN;
    }
    return DasArgument.Direction.IN;
  }

  @Override
  public void onError(RoutineArgument cur, SQLException e) {
    // Titles the error with the dotted database, schema and routine name.
    String title = cur == null ? null : MetaDataUtil.qName(cur.routine.schema.database, cur.routine.schema.schema, cur.routine.name);
    myErrorHandler.addError(title, e);
  }

  /**
   * Groups arguments into routines. A group started at an argument takes items while their
   * specific name equals that argument's, and that argument's Routine becomes the group's item.
   */
  public static class Grouping extends GroupingItImpl<Routine, RoutineArgument, RoutineArgument> {

    protected Grouping(@NotNull ClosableIt<RoutineArgument> delegate) {
      super(delegate);
    }

    @NotNull
    @Override
    protected GroupIt<RoutineArgument> createGroupIt(ClosableIt<RoutineArgument> it) {
      final String specificName = it.current().routine.specificName;
      GroupIt o = new GroupIt<RoutineArgument>(it) {
        @Override
        protected boolean isInGroup(RoutineArgument item) {
          return Comparing.equal(specificName, item.routine.specificName);
        }
      };
      return o;
    }

    @Override
    protected Routine getItem(ClosableIt<RoutineArgument> it) {
      return it.current().routine;
    }
  }
}
