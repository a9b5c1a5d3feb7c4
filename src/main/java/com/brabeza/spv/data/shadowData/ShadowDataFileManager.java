/*
 * Loads a database's annotations from a properties file named after the database path plus the
 * .annotations suffix, keeps them in an id-keyed map that AnnotationsUtils edits in place, and
 * writes the whole map back on save. A single shared instance is rebuilt whenever the open
 * database path changes, so a switch reloads from disk and unsaved edits to the old map are
 * dropped. Each value joins task id, icon name and notes with tabs.
 */
package com.brabeza.spv.data.shadowData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Properties;

import com.brabeza.app.Logger;
import com.brabeza.app.SPVFrame;

/**
 * Keeps the annotations of the open database in a properties file beside it:
 * an annotation a key, its id, with the value "task id TAB icon name TAB notes".
 */
public class ShadowDataFileManager {

    private static final String EXTENSION = ".annotations";

    private static ShadowDataFileManager instance = null;

    private final String databasePath;
    /**
     * Package-private so AnnotationsUtils can add, replace and remove entries directly; nothing
     * here writes them to disk until save is called.
     */
    final LinkedHashMap<Long, Annotation> annotations = new LinkedHashMap<Long, Annotation>();

    private ShadowDataFileManager(String databasePath) {
        this.databasePath = databasePath;
        // With no database open the map stays empty and save refuses.
        if (databasePath == null) {
            return;
        }
        Properties stored = new Properties();
        // A missing or unreadable file just leaves the map empty.
        try (InputStream in = new FileInputStream(databasePath + EXTENSION)) {
            stored.load(in);
        } catch (IOException e) {
            // no annotations yet
        }
        for (String key : stored.stringPropertyNames()) {
            // A limit of three keeps any tabs inside the notes in the last field, which the
            // round-trip test relies on.
            String[] fields = stored.getProperty(key).split("\t", 3);
            // A key that isn't a number, or a value with fewer than three fields, is logged and
            // skipped rather than stopping the load.
            try {
                long id = Long.parseLong(key);
                annotations.put(id, new Annotation(id, Integer.valueOf(fields[0]), fields[1], fields[2]));
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                Logger.warn(databasePath + EXTENSION + ": not an annotation: " + key);
            }
        }
    }

    /**
     * @return the manager of the open database's annotations
     */
    public static ShadowDataFileManager getInstance() {
        // Comparing with Objects.equals also handles a null path, so closing and reopening a
        // database each give a fresh manager.
        if (instance == null || !Objects.equals(instance.databasePath, SPVFrame.db())) {
            instance = new ShadowDataFileManager(SPVFrame.db());
        }
        return instance;
    }

    /**
     * Writes the annotations to the file beside the database.
     */
    public void save() throws ShadowDataFileException {
        if (databasePath == null) {
            throw new ShadowDataFileException("no database is open");
        }
        Properties stored = new Properties();
        for (Annotation annotation : annotations.values()) {
            stored.setProperty(Long.toString(annotation.getId()),
                    annotation.getTaskId() + "\t" + annotation.getIconName() + "\t" + annotation.getNotes());
        }
        try (OutputStream out = new FileOutputStream(databasePath + EXTENSION)) {
            stored.store(out, null);
        } catch (IOException e) {
            throw new ShadowDataFileException(e.getMessage());
        }
    }
}
