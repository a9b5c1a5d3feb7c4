/*
 * Drives the page setup dialog on the event thread: show types margins and printable size in
 * inches, then tests click buttons found by their listener class and check the stored preferences,
 * which hold points. A button lookup that returns null shows the dialog has closed. Every
 * preference the dialog writes is reset after each test so defaults hold for the next.
 */
package com.brabeza.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PageSetupTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own dialog.
     */
    private final PageSetupDialog dialog = new PageSetupDialog();

    @AfterEach
    void resetPreferences() {
        for (PreferenceItem item : new PreferenceItem[]{Preferences.paperWidth(), Preferences.paperHeight(),
            Preferences.leftMargin(), Preferences.bottomMargin(), Preferences.gutter(), Preferences.topMargin(),
            Preferences.scalePercent(), Preferences.orientation(), Preferences.scaleMode(), Preferences.paperName(),
            Preferences.printBackground(), Preferences.printHeaders(), Preferences.paperIndex(),
            Preferences.pagesWide(), Preferences.pagesTall()}) {
            item.reset();
        }
    }

    /** Shows the dialog and types in inches the left and bottom margins and the printable width and height. */
    private void show(String left, String bottom, String width, String height) throws Exception {
        TestWindow.open();
        TestWindow.onEdt(() -> {
            dialog.showDialog(SPVFrame.mainFrame);
            dialog.widthField.setText(left);
            dialog.heightField.setText(bottom);
            dialog.gutterField.setText(width);
            dialog.marginField.setText(height);
            // Fixes scale mode and value so each test starts from the same scaling.
            dialog.percentButton.setSelected(true);
            dialog.scaleField.setText("100");
        });
    }

    /**
     * @return the dialog's button with that listener, or null where the dialog isn't showing
     */
    private JButton button(Class<? extends ActionListener> kind) {
        Window window = SwingUtilities.getWindowAncestor(dialog.widthField);
        // getWindowAncestor finds the dialog from one of its fields; a dialog that isn't showing
        // gives null.
        return window.isShowing() ? find(window, kind) : null;
    }

    private static JButton find(Container container, Class<? extends ActionListener> kind) {
        // Depth-first: a button whose listeners include an instance of kind is returned before its
        // children are searched.
        for (Component c : container.getComponents()) {
            for (ActionListener listener : c instanceof JButton ? ((JButton) c).getActionListeners()
                    : new ActionListener[0]) {
                if (kind.isInstance(listener)) {
                    return (JButton) c;
                }
            }
            JButton found = c instanceof Container ? find((Container) c, kind) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void click(Class<? extends ActionListener> kind) throws Exception {
        TestWindow.onEdt(() -> button(kind).doClick());
    }

    @Test
    void okStoresTheMarginsInPointsAndClosesTheDialog() throws Exception {
        show("1", "1.5", "6", "9");
        click(OkButtonListener.class);
        // At 72 points an inch, 1 becomes 72 and 1.5 becomes 108.
        assertEquals(72.0, Preferences.leftMargin().getValue());
        assertEquals(108.0, Preferences.bottomMargin().getValue());
        // The gutter is what's left of the 595-point paper width: 595 - 72 - 432 = 91.
        assertEquals(595.0 - 72 - 6 * 72, Preferences.gutter().getValue());
        // Likewise from the 842-point height: 842 - 108 - 648 = 86.
        assertEquals(842.0 - 108 - 9 * 72, Preferences.topMargin().getValue());
        assertEquals(100, Preferences.scalePercent().getValue());
        assertEquals(1, Preferences.orientation().getValue());
        // A null lookup shows OK closed the dialog.
        assertNull(button(OkButtonListener.class));
    }

    @Test
    void aMarginThatIsNoNumberStoresNothingAndLeavesTheDialogOpen() throws Exception {
        show("one", "1", "6", "9");
        // The unparsable margin logs a warning and stores nothing.
        String log = TestWindow.logged(() -> click(OkButtonListener.class));
        assertTrue(log.startsWith("WARN: "), log);
        assertTrue(Preferences.leftMargin().isDefault());
        assertNotNull(button(OkButtonListener.class));
        // Cancel closes the dialog so it doesn't stay showing.
        click(CancelButtonListener.class);
    }

    @Test
    void cancelBringsBackTheValuesFromBefore() throws Exception {
        show("2", "2", "4", "7");
        // Apply stores 2 inches as 144 points and keeps the dialog open.
        click(ApplyButtonListener.class);
        assertEquals(144.0, dialog.getLeftMargin());
        // Cancel restores 72, the value held before the dialog was shown, and closes it.
        click(CancelButtonListener.class);
        assertEquals(72.0, dialog.getLeftMargin());
        assertEquals(72.0, dialog.getTopMargin());
        assertNull(button(OkButtonListener.class));
    }

    @Test
    void landscapeSwapsThePapersWidthAndHeight() throws Exception {
        show("1", "1", "6", "9");
        TestWindow.onEdt(() -> dialog.landscapeButton.setSelected(true));
        // Landscape stores the paper as 842 by 595 and orientation 0, against the 1 stored without
        // it.
        click(OkButtonListener.class);
        assertEquals(842.0, Preferences.paperWidth().getValue());
        assertEquals(595.0, Preferences.paperHeight().getValue());
        assertEquals(0, Preferences.orientation().getValue());
    }

    @Test
    void previewLaysTheRecordsOutOnPagesByThePrintableHeight() throws Exception {
        // 0.4 inch is 28.8 points of printable height; the five records fill three pages with two
        // on the first.
        show("1", "1", "6", "0.4");
        click(PreviewButtonListener.class);
        assertTrue(SPVFrame.previewFrame.isShowing());
        assertEquals(3, SPVFrame.previewFrame.pages.size());
        assertEquals(2, SPVFrame.previewFrame.pages.get(0).size());
        TestWindow.onEdt(() -> {
            // The preview is hidden and the dialog cancelled so neither stays open.
            SPVFrame.previewFrame.setVisible(false);
            button(CancelButtonListener.class).doClick();
        });
    }

    @Test
    void aStoredPaperTheListDoesntHoldSelectsNone() throws Exception {
        Preferences.paperIndex().setValue(0);
        show("1", "1", "6", "9");
        // The combo shows -1, no selection, for a stored paper the list doesn't hold.
        assertEquals(-1, dialog.paperSizeCombo.getSelectedIndex());
        click(CancelButtonListener.class);
    }

    @Test
    void theScaleFieldTakesWholeNumbersFromOneToAHundred() {
        // Bounds are inclusive: 1 and 100 pass, while 0, 101 and a value with a percent sign fail.
        RangeInputVerifier verifier = new RangeInputVerifier(1, 100);
        assertTrue(verifier.verify(new JTextField("1")) && verifier.verify(new JTextField("100")));
        assertFalse(verifier.verify(new JTextField("0")) || verifier.verify(new JTextField("101"))
                || verifier.verify(new JTextField("5%")));
    }
}
