/*
 * Builds and checks a routine's signature as an ordered array of type strings, one for each input
 * argument.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public abstract class RoutineUtil {

public static String[] makeSpecItemsByInArguments(@NotNull final Family<DbmArgument> arguments) {
    final int n = arguments.size();
    // m counts the input arguments and also indexes the next free slot; for example, directions
    // IN, OUT, IN give m = 2 and a copied two-element array.
    int m = 0;
    final String[] specItems = new String[n];
    for (int i = 0; i < n; i++) {
        final DbmArgument argument = arguments.get(i);
        DasArgument.Direction dir = argument.getDirection();
        if (dir.isIn()) {
            final DataType dataType = argument.getDataType();
            final String specItem = createSpecItem(dataType);
            specItems[m++] = specItem;
        }
    }
    if (m == 0)
        return ArrayUtil.EMPTY_STRING_ARRAY;
    if (specItems.length == m)
        return specItems;
    final String[] result = new String[m];
    System.arraycopy(specItems, 0, result, 0, m);
    return result;
}

@NotNull
public static String createSpecItem(@NotNull final DataType dataType) {
    // A custom type with a schema is qualified, so schema app and type addr give app.addr; any
    // other type gives the bare type name.
    String s = dataType.custom && dataType.schemaName != null ?
                dataType.schemaName + '.' + dataType.typeName :
                dataType.typeName;
    return s;
}

public static void assignSpecItems(@NotNull final Family<DbmArgument> arguments, String[] specItems) {
    // With no arguments yet, arguments named $1, $2 and so on are created from the items in order;
    // otherwise the existing input-argument items must match exactly, or an IllegalStateException
    // is thrown.
    if (arguments.isEmpty()) {
        final int n = specItems.length;
        for (int i = 0; i < n; i++) {
            final String specItem = specItems[i];
            DbmArgument argument = arguments.create("$" + (i + 1));
            argument.setDataType(DataTypeFactory.of(specItem));
        }
    } else
    if (!checkSpecItemsAreEqual(arguments, specItems))
        throw new IllegalStateException("Specification items are already set and they differ with the given ones.");
}

public static boolean checkSpecItemsAreEqual(
        @NotNull final Family<DbmArgument> arguments, String[] specItems)
{
    final String[] theSpecItems = makeSpecItemsByInArguments(arguments);
    final int n = theSpecItems.length;
    if (n != specItems.length)
        return false;
    // Items are compared by position, so the same types in a different order count as different.
    for (int i = 0; i < n; i++) {
        if (!theSpecItems[i].equals(specItems[i]))
            return false;
    }
    return true;
}

}
