/*
 * Works out which expression language, OGNL, unified EL or Spring EL, Web Flow expressions in a
 * module use. determine caches one lazily computed answer per module and computes it under a read
 * action. It first scans the module's XML Spring models for a flow-builder-services expression
 * parser and, when that yields nothing, falls back to the Web Flow version detected for the
 * module.
 */
package com.intellij.spring.webflow.el.inject;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleServiceManager;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.contexts.model.XmlSpringModel;
import com.intellij.spring.dom.SpringDomUtils;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.model.xml.beans.ConstructorArg;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.webflow.config.model.xml.version2_0.FlowBuilderServices;
import com.intellij.spring.webflow.model.WebflowVersion;
import com.intellij.spring.webflow.util.WebflowVersionDetector;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExpressionLanguageConfigurationDeterminer {

  @SuppressWarnings("UnusedDeclaration")
  public static ExpressionLanguageConfigurationDeterminer getInstance(@NotNull Module module) {
    // One instance is kept per module as a module service, so the cache in determine is tied to
    // that module.
    return ModuleServiceManager.getService(module, ExpressionLanguageConfigurationDeterminer.class);
  }

  private static final String JBOSS_EL_EXPRESSION_FACTORY_CLASS_NAME = "org.jboss.el.ExpressionFactoryImpl";
  private static final String OGNL_EXPRESSION_PARSER_CLASS_NAME = "org.springframework.webflow.expression.WebFlowOgnlExpressionParser";
  
  private final Module module;
  
  @SuppressWarnings("UnusedDeclaration")
  protected ExpressionLanguageConfigurationDeterminer(@NotNull Module module) {
    this.module = module;
  }
  
  @NotNull
  public ExpressionLanguageConfiguration determine() {
    // The cached value is a lazy holder rather than the configuration itself, so the Spring and
    // version scans run only when getValue is first called for the current cache entry.
    final AtomicNotNullLazyValue<ExpressionLanguageConfiguration> lazyConfiguration =
      CachedValuesManager.getManager(module.getProject()).getCachedValue(module, new CachedValueProvider<AtomicNotNullLazyValue<ExpressionLanguageConfiguration>>() {
        public Result<AtomicNotNullLazyValue<ExpressionLanguageConfiguration>> compute() {
          AtomicNotNullLazyValue<ExpressionLanguageConfiguration> lazyValue = new AtomicNotNullLazyValue<ExpressionLanguageConfiguration>() {
            @NotNull
            @Override
            protected ExpressionLanguageConfiguration compute() {
              return ApplicationManager.getApplication().runReadAction(new Computable<ExpressionLanguageConfiguration>() {
                public ExpressionLanguageConfiguration compute() {
                  // explicit Spring configuration wins, otherwise fall back to the Web Flow version default
                  ExpressionLanguageConfiguration configuration = determineBySpring();
                  if (configuration != null) return configuration;
                  return determineByWebFlowVersion();
                }
              });
            }
          };
          // Tying the entry to the global PSI modification count drops it after any PSI change, so
          // edits to Spring XML or libraries lead to a fresh scan on the next call.
          return Result.create(lazyValue, PsiModificationTracker.MODIFICATION_COUNT);
        }
      });

    return lazyConfiguration.getValue();
  }

  @NotNull
  private ExpressionLanguageConfiguration determineByWebFlowVersion() {
    WebflowVersion webflowVersion = WebflowVersionDetector.detect(module);
    // Checks run from newest version down, so 2.1 or later maps to Spring EL before the 2.0 test
    // is reached; a 2.0 module fails this test and gets EL, and anything older gets OGNL.
    if (webflowVersion.isAtLeast(WebflowVersion.Webflow_2_1)) return ExpressionLanguageConfiguration.SPRING_EL;
    if (webflowVersion.isAtLeast(WebflowVersion.Webflow_2_0)) return ExpressionLanguageConfiguration.EL;
    return ExpressionLanguageConfiguration.OGNL;
  }

  @Nullable
  private ExpressionLanguageConfiguration determineBySpring() {
    Set<SpringModel> models = SpringManager.getInstance(module.getProject()).getAllModels(module);
    for (SpringModel model : models) {
      // Only XML-based Spring models are read, since the flow-builder-services element is looked
      // up in their XML bean roots.
      if (!(model instanceof XmlSpringModel)) continue;
      Set<DomFileElement<Beans>> roots = ((XmlSpringModel)model).getLocalModelsRoots();
      for (DomFileElement<Beans> domFileElement : roots) {
        // Skips bean files that contain no flow-builder-services element before collecting its
        // children.
        if (!SpringDomUtils.hasElement(domFileElement, FlowBuilderServices.class)) continue;
        final List<FlowBuilderServices> flowBuilderServices = DomUtil.getDefinedChildrenOfType(domFileElement.getRootElement(), FlowBuilderServices.class, true, false);
        for (FlowBuilderServices services : flowBuilderServices) {
          SpringBeanPointer expressionParser = services.getExpressionParser().getValue();
          // A services element without a resolvable expression-parser reference cannot decide
          // anything and is passed over.
          if (expressionParser == null) continue;

          PsiClass beanClass = expressionParser.getBeanClass();
          // An OGNL result is decided by the parser bean's class name alone, before any
          // constructor arguments are read.
          if (beanClass != null && OGNL_EXPRESSION_PARSER_CLASS_NAME.equals(beanClass.getQualifiedName())) {
            return ExpressionLanguageConfiguration.OGNL;
          }
          
          CommonSpringBean commonSpringBean = expressionParser.getSpringBean();
          // Constructor arguments can only be read from XML bean definitions, so other bean kinds
          // are skipped.
          if (!(commonSpringBean instanceof SpringBean)) continue;
          List<ConstructorArg> args = ((SpringBean)commonSpringBean).getConstructorArgs();
          ConstructorArg constructorArg = ContainerUtil.getFirstItem(args);
          if (constructorArg == null) continue;
          
          PsiClassType jbossElType =
            JavaPsiFacade.getInstance(module.getProject()).getElementFactory().createTypeByFQClassName(JBOSS_EL_EXPRESSION_FACTORY_CLASS_NAME);
          // EL is chosen when the parser's first constructor argument is assignable to the JBoss
          // EL expression factory type; other arguments are not checked.
          if (constructorArg.isAssignable(jbossElType)) return ExpressionLanguageConfiguration.EL;
        }
      }
    }
    
    // Null tells determine that no Spring setting matched, so it falls back to the Web Flow
    // version.
    return null;
  }
  
}
