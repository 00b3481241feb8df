/*
 * Flags EL expressions in JSP and JSPX pages whose printed value might carry unescaped markup, and
 * offers quick fixes for them. The visitor looks at each EL expression holder. It first skips
 * holders whose only child is a safe operator, a literal, a conditional with two literal branches,
 * or a non-null primitive or wrapper value. Inside an attribute, it also skips JSTL core tags,
 * primitive-typed attributes, configured safe tags and existing escapeXml calls, and reports the
 * rest with fixes. The public fields safeTags and suggestEscapeXml are settings shared with the
 * lazily built options panel, and RegisterAsSafeFix appends to safeTags through the current
 * inspection profile.
 */
package com.intellij.codeInspection.jsp.unescapedEl;

import com.intellij.codeInsight.completion.ExtendedTagInsertHandler;
import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.XmlSuppressableInspectionTool;
import com.intellij.codeInspection.jsp.AbstractWrapFix;
import com.intellij.codeInspection.jsp.WrapInTagFix;
import com.intellij.jsp.impl.TypeAwareAttributeDescriptor;
import com.intellij.lang.Language;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.ELElementType;
import com.intellij.psi.jsp.el.ELBinaryExpression;
import com.intellij.psi.jsp.el.ELConditionalExpression;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELLiteralExpression;
import com.intellij.psi.jsp.el.ELTokenType;
import com.intellij.psi.jsp.el.ELUnaryExpression;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection ClassWithoutLogger
 */
public class JspUnescapedElInspection extends XmlSuppressableInspectionTool implements ELTokenType {

  // operations and tokens whose result can never contain markup
  private static final TokenSet SAFE_OPERATIONS = TokenSet.create(
                                                                    JSP_EL_AND,
                                                                    JSP_EL_OR,
                                                                    JSP_EL_NOT_KEYWORD,

                                                                    JSP_EL_NOT,
                                                                    JSP_EL_EQ,
                                                                    JSP_EL_NE,
                                                                    JSP_EL_LT,
                                                                    JSP_EL_GT,
                                                                    JSP_EL_LE,
                                                                    JSP_EL_GE,

                                                                    JSP_EL_TRUE,
                                                                    JSP_EL_FALSE,
                                                                    JSP_EL_NULL,

                                                                    JSP_EL_INSTANCEOF,
                                                                    JSP_EL_EMPTY,

                                                                    JSP_EL_DIV,
                                                                    JSP_EL_MOD,

                                                                    JSP_EL_LESS,
                                                                    JSP_EL_GREATER,
                                                                    JSP_EL_LESS_OR_EQUAL,
                                                                    JSP_EL_GREATER_OR_EQUAL,

                                                                    JSP_EL_MINUS,
                                                                    JSP_EL_PLUS,

                                                                    JSP_EL_DIVISION,
                                                                    JSP_EL_MODULO,
                                                                    JSP_EL_MULTIPLY,

                                                                    JSP_EL_NOT_EQUAL,
                                                                    JSP_EL_EQUAL,
                                                                    JSP_EL_AND_AND,
                                                                    JSP_EL_OR_OR,

                                                                    ELElementType.JSP_EL_LITERAL);

