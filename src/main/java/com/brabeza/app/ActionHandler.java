/*
 * Swing action that, when fired, passes the localized text for one fixed message key to
 * UiHelper.open. The key is unmasked once when the class loads, so all instances share it.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionHandler extends AbstractAction {
    final InfoPanel owner;
    private static final String message;

    static {
        // the message key is stored XOR-masked
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters, so positions 0, 5 and 10 use 8, and
            // positions 4 and 9 use 35.
            switch (i % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 25;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[i] ^= mask;
        }
        message = new String(chars).intern();
    }

    ActionHandler(InfoPanel owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        UiHelper.open(LocalizedMessages.getLocalized(message));
    }
}
