/*
 * Models a database sequence as a schema-owned object whose bounds, step, next value and cycle
 * flag are each stored as a state property. Every setter compares the old and new value first and
 * calls modifying() only when they differ, before assigning. Number overloads convert their
 * argument to BigInteger, so callers can pass any numeric type. description() joins whichever
 * parameters are set into one short summary, and subclasses can append more through
 * descriptionRest().
 */
package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;
import com.intellij.util.Numbers;

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model object: sequence.
 */
public class DbmSequence extends DbmMajor {
  @StateProperty public boolean myCycled;
  @StateProperty @Nullable public BigInteger myMinValue;
  @StateProperty @Nullable public BigInteger myMaxValue;
  @StateProperty @Nullable public BigInteger myIncrementBy;
  @StateProperty @Nullable public BigInteger myNextValue;

  public DbmSequence(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public final ObjectKind getKind() {
    return ObjectKind.SEQUENCE;
  }

  @NotNull
  @Override
  public String description(boolean fully) {
    // Each present part is followed by a space and the result is trimmed, so min 1, by 1 and
    // cycled give "min 1 by 1 cycled". With nothing set, the result is an empty string.
    StringBuilder b = new StringBuilder();
    if (myMinValue != null) b.append("min ").append(myMinValue).append(' ');
    if (myMaxValue != null) b.append("max ").append(myMaxValue).append(' ');
    if (myIncrementBy != null) b.append("by ").append(myIncrementBy).append(' ');
    if (myNextValue != null) b.append("next ").append(myNextValue).append(' ');
    if (myCycled) b.append("cycled ");
    descriptionRest(b);
    return b.toString().trim();
  }

  /**
   * Hook for subclasses to append extra parts to the description; any text added here comes before
   * the final trim.
   */
  protected void descriptionRest(final StringBuilder b) {
    // Nothing.
  }

  @Nullable
  public BigInteger getMinValue() {
    return myMinValue;
  }

  public void setMinValue(@Nullable BigInteger minValue) {
    if (Numbers.valuesAreEqual(myMinValue, minValue)) return;
    modifying();
    myMinValue = minValue;
  }

  /**
   * The equality check runs on the raw Number, before the conversion to BigInteger.
   */
  public void setMinValue(@Nullable Number minValue) {
    if (Numbers.valuesAreEqual(myMinValue, minValue)) return;
    modifying();
    myMinValue = org.jetbrains.dekaf.util.Numbers.convertNumber(BigInteger.class, minValue);
  }

  @Nullable
  public BigInteger getMaxValue() {
    return myMaxValue;
  }

  public void setMaxValue(@Nullable BigInteger maxValue) {
    if (Numbers.valuesAreEqual(myMaxValue, maxValue)) return;
    modifying();
    myMaxValue = maxValue;
  }

  public void setMaxValue(@Nullable Number maxValue) {
    if (Numbers.valuesAreEqual(myMaxValue, maxValue)) return;
    modifying();
    myMaxValue = org.jetbrains.dekaf.util.Numbers.convertNumber(BigInteger.class, maxValue);
  }

  public BigInteger getIncrementBy() {
    return myIncrementBy;
  }

  public void setIncrementBy(BigInteger incrementBy) {
    if (Numbers.valuesAreEqual(myIncrementBy, incrementBy)) return;
    modifying();
    myIncrementBy = incrementBy;
  }

  public void setIncrementBy(Number incrementBy) {
    if (Numbers.valuesAreEqual(myIncrementBy, incrementBy)) return;
    modifying();
    myIncrementBy = org.jetbrains.dekaf.util.Numbers.convertNumber(BigInteger.class, incrementBy);
  }

  @Nullable
  public BigInteger getNextValue() {
    return myNextValue;
  }

  public void setNextValue(@Nullable BigInteger nextValue) {
    if (Numbers.valuesAreEqual(myNextValue, nextValue)) return;
    modifying();
    myNextValue = nextValue;
  }

  public void setNextValue(@Nullable Number nextValue) {
    if (Numbers.valuesAreEqual(myNextValue, nextValue)) return;
    modifying();
    myNextValue = org.jetbrains.dekaf.util.Numbers.convertNumber(BigInteger.class, nextValue);
  }

  public boolean isCycled() {
    return myCycled;
  }

  public void setCycled(boolean cycled) {
    if (myCycled == cycled) return;
    modifying();
    myCycled = cycled;
  }

  /**
   * Clears all five parameters through their setters, so modifying() is called only for values
   * that actually change. The casts pick the BigInteger overloads for the null arguments.
   */
  public void resetParameters() {
    setMinValue((BigInteger)null);
    setMaxValue((BigInteger)null);
    setNextValue((BigInteger)null);
    setIncrementBy((BigInteger)null);
    setCycled(false);
  }
}
