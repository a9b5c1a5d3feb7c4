/*
 * Shows the records handed to setRecords in a read-only, single-selection table whose headers are
 * localized; the last column holds each record's annotation notes. refreshAnnotations rebuilds
 * every row from the records list, so the rows keep the list's order and a row number indexes the
 * list directly. A popup trigger on a row selects that row and opens a menu built for its record.
 */
package com.brabeza.app;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import com.brabeza.LogRecord;
import com.brabeza.TaskNode;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

/**
 * The records view: a row a record, with its annotation. Its popup menu annotates the selected record.
 */
public class ProjectView extends JPanel {

    static boolean flowFlag = false;

    private static final String[] COLUMNS = {"column.id", "column.title", "column.subtitle", "column.description",
        "column.resource", "column.status", "column.type", "column.date", "column.level", "column.annotation"};

    /**
     * Every cell refuses editing, so the table changes only through refreshAnnotations.
     */
    final DefaultTableModel model = new DefaultTableModel(0, COLUMNS.length) {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    final JTable table = new JTable(model);
    final LinkedList<LogRecord> records = new LinkedList<LogRecord>();

    ProjectView() {
        super(new BorderLayout());
        // The model was made with COLUMNS.length columns, so each index here has a column.
        for (int i = 0; i < COLUMNS.length; i++) {
            table.getColumnModel().getColumn(i).setHeaderValue(LocalizedMessages.getLocalized(COLUMNS[i]));
        }
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Listening to both press and release catches the popup trigger, which platforms report on
        // either event.
        table.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Shows these records.
     */
    public void setRecords(List<LogRecord> shown) {
        records.clear();
        // Copies the given records, so later changes to the caller's list don't reach the view.
        records.addAll(shown);
        refreshAnnotations(this);
    }

    /**
     * Fills the view again, with the records' current annotations.
     */
    static void refreshAnnotations(ProjectView view) {
        // Clears every row first, so a repeated call doesn't duplicate rows.
        view.model.setRowCount(0);
        for (LogRecord record : view.records) {
            Annotation annotation = AnnotationsUtils.getAnnotation(record.getUniqueID());
            // A record with no annotation gets an empty last cell.
            view.model.addRow(new Object[]{record.getId(), record.getTitle(), record.getSubtitle(),
                record.getDescription(), record.getResource(), record.getStatus(), record.getType(),
                record.getDay(), record.getLevel(), annotation == null ? "" : annotation.getNotes()});
        }
    }

    /**
     * @return the popup menu of the record in the row: an annotation item, for a new annotation or its own
     */
    JPopupMenu createPopup(int row) {
        // No sorter is set, so the view row equals the model row and the record's position in the
        // list.
        LogRecord record = records.get(row);
        JPopupMenu popup = new JPopupMenu();
        // The annotation passed is null when the record has none.
        popup.add(new AnnotationAction(this, LocalizedMessages.getLocalized("menu.annotation"), new TaskNode(record),
                AnnotationsUtils.getAnnotation(record.getUniqueID())));
        return popup;
    }

    private void showPopup(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        // rowAtPoint gives -1 outside any row, so clicks below the rows open nothing.
        if (e.isPopupTrigger() && row >= 0) {
            table.setRowSelectionInterval(row, row);
            createPopup(row).show(table, e.getX(), e.getY());
        }
    }
}
