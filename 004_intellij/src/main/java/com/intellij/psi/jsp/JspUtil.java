/*
 * Provides JSP helpers for editing, resolving includes, finding encodings and inspecting tags.
 * escapeCharsInJspContext wraps the XML text of a JSPX file in a CDATA section. The resolve
 * methods turn an include directive's file attribute into a PSI file, choosing among several
 * candidates by path. The collect and visit methods gather preludes, included files and codas
 * recursively into one shared set, which also serves as the visited set so that include cycles
 * end. Charset detection first tries a matching web.xml JSP property group and then falls back to
 * lexing the content for the encoding attributes of JSP directives.
 */
package com.intellij.psi.jsp;

import com.intellij.codeInsight.daemon.impl.analysis.encoding.JspEncodingInAttributeReferenceProvider;
import com.intellij.codeInsight.daemon.impl.analysis.encoding.XmlEncodingReference;
import com.intellij.javaee.model.xml.web.JspPropertyGroup;
import com.intellij.javaee.web.WebUtil;
import com.intellij.jsp.index.JspDirectiveCollector;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.NullableComputable;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.PomManager;
import com.intellij.pom.PomModel;
import com.intellij.pom.event.PomModelEvent;
import com.intellij.pom.impl.PomTransactionBase;
import com.intellij.pom.xml.XmlAspect;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.IdentityCharTable;
import com.intellij.psi.impl.source.jsp.JspFileIndex;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JspxIncludePathReferenceProvider;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.impl.source.xml.behavior.CDATAOnAnyEncodedPolicy;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspUtil extends BaseJspUtil{
  /**
   * Used for the include-directive assertion in resolveFileInclude and for reporting a language
   * with no parser definition.
   */
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.jsp.JspUtil");

  /**
   * isFacesJsp compares these namespace URIs against the namespaces known to a file's root tag.
   */
  @NonNls public static final String JSF_CORE_TAGLIB_URI = "http://java.sun.com/jsf/core";
  @NonNls public static final String JSF_HTML_TAGLIB_URI = "http://java.sun.com/jsf/html";

  private JspUtil(){} // to prevent instantiation

  /**
   * Returns 0 when nothing was changed: not JSPX, characters need no escaping, no element at the
   * offset, already inside CDATA, not in XML text, or in template text rather than embedded Java.
   */
  public static int escapeCharsInJspContext(final JspFile file, int offset, String newCharacters) throws IncorrectOperationException {
    // Works only on JSPX files, and only when XmlUtil.toCode reports that newCharacters need
    // encoding there.
    if (!XmlUtil.toCode(newCharacters) || file.getLanguage() != StdLanguages.JSPX) return 0;

    final XmlFile psiFile = (XmlFile)file.getViewProvider().getPsi(JSPXLanguage.INSTANCE);
    final XmlDocument document = psiFile.getDocument();
    PsiElement e = document.findElementAt(offset);

    // At the very end of the document nothing is found at the offset, so it retries one character
    // back so that typing at the end still finds the preceding element.
    if (e == null && offset > 0) e = document.findElementAt(offset - 1);
    if (e == null) return 0;

    final ASTNode node = TreeUtil.findParent(
      e.getNode(),
      XmlElementType.XML_CDATA
    );

    // Text already inside CDATA needs no escaping.
    if (node != null) return 0;

    final XmlText parentOfType = (XmlText)PsiTreeUtil.getParentOfType(e, XmlText.class);
    if (parentOfType == null) return 0;

    // In the generated Java class, regions that are not Java code appear as OuterLanguageElement;
    // hitting one means the offset is in template text.
    final PsiClass aClass = file.getJavaClass();
    
    if (aClass != null) {
      PsiElement javaClassElement = aClass.findElementAt(offset);
      if (javaClassElement instanceof OuterLanguageElement) return 0;
    }
    // Builds CDATA from the whole value of the enclosing XmlText, not only from newCharacters, so
    // the entire text run ends up in one section.
    final FileElement cdataElement = CDATAOnAnyEncodedPolicy.createCDATAElement(
      file.getManager(),
      file.getNode().getCharTable(),
      parentOfType.getValue()
    );

    final PomModel model = PomManager.getModel(file.getProject());
    
    // The replacement runs as a POM transaction on the text's parent under the XML aspect, so XML
    // model listeners see it as one change.
    model.runTransaction(new PomTransactionBase(parentOfType.getParent(), model.getModelAspect(XmlAspect.class)) {
        @Nullable
        public PomModelEvent runInner() {
          parentOfType.getNode().replaceAllChildrenToChildrenOf(cdataElement);
          return null;
        }
      });

    // The text now starts after the opening marker, so the caller can shift its offset by this
    // length (9 characters).
    return "<![CDATA[".length();
  }

  @Nullable
  public static Language getLanguageByContentType(String contentType) {
    if (contentType == null || contentType.isEmpty()) return null;
    // Example: "text/html; charset=UTF-8" is cut to "text/html", while ";charset=x" becomes empty
    // and yields null; a MIME type that no language claims falls back to XML.
    int endOfContentMimeType = contentType.indexOf(';');

    if(endOfContentMimeType >= 0) contentType = contentType.substring(0, endOfContentMimeType);
    if(contentType.isEmpty()) return null;
    return ContainerUtil.getFirstItem(Language.findInstancesByMimeType(contentType), StdLanguages.XML);
  }
  
  @Nullable
  public static JspFile resolveIncludeDirective(XmlTag tag) {
    final PsiFile psiFile = resolveFileInclude(tag);
    if (psiFile == null) return null;
    return JspPsiUtil.getJspFile(psiFile);
  }
  
  @Nullable
  public static PsiFile resolveFileInclude(XmlTag tag) {
    // Callers must pass a valid tag that is an include directive.
    assert tag.isValid();
    LOG.assertTrue(getDirectiveKindByTag(tag) == JspDirectiveKind.INCLUDE);

    return resolvePsiFileReferenceInAttribute(tag,"file");
  }

  @Nullable
  public static String getIncludedFilePath(final XmlTag tag) {
      // Returns the raw, unresolved attribute text, or null when the attribute is absent.
      return tag.getAttributeValue("file");
  }

  @Nullable
  protected static JspFile resolvePsiFileReferenceInAttribute(XmlTag tag, @NonNls final String attributeName) {
    final XmlAttribute attribute = tag.getAttribute(attributeName, null);
    if(attribute == null) return null;
    final XmlAttributeValue attributeValueElement = attribute.getValueElement();
    if(attributeValueElement == null) return null;

    PsiFile psiFile = resolveFileReference(attributeValueElement);

    if(psiFile == null) return null;
    return JspPsiUtil.getJspFile(psiFile);
  }

  @Nullable
  public static PsiFile resolveReferenceSet(final FileReferenceSet referenceSet, final PsiFile context) {
    final FileReference lastReference = referenceSet.getLastReference();
    if (lastReference == null) return null;

    // With exactly one result it is returned as is, without checking isValidResult.
    final ResolveResult[] results = lastReference.multiResolve(false);

    if (results.length == 0) {
      return null;
    } else if (results.length == 1) {
      return (PsiFile) results[0].getElement();
    } else {
      PsiFile psiFile = null;
      final VirtualFile virtualFile = context.getVirtualFile();

      // Without a virtual file for the context there is no directory to compare against, so the
      // first result is taken.
      if (virtualFile == null) return (PsiFile) results[0].getElement();

      final String path = virtualFile.getParent().getPath();

      // try to point to the file with minimal path
      for (ResolveResult result : results) {
        if (result.isValidResult() && result.getElement() instanceof PsiFile) {
          final PsiFile file = (PsiFile)result.getElement();
          if (file.getVirtualFile().getPath().startsWith(path) && (
            psiFile == null || 
            file.getVirtualFile().getPath().length() < psiFile.getVirtualFile().getPath().length()
          )) {
            psiFile = file;
          }
        }
      }

      return psiFile != null ? psiFile : (PsiFile) results[0].getElement();
    }
  }

  @Nullable
  private static PsiFile resolveFileReference(@NotNull PsiElement element) {
    // The attribute text is unquoted before the file reference set is built, and resolution is
    // relative to the element's containing file.
    final FileReferenceSet referenceSet = JspxIncludePathReferenceProvider.getFileReferenceSet(StringUtil.unquoteString(element.getText()), element, 1, null);
    return resolveReferenceSet(referenceSet, element.getContainingFile());
  }


  @Nullable
  public static Module getModuleForPsiElement(@NotNull final PsiElement element) {
    // Relies on the containing file mapping to a JspFile; returns null for a file without a
    // virtual file, such as one held only in memory.
    final JspFile jspFile = JspPsiUtil.getJspFile(element.getContainingFile());
    final VirtualFile virtualFile = jspFile.getVirtualFile();
    return virtualFile != null? ProjectRootManager.getInstance(element.getProject()).getFileIndex().getModuleForFile(virtualFile)
                              : null;
  }

  public static <T extends BaseJspFile> void visitAllIncludedFilesRecursively(T file, Processor<T> visitor, boolean includesOnly) {
    // Collection finishes before any visiting starts; the visitor returning false stops the loop,
    // and HashSet order means files arrive in no defined order.
    Set<T> allIncludedFilesRecursively = collectAllIncludedFilesRecursively(file, includesOnly);

    for (T includedFile : allIncludedFilesRecursively) {
      if (!visitor.process(includedFile)) return;
    }
  }

  public static <T extends BaseJspFile> Set<T> collectAllIncludedFilesRecursively(T file, boolean includesOnly) {
    Set<T> result = new HashSet<T>(10);
    // Dumb mode is read once here and passed down unchanged through the whole recursion.
    collectAllIncludedFilesRecursively(file, result, includesOnly, DumbService.getInstance(file.getProject()).isDumb());
    return result;
  }

  private static <T extends BaseJspFile> void collectAllIncludedFilesRecursively(final BaseJspFile file, final Set<T> result, final boolean includesOnly, boolean dumbMode) {
    // Preludes, then includes, then codas; Set.add returning false for a file already present
    // keeps cycles from recursing forever.
    addPreludes(file, result, includesOnly, dumbMode);

    addIncludes(file, result, includesOnly, dumbMode);

    addCodas(file, result, includesOnly, dumbMode);
  }

  public static <T extends BaseJspFile> void addIncludes(BaseJspFile file, final Set<T> result, boolean includesOnly, final boolean dumbMode) {
    // In dumb mode the index is unavailable, so include directives are collected from the file
    // itself and resolved one by one.
    if (dumbMode) {
      for (XmlTag tag : JspDirectiveCollector.collectDirectives(file, JspDirectiveKind.INCLUDE)) {
        final JspFile included = resolveIncludeDirective(tag);
        if (included != null && result.add((T)included)) {
          // Recursion here always passes includesOnly as true, whatever the caller gave.
          collectAllIncludedFilesRecursively(included, result, true, true);
        }
      }
    }
    else {
      // Outside dumb mode the index walks the include graph; the processor adds every file it
      // reports and returns true so the traversal never stops early.
      JspFileIndex.getInstance(file.getProject()).traverseIncludesGraph(file, new JspFileIndex.JspFileProcessor() {
        @SuppressWarnings({"unchecked"})
        public boolean process(@NotNull final BaseJspFile file, int includeDirectiveOffset, boolean isInclude) {
          result.add((T)file);
          return true;
        }
      }, includesOnly);
    }
  }

  /**
   * Only preludes that resolve to a JSP file are kept; each newly added one is itself expanded
   * with the same flags.
   */
  public static <T extends BaseJspFile> void addPreludes(final BaseJspFile file, final Set<T> toVisit, final boolean includesOnly, final boolean dumbMode) {
    for (PathReference pathReference : WebUtil.getPreludes(file)) {
      final PsiElement jspFile = pathReference.resolve();
      if (jspFile instanceof BaseJspFile && toVisit.add((T)jspFile)) {
        collectAllIncludedFilesRecursively((BaseJspFile)jspFile, toVisit, includesOnly, dumbMode);
      }
    }
  }

  private static <T extends BaseJspFile> void addCodas(final BaseJspFile file, final Set<T> toVisit, final boolean includesOnly, final boolean dumbMode) {
    // Mirrors addPreludes for the codas listed by WebUtil.getCodas.
    for (PathReference pathReference : WebUtil.getCodas(file)) {
      final PsiElement jspFile = pathReference.resolve();
      if (jspFile instanceof BaseJspFile && toVisit.add((T)jspFile)) {
        collectAllIncludedFilesRecursively((BaseJspFile)jspFile,toVisit,includesOnly, dumbMode);
      }
    }
  }

  /**
   * Starts from the file's preludes, then resolves each given include tag and expands the new
   * ones; the file itself is visited only if it is reached through these.
   */
  public static void visitAllIncludes(JspFile file, Set<XmlTag> toVisit, JavaJspElementVisitor visitor) {
    final HashSet<JspFile> filesToVisit = new HashSet<JspFile>(10);
    boolean dumbMode = DumbService.getInstance(file.getProject()).isDumb();
    addPreludes(file, filesToVisit, true, dumbMode);

    for (Iterator<XmlTag> iterator = toVisit.iterator(); iterator.hasNext();) {
      JspFile includedFile = resolveIncludeDirective(iterator.next());
      if (includedFile!=null && filesToVisit.add(includedFile)) {
        collectAllIncludedFilesRecursively(includedFile, filesToVisit, true, dumbMode);
      }
    }
    for(JspFile f:filesToVisit) {
      visitor.visitJspFile(f);
    }
  }
  /**
   * Casts each resolve result's element to PsiFileSystemItem.
   */
  public static final Function<ResolveResult, PsiFileSystemItem> MAPPING = new Function<ResolveResult, PsiFileSystemItem> () {
		public PsiFileSystemItem fun(ResolveResult result) {
			return (PsiFileSystemItem) result.getElement();
		}
	};

  @Nullable
  public static String checkValidNameFromAttribute(XmlTag parameterTag) {
    // Checks run in order and return the first failing message key: required must not be "false",
    // type must be exactly "java.lang.String", and rtexprvalue must be exactly "false". A missing
    // type or rtexprvalue also fails; e.g. required="true", type="java.lang.String" with no
    // rtexprvalue yields the rtexprvalue key.
    final String requiredAttribute = parameterTag.getAttributeValue("required");

    if ("false".equals(requiredAttribute)) {
        return "name.from.attribute.should.be.required";
    }
    final String typeAttributeValue = parameterTag.getAttributeValue("type");
    
    if (! "java.lang.String".equals(typeAttributeValue)) {
        return "name.from.attribute.should.be.java.lang.String";
    }
    final String rtexprvalueAttributeValue = parameterTag.getAttributeValue("rtexprvalue");
    if (! "false".equals(rtexprvalueAttributeValue)) {
        return "name.from.attribute.should.not.be.rtexprvalue";
    }
    return null;
  }

  // Picks the charset named by the encoding attributes of the JSP directives in the content.
  @Nullable
  private static Charset detectCharsetFromDirectives(@NotNull CharSequence content, @NotNull Language language) {
    final ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    // A language without a parser definition cannot be lexed, so its ID is logged as an error and
    // no charset is found.
    if (parserDefinition == null) {
      LOG.error(language.getID());
      return null;
    }
    final Lexer lexer = parserDefinition.createLexer(null);
    lexer.start(content);
    final Ref<XmlEncodingReference> charsetNameRef = new Ref<XmlEncodingReference>();
    // Scans every token. Each directive token is reparsed into an AST and placed in a DummyHolder
    // so it gets PSI, using the PsiManager of the first open project, or of the default project
    // when none is open.
    while (lexer.getTokenType() != null) {
      final IElementType tt = lexer.getTokenType();
      if (tt == BaseJspElementType.JSP_DIRECTIVE) {
        final String text = LexerUtil.getTokenText(lexer);
        final ASTNode node = BaseJspElementType.JSP_DIRECTIVE.parse(text, IdentityCharTable.INSTANCE);
        final Project[] projects = ProjectManager.getInstance().getOpenProjects();
        final Project defaultProject = projects.length == 0 ? ProjectManager.getInstance().getDefaultProject() : projects[0];
        final PsiManager psiManager = PsiManager.getInstance(defaultProject);
        new DummyHolder(psiManager, (TreeElement)node, null, null, null, BaseJspElementType.JSP_DIRECTIVE.getLanguage());
        final PsiElement elt = node.getPsi();
        assert elt != null;
        elt.accept(new XmlRecursiveElementVisitor(){
          public void visitXmlAttributeValue(XmlAttributeValue value) {
            for (PsiReference ref : JspEncodingInAttributeReferenceProvider.getReferencesByElement(value)) {
              // Only encoding references that resolve are considered; across all directives the
              // one ranking highest by compareTo wins, with no early exit.
              if (!(ref instanceof XmlEncodingReference) || ref.resolve() == null) continue;
              XmlEncodingReference old = charsetNameRef.get();
              XmlEncodingReference xmlEncodingReference = (XmlEncodingReference)ref;
              if (old == null || old.compareTo(xmlEncodingReference) < 0) {
                charsetNameRef.set(xmlEncodingReference);
              }
            }
            super.visitXmlAttributeValue(value);
          }
        });
      }
      lexer.advance();
    }
    final XmlEncodingReference charsetNameReference = charsetNameRef.get();
    // The chosen reference's canonical text names the charset; with no reference a null name is
    // passed on.
    final String charsetName = charsetNameReference == null ? null : charsetNameReference.getCanonicalText();
    return CharsetToolkit.forName(charsetName);
  }

  @Nullable
  private static Charset detectCharsetFromWebXml(@NotNull final JspFile file) {
    final Ref<Charset> foundEncoding = new Ref<Charset>();
    WebUtil.processMatchingJspGroups(file, new Processor<JspPropertyGroup>() {
      public boolean process(JspPropertyGroup group) {
        // Each matching group's page encoding overwrites the result; processing stops at the first
        // group whose encoding names a known charset.
        foundEncoding.set(CharsetToolkit.forName(group.getPageEncoding().getValue()));
        return ! foundEncoding.isNull();
      }
    });
    return foundEncoding.get();
  }

  @Nullable
  public static Charset detectCharsetAsPerJspSpec(@Nullable final Project myProject,
                                                  @Nullable final VirtualFile file,
                                                  @NotNull final CharSequence content,
                                                  @NotNull final Language language) {
    // Everything runs in a read action because it reads PSI. The web.xml setting takes precedence,
    // but only for an initialized, undisposed project with a valid file whose PSI is a JspFile.
    return ApplicationManager.getApplication().runReadAction(new NullableComputable<Charset>() {
      public Charset compute() {
        Charset fromWebXml = null;
        if (myProject != null && myProject.isInitialized() && !myProject.isDisposed() && file != null && file.isValid()) {
          PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);
          if (psiFile instanceof JspFile) {
            fromWebXml = detectCharsetFromWebXml((JspFile)psiFile);
            if (fromWebXml != null) {
              return fromWebXml;
            }
          }
        }
        return detectCharsetFromDirectives(content, language);
      }
    });
  }

  @Nullable
  public static String detectCharsetAsPerJspSpec(VirtualFile jspFile,byte[] content,Language language){
    try {
      // ISO-8859-1 maps each byte to exactly one char, so ASCII directive text can be read
      // whatever the real encoding is.
      final String strContent = new String(content, "ISO-8859-1");
      final Project myProject = ProjectUtil.guessProjectForFile(jspFile);
      final Charset charset = detectCharsetAsPerJspSpec(myProject, jspFile, strContent, language);
      // Returns the charset's canonical name, or null when nothing was detected.
      return charset == null ? null : charset.name();
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }

  public static boolean isFacesJsp(final BaseJspFile file) {
    final XmlDocument document = file.getDocument();
    if (document == null) return false;
    final XmlTag rootTag = document.getRootTag();
    if (rootTag == null) return false;

    // True as soon as either JSF namespace appears among the root tag's known namespaces; false
    // when there is no document or no root tag.
    final String[] namespaces = rootTag.knownNamespaces();
    for (String namespace : namespaces) {
      if (JSF_CORE_TAGLIB_URI.equals(namespace)) {
        return true;
      }
      if (JSF_HTML_TAGLIB_URI.equals(namespace)) {
        return true;
      }
    }
    return false;
  }
}
