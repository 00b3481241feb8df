/*
 * Finds the message property files for Thymeleaf text embedded in a host file, using the Spring
 * message-source beans of the host's module. Each ResourceBundleMessageSource or
 * ReloadableResourceBundleMessageSource bean in the module's combined Spring model has its
 * "basename" and "basenames" values resolved. Each value is tried first as a bundle name, then as
 * a resource path ending in ".properties", and only then as one ending in ".xml". When no bean
 * yields a file, every property file visible to the module is returned instead.
 */
package com.intellij.thymeleaf.lang.support.messages.spring;

import com.intellij.lang.properties.BundleNameEvaluator;
import com.intellij.lang.properties.PropertiesFileProcessor;
import com.intellij.lang.properties.PropertiesReferenceManager;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.model.utils.SpringPropertyUtils;
import com.intellij.spring.model.utils.resources.SpringResourcesBuilder;
import com.intellij.spring.model.utils.resources.SpringResourcesUtil;
import com.intellij.thymeleaf.lang.support.ThymeleafBundleProvider;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafSpringBundleProvider extends ThymeleafBundleProvider {

    @NotNull
    @Override
    public Collection<PropertiesFile> getPropertiesFile(@NotNull PsiElement contextElement) {
        List<PropertiesFile> propertiesFiles = ContainerUtil.newArrayList();
        PsiFile thFile = contextElement.getContainingFile();
        if (thFile != null) {
            PsiElement context = thFile.getContext();
            if (context != null) {
                PsiFile containingFile = context.getContainingFile();
                if (containingFile != null) {
                    // A host file outside any module gets no Spring lookup and no fallback, so the
                    // result is an empty list.
                    final Module module = ModuleUtilCore.findModuleForPsiElement(containingFile);
                    if (module != null) {
                        SpringModel model = SpringManager.getInstance(module.getProject()).getCombinedModel(module);
                        final List<SpringBeanPointer> beans = getBundleMessageSourceBeans(module, model);
                        for (final SpringBeanPointer bean : beans) {
                            final CommonSpringBean springBean = bean.getSpringBean();
                            // A missing or empty "basename" is skipped inside addPropertiesFile.
                            // The bean's own file is passed so that relative resource paths
                            // resolve from where the bean is declared.
                            addPropertiesFile(propertiesFiles, module, bean.getContainingFile(), SpringPropertyUtils.getPropertyStringValue(springBean, "basename"));
                            // Each entry of "basenames" goes through the same resolution as
                            // "basename", and the results are added to the same list, so a bundle
                            // named in both places is added twice.
                            for (String bundleName : SpringPropertyUtils.getArrayPropertyStringValues(springBean, "basenames")) {
                                addPropertiesFile(propertiesFiles, module, bean.getContainingFile(), bundleName);
                            }
                        }

                        // Covers both a module with no message-source beans and beans whose
                        // basenames resolve to nothing. In those cases completion still offers
                        // every property file rather than none.
                        if (propertiesFiles.isEmpty()) return getAllPropertiesFiles(module);
                    }
                }
            }
        }

        return propertiesFiles;
    }

    @NotNull
    private static Collection<PropertiesFile> getAllPropertiesFiles(@NotNull Module module) {
        // A set is used because the processor can report the same file more than once, for example
        // through overlapping dependency scopes.
        final Collection<PropertiesFile> files = ContainerUtil.newHashSet();
        // The scope also covers dependent modules and libraries, so bundles packaged in jars are
        // included.
        final GlobalSearchScope searchScope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
        final Project project = module.getProject();

        PropertiesReferenceManager.getInstance(project).processPropertiesFiles(searchScope, new PropertiesFileProcessor() {
            @Override
            public boolean process(String baseName, PropertiesFile propertiesFile) {
                files.add(propertiesFile);
                // Returning true keeps the processor running over all files instead of stopping
                // after the first.
                return true;
            }
        }, BundleNameEvaluator.DEFAULT);

        return files;
    }

    /**
     * Beans of the plain class come before those of the reloadable class. A bean matching both
     * searches appears twice.
     */
    private static List<SpringBeanPointer> getBundleMessageSourceBeans(Module module, SpringModel model) {
        final List<SpringBeanPointer> beans = new ArrayList<SpringBeanPointer>();
        addAllBeansOfType(
            beans, module, model, "org.springframework.context.support.ResourceBundleMessageSource");
        addAllBeansOfType(
            beans, module, model, "org.springframework.context.support.ReloadableResourceBundleMessageSource");
        return beans;
    }

    private static void addAllBeansOfType(List<SpringBeanPointer> result, Module module, SpringModel model, String fqn) {
        final JavaPsiFacade psiFacade = JavaPsiFacade.getInstance(module.getProject());
        // The class is looked up in the module's runtime classpath without test scope. If Spring's
        // class is not on that classpath, no beans of that type are searched.
        final PsiClass psiClass = psiFacade.findClass(fqn, GlobalSearchScope.moduleRuntimeScope(module, false));
        if (psiClass == null) return;
        result.addAll(SpringModelSearchers.findBeans(model, SpringModelSearchParameters.byClass(psiClass)));
    }

    /**
     * Resolution order: for "i18n/messages", it first looks for bundle "i18n.messages" in the
     * module. If that fails, it resolves "i18n/messages.properties" as a Spring resource from
     * contextFile, and only when that finds nothing does it try "i18n/messages.xml".
     */
    public static void addPropertiesFile(@NotNull List<PropertiesFile> propertiesFiles, @NotNull Module module, @NotNull PsiFile contextFile, @Nullable String basename) {
        if (StringUtil.isNotEmpty(basename)) {
            // Bundle names use dots while Spring basenames use slashes, so "i18n/messages" becomes
            // "i18n.messages".
            String bundleName = StringUtil.replaceChar(basename, '/', '.');
            PropertiesFile propertiesFile = PropertiesReferenceManager.getInstance(module.getProject()).findPropertiesFile(module, bundleName, null);
            if(propertiesFile != null) {
                propertiesFiles.add(propertiesFile);
            } else {
                Set<PropertiesFile> files = resourceManagerResolve(module, contextFile, basename + ".properties");
                if (files.size() > 0) {
                    propertiesFiles.addAll(files);
                } else {
                    propertiesFiles.addAll(resourceManagerResolve(module, contextFile, basename + ".xml"));
                }
            }
        }
    }

    @NotNull
    private static Set<PropertiesFile> resourceManagerResolve(@NotNull Module module, @NotNull PsiFile contextFile, @NotNull String basename) {
        Set<PropertiesFile> files = ContainerUtil.newHashSet();
        try {
            SpringResourcesBuilder resourcesBuilder =
                SpringResourcesBuilder.create(getFakeElement(contextFile, basename), basename, 0).fromRoot(basename.startsWith("/")).soft(false);
            PsiReference[] references = SpringResourcesUtil.getInstance().getReferences(resourcesBuilder);
            // The path is split into one reference per segment, so for "i18n/messages.properties"
            // the last file reference is the one for "messages.properties". Scanning from the end
            // reaches it first.
            for (int i = references.length - 1; i >= 0; i--) {
                PsiReference reference = references[i];
                if (reference instanceof FileReference) {
                    //take latest fileReference
                    for (ResolveResult resolveResult : ((PsiPolyVariantReference)reference).multiResolve(false)) {
                        PsiElement resultElement = resolveResult.getElement();
                        if (resultElement instanceof PropertiesFile) {
                            files.add((PropertiesFile)resultElement);
                        }
                    }
                    // Stops after the first file reference found from the end, so directory
                    // segments are never resolved into the result.
                    break;
                }
            }
        } catch (IncorrectOperationException ignore) {
        }
        return files;
    }

    @NotNull
    private static RenameableFakePsiElement getFakeElement(@NotNull PsiFile contextFile, @NotNull final String basename) {
        return new RenameableFakePsiElement(contextFile) {
            @Override
            public String getTypeName() {
                return null;
            }

            @Override
            @Nullable
            public Icon getIcon() {
                return null;
            }

            @Override
            public String getName() {
                return basename;
            }

            @Override
            @Nullable
            public String getText() {
                return basename;
            }
        };
    }
}
