package com.brabeza.app;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/**
 * Starts the program once, as its main does, and opens test databases in its window.
 */
public final class TestWindow {

    public static final String[] RECORDS = {
        "1\tKitchen renovation\tPhase one\tRemove the old cabinets and check the wiring\tAnna\topen\tuser\t2026-03-02\t1",
        "2\tOrder cabinets\tSupplier visit\tPick oak cabinets and a worktop\tAnna\tdone\tuser\t2026-03-05\t2",
        "3\tElectrical check\tWiring\tCertified electrician checks the kitchen wiring\tBen\topen\tsystem\t2026-03-09\t2",
        "4\tPaint walls\tFinish\tTwo coats of white paint\tCarla\topen\tuser\t2026-04-14\t3",
        "5\tGarden plan\tSpring\tSketch the vegetable beds\t\topen\tother\t\t1"
    };

    private static Path dir = null;
    private static int count = 0;

    public interface Step {
        void run() throws Exception;
    }

    /**
     * @return the path of a new file in the tests' folder, holding the lines
     */
    public static synchronized String write(String... lines) throws Exception {
        if (dir == null) {
            dir = Files.createTempDirectory("records");
        }
        Path file = dir.resolve("db" + (++count) + ".tsv");
        Files.write(file, Arrays.asList(lines), StandardCharsets.UTF_8);
        return file.toString();
    }

    /**
     * Starts the program on a new database of RECORDS, or opens one in its window where it runs.
     * @return the database's path
     */
    public static synchronized String open() throws Exception {
        String path = write(RECORDS);
        if (SPVFrame.instance == null) {
            SPVFrame.main(new String[]{path});
            while (SPVFrame.instance == null || !SPVFrame.instance.isShowing()) {
                Thread.sleep(20);
            }
        } else {
            onEdt(() -> SPVFrame.setDatabasePath(SPVFrame.mainFrame.controller.openDatabase(path)));
        }
        idle();
        return path;
    }

    public static void onEdt(Step step) throws Exception {
        Exception[] thrown = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    /**
     * Waits until the tasks posted to the event thread have run.
     */
    public static void idle() throws Exception {
        for (int i = 0; i < 3; i++) {
            onEdt(() -> { });
        }
    }

    /**
     * @return what the step wrote to the log
     */
    public static String logged(Step step) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true, "UTF-8"));
        try {
            step.run();
        } finally {
            System.setErr(err);
        }
        return out.toString("UTF-8");
    }
}
