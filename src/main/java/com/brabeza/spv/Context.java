package com.brabeza.spv;

import com.brabeza.app.DatabaseController;
import com.brabeza.app.SPVFrame;

/**
 * The program's current context: the session of the open database, whose window filters apply to.
 */
public class Context {

    private static final Context context = new Context();

    public static Context current() {
        return context;
    }

    public DatabaseController session() {
        // Read on each call, so it follows the frame's current controller. It needs the frame
        // built.
        return SPVFrame.mainFrame.controller;
    }
}
