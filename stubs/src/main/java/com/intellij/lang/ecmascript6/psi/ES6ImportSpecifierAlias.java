// Host stand-in: the alias of an imported name.
package com.intellij.lang.ecmascript6.psi;

public interface ES6ImportSpecifierAlias extends ES6ImportExportSpecifierAlias {
}
