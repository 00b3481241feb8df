package com.intellij.dbm.sybase;

import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmComplex;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.Family;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A group of numbered procedures that share one name; each number is an overload.
 */
public class SybaseProcedureGroup extends DbmComplex {
  private final Family<SybaseProcedure> myProcedures = Family.of(this, ObjectKind.ROUTINE);

  public SybaseProcedureGroup(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    assignFamilies(myProcedures);
  }

  @NotNull
  public Family<SybaseProcedure> getProcedures() {
    return myProcedures;
  }

  /**
   * The procedure with the number, made when there is none yet.
   */
  @NotNull
  public SybaseProcedure getOrCreateOverload(short number) {
    SybaseProcedure procedure = myProcedures.find(p -> p.getPosition() == number);
    if (procedure == null) {
      procedure = myProcedures.create(getName());
      procedure.setPosition(number);
    }
    else {
      procedure.resetSyncPending();
    }
    return procedure;
  }
}
