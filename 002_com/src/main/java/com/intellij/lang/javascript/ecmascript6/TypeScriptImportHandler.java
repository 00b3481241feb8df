/*
 * Resolves a TypeScript name, which may be dotted, to the declarations it stands for, as seen from
 * a given place. resolveName, resolveTypeName and getQualifiedNameResolvedType split the name into
 * a qualified-name chain and hand it to a SubTypeVisitor. The visitor resolves the first segment
 * from the source scope outward, then looks up each later segment inside every module or file the
 * previous segment produced. findReferencedElements does each lookup: getLocalResults gathers
 * candidates, and import statements, ES6 specifiers, bindings and export assignments are followed
 * to their targets before the targets reach a visitor. One set of (qualified name, source) pairs
 * is shared across the whole chain and through export-assignment recursion, so a name already
 * being processed from the same source is not processed again.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.ecmascript6.resolve.ES6ImportHandler;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGlobalModuleExportDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSImportHandler;
import com.intellij.lang.javascript.psi.resolve.JSResolveProcessorBase;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.accessibility.TypeScriptModuleAccessibilityChecker;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.typescript.resolve.TypeScriptAugmentationUtil;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Exposed as a shared instance through getInstance; the protected constructor still allows
 * subclasses.
 */
public class TypeScriptImportHandler extends JSImportHandler {

  /**
   * Stateless, so one instance serves every caller.
   */
  private static final TypeScriptImportHandler INSTANCE = new TypeScriptImportHandler();
  /**
   * Picks external modules out of a result collection so only those are asked for augmentations.
   */
  private static final Condition<PsiElement> FILTER_EXTERNAL_MODULES = TypeScriptPsiUtil::isExternalModule;

  protected TypeScriptImportHandler() {
  }

