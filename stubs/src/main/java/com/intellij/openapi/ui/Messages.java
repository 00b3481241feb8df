// Host stand-in: message dialogs; without a display the message goes to the error stream and the answer is the test
// dialog's (by default: closed).
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import javax.swing.JOptionPane;
import java.awt.GraphicsEnvironment;

public class Messages {
  public static void showErrorDialog(@Nullable Project project, String message, String title) {
    if (GraphicsEnvironment.isHeadless()) {
      System.err.println(title + ": " + message);
      return;
    }
    JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
  }

  public static final int OK = 0;
  public static final int YES = 0;
  public static final int NO = 1;
  public static final int CANCEL = 2;
  private static volatile TestDialog ourTestDialog = TestDialog.DEFAULT;

  /** Sets what answers dialogs without a display; the previous answerer is returned. */
  public static TestDialog setTestDialog(@org.jetbrains.annotations.NotNull TestDialog dialog) {
    TestDialog previous = ourTestDialog;
    ourTestDialog = dialog;
    return previous;
  }

  @org.jetbrains.annotations.NotNull
  public static TestDialog getTestDialog() {
    return ourTestDialog;
  }

  public static javax.swing.Icon getWarningIcon() {
    return com.intellij.util.ui.EmptyIcon.create(32);
  }

  public static void showErrorDialog(@Nullable java.awt.Component component, String message) {
    showErrorDialog((Project)null, message, "Error");
  }

  public static int showOkCancelDialog(String message, String title, @Nullable javax.swing.Icon icon) {
    return showOkCancelDialog(null, message, title, icon);
  }

  /** The text typed; null when the dialog was closed (without a display: what the test input dialog answers). */
  @Nullable
  public static String showInputDialog(@Nullable Project project, String message, String title, @Nullable javax.swing.Icon icon,
                                       @Nullable String initialValue, @Nullable InputValidator validator) {
    if (GraphicsEnvironment.isHeadless()) {
      System.err.println(title + ": " + message);
      String answer = ourTestInputDialog.show(message);
      return answer != null && (validator == null || validator.checkInput(answer)) ? answer : null;
    }
    Object answer = JOptionPane.showInputDialog(null, message, title, JOptionPane.QUESTION_MESSAGE, icon, null, initialValue);
    return answer == null || validator != null && !validator.checkInput(answer.toString()) ? null : answer.toString();
  }

  private static volatile TestInputDialog ourTestInputDialog = message -> null;

  /** Sets what answers input dialogs without a display; the previous answerer is returned. */
  public static TestInputDialog setTestInputDialog(@org.jetbrains.annotations.NotNull TestInputDialog dialog) {
    TestInputDialog previous = ourTestInputDialog;
    ourTestInputDialog = dialog;
    return previous;
  }

  public static javax.swing.Icon getQuestionIcon() {
    return com.intellij.util.ui.EmptyIcon.create(32);
  }

  public static void showErrorDialog(String message, String title) {
    showErrorDialog((Project)null, message, title);
  }

  public static void showInfoMessage(String message, String title) {
    if (GraphicsEnvironment.isHeadless()) {
      System.out.println(title + ": " + message);
      return;
    }
    JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
  }

  /** The index of the option chosen, -1 when the dialog was closed. */
  public static int showDialog(@Nullable Project project, String message, String title, String[] options, int defaultOptionIndex,
                               @Nullable javax.swing.Icon icon) {
    if (GraphicsEnvironment.isHeadless()) {
      System.err.println(title + ": " + message);
      return ourTestDialog.show(message);
    }
    return JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, icon, options,
                                        defaultOptionIndex >= 0 && defaultOptionIndex < options.length ? options[defaultOptionIndex] : null);
  }

  /**
   * YES (0) or NO (1). The check box of the option, when it can be hidden, starts as the option says; without a display
   * it is left so. The option is told its state and the exit code (Yes is OK) on Yes, and on No when it asks for that.
   */
  public static int showYesNoDialog(String message, String title, String yesText, String noText, @Nullable javax.swing.Icon icon,
                                    @Nullable DialogWrapper.DoNotAskOption doNotAskOption) {
    boolean toBeShown = doNotAskOption == null || doNotAskOption.isToBeShown();
    int answer;
    if (GraphicsEnvironment.isHeadless()) {
      System.err.println(title + ": " + message);
      answer = ourTestDialog.show(message) == YES ? YES : NO;
    }
    else {
      javax.swing.JCheckBox checkBox = doNotAskOption != null && doNotAskOption.canBeHidden()
                                       ? new javax.swing.JCheckBox(doNotAskOption.getDoNotShowMessage(), !toBeShown) : null;
      Object content = checkBox == null ? message : new Object[]{message, checkBox};
      answer = JOptionPane.showOptionDialog(null, content, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon,
                                            new String[]{yesText, noText}, yesText) == 0 ? YES : NO;
      if (checkBox != null) toBeShown = !checkBox.isSelected();
    }
    if (doNotAskOption != null && (answer == YES || doNotAskOption.shouldSaveOptionsOnCancel())) {
      doNotAskOption.setToBeShown(toBeShown, answer == YES ? DialogWrapper.OK_EXIT_CODE : DialogWrapper.CANCEL_EXIT_CODE);
    }
    return answer;
  }

  /** OK (0) or CANCEL (2). */
  public static int showOkCancelDialog(@Nullable Project project, String message, String title, @Nullable javax.swing.Icon icon) {
    return showDialog(project, message, title, new String[]{"OK", "Cancel"}, 0, icon) == 0 ? OK : CANCEL;
  }

  /** The index of the value chosen, -1 when none was. */
  public static int showChooseDialog(@Nullable Project project, String message, String title, @Nullable javax.swing.Icon icon,
                                     String[] values, @Nullable String initialValue) {
    if (GraphicsEnvironment.isHeadless()) {
      System.err.println(title + ": " + message + " " + String.join(", ", values));
      return ourTestDialog.show(message);
    }
    Object chosen = JOptionPane.showInputDialog(null, message, title, JOptionPane.QUESTION_MESSAGE, icon, values, initialValue);
    return java.util.Arrays.asList(values).indexOf(chosen);
  }
}
