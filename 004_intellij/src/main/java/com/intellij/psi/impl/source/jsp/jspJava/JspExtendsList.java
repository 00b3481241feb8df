/*
 * Supplies the superclass list of a page's Java view as a single class type. The name comes either
 * from a page directive's extends attribute or from a fixed servlet or tag base class.
 * getReferencedTypes wraps that name in a NamedClassType, which looks it up across the whole
 * project each time it is resolved.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttribute;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The class a page extends: the class its page directive's extends attribute names, else the servlet class (the
 * simple tag class for a tag file).
 */
public class JspExtendsList extends PsiElementBase implements PsiReferenceList {
  @NonNls private static final String PAGE_SUPER_CLASS = "javax.servlet.http.HttpServlet";
  @NonNls private static final String TAG_SUPER_CLASS = "javax.servlet.jsp.tagext.SimpleTagSupport";

  private final PsiManager myManager;
  /**
   * Either the trimmed attribute value or one of the two default class names; it is fixed at
   * construction.
   */
  private final String myClassName;
  /**
   * Null when the list was built from a default class name rather than an attribute.
   */
  private final XmlAttribute myAttribute;

  public JspExtendsList(@NotNull XmlAttribute extendsAttribute) {
    myManager = PsiManager.getInstance(extendsAttribute.getProject());
    // Trimming keeps surrounding spaces, as in " a.B ", out of the lookup. A null value is taken
    // as empty rather than failing.
    myClassName = extendsAttribute.getValue() == null ? "" : extendsAttribute.getValue().trim();
    myAttribute = extendsAttribute;
  }

  /**
   * For pages without an extends attribute. isTagPage picks the tag base class, otherwise the
   * servlet class is used.
   */
  public JspExtendsList(@NotNull PsiManager manager, boolean isTagPage) {
    myManager = manager;
    myClassName = isTagPage ? TAG_SUPER_CLASS : PAGE_SUPER_CLASS;
    myAttribute = null;
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Nullable
  public XmlAttribute getAttribute() {
    return myAttribute;
  }

  @NotNull
  @Override
  public PsiClassType[] getReferencedTypes() {
    // Always one element long. A new type object is made on each call, and nothing is resolved
    // until resolve is called on it.
    return new PsiClassType[]{new NamedClassType(myManager.getProject(), myClassName)};
  }

  /** The type of a class by its name, found among all the project's classes (null when not there). */
  private static final class NamedClassType extends PsiClassType {
    private final Project myProject;
    private final String myName;

    NamedClassType(@NotNull Project project, @NotNull String name) {
      myProject = project;
      myName = name;
    }

    @Nullable
    @Override
    public PsiClass resolve() {
      // Searches every scope of the project by qualified name on each call. Nothing is cached, so
      // project changes show on the next call.
      return JavaPsiFacade.getInstance(myProject).findClass(myName, GlobalSearchScope.allScope(myProject));
    }

    @NotNull
    @Override
    public ClassResolveResult resolveGenerics() {
      // No type arguments are carried: the substitutor is always empty, and the element is null
      // when the class is not found.
      final PsiClass aClass = resolve();
      return new ClassResolveResult() {
        @Override
        public PsiClass getElement() {
          return aClass;
        }

        @NotNull
        @Override
        public PsiSubstitutor getSubstitutor() {
          return PsiSubstitutor.EMPTY;
        }
      };
    }

    @NotNull
    @Override
    public String getCanonicalText() {
      // The name exactly as stored, even when it resolves to no class.
      return myName;
    }
  }
}
