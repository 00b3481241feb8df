// Host stand-in: an object type made of members: properties, call signatures and index signatures.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class JSRecordTypeImpl extends JSTypeBaseImpl implements JSRecordType {
  private final List<TypeMember> myMembers;

  public JSRecordTypeImpl(@NotNull JSTypeSource source, @NotNull List<? extends TypeMember> members) {
    super(source);
    myMembers = new ArrayList<>(members);
  }

  @NotNull
  @Override
  public List<TypeMember> getTypeMembers() {
    return myMembers;
  }

  @NotNull
  @Override
  public JSRecordType asRecordType() {
    return this;
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    // The format argument is ignored here: members are always joined as presentable text between
    // braces, whereas the library writes the type text in the format it is asked for.
    StringBuilder text = new StringBuilder("{");
    for (TypeMember member : myMembers) {
      if (text.length() > 1) text.append(", ");
      text.append(member);
    }
    return text.append("}").toString();
  }

  /** Equivalent to a record with equivalent members in the same order. */
  @Override
  protected boolean isEquivalentToImpl(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    if (!(type instanceof JSRecordTypeImpl)) return false;
    List<TypeMember> other = ((JSRecordTypeImpl)type).myMembers;
    if (other.size() != myMembers.size()) return false;
    for (int i = 0; i < other.size(); i++) {
      if (!myMembers.get(i).isEquivalentTo(other.get(i), allowResolve)) return false;
    }
    return true;
  }

  /** A record accepts a type whose record form has an equivalent member for each of its required members. */
  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType type, @Nullable ProcessingContext context) {
    if (type instanceof JSAnyType) return true;
    JSRecordType other = type.asRecordType();
    outer:
    for (TypeMember member : myMembers) {
      if (member instanceof PropertySignature && ((PropertySignature)member).isOptional()) continue;
      for (TypeMember candidate : other.getTypeMembers()) {
        if (member.isEquivalentTo(candidate, true)) continue outer;
      }
      return false;
    }
    return true;
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSRecordTypeImpl(source, myMembers);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    for (TypeMember member : myMembers) {
      JSType type = member instanceof PropertySignature ? ((PropertySignature)member).getType()
                    : member instanceof CallSignature ? ((CallSignature)member).getFunctionType()
                    : member instanceof IndexSignature ? ((IndexSignature)member).getMemberType() : null;
      if (type != null) type.accept(visitor);
    }
  }

  @NotNull
  @Override
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    List<TypeMember> members = new ArrayList<>();
    boolean changed = false;
    for (TypeMember member : myMembers) {
      TypeMember newMember = member;
      if (member instanceof PropertySignatureImpl && ((PropertySignatureImpl)member).getType() != null) {
        PropertySignatureImpl property = (PropertySignatureImpl)member;
        JSType type = property.getType().transformTypeHierarchy(childTransform);
        if (type != property.getType()) newMember = new PropertySignatureImpl(property.getMemberName(), type, property.isOptional());
      }
      else if (member instanceof CallSignatureImpl) {
        CallSignatureImpl call = (CallSignatureImpl)member;
        JSType type = call.getFunctionType().transformTypeHierarchy(childTransform);
        if (type != call.getFunctionType()) newMember = new CallSignatureImpl(call.hasNew(), type);
      }
      changed |= newMember != member;
      members.add(newMember);
    }
    return changed ? new JSRecordTypeImpl(getSource(), members) : this;
  }

  /** A property: its name, type and whether it is optional. */
  public static class PropertySignatureImpl implements PropertySignature {
    private final String myName;
    private final JSType myType;
    private final boolean myOptional;
    private final PsiElement mySource;

    public PropertySignatureImpl(@NotNull String name, @Nullable JSType type, boolean optional) {
      this(name, type, optional, null);
    }

    public PropertySignatureImpl(@NotNull String name, @Nullable JSType type, boolean optional, @Nullable PsiElement source) {
      myName = name;
      myType = type;
      myOptional = optional;
      mySource = source;
    }

    @NotNull
    @Override
    public String getMemberName() {
      return myName;
    }

    @Nullable
    @Override
    public JSType getType() {
      return myType;
    }

    @Override
    public boolean isOptional() {
      return myOptional;
    }

    @Nullable
    @Override
    public PsiElement getSource() {
      return mySource;
    }

    /** The same name, optionality and an equivalent type. */
    @Override
    public boolean isEquivalentTo(@NotNull TypeMember member, boolean allowResolve) {
      if (!(member instanceof PropertySignature)) return false;
      PropertySignature other = (PropertySignature)member;
      return myName.equals(other.getMemberName()) && myOptional == other.isOptional() &&
             (myType == null ? other.getType() == null : myType.isEquivalentTo(other.getType(), null, allowResolve));
    }

    @Override
    public String toString() {
      return myName + (myOptional ? "?" : "") + (myType == null ? "" : ": " + myType.getTypeText(TypeTextFormat.PRESENTABLE));
    }
  }

  /** A call (or, with new, a construct) signature and its function type. */
  public static class CallSignatureImpl implements CallSignature {
    private final boolean myNew;
    private final JSType myFunctionType;

    public CallSignatureImpl(boolean hasNew, @NotNull JSType functionType) {
      myNew = hasNew;
      myFunctionType = functionType;
    }

    @Override
    public boolean hasNew() {
      return myNew;
    }

    @NotNull
    @Override
    public JSType getFunctionType() {
      return myFunctionType;
    }

    @Nullable
    @Override
    public PsiElement getSource() {
      return myFunctionType.getSource().getSourceElement();
    }

    @Override
    public boolean isEquivalentTo(@NotNull TypeMember member, boolean allowResolve) {
      return member instanceof CallSignature && ((CallSignature)member).hasNew() == myNew &&
             myFunctionType.isEquivalentTo(((CallSignature)member).getFunctionType(), null, allowResolve);
    }

    @Override
    public String toString() {
      return (myNew ? "new " : "") + myFunctionType.getTypeText(TypeTextFormat.PRESENTABLE);
    }
  }

  /** An index signature and the type of its values. */
  public static class IndexSignatureImpl implements IndexSignature {
    private final JSType myMemberType;

    public IndexSignatureImpl(@Nullable JSType memberType) {
      myMemberType = memberType;
    }

    @Nullable
    @Override
    public JSType getMemberType() {
      return myMemberType;
    }

    @Nullable
    @Override
    public PsiElement getSource() {
      return null;
    }

    @Override
    public boolean isEquivalentTo(@NotNull TypeMember member, boolean allowResolve) {
      return member instanceof IndexSignature &&
             Objects.equals(String.valueOf(myMemberType), String.valueOf(((IndexSignature)member).getMemberType()));
    }

    @Override
    public String toString() {
      return "[]: " + myMemberType;
    }
  }
}
