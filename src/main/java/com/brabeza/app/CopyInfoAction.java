/*
 * A Swing action that, when fired, builds a single text from a localized lead-in, two fixed
 * fragments and the converted database path, then passes it to UiHelper.open. The fragments are
 * decoded once, when the class loads, and every instance shares them.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyInfoAction extends AbstractAction {

    final InfoPanel owner;
    private static final String commands[] = {
        decode(""), decode(""),
        decode("")
    };

    CopyInfoAction(InfoPanel owner) {
	super();
	this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
	StringBuffer actionBuffer = new StringBuffer();
	// The order of the parts is fixed: localized entry 2, then entry 0, then entry 1, then the
	// path. Only entry 2 goes through LocalizedMessages; the other two are appended exactly as
	// decoded.
	actionBuffer.append(LocalizedMessages.getLocalized(commands[2])).
		append(commands[0]);
	String dbPath = LicenseFile.convertPath(
		UiHelper.getDatabasePath());
	actionBuffer.append(commands[1]).
		append(dbPath);
	UiHelper.open(actionBuffer.toString());
    }

    // decodes an XOR-obfuscated string constant
    private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int key;
	    // The key repeats every five positions, so index 7 uses the same key as index 2 (117). XOR
	    // with the same key undoes itself, so this routine both encodes and decodes.
	    switch (i % 5) {
		case 0:
		    key = 90;
		    break;
		case 1:
		    key = 117;
		    break;
		case 2:
		    key = 117;
		    break;
		case 3:
		    key = 22;
		    break;
		default:
		    key = 93;
		    break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
    }
}
