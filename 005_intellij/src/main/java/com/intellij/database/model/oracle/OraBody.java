/*
 * Minor, source-aware schema object that adds nothing to its three parents.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicMinorObject;

public interface OraBody extends OraSchemaObject, OraSourceAware, BasicMinorObject {
}
