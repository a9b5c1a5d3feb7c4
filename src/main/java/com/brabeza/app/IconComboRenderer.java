/*
 * Renders each combo entry as a label with the entry's text, the icon at its position in
 * AnnotationDialog's icon array, and the list's selection colours.
 */
package com.brabeza.app;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws each icon name of the annotation dialog's combo with its icon.
 */
class IconComboRenderer extends JLabel implements ListCellRenderer {

    IconComboRenderer() {
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        // Swing passes index -1 for the closed combo's display cell, so the combo's selected index
        // picks the icon instead.
        int item = index >= 0 ? index : AnnotationDialog.getComboBox().getSelectedIndex();
        ImageIcon[] icons = AnnotationDialog.getIcons();
        // An index with no icon, such as 3 with two icons, shows none.
        setIcon(icons != null && item >= 0 && item < icons.length ? icons[item] : null);
        setText(value == null ? "" : value.toString());
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return this;
    }
}
