// Host stand-in: an inspection of files read through a typed model; the base checks that the attributes marked
// @Required are written.
package com.intellij.util.xml.highlighting;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.Required;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Method;

public abstract class BasicDomElementsInspection<T extends DomElement> extends LocalInspectionTool {
  private final Class<T> myDomClass;

  protected BasicDomElementsInspection(@NotNull Class<T> domClass) {
    myDomClass = domClass;
  }

  @NotNull
  public Class<T> getDomClass() {
    return myDomClass;
  }

  /** Checks the file: every element that has a tag, for its required attributes. */
  public void checkFileElement(DomFileElement<T> domFileElement, DomElementAnnotationHolder holder) {
    check(domFileElement.getRootElement(), holder);
  }

  private void check(DomElement element, DomElementAnnotationHolder holder) {
    XmlTag tag = element.getXmlTag();
    if (tag == null) return;
    for (Method method : element.getClass().getInterfaces()[0].getMethods()) {
      if (method.getAnnotation(Required.class) == null || method.getParameterCount() > 0) continue;
      try {
        DomElement value = (DomElement)method.invoke(element);
        // Only missing @Required attributes are reported; required sub-tags, empty values and
        // unresolved values, which IntelliJ's check also reports, are not.
        if (value instanceof com.intellij.util.xml.GenericAttributeValue && ((com.intellij.util.xml.GenericAttributeValue<?>)value).getXmlAttributeValue() == null) {
          holder.createProblem(element, "'" + DomManager.attributeName(method) + "' attribute should be defined");
        }
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
    for (XmlTag sub : tag.getSubTags()) {
      DomElement child = DomManager.getDomManager(sub.getProject()).getDomElement(sub);
      if (child != null) check(child, holder);
    }
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
    };
  }
}
