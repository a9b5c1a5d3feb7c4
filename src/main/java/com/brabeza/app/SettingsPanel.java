/*
 * Lays out preferences controls in a fixed-size box along one axis. Each add method creates a
 * control, appends it in call order and returns it wherever the caller needs to read it or group
 * it.
 */
package com.brabeza.app;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A row (axis 0) or column (axis 1) of the preferences dialog's controls.
 * Its radio buttons and check boxes carry their text as their action command.
 */
class SettingsPanel extends JPanel {

    SettingsPanel(Dimension size, int axis) {
        setLayout(new BoxLayout(this, axis));
        // Preferred and maximum size are the same, so a BoxLayout parent never stretches the
        // panel; left alignment lines it up with the panels stacked beside it.
        setPreferredSize(size);
        setMaximumSize(size);
        setAlignmentX(LEFT_ALIGNMENT);
    }

    void addComponent(Component component) {
        add(component);
    }

    void addComponents(Component[] components) {
        // Components are added in array order, which is their order on screen along the axis.
        for (Component component : components) {
            addComponent(component);
        }
    }

    void addLabel(String text) {
        add(new JLabel(text));
    }

    JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        // Listeners can tell which button fired from getActionCommand, which equals the visible
        // text.
        button.setActionCommand(text);
        add(button);
        return button;
    }

    JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        box.setActionCommand(text);
        add(box);
        return box;
    }

    JComboBox addComboBox(Vector items, String selected) {
        JComboBox box = new JComboBox(items);
        // Where selected is not among the items, a non-editable combo keeps its first item
        // selected.
        box.setSelectedItem(selected);
        add(box);
        return box;
    }

    SpinnerField addNumberField(String text, int min, int max, int columns) {
        // The field's verifier keeps its input between min and max.
        SpinnerField field = new SpinnerField(text, min, max, columns);
        add(field);
        return field;
    }

    JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEADING);
        add(label);
        return label;
    }
}
