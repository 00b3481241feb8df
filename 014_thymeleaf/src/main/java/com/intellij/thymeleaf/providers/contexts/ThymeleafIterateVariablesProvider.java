/*
 * Works out the variables an iteration expression puts in scope: the iterated element variable and
 * a status variable. getIterateExpressionType derives the element type from the iterated
 * collection. The status variable has no real type of its own. Its members (index, count, size,
 * even, odd, first, last and current) are fed to a processor on demand by
 * processStatusVariableDeclarations, which a status variable calls through processDeclarations.
 * The static member-type map is filled once and only read afterwards.
 */
package com.intellij.thymeleaf.providers.contexts;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiUtil;
import com.intellij.spring.model.utils.PsiTypeUtil;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesIterableVariable;
import com.intellij.thymeleaf.lang.psi.ThymesIterateExpression;
import com.intellij.thymeleaf.lang.psi.ThymesStatusVariable;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashSet;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafIterateVariablesProvider extends ThymeleafContextVariablesProvider {

    /**
     * Member names of a status variable mapped to their types. It is read by
     * processStatusVariableDeclarations on every call. HashMap iteration means members reach the
     * processor in no fixed order.
     */
    private static Map<String, PsiType> map;

    static {
        map = ContainerUtil.newHashMap();
        map.put("index", PsiType.INT);
        map.put("count", PsiType.INT);
        map.put("size", PsiType.INT);
        map.put("even", PsiType.BOOLEAN);
        map.put("odd", PsiType.BOOLEAN);
        map.put("first", PsiType.BOOLEAN);
        map.put("last", PsiType.BOOLEAN);
    }

    @NotNull
    @Override
    public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
        Collection<PsiVariable> variables = new HashSet<PsiVariable>();
        // Every each-expression found for the context element is scanned. Only
        // ThymesIterateExpression instances contribute.
        for (ThymesElExpression expression : ThymeleafCommonUtil.findEachExpressions(contextElement)) {
            if (expression instanceof ThymesIterateExpression) {
                ThymesIterateExpression iterateExpression = (ThymesIterateExpression) expression;
                PsiType itType = getIterateExpressionType(iterateExpression);
                List<ThymesElExpression> list = ((ThymesIterateExpression) expression).getIterateVariables().getElExpressionList();
                for (ThymesElExpression variable : list) {
                    // An explicitly declared status variable gets the element type too, even when
                    // that type is null, so its "current" member is then omitted.
                    if (variable instanceof ThymesStatusVariable) {
                        String name = variable.getText();
                        variables.add(createStatVariable(name, variable, itType));
                    } else if (variable instanceof ThymesIterableVariable) {
                        String name = variable.getText();
                        // With no derivable element type the iterable variable is not offered. Its
                        // implicit status variable still is.
                        if (itType != null) {
                            variables.add((ThymesIterableVariable) variable);
                        }
                        // With a single declared variable, an implicit status variable named after
                        // it is added. For example, "item" yields "itemStat".
                        if (list.size() == 1) {
                            variables.add(createStatVariable(name + "Stat", variable, itType));
                        }
                    }
                }
            }
        }
        return variables;
    }

    @Nullable
    public static PsiType getIterateExpressionType(@NotNull final ThymesIterateExpression iterateExpression) {
        return RecursionManager.doPreventingRecursion(iterateExpression, true, () -> {
            ThymesElExpression iteratedExpression = iterateExpression.getElExpression();
            PsiType type = iteratedExpression.getType();
            if (type instanceof PsiClassType) {
                PsiType typeParameter = null;
                PsiClassType classType = (PsiClassType) type;
                Project project = iteratedExpression.getProject();
                // Iterable is tested before Map, so a type that is both is treated as an Iterable.
                if (isAssignable(classType, Iterable.class, project)) {
                    typeParameter = PsiUtil.substituteTypeParameter(type, CommonClassNames.JAVA_LANG_ITERABLE,
                            0, false);
                } else if (isAssignable(classType, Map.class, project)) {
                    typeParameter = getMapEntryType(classType, project);
                }
                return (typeParameter != null ?
                        typeParameter
                        : PsiType.getJavaLangObject(iteratedExpression.getManager(), GlobalSearchScope.allScope(iterateExpression.getProject())));
            } else if (type instanceof PsiArrayType) {
                return ((PsiArrayType) type).getComponentType();
            }
            return null;
        });
    }

    @Nullable
    private static PsiType getMapEntryType(@NotNull PsiClassType mapType, @NotNull Project project) {
        PsiClass entryClass = JavaPsiFacade.getInstance(project).findClass("java.util.Map.Entry",
                GlobalSearchScope.allScope(project));
        if (entryClass != null) {
            PsiType keyType = PsiUtil.substituteTypeParameter(mapType, CommonClassNames.JAVA_UTIL_MAP, 0, false);
            PsiType valueType = PsiUtil.substituteTypeParameter(mapType, CommonClassNames.JAVA_UTIL_MAP, 1, false);
            if (keyType != null && valueType != null) {
                return JavaPsiFacade.getElementFactory(project).createType(entryClass, keyType, valueType);
            }
        }
        return null;
    }

    /**
     * True only when a PsiType for the Java class can be found and accepts the given type. A
     * missing class gives false.
     */
    private static boolean isAssignable(@NotNull PsiClassType type, @NotNull Class clazz, @NotNull Project project) {
        PsiType iterableType = PsiTypeUtil.getInstance(project).findType(clazz);
        //noinspection ConstantConditions
        return iterableType != null && iterableType.isAssignableFrom(type);
    }

    @NotNull
    private static ThymeleafVariable createStatVariable(@NotNull String s, @NotNull ThymesElExpression variable, @Nullable PsiType itType) {
        return new ThymeleafStatusVariable(s, variable, itType);
    }

    private static class ThymeleafStatusVariable extends ThymeleafVariable {

        @Nullable
        private final PsiType myItType;

        public ThymeleafStatusVariable(String name, ThymesElExpression navigationElement, @Nullable PsiType itType) {
            // VOID stands as the declared type because the usable members come from
            // processDeclarations, not from a class.
            super(name, PsiType.VOID, navigationElement);
            myItType = itType;
        }

        @Override
        public boolean processDeclarations(@NotNull ThymeleafElementProcessor processor) {
            return processStatusVariableDeclarations(processor, myItType, getNavigationElement());
        }
    }

    /**
     * Offers each status member from the map to the processor, then "current" typed as the element
     * type when that type is known. Each variable navigates to the given element. It returns false
     * as soon as the processor declines one, which stops further offers, and true otherwise.
     */
    public static boolean processStatusVariableDeclarations(ThymeleafElementProcessor processor, @Nullable PsiType itType, @NotNull PsiElement element) {
        for (Map.Entry<String, PsiType> entry : map.entrySet()) {
            if (!processor.processVariable(new ThymeleafVariable(entry.getKey(), entry.getValue(), element), PsiSubstitutor.EMPTY)) {
                return false;
            }
        }
        if (itType != null) {
            if (!processor.processVariable(new ThymeleafVariable("current", itType, element), PsiSubstitutor.EMPTY)) {
                return false;
            }
        }
        return true;
    }

}
