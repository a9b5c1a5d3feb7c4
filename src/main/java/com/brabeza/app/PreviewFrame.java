/*
 * rebuildPages turns the app state's records into text lines and cuts them into pages sized from
 * the stored height, margins and scale. paintPage draws the page at pageIndex, fitted to the
 * panel. Callers run rebuildPages and then updateDisplay, because rebuilding neither repaints nor
 * updates the page counter.
 */
package com.brabeza.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.brabeza.LogRecord;

/**
 * The print preview: the open database's records, a line each, laid out on pages by the page setup
 * (paper size, margins and scale), one page shown at a time.
 */
public class PreviewFrame extends JFrame {

    /** Height of a line at 100 %, in points. */
    private static final double LINE_HEIGHT = 14;

    /**
     * Each page is a subList view of the list that rebuildPages builds; every rebuild leaves at
     * least one page.
     */
    final ArrayList<List<String>> pages = new ArrayList<List<String>>();
    private int pageIndex = 0;
    private final JLabel pageLabel = new JLabel();
    private final JPanel page = new JPanel() {
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            paintPage((Graphics2D) g);
        }
    };

    PreviewFrame() {
        super(LocalizedMessages.getLocalized("preview.title"));
        JPanel buttons = new JPanel();
        JButton previous = new JButton(LocalizedMessages.getLocalized("results.previous"));
        // showPage clamps the index, so previous on the first page and next on the last leave the
        // page unchanged.
        previous.addActionListener(e -> showPage(pageIndex - 1));
        JButton next = new JButton(LocalizedMessages.getLocalized("results.next"));
        next.addActionListener(e -> showPage(pageIndex + 1));
        buttons.add(previous);
        buttons.add(pageLabel);
        buttons.add(next);
        getContentPane().add(buttons, BorderLayout.NORTH);
        getContentPane().add(page, BorderLayout.CENTER);
        setSize(500, 700);
    }

    public void setPageIndex(int index) {
        // With no pages, size minus one is -1, so the index becomes 0.
        pageIndex = Math.max(0, Math.min(index, pages.size() - 1));
    }

    /**
     * Lays the records out again: as many lines a page as the printable height holds at the scale.
     */
    public void rebuildPages() {
        pages.clear();
        List<String> lines = new ArrayList<String>();
        if (SPVFrame.getAppState() != null) {
            for (LogRecord record : SPVFrame.getAppState().getRecords()) {
                lines.add(record.getId() + "  " + record.getTitle() + "  " + record.getSubtitle());
            }
        }
        double printable = Preferences.paperHeight().getValue() - Preferences.topMargin().getValue()
                - Preferences.bottomMargin().getValue();
        // At 100 % on the default sheet, 698 / 14 = 49.86, truncated to 49 lines a page; at 50 %
        // it is 99. Math.max keeps at least one line when the margins leave no height.
        int perPage = Math.max(1, (int) (printable / (LINE_HEIGHT * scale())));
        for (int i = 0; i < lines.size(); i += perPage) {
            pages.add(lines.subList(i, Math.min(lines.size(), i + perPage)));
        }
        // With no records the loop adds nothing, so one empty page is added to keep pageIndex 0
        // valid for painting.
        if (pages.isEmpty()) {
            pages.add(lines);
        }
        // Pulls an index past the new last page back to that page; index 4 becomes 2 when only 3
        // pages remain.
        setPageIndex(pageIndex);
    }

    public void updateDisplay() {
        pageLabel.setText((pageIndex + 1) + " / " + pages.size());
        page.repaint();
    }

    private void showPage(int index) {
        setPageIndex(index);
        updateDisplay();
    }

    private static double scale() {
        int percent = Preferences.scalePercent().getValue();
        // Zero or negative percentages fall back to 1, so the line height used as a divisor stays
        // positive.
        return percent > 0 ? percent / 100.0 : 1;
    }

    private void paintPage(Graphics2D g) {
        double width = Preferences.paperWidth().getValue();
        double height = Preferences.paperHeight().getValue();
        // Takes the smaller ratio, so the whole sheet fits the panel with its aspect kept.
        double fit = Math.min(page.getWidth() / width, page.getHeight() / height);
        g.scale(fit, fit);
        g.setColor(Color.WHITE);
        g.fill(new Rectangle2D.Double(0, 0, width, height));
        g.setColor(Color.GRAY);
        g.draw(new Rectangle2D.Double(0, 0, width, height));
        double left = Preferences.leftMargin().getValue();
        double top = Preferences.topMargin().getValue();
        // Clips to the area inside the margins, with the gutter on the right, so long lines are
        // cut off at that edge.
        g.clip(new Rectangle2D.Double(left, top, width - left - Preferences.gutter().getValue(),
                height - top - Preferences.bottomMargin().getValue()));
        g.setColor(Color.BLACK);
        double line = LINE_HEIGHT * scale();
        // The font size is 80 % of the line height, 11 points at 100 %, and never below 1.
        g.setFont(new Font(Font.SERIF, Font.PLAIN, (int) Math.max(1, line * 0.8)));
        List<String> lines = pages.isEmpty() ? new ArrayList<String>() : pages.get(pageIndex);
        for (int i = 0; i < lines.size(); i++) {
            // Baselines start one line below the top margin; at 100 % the first is at 72 + 14 =
            // 86.
            g.drawString(lines.get(i), (float) left, (float) (top + line * (i + 1)));
        }
    }
}
