package com.intellij.thymeleaf.lang.support.utils;

import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants;
import com.intellij.thymeleaf.dialects.ThymeleafDialect;
import com.intellij.thymeleaf.dialects.ThymeleafDialects;
import com.intellij.thymeleaf.lang.ThymeleafExpressionsFileType;
import com.intellij.thymeleaf.lang.injectors.ThymeleafExpressionsInjector;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesOgnlExpression;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Template helpers: namespaces and prefixes, the template attributes around an expression, and the expressions
 * injected into them.
 */
public class ThymeleafCommonUtil {

  /**
   * Whether the namespace belongs to a known dialect or, given a project, to one of the project's dialects.
   */
  public static boolean isThymeleafNamespace(@Nullable String namespace, @Nullable Project project) {
    if (StringUtil.isEmpty(namespace)) return false;
    if (ThymeleafDialects.getImplicitNamespaces().contains(namespace)) return true;
    if (project != null) {
      for (ThymeleafDialect dialect : ThymeleafDialects.getDialects(project)) {
        if (Arrays.asList(dialect.getNamespaces()).contains(namespace)) return true;
      }
    }
    return false;
  }

  /**
   * The prefix bound to a template namespace where the tag stands, the standard namespace first.
   */
  @Nullable
  public static String getPrefixByThymeleafNamespace(@NotNull XmlTag tag) {
    Set<String> namespaces = new LinkedHashSet<>(Arrays.asList(ThymeleafNamespaceConstants.THYMELEAF_URIS));
    namespaces.addAll(ThymeleafDialects.getImplicitNamespaces());
    for (ThymeleafDialect dialect : ThymeleafDialects.getDialects(tag.getProject())) {
      namespaces.addAll(Arrays.asList(dialect.getNamespaces()));
    }
    return getPrefixByThymeleafNamespace(tag, namespaces.toArray(new String[0]));
  }

  /**
   * The first prefix bound to one of the namespaces where the tag stands.
   */
  @Nullable
  public static String getPrefixByThymeleafNamespace(@NotNull XmlTag tag, @NotNull String[] namespaces) {
    for (String namespace : namespaces) {
      String prefix = tag.getPrefixByNamespace(namespace);
      if (StringUtil.isNotEmpty(prefix)) return prefix;
    }
    return null;
  }

  public static boolean isThymeleafPrefix(@NotNull XmlTag context, @NotNull String prefix) {
    return isThymeleafNamespace(context.getNamespaceByPrefix(prefix), context.getProject());
  }

  /**
   * The tag's template attribute of that name: "th:object" or, in HTML5 form, "data-th-object".
   */
  @Nullable
  public static XmlAttribute findThymeleafAttribute(@NotNull XmlTag tag, @NotNull String name) {
    for (XmlAttribute attribute : tag.getAttributes()) {
      if (isThymeleafNamespace(attribute.getNamespace(), tag.getProject()) ? name.equals(attribute.getLocalName())
                                                                               : name.equals(ThymeleafExpressionsInjector.getThymeleafAttrNameHtml5(attribute))) {
        return attribute;
      }
    }
    return null;
  }

  /**
   * The attribute value read as a plain expression, e.g. "header(title)" as a method call; null when it is not one.
   */
  @Nullable
  public static ThymesElExpression getAttributeExpression(@NotNull XmlAttribute attribute) {
    final String value = attribute.getValue();
    if (StringUtil.isEmpty(value)) return null;
    final PsiFile file = PsiFileFactory.getInstance(attribute.getProject())
      .createFileFromText("thymeleaf_fake", ThymeleafExpressionsFileType.EXPRESSIONS, "${" + value + "}");
    final PsiElement expression = file != null ? file.getFirstChild() : null;
    return expression instanceof ThymesOgnlExpression && expression.getNextSibling() == null ? ((ThymesOgnlExpression)expression).getElExpression() : null;
  }

  /**
   * The template attribute the element's expression is injected into.
   */
  @Nullable
  public static XmlAttribute getContextAttribute(@NotNull PsiElement element) {
    final PsiFile file = element.getContainingFile();
    final PsiElement context = file != null ? file.getContext() : null;
    return context instanceof XmlAttributeValue ? PsiTreeUtil.getParentOfType(context, XmlAttribute.class) : null;
  }

