/*
 * Decides whether a source class can run as a Spring Boot application. The class needs a main
 * method and one of two auto-configuration annotations, found either on the class itself or by
 * walking the annotations of its annotations.
 */
package com.intellij.spring.boot.application;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.util.PsiMethodUtil;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

public class SpringBootApplicationUtil {
  public static final String SPRING_BOOT_APPLICATION = "org.springframework.boot.autoconfigure.SpringBootApplication";
  public static final String ENABLE_AUTO_CONFIGURATION = "org.springframework.boot.autoconfigure.EnableAutoConfiguration";

  /**
   * An application class has a main method and is annotated with @SpringBootApplication or
   * @EnableAutoConfiguration, directly or through an annotation that carries one of them.
   */
  public static boolean isSpringApplication(@Nullable PsiClass psiClass) {
    return psiClass != null && PsiMethodUtil.hasMainMethod(psiClass) && isAutoConfigured(psiClass.getModifierList(), new HashSet<>());
  }

  private static boolean isAutoConfigured(@Nullable PsiModifierList modifierList, Set<String> visited) {
    if (modifierList == null) return false;
    for (PsiAnnotation annotation : modifierList.getAnnotations()) {
      String name = annotation.getQualifiedName();
      if (SPRING_BOOT_APPLICATION.equals(name) || ENABLE_AUTO_CONFIGURATION.equals(name)) return true;
      // Each annotation name is resolved at most once per walk, so annotations that annotate each
      // other end the recursion, and unnamed ones are not followed. Example: A carries B and B
      // carries A; after A and B, the repeated A is skipped.
      PsiClass annotationType = name != null && visited.add(name) ? annotation.resolveAnnotationType() : null;
      if (annotationType != null && isAutoConfigured(annotationType.getModifierList(), visited)) return true;
    }
    return false;
  }
}
