// Host stand-in: the element types of server pages; a directive parses into a tag of the directive's name and
// attributes (<%@ page a="b" %> gives jsp:directive.page a="b").
package com.intellij.psi.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.text.CharTable;
import org.jetbrains.annotations.NotNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseJspElementType {
  public static final DirectiveType JSP_DIRECTIVE = new DirectiveType();
  public static final IElementType JSP_TEMPLATE_DATA = new IElementType("JSP_TEMPLATE_DATA", NewJspLanguage.INSTANCE);
  public static final IElementType JSP_COMMENT = new IElementType("JSP_COMMENT", NewJspLanguage.INSTANCE);

  public static final class DirectiveType extends IElementType {
    private static final Pattern DIRECTIVE = Pattern.compile("<%@\\s*(\\w+)(.*?)%>", Pattern.DOTALL);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");

    private DirectiveType() {
      super("JSP_DIRECTIVE", NewJspLanguage.INSTANCE);
    }

    /** The directive's node: its text, whose element is the directive as a tag. */
    @NotNull
    public ASTNode parse(@NotNull CharSequence text, @NotNull CharTable table) {
      CompositeElement node = new CompositeElement(this);
      node.rawAddChild(new LeafPsiElement(JSP_TEMPLATE_DATA, table.intern(text)));
      XmlTagImpl tag = new XmlTagImpl("jsp:directive.unknown");
      Matcher directive = DIRECTIVE.matcher(text);
      if (directive.matches()) {
        tag = new XmlTagImpl("jsp:directive." + directive.group(1));
        Matcher attribute = ATTRIBUTE.matcher(directive.group(2));
        while (attribute.find()) tag.addAttribute(attribute.group(1), attribute.group(3) != null ? attribute.group(3) : attribute.group(4));
      }
      node.setPsi(tag);
      return node;
    }
  }
}
