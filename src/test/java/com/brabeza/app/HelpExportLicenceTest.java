/*
 * Covers the help actions, platform detection, File Export and the licence check, reading outcomes
 * mostly from what TestWindow.logged captures. Export runs the real action and answers its file
 * chooser from the test thread by polling the open windows. Changed system properties are restored
 * in finally blocks.
 */
package com.brabeza.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.brabeza.AppState;

class HelpExportLicenceTest {

    @Test
    void theHelpActionsHandTheirLinkOnAndLogWhereNoHandlerTakesIt() throws Exception {
        TestWindow.open();
        InfoPanel info = new InfoPanel();
        // The expected log is a warning with an empty message, so the website action ends in one
        // bare WARN line.
        String failed = "WARN: " + System.lineSeparator();
        assertEquals(failed, TestWindow.logged(() -> info.website.actionPerformed(null)));
        // Copying info may log first, but its last line is the same bare warning.
        assertTrue(TestWindow.logged(() -> info.copyInfo.actionPerformed(null)).endsWith(failed));
        // convertPath percent-encodes a space as %20 and the é as its two UTF-8 bytes, %C3%A9.
        assertEquals("/a%20b/r%C3%A9cords", LicenseFile.convertPath("/a b/récords"));
    }

    @Test
    void thePlatformIsToldByItsName() {
        String name = System.getProperty("os.name");
        // Each pair is an os.name value and the expected platform constant name; FreeBSD and SunOS
        // fall under UNIX, OS/2 under OTHER.
        String[][] cases = {{"Windows 98", "WINDOWS_9X"}, {"Windows 10", "WINDOWS_NT"}, {"Mac OS X", "MAC"},
            {"Linux", "LINUX"}, {"FreeBSD", "UNIX"}, {"SunOS", "UNIX"}, {"OS/2", "OTHER"}};
        try {
            for (String[] c : cases) {
                System.setProperty("os.name", c[0]);
                assertEquals(c[1], new OsDetector().getPlatform().name(), c[0]);
            }
        } finally {
            System.setProperty("os.name", name);
        }
    }

    /** Runs File, Export and answers its chooser with the file. */
    private static String export(File file) throws Exception {
        TestWindow.open();
        return TestWindow.logged(() -> {
            // invokeLater lets the test thread keep polling while exportFile shows the chooser.
            SwingUtilities.invokeLater(UiHelper::exportFile);
            JFileChooser[] chooser = {null};
            while (chooser[0] == null) {
                Thread.sleep(20);
                TestWindow.onEdt(() -> {
                    for (Window window : Window.getWindows()) {
                        // Only the first chooser found in a showing window is kept.
                        chooser[0] = window.isShowing() && chooser[0] == null ? find(window) : chooser[0];
                    }
                });
            }
            TestWindow.onEdt(() -> {
                chooser[0].setSelectedFile(file);
                chooser[0].approveSelection();
            });
            TestWindow.idle();
        });
    }

    /**
     * Depth-first search of the component tree for the first JFileChooser.
     */
    private static JFileChooser find(Container container) {
        for (Component c : container.getComponents()) {
            JFileChooser found = c instanceof JFileChooser ? (JFileChooser) c
                    : c instanceof Container ? find((Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void exportWritesTheRecordsInTheDatabaseFormatWithItsExtension() throws Exception {
        File file = new File(new File(TestWindow.write()).getParentFile(), "export");
        export(file);
        // The chosen name had no extension; the export adds .tsv.
        File written = new File(file.getPath() + ".tsv");
        // The file holds exactly the test database's lines and reads back as five records.
        assertEquals(Arrays.asList(TestWindow.RECORDS), Files.readAllLines(written.toPath(), StandardCharsets.UTF_8));
        assertEquals(5, AppState.read(written.getPath()).getRecords().size());
        // hasExtension ignores case, the filter also accepts directories, and only the final
        // extension counts.
        assertTrue(new SaveFileFilter().hasExtension("a.TSV") && new SaveFileFilter().accept(file.getParentFile()));
        assertFalse(new SaveFileFilter().hasExtension("a.tsv.bak"));
    }

    @Test
    void anExportThatCantBeWrittenIsReported() throws Exception {
        // The parent directory doesn't exist, so writing fails and the log opens with ERROR.
        String log = export(new File(TestWindow.write() + ".missing", "export.tsv"));
        assertTrue(log.startsWith("ERROR: "), log);
    }

    @Test
    void theLicenceCheckRefusesWithAndWithoutALicenceFile() throws Exception {
        // With no licence file the two argument sets log different messages, errors 1 and 4.
        String log = TestWindow.logged(() -> assertFalse(UiHelper.checkLicense(false, 0, true)));
        assertTrue(log.contains(LocalizedMessages.getLocalized("license.error.1")), log);
        log = TestWindow.logged(() -> assertFalse(UiHelper.checkLicense(true, 0, true)));
        assertTrue(log.contains(LocalizedMessages.getLocalized("license.error.4")), log);

        String home = System.getProperty("user.home");
        // A fresh home directory is built next to the test database so that the database path and
        // the licence file beside it resolve inside it.
        File data = new File(TestWindow.write() + ".home/.local/share/" + Preferences.getCompanyName());
        try {
            System.setProperty("user.home", data.getPath().replace("/.local/share/" + Preferences.getCompanyName(), ""));
            assertTrue(data.mkdirs());
            assertEquals(data.getPath(), UiHelper.getDatabasePath());
            // A licence file with arbitrary content yields error 2, and with the last argument
            // false the check still refuses.
            Files.write(Paths.get(data.getPath() + ".license"), "licence".getBytes(StandardCharsets.UTF_8));
            log = TestWindow.logged(() -> assertFalse(UiHelper.checkLicense(false, 0, true)));
            assertTrue(log.contains(LocalizedMessages.getLocalized("license.error.2")), log);
            assertFalse(UiHelper.checkLicense(false, 0, false));
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
