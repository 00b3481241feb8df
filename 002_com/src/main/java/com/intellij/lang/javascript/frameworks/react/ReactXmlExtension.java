/*
 * Adds JSX support to the HTML/XML tag machinery in JavaScript and TypeScript files. It resolves
 * JSX tag names to the declarations that define components, offers component names when completing
 * a tag name, and decides which component attributes count as already supplied. Resolution starts
 * in ReactTagNameReference.resolve, which goes through a cached resolver to resolveTagOrComponent.
 * That method first walks local declarations, with imports unwrapped by getElementByImport and
 * getEffectiveName, and then falls back to index lookups. Completion reuses the same local walk
 * and component tests, then adds TypeScript classes found in the index, which may need an
 * auto-import when inserted.
 */
package com.intellij.lang.javascript.frameworks.react;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.XmlTagInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.dialects.JSXHarmonyLanguageDialect;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.frameworks.react.tsx.TypeScriptReactComponentUtil;
import com.intellij.lang.javascript.frameworks.react.tsx.TypeScriptReactTagUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSPsiNamedElementBase;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.e4x.impl.JSXmlLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.accessibility.TypeScriptModuleAccessibilityChecker;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.lang.typescript.completion.TypeScriptCompletionUtil;
import com.intellij.lang.typescript.psi.TypeScriptAutoImportUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.html.HtmlFileImpl;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.impl.source.xml.TagNameReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.HtmlXmlExtension;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.XmlTagNameProvider;

