/*
 * Describes how Spring Web Flow elements appear in a diagram: which root wrapper to open from the
 * current editor context, and each node's title, tooltip and inner rows with their names, icons
 * and types. findInDataContext picks either a single flow file or a whole module. getNodeItems
 * collects the rows of a state as a mix of SimpleColoredText property lines and child DOM
 * elements. getItemName, getItemIcon and getItemType then render each of those rows by checking
 * its runtime type. Each entry point checks validity first, so an invalid DOM element gets an
 * "<invalid>" marker or error icon and its values are never read.
 */
package com.intellij.spring.webflow.diagram.managers;

import com.intellij.diagram.AbstractDiagramElementManager;
import com.intellij.diagram.presentation.DiagramState;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.webflow.diagram.WebflowDiagramPresentationConstants;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowDomElementWrapper;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowElementWrapper;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowFlowWrapper;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowModuleWrapper;
import com.intellij.spring.webflow.model.WebflowDomModelManager;
import com.intellij.spring.webflow.model.xml.ActionsOwner;
import com.intellij.spring.webflow.model.xml.Attribute;
import com.intellij.spring.webflow.model.xml.AttributesOwner;
import com.intellij.spring.webflow.model.xml.DecisionState;
import com.intellij.spring.webflow.model.xml.EndState;
import com.intellij.spring.webflow.model.xml.Evaluate;
import com.intellij.spring.webflow.model.xml.EvaluatesOwner;
import com.intellij.spring.webflow.model.xml.ExceptionHandler;
import com.intellij.spring.webflow.model.xml.ExceptionHandlerOwner;
import com.intellij.spring.webflow.model.xml.GlobalTransitions;
import com.intellij.spring.webflow.model.xml.If;
import com.intellij.spring.webflow.model.xml.Input;
import com.intellij.spring.webflow.model.xml.OnEnd;
import com.intellij.spring.webflow.model.xml.OnEntry;
import com.intellij.spring.webflow.model.xml.OnExit;
import com.intellij.spring.webflow.model.xml.OnRender;
import com.intellij.spring.webflow.model.xml.OnStart;
import com.intellij.spring.webflow.model.xml.Output;
import com.intellij.spring.webflow.model.xml.RendersOwner;
import com.intellij.spring.webflow.model.xml.Set;
import com.intellij.spring.webflow.model.xml.SetOwner;
import com.intellij.spring.webflow.model.xml.SetsOwner;
import com.intellij.spring.webflow.model.xml.SubflowState;
import com.intellij.spring.webflow.model.xml.Var;
import com.intellij.spring.webflow.model.xml.ViewState;
import com.intellij.spring.webflow.util.WebflowUtil;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.EmptyIcon;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Diagram element manager whose nodes are WebflowElementWrapper instances and whose node rows are
 * plain objects (DOM elements or prepared text).
 */
public class WebflowDiagramElementManager extends AbstractDiagramElementManager<WebflowElementWrapper> {
  @Override
  public WebflowElementWrapper findInDataContext(final DataContext context) {
    final PsiFile psiFile = CommonDataKeys.PSI_FILE.getData(context);
    // JSP files are also XML files, so they are excluded explicitly; otherwise a JSP could be
    // opened as a flow.
    if (psiFile instanceof XmlFile && !(psiFile instanceof JspFile)) {
      final WebflowDomModelManager domModelManager = WebflowDomModelManager.getInstance(psiFile.getProject());
      // Both checks must pass: the file must be recognised as a flow, and its DOM model must
      // actually be built.
      if (domModelManager.isWebflow((XmlFile)psiFile) && domModelManager.getWebflowModel((XmlFile)psiFile) != null) {
        return new WebflowFlowWrapper((XmlFile)psiFile);
      }
    }

    // Used when the current file is not a usable flow file; if the module also lacks Web Flow
    // support, the method returns null and no diagram is offered.
    final Module module = LangDataKeys.MODULE.getData(context);
    if (WebflowUtil.isWebFlowAvailable(module)) {
      return new WebflowModuleWrapper(module);
    }

    return null;
  }

