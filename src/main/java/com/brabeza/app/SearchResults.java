package com.brabeza.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The search hits, grouped under their records. Clicking a record row hides or shows its hits;
 * the buttons select the next and previous hit.
 */
class SearchResults extends JPanel implements ResultListener {

    final ResultTableModel model = new ResultTableModel(this);
    final JTable table = new JTable(model);

    /**
     * @param ids the ids of the records hit
     * @param offset the index of the first id shown
     * @param limit how many ids are shown, -1 for all
     */
    SearchResults(Vector ids, int offset, int limit) {
        super(new BorderLayout());
        // A negative limit shows all ids, and otherwise the end is capped at the size. Example:
        // with 10 ids, offset 8 and limit 5, ids 8 and 9 are shown. The offset must lie from 0 to
        // ids.size().
        int end = limit < 0 ? ids.size() : Math.min(ids.size(), offset + limit);
        // The sublist is copied into a new Vector, so the model holds no view of the caller's ids.
        model.load(SPVFrame.getAppState(), new Vector(ids.subList(offset, end)));
        // Model column i is table column i, since JTable builds its columns from the model in
        // order.
        for (int i = 0; i < model.getColumnCount(); i++) {
            Column column = model.getColumn(i);
            TableColumn tableColumn = table.getColumnModel().getColumn(i);
            tableColumn.setHeaderValue(column.header);
            tableColumn.setPreferredWidth(column.width);
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(column.style);
            tableColumn.setCellRenderer(renderer);
        }
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                // A non-null key marks a header row, and clicking it folds or unfolds its group.
                // Any other row is a hit and becomes the selection.
                Integer key = model.getRowKey(row);
                if (key != null) {
                    model.toggleGroup(key);
                } else {
                    model.setSelected(model.getEntryAt(row));
                    onChanged();
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton previous = new JButton(LocalizedMessages.getLocalized("results.previous"));
        previous.addActionListener(e -> {
            model.selectPrevious();
            onChanged();
        });
        JButton next = new JButton(LocalizedMessages.getLocalized("results.next"));
        next.addActionListener(e -> {
            model.selectNext();
            onChanged();
        });
        buttons.add(previous);
        buttons.add(next);
        add(buttons, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        // The first hit of the first group starts selected, where there is one.
        if (!model.getGroups().isEmpty()) {
            model.setSelected(model.getGroups().getFirst().getEntries().getFirst());
        }
        onChanged();
    }

    /**
     * Shows the rows again and selects the selected hit's row.
     */
    public void onChanged() {
        // Refiring the data clears JTable's row selection, so it is set again afterwards.
        model.fireTableDataChanged();
        int row = model.indexOfSelected();
        if (row >= 0) {
            table.setRowSelectionInterval(row, row);
        } else {
            table.clearSelection();
        }
    }
}