  /**
   * Passes every declaration of scope to processor, dropping ES6 export specifiers unless
   * includeExportSpecifiers is set, then walks export-all declarations of the scope with the
   * unwrapped processor, so no specifier filter applies there. Returns false as soon as the
   * processor asks to stop.
   */
  public static boolean processES6DeclarationsInScope(@NotNull final JSElement scope,
                                                      @NotNull final PsiScopeProcessor processor,
                                                      @NotNull ResolveState state,
                                                      @Nullable PsiElement lastParent,
                                                      @NotNull PsiElement place,
                                                      final boolean includeExportSpecifiers) {
    JSResolveProcessorBase delegatingProcessor = new JSResolveProcessorBase(processor) {
      @Override
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        // Returning true skips the specifier but keeps the walk going.
        if (!includeExportSpecifiers && element instanceof ES6ExportSpecifier) {
          return true;
        }
        return processor.execute(element, state);
      }
    };
    // When the scope walk is stopped, export-all declarations are not visited at all.
    if (!JSResolveUtil.processDeclarationsInScope(scope, delegatingProcessor, state, lastParent, place)) {
      return false;
    }
    return ES6PsiUtil.processExportAllDeclarations(scope, place, processor, null);
  }

  /**
   * Resolves a qualified name: the qualifier is resolved first, then the name is looked up
   * in every module or file the qualifier resolves to.
   */
  private static final class SubTypeVisitor implements TypeScriptHierarchyVisitor {

    /**
     * Receives the results of this segment: the caller's collector for the outermost visitor, the
     * enclosing SubTypeVisitor for a qualifier visitor.
     */
    private TypeScriptHierarchyVisitor parent;
    /**
     * Place the lookup starts from; copied unchanged into every sub-visitor.
     */
    private PsiElement source;
    /**
     * Last segment of the qualified name, set by processQualifier before any lookup runs.
     */
    private String name;
    /**
     * Shared by every visitor of one resolution and by nested export-assignment resolutions; it
     * breaks cycles.
     */
    private Set<Pair<JSQualifiedName, PsiElement>> visited;
    /**
     * Not copied by createSubVisitor, so qualifier segments are looked up without the named-type
     * restriction.
     */
    private boolean typeContext;
    /**
     * True only for sub-visitors, which resolve a qualifier segment rather than the final name.
     */
    private boolean isQualifier = false;

    /**
     * Wraps parent so each element reaches it at most once per created visitor; a duplicate
     * returns false, which callers read as not done. The set is created on first use.
     */
    private TypeScriptElementVisitor createSimpleExpressionVisitor() {
      return new TypeScriptElementVisitor() {
        private THashSet<PsiElement> accepted;

        @Override
        public boolean accept(PsiElement element) {
          if (accepted == null) {
            accepted = new THashSet<>();
          }
          if (!accepted.add(element)) {
            return false;
          }
          return parent.accept(element);
        }

        @Override
        public PsiElement getSource() {
          return source;
        }

        @Override
        public boolean isStrictTypeContext() {
          return typeContext;
        }

        @Override
        public boolean isQualifier() {
          return isQualifier;
        }

        @Override
        public Set<Pair<JSQualifiedName, PsiElement>> visited() {
          return visited;
        }


      };
    }

    /**
     * Called for each element the qualifier resolved to. Only modules and files can contain the
     * next segment, so any other result is ignored. The returned flag comes from the outermost
     * isDone and tells the caller whether to stop.
     */
    @Override
    public boolean accept(PsiElement qualifierResult) {
      if (qualifierResult instanceof TypeScriptModule || qualifierResult instanceof JSFile) {
        // localResolve is true here: the segment is looked up in that container's own scope only,
        // not in its enclosing scopes.
        findReferencedElements(name, qualifierResult, true, createSimpleExpressionVisitor());
      }
      return parent.isDone();
    }

    /**
     * A sub-visitor resolves the qualifier; its results arrive at this visitor's accept.
     * typeContext keeps its default of false.
     */
    public SubTypeVisitor createSubVisitor() {
      SubTypeVisitor visitor = new SubTypeVisitor();
      visitor.parent = this;
      visitor.source = source;
      visitor.visited = visited;
      visitor.isQualifier = true;
      return visitor;
    }

    /**
     * For "a.b.c" this visitor keeps "c" while a sub-visitor takes "a.b", whose own sub-visitor
     * takes "a". "a" is looked up from source, each module found for it goes to the "a.b" visitor,
     * which looks up "b" inside it, and each result for "b" lets this visitor look up "c", whose
     * results reach parent.
     */
    public void processQualifier(JSQualifiedName qualifiedName) {
      // A pair already in the set is being or was processed, so returning here stops endless
      // recursion when an export assignment leads back to the same name.
      if (!visited.add(Pair.create(qualifiedName, source))) {
        return;
      }
      name = qualifiedName.getName();
      JSQualifiedName qualifier = qualifiedName.getParent();
      if (qualifier != null) {
        SubTypeVisitor visitor = createSubVisitor();
        visitor.processQualifier(qualifier);
      }
      else {
        // Only the first segment is resolved from the source scope outward; later segments are
        // resolved inside containers at 154.
        findReferencedElements(name, source, false, createSimpleExpressionVisitor());
      }
    }

    // This is calculated on the outer level
    @Override
    public boolean isDone() {
      return parent.isDone();
    }
  }

  public static TypeScriptImportHandler getInstance() {
    return INSTANCE;
  }

  /**
   * Type lookups keep only named type containers at the final segment; each call starts with a
   * fresh visited set.
   */
  @Override
  public JSTypeResolveResult resolveTypeName(@NotNull String type, @NotNull PsiElement context) {
    return resolveNameImpl(type, context, true, new THashSet<>());
  }

  @Override
  @NotNull
  public JSTypeResolveResult resolveName(@NotNull String type, @NotNull PsiElement source) {
    return resolveNameImpl(type, source, false, new THashSet<>());
  }

  /**
   * Returns a result with the input name and null elements for non-TypeScript sources and when
   * nothing survives the filter. Otherwise all surviving elements are returned, named by the
   * qualified name of the first, or "" when that element has none or is not a
   * JSQualifiedNamedElement.
   */
  @NotNull
  private static JSTypeResolveResult resolveNameImpl(@NotNull String type,
                                                     @NotNull PsiElement sourceRaw,
                                                     boolean typeContext,
                                                     @NotNull Set<Pair<JSQualifiedName, PsiElement>> visited) {
    // Resolution starts from the enclosing scope of sourceRaw, or from sourceRaw itself when no
    // scope is found.
    PsiElement source = getSourceElement(sourceRaw);
    if (source == null) {
      source = sourceRaw;
    }
    if (!DialectDetector.isTypeScript(source)) {
      return new JSTypeResolveResult(type, null);
    }

    final JSQualifiedNameImpl qualifiedName = JSQualifiedNameImpl.fromQualifiedName(type);
    Collection<? extends PsiElement> elements = resolveTypeElements(qualifiedName, source, visited, typeContext);

    final PsiElement finalSource = source;
    // Drops elements the module accessibility checker reports a problem for, or that the tsconfig
    // settings make unreachable from source.
    elements = ContainerUtil.filter(elements, new Condition<PsiElement>() {
      @Override
      public boolean value(PsiElement element) {
        return checkModulesAccess(finalSource, element) &&
               TypeScriptConfigService.Provider.isAccessible(finalSource, element);
      }
    });

    if (elements.isEmpty()) {
      return new JSTypeResolveResult(type, null);
    }
    PsiElement element = ContainerUtil.getFirstItem(elements);

    String qName = element instanceof JSQualifiedNamedElement ? ((JSQualifiedNamedElement)element).getQualifiedName() : "";
    if (qName == null) {
      qName = "";
    }
    return new JSTypeResolveResult(qName, elements);
  }

  /**
   * Finds the nearest JSSourceElement context, sourceRaw included. Modules, files and null are
   * returned as they are. A block statement maps to its function when it is a function's body. Any
   * other element maps to its context when that context is a top-level container.
   */
  private static PsiElement getSourceElement(@NotNull PsiElement sourceRaw) {
    PsiElement type = PsiTreeUtil.getContextOfType(sourceRaw, /* strict */ false, JSSourceElement.class);
    if (type instanceof TypeScriptType) {
      // A type annotation does not form a scope, so the search restarts from the parent to reach
      // the code holding the type.
      type = getSourceElement(sourceRaw.getParent());
    }
    if (type instanceof TypeScriptModule || type instanceof JSFile || type == null) {
      return type;
    }

    PsiElement parent = type.getContext();
    if (type instanceof JSBlockStatement) {
      if (parent instanceof JSFunction) {
        return parent;
      }
      return type;
    }
    if (parent != null && TypeScriptPsiUtil.isTopLevelContainer(parent)) {
      return parent;
    }

    return type;
  }

  /**
   * The collector stores any JSQualifiedNamedElement it gets and reports done once one is held.
   * Unlike resolveNameImpl, context is used as the source directly and no accessibility filter
   * runs. Returns "" when nothing is found.
   */
  @Override
  public String getQualifiedNameResolvedType(@NotNull String type, @NotNull PsiElement context) {
    final Ref<JSQualifiedNamedElement> resultValue = new Ref<>();
    SubTypeVisitor visitor = new SubTypeVisitor();
    visitor.source = context;
    visitor.visited = new THashSet<>();
    visitor.parent = new TypeScriptHierarchyVisitor() {
      @Override
      public boolean accept(PsiElement qualifierResult) {
        if (qualifierResult instanceof JSQualifiedNamedElement) {
          resultValue.set((JSQualifiedNamedElement)qualifierResult);
          return true;
        }
        return false;
      }

      @Override
      public boolean isDone() {
        return resultValue.get() != null;
      }
    };
    JSQualifiedNameImpl name = JSQualifiedNameImpl.fromQualifiedName(type);
    visitor.processQualifier(name);
    return resultValue.get() == null ? "" : resultValue.get().getQualifiedName();
  }

  /**
   * The collector adds every element, returns false and never reports done, so every match along
   * every path is gathered.
   */
  @NotNull
  private static Set<? extends PsiElement> resolveTypeElements(@NotNull final JSQualifiedName qualifiedName,
                                                               @NotNull PsiElement source,
                                                               @NotNull Set<Pair<JSQualifiedName, PsiElement>> visited,
                                                               final boolean typeContext) {
    final THashSet<PsiElement> result = new THashSet<>();
    SubTypeVisitor visitor = new SubTypeVisitor();
    visitor.source = source;
    visitor.typeContext = typeContext;
    visitor.visited = visited;
    visitor.parent = new TypeScriptHierarchyVisitor() {
      @Override
      public boolean accept(PsiElement qualifierResult) {
        result.add(qualifierResult);
        return false;
      }

      @Override
      public boolean isDone() {
        return false;
      }
    };
    visitor.processQualifier(qualifiedName);
    return result;
  }



  /**
   * Candidates from getLocalResults are filtered to named type containers in strict type context.
   * import-equals statements are followed through their external or internal reference, named
   * modules and global module export declarations are handed over, and ES6 imports go through
   * resolveImport. Returns true as soon as the visitor reports done, otherwise whether any
   * candidate passed the type filter.
   */
  private static boolean findReferencedElements(@NotNull String name,
                                                @NotNull PsiElement source,
                                                boolean localResolve,
                                                final TypeScriptElementVisitor accumulatedElementsVisitor) {
    boolean strictTypeContext = accumulatedElementsVisitor.isStrictTypeContext();
    Collection<? extends PsiElement> localResults = getLocalResults(name, source, localResolve, accumulatedElementsVisitor);

    boolean methodAccepted = false;
    for (PsiElement element : localResults) {
      if (strictTypeContext && !TypeScriptPsiUtil.isNamedTypeContainerDefinition(element)) {
        continue;
      }
      boolean accepted = false;
      // This branch comes before isImport, which also matches import statements, so they take the
      // reference path rather than resolveImport.
      if (element instanceof TypeScriptImportStatement) {
        TypeScriptExternalModuleReference externalModuleReference = ((TypeScriptImportStatement)element).getExternalModuleReference();
        TypeScriptEntityName internalModuleReference = ((TypeScriptImportStatement)element).getInternalModuleReference();

        if (externalModuleReference != null) {
          Collection<PsiElement> resolveResults = externalModuleReference.multiResolve();
          for (PsiElement resolve : resolveResults) {
            // Only modules or files can be the target of an external reference; other results and
            // nulls are skipped.
            if (resolve == null || !TypeScriptPsiUtil.isTopLevelContainer(resolve)) {
              continue;
            }
            // A module with an export assignment stands for the assigned value, so the assignment
            // is followed instead of handing over the module.
            TypeScriptExportAssignment exportAssignment = TypeScriptPsiUtil.findExportAssignment(resolve);
            if (exportAssignment != null) {
              accepted |= processAssignExpression(exportAssignment, accumulatedElementsVisitor);
            }
            else if (accumulatedElementsVisitor.accept(resolve)) {
              return true;
            }
            else {
              // Marks the module as handed over so the statement itself is not handed over again
              // below.
              accepted = true;
            }
          }
        }
        else if (internalModuleReference != null) {
          Collection<PsiElement> resolveResults = convertToPsiElements(internalModuleReference.multiResolve(false));
          // A fresh set per statement guards against import cycles within this chain.
          accepted = processWithResolveImportReferences(resolveResults, accumulatedElementsVisitor, ContainerUtil.newHashSet());
        }
      }
      else if (element instanceof TypeScriptModule) {
        String qName = ((TypeScriptModule)element).getQualifiedName();
        // A module with a qualified name is handed over here and the done signal is ignored; one
        // without falls through to the generic hand-over below.
        if (qName != null) {
          accumulatedElementsVisitor.accept(element);
          accepted = true;
        }
      }
      else if (isImport(element)) {
        accepted = resolveImport(element, accumulatedElementsVisitor, ContainerUtil.newHashSet());
      }
      else if (element instanceof TypeScriptGlobalModuleExportDeclaration) {
        for (PsiElement module : ((TypeScriptGlobalModuleExportDeclaration)element).getModules()) {
          if (accumulatedElementsVisitor.accept(module)) {
            return true;
          }
          accepted = true;
        }
      }

      // Anything not forwarded above is handed over itself, for example an import statement whose
      // external reference resolved to nothing.
      if (!accepted) {
        if (accumulatedElementsVisitor.accept(element)) {
          return true;
        }
      }
      methodAccepted = true;
    }
    return methodAccepted;
  }

  @NotNull
  private static TypeScriptModuleDeclarationsProcessor createProcessor(@NotNull String name,
                                                                       TypeScriptElementVisitor accumulatedElementsVisitor) {
    // Filters the scope walk by name, and by named type containers when the visitor is strict.
    return new TypeScriptModuleDeclarationsProcessor(name, accumulatedElementsVisitor.isStrictTypeContext());
  }

  private static Collection<PsiElement> convertToPsiElements(ResolveResult[] results) {
    // Results whose element is null are dropped.
    return ContainerUtil.mapNotNull(results, result -> result.getElement());
  }

  /**
   * Kinds that stand for another declaration and must be followed before reaching a visitor.
   */
  private static boolean isImport(PsiElement element) {
    return element instanceof ES6ImportExportSpecifier || element instanceof ES6ImportedBinding ||
           element instanceof TypeScriptImportStatement || element instanceof ES6ImportExportSpecifierAlias ||
           element instanceof JSExportAssignment;
  }

  /**
   * Follows one import-like element to its targets; targets that are imports again are followed
   * through processWithResolveImportReferences. A non-null visited set returns false for an
   * element already seen. An alias whose specifier cannot be found is handed over itself.
   */
  private static boolean resolveImport(PsiElement element,
                                       TypeScriptElementVisitor accumulatedElementsVisitor,
                                       Set<PsiElement> visited) {
    if (visited != null && !visited.add(element)) {
      return false;
    }
    boolean accepted = false;
    if (element instanceof TypeScriptImportStatement) {
      Collection<PsiElement> resolveResults = ((TypeScriptImportStatement)element).findReferencedElements();
      accepted = processWithResolveImportReferences(resolveResults, accumulatedElementsVisitor, visited);
    }
    else if (element instanceof ES6ImportExportSpecifier) {
      final ES6ImportExportSpecifier importSpecifier = (ES6ImportExportSpecifier)element;
      Collection<PsiElement> resolveResults = convertToPsiElements(importSpecifier.resolveOverAliases(visited));
      accepted = processWithResolveImportReferences(resolveResults, accumulatedElementsVisitor, visited);
    }
    else if (element instanceof ES6ImportedBinding) {
      Collection<PsiElement> resolveResults = ((ES6ImportedBinding)element).findReferencedElements(visited);
      accepted = processWithResolveImportReferences(resolveResults, accumulatedElementsVisitor, visited);
    }
    else if (element instanceof ES6ImportExportSpecifierAlias) {
      final ES6ImportExportSpecifier specifier = ((ES6ImportExportSpecifierAlias)element).findSpecifierElement();
      if (specifier != null) {
        Collection<PsiElement> resolveResults = convertToPsiElements(specifier.resolveOverAliases());
        accepted = processWithResolveImportReferences(resolveResults, accumulatedElementsVisitor, visited);
      }
      else {
        if (accumulatedElementsVisitor.accept(element)) {
          return true;
        }
        accepted = true;
      }
    }
    else if (element instanceof JSExportAssignment) {
      accepted = processAssignExpression((JSExportAssignment)element, accumulatedElementsVisitor);
    } ;
    return accepted;
  }

  /**
   * Targets that are imports are followed recursively; any other target is handed over. Returns
   * true once the visitor reports done for a plain target, and otherwise whether any target was
   * handled; a done signal from a recursive call does not end the loop.
   */
  private static boolean processWithResolveImportReferences(Collection<? extends PsiElement> elements,
                                                            TypeScriptElementVisitor accumulatedElementsVisitor, Set<PsiElement> visited) {
    boolean accepted = false;
    for (PsiElement importResolveElement : elements) {
      if (isImport(importResolveElement)) {
        accepted |= resolveImport(importResolveElement, accumulatedElementsVisitor, visited);
      }
      else {
        if (accumulatedElementsVisitor.accept(importResolveElement)) {
          return true;
        }
        accepted = true;
      }
    }
    return accepted;
  }

  /**
   * Tries classes in enclosing local scopes first. Otherwise walks from the nearest module or file
   * outward, collecting matches at each level plus merged and global elements for the qualified
   * name. Resolving a final name stops at the first level with results; a qualifier keeps climbing
   * so results from every level are gathered.
   */
  @NotNull
  private static Collection<? extends PsiElement> getLocalResults(@NotNull String name,
                                                                  @NotNull PsiElement source,
                                                                  boolean localResolve,
                                                                  TypeScriptElementVisitor accumulatedElementsVisitor) {
    // Nearest module or file containing source, source itself included; kept unchanged as
    // lastParent for every level.
    PsiElement moduleParent = PsiTreeUtil.getNonStrictParentOfType(source, TypeScriptModule.class, PsiFile.class);
    PsiElement module = moduleParent;
    // Computed once for the starting container, so its effect at 504 applies on every level of the
    // walk.
    boolean isExternalModule = module instanceof JSFile && ((JSFile) module).isCommonJSModule();
    boolean isModule = module instanceof TypeScriptModule || isExternalModule;

    PsiElement parent = source.getParent();
    Collection<? extends PsiElement> localElements = getLocalClassesIfExists(name, source, localResolve,
                                                                             accumulatedElementsVisitor, module, parent);

    if (localElements != null) {
      ArrayList<PsiElement> elements = ContainerUtil.newArrayList(localElements);
      String qName = getQualifiedNameForModule(name, module);
      // Only modules are added here, so a local class can still merge with a module of the same
      // name.
      addMergedAndGlobalElements(source, accumulatedElementsVisitor, elements, qName, /* modulesOnly */ true);
      return elements;
    }

    TypeScriptModuleDeclarationsProcessor processor = createProcessor(name, accumulatedElementsVisitor);

    // The visitor's source is the original place; source here may be a container found for a
    // qualifier.
    PsiElement realPlace = accumulatedElementsVisitor.getSource();
    if (realPlace == null) {
      realPlace = source;
    }

    Collection<PsiElement> result = ContainerUtil.newLinkedHashSet();

    while (module != null) {
      if (!(module instanceof JSElement)) {
        break;
      }

      processES6DeclarationsInScope((JSElement)module, processor, ResolveState.initial(), moduleParent, realPlace,
                                    !accumulatedElementsVisitor.isQualifier());

      // The processor is never cleared, so at outer levels this list also holds the matches of
      // inner levels; result is a set, so repeats are not added twice.
      List<? extends PsiElement> possibleResults = processor.getResults();
      if (localResolve) {
        // A local lookup uses only the first level, unfiltered, with an empty list in place of
        // null.
        return ContainerUtil.notNullize(possibleResults);
      }
      if (possibleResults != null) {
        Collection<PsiElement> notPublic = null;
        if (isExternalModule && !possibleResults.isEmpty()) {
          // Inside a CommonJS-style file any non-empty match list is returned as is, with no
          // export filtering.
          return possibleResults;
        }
        for (PsiElement element : possibleResults) {
          // Imports and bindings are kept even though they fail the export check.
          if (TypeScriptModuleAccessibilityChecker.checkElementCanBeExported(element) || isImportOrBinding(element)) {
            result.add(element);
          }
          if (element instanceof JSAttributeListOwner) {
            JSAttributeList list = ((JSAttributeListOwner)element).getAttributeList();
            // A non-public match is kept aside unless it is the real module behind the implicit
            // module being searched.
            if (list != null && list.getAccessType() != JSAttributeList.AccessType.PUBLIC &&
                !isRealModuleOfImplicitModule(module, element)) {
              if (notPublic == null) {
                notPublic = ContainerUtil.newArrayList();
              }
              notPublic.add(element);
            }
          }
        }
        // When resolving a final name inside a module, non-public matches are returned alone and
        // replace the exportable ones.
        if (!accumulatedElementsVisitor.isQualifier() && isModule && !ContainerUtil.isEmpty(notPublic)) {
          return notPublic;
        }
      }

      // For module "A.B" and name "C" this gives "A.B.C"; a file gives just "C".
      String qName = getQualifiedNameForModule(name, module);
      addMergedAndGlobalElements(source, accumulatedElementsVisitor, result, qName, /* modulesOnly */ false);

      if (!accumulatedElementsVisitor.isQualifier() && !result.isEmpty()) {
        break;
      }

      // Moves to the export scope of the container; null ends the loop, and a non-JSElement ends
      // it at 491.
      module = getParentModuleOrFile(module);
    }

    return result;
  }

  /**
   * Resolves "C" inside module "A.B" to "A.B.C"; any element that is not a TypeScriptModule yields
   * name unchanged.
   */
  private static String getQualifiedNameForModule(@NotNull String name, PsiElement module) {
    return module instanceof TypeScriptModule ? ((TypeScriptModule)module).getQualifiedName() + "." + name : name;
  }

  @Nullable
  public static JSElement getParentModuleOrFile(PsiElement module) {
    return ES6PsiUtil.getExportScope(module);
  }

  /**
   * Import forms kept by getLocalResults even when they fail the export check.
   */
  private static boolean isImportOrBinding(PsiElement element) {
    return element instanceof ES6ImportSpecifier || element instanceof ES6ImportSpecifierAlias || element instanceof ES6ImportedBinding;
  }

  /**
   * Looks up every element with qName from currentSource, adds those that pass the filter, then,
   * when result is non-empty, adds augmentations of the external modules in result, including
   * elements that were already there before this call.
   */
  private static void addMergedAndGlobalElements(@NotNull final PsiElement currentSource,
                                                 final TypeScriptElementVisitor accumulatedElementsVisitor,
                                                 final Collection<PsiElement> result,
                                                 String qName, final boolean modulesOnly) {
    Collection<JSQualifiedNamedElement> elementsByQName = TypeScriptClassResolver.getInstance().findElementsByQNameAndPlace(qName, currentSource);

    List<JSQualifiedNamedElement> filteredElements = ContainerUtil.filter(elementsByQName, new Condition<PsiElement>() {
      @Override
      public boolean value(final PsiElement element) {
        // Elements already collected are skipped so the list has no repeats.
        if (result.contains(element)) {
          return false;
        }
        // Accessibility is judged from the visitor's original place where one is set.
        PsiElement source = accumulatedElementsVisitor.getSource();
        if (source == null) {
          source = currentSource;
        }
        if (element instanceof TypeScriptGlobalModuleExportDeclaration) {
          // Global module export declarations need only tsconfig accessibility; the checks below
          // do not apply to them.
          return TypeScriptConfigService.Provider.isAccessible(currentSource, element);
        }
        if (modulesOnly && !(element instanceof TypeScriptModule)) {
          return false;
        }
        if (!TypeScriptModuleAccessibilityChecker.checkElementCanBeExported(element)) {
          return false;
        }
        // A class counts here only when its namespace is declared explicitly.
        if (element instanceof JSClass && !((JSClass)element).isNamespaceExplicitlyDeclared()) {
          return false;
        }
        PsiElement module = TypeScriptPsiUtil.getTopLevelContainer(element);
        if (module != null && TypeScriptPsiUtil.isExternalModule(module)) {
          // An element inside an external module must sit in the same container as the source, or
          // an equally named one, and be exported.
          if (!checkQNames(element, module, source)) {
            return false;
          }
          return checkModulesAccess(source, element) &&
                 TypeScriptConfigService.Provider.isAccessible(source, element) &&
                 ES6ImportHandler.isExported(element);
        }
        return checkModulesAccess(source, element) &&
               TypeScriptConfigService.Provider.isAccessible(source, element);
      }
    });
    result.addAll(filteredElements);

    if (result.size() > 0) {
      result.addAll(TypeScriptAugmentationUtil.getAugmentations(currentSource, ContainerUtil.filter(result, FILTER_EXTERNAL_MODULES)));
    }
  }

  private static boolean checkModulesAccess(PsiElement source, PsiElement element) {
    // The checker returns null when it finds no problem.
    return TypeScriptModuleAccessibilityChecker.INSTANCE.check(source, element) == null;
  }

  /**
   * Returns false only when element is not an augmentation module, its container differs from the
   * source's container both as an element and by qualified name, and neither container is an
   * augmentation module; every other case returns true.
   */
  public static boolean checkQNames(PsiElement element, PsiElement module, PsiElement source) {
    if (isNotAugmentationModule(element)) {
      PsiElement sourceContainer;
      // A module source is its own container.
      if (source instanceof TypeScriptModule) {
        sourceContainer = source;
      }
      else {
        sourceContainer = source == null ? null : TypeScriptPsiUtil.getTopLevelContainer(source);
      }

      if (!module.isEquivalentTo(sourceContainer) &&
          (!(module instanceof JSQualifiedNamedElement) ||
           !(sourceContainer instanceof JSQualifiedNamedElement) ||
           !StringUtil.equals(((JSQualifiedNamedElement)module).getQualifiedName(), ((JSQualifiedNamedElement)sourceContainer).getQualifiedName())) &&
          isNotAugmentationModule(module) && isNotAugmentationModule(sourceContainer)) {
        return false;
      }
    }
    return true;
  }


  /**
   * Returns null to fall back to the scope walk: for local lookups, when source or its parent is
   * the container, and for qualifier segments. Otherwise climbs from source toward the container
   * and returns the classes found at the first level with a class named name, or null when none is
   * found.
   */
  @Nullable
  private static Collection<? extends PsiElement> getLocalClassesIfExists(@NotNull String name,
                                                                                 @NotNull PsiElement source,
                                                                                 boolean localResolve,
                                                                                 TypeScriptElementVisitor accumulatedElementsVisitor,
                                                                                 PsiElement module, PsiElement parent) {

    boolean contextFile = localResolve || module == parent;

    boolean contextSource = module == source;

    if (contextFile || contextSource || accumulatedElementsVisitor.isQualifier()) {
      return null;
    }

    ArrayList<PsiElement> result = ContainerUtil.newArrayList();
    PsiElement currentParent = source;
    // Stops before top-level container members, since the scope walk in getLocalResults covers
    // that level.
    while (currentParent != module && currentParent != null && !TypeScriptPsiUtil.isTopLevelContainerMember(currentParent)) {
      // A class whose own name matches is found while climbing out of it.
      if (currentParent instanceof JSClass && StringUtil.equals(((JSClass)currentParent).getName(), name)) {
        result.add(currentParent);
      }
      else if (currentParent instanceof JSElement && isClassScopeElement(currentParent)) {
        for (JSElement element : JSResolveUtil.findNamedElementsInScope(name, (JSElement)currentParent)) {
          if (element instanceof JSClass) {
            result.add(element);
          }
        }
      }
      if (!result.isEmpty()) {
        return result;
      }
      currentParent = currentParent.getParent();
    }
    return null;
  }

  /**
   * Block statements, modules, files and TypeScript functions that are not type members can
   * declare local classes.
   */
  private static boolean isClassScopeElement(PsiElement currentParent) {
    return currentParent instanceof JSBlockStatement || currentParent instanceof TypeScriptModule ||
           currentParent instanceof JSFile ||
           currentParent instanceof TypeScriptFunction && !(currentParent instanceof TypeScriptTypeMember);
  }

  private static boolean isRealModuleOfImplicitModule(PsiElement module, PsiElement element) {
    // True when module is an implicit module wrapping exactly element.
    return module instanceof TypeScriptImplicitModule && ((TypeScriptImplicitModule)module).getRealModule() == element;
  }

  /**
   * For an assignment with an initializer reference, the name is resolved from the assignment
   * itself with the same strict flag and visited set, and its elements are followed. A class
   * expression is handed over and the call returns true; a reference expression has its targets
   * followed; any other expression returns false.
   */
  private static boolean processAssignExpression(JSExportAssignment assignment,
                                                 TypeScriptElementVisitor accumulatedElementsVisitor) {
    boolean accepted = false;
    final String referenceName = assignment.getInitializerReference();
    if (referenceName != null) {
      // Sharing visited makes a name already in progress from this assignment resolve to nothing,
      // which ends export-assignment cycles.
      JSTypeResolveResult result = resolveNameImpl(referenceName,
                                          assignment,
                                          accumulatedElementsVisitor.isStrictTypeContext(),
                                          accumulatedElementsVisitor.visited());
      Collection<? extends PsiElement> elements = result.getElements();
      accepted = processWithResolveImportReferences(elements, accumulatedElementsVisitor, ContainerUtil.newHashSet());
    }
    else {
      JSExpression assignmentExpression = assignment.getExpression();
      if (assignmentExpression instanceof JSClassExpression) {
        accumulatedElementsVisitor.accept(assignmentExpression);
        return true;
      }
      else if (assignmentExpression instanceof JSReferenceExpression) {
        ResolveResult[] resolveResults = ((JSReferenceExpression)assignmentExpression).multiResolve(false);
        return processWithResolveImportReferences(convertToPsiElements(resolveResults),
                                                  accumulatedElementsVisitor, null);
      }
    }
    return accepted;
  }

  private static boolean isNotAugmentationModule(PsiElement element) {
    // True for every element that is not a TypeScriptModule, null included.
    return !(element instanceof TypeScriptModule) || !((TypeScriptModule)element).isAugmentation();
  }

  /**
   * Collects every declaration named myName and always returns true, so the walk is never cut
   * short. In strict type context a specifier is kept only when it refers to a named type
   * container, and any other element only when it is one.
   */
  private static class TypeScriptModuleDeclarationsProcessor extends JSResolveProcessorBase {
    private final boolean myStrictTypeContext;
    private List<PsiElement> myResults;

    public TypeScriptModuleDeclarationsProcessor(@NotNull final String name, final boolean strictTypeContext) {
      super(name);
      myStrictTypeContext = strictTypeContext;
    }

    @Override
    public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
      String name = ResolveProcessor.getName(element);
      if (!myName.equals(name)) {
        return true;
      }
      if (myStrictTypeContext && (element instanceof ES6ImportExportSpecifier
                                  ? !TypeScriptPsiUtil.referencesNamedTypeContainer(((ES6ImportExportSpecifier)element))
                                  : !TypeScriptPsiUtil.isNamedTypeContainerDefinition(element))) {
        return true;
      }
      // Results stay null until the first match, which getLocalResults checks.
      if (myResults == null) {
        myResults = ContainerUtil.newSmartList();
      }
      myResults.add(element);
      return true;
    }

    @Nullable
    public List<PsiElement> getResults() {
      return myResults;
    }
  }

  /**
   * accept gets each resolved element and returns whether the lookup should stop; isDone tells
   * whether the whole resolution has finished.
   */
  private interface TypeScriptHierarchyVisitor {
    boolean accept(PsiElement qualifierResult);

    boolean isDone();
  }

  /**
   * Context for findReferencedElements: the original place, the strict type flag, the qualifier
   * flag and the shared visited set.
   */
  private interface TypeScriptElementVisitor {
    boolean accept(PsiElement element);

    @Nullable
    PsiElement getSource();

    boolean isStrictTypeContext();

    boolean isQualifier();

    Set<Pair<JSQualifiedName, PsiElement>> visited();
  }
}
