// Host stand-in: base of the types of the type model: the source a type comes from, equivalence (same class, same
// serialized text unless a type says otherwise), assignability (equivalence unless a type says otherwise) and the
// copies made when nested types or the source change.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;

public abstract class JSTypeBaseImpl implements JSType {
  private final JSTypeSource mySource;

  protected JSTypeBaseImpl(@NotNull JSTypeSource source) {
    mySource = source;
  }

  @NotNull
  @Override
  public JSTypeSource getSource() {
    return mySource;
  }

  public boolean isTypeScript() {
    return mySource.isTypeScript();
  }

  /** Written in the fourth-edition dialect. */
  public boolean isEcma() {
    return mySource.getLanguage() == JSTypeSource.SourceLanguage.AS;
  }

  public boolean isExplicitlyDeclared() {
    return mySource.isExplicitlyDeclared();
  }

  @Nullable
  protected PsiFile getScope() {
    return mySource.getScope();
  }

  @Override
  public boolean isEquivalentTo(@Nullable JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    if (type == this) return true;
    return type != null && isEquivalentToImpl(type, context, allowResolve);
  }

  protected boolean isEquivalentToImpl(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return type.getClass() == getClass() && getTypeText(TypeTextFormat.SERIALIZED).equals(type.getTypeText(TypeTextFormat.SERIALIZED));
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable JSType type, @Nullable ProcessingContext context) {
    return type != null && isDirectlyAssignableTypeImpl(type, context);
  }

  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType type, @Nullable ProcessingContext context) {
    return type instanceof JSAnyType || isEquivalentTo(type, context);
  }

  @NotNull
  @Override
  public JSType substitute() {
    return this;
  }

  @NotNull
  @Override
  public JSRecordType asRecordType() {
    return asRecordTypeNoCache();
  }

  @NotNull
  protected JSRecordType asRecordTypeNoCache() {
    return new JSRecordTypeImpl(mySource, Collections.emptyList());
  }

  @Override
  public void accept(@NotNull JSRecursiveTypeVisitor visitor) {
    visitor.visitJSType(this);
  }

  @NotNull
  @Override
  public JSType transformTypeHierarchy(@NotNull Function<JSType, JSType> transform) {
    return transform.fun(copyTypeHierarchy(transform));
  }

  /** This type with each nested type transformed; the type itself when it has none. */
  @NotNull
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    return this;
  }

  @NotNull
  protected abstract JSType copyWithNewSource(@NotNull JSTypeSource source);

  @NotNull
  @Override
  public JSType copyWithExplicitlyDeclared(boolean explicitlyDeclared) {
    JSTypeSource source = mySource.copyWithExplicitlyDeclared(explicitlyDeclared);
    return source == mySource ? this : copyWithNewSource(source);
  }

  /** The type and every nested type with the given source. */
  @NotNull
  public static JSType replaceSourceRecursive(@NotNull JSType type, @NotNull JSTypeSource source) {
    return type.transformTypeHierarchy(t -> t instanceof JSTypeBaseImpl && t.getSource() != source
                                            ? ((JSTypeBaseImpl)t).copyWithNewSource(source) : t);
  }

  @Override
  public String toString() {
    return getTypeText(TypeTextFormat.SERIALIZED);
  }
}
