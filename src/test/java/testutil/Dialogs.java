/*
 * Answers the dialogs from one background thread: every 50 ms it offers each showing dialog, on
 * the event thread, to the current step, and after a step takes one it waits for that dialog to
 * close before the next. Call answer before the action that opens modal dialogs, since such a
 * dialog blocks the thread that shows it, then call await after that action.
 */
package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs that a test's action opens, in the background, one step a dialog,
 * so that no dialog waits on a person.
 */
public final class Dialogs {
  /** Acts on a showing dialog, on the event thread; false when it is not the dialog meant. */
  public interface Step {
    boolean act(Dialog dialog);
  }

  /** The texts of the option panes answered, in order. */
  public final List<String> messages = new ArrayList<String>();
  private final Thread thread;
  private final int count;
  /**
   * Index of the step to try next, and at the end the number of steps taken; volatile because
   * await reads it on the test thread.
   */
  private volatile int done;
  private volatile Throwable error;

  private Dialogs(final Step[] steps) {
    count = steps.length;
    thread = new Thread(new Runnable() {
      public void run() {
        // One 30-second deadline for all steps together, below the 35 seconds that await joins, so
        // the thread normally ends and its outcome is set before await checks it.
        long end = System.currentTimeMillis() + 30000;
        try {
          while (done < steps.length && System.currentTimeMillis() < end) {
            // A one-element array so the event-thread runnable can hand back the dialog the step
            // took; still null means no step took any.
            final Dialog[] found = new Dialog[1];
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                for (Window w : Window.getWindows()) {
                  if (w instanceof Dialog && w.isShowing()) {
                    // The pane is looked up before the step acts, and only dialogs holding an
                    // option pane record a message, so file choosers add nothing.
                    JOptionPane pane = find((Dialog) w, JOptionPane.class);
                    if (steps[done].act((Dialog) w)) {
                      if (pane != null) messages.add(String.valueOf(pane.getMessage()));
                      found[0] = (Dialog) w;
                      return;
                    }
                  }
                }
              }
            });
            if (found[0] == null) {
              Thread.sleep(50);
              continue;
            }
            done++;
            while (found[0].isShowing() && System.currentTimeMillis() < end) Thread.sleep(20);
          }
        } catch (Throwable e) {
          error = e;
        }
        if (done < count) {
          // Closes what is left open, so that the test's action returns and the test fails.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              for (Window w : Window.getWindows()) if (w instanceof Dialog) w.dispose();
            }
          });
        }
      }
    });
    thread.start();
  }

  /** Starts answering the dialogs with the steps, in order. */
  public static Dialogs answer(Step... steps) {
    return new Dialogs(steps);
  }

  /** Waits until every step has acted, and fails when one never could. */
  public void await() throws InterruptedException {
    thread.join(35000);
    if (error != null) throw new AssertionError(error);
    // done + 1 numbers the first step not taken, counting from one: with three steps and two taken
    // it reports dialog 3.
    if (done < count) throw new AssertionError("dialog " + (done + 1) + " was not answered");
  }

  /** Clicks the dialog's button with the text. */
  public static Step click(final String text) {
    return new Step() {
      public boolean act(Dialog dialog) {
        AbstractButton button = button(dialog, text);
        if (button == null) return false;
        button.doClick();
        return true;
      }
    };
  }

  /** Picks the file in the dialog's file chooser and approves it. */
  public static Step choose(final File file) {
    return new Step() {
      public boolean act(Dialog dialog) {
        JFileChooser chooser = find(dialog, JFileChooser.class);
        if (chooser == null) return false;
        chooser.setSelectedFile(file);
        chooser.approveSelection();
        return true;
      }
    };
  }

  /**
   * Searches depth-first in component order and gives the first button whose text equals the text
   * exactly; text must not be null, since it is the receiver of equals.
   */
  public static AbstractButton button(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        return (AbstractButton) child;
      }
      if (child instanceof Container) {
        AbstractButton b = button((Container) child, text);
        if (b != null) return b;
      }
    }
    return null;
  }

  public static <T> T find(Container c, Class<T> type) {
    // The container itself is tested first, so find on a JFileChooser gives that chooser back.
    if (type.isInstance(c)) return type.cast(c);
    for (Component child : c.getComponents()) {
      if (child instanceof Container) {
        T t = find((Container) child, type);
        if (t != null) return t;
      }
    }
    return null;
  }
}
