// Host stand-in: a name of an export declaration (export {a}).
package com.intellij.lang.ecmascript6.psi;

public interface ES6ExportSpecifier extends ES6ImportExportSpecifier {
}
