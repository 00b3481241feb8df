/*
 * Arranged model element whose short position can be set as well as read, with a non-null display
 * order.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.basic.BasicArrangedElement;

import org.jetbrains.annotations.NotNull;

public interface NaturalPositioned extends BasicArrangedElement {

    @Override
    short getPosition();

    void setPosition(short position);

    @Override
    @NotNull
    String getDisplayOrder();
}
