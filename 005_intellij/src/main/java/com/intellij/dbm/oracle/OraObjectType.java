/*
 * Models an Oracle object type: an OraModule whose kind is always OBJECT_TYPE, with a reference to
 * a supertype and three persisted flags. Each setter returns early when the value is unchanged and
 * otherwise calls modifying() before writing the field, so only real changes are signalled.
 */
package com.intellij.dbm.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmUserDefinedType;
import com.intellij.dbm.common.SchemaObjectRef;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectKind.OBJECT_TYPE;

public class OraObjectType extends OraModule implements DbmUserDefinedType {
  @StateProperty
  public final SchemaObjectRef<OraObjectType> superObject;

  @StateProperty
  public boolean myIncomplete;

  @StateProperty
  public boolean myFinal;

  @StateProperty
  public boolean myInstantiable;

  public OraObjectType(@NotNull OraSchema schema, @Nullable String name) {
    super(schema, name);
    // The reference is created for the schema's model with kind OBJECT_TYPE. The field is final,
    // so it always holds this one reference object.
    superObject = new SchemaObjectRef<OraObjectType>(schema.getModel(), OBJECT_TYPE);
  }

  @Override
  @NotNull
  public final ObjectKind getKind() {
    return OBJECT_TYPE;
  }

  public boolean isIncomplete() {
    return myIncomplete;
  }

  public void setIncomplete(boolean incomplete) {
    if (myIncomplete == incomplete) {
      return;
    }

    modifying();
    myIncomplete = incomplete;
  }

  public boolean isFinal() {
    return myFinal;
  }

  public void setFinal(boolean isFinal) {
    if (myFinal == isFinal) {
      return;
    }

    modifying();
    myFinal = isFinal;
  }

  public boolean isInstantiable() {
    return myInstantiable;
  }

  public void setInstantiable(boolean instantiable) {
    if (myInstantiable == instantiable) {
      return;
    }

    modifying();
    myInstantiable = instantiable;
  }

}
