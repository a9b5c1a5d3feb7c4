/*
 * Handles the approval command from a file chooser. It stores the chosen file as the database path
 * and asks the owner's controller to open it. If a database is then available, it refreshes the
 * view; if not, it schedules a retry on the shared timer. Events whose command does not equal the
 * decoded constant are ignored.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class FileChooserAction extends AbstractAction {

    final MainFrame owner;
    private static final String CHOOSER_COMMAND = decode("");

    FileChooserAction(MainFrame owner) {
	this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
	if (ae.getActionCommand().equals(CHOOSER_COMMAND)) {
	    // The event source is cast to JFileChooser, so this action must only be registered on a
	    // chooser.
	    JFileChooser fileChooser = (JFileChooser) ae.getSource();
	    File selectedFile = fileChooser.getSelectedFile();
	    SPVFrame.setDatabasePath(
		    selectedFile.getAbsolutePath());

	    // The path stored just above is replaced by whatever openDatabase returns for the current
	    // db(), so the null check below sees the controller's result.
	    SPVFrame.setDatabasePath(
		    owner.controller.openDatabase(SPVFrame.db()));
	    if (SPVFrame.db() == null) {
		// try again later
		SPVFrame.getTimer().schedule(
			new RefreshTask(owner.controller), 100);
            } else {
                owner.controller.refresh();
            }
	}
    }

    // decodes an XOR-obfuscated string constant
    private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int key;
	    // Keys cycle with period five as 27, 124, 89, 89, 73. For example, index 6 gives 6 % 5 =
	    // 1, so it uses 124.
	    switch (i % 5) {
		case 0:
		    key = 27;
		    break;
		case 1:
		    key = 124;
		    break;
		case 2:
		    key = 89;
		    break;
		case 3:
		    key = 89;
		    break;
		default:
		    key = 73;
		    break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
    }
}
