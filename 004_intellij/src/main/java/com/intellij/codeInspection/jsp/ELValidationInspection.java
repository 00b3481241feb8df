/*
 * Inspects JSP expression-language code, reporting variables and literal expressions whose
 * references are not soft and resolve to nothing. The visitor from buildVisitor sends each EL
 * variable to visitVariable and each literal to visitLiteral. For an unresolved plain variable
 * found while editing, outside any EL context and not injected, it offers two fixes. These insert
 * a jsp:useBean tag or an elvariable comment annotation as a live template. Both fixes share
 * DeclareELVarFix, which picks the insertion offset and guesses candidate type names from the
 * surrounding expression, then lets the subclass lay out the template text.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateFromUsageUtils;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.MacroFactory;
import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.XmlQuickFixFactory;
import com.intellij.codeInspection.XmlSuppressableInspectionTool;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.jsp.el.impl.ELReference;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELLiteralExpression;
import com.intellij.psi.jsp.el.ELMethodCallExpression;
import com.intellij.psi.jsp.el.ELSelectExpression;
import com.intellij.psi.jsp.el.ELSliceExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ELValidationInspection extends XmlSuppressableInspectionTool {
  /**
   * Identifier of this inspection, returned by getShortName.
   */
  @NonNls public static final String SHORT_NAME = "ELValidationInJSP";

  @NotNull
  public String getGroupDisplayName() {
    return JspInspectionGroupNames.JSP_INSPECTIONS;
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return SHORT_NAME;
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    // Only variables and literal expressions are checked; every other EL element keeps the
    // visitor's default handling.
    ELElementVisitor visitor = new ELElementVisitor() {
      public void visitELVariable(@NotNull final ELVariable variable) {
        ELValidationInspection.this.visitVariable(variable, isOnTheFly, holder);
      }

      public void visitELLiteralExpression(@NotNull final ELLiteralExpression expression) {
        ELValidationInspection.this.visitLiteral(expression, holder);
      }
    };
    return visitor;
  }

  /**
   * Checks just the first reference of the literal, and only when the literal has any references
   * at all.
   */
  public void visitLiteral(final ELLiteralExpression expr, final ProblemsHolder holder) {
    final PsiReference[] references = expr.getReferences();
    if (references.length == 0) return;
    final PsiReference psiReference = references[0];
    // A soft reference, or a soft context resolved for the literal within its file, means an
    // unresolved result is acceptable, so nothing is reported.
    if (psiReference.isSoft() ||
        ELReference.isSoftContext(ELResolveUtil.getContext(expr), expr.getContainingFile())) return;
    PsiPolyVariantReference variableReference = (PsiPolyVariantReference)psiReference;

    // Reported only when resolution yields no results and the literal did not come from injected
    // EL; the problem carries no quick fixes.
    if (variableReference.multiResolve(false).length == 0 && !ELResolveUtil.isFromInjectedEL(expr)) {
      final String message = PsiBundle.message("el.cannot.resolve.property", psiReference.getCanonicalText());
      holder.registerProblem(expr, message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                             (LocalQuickFix[])null);
    }
  }

  public void visitVariable(final ELVariable variable, final boolean onTheFly,
                               final ProblemsHolder holder) {

    // Each reference is checked on its own, so one variable can yield several problems.
    for (PsiReference reference : variable.getReferences()) {
      checkVariableReference(variable, reference, onTheFly, holder);
    }
  }

  protected void checkVariableReference(ELVariable variable,
                                        PsiReference ref,
                                        final boolean onTheFly,
                                        final ProblemsHolder holder) {
    // Only ELReference instances are checked; any other reference kind is ignored.
    if (!(ref instanceof ELReference)) {
      return;
    }

    final ELReference reference = (ELReference) ref;
    if (reference.isSoft()) return;

    final ResolveResult[] resolveResults = reference.multiResolve(false);
    if (resolveResults.length == 0) {
      final String message = reference.getUnresolvedMessagePattern();
      final String id = reference.getCanonicalText();
      // The reference's own unresolved-message pattern receives the canonical text as argument
      // {0}; for an id "foo", "foo" replaces {0}.
      final String descr = MessageFormat.format(message, id);

      // Stays null when the function-call branch below assigns nothing, so the problem is then
      // registered without fixes.
      LocalQuickFix[] fix = null;
      // This inspection builds its own fixes only on the fly, for non-injected EL with no EL
      // context; in every other case the reference's own quick fixes are used.
      if (!ELResolveUtil.isFromInjectedEL(variable) && ELResolveUtil.getContext(variable) == null &&
          onTheFly) {
        final PsiElement parent = variable.getParent();
        // In a function call the unresolved part is a namespace prefix, so the offered fix
        // declares the namespace rather than a variable, and only inside an XML tag.
        if (parent instanceof ELFunctionCallExpression) {
          final XmlTag contextTag = PsiTreeUtil.getParentOfType(variable, XmlTag.class);
          if (contextTag != null) {
            final ELVariable methodVar = ((ELFunctionCallExpression)parent).getMethod();
            if (methodVar != null) {
              final String text = methodVar.getText();
              final ELVariable var = ((ELFunctionCallExpression)parent).getNamespace();
              // Skipped when the method text is "}" or the call has no namespace variable; fix
              // then remains null.
              if (!"}".equals(text) && var != null && onTheFly) {
                // The namespace-declaration fix is only made for XML files; otherwise an empty fix
                // array is used, so no fix is shown.
                LocalQuickFix q = var.getContainingFile() instanceof XmlFile ?
                                  XmlQuickFixFactory.getInstance().createNSDeclarationIntentionFix(
                                    var, var.getText(),
                                    null) : null;
                fix = q == null ? LocalQuickFix.EMPTY_ARRAY : new LocalQuickFix[]{q};
              }
            }
          }
        } else {
          // Both declaration fixes carry the unresolved id, which becomes the id attribute of the
          // inserted declaration.
          fix = new LocalQuickFix[] { new DeclareELVarViaUseBeanFix(id), new DeclareELVarViaCommentAnnotationFix(id)};
        }
      } else {
        fix = reference.getQuickFixes();
      }

      holder.registerProblem(variable, descr, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fix);
    }
  }

  static class DeclareELVarViaCommentAnnotationFix extends DeclareELVarFix {
    DeclareELVarViaCommentAnnotationFix(final String id) {
      super(id);
    }

    @NotNull
    public String getName() {
      return PsiBundle.message("el.declare.variable.via.comment.annotation.intention.name");
    }

    protected void buildPresentationTemplate(final Editor editor, final int offset, final Template template, final Expression selectClassExpression) {
      final Project project = editor.getProject();
      final Document doc = editor.getDocument();
      final PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(doc);
      // JSPX files are XML, so they need XML comment delimiters instead of JSP ones.
      boolean jspx = file.getFileType() == StdFileTypes.JSPX;

      template.addTextSegment((jspx ?"<!--":"<%--") + "@elvariable id=\"" + myVarId + "\"");
      template.addTextSegment(" type=\"");
      // The type field starts with the guessed class expression, which also supplies its lookup
      // list.
      template.addVariable("type", selectClassExpression, selectClassExpression, true);
      template.addTextSegment("\"");
      // After the type is confirmed, the template finishes with the caret just before the closing
      // comment delimiter.
      template.addEndVariable();
      template.addTextSegment(jspx ?"-->":"--%>");
      // A line break is added only when the character at the insertion offset is not already one,
      // so the comment ends up on its own line; offset must lie inside the document for charAt to
      // succeed.
      if (doc.getCharsSequence().charAt(offset) != '\n') {
        template.addTextSegment("\n");
      }
    }
  }

  /**
   * Inserts <jsp:useBean id="x" scope="..." type="..."/> followed by a line break, with scope and
   * type as editable fields.
   */
  static class DeclareELVarViaUseBeanFix extends DeclareELVarFix {
    DeclareELVarViaUseBeanFix(final String id) { super(id); }

    @NotNull
    public String getName() {
      return PsiBundle.message("el.declare.variable.via.usebean.intention.name");
    }

    protected void buildPresentationTemplate(final Editor editor, final int offset, final Template template, final Expression selectClassExpression) {
      template.addTextSegment("<jsp:useBean id=\"" + myVarId + "\" scope=\"");

      // The scope field defaults to "request"; its lookup offers the four JSP scopes, built on
      // first request and cached in insertion order.
      final Expression expr = new Expression() {
        private final TextResult myTextResult = new TextResult("request");
        private LookupElement[] myItems;

        public Result calculateResult(final ExpressionContext context) {
          return myTextResult;
        }

        public Result calculateQuickResult(final ExpressionContext context) {
          return myTextResult;
        }

        public LookupElement[] calculateLookupItems(final ExpressionContext context) {
          if (myItems == null) {
            final Set<LookupElement> set = new LinkedHashSet<LookupElement>();
            set.add(LookupElementBuilder.create("request"));
            set.add(LookupElementBuilder.create("application"));
            set.add(LookupElementBuilder.create("page"));
            set.add(LookupElementBuilder.create("session"));
            myItems = set.toArray(new LookupElement[set.size()]);
          }
          return myItems;
        }
      };
      // Scope is added before type, so the template visits scope first, then type.
      template.addVariable("varScope", expr, expr, true);
      template.addTextSegment("\" type=\"");
      template.addVariable("type", selectClassExpression, selectClassExpression, true);
      template.addTextSegment("\"");
      template.addEndVariable();
      template.addTextSegment("/>\n");
    }
  }


  /**
   * Shared fix logic: applyFix opens an editor for the file, guesses type names, picks an
   * insertion offset and starts the template that the subclass fills in.
   */
  public static abstract class DeclareELVarFix implements LocalQuickFix {
    /**
     * Variable id given at construction and written into the template's id attribute by both
     * subclasses.
     */
    protected String myVarId;

    protected DeclareELVarFix(final String varId) {
      myVarId = varId;
    }

    @NotNull
    public String getFamilyName() {
      return PsiBundle.message("el.declare.variable.intention.family");
    }

    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      final PsiElement element = descriptor.getPsiElement();
      final PsiFile file = element.getContainingFile();

      // The fix stops without changes if the file cannot be prepared for writing.
      if (!FileModificationService.getInstance().prepareFileForWrite(file)) return;
      final Editor editor =
        FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, file.getVirtualFile()), false);
      // Without an open text editor there is nowhere to run the template, so nothing happens.
      if (editor == null) return;
      final ELExpressionHolder holder = (ELExpressionHolder)PsiTreeUtil.getParentOfType(element, ELExpressionHolder.class);
      final TemplateManager manager = TemplateManager.getInstance(project);
      // Empty template; all of its content comes from buildPresentationTemplate.
      final Template template = manager.createTemplate("", "");

      final Set<String> guess = findAcceptableClassNames(element, holder);

      Expression select;
      // With guesses, the type field uses them; with none (null or empty), it falls back to the
      // "complete" macro.
      if (guess != null && !guess.isEmpty()) {
        select = new Expression() {
           private LookupElement[] items;
           // Defaults to the first guessed name in iteration order, except in unit-test mode,
           // where java.lang.String is preferred when present.
           private final Result textResult  = new TextResult(ApplicationManager.getApplication().isUnitTestMode() &&
                                                             guess.contains("java.lang.String") ? "java.lang.String" : guess.iterator().next());

           public Result calculateResult(final ExpressionContext context) {
            return textResult;
          }

           // Returns no quick result; only calculateResult supplies the first guess.
           public Result calculateQuickResult(final ExpressionContext context) {
            return null;
          }

          public LookupElement[] calculateLookupItems(final ExpressionContext context) {
            createLookups();
            return items;
          }

          // Built once and cached; null names are skipped and the guess order is kept by the
          // LinkedHashSet.
          private void createLookups() {
            if (items == null) {
              final Set<LookupElement> set = new LinkedHashSet<LookupElement>();
              for (String s:guess) {
                if (s != null) {
                  set.add(LookupElementBuilder.create(s));
                }
              }
              items = set.toArray(new LookupElement[set.size()]);
            }
          }
        };
      } else {
        select = new MacroCallNode(MacroFactory.createMacro("complete"));
      }
      final PsiElement holderParent = holder.getParent();
      // When the expression sits in an attribute value, the offset of the attribute's parent
      // element is used, putting the declaration before that tag. When the holder is a tag's
      // direct child, the start of the tag's value text is used. Otherwise the holder's own offset
      // is used.
      final int offset = holderParent instanceof XmlAttributeValue ? holderParent.getParent().getParent().getTextOffset() :
                         holderParent instanceof XmlTag ? ((XmlTag)holderParent).getValue().getTextRange().getStartOffset() :
                         holder.getTextOffset();

      buildPresentationTemplate(editor, offset, template, select);

      // The caret is moved to the chosen offset before the template starts, since the template is
      // inserted at the caret.
      editor.getCaretModel().moveToOffset(offset);
      manager.startTemplate(editor, template);
    }

    protected abstract void buildPresentationTemplate(final Editor editor, final int offset, final Template template, final Expression selectClassExpression);

    /**
     * Returns candidate class names for the variable, or null when the context suggests none. An
     * "items" attribute gives java.util.List, a slice gives List and Map, and a member access or
     * method call gives classes found to declare the member.
     */
    public Set<String> findAcceptableClassNames(final PsiElement element, final ELExpressionHolder holder) {
      final PsiElement parent = element.getParent();
      if (parent instanceof ELExpressionHolder) {
        final PsiElement parent2 = parent.getParent();
        if (parent2 instanceof XmlAttributeValue) {
          PsiElement prevParent = parent2.getParent();

          if (prevParent instanceof XmlAttribute) {
            final XmlAttribute attr = (XmlAttribute)prevParent;
            // A variable that makes up an attribute named "items" is expected to hold a list.
            if ("items".equals(attr.getName()))
            return new LinkedHashSet<String>(Collections.singletonList("java.util.List"));
          }
        }
      }
      // An indexed access such as x[0] fits either a list or a map.
      if (parent instanceof ELSliceExpression) {
        return new LinkedHashSet<String>(Arrays.<String>asList("java.util.List", "java.util.Map"));
      }

      // isSelect is set inside the condition and later chooses between the select's field and the
      // call's method.
      final boolean isSelect;
      if ((isSelect = parent instanceof ELSelectExpression) ||
           parent instanceof ELMethodCallExpression) {
        final ELVariable memberRef = isSelect ?
                                     ((ELSelectExpression)parent).getField() :
                                     ((ELMethodCallExpression)parent).getMethod();

        if (memberRef != null) {
          final Set<String> possibleClassNames = new HashSet<String>();
          // In a JSF expression, a member used as the called method, or directly as the whole
          // expression, is treated as a method reference and looked up by its own name.
          final boolean isMethodReference = holder.isJSFELHolder() &&
                                      (parent.getParent() instanceof ELMethodCallExpression ||
                                       parent.getParent() instanceof ELExpressionHolder
                                      );
          // For a member "name" the getter looked up is "getName".
          final String getterName = "get" + StringUtil.capitalize(memberRef.getText());
          final String nameToLookFor = isMethodReference ? memberRef.getText() : getterName;

          final boolean unitTestMode = ApplicationManager.getApplication().isUnitTestMode();
          final Project project = element.getProject();
          // Collects classes declaring the searched name, querying once for each value of the
          // fourth flag. Method references also collect classes declaring the getter, so both
          // readings of the member count.
          final Runnable process = () -> {
            final PsiFile file = element.getContainingFile();
            CreateFromUsageUtils.addClassesWithMember(nameToLookFor, file,
                                                      possibleClassNames, true, false, false);
            CreateFromUsageUtils.addClassesWithMember(nameToLookFor, file,
                                                      possibleClassNames, true, true, false);

            if (isMethodReference) {
              CreateFromUsageUtils.addClassesWithMember(getterName, file,
                                                        possibleClassNames, true, false, false);
              CreateFromUsageUtils.addClassesWithMember(getterName, file,
                                                        possibleClassNames, true, true, false);
            }
          };
          // In unit-test mode the search runs directly. Otherwise it runs in a read action under a
          // modal progress dialog that cannot be cancelled.
          if (unitTestMode) {
            process.run();
          }
          else {
            ProgressManager.getInstance().runProcessWithProgressSynchronously(() -> ApplicationManager.getApplication().runReadAction(process),
                                             PsiBundle.message("el.declare.variable.find.acceptable.class"),
                                              false, project);
          }

          // Unit-test mode sorts the names so the result order is stable; otherwise HashSet order
          // decides which name applyFix offers first.
          if (ApplicationManager.getApplication().isUnitTestMode()) {
            final String[] strings = ArrayUtil.toStringArray(possibleClassNames);
            Arrays.sort(strings);
            return new LinkedHashSet<String>(Arrays.asList(strings));
          }
          return possibleClassNames;
        }
      }

      // No recognized context: applyFix then falls back to the completion macro for the type.
      return null;
    }
  }
}