import icons.JavaScriptLanguageIcons;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReactXmlExtension extends HtmlXmlExtension implements XmlTagNameProvider {
  /**
   * Shared resolver that ResolveCache runs and caches per reference. ReactTagNameReference.resolve
   * only reaches it after nonJsxTag has returned false, and nonJsxTag returns true for a null tag,
   * so the assert below holds on that path.
   */
  private static final ResolveCache.AbstractResolver<ReactTagNameReference, PsiElement> RESOLVER =
    new ResolveCache.AbstractResolver<>() {
      @Override
      public PsiElement resolve(@NotNull ReactTagNameReference reference, boolean incompleteCode) {
        final XmlTag tag = reference.getTagElement();
        assert tag != null;
        PsiElement resolved = resolveTagOrComponent(tag);
        if (resolved != null) return resolved;
        return null;
      }
    };

  /**
   * In TypeScript, a lowercase name such as "div" goes straight to intrinsic-tag resolution. Any
   * other name is looked up first among visible local declarations, where the first match wins,
   * and only then in the index. A TypeScript tag uses the resolved class list, and a JavaScript
   * tag uses resolveClassComponent. Returns null when nothing qualifies.
   */
  @Nullable
  private static PsiElement resolveTagOrComponent(XmlTag tag) {
    final String tagName = tag.getName();
    final boolean isTypeScript = DialectDetector.isTypeScript(tag);
    if (isTypeScript && !isComponentName(tagName)) {
      return TypeScriptReactTagUtil.resolveTag(tag);
    }

    final Ref<PsiElement> found = Ref.create();
    // Index-backed component list, fetched only for TypeScript. JavaScript gets an empty list, so
    // isPossibleReactComponent relies on its structural checks alone.
    final Collection<? extends PsiElement> exactComponents =
      isTypeScript ? TypeScriptReactComponentUtil.getReactComponents(tag) : ContainerUtil.emptyList();
    JSReferenceExpressionImpl
      .doProcessLocalDeclarations(tag, null, new ResolveProcessor(tagName, tag) {
        @Override
        public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
          // The candidate is the declaration behind an import, but the name comes from the import
          // itself. This way the local name under which the element is visible is what gets
          // compared with the tag name.
          PsiElement candidate = getElementByImport(element);
          String name = getEffectiveName(element, candidate);
          if (StringUtil.equals(tagName, name) &&
              isPossibleReactComponent(candidate, exactComponents)) {
            found.setIfNull(getElementForResolve(element, candidate));
          }
          // Returning false stops the declaration walk once a match is stored. setIfNull keeps the
          // first match even if more are visited.
          return found.isNull();
        }
      }, false, false, null);

    if (!found.isNull()) return found.get();

    if (isTypeScript) {
      // Classes whose top-level container counts as a module are skipped. The first remaining
      // class is the result.
      for (JSClass cls : TypeScriptReactComponentUtil.resolveComponent(tag)) {
        PsiElement container = TypeScriptPsiUtil.getTopLevelContainer(cls);
        if (TypeScriptPsiUtil.isModule(container, false)) continue;

        return cls;
      }
    }
    else {
      PsiElement clazz = resolveClassComponent(tag, tagName);
      if (clazz != null) return clazz;
    }

    return null;
  }

  /**
   * An imported binding or alias is itself returned as the resolve target. An import specifier
   * resolves to its first multiResolve result, or to the candidate when it has none. Any other
   * element resolves to the candidate.
   */
  private static PsiElement getElementForResolve(PsiElement element, PsiElement candidate) {
    if (element instanceof ES6ImportedBinding || element instanceof ES6ImportSpecifierAlias) {
      return element;
    }
    else if (element instanceof ES6ImportSpecifier) {
      ResolveResult[] results = ((ES6ImportSpecifier)element).multiResolve(false);
      ResolveResult resolveResult = ArrayUtil.getFirstElement(results);
      return resolveResult == null ? candidate : resolveResult.getElement();
    }
    return candidate;
  }

  /**
   * Only capitalized names are looked up. The search covers every element with that qualified name
   * in the tag's resolve scope, implicit ones included, and accepts only a variable or definition
   * expression whose initializer JSXHarmonyLanguageDialect recognizes as a React component.
   * Returning false from the lambda ends the search at the first such element; otherwise the
   * result stays null.
   */
  @Nullable
  private static PsiElement resolveClassComponent(XmlTag tag, String tagName) {
    final Ref<JSPsiElementBase> result = Ref.create();
    if (isComponentName(tagName)) {
      JSClassResolver classResolver = JSDialectSpecificHandlersFactory.forElement(tag).getClassResolver();
      classResolver.processElementsByQNameIncludingImplicit(tagName, JSResolveUtil.getResolveScope(tag),
                                                            clazz -> {
                                                              if (clazz instanceof JSVariable || clazz instanceof JSDefinitionExpression) {
                                                                JSExpression initializer = getInitializer(clazz);
                                                                if (JSXHarmonyLanguageDialect.isReactComponent(initializer)) {
                                                                  result.set(clazz);
                                                                  return false;
                                                                }
                                                              }
                                                              return true;
                                                            });
    }

    return result.get();
  }

  /**
   * A capitalized name marks a component and a lowercase one a plain tag: "Button" is a component,
   * "div" is not.
   */
  public static boolean isComponentName(String tagName) {
    return StringUtil.isCapitalized(tagName);
  }

  /**
   * The caller must pass a JSVariable or a JSDefinitionExpression. Anything else fails the cast in
   * the second branch.
   */
  protected static JSExpression getInitializer(PsiElement clazz) {
    return clazz instanceof JSVariable ? ((JSVariable)clazz).getInitializerOrStub() : ((JSDefinitionExpression)clazz).getInitializerOrStub();
  }

  @Override
  public boolean isAvailable(final PsiFile file) {
    // Any JavaScript file qualifies. An HTML file qualifies only when the project's JavaScript
    // language level is JSX.
    return (file instanceof JSFile) || (file instanceof HtmlFileImpl && JSRootConfiguration.getInstance(file.getProject()).getLanguageLevel() == JSLanguageLevel.JSX);
  }

  @Override
  @Nullable
  public TagNameReference createTagNameReference(final ASTNode nameElement, final boolean startTagFlag) {
    // Only tag names whose parent is a JSX literal get the React-aware reference. Other tags keep
    // the standard HTML reference.
    return (nameElement.getTreeParent() instanceof JSXmlLiteralExpressionImpl) ?
           new ReactTagNameReference(nameElement, startTagFlag) : super.createTagNameReference(nameElement, startTagFlag);
  }

  /**
   * A looser test than isReactComponent: anything the strict test accepts passes, and then the
   * shape of the candidate decides. For example, in JavaScript "const x = 5" has a primitive type
   * and is rejected. "const o = {render() {}}" is a record with render and is accepted, while "{a:
   * 1}" is rejected.
   */
  public static boolean isPossibleReactComponent(@NotNull PsiElement candidate, Collection<? extends PsiElement> componentsFromIndex) {
    if (isReactComponent(candidate, componentsFromIndex)) return true;

    if (candidate instanceof JSVariable || candidate instanceof JSDefinitionExpression) {
      // A TypeScript variable is judged by its own type only. A null type falls through the
      // instanceof checks and is accepted.
      if (candidate instanceof JSVariable && DialectDetector.isTypeScript(candidate)) {
        JSType elType = ((JSVariable)candidate).getType();
        return !(elType instanceof JSPrimitiveType || elType instanceof JSRecordType);
      }
      final JSExpression initializer = getInitializer(candidate);
      final JSType type = JSResolveUtil.getExpressionJSType(initializer);
      if (type instanceof JSPrimitiveType) return false;
      // An object literal counts only if it has a render property. Other non-primitive types,
      // including an unknown one, are accepted.
      if (type instanceof JSRecordType && !((JSRecordType)type).hasProperty(PROPERTY_RENDER)) return false;
      return true;
    }
    else if (candidate instanceof JSClass && !(candidate instanceof TypeScriptTypeAlias)) {
      // A class is accepted only when it has an extends list, so "class A extends B" passes.
      return ((JSClass)candidate).getExtendsList() != null;
    }
    else if (candidate instanceof ES6ImportedBinding || candidate instanceof TypeScriptTypeAlias ||
      candidate instanceof JSExportAssignment || candidate instanceof TypeScriptImportStatement) {
      return true;
    }
    else if (candidate instanceof JSCallExpression) {
      JSType type = JSResolveUtil.getExpressionJSType((JSExpression)candidate);
      // Same rule as for variables: a primitive or record result type rejects the call, and any
      // other type, or none, accepts it.
      return type instanceof JSPrimitiveType || type instanceof JSRecordType ? false : true;
    }

    return false;
  }


  /**
   * Stricter component test. It is used directly when completing in TypeScript and as the first
   * step of isPossibleReactComponent. Index membership wins first. Variables and definitions pass
   * on a JSX or component initializer. TypeScript variables pass when their type has render or
   * propTypes. Recognized component calls and imported bindings pass too.
   */
  private static boolean isReactComponent(PsiElement candidate, Collection<? extends PsiElement> componentsFromIndex) {
    if (componentsFromIndex.contains(candidate)) return true;

    if (candidate instanceof JSVariable || candidate instanceof JSDefinitionExpression) {
      final JSExpression initializer = getInitializer(candidate);
      if (initializer instanceof JSXmlLiteralExpressionImpl) return true;
      if (JSXHarmonyLanguageDialect.isReactComponent(initializer)) return true;

      if (DialectDetector.isTypeScript(candidate) && candidate instanceof JSVariable) {
        JSType type = ((JSVariable)candidate).getType();
        JSRecordType recordType = type != null ? type.asRecordType() : null;
        if (recordType != null && (recordType.hasProperty(PROPERTY_RENDER) || recordType.hasProperty(PROPERTY_PROPS)))
          return true;
      }
    }
    if (candidate instanceof JSCallExpression && JSXHarmonyLanguageDialect
      .isReactComponent((JSCallExpression)candidate)) return true;
    if (candidate instanceof ES6ImportedBinding) return true;
    if (candidate instanceof JSFunction) {
      // a function component takes a single "props" parameter
      final JSParameterListElement[] parameters = ((JSFunction)candidate).getParameters();
      // For example, "function Foo(props)" passes, while "function Foo(p)" and "function Foo(a,
      // props)" do not.
      return parameters.length == 1 && "props".equals(parameters[0].getName());
    }
    return false;
  }

  /**
   * Index components are fetched only for an empty or capitalized prefix. "Bu" triggers the
   * lookup, while "di" skips it. Local variants are added first, so a local name takes precedence
   * over an index class with the same shortest name.
   */
  public void addTagNameVariants(final List<LookupElement> elements, @NotNull final XmlTag tag, String prefix) {
    if (nonJsxTag(tag)) return;

    Collection<? extends PsiElement> components = ContainerUtil.emptyList();
    boolean needTypeScriptComponents = StringUtil.isEmpty(prefix) || isComponentName(prefix);
    if (needTypeScriptComponents) {
      components = TypeScriptReactComponentUtil.getReactComponents(tag);
    }

    Set<String> collectedNames = new HashSet<>();
    // TypeScript files use the strict isReactComponent test, and JavaScript files use the looser
    // one.
    addLocalVariants(elements, tag, collectedNames, DialectDetector.isTypeScript(tag), components);
    if (needTypeScriptComponents) addTypeScriptComponents(components, elements, tag, collectedNames);
  }

  /**
   * Only JSClass elements are offered, and in a TypeScript file only those from TypeScript code.
   * Each one is named by the shortest form of its qualified name valid at the tag. A class without
   * a qualified name, or whose name was already collected, is skipped.
   */
  private static void addTypeScriptComponents(Collection<? extends PsiElement> components,
                                              List<LookupElement> elements, @NotNull XmlTag tag,
                                              Set<String> collectedNames) {
    boolean isTypeScript = DialectDetector.isTypeScript(tag);
    for (PsiElement el : components) {
      if (!(el instanceof JSClass) || (isTypeScript && !DialectDetector.isTypeScript(el))) continue;

      JSClass aClass = (JSClass)el;
      String qualifiedName = aClass.getQualifiedName();
      if (qualifiedName == null) continue;
      String name = TypeScriptUtil.getShortestTypeNameInContextForQualifiedName(tag, qualifiedName);
      if (!collectedNames.contains(name)) {
        addTypeScriptLookup(aClass, name, elements, tag);
        collectedNames.add(name);
      }
    }
  }

  /**
   * The processor has no name filter, so it sees every visible declaration. It always returns
   * true, so the whole walk runs. Candidates without an effective name are ignored, and
   * collectedNames keeps each name to one lookup entry.
   */
  private static void addLocalVariants(final Collection<LookupElement> elements,
                                       @NotNull XmlTag tag,
                                       final Set<String> collectedNames,
                                       final boolean isStrict,
                                       final Collection<? extends PsiElement> componentsFromIndex) {
    JSReferenceExpressionImpl
      .doProcessLocalDeclarations(tag, null, new ResolveProcessor(null, tag) {
        @Override
        public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
          PsiElement candidate = getElementByImport(element);
          String name = getEffectiveName(element, candidate);

          if (name != null && !collectedNames.contains(name)) {
            boolean isComponent = isStrict ?
                                  isReactComponent(candidate, componentsFromIndex) :
                                  isPossibleReactComponent(candidate, componentsFromIndex);
            if (isComponent) {
              addLookupElement(candidate, name, elements, tag);
              collectedNames.add(name);
            }
          }
          return true;
        }
      }, false, true, null);
  }

  private static void addLookupElement(PsiElement candidate, String name, Collection<LookupElement> elements,
                                       XmlTag tag) {
    LookupElementBuilder lookup = createLookup(candidate, name);
    elements.add(lookup);
  }

  /**
   * An element that must be imported is dropped unless it is exported for use at the tag. If it is
   * kept, its insert handler adds the import first. It then commits the document and unblocks it,
   * so the PSI and the text agree, before the XML tag handler completes the tag on the changed
   * document.
   */
  private static void addTypeScriptLookup(PsiElement candidate, String name, Collection<LookupElement> elements,
                                          XmlTag tag) {
    LookupElementBuilder lookup = createLookup(candidate, name);
    if (elementNeedImport(candidate)) {
      if (!isExportedElement(candidate, tag)) return;
      lookup = lookup.withInsertHandler(new InsertHandler<>() {
        @Override
        public void handleInsert(InsertionContext context, LookupElement item) {
          TypeScriptCompletionUtil.createImportInsertHandler().handleInsert(context, item);

          PsiDocumentManager.getInstance(context.getProject()).commitDocument(context.getDocument());
          PsiDocumentManager.getInstance(context.getProject()).doPostponedOperationsAndUnblockDocument(context.getDocument());

          XmlTagInsertHandler.INSTANCE.handleInsert(context, item);
        }
      });
    }
    elements.add(lookup);
  }

  /**
   * The lookup object is the candidate itself. Its location string, if any, is shown as grayed
   * type text. Every lookup gets the XML tag insert handler by default.
   */
  private static LookupElementBuilder createLookup(PsiElement candidate, String name) {
    ItemPresentation presentation = candidate instanceof JSNamedElement ? ((JSNamedElement)candidate).getPresentation() : null;
    LookupElementBuilder lookup =
      LookupElementBuilder.create(candidate, name).withTypeText(presentation != null ? presentation.getLocationString() : null, true)
        .withIcon(JavaScriptLanguageIcons.Logos.Jsx_16);
    lookup = lookup.withInsertHandler(XmlTagInsertHandler.INSTANCE);
    return lookup;
  }

  /**
   * Only TypeScript elements need an import, and only when their top-level container is an
   * external module and the accessibility checker says the element can be exported.
   */
  private static boolean elementNeedImport(@NotNull PsiElement candidate) {
    if (!DialectDetector.isTypeScript(candidate)) return false;

    PsiElement container = TypeScriptPsiUtil.getTopLevelContainer(candidate);
    return container != null && TypeScriptPsiUtil.isExternalModule(container) &&
           TypeScriptModuleAccessibilityChecker.checkElementCanBeExported(candidate);
  }

  private static boolean isExportedElement(@NotNull PsiElement candidate, @NotNull XmlTag tag) {
    return TypeScriptAutoImportUtil.isExportedElement(candidate.getProject(), candidate, candidate instanceof JSClass,
                                                      new TypeScriptAutoImportUtil.JSReferencePlaceInfo(tag.getOriginalElement()));
  }

  /**
   * Property names checked on record types when deciding whether a value looks like a component.
   */
  private static final String PROPERTY_RENDER = "render";
  private static final String PROPERTY_PROPS = "propTypes";

  /**
   * Returns the name under which the declaration is visible locally. An import binding or alias
   * gives its own name, and an import specifier gives its declared name. A candidate that is not a
   * named JavaScript element gives null, and callers then skip it.
   */
  @Nullable
  private static String getEffectiveName(PsiElement element, PsiElement candidate) {
    if (element instanceof ES6ImportedBinding || element instanceof ES6ImportSpecifierAlias) {
      return ((PsiNamedElement)element).getName();
    }
    else if (element instanceof ES6ImportSpecifier) {
      return ((ES6ImportSpecifier)element).getDeclaredName();
    }
    JSPsiNamedElementBase jsElement = (JSPsiNamedElementBase)ObjectUtils.tryCast(candidate, JSPsiNamedElementBase.class);
    return jsElement != null ? jsElement.getName() : null;
  }

  /**
   * An import specifier is followed through aliases to its first target. If nothing resolves, the
   * specifier itself is kept. Bindings and aliases map to their meaningful element, and other
   * elements pass through unchanged.
   */
  private static PsiElement getElementByImport(@NotNull PsiElement element) {
    if (element instanceof ES6ImportSpecifier) {
      ResolveResult[] results = ((ES6ImportSpecifier)element).resolveOverAliases();
      return results.length == 0 ? element : ArrayUtil.getFirstElement(results).getElement();
    }
    else if (element instanceof ES6ImportedBinding || element instanceof ES6ImportSpecifierAlias) {
      return JSStubBasedPsiTreeUtil.calculateMeaningfulElement(element);
    }
    return element;
  }

  /**
   * True for a null tag, a tag that is not a JSX literal, or an ECMAScript 4 tag. Callers then
   * fall back to plain XML behavior.
   */
  public static boolean nonJsxTag(@Nullable final XmlTag tag) {
    return !(tag instanceof JSXmlLiteralExpressionImpl) || DialectDetector.dialectOfElement(tag) == DialectOptionHolder.ECMA_4;
  }

  /**
   * Tag-name reference for JSX tags. It resolves through the cached React resolver first and the
   * standard tag lookup second.
   */
  static class ReactTagNameReference extends TagNameReference {
    public ReactTagNameReference(final ASTNode nameElement, final boolean startTagFlag) {
      super(nameElement, startTagFlag);
    }

    @Override
    public PsiElement resolve() {
      final XmlTag tag = getTagElement();
      if (nonJsxTag(tag)) {
        return super.resolve();
      }
      // The result is cached by ResolveCache for this reference. The incomplete-code flag is
      // false.
      PsiElement element = ResolveCache.getInstance(tag.getProject()).resolveWithCaching(this, RESOLVER, false, false);
      if (element instanceof ES6ImportedBinding) {
        PsiElement topLevelContainer = TypeScriptPsiUtil.getTopLevelContainer(element);
        PsiElement currentContainer = TypeScriptPsiUtil.getTopLevelContainer(tag);
        if (topLevelContainer != null && topLevelContainer.isEquivalentTo(currentContainer)) {
          return element;
        }
      }
      // When the React resolver finds nothing, the standard XML tag resolution decides.
      return element != null ? element : super.resolve();
    }

    @Override
    @Nullable
    public XmlTag getTagElement() {
      return super.getTagElement();
    }
  }

  /**
   * Tags described by a React element descriptor take their namespace descriptor from it. All
   * other tags use the HTML behavior.
   */
  @Override
  @Nullable
  public XmlNSDescriptor getNSDescriptor(final XmlTag element, final String namespace, final boolean strict) {
    final XmlElementDescriptor elementDescriptor = element.getDescriptor();
    if (elementDescriptor instanceof ReactXmlElementDescriptor) {
      return elementDescriptor.getNSDescriptor();
    }
    return super.getNSDescriptor(element, namespace, strict);
  }

  /**
   * Names of the React default-props members and of the implicit children attribute, used by the
   * checks below.
   */
  public static final String GET_DEFAULT_PROPS = "getDefaultProps";
  public static final String DEFAULT_PROPS = "defaultProps";
  public static final String CHILDREN = "children";

  /**
   * Only component tags can have attributes that are implicitly present. A non-children attribute
   * counts as present when embedded JavaScript appears among the tag's children before ">" or "/>"
   * ends the start tag. "children" counts as present when there is child text, a child tag, or
   * embedded content after ">". Failing that, default-props declarations for the tag are searched.
   */
  public boolean isRequiredAttributeImplicitlyPresent(final XmlTag tag, final String attrName) {
    final String tagName = tag.getName();
    if (!isComponentName(tagName)) {
      return false;
    }
    final boolean children = CHILDREN.equals(attrName);
    boolean passedAttributes = false;
    for (PsiElement child : tag.getChildren()) {
      if ((!children || passedAttributes) && child instanceof JSEmbeddedContent) {
        return true;
      }
      if (children && (child instanceof XmlText || child instanceof XmlTag)) {
        return true;
      }

      final IElementType type = child.getNode().getElementType();
      // The loop stops at the end of the start tag only for non-children attributes. For children
      // it scans every child.
      if (!children && (type == XmlTokenType.XML_EMPTY_ELEMENT_END || type == XmlTokenType.XML_TAG_END)) {
        break;
      }

      // Records that the start tag has closed. After that, embedded content for children counts as
      // body content rather than attributes.
      passedAttributes |= type == XmlTokenType.XML_TAG_END;
    }

    // Matches only Tag.defaultProps or Tag.getDefaultProps for this tag. It searches the
    // initializer of an assignment, or the element itself, for a property named attrName. For
    // example, "Foo.defaultProps = {size: 1}" makes "size" present on Foo. Returning false stops
    // processing when a match is found.
    final Processor<JSPsiElementBase> processor = base -> {
      if (StringUtil.equals(base.getQualifiedName(), tagName + "." + DEFAULT_PROPS) ||
          StringUtil.equals(base.getQualifiedName(), tagName + "." + GET_DEFAULT_PROPS)) {

        final PsiElement root = base instanceof JSDefinitionExpression ? ((JSDefinitionExpression)base).getInitializerOrStub() : base;
        if (root == null) {
          return true;
        }

        final Collection<JSProperty> properties = JSStubBasedPsiTreeUtil.findDescendants(root, JSStubElementTypes.PROPERTY);
        for (JSProperty property : properties) {
          if (StringUtil.equals(attrName, property.getName())) {
            return false;
          }
        }
      }
      return true;
    };

    // Processing returns false only when the processor stopped on a match, hence the negations.
    // Declarations named defaultProps are searched first, then getDefaultProps.
    return !JSClassResolver.processElementsByNameIncludingImplicit(DEFAULT_PROPS, JSResolveUtil.getResolveScope(tag), false, processor)
           ||
           !JSClassResolver.processElementsByNameIncludingImplicit(GET_DEFAULT_PROPS, JSResolveUtil.getResolveScope(tag), false, processor);
  }

  @Override
  public boolean shouldBeInserted(final XmlAttributeDescriptor descriptor) {
    // "children" is never inserted as an attribute. Other attributes follow the HTML rules.
    if (CHILDREN.equals(descriptor.getName())) {
      return false;
    }
    return super.shouldBeInserted(descriptor);
  }
}
