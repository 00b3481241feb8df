package com.intellij.lang.javascript.settings;

import com.intellij.lang.javascript.dialects.JSLanguageLevel;

import javax.swing.DefaultComboBoxModel;

/**
 * The language levels to choose from, in their order.
 */
class JSLanguageVersionModel extends DefaultComboBoxModel<JSLanguageLevel> {
  JSLanguageVersionModel() {
    super(JSLanguageLevel.values());
  }
}