  /**
   * The expression of the nearest "object" attribute on the element's tag or a tag around it.
   */
  @Nullable
  public static ThymesElExpression findObjectExpression(@NotNull PsiElement element) {
    final List<ThymesElExpression> expressions = findAttributeExpressions(element, "object");
    return expressions.isEmpty() ? null : expressions.get(0);
  }

  /**
   * The expression of the nearest "fragment" attribute on the element's tag or a tag around it.
   */
  @Nullable
  public static ThymesElExpression findFragmentExpression(@NotNull PsiElement element) {
    final List<ThymesElExpression> expressions = findAttributeExpressions(element, "fragment");
    return expressions.isEmpty() ? null : expressions.get(0);
  }

  @NotNull
  public static List<ThymesElExpression> findEachExpressions(@NotNull PsiElement element) {
    return findAttributeExpressions(element, "each");
  }

  @NotNull
  public static List<ThymesElExpression> findWithExpressions(@NotNull PsiElement element) {
    return findAttributeExpressions(element, "with");
  }

  /**
   * The expressions injected into the attributes of that name on the element's tag and the tags around it, nearest
   * first; the attribute holding the element itself is left out.
   */
  @NotNull
  private static List<ThymesElExpression> findAttributeExpressions(@NotNull PsiElement element, @NotNull String name) {
    final List<ThymesElExpression> result = new ArrayList<>();
    final XmlAttribute contextAttribute = getContextAttribute(element);
    if (contextAttribute == null) return result;
    for (XmlTag tag = contextAttribute.getParent(); tag != null; tag = tag.getParentTag()) {
      final XmlAttribute attribute = findThymeleafAttribute(tag, name);
      if (attribute != null && attribute != contextAttribute) {
        final ThymesElExpression expression = getInjectedExpression(attribute);
        if (expression != null) result.add(expression);
      }
    }
    return result;
  }

  @Nullable
  private static ThymesElExpression getInjectedExpression(@NotNull XmlAttribute attribute) {
    final XmlAttributeValue value = attribute.getValueElement();
    if (value == null) return null;
    final List<Pair<PsiElement, TextRange>> files = InjectedLanguageManager.getInstance(attribute.getProject()).getInjectedPsiFiles(value);
    return files == null || files.isEmpty() ? null : PsiTreeUtil.getChildOfType(files.get(0).getFirst(), ThymesElExpression.class);
  }

  /**
   * Variables Java code hands to templates by calls of the named method, as in setVariable("user", user): one for
   * every call in the element's module whose first argument is a string literal, typed as the second argument.
   */
  @NotNull
  public static List<PsiVariable> getMethodCallVariables(@NotNull PsiElement contextElement, @NotNull String className, @NotNull String methodName) {
    final List<PsiVariable> variables = new ArrayList<>();
    final Module module = ModuleUtilCore.findModuleForPsiElement(contextElement);
    if (module == null) return variables;
    final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    final PsiClass psiClass = JavaPsiFacade.getInstance(module.getProject()).findClass(className, scope);
    if (psiClass == null) return variables;
    for (PsiMethod method : psiClass.findMethodsByName(methodName, true)) {
      for (PsiReference reference : MethodReferencesSearch.search(method, scope, true).findAll()) {
        final PsiMethodCallExpression call = PsiTreeUtil.getParentOfType(reference.getElement(), PsiMethodCallExpression.class);
        final PsiExpression[] arguments = call != null ? call.getArgumentList().getExpressions() : PsiExpression.EMPTY_ARRAY;
        if (arguments.length == 2 && arguments[0] instanceof PsiLiteralExpression && ((PsiLiteralExpression)arguments[0]).getValue() instanceof String) {
          final PsiType type = arguments[1].getType();
          if (type != null) variables.add(new ThymeleafVariable((String)((PsiLiteralExpression)arguments[0]).getValue(), type, arguments[0]));
        }
      }
    }
    return variables;
  }
}
