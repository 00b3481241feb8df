/*
 * Legacy model object for a stored routine, holding a name, an owning schema, an optional package,
 * a routine kind and a comment. Its arguments and return argument live together in an immutable
 * State that updateState swaps in one assignment through a volatile field. Readers therefore
 * always see a matching pair. equals compares name, schema, package and both parts of the State.
 * hashCode uses only name, package and schema, so procedures that differ only in arguments share a
 * hash code but are unequal.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated
public class DatabaseProcedure extends DatabaseObject implements DasRoutine {
  private String myName;
  private DatabaseSchema mySchema;
  private String myPackage;
  private DasRoutine.Kind myRoutineKind;
  private String myComment;
  /**
   * Starts with no arguments and no return argument; volatile so a State set by updateState
   * becomes visible to other threads.
   */
  private volatile State myState = new State(Collections.emptyList(), null);

  public DatabaseProcedure(String name, @NotNull DatabaseSchema schema, String package_, Kind routineKind) {
    myName = DbUtil.intern(name);
    mySchema = schema;
    myPackage = DbUtil.intern(package_, null);
    myRoutineKind = routineKind;
  }

  /**
   * Builds a new DatabaseSchema from the catalog and schema names, then installs the given
   * parameters and return argument as the initial State.
   */
  public DatabaseProcedure(String name, String schema, String catalog, String package_, Kind type, DatabaseArgument returnParam, List<DatabaseArgument> parameters) {
    this(name, new DatabaseSchema(catalog, schema), package_, type);
    updateState(new State(parameters, returnParam));
  }


  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @NotNull
  @Override
  public String getName() {
    // A null name is reported as DasUtil.NO_NAME, while equals and hashCode still use the raw
    // null.
    return ObjectUtils.notNull(myName, DasUtil.NO_NAME);
  }

  public String getSchema() {
    return mySchema.getName();
  }

  @Override
  public String getPackage() {
    return myPackage;
  }

  public String getCatalog() {
    return mySchema.getCatalog();
  }


  @Override
  @NotNull
  public Kind getRoutineKind() {
    return myRoutineKind;
  }

  @Override
  @NotNull
  public Iterable<DatabaseArgument> getArguments() {
    return myState.arguments;
  }

  @Nullable
  @Override
  public DatabaseArgument getReturnArgument() {
    return myState.returnArgument;
  }

  public void setRoutineKind(Kind type) {
    myRoutineKind = type;
  }

  @Override
  public String getComment() {
    return myComment;
  }

  @NotNull
  @Override
  public DatabaseSchema getDbParent() {
    return mySchema;
  }

  @NotNull
  @Override
  public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    // For ARGUMENT or NONE, the children are the ordinary arguments followed by the return
    // argument when one exists; for example, two arguments plus a return value give three elements
    // in that order.
    if (kind == ObjectKind.ARGUMENT || kind == ObjectKind.NONE) {
      DatabaseArgument retArg = getReturnArgument();
      JBIterable<Object> result = JBIterable.from(getArguments());
      if (retArg != null) {
        result = result.append(retArg);
      }
      return (JBIterable<C>)result;
    }
    return super.getDbChildren(clazz, kind);
  }

  public void setComment(String remarks) {
    myComment = DbUtil.intern(remarks);
  }

  @NonNls
  @Override
  public String toString() {
    // For example, package "PKG" and name "P" give "Procedure::PKG.P", and with no package the
    // result is "Procedure::P".
    return "Procedure::" + (myPackage != null ? myPackage + "." + myName : myName);
  }

  void updateState(@NotNull State state) {
    myState = state;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DatabaseProcedure data = (DatabaseProcedure)o;
    if (myName != null ? !myName.equals(data.myName) : data.myName != null) return false;
    if (!mySchema.equals(data.mySchema)) return false;
    if (myPackage != null ? !myPackage.equals(data.myPackage) : data.myPackage != null) return false;

    // Each volatile State is read once, so the argument list and the return argument are compared
    // from one consistent snapshot per object.
    State s1 = myState;
    State s2 = data.myState;
    if (!Comparing.equal(s1.arguments, s2.arguments)) return false;
    if (Comparing.compare(s1.returnArgument, s2.returnArgument) != 0) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Kind, comment and State are left out of the hash; equal objects share name, package and
    // schema, so equal objects keep equal hashes.
    int result = myName != null ? myName.hashCode() : 0;
    result = 31 * result + (myPackage != null ? myPackage.hashCode() : 0);
    result = 31 * result + mySchema.hashCode();
    return result;
  }

  /**
   * Immutable pair replaced as a whole, so arguments and return argument never come from two
   * different updates.
   */
  static class State {
    final List<DatabaseArgument> arguments;
    final DatabaseArgument returnArgument;

    public State(List<DatabaseArgument> arguments, DatabaseArgument returnArgument) {
      this.arguments = arguments;
      this.returnArgument = returnArgument;
    }
  }
}
