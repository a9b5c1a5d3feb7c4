package com.brabeza.app;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * The fonts the program draws with.
 */
class AppFonts {

    /**
     * @return the look and feel's label font, or a plain dialog font where it has none
     */
    static Font getDefaultFont() {
        Font font = UIManager.getFont("Label.font");
        // A 12-point plain dialog font where the look and feel defines no Label.font.
        return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
    }
}
