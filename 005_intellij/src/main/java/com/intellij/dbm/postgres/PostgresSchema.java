/*
 * Models a Postgres schema: it adds a data type family to the common schema families and narrows
 * the routine, operator and database getters to Postgres types. The constructor registers all
 * families through assignFamilies. A per-schema RoutineResolver turns one-, two- or three-part
 * paths into a routine: it walks to the target database and schema, then hands over to that
 * schema's resolver with a one-part path, which looks up the overload.
 */
package com.intellij.dbm.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.RelativeReference;
import com.intellij.dbm.common.Resolver;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostgresSchema extends DbmSchema {
  public PostgresSchema(@NotNull PostgresDatabase database, @Nullable String name) {
    super(database, name);
    // The data type family has to exist before assignFamilies runs, since it is passed in with the
    // inherited families.
    myDataTypes = Family.of(this, ObjectKind.OBJECT_TYPE);
    assignFamilies(mySequences, myDataTypes, myTables, myMatViews, myViews, myRoutines, myOperators, mySynonyms);
  }

  protected final Family<PostgresDataType> myDataTypes;

  @NotNull
  public Family<PostgresDataType> getDataTypes() {
    return myDataTypes;
  }

  @NotNull
  @Override
  public Family<PostgresRoutine> getRoutines() {
    // The raw cast relies on the family holding only PostgresRoutine objects, which the meta
    // model's class for the ROUTINE kind provides.
    return (Family)myRoutines;
  }

  @NotNull
  @Override
  public Family<PostgresOperator> getOperators() {
    return (Family)myOperators;
  }

  @NotNull
  public PostgresDatabase getDatabase() {
    // The schema is always built with a database, so the field is expected to be set; the cast
    // relies on that database being Postgres.
    assert myDatabase != null;
    return (PostgresDatabase)myDatabase;
  }


  public final class RoutineResolver implements Resolver<PostgresRoutine> {
    @Nullable
    @Override
    public PostgresRoutine resolve(@NotNull RelativeReference p) {
      // A relative reference carries both the path and the argument spec items, so overloads can
      // be told apart.
      return resolve2(p.path, p.args);
    }

    @Nullable
    @Override
    public PostgresRoutine resolve(@NotNull String... path) {
      // Without spec items the lookup passes an empty array, not null.
      return resolve2(path, ArrayUtil.EMPTY_STRING_ARRAY);
    }

    @Nullable
    @Override
    public PostgresRoutine resolve2(@NotNull String[] path, @Nullable String[] specItems) {
      String routineName;
      final PostgresSchema targetSchema;
      // A path of two parts is schema then routine, resolved in this schema's database. A path of
      // three parts is database then schema then routine, with the database found among the
      // model's root namespaces. Any other length yields null. Example: path public, f with specs
      // int4 first finds schema public, then calls its resolver with path f alone.
      switch (path.length) {
        case 1:
          routineName = path[0];
          // Only the one-part case searches routines, here in this schema; the other cases end up
          // here through the delegation below.
          return getRoutines().getOverload(routineName, specItems, false);

        case 2:
          final String schemaName = path[0];
          routineName = path[1];
          targetSchema = getDatabase().getSchemas().get(schemaName);
          break;

        case 3:
          final String databaseName = path[0];
          final PostgresDatabase database = (PostgresDatabase)model.getRootNamespaces().get(databaseName);
          if (database == null) {
            return null;
          }
          routineName = path[2];
          targetSchema = database.getSchemas().get(path[1]);
          break;

        default:
          targetSchema = null;
          routineName = null;
      }
      // The hand-over always uses a one-part path, so the recursion stops after one step; a
      // missing schema gives null.
      return targetSchema != null ? targetSchema.routineResolver.resolve2(new String[]{ routineName }, specItems) : null;
    }
  }

  /**
   * Each schema owns one resolver, which operators in the schema use for their bound-function
   * references.
   */
  public final RoutineResolver routineResolver = new RoutineResolver();
}
