/*
 * Immutable sequence settings (a min, an optional next, an increment and an optional max) that can
 * be parsed from a compact text form and printed back to it. of(String) matches the text against
 * SPECIFICATION_PATTERN and hands the captured groups to the BigInteger factory. getSpecification
 * writes the same form, so parsing its output yields an equal object. The constructor fills in a
 * missing min or increment with one.
 */
package com.intellij.database.model;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SequenceIdentity implements Cloneable, Serializable {
  @NotNull public final BigInteger min;
  @Nullable public final BigInteger next;
  @NotNull public final BigInteger increment;
  @Nullable public final BigInteger max;

  // regex: [spaces] [sign] <start> [spaces] [(<next>) [spaces]] [<sign><increment> [spaces]] [..[sign]<max> [spaces]]
  private static final Pattern SPECIFICATION_PATTERN = Pattern.compile("^\\s*([-+]?\\d+)\\s*(\\(\\s*([-+]?\\d+)\\s*\\)\\s*)?(([-+]\\d+)\\s*)?(\\.\\.([-+]?\\d+)\\s*)?$");

  /**
   * The whole string must match, and groups 1, 3, 5 and 7 hold start, next, increment and max.
   * Example: "1(5)+2..100" gives 1, 5, 2, 100, while "10-1" gives min 10 and increment -1. Any
   * other text throws IllegalArgumentException.
   */
  @NotNull
  public static SequenceIdentity of(@NotNull String specification) {
    Matcher m = SPECIFICATION_PATTERN.matcher(specification);
    if (m.matches()) {
      final SequenceIdentity identity = SequenceIdentity.of(
        grp(m, 1), grp(m, 3), grp(m, 5), grp(m, 7)
      );
      return identity;
    }
    throw new IllegalArgumentException("The string '" + specification + "' is not a valid sequence specification");
  }

  /**
   * An optional group that did not match yields null, which the constructor turns into a default
   * or keeps as absent.
   */
  private static BigInteger grp(Matcher matcher, int groupNr) {
    final String groupString = matcher.group(groupNr);
    return groupString != null ? new BigInteger(groupString) : null;
  }

  @NotNull
  public static SequenceIdentity of(@Nullable Long min, @Nullable Long next, @Nullable Long increment, @Nullable Long max) {
    final SequenceIdentity identity = new SequenceIdentity(
      min == null ? null : BigInteger.valueOf(min),
      next == null ? null : BigInteger.valueOf(next),
      increment == null ? null : BigInteger.valueOf(increment),
      max == null ? null : BigInteger.valueOf(max)
    );
    return identity;
  }

  @NotNull
  public static SequenceIdentity of(@Nullable BigInteger min, @Nullable BigInteger next, @Nullable BigInteger increment, @Nullable BigInteger max) {
    final SequenceIdentity identity = new SequenceIdentity(min, next, increment, max);
    return identity;
  }

  private SequenceIdentity(
    @Nullable BigInteger min,
    @Nullable BigInteger next,
    @Nullable BigInteger increment,
    @Nullable BigInteger max) {
    this.min = (min == null ? BigInteger.ONE : min);
    this.next = next;
    this.increment = (increment == null ? BigInteger.ONE : increment);
    this.max = max;
  }

  /**
   * An increment of one is left out, matching its default. A non-negative increment gets an
   * explicit plus because the pattern needs a sign there. Example: min 1, increment -1, max 10
   * prints "1-1..10".
   */
  public final String getSpecification() {
    final StringBuilder b = new StringBuilder(16);

    b.append(min);

    if (next != null) {
      b.append('(').append(next).append(')');
    }

    if (!increment.equals(BigInteger.ONE)) {
      b.append(increment.signum() >= 0 ? "+" : "").append(increment);
    }

    if (max != null) {
      b.append('.').append('.').append(max);
    }

    return b.toString();
  }

  @Override
  public String toString() {
    return getSpecification();
  }

  /**
   * Returns this same instance instead of a copy; every field is final.
   */
  @Override
  protected Object clone() {
    return this;
  }

  @Override
  public boolean equals(final Object other) {
    if (this == other) return true;
    if (other == null || getClass() != other.getClass()) return false;
    final SequenceIdentity state = (SequenceIdentity)other;
    if (!min.equals(state.min)) return false;
    // next and max may be null, so they are compared with a null check; min and increment are
    // never null.
    if (next != null ? !next.equals(state.next) : state.next != null) return false;
    if (!increment.equals(state.increment)) return false;
    if (max != null ? !max.equals(state.max) : state.max != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same four fields as equals using the 31 multiplier, counting a null field as 0.
    int result = min.hashCode();
    result = 31 * result + (next != null ? next.hashCode() : 0);
    result = 31 * result + increment.hashCode();
    result = 31 * result + (max != null ? max.hashCode() : 0);
    return result;
  }
}
