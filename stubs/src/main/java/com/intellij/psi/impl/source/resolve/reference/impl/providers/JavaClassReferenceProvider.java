// Host stand-in: references from a text naming a Java class, one a segment of the qualified name: the packages, then
// the class (found among the project's classes and libraries).
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the NOT_INTERFACE and CONCRETE options are read when resolving; any other option is stored
 * but has no effect in this stub, unlike the platform provider, which applies its other options
 * too.
 */
public class JavaClassReferenceProvider {
  /** Option: only classes that are not abstract. */
  public static final String CONCRETE = "CONCRETE";
  /** Option: no interfaces. */
  public static final String NOT_INTERFACE = "NOT_INTERFACE";

  private final Map<String, Object> myOptions = new HashMap<>();
  private boolean mySoft;
  private boolean myAllowEmpty = true;

  public void setSoft(boolean soft) {
    mySoft = soft;
  }

  public void setAllowEmpty(boolean allowEmpty) {
    myAllowEmpty = allowEmpty;
  }

  public <T> void setOption(@NotNull String option, T value) {
    myOptions.put(option, value);
  }

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element) {
    TextRange range = ElementManipulators.getValueTextRange(element);
    String text = range.substring(element.getText());
    if (text.isEmpty() && !myAllowEmpty) return PsiReference.EMPTY_ARRAY;
    List<PsiReference> references = new ArrayList<>();
    int start = 0;
    String[] segments = text.split("\\.", -1);
    for (int i = 0; i < segments.length; i++) {
      String qualifiedName = text.substring(0, start + segments[i].length());
      boolean last = i == segments.length - 1;
      references.add(new PsiReferenceBase<PsiElement>(element, TextRange.from(range.getStartOffset() + start, segments[i].length()), mySoft) {
        @Override
        public PsiElement resolve() {
          Project project = getElement().getProject();
          if (project == null) return null;
          JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
          if (!last) return facade.findPackage(qualifiedName);
          PsiClass aClass = facade.findClass(qualifiedName, GlobalSearchScope.allScope(project));
          if (aClass == null) return null;
          if (Boolean.TRUE.equals(myOptions.get(NOT_INTERFACE)) && aClass.isInterface()) return null;
          if (Boolean.TRUE.equals(myOptions.get(CONCRETE)) && aClass.hasModifierProperty(PsiModifier.ABSTRACT)) return null;
          return aClass;
        }
      });
      start += segments[i].length() + 1;
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }
}
