// Host stand-in: a Java class read from its compiled class file (through reflection, without initializing it).
package com.intellij.psi.impl.compiled;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import com.intellij.psi.util.PsiTypesUtil;
import org.jetbrains.annotations.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class ClsClassImpl extends UserDataHolderBase implements PsiClass {
  private final Project myProject;
  private final Class<?> myClass;

  public ClsClassImpl(@Nullable Project project, @NotNull Class<?> aClass) {
    myProject = project;
    myClass = aClass;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public String getQualifiedName() {
    return myClass.getCanonicalName();
  }

  @Override
  public String getName() {
    return myClass.getSimpleName();
  }

  @Nullable
  @Override
  public PsiClass getContainingClass() {
    Class<?> outer = myClass.getDeclaringClass();
    return outer == null ? null : new ClsClassImpl(myProject, outer);
  }

  @Override
  public boolean isAnnotationType() {
    return myClass.isAnnotation();
  }

  @NotNull
  @Override
  public PsiMethod[] getMethods() {
    // Reflection's declared methods hold no constructors but do hold synthetic and bridge methods,
    // unlike the platform's getMethods, which lists constructors and leaves synthetic members out.
    return Arrays.stream(myClass.getDeclaredMethods()).map(MethodImpl::new).toArray(PsiMethod[]::new);
  }

  @Override
  public PsiModifierList getModifierList() {
    return new ModifierList(this, myClass.getModifiers(), myClass.getDeclaredAnnotations());
  }

  @Override
  public boolean isInterface() {
    return myClass.isInterface();
  }

  @NotNull
  @Override
  public PsiClassType[] getSuperTypes() {
    java.util.List<PsiClassType> result = new java.util.ArrayList<>();
    java.lang.reflect.Type superclass = myClass.getGenericSuperclass();
    if (superclass != null) result.add((PsiClassType)toPsiType(myProject, superclass));
    for (java.lang.reflect.Type type : myClass.getGenericInterfaces()) result.add((PsiClassType)toPsiType(myProject, type));
    return result.toArray(PsiClassType.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public PsiTypeParameter[] getTypeParameters() {
    return Arrays.stream(myClass.getTypeParameters()).map(v -> new TypeParameterImpl(myProject, v)).toArray(PsiTypeParameter[]::new);
  }

  @NotNull
  @Override
  public PsiField[] getFields() {
    // Synthetic fields, such as an inner class's reference to its outer instance, are kept here;
    // the platform leaves synthetic members out.
    return Arrays.stream(myClass.getDeclaredFields()).map(FieldImpl::new).toArray(PsiField[]::new);
  }

  /** The Java type of a reflected type: classes, parameterized types, type variables, arrays; a wildcard is its bound. */
  @NotNull
  public static PsiType toPsiType(@Nullable Project project, @NotNull java.lang.reflect.Type type) {
    if (type instanceof Class && ((Class<?>)type).isPrimitive()) {
      return type == int.class ? PsiType.INT : type == boolean.class ? PsiType.BOOLEAN : type == void.class ? PsiType.VOID
                                                                                                          : new PsiPrimitiveType(type.getTypeName());
    }
    if (type instanceof Class && ((Class<?>)type).isArray()) return new PsiArrayType(toPsiType(project, ((Class<?>)type).getComponentType()));
    if (type instanceof Class) return PsiTypesUtil.getClassType(new ClsClassImpl(project, (Class<?>)type));
    if (type instanceof java.lang.reflect.GenericArrayType) {
      return new PsiArrayType(toPsiType(project, ((java.lang.reflect.GenericArrayType)type).getGenericComponentType()));
    }
    if (type instanceof java.lang.reflect.TypeVariable) return PsiTypesUtil.getClassType(new TypeParameterImpl(project, (java.lang.reflect.TypeVariable<?>)type));
    if (type instanceof java.lang.reflect.WildcardType) {
      java.lang.reflect.WildcardType wildcard = (java.lang.reflect.WildcardType)type;
      // Unlike the platform, which keeps a PsiWildcardType, a wildcard becomes one bound: the
      // lower bound if any, else the first upper bound, so ? super Integer gives Integer and a
      // bare ? gives Object.
      return toPsiType(project, wildcard.getLowerBounds().length > 0 ? wildcard.getLowerBounds()[0] : wildcard.getUpperBounds()[0]);
    }
    java.lang.reflect.ParameterizedType parameterized = (java.lang.reflect.ParameterizedType)type;
    ClsClassImpl raw = new ClsClassImpl(project, (Class<?>)parameterized.getRawType());
    PsiTypeParameter[] parameters = raw.getTypeParameters();
    java.lang.reflect.Type[] arguments = parameterized.getActualTypeArguments();
    PsiSubstitutor substitutor = PsiSubstitutor.EMPTY;
    for (int i = 0; i < parameters.length && i < arguments.length; i++) substitutor = substitutor.put(parameters[i], toPsiType(project, arguments[i]));
    return new com.intellij.psi.impl.source.PsiImmediateClassType(raw, substitutor);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ClsClassImpl && ((ClsClassImpl)o).myClass == myClass;
  }

  @Override
  public int hashCode() {
    return myClass.hashCode();
  }

  @Override
  public String toString() {
    return "PsiClass:" + getName();
  }

  private final class MethodImpl extends UserDataHolderBase implements PsiMethod {
    private final Method myMethod;

    MethodImpl(Method method) {
      myMethod = method;
    }

    @NotNull
    @Override
    public String getName() {
      return myMethod.getName();
    }

    @Override
    public PsiClass getContainingClass() {
      return ClsClassImpl.this;
    }

    @NotNull
    @Override
    public String[] getParameterTypeNames() {
      return Arrays.stream(myMethod.getParameterTypes()).map(Class::getCanonicalName).toArray(String[]::new);
    }

    @Override
    public String getReturnTypeName() {
      return myMethod.getReturnType().getCanonicalName();
    }

    @Override
    public PsiModifierList getModifierList() {
      return new ModifierList(this, myMethod.getModifiers(), myMethod.getDeclaredAnnotations());
    }

    @Override
    public PsiElement getParent() {
      return ClsClassImpl.this;
    }

    @Override
    public PsiType getReturnType() {
      return toPsiType(myProject, myMethod.getGenericReturnType());
    }

    @NotNull
    @Override
    public PsiParameterList getParameterList() {
      java.lang.reflect.Type[] types = myMethod.getGenericParameterTypes();
      PsiParameter[] parameters = new PsiParameter[types.length];
      for (int i = 0; i < types.length; i++) {
        PsiType type = toPsiType(myProject, types[i]);
        if (myMethod.isVarArgs() && i == types.length - 1) type = new PsiEllipsisType(((PsiArrayType)type).getComponentType());
        parameters[i] = new com.intellij.psi.impl.light.LightParameter("p" + i, type, this);
      }
      return new com.intellij.psi.impl.light.LightParameterListBuilder(this, parameters);
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof MethodImpl && ((MethodImpl)o).myMethod.equals(myMethod);
    }

    @Override
    public int hashCode() {
      return myMethod.hashCode();
    }

    @Override
    public String toString() {
      return "PsiMethod:" + getName();
    }
  }

  private final class FieldImpl extends UserDataHolderBase implements PsiField {
    private final java.lang.reflect.Field myField;

    FieldImpl(java.lang.reflect.Field field) {
      myField = field;
    }

    @Override
    public String getName() {
      return myField.getName();
    }

    @Override
    public PsiType getType() {
      return toPsiType(myProject, myField.getGenericType());
    }

    @Override
    public PsiClass getContainingClass() {
      return ClsClassImpl.this;
    }

    @Override
    public PsiModifierList getModifierList() {
      return new ModifierList(this, myField.getModifiers(), myField.getDeclaredAnnotations());
    }

    @Override
    public PsiElement getParent() {
      return ClsClassImpl.this;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof FieldImpl && ((FieldImpl)o).myField.equals(myField);
    }

    @Override
    public int hashCode() {
      return myField.hashCode();
    }
  }

  /** A type parameter of a reflected class or method. */
  private static final class TypeParameterImpl extends UserDataHolderBase implements PsiTypeParameter {
    private final Project myProject;
    private final java.lang.reflect.TypeVariable<?> myVariable;

    TypeParameterImpl(Project project, java.lang.reflect.TypeVariable<?> variable) {
      myProject = project;
      myVariable = variable;
    }

    @Override
    public Project getProject() {
      return myProject;
    }

    @Override
    public String getQualifiedName() {
      return null;
    }

    @Override
    public String getName() {
      return myVariable.getName();
    }

    @Override
    public PsiClass getContainingClass() {
      return null;
    }

    @Override
    public boolean isAnnotationType() {
      return false;
    }

    @NotNull
    @Override
    public PsiMethod[] getMethods() {
      return PsiMethod.EMPTY_ARRAY;
    }

    @Override
    public PsiModifierList getModifierList() {
      return null;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof TypeParameterImpl && ((TypeParameterImpl)o).myVariable.equals(myVariable);
    }

    @Override
    public int hashCode() {
      return myVariable.hashCode();
    }
  }

  private final class ModifierList extends UserDataHolderBase implements PsiModifierList {
    private final PsiModifierListOwner myOwner;
    private final int myModifiers;
    private final Annotation[] myAnnotations;

    ModifierList(PsiModifierListOwner owner, int modifiers, Annotation[] annotations) {
      myOwner = owner;
      myModifiers = modifiers;
      myAnnotations = annotations;
    }

    @Override
    public boolean hasModifierProperty(@NotNull String name) {
      return switch (name) {
        case PsiModifier.PUBLIC -> Modifier.isPublic(myModifiers);
        case PsiModifier.PROTECTED -> Modifier.isProtected(myModifiers);
        case PsiModifier.PRIVATE -> Modifier.isPrivate(myModifiers);
        case PsiModifier.STATIC -> Modifier.isStatic(myModifiers);
        case PsiModifier.ABSTRACT -> Modifier.isAbstract(myModifiers);
        case PsiModifier.FINAL -> Modifier.isFinal(myModifiers);
        // Any other name, such as native, transient, volatile, synchronized or packageLocal, gives
        // false here, while the platform answers each from the member's modifiers.
        default -> false;
      };
    }

    @NotNull
    @Override
    public PsiAnnotation[] getAnnotations() {
      // Reflection yields only annotations retained at run time, so CLASS-retention ones such as
      // org.jetbrains.annotations.NotNull are missing here, though the platform reads them from
      // the class file.
      return Arrays.stream(myAnnotations).map(a -> new AnnotationImpl(this, a)).toArray(PsiAnnotation[]::new);
    }

    @Override
    public PsiElement getParent() {
      return myOwner;
    }
  }

  private final class AnnotationImpl extends UserDataHolderBase implements PsiAnnotation {
    private final Class<? extends Annotation> myType;
    private final Annotation myAnnotation;
    private final PsiModifierList myOwner;

    AnnotationImpl(PsiModifierList owner, Annotation annotation) {
      myOwner = owner;
      myType = annotation.annotationType();
      myAnnotation = annotation;
    }

    /** The attribute's compiled value: a literal, or an array of literals. */
    @Override
    public PsiAnnotationMemberValue findAttributeValue(@Nullable String attributeName) {
      Object value;
      try {
        Method attribute = myType.getMethod(attributeName == null ? "value" : attributeName);
        attribute.setAccessible(true);
        value = attribute.invoke(myAnnotation);
      }
      catch (ReflectiveOperationException e) {
        return null;
      }
      // Every non-array value, including enum constants, Class objects and nested annotations,
      // becomes a literal holding the reflected object, where the platform gives reference,
      // class-literal and annotation elements.
      if (!value.getClass().isArray()) return new LiteralValue(this, value);
      PsiAnnotationMemberValue[] items = new PsiAnnotationMemberValue[java.lang.reflect.Array.getLength(value)];
      PsiArrayInitializerMemberValue array = new ArrayValue(this, items);
      for (int i = 0; i < items.length; i++) items[i] = new LiteralValue(array, java.lang.reflect.Array.get(value, i));
      return array;
    }

    @Override
    public String getQualifiedName() {
      return myType.getCanonicalName();
    }

    @NotNull
    @Override
    public PsiClass resolveAnnotationType() {
      return new ClsClassImpl(myProject, myType);
    }

    @Override
    public PsiElement getParent() {
      return myOwner;
    }
  }

  private record ArrayValue(PsiElement parent, PsiAnnotationMemberValue[] items) implements PsiArrayInitializerMemberValue {
    @NotNull
    @Override
    public PsiAnnotationMemberValue[] getInitializers() {
      return items;
    }

    @Override
    public PsiElement getParent() {
      return parent;
    }

    /**
     * Neither this record nor LiteralValue stores user data, unlike the platform's elements.
     */
    @Override
    public <T> T getUserData(@NotNull com.intellij.openapi.util.Key<T> key) {
      return null;
    }

    @Override
    public <T> void putUserData(@NotNull com.intellij.openapi.util.Key<T> key, @Nullable T value) {
    }
  }

  private record LiteralValue(PsiElement parent, Object value) implements PsiLiteralExpression {
    @Override
    public Object getValue() {
      return value;
    }

    @Override
    public PsiType getType() {
      // Always null here; the platform's literal reports its type.
      return null;
    }

    @Override
    public String getText() {
      return value instanceof String ? '"' + (String)value + '"' : String.valueOf(value);
    }

    @Override
    public PsiElement getParent() {
      return parent;
    }

    @Override
    public <T> T getUserData(@NotNull com.intellij.openapi.util.Key<T> key) {
      return null;
    }

    @Override
    public <T> void putUserData(@NotNull com.intellij.openapi.util.Key<T> key, @Nullable T value) {
    }
  }
}