  public boolean isAcceptableAsNode(final Object element) {
    return element instanceof WebflowElementWrapper;
  }

  @Override
  public String getElementTitle(final WebflowElementWrapper element) {
    return element.isValid() ? element.getName() : "<invalid>";
  }

  public SimpleColoredText getItemName(final Object element, final DiagramState presentation) {
    if (element instanceof WebflowDomElementWrapper) {
      final WebflowDomElementWrapper webflowElementWrapper = (WebflowDomElementWrapper)element;
      // Stops here before the name or custom text is computed from an invalid element.
      if (!webflowElementWrapper.isValid()) return WebflowDiagramPresentationConstants.INVALID_SIMPLE_COLORED_TEXT;

      // On-entry, on-exit, on-render, on-start, on-end and global-transition elements are labelled
      // by their type name rather than by getName.
      final SimpleColoredText customText = createCustomNodePresentableName(webflowElementWrapper);
      if (customText != null) return customText;

      // Comparing with Boolean.TRUE treats an unset key (null) as not a start state; the start
      // state is drawn with link-bold text and all others with regular bold.
      final boolean isStartAction = webflowElementWrapper.getUserData(WebflowDomElementWrapper.IS_START_STATE) == Boolean.TRUE;
      return new SimpleColoredText(webflowElementWrapper.getName(), isStartAction ? SimpleTextAttributes.LINK_BOLD_ATTRIBUTES : SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
    }

    // Child DOM elements added by getNodeItems arrive here.
    if (element instanceof DomElement) {
      final DomElement domElement = (DomElement)element;

      String name = getDomElementPresentableName(domElement);
      return new SimpleColoredText(name, DEFAULT_TEXT_ATTR);
    }

    // Property lines built by addPropertyLine are already styled and are passed through unchanged.
    if (element instanceof SimpleColoredText) return (SimpleColoredText)element;

    // Any other object is shown as its toString wrapped in "???" with error styling, e.g.
    // "???foo???".
    return new SimpleColoredText("???" + element + "???", SimpleTextAttributes.ERROR_ATTRIBUTES);
  }

  /**
   * Returns null for every other element type, so the caller falls back to the plain wrapper name.
   */
  @Nullable
  private static SimpleColoredText createCustomNodePresentableName(final WebflowDomElementWrapper wrapper) {
    DomElement domElement = wrapper.getElement();
    if (domElement instanceof OnEntry || domElement instanceof OnExit || domElement instanceof OnRender) {
      return new SimpleColoredText(domElement.getPresentation().getTypeName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
    }
    else if (domElement instanceof OnStart || domElement instanceof OnEnd) {
      return new SimpleColoredText(domElement.getPresentation().getTypeName(), SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
    }
    else if (domElement instanceof GlobalTransitions) {
      return new SimpleColoredText(domElement.getPresentation().getTypeName(), SimpleTextAttributes.GRAYED_BOLD_ATTRIBUTES);
    }
    return null;
  }

  @NotNull
  private static String getDomElementPresentableName(final DomElement domElement) {
    String name;

    // The validity check comes first so that none of the typed getters below run on an invalid
    // element.
    if (!domElement.isValid()) {
      name = "<invalid>";

    } else if (domElement instanceof If) {
      final If anIf = (If) domElement;
      // Shows the test attribute as written in XML, without resolving it.
      name = anIf.getTest().getRawText();

    } else if (domElement instanceof ExceptionHandler) {
      final ExceptionHandler handler = (ExceptionHandler) domElement;
      name = handler.getBean().getRawText();

    } else if (domElement instanceof Evaluate) {
      final Evaluate evaluate = (Evaluate) domElement;
      // The expression goes on the left and the result on the right; expression "a.b()" with
      // result "x" gives "a.b()" followed by the assignment operator and "x".
      name = getAssignmentPresentableName(evaluate.getExpression(), evaluate.getResult());

    } else if (domElement instanceof Set) {
      final Set set = (Set) domElement;
      name = getAssignmentPresentableName(set.getName(), set.getValue());

    } else if (domElement instanceof Attribute) {
      final Attribute attribute = (Attribute) domElement;
      // Prefers the value attribute when it exists in the XML; otherwise the nested value element
      // is used.
      final GenericDomValue valueElement =
        DomUtil.hasXml(attribute.getValueAttr()) ?
          attribute.getValueAttr() :
          attribute.getValue();
      name = getAssignmentPresentableName(attribute.getName(), valueElement);

    } else if (domElement instanceof Input) {
      final Input input = (Input) domElement;
      name = getAssignmentPresentableName(input.getName(), input.getValue());

    } else if (domElement instanceof Output) {
      final Output output = (Output) domElement;
      name = getAssignmentPresentableName(output.getName(), output.getValue());

    } else {
      // Fallback for any other element type; if the presentation has no name, the row shows
      // "<<unknown>>" followed by the element's class so the gap is visible.
      name = domElement.getPresentation().getElementName();
      if (name == null) {
        name = "<<unknown>>" + domElement.getClass();
      }
    }

    return name;
  }

  private static String getAssignmentPresentableName(final GenericAttributeValue name, final GenericDomValue value) {

    // Joins both sides with the shared assignment operator; a null string value from either side
    // is printed as "null" by Java string concatenation.
    return name.getStringValue() + WebflowDiagramPresentationConstants.LABEL_ASSIGNMENT_OPERATOR + value.getStringValue();
  }

  @Override
  public String getNodeTooltip(final WebflowElementWrapper element) {
    // DOM-backed wrappers show their DOM type name as the tooltip, while other wrappers, such as
    // module or flow wrappers, show their own name.
    final Object o = element.getElement();
    if (o instanceof DomElement) {
      final DomElement domElement = (DomElement)o;
      if (!domElement.isValid()) return "<invalid>";

      return domElement.getPresentation().getTypeName();
    }

    return element.getName();
  }

  @Override
  public Object[] getNodeItems(final WebflowElementWrapper parent) {
    final Object element = parent.getElement();
    // Precondition: only DOM-backed wrappers have rows. With assertions off, a non-DOM element
    // fails with a ClassCastException on the next line instead.
    assert element instanceof DomElement : element;
    if (!((DomElement)element).isValid()) return EMPTY_ARRAY;

    // Rows keep insertion order: a state's own property lines come first, then child elements in
    // the order of the checks below. The checks are not exclusive, so an element matching several
    // types gets rows from each.
    final List<Object> nodeElements = new ArrayList<Object>();
    if (element instanceof ViewState) {
      final ViewState viewState = (ViewState)element;
      addPropertyLine(nodeElements, "View", viewState.getView().getStringValue());
      addPropertyLine(nodeElements, "Model", viewState.getModel().getStringValue());
      // Only the match value of the secured element is shown.
      addPropertyLine(nodeElements, "Secured", viewState.getSecured().getMatch().getStringValue());
      addPropertyLine(nodeElements, "Popup", viewState.getPopup().getStringValue());
      nodeElements.addAll(viewState.getVars());
    }
    if (element instanceof SubflowState) {
      final SubflowState subflowState = (SubflowState)element;
      addPropertyLine(nodeElements, "Secured", subflowState.getSecured().getMatch().getStringValue());
      nodeElements.addAll(subflowState.getInputs());
      nodeElements.addAll(subflowState.getOutputs());
    }
    if (element instanceof DecisionState) {
      final DecisionState decisionState = (DecisionState)element;
      addPropertyLine(nodeElements, "Secured", decisionState.getSecured().getMatch().getStringValue());
      nodeElements.addAll(decisionState.getIfs());
    }
    if (element instanceof EndState) {
      final EndState endState = (EndState)element;
      addPropertyLine(nodeElements, "View", endState.getView().getStringValue());
      addPropertyLine(nodeElements, "Commit", endState.getCommit().getStringValue());
      nodeElements.addAll(endState.getOutputs());
    }
    if (element instanceof ActionsOwner) {
      final ActionsOwner owner = (ActionsOwner)element;
      //noinspection unchecked
      nodeElements.addAll(ContainerUtil.concat(owner.getActions(), owner.getBeanActions()));
    }
    if (element instanceof SetsOwner) {
      nodeElements.addAll(((SetsOwner)element).getSets());
    }
    if (element instanceof SetOwner) {
      nodeElements.addAll(((SetOwner)element).getSets());
    }
    if (element instanceof EvaluatesOwner) {
      nodeElements.addAll(((EvaluatesOwner)element).getEvaluates());
    }
    if (element instanceof ExceptionHandlerOwner) {
      nodeElements.addAll(((ExceptionHandlerOwner)element).getExceptionHandlers());
    }
    if (element instanceof AttributesOwner) {
      nodeElements.addAll(((AttributesOwner)element).getAttributes());
    }
    if (element instanceof RendersOwner) {
      nodeElements.addAll(((RendersOwner)element).getRenders());
    }
    // Returns a fresh array each call, so later changes to the XML show up on the next call.
    return ArrayUtil.toObjectArray(nodeElements);
  }

  @Override
  public Icon getItemIcon(final Object element, final DiagramState presentation) {
    // Property lines get a zero-size icon; DOM elements without an icon get an empty 16-pixel
    // icon, which takes the same space as a real icon.
    if (element instanceof SimpleColoredText) return EmptyIcon.ICON_0;
    if (element instanceof DomElement) {
      final DomElement domElement = (DomElement)element;
      if (!domElement.isValid()) return AllIcons.Nodes.ErrorIntroduction;

      final Icon icon = domElement.getPresentation().getIcon();
      return icon != null ? icon : EmptyIcon.ICON_16;
    }
    // Objects that are neither text nor DOM elements fall back to the default icon lookup.
    return super.getItemIcon(element, presentation);
  }

  @Override
  public SimpleColoredText getItemType(final Object element) {
    // Invalid elements are checked first so that getClazz and the other getters below are not
    // read.
    if (element instanceof DomElement && !((DomElement)element).isValid()) return WebflowDiagramPresentationConstants.INVALID_SIMPLE_COLORED_TEXT;

    if (element instanceof Var) {
      final PsiType psiType = ((Var)element).getClazz().getValue();
      // If the var's class does not resolve to a type, null is returned and the row shows no type.
      return psiType == null ? null : new SimpleColoredText(psiType.getPresentableText(), DEFAULT_TEXT_ATTR);
    }
    if (element instanceof Input) {
      final Input input = (Input)element;
      return createPsiClassPresentableType(input.getType());
    }
    if (element instanceof Evaluate) {
      final Evaluate evaluate = (Evaluate)element;
      return createPsiClassPresentableType(evaluate.getResultType());
    }
    if (element instanceof Attribute) {
      final Attribute attribute = (Attribute) element;
      return createPsiClassPresentableType(attribute.getType());
    }

    // Other elements, including property lines, use the default type from the base class.
    return super.getItemType(element);
  }

  @Override
  public String getEditorTitle(final WebflowElementWrapper element, DiagramState presentation, Collection<WebflowElementWrapper> additionalElements) {
    // The editor tab is titled with the root wrapper's name; the presentation and additional
    // elements do not affect it.
    return element.getName();
  }

  @Nullable
  private static SimpleColoredText createPsiClassPresentableType(final GenericAttributeValue<PsiClass> clazzAttribute) {
    // An unresolved class gives null, so the row shows no type; a resolved one shows its short
    // name.
    final PsiClass value = clazzAttribute.getValue();
    if (value == null) return null;
    return new SimpleColoredText(value.getName(), DEFAULT_TEXT_ATTR);
  }

  private static void addPropertyLine(final List<Object> nodeElements, @NotNull final String propertyName, @Nullable final String propertyValue) {
    // Null or empty values add no row, so attributes left unset in the XML do not clutter the
    // node.
    if (propertyValue == null || propertyValue.isEmpty()) return;

    // The label is small and grey and the value uses the default style, e.g. name "View" and value
    // "home" give "View: home".
    final SimpleColoredText text = new SimpleColoredText(propertyName + ": ", SimpleTextAttributes.GRAYED_SMALL_ATTRIBUTES);
    text.append(propertyValue, DEFAULT_TEXT_ATTR);
    nodeElements.add(text);
  }
}