  /**
   * Starts with a single entry for the value attribute of the core out tag, with its fix flag set.
   * The visitor checks every reported attribute against each entry. reportProblem turns entries
   * whose fix flag is true into WrapInTagFix offers, and RegisterAsSafeFix adds entries to this
   * list.
   */
  public List<SafeTagInfo> safeTags = new ArrayList<SafeTagInfo>(Arrays.asList(
    new SafeTagInfo("http://java.sun.com/jsp/jstl/core", "out", "value", true)
  ));
  /**
   * When true, problems found inside attributes also get the EscapeByJSTL fix. Problems in body
   * text never get it, because that path passes null as the extra fix.
   */
  public boolean suggestEscapeXml = true;

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder problemsHolder, boolean isOnTheFly) {
    // Only ELExpressionHolder nodes are handled; every other element is ignored by this visitor.
    return new ELElementVisitor() {
      @Override
      public void visitELExpressionHolder(@NotNull final ELExpressionHolder expressionHolder) {
        final PsiElement[] children = expressionHolder.getChildren();
        // The cheap safety checks run only when the holder has exactly one child; a holder with
        // zero or several children goes straight to the context checks below. Example: ${a > b} is
        // one ELBinaryExpression whose sign, JSP_EL_GT, is in SAFE_OPERATIONS, so nothing is
        // reported.
        if (children.length == 1) {
          final PsiElement child = children[0];

          // Tests the child node's own element type, so a bare literal or keyword token is skipped
          // before any instanceof checks.
          if (SAFE_OPERATIONS.contains(child.getNode().getElementType())) return;
          if (child instanceof ELBinaryExpression) {
            final IElementType type = ((ELBinaryExpression)child).getOperationSign();
            if (SAFE_OPERATIONS.contains(type)) return;
          } else if (child instanceof ELUnaryExpression) {
            final IElementType sign = ((ELUnaryExpression)child).getOperationSign();
            if (SAFE_OPERATIONS.contains(sign)) return;
          } else if (child instanceof ELConditionalExpression) {
            final ELExpression thenExpression = ((ELConditionalExpression)child).getThen();
            final ELExpression elseExpression = ((ELConditionalExpression)child).getElse();

            // Only a conditional whose two branches are both literals counts as safe: ${x ? 'a' :
            // 'b'} is skipped, while ${x ? name : 'b'} falls through to the context checks.
            if (thenExpression instanceof ELLiteralExpression && elseExpression instanceof ELLiteralExpression) return;
          } else if (child instanceof ELLiteralExpression) {
            return;
          } else if (child instanceof ELExpression) {
            // For any other expression, the resolved type decides; a primitive or wrapper such as
            // an int property cannot print markup, so it is skipped.
            final PsiType type = ELResolveUtil.resolveContextAsType((ELExpression)child);
            if (TypeConversionUtil.isPrimitiveAndNotNullOrWrapper(type)) return;
          }
        }

        // The enclosing attribute, if any, picks between the attribute rules and the body-text
        // rule in the else branch.
        final XmlAttribute attr = (XmlAttribute)PsiTreeUtil.getParentOfType(expressionHolder, XmlAttribute.class);
        if (attr != null) {
          final String namespace = attr.getParent().getNamespace();

          // Tags in any namespace listed in XmlUtil.JSTL_CORE_URIS are never reported, for any of
          // their attributes.
          for(String uri:XmlUtil.JSTL_CORE_URIS) {
            if (uri.equals(namespace)) return;
          }

          final XmlAttributeDescriptor descriptor = attr.getDescriptor();

          // If the attribute descriptor declares a primitive type, the value is known to be
          // primitive, so the expression is skipped.
          if (descriptor instanceof TypeAwareAttributeDescriptor) {
            final String type = ((TypeAwareAttributeDescriptor)descriptor).getType();
            if (TypeConversionUtil.isPrimitive(type)) return;
          }

          for(SafeTagInfo info:safeTags) {
            if (info.matchAttribute(attr)) return;
          }

          // An expression that is already a single escapeXml call is accepted; anything else is
          // reported, with the escape fix only when suggestEscapeXml allows it.
          if (!isEscapedByJSTL(expressionHolder)) {
            reportProblem(expressionHolder, problemsHolder, attr, suggestEscapeXml ? new EscapeByJSTL():null);
          }
        }
        else {
          // Outside attributes, a report is raised only when the holder's parent is in the JSP or
          // JSPX language; a null parent or any other language yields no report.
          final PsiElement parent = expressionHolder.getParent();
          
          if (parent != null) {
            final Language language = parent.getLanguage();
            if (language == NewJspLanguage.INSTANCE ||
                language == JSPXLanguage.INSTANCE) {
              reportProblem(expressionHolder, problemsHolder, null, null);
            }
          }
        }
      }
    };
  }

  /**
   * Returns true only when the holder's sole child is a function call whose name equals escapeXml,
   * as in ${fn:escapeXml(x)}. Any wider expression around such a call returns false.
   */
  private static boolean isEscapedByJSTL(ELExpressionHolder expressionHolder) {
    final PsiElement[] children = expressionHolder.getChildren();

    if (children.length == 1 && children[0] instanceof ELFunctionCallExpression) {
      ELFunctionCallExpression call = (ELFunctionCallExpression)children[0];
      if ("escapeXml".equals(call.getFunctionName())) {
        return true;
      }
    }
    return false;
  }

  @SuppressWarnings({ "StringConcatenationMissingWhitespace" })
  private void reportProblem(final ELExpressionHolder expressionHolder,
                             final ProblemsHolder problemsHolder,
                             @Nullable final XmlAttribute attribute,
                             @Nullable final LocalQuickFix additional) {
    // When no JSP file is found for the holder, jspFile is null and no wrap-in-tag fixes are
    // built.
    final BaseJspFile jspFile = BaseJspUtil.getJspFile(expressionHolder);
    List<LocalQuickFix> fixes = new ArrayList<LocalQuickFix>(ContainerUtil.mapNotNull(safeTags, new NullableFunction<SafeTagInfo, LocalQuickFix>() {
      @Override
      public LocalQuickFix fun(SafeTagInfo tagInfo) {
        // Gives one WrapInTagFix for each safe-tag entry whose fix flag is set, but only if a
        // prefix can be suggested for its namespace in this file. Every other case yields null,
        // and mapNotNull drops those nulls.
        return jspFile != null && ExtendedTagInsertHandler.suggestPrefix(jspFile, tagInfo.namespace) != null
               ? tagInfo.fix ? new WrapInTagFix(tagInfo) : null : null;
      }
    }));

    // The extra fix, when present, is placed after the wrap-in-tag fixes.
    ContainerUtil.addIfNotNull(fixes, additional);

    // The register fixes are offered only for attribute problems that have a parent tag. They
    // widen step by step: this attribute, then the whole tag (null attribute), then the whole
    // namespace (null tag and attribute). Example: for <my:link href="${u}">, the first name is
    // Register <link href=""> as safe place, because local names omit the prefix.
    if (attribute != null) {
      final XmlTag tag = attribute.getParent();
      if (tag != null) {
        fixes.add(new RegisterAsSafeFix("Register <" + tag.getLocalName() + " " + attribute.getLocalName() + "=\"\"> as safe place"));
        fixes.add(new RegisterAsSafeFix("Register <" + tag.getLocalName() + "> tag as safe place") {
          @Override
          protected SafeTagInfo createInfo(final XmlAttribute attribute) {
            return new SafeTagInfo(attribute.getParent().getNamespace(), attribute.getParent().getLocalName(), null, false);
          }
        });

        fixes.add(new RegisterAsSafeFix("Register all tags from " + tag.getNamespace() + " as safe") {
          @Override
          protected SafeTagInfo createInfo(final XmlAttribute attribute) {
            return new SafeTagInfo(attribute.getParent().getNamespace(), null, null, false);
          }
        });
      }
    }

    // The problem is always registered with the same message, with the fixes kept in the order
    // they were added.
    problemsHolder.registerProblem(expressionHolder,
                                   "Unescaped EL expression",
                                   fixes.toArray(new LocalQuickFix[fixes.size()])
    );
  }

  /**
   * The options panel is built on the first call to createOptionsPanel and the same instance is
   * reused afterwards; it receives this inspection so it can edit the public settings.
   */
  private final NotNullLazyValue<JspUnescapedElOptionsPanel> myPanel = new NotNullLazyValue<JspUnescapedElOptionsPanel>() {
    @Override
    @NotNull
    protected JspUnescapedElOptionsPanel compute() {
      return new JspUnescapedElOptionsPanel(JspUnescapedElInspection.this);
    }
  };

  @Nullable
  @Override
  public JComponent createOptionsPanel() {
    return myPanel.getValue().getOptionsPanel();
  }

  /**
   * Each instance is a fix with a fixed display name. The base createInfo records namespace, tag
   * and attribute, and the anonymous subclasses in reportProblem override it to record a wider
   * scope.
   */
  private class RegisterAsSafeFix implements LocalQuickFix {
    private final String myName;

    public RegisterAsSafeFix(String name) {
      myName = name;
    }

    @Override
    @NotNull
    public String getName() {
      return myName;
    }

    @Override
    @NotNull
    public String getFamilyName() {
      return JspInspectionGroupNames.JSP_INSPECTIONS;
    }

    @Override
    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      // The attribute is found again from the problem element. The new entry is then added to this
      // tool's settings in the current project profile, looked up by the inspection's short name
      // and scoped to that element.
      final XmlAttribute attribute = (XmlAttribute)PsiTreeUtil.getParentOfType(descriptor.getPsiElement(), XmlAttribute.class);
      InspectionProjectProfileManager.getInstance(project).getCurrentProfile().<JspUnescapedElInspection>modifyToolSettings(
        Key.create(getShortName()), descriptor.getPsiElement(),
        settings -> settings.safeTags.add(createInfo(attribute)));
    }

    /**
     * Assumes a non-null attribute with a parent tag; reportProblem attaches these fixes only when
     * both exist.
     */
    protected SafeTagInfo createInfo(XmlAttribute attribute) {
      final XmlTag tag = attribute.getParent();
      return new SafeTagInfo(tag.getNamespace(), tag.getLocalName(), attribute.getLocalName(), false);
    }
  }

  /**
   * Wraps the flagged expression in an escapeXml call from the JSTL functions namespace.
   * AbstractWrapFix uses the namespace, the element to replace and the new text given here.
   * Example: with prefix fn and text user.name, buildNewText yields fn:escapeXml(user.name).
   */
  private static class EscapeByJSTL extends AbstractWrapFix {
    @Override
    @NotNull
    public String getName() {
      return "Wrap in JSTL escapeXml() function";
    }

    @Override
    @NotNull
    public String getFamilyName() {
      return JspInspectionGroupNames.JSP_INSPECTIONS;
    }

    @Override
    protected String getNamespace() {
      return "http://java.sun.com/jsp/jstl/functions";
    }

    @Override
    protected PsiElement getElementToReplace(PsiElement holder) {
      // Only the holder's first child is replaced, matching the single-child expressions the
      // inspection reports.
      return holder.getChildren()[0];
    }

    @Override
    protected StringBuilder buildNewText(String prefix, String text) {
      return new StringBuilder().append(prefix).append(":escapeXml(").append(text).append(')');
    }
  }
}
