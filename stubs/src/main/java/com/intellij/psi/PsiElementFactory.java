// Host stand-in: makes Java types.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.PsiImmediateClassType;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

public class PsiElementFactory {
  private final Project myProject;

  PsiElementFactory(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public PsiClassType createType(@NotNull PsiClass aClass, @NotNull PsiSubstitutor substitutor) {
    return new PsiImmediateClassType(aClass, substitutor);
  }

  /** The class with its type parameters given, in order. */
  @NotNull
  public PsiClassType createType(@NotNull PsiClass aClass, @NotNull PsiType... parameters) {
    PsiSubstitutor substitutor = PsiSubstitutor.EMPTY;
    PsiTypeParameter[] typeParameters = aClass.getTypeParameters();
    for (int i = 0; i < typeParameters.length && i < parameters.length; i++) substitutor = substitutor.put(typeParameters[i], parameters[i]);
    return createType(aClass, substitutor);
  }

  /** The type of the class of the name, found among all the project's classes. */
  @NotNull
  public PsiClassType createTypeByFQClassName(@NotNull String qName) {
    return createTypeByFQClassName(qName, GlobalSearchScope.allScope(myProject));
  }

  @NotNull
  public PsiClassType createTypeByFQClassName(@NotNull String qName, @NotNull GlobalSearchScope scope) {
    PsiClass aClass = JavaPsiFacade.getInstance(myProject).findClass(qName, scope);
    // This throws when the class is not found; IntelliJ instead returns a type that does not
    // resolve.
    if (aClass == null) throw new IllegalStateException("Class not found: " + qName);
    return createType(aClass, PsiSubstitutor.EMPTY);
  }

  /** An annotation from its text, "@a.b.C" or "@a.b.C(\"text\")"; the stand-in reads no other attribute forms. */
  @NotNull
  public PsiAnnotation createAnnotationFromText(@NotNull String text, @org.jetbrains.annotations.Nullable PsiElement context)
    throws com.intellij.util.IncorrectOperationException {
    java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("@([\\w.]+)(?:\\(\"(.*)\"\\))?").matcher(text.trim());
    if (!matcher.matches()) throw new com.intellij.util.IncorrectOperationException("Not an annotation: " + text);
    String value = matcher.group(2);
    class Literal extends com.intellij.openapi.util.UserDataHolderBase implements PsiLiteralExpression {
      @Override
      public Object getValue() {
        return value;
      }

      @Override
      public PsiType getType() {
        // Here the literal has no type; in IntelliJ a string literal has the type String.
        return null;
      }

      @Override
      public String getText() {
        return '"' + value + '"';
      }
    }
    class Annotation extends com.intellij.openapi.util.UserDataHolderBase implements PsiAnnotation {
      @Override
      public String getQualifiedName() {
        return matcher.group(1);
      }

      @Override
      public PsiAnnotationMemberValue findAttributeValue(String attributeName) {
        return value != null && (attributeName == null || attributeName.equals("value")) ? new Literal() : null;
      }

      @Override
      public String getText() {
        return text.trim();
      }

      @Override
      public Project getProject() {
        return myProject;
      }
    }
    return new Annotation();
  }

  /**
   * A method from its declaration text, "public void m(a.B b, int c) {}": its name, return type and parameter types
   * (the stand-in reads no body and no generics).
   */
  @NotNull
  public PsiMethod createMethodFromText(@NotNull String text, @org.jetbrains.annotations.Nullable PsiElement context)
    throws com.intellij.util.IncorrectOperationException {
    java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\s*((?:\\w+\\s+)*?)([\\w.\\[\\]]+)\\s+(\\w+)\\s*\\(([^)]*)\\).*", java.util.regex.Pattern.DOTALL)
      .matcher(text);
    if (!matcher.matches()) throw new com.intellij.util.IncorrectOperationException("Not a method: " + text);
    java.util.List<String> types = new java.util.ArrayList<>();
    for (String parameter : matcher.group(4).split(",")) {
      if (!parameter.isBlank()) types.add(parameter.trim().substring(0, parameter.trim().lastIndexOf(' ')).trim());
    }
    String modifiers = matcher.group(1);
    class Method extends com.intellij.openapi.util.UserDataHolderBase implements PsiMethod {
      @NotNull
      @Override
      public String getName() {
        return matcher.group(3);
      }

      @Override
      public PsiClass getContainingClass() {
        return null;
      }

      @NotNull
      @Override
      public String[] getParameterTypeNames() {
        return types.toArray(new String[0]);
      }

      @Override
      public String getReturnTypeName() {
        return matcher.group(2);
      }

      @Override
      public PsiModifierList getModifierList() {
        // Null in this stub; IntelliJ never gives a method a null modifier list.
        return null;
      }

      @Override
      public boolean hasModifierProperty(@NotNull String name) {
        return java.util.Arrays.asList(modifiers.trim().split("\\s+")).contains(name);
      }

      @Override
      public Project getProject() {
        return myProject;
      }
    }
    return new Method();
  }
}
