/*
 * Marks Java validation methods that a Web Flow view state would call, with a gutter icon leading
 * back to that view state's XML tag. All work happens in collectSlowLineMarkers, since
 * getLineMarkerInfo returns null. For each method name identifier, the method is checked for the
 * validate shape and its model class is derived from its parameters. Every webflow model of the
 * module is then scanned for a view state whose id equals the decapitalized name suffix and whose
 * model class matches.
 */
package com.intellij.spring.webflow.navigation;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.webflow.model.WebflowDomModelManager;
import com.intellij.spring.webflow.model.WebflowModel;
import com.intellij.spring.webflow.model.xml.ViewState;
import com.intellij.spring.webflow.resources.WebflowBundle;
import com.intellij.spring.webflow.util.WebflowUtil;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebflowJavaLineMarkerProvider implements LineMarkerProvider {
  public LineMarkerInfo getLineMarkerInfo(@NotNull PsiElement element) {
    return null;
  }

  public void collectSlowLineMarkers(@NotNull List<PsiElement> elements, @NotNull Collection<LineMarkerInfo> result) {
    final int size = elements.size();
    for (int i = 0; i < size; i++) {
      PsiElement element = elements.get(i);
      annotate(element, result);
    }
  }

  private static final String VALIDATE_METHOD_PREFIX = "validate";
  private static final String VALIDATOR_CLASS_SUFFIX = "Validator";

  /**
   * The marker is attached to the method's name identifier, not to the method element. The icon is
   * the view state's presentation icon, which is asserted to be non-null.
   */
  private static void annotate(@NotNull PsiElement element, @NotNull Collection<LineMarkerInfo> holder) {
    if (!(element instanceof PsiIdentifier)) return;

    final PsiElement parent = element.getParent();
    if (!(parent instanceof PsiMethod)) return;

    final PsiMethod method = (PsiMethod)parent;
    final ViewState viewState = findViewStateForValidationMethod(method);
    if (viewState == null || !viewState.isValid()) return;

    final NavigationGutterIconBuilder<PsiElement> builder =
      NavigationGutterIconBuilder.create((Icon)ObjectUtils.assertNotNull(viewState.getPresentation().getIcon())).
        setTooltipText(WebflowBundle.message("navigation.code.validation.method.to.view.state")).
        setTarget(viewState.getXmlTag());
    holder.add(builder.createLineMarkerInfo(element));
  }

  @Nullable
  private static ViewState findViewStateForValidationMethod(PsiMethod method) {
    if (!isValidationMethod(method)) return null;
    final Module module = ModuleUtilCore.findModuleForPsiElement(method);
    if (module == null || !WebflowUtil.isWebFlowAvailable(module)) return null;
    final PsiClass modelClass = findModelClass(method);
    if (modelClass == null) {
      return null;
    }
    // Example: "validateEnterDetails" becomes "EnterDetails" and then "enterDetails".
    // isValidationMethod has already guaranteed that the prefix is there.
    final String viewStateId = StringUtil.decapitalize(StringUtil.substringAfter(method.getName(), VALIDATE_METHOD_PREFIX));
    final List<WebflowModel> models = WebflowDomModelManager.getInstance(module.getProject()).getAllModels(module);
    for (WebflowModel model : models) {
      for (ViewState viewState : model.getFlow().getViewStates()) {
        if (Comparing.equal(viewState.getId().getStringValue(), viewStateId)) {
          if (modelClass.equals(viewState.getModelClass())) {
            if (modelClass.equals(method.getContainingClass())) {
              return viewState;
            }
            final String beanId = viewState.getModel().getStringValue() + VALIDATOR_CLASS_SUFFIX;
            for (SpringModel springModel : SpringManager.getInstance(method.getProject()).getAllModels(module)) {
              final SpringBeanPointer<?> bean = SpringModelSearchers.findBean(springModel, beanId);
              if (bean != null) {
                return viewState;
              }
            }
          }
        }
      }
    }
    return  null;
  }

  @Nullable
  private static PsiClass findModelClass(PsiMethod method) {
    final PsiClass containingClass = method.getContainingClass();
    if (containingClass == null) return null;
    final PsiParameterList parameterList = method.getParameterList();
    if (parameterList.getParametersCount() == 1) {
      return containingClass;
    }
    else {
      final PsiParameter parameter = parameterList.getParameters()[0];
      final PsiType type = parameter.getType();
      if (type instanceof PsiClassType) {
        return ((PsiClassType)type).resolve();
      }
    }
    return null;
  }
  
  /**
   * The accepted method is public, non-static, returns void and has a name starting with
   * "validate". It takes one or two parameters, and the last one must have the exact canonical
   * type ValidationContext. The first parameter of the two-argument form is not checked here.
   */
  private static boolean isValidationMethod(PsiMethod method) {
    if (!method.hasModifierProperty(PsiModifier.PUBLIC)) return false;
    if (method.hasModifierProperty(PsiModifier.STATIC)) return false;
    if (!PsiType.VOID.equals(method.getReturnType())) return false;
    final String name = method.getName();
    if (!StringUtil.startsWith(name, VALIDATE_METHOD_PREFIX)) return false;

    final PsiParameterList parameterList = method.getParameterList();
    final int parameterCount = parameterList.getParametersCount();
    if (parameterCount == 0 || parameterCount > 2) return false;
    // In both accepted forms the context is the last parameter, so index parameterCount - 1
    // selects it.
    final PsiParameter contextParameter = parameterList.getParameters()[parameterCount - 1];
    final PsiType type = contextParameter.getType();
    if (!(type instanceof PsiClassType) || !type.getCanonicalText().equals("org.springframework.binding.validation.ValidationContext")) return false;

    return true;
  }
}
