/*
 * Thin static wrappers over JOptionPane. One shows the look and feel's default buttons. One shows
 * Yes, No and Cancel labels taken from UIManager, with a chosen default button. The last shows a
 * plain message dialog.
 */
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * JOptionPane's dialogs in the forms the spreadsheet uses.
 */
public class UMOptionPane {
	public static int showOptionDialog(Component parent, Object message, String title,
			int optionType, int messageType, Icon icon) {
		return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType,
				icon, null, null);
	}

	/**
	 * As above, with the button at index initial selected at first.
	 */
	public static int showOptionDialog(Component parent, Object message, String title,
			int optionType, int messageType, Icon icon, int initial) {
		Object[] options = { UIManager.getString("OptionPane.yesButtonText"),
				UIManager.getString("OptionPane.noButtonText"),
				UIManager.getString("OptionPane.cancelButtonText") };
		// Only YES_NO_OPTION drops Cancel; any other type shows all three buttons. The returned
		// index matches YES_OPTION, NO_OPTION and CANCEL_OPTION, or is CLOSED_OPTION when the
		// dialog is closed. initial must be a valid index into the array: 0 to 1, or 0 to 2.
		if (optionType == JOptionPane.YES_NO_OPTION) {
			options = new Object[] { options[0], options[1] };
		}
		return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType,
				icon, options, options[initial]);
	}

	public static void showMessageDialog(Component parent, Object message, String title,
			int messageType, Icon icon) {
		JOptionPane.showMessageDialog(parent, message, title, messageType, icon);
	}
}
