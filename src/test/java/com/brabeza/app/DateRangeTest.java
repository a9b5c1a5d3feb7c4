/*
 * Tests the date range panel through what it paints: it draws into an off-screen image and reads
 * the strings its RenderList recorded, with their positions, rather than pixels. Preferences,
 * caption and range are static and shared, so tests put them back in finally blocks.
 */
package com.brabeza.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class DateRangeTest {

    /** Paints the panel, on the event thread, and gives the texts it drew. */
    private static List<String> paintedTexts(DateRangePanel panel) throws Exception {
        // The image is only a Graphics target; painting runs on the event thread and the recorded
        // operations are read afterwards.
        BufferedImage image = new BufferedImage(400, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        TestWindow.onEdt(() -> panel.paintComponent(g));
        g.dispose();
        List<String> texts = new ArrayList<String>();
        for (Object[] operation : panel.textRenderer.operations) {
            // For text calls the first element is the drawn string; elements 1 and 2 hold its
            // position as Float.
            if (operation[0] instanceof String) {
                texts.add((String) operation[0]);
            }
        }
        return texts;
    }

    private static MouseEvent at(DateRangePanel panel, int id, int x, int y) {
        // A MouseEvent at x, y with no modifiers, one click and no popup trigger.
        return new MouseEvent(panel, id, 0, 0, x, y, 1, false);
    }

    @Test
    void theRangeReachesThePanelFormattedByTheSeparatorPreference() throws Exception {
        TestWindow.open();
        DateRangePanel panel = SPVFrame.instance.dateRangePanel;
        try {
            // the date patterns are hidden, so the separator alone makes the format: "d" twice is the day
            TestWindow.onEdt(() -> Preferences.getDateSeparator().setValue("d"));
            assertTrue(paintedTexts(panel).containsAll(List.of("02", "14")), paintedTexts(panel).toString());
            // GregorianCalendar months count from zero, so months 4 and 5 paint as 05 and 06 once
            // the separator switches to M.
            TestWindow.onEdt(() -> SPVFrame.dateRange.setDateRange(new GregorianCalendar(2026, 4, 7).getTime(),
                    new GregorianCalendar(2026, 5, 21).getTime(), true));
            assertTrue(paintedTexts(panel).containsAll(List.of("07", "21")));
            TestWindow.onEdt(() -> Preferences.getDateSeparator().setValue("M"));
            assertTrue(paintedTexts(panel).containsAll(List.of("05", "06")));
        } finally {
            // Resetting in finally keeps a failed assertion from leaving the day-only format for
            // other tests.
            TestWindow.onEdt(() -> Preferences.getDateSeparator().reset());
        }
    }

    @Test
    void aNewCaptionAndARangeWithoutDatesShowAtTheNextPaint() throws Exception {
        TestWindow.open();
        DateRangePanel panel = SPVFrame.instance.dateRangePanel;
        paintedTexts(panel);
        TestWindow.onEdt(() -> panel.setCaption("Kitchen"));
        assertTrue(paintedTexts(panel).contains("Kitchen"));
        try {
            // With no dates the caption is still drawn.
            TestWindow.onEdt(() -> panel.setDates(null, null));
            assertTrue(paintedTexts(panel).contains("Kitchen"));
        } finally {
            TestWindow.onEdt(() -> panel.setCaption(null));
            // Setting the range to its own start and end sends the real dates back to the panel
            // after setDates(null, null).
            TestWindow.onEdt(() -> SPVFrame.dateRange.setDateRange(SPVFrame.dateRange.getStart(),
                    SPVFrame.dateRange.getEnd(), true));
        }
    }

    @Test
    void thePointerOverADateIsALinkAndAClickBuildsTheDateDialog() throws Exception {
        TestWindow.open();
        DateRangePanel panel = SPVFrame.instance.dateRangePanel;
        paintedTexts(panel);
        // the third text drawn is the start date
        Object[] start = panel.textRenderer.operations.stream().filter(o -> o[0] instanceof String).skip(2)
                .findFirst().get();
        // Unboxes Object to Float to float before truncating; one pixel right of the text's start
        // and two above its baseline lands on the glyphs.
        int x = (int) (float) (Float) start[1] + 1;
        int y = (int) (float) (Float) start[2] - 2;
        // Hovering a date turns the main frame's cursor into a hand, and a point away from it
        // brings the default back.
        TestWindow.onEdt(() -> panel.mouseMoved(at(panel, MouseEvent.MOUSE_MOVED, x, y)));
        assertEquals(Cursor.HAND_CURSOR, SPVFrame.instance.getCursor().getType());
        TestWindow.onEdt(() -> panel.mouseMoved(at(panel, MouseEvent.MOUSE_MOVED, 0, 0)));
        assertEquals(Cursor.DEFAULT_CURSOR, SPVFrame.instance.getCursor().getType());
        // Clicking the date is expected to end in IllegalArgumentException while the date dialog
        // is built.
        assertThrows(IllegalArgumentException.class,
                () -> TestWindow.onEdt(() -> panel.mouseClicked(at(panel, MouseEvent.MOUSE_CLICKED, x, y))));
    }

    @Test
    void theRenderListReplaysWhatItRecorded() {
        RenderList list = new RenderList();
        list.setColor(false, Color.RED);
        list.drawLine(false, 0, 5, 20, 5);
        list.drawString(false, null, 0, 0);
        list.setColor(false, Color.BLUE);
        list.drawLine(false, 0, 9, 20, 9);
        // The five calls leave four recorded operations.
        assertEquals(4, list.operations.size());
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        // Replay paints each line in the color set before it: red on row 5, blue on row 9.
        list.paint(image.createGraphics());
        assertEquals(Color.RED.getRGB(), image.getRGB(10, 5));
        assertEquals(Color.BLUE.getRGB(), image.getRGB(10, 9));
        list.clear();
        assertEquals(0, list.operations.size());
    }
}
