// Host stand-in: a type of the script language's type model.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSType {
  /** How a type is written: in code, for people, for storage, plainly, or after resolving. */
  enum TypeTextFormat {
    CODE, PRESENTABLE, SERIALIZED, SIMPLE, RESOLVED
  }

  /** A type made of other types. */
  interface CompositeStructure {
  }

  @NotNull
  JSTypeSource getSource();

  @NotNull
  String getTypeText(TypeTextFormat format);

  @NotNull
  default String getTypeText() {
    return getTypeText(TypeTextFormat.PRESENTABLE);
  }

  @NotNull
  default String getResolvedTypeText() {
    return getTypeText(TypeTextFormat.RESOLVED);
  }

  boolean isEquivalentTo(@Nullable JSType type, @Nullable ProcessingContext context, boolean allowResolve);

  default boolean isEquivalentTo(@Nullable JSType type, @Nullable ProcessingContext context) {
    return isEquivalentTo(type, context, true);
  }

  boolean isDirectlyAssignableType(@Nullable JSType type, @Nullable ProcessingContext context);

  @NotNull
  JSType substitute();

  @NotNull
  JSRecordType asRecordType();

  void accept(@NotNull JSRecursiveTypeVisitor visitor);

  /** Lets the visitor visit the nested types; a type without nested types has none to offer. */
  default void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
  }

  /** The type with the function applied to this type after it was applied to each nested type. */
  @NotNull
  JSType transformTypeHierarchy(@NotNull Function<JSType, JSType> transform);

  @NotNull
  JSType copyWithExplicitlyDeclared(boolean explicitlyDeclared);

  /** The class the type names; null when it names none (no index here). */
  @Nullable
  default JSType resolveClass() {
    return null;
  }
}
