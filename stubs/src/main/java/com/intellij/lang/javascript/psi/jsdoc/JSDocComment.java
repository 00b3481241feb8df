// Host stand-in: a documentation comment (/** … */) of the script language.
package com.intellij.lang.javascript.psi.jsdoc;

import com.intellij.psi.PsiComment;

public interface JSDocComment extends PsiComment {
  /** The browser a documented element is meant for (@browser). */
  enum BrowserFamily {
    ANY, IE, GECKO, OPERA
  }
}
