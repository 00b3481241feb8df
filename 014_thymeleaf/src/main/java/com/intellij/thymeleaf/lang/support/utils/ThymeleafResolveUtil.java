/*
 * Walks the declarations visible to a Thymeleaf expression reference and feeds them to an element
 * processor. processReference first finds the expression that qualifies the reference. If one
 * exists and is not a VariablesMap, declarations come from that qualifier: whatever its own
 * references resolve to, then the public members of its type's class. Otherwise the registered
 * context-variable providers supply variables and methods, followed by the subpackages and classes
 * of the root package and java.lang. Any processor call can end the walk by returning false;
 * getThymeleafFilesScope separately narrows a scope to markup files mentioning thymeleaf.
 */
package com.intellij.thymeleaf.lang.support.utils;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.ide.highlighter.XHtmlFileType;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.cache.impl.id.IdIndex;
import com.intellij.psi.impl.cache.impl.id.IdIndexEntry;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.thymeleaf.lang.psi.ThymeleafReference;
import com.intellij.thymeleaf.lang.psi.ThymesELMethodCallExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELMultiSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELVariable;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesElStaticMemberSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesOgnlExpression;
import com.intellij.thymeleaf.lang.psi.ThymesOgnlPreprocessingExpression;
import com.intellij.thymeleaf.lang.psi.ThymesSelectionsExpression;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafExpressionVariable;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafResolveUtil {

	public static void processReference(@NotNull ThymeleafReference reference,
										@NotNull ThymeleafElementProcessor processor) {
		final PsiElement element = reference.getElement();
		final ThymesElExpression context = ThymeleafResolveUtil.getContextElement(element);
		// A context that is the element itself, or whose type inherits VariablesMap, falls back to
		// the unqualified lookup through providers and default packages.
		if (context != null && context != element && !isVariableMap(context)) {
			ThymeleafResolveUtil.processDeclarations(processor, context, element);
		} else {
			// A false return stops the whole walk; later providers and the default packages are
			// skipped.
			for (ThymeleafContextVariablesProvider contextProvider : Extensions.getExtensions(ThymeleafContextVariablesProvider.EP_NAME)) {
				for (PsiVariable psiVariable : contextProvider.getContextVariables(element)) {
					if (!processor.processVariable(psiVariable, PsiSubstitutor.EMPTY)) {
						return;
					}
				}
				for (PsiMethod psiMethod : contextProvider.getContextMethods(element)) {
					if (!processor.processMethod(psiMethod, PsiSubstitutor.EMPTY)) {
						return;
					}
				}
			}
			processDefaultPackages(processor, element);
		}
	}

	/**
	 * A null element processes nothing and reports true; if the root package walk stops, java.lang
	 * is skipped.
	 */
	private static boolean processDefaultPackages(@NotNull ThymeleafElementProcessor processor, @Nullable PsiElement element) {
		if (element == null) {
			return true;
		}
		final GlobalSearchScope scope = getResolveScope(element);
		// top level package
		if (!processPackage(processor, JavaPsiFacade.getInstance(element.getProject()).findPackage(""), scope)) return false;
		// java lang package
		return processPackage(processor, JavaPsiFacade.getInstance(element.getProject()).findPackage("java.lang"), scope);
	}

	@NotNull
	private static GlobalSearchScope getResolveScope(@NotNull PsiElement element) {
		// Inside a module, the scope covers the module with its dependencies and libraries;
		// otherwise it is the whole project.
		final Module module = ModuleUtilCore.findModuleForPsiElement(element);
		final GlobalSearchScope scope;

		if (module != null) {
			scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
		} else {
			scope = GlobalSearchScope.allScope(element.getProject());
		}
		return scope;
	}

	/**
	 * Subpackages are offered before classes; a package that was not found counts as fully
	 * processed and returns true.
	 */
	private static boolean processPackage(@NotNull ThymeleafElementProcessor processor,
										  @Nullable PsiPackage pkg,
										  @NotNull GlobalSearchScope scope) {
		if (pkg != null) {
			for (PsiPackage p : pkg.getSubPackages(scope)) {
				if (!processor.processPackage(p)) return false;
			}

			for (PsiClass c : pkg.getClasses(scope)) {
				if (!processor.processClass(c)) return false;
			}
		}
		return true;
	}

	private static boolean isVariableMap(@NotNull ThymesElExpression context) {
		final PsiType contextType = context.getType();
		// Only a valid class type can be a VariablesMap; a primitive, array or null type returns
		// false.
		if (contextType instanceof PsiClassType && contextType.isValid()) {
			return InheritanceUtil.isInheritor(contextType, "org.thymeleaf.context.VariablesMap");
		}
		return false;
	}

	protected static boolean processDeclarations(@NotNull ThymeleafElementProcessor processor,
												 @NotNull ThymesElExpression context,
												 @NotNull PsiElement element) {
		// First pass: what the qualifier's own references resolve to. Expression variables supply
		// their own declarations, and packages supply their subpackages and classes in the
		// element's resolve scope.
		for (PsiReference ref : context.getReferences()) {
			if (ref instanceof ThymeleafReference) {
				for (ResolveResult result : ((ThymeleafReference)ref).multiResolve(false)) {
					final PsiElement resolve = result.getElement();
					if (resolve instanceof ThymeleafExpressionVariable) {
						if (!((ThymeleafExpressionVariable)resolve).processDeclarations(processor)) return false;
					} else if (resolve instanceof PsiPackage) {
						if (!processPackage(processor, (PsiPackage)resolve, getResolveScope(element))) return false;
					}
				}
			}
		}
		// Second pass: members of the qualifier's type, with generics substituted so the processor
		// sees concrete types.
		final PsiType contextType = context.getType();
		PsiClass psiClass = getContextClass(contextType, element);
		if (psiClass != null) {
			final PsiSubstitutor substitutor = getSubstitutor(contextType);
			for (PsiMethod method : psiClass.getAllMethods()) {
				final PsiClass containingClass = method.getContainingClass();
				// getAllMethods includes inherited ones; those declared on java.lang.Object are
				// skipped, while a method with no containing class is kept.
				if (containingClass == null || !"java.lang.Object".equals(containingClass.getQualifiedName())) {
					if (!method.isConstructor() && method.hasModifierProperty(PsiModifier.PUBLIC)) {
						if (!processor.processMethod(method, substitutor)) return false;
					}
				}
			}
			for (PsiField field: psiClass.getAllFields()) {
				final PsiModifierList modifierList = field.getModifierList();
				// Only public fields are offered; a field with no modifier list is skipped.
				if (modifierList != null && modifierList.hasModifierProperty(PsiModifier.PUBLIC)) {
					if (!processor.processVariable(field, substitutor)) return false;
				}
			}
		}
		return true;
	}

	@NotNull
	private static PsiSubstitutor getSubstitutor(PsiType contextType) {
		// For a parameterized class type, e.g. List<String>, the substitutor maps the type
		// parameter to String; any other type gets EMPTY.
		if (contextType instanceof PsiClassType) {
			final PsiClassType.ClassResolveResult resolveResult = ((PsiClassType)contextType).resolveGenerics();
			final PsiSubstitutor substitutor = resolveResult.getSubstitutor();
			return substitutor;
		}
		final PsiSubstitutor substitutor = PsiSubstitutor.EMPTY;
		return substitutor;
	}

	@Nullable
	private static PsiClass getContextClass(@Nullable PsiType type, @NotNull PsiElement psiElement) {
		if (type == null) return null;
		// Under a multi-select the members come from the item type: Collection<Foo> gives Foo,
		// Foo[] gives Foo. When the item type is not a class type, the code falls through and
		// resolves the type itself, which yields null for an array.
		if (psiElement.getParent() instanceof ThymesELMultiSelectExpression) {
			PsiType itType = null;
			if (type instanceof PsiClassType) {
				itType = PsiUtil.substituteTypeParameter(type, CommonClassNames.JAVA_UTIL_COLLECTION, 0, false);
			} else if (type instanceof PsiArrayType) {
				itType = ((PsiArrayType)type).getComponentType();
			}
			if (itType instanceof PsiClassType)
				return ((PsiClassType)itType).resolve();
		}
		if (type instanceof PsiClassType) {
			return ((PsiClassType)type).resolve();
		}
		return null;
	}

	@Nullable
	protected static ThymesElExpression getContextElement(@Nullable PsiElement psiElement) {
		// Names starting with '#' never get a context, so they resolve through the providers and
		// default packages.
		if (psiElement == null || isExpressionUtilVariable(psiElement)) return null;
		final PsiElement parent = psiElement.getParent();
		// For the field of a select the context is its from part. Example a.b.c: for c, the from
		// part is the select a.b, so its field b is returned.
		if (parent instanceof ThymesELSelectExpression && ((ThymesELSelectExpression)parent).getField() == psiElement) {
			return getContextSelectExpression((ThymesELSelectExpression)parent);
		} else if (psiElement instanceof ThymesELSelectExpression) {
			return ((ThymesELSelectExpression)psiElement).getField();
		} else if (parent instanceof ThymesElStaticMemberSelectExpression) {
			return ((ThymesElStaticMemberSelectExpression)parent).getElStaticSelection().getELSelectExpression();
		}
		// The same holds when the element is the method name of a call inside a static member
		// selection.
		if (parent instanceof ThymesELMethodCallExpression) {
			final PsiElement grandParent = parent.getParent();
			if (grandParent instanceof ThymesElStaticMemberSelectExpression) {
				return ((ThymesElStaticMemberSelectExpression)grandParent).getElStaticSelection().getELSelectExpression();
			}
		}
		// For a selection expression the context comes from its object expression. If that
		// expression's inner expression is a variable, it is the context; otherwise the search
		// recurses into it.
		if (psiElement instanceof ThymesSelectionsExpression) {
			final ThymesElExpression thymesElExpression = ThymeleafCommonUtil.findObjectExpression(psiElement);
			if (thymesElExpression instanceof ThymesOgnlExpression) {
				final ThymesElExpression expression = ((ThymesOgnlExpression)thymesElExpression).getElExpression();
				return expression instanceof ThymesELVariable ? expression : getContextElement(expression);
			} else if (thymesElExpression instanceof ThymesSelectionsExpression) {
				final ThymesElExpression expression = ((ThymesSelectionsExpression)thymesElExpression).getElExpression();
				return expression instanceof ThymesELVariable ? expression : getContextElement(expression);
			}
		}
		// Items of a multi-select are resolved from the multi-select's own context.
		if (parent instanceof ThymesELMultiSelectExpression) {
			return getContextElement(parent);
		}
		// The nearest enclosing selection, excluding the element itself and not crossing an OGNL
		// or preprocessing expression, supplies the context.
		final ThymesSelectionsExpression thymesOgnlExpression = PsiTreeUtil.getParentOfType(psiElement,
				ThymesSelectionsExpression.class, true, ThymesOgnlExpression.class, ThymesOgnlPreprocessingExpression.class);
		if (thymesOgnlExpression != null) {
			return getContextElement(thymesOgnlExpression);
		}
		return null;
	}

	@Nullable
	private static ThymesElExpression getContextSelectExpression(@NotNull ThymesELSelectExpression psiElement) {
		final ThymesElExpression from = psiElement.getFrom();
		// A chained from part contributes only its last field, so a.b.c treats b as the qualifier
		// of c.
		return from instanceof ThymesELSelectExpression ? ((ThymesELSelectExpression)from).getField() : from;
	}

	private static boolean isExpressionUtilVariable(PsiElement psiElement) {
		return psiElement instanceof ThymesELVariable && psiElement.getText().startsWith("#");
	}

	public static GlobalSearchScope getThymeleafFilesScope(@NotNull Project project, @NotNull GlobalSearchScope effectiveSearchScope) {
		// Keeps only XML, XHTML and HTML files, then only those whose id index holds the word
		// "thymeleaf" matched case-sensitively. The result is a scope over exactly that file list.
		final GlobalSearchScope types = GlobalSearchScope.getScopeRestrictedByFileTypes(effectiveSearchScope,
				XmlFileType.INSTANCE, XHtmlFileType.INSTANCE, HtmlFileType.INSTANCE);
		final Collection<VirtualFile> files =
				FileBasedIndex.getInstance().getContainingFiles(IdIndex.NAME, new IdIndexEntry("thymeleaf", true), types);
		return GlobalSearchScope.filesScope(project, files);
	}
}
