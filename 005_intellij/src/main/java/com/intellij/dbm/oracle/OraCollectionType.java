/*
 * Models a collection type as three state properties: the array flag, the upper bound, and the
 * element type. Each setter skips equal values and otherwise calls modifying first. description
 * turns the three into a type text and uses the bound only for an array.
 */
package com.intellij.dbm.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmMajor;
import com.intellij.dbm.common.DbmUserDefinedType;
import com.intellij.dbm.common.StateProperty;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A collection type: a variable array with an upper bound, or a nested table, of elements of one type.
 */
public class OraCollectionType extends DbmMajor implements DbmUserDefinedType {
  @StateProperty public boolean myArray;
  @StateProperty public long myUpperBound;
  @StateProperty @Nullable public DataType myElementType;

  public OraCollectionType(@NotNull OraSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.COLLECTION_TYPE;
  }

  public boolean isArray() {
    return myArray;
  }

  public void setArray(boolean array) {
    if (myArray == array) return;
    modifying();
    myArray = array;
  }

  public long getUpperBound() {
    return myUpperBound;
  }

  public void setUpperBound(long upperBound) {
    if (myUpperBound == upperBound) return;
    modifying();
    myUpperBound = upperBound;
  }

  @Nullable
  public DataType getElementType() {
    return myElementType;
  }

  public void setElementType(@Nullable DataType elementType) {
    // Objects.equals lets null match null, so clearing an element type that is already absent is
    // not a change.
    if (Objects.equals(myElementType, elementType)) return;
    modifying();
    myElementType = elementType;
  }

  @NotNull
  @Override
  public String description(boolean includeSurrogates) {
    // An array with bound 10 and element specification NUMBER gives "varray(10) of NUMBER", a
    // nested table gives "table of NUMBER", and a missing element type shows as a question mark;
    // includeSurrogates is not used.
    return (myArray ? "varray(" + myUpperBound + ") of " : "table of ") +
           (myElementType != null ? myElementType.getSpecification() : "?");
  }
}
