/*
 * Shows a blocking Swing dialog for picking one file and returns its absolute path, or null when
 * the user does not approve. It first tries the Windows look and feel; if that cannot load, the
 * error is logged and the default one is used. The dialog opens in an examples folder under the
 * working directory, and main is a small manual run that logs the chosen path.
 */
package com.talrarex.util.virtualtables;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

public class FileChooser {

	public static Logger log = Logger.getLogger(FileChooser.class);

	public static String getFileName(FileNameExtensionFilter filter,
			String title) {
		// These static flags affect every frame and dialog created afterwards in the JVM, not just
		// this chooser.
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);

		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			log.error("Failed loading L&F: ");
			log.error(ex.getMessage(), ex);
		}

		JFileChooser jFileChooser = new JFileChooser();
		jFileChooser.setDialogTitle(title);
		// The start folder is relative to user.dir, so it only exists when run from a project root
		// holding that path.
		jFileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")
				+ "/src/com/talrarex/virtualtables/examples"));

		if (filter != null)
			jFileChooser.setFileFilter(filter);

		// A null parent centres the dialog on screen. The call blocks until it closes, and the
		// string is the label of the approve button.
		int returnVal = jFileChooser.showDialog(null, "Wybierz plik");

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			return jFileChooser.getSelectedFile().getAbsolutePath();
		}

		return null;
	}

	public static void main(String[] args) {
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				"txt TableData Files", "txt");
		log.info(getFileName(filter, "Wybierz plik z opisem tabeli"));
	}

}
