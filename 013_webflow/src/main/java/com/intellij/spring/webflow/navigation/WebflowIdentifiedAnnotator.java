/*
 * Adds navigation gutter icons to the tags of Spring Web Flow XML definitions. For each tag backed
 * by an IdentifiedWithParent DOM element in a recognised webflow file, annotate can install up to
 * three icons. One leads to the parent state named in the element's parent attribute. One lists
 * the elements in this flow and its related flows that reference this element's id. For view
 * states, one leads to a matching validate method, found either on the model class or on a Spring
 * bean named after the model plus "Validator". The targets of the first two icons are computed
 * lazily, when the popup is requested.
 */
package com.intellij.spring.webflow.navigation;

import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiReference;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.gutter.DomElementListCellRenderer;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.webflow.model.WebflowDomModelManager;
import com.intellij.spring.webflow.model.WebflowModel;
import com.intellij.spring.webflow.model.converters.ParentStateReference;
import com.intellij.spring.webflow.model.xml.Flow;
import com.intellij.spring.webflow.model.xml.Identified;
import com.intellij.spring.webflow.model.xml.IdentifiedWithParent;
import com.intellij.spring.webflow.model.xml.ViewState;
import com.intellij.spring.webflow.resources.WebflowBundle;
import com.intellij.util.Query;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebflowIdentifiedAnnotator implements Annotator {

  /**
   * Cheap checks run first: non-tag elements, non-XML files, JSP files and files the webflow
   * manager does not recognise return before the DOM lookup. Only valid IdentifiedWithParent
   * elements in a file with a webflow model get icons; the view-state validator icon is added on
   * top of the two navigation icons.
   */
  public void annotate(@NotNull PsiElement psiElement, @NotNull AnnotationHolder holder) {
    if (!(psiElement instanceof XmlTag)) return;
    final PsiFile containingFile = holder.getCurrentAnnotationSession().getFile();
    if (!(containingFile instanceof XmlFile)) return;
    if (containingFile instanceof JspFile) return;
    final WebflowDomModelManager webflowDomModelManager = WebflowDomModelManager.getInstance(psiElement.getProject());
    if (!webflowDomModelManager.isWebflow((XmlFile)containingFile)) return;

    final DomElement domElement = DomManager.getDomManager(psiElement.getProject()).getDomElement((XmlTag)psiElement);
    if (!(domElement instanceof IdentifiedWithParent)) return;

    if (!domElement.isValid()) return;

    final WebflowModel webflowModel = webflowDomModelManager.getWebflowModel((XmlFile)containingFile);
    if (webflowModel == null) return;

    installParentIdentified((IdentifiedWithParent)domElement, holder);
    installInheritingIdentified(webflowModel, (IdentifiedWithParent)domElement, holder);
    if (domElement instanceof ViewState) {
      installViewStateValidator(((ViewState)domElement), holder);
    }
  }

  /**
   * The model class is searched first, then a validator bean, and at most one icon is installed.
   * Example: view state id "enterDetails" with model "order" first looks for public void
   * validateEnterDetails(ValidationContext context) on the model class. Failing that, it looks for
   * validateEnterDetails(<model class> model, ValidationContext context) on the class of bean
   * "orderValidator".
   */
  private static void installViewStateValidator(ViewState viewState, AnnotationHolder holder) {
    final PsiClass modelClass = viewState.getModelClass();
    if (modelClass == null) return;
    final Project project = viewState.getManager().getProject();
    final String viewStateId = viewState.getId().getStringValue();
    if (viewStateId == null) return;

    // The capitalized id must be a legal Java identifier, otherwise the method text built below
    // would not form a valid declaration to parse.
    final String name = StringUtil.capitalize(viewStateId);
    if (!PsiNameHelper.getInstance(project).isIdentifier(name)) return;

    final String validateMethodText = "public void validate" +
                                      name +
                                      "(" +
                                      "org.springframework.binding.validation.ValidationContext" +
                                      " context) {}";
    // The parsed method serves only as a signature prototype; findMethodBySignature with true also
    // searches superclasses of the model class.
    final PsiMethod validateMethod = JavaPsiFacade.getElementFactory(project).createMethodFromText(validateMethodText, null);
    final PsiMethod validatorMethod = modelClass.findMethodBySignature(validateMethod, true);
    if (validatorMethod != null) {
      NavigationGutterIconBuilder.create(AllIcons.Nodes.Jsf.Validator).
        setAlignment(GutterIconRenderer.Alignment.RIGHT).
        setTooltipText(WebflowBundle.message("navigation.identified.view.state.validator.method.tooltip")).
        setTarget(validatorMethod).install(holder, viewState.getXmlTag());
    }
    else {
      // The bean fallback needs a module, because the combined Spring model is looked up per
      // module.
      final Module module = viewState.getModule();
      if (module == null) return;

      final String modelRef = viewState.getModel().getStringValue();
      final SpringModel springModel = SpringManager.getInstance(project).getCombinedModel(module);
      final SpringBeanPointer<?> beanPointer = SpringModelSearchers.findBean(springModel, modelRef + "Validator");
      if (beanPointer == null) return;
      final PsiClass psiClass = beanPointer.getBeanClass();
      if (psiClass == null) return;
      // The bean form takes the model object as a first parameter typed by the model class's
      // qualified name, followed by the context.
      final String validatorMethodText = "public void validate" +
                                         name +
                                         "(" +
                                         modelClass.getQualifiedName() +
                                         " model, " +
                                         "org.springframework.binding.validation.ValidationContext" +
                                         " context) {}";
      final PsiMethod psiMethod = JavaPsiFacade.getElementFactory(project).createMethodFromText(validatorMethodText, null);
      final PsiMethod method = psiClass.findMethodBySignature(psiMethod, true);
      if (method != null) {
        NavigationGutterIconBuilder.create(AllIcons.Nodes.Jsf.Validator).
          setAlignment(GutterIconRenderer.Alignment.RIGHT).
          setTooltipText(WebflowBundle.message("navigation.identified.view.state.validator.bean.tooltip")).
          setTarget(method).install(holder, viewState.getXmlTag());
      }
    }
  }

  /**
   * The icon appears only when the parent attribute is present in the XML, but its target is
   * resolved lazily and may turn out empty.
   */
  private static void installParentIdentified(final IdentifiedWithParent webflowDomElement, AnnotationHolder holder) {
    if (!DomUtil.hasXml(webflowDomElement.getParentAction())) return;

    NavigationGutterIconBuilder.create(AllIcons.Gutter.OverridingMethod, NavigationGutterIconBuilder.DEFAULT_DOM_CONVERTOR).
      setAlignment(GutterIconRenderer.Alignment.LEFT).
      setTooltipText(WebflowBundle.message("navigation.related.parent.tooltip")).
      setEmptyPopupText(WebflowBundle.message("navigation.related.parent.not.found")).
      setTargets(new NotNullLazyValue<Collection<? extends DomElement>>() {

        @NotNull
        protected Collection<? extends DomElement> compute() {
          // The element may have been invalidated between installing the icon and opening the
          // popup, so validity is rechecked here.
          if (!webflowDomElement.isValid()) return Collections.emptyList();
          final XmlElement xmlAttributeValue = webflowDomElement.getParentAction().getXmlAttributeValue();
          if (xmlAttributeValue == null) return Collections.emptyList();
          // Only the first ParentStateReference among the attribute's references is used;
          // createMaybeSingletonList yields an empty list when it resolves to nothing.
          for (final PsiReference reference : xmlAttributeValue.getReferences()) {
            if (reference instanceof ParentStateReference) {
              final Identified identified = ((ParentStateReference)reference).getIdentified();
              return ContainerUtil.createMaybeSingletonList(identified);
            }
          }
          return Collections.emptyList();
        }
      }).install(holder, webflowDomElement.getXmlTag());
  }

  /**
   * The icon appears only if at least one reference to this element's id exists in the current
   * flow file or any related flow's file.
   */
  private static void installInheritingIdentified(final WebflowModel webflowModel,
                                                  final IdentifiedWithParent webflowDomElement,
                                                  AnnotationHolder holder) {
    final XmlAttributeValue xmlAttributeValue = webflowDomElement.getId().getXmlAttributeValue();
    if (xmlAttributeValue == null) return;

    // The scope starts with the current flow file, and the file of each related flow is then
    // added.
    final List<VirtualFile> files = new SmartList<VirtualFile>(webflowModel.getFlowFile().getVirtualFile());
    for (Flow flow : webflowModel.getFlow().getAllRelatedFlows()) {
      files.add(DomUtil.getFile(flow).getVirtualFile());
    }
    final GlobalSearchScope searchScope =
      GlobalSearchScope.filesScope(webflowDomElement.getManager().getProject(), files);
    final Query<PsiReference> search = ReferencesSearch.search(xmlAttributeValue, searchScope);
    // findFirst decides eagerly whether to show the icon at all, while the full findAll on the
    // same query is deferred to the popup.
    if (search.findFirst() == null) return;

    NavigationGutterIconBuilder.create(AllIcons.Gutter.OverridenMethod, NavigationGutterIconBuilder.DEFAULT_DOM_CONVERTOR).
      setAlignment(GutterIconRenderer.Alignment.CENTER).
      setCellRenderer(new DomElementListCellRenderer("")).
      setTooltipText(WebflowBundle.message("navigation.related.inheriting.tooltip")).
      setPopupTitle(WebflowBundle.message("navigation.related.inheriting", StringUtil
        .pluralize(webflowDomElement.getPresentation().getTypeName()))).
      setTargets(new NotNullLazyValue<Collection<? extends DomElement>>() {

        @NotNull
        protected Collection<? extends DomElement> compute() {
          // Each reference is mapped to its enclosing IdentifiedWithParent; references not inside
          // one are dropped by addIfNotNull.
          final Collection<PsiReference> references = search.findAll();
          final List<DomElement> result = new ArrayList<DomElement>(references.size());
          for (final PsiReference reference : references) {
            final IdentifiedWithParent identified =
              DomUtil.findDomElement(reference.getElement(), IdentifiedWithParent.class, true);
            ContainerUtil.addIfNotNull(result, identified);
          }
          return result;
        }
      }).install(holder, webflowDomElement.getXmlTag());
  }
}
