/*
 * Named routine that joins BasicRoutine and BasicNamedElement and adds nothing.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicRoutine;

public interface OraRoutine extends BasicRoutine, BasicNamedElement {
}
