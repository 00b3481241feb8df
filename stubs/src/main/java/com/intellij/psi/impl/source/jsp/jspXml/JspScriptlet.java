// Host stand-in: a scriptlet, <% ... %>, in a page's tree.
package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.psi.xml.XmlTagChild;

public interface JspScriptlet extends XmlTagChild {
}
