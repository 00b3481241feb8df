// Host stand-in: a page file.
package com.intellij.psi.impl.source.html;

public class HtmlFileImpl {
}
