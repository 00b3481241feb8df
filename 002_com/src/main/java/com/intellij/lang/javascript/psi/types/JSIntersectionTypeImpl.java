/*
 * Prints intersection types with "&" between members, and makes sure a copy built from a new
 * member list and source is again an intersection, not some other composite.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An intersection type whose members are printed separated by "&".
 */
public class JSIntersectionTypeImpl extends JSCompositeTypeBaseImpl implements JSUnionOrIntersectionType {
  /**
   * Keeps the member types in the order given, together with where the type came from.
   */
  public JSIntersectionTypeImpl(@NotNull JSTypeSource source, @NotNull List<JSType> types) {
    super(source, types);
  }

  @Override
  protected String getTypeSeparator() {
    // Placed between the printed members, as in "A & B".
    return "&";
  }

  @Override
  protected JSCompositeTypeBaseImpl createType(@NotNull List<JSType> newTypes, @NotNull JSTypeSource source) {
    // Builds a new intersection instead of a plain composite, so rebuilt types keep their kind.
    return new JSIntersectionTypeImpl(source, newTypes);
  }
}
