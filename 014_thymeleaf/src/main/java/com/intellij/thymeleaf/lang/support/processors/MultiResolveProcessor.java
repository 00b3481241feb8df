/*
 * Collects every declaration whose name equals a Thymeleaf reference's text, as the candidate set
 * for resolving that reference. The constructor decides once whether the reference is the method
 * name of an enclosing method call. That choice steers every callback. In method mode only methods
 * with a fitting argument count match. Otherwise variables, getter-derived property names,
 * no-argument methods, packages and classes match. Each callback returns true, so the walk that
 * drives it never stops early, and getResults is read after the walk.
 */
package com.intellij.thymeleaf.lang.support.processors;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEllipsisType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.infos.CandidateInfo;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.psi.ThymeleafReference;
import com.intellij.thymeleaf.lang.psi.ThymesELMethodCallExpression;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor;
import com.intellij.util.containers.hash.HashSet;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class MultiResolveProcessor extends ThymeleafElementProcessor {

	@NotNull private final String myHintName;
	private ThymesELMethodCallExpression myMethodResolve;
	/**
	 * A set, so a candidate offered twice and equal by equals is kept once.
	 */
	@NotNull private final Set<ResolveResult> myResults = new HashSet<ResolveResult>();

	public MultiResolveProcessor(@NotNull ThymeleafReference reference) {
		super();
		myHintName = reference.getText();
		PsiElement element = reference.getElement();
		ThymesELMethodCallExpression parentOfType = PsiTreeUtil.getParentOfType(element, ThymesELMethodCallExpression.class);
		// Only the method part of the call counts; a reference sitting in the call's argument list
		// resolves in property mode.
		if (parentOfType != null && element.equals(parentOfType.getMethod())) {
			myMethodResolve = parentOfType;
		} else {
			myMethodResolve = null;
		}
	}

	@NotNull
	public ResolveResult[] getResults() {
		// Array order follows set iteration, not the order the declarations were processed.
		return myResults.toArray(new ResolveResult[myResults.size()]);
	}

	@Override
	public boolean processVariable(@NotNull PsiVariable variable, @NotNull PsiSubstitutor substitutor) {
		// In method mode a variable never matches, even with the same name.
		if (!isMethodResolve() &&
		    variable.getName().equals(myHintName)) {
			myResults.add(new CandidateInfo(variable, substitutor));
		}
		return true;
	}

	protected boolean isMethodResolve() {
		return myMethodResolve != null;
	}

	@Override
	public boolean processMethod(@NotNull PsiMethod psiMethod, @NotNull PsiSubstitutor substitutor) {
		final PsiParameterList psiParameterList = psiMethod.getParameterList();
		if (isMethodResolve()) {
			if (psiMethod.getName().equals(myHintName)) {
				final List<ThymesElExpression> parametersList = myMethodResolve.getParameterList().getElExpressionList();
				if (parametersList.size() == psiParameterList.getParametersCount()) {
					myResults.add(new CandidateInfo(psiMethod, substitutor));
				} else {
					// a trailing varargs parameter can take more arguments than declared parameters
					final int parametersCount = psiParameterList.getParametersCount();
					// Example: foo(String, Object...) has 2 parameters and the call
					// foo('a','b','c') has 3 arguments, so the last parameter's ellipsis type
					// accepts it; a call with fewer arguments than parameters never matches here.
					if (parametersCount > 0 && parametersCount < parametersList.size()) {
						final PsiType paramType = psiParameterList.getParameters()[parametersCount - 1].getType();
						if (paramType instanceof PsiEllipsisType) {
							myResults.add(new CandidateInfo(psiMethod, substitutor));
						}
					}
				}
			}
		} else {
			// Property mode: "name" matches getName() through its getter-derived property name, or
			// a method literally named "name" that takes no parameters.
			if (myHintName.equals(PropertyUtil.getPropertyNameByGetter(psiMethod)) ||
			    myHintName.equals(psiMethod.getName()) && psiParameterList.getParametersCount() == 0) {
				myResults.add(new CandidateInfo(psiMethod, substitutor));
			}
		}
		return true;
	}

	@Override
	public boolean processPackage(@NotNull PsiPackage psiPackage) {
		if (myHintName.equals(psiPackage.getName())) {
			myResults.add(new CandidateInfo(psiPackage, PsiSubstitutor.EMPTY));
		}
		return true;
	}

	@Override
	public boolean processClass(@NotNull PsiClass psiClass) {
		if (myHintName.equals(psiClass.getName())) {
			myResults.add(new CandidateInfo(psiClass, PsiSubstitutor.EMPTY));
		}
		return true;
	}
}
