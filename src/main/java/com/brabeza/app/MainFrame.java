package com.brabeza.app;

import javax.swing.JFrame;

/**
 * A window of the program, with the controller of its database.
 */
public class MainFrame extends JFrame {

    public DatabaseController controller;

    public MainFrame(String title) {
        super(title);
    }

    public void refreshView() {
        // Validating first lays out changed children, so the repaint draws them in place.
        getContentPane().validate();
        repaint();
    }
}
