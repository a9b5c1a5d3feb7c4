package com.brabeza.app;

import java.io.File;

/**
 * Turns a setting's value, a path written with '/', into this platform's form.
 */
class ValueConverter {

    static String convert(String value) {
        // Where the separator is '\', a/b becomes a\b. Where it is '/', nothing changes.
        return value.replace('/', File.separatorChar);
    }
}
