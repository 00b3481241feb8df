/*
 * Modifiable argument that adds the modifiable arranged-element and named-element contracts to
 * OraArgument.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

public interface OraModArgument extends OraArgument, BasicModArrangedElement, BasicModNamedElement {
}
