/*
 * Table model that shows records as groups, each a header row for a ResultRecord followed by the
 * selection entries that belong to it. load takes the selection from AppState and the records from
 * SPVFrame, then rebuildRows builds the groups and a parallel rowSelectable list; both must run
 * before any rows are read. Two index spaces coexist. Visible rows skip a group's entries while
 * isExpanded() is true. The full layout counts every entry and is the one used for selection. All
 * state is static, so every instance shares it.
 */
package com.brabeza.app;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import com.brabeza.AppState;
import com.brabeza.ResultEntry;
import com.brabeza.ResultItem;
import com.brabeza.ResultRecord;

public class ResultTableModel extends DefaultTableModel implements RowSource {
    /**
     * Created in the static block at the end of the class so rebuildRows can clear it. After that
     * it is cleared and refilled, never replaced.
     */
    private static LinkedList<ResultGroup> groups;
    private static LinkedList<ResultRecord> records;
    private static LinkedList selection;
    private static Vector<Column> columns;
    /**
     * Holds one flag per full-layout row. The flag is FALSE for headers and for entries of groups
     * whose isExpanded() is true, and TRUE otherwise.
     */
    private static Vector<Boolean> rowSelectable;
    /**
     * -1 means nothing is selected. Otherwise it is a full-layout index that setSelectedRow has
     * checked holds a ResultEntry.
     */
    private static int selectedRow = -1;
    /**
     * Set whenever the group layout changes and cleared by getRowCount.
     */
    private static boolean rowsStale;
    private static ResultListener owner;
    public static int mode;

    public ResultTableModel(ResultListener owner) {
        initColumns();
        // owner is static, so constructing another model redirects toggleGroup's onChanged calls
        // for all instances.
        this.owner = owner;
    }

    private void initColumns() {
        Column col = null;
        columns = new Vector<>(4);
        // Only i = 0 to 2 add a column, giving widths 25, 400 and 60 with styles 4, 2 and 2. When
        // detectPlatform() returns 1, each width is multiplied by getScale(); at a scale of 1.5,
        // for example, 400 becomes 600.
        for (int i = 0; i < 4; i++) {
            int width = 60;
            int style = 4;
            boolean add = true;
            switch (i) {
                case 0:
                    width = 25;
                    break;
                case 1:
                    width = 400;
                    style = 2;
                    break;
                case 2:
                    style = 2;
                    break;
                default:
                    add = false;
            }
            if (add) {
                if (UiHelper.detectPlatform() == 1) width = (int) (width * UiHelper.getScale());
                col = new Column(Column.headers[i], width, style, i);
                columns.add(col);
            }
        }
    }

    public void load(AppState appState, Vector ids) {
        selection = appState.getSelection();
        records = SPVFrame.getInstance().getRecords();
        rebuildRows(ids);
    }

    public void rebuildRows(Vector ids) {
        // A null ids keeps every record; otherwise only records whose id is in ids get a group.
        // Example: R1 with two selected entries and R2 with one give rowSelectable [F, T, T, F,
        // T], with entries kept in selection order.
        groups.clear();
        rowSelectable = new Vector<>();
        ListIterator it = records.listIterator();
        while (it.hasNext()) {
            ResultRecord rec = (ResultRecord) it.next();
            if (null == ids || ids.contains(rec.getId())) {
                ResultGroup group = new ResultGroup(this, rec);
                // The header's flag is added before its entries' flags, so the list follows the
                // same order that getObjectAt walks.
                rowSelectable.add(Boolean.FALSE);
                //build structure
                ListIterator itSel = selection.listIterator();
                while (itSel.hasNext()) {
                    ResultEntry re = (ResultEntry) itSel.next();
                    if (re.getRecord().getId().equals(rec.getId())) {
                        group.addEntry(re);
                        rowSelectable.add(Boolean.TRUE);
                    }
                }
                groups.add(group);
            }
        }
        rowsStale = true;
    }

    /**
     * Looks up a visible row and returns the header's id, or null for entry rows and for rows past
     * the end. Example: group A with two shown entries followed by group B gives A's id for row 0,
     * null for rows 1 and 2, and B's id for row 3.
     */
    public Integer getRowKey(int row) {
        int count = 0;
        ListIterator it = groups.listIterator();
        while (it.hasNext()) {
            ResultGroup rec = (ResultGroup) it.next();
            if (count++ == row) {
                return rec.getHeader().getId();
            }
            if (!rec.isExpanded()) {
                count += rec.getEntries().size();
                if (row < count) return null;
            }
        }
        return null;
    }

    public boolean isGroupExpanded(Integer key) {
        ListIterator it = groups.listIterator();
        while (it.hasNext()) {
            ResultGroup rec = (ResultGroup) it.next();
            if (rec.getHeader().getId().equals(key))
                return rec.isExpanded();
        }
        return false;
    }

    public void toggleGroup(Integer key) {
        // count walks the full layout, adding entries whether hidden or not. After the header it
        // therefore points at the group's first entry in rowSelectable.
        int count = 0;
        ListIterator it = groups.listIterator();
        while (it.hasNext()) {
            ResultGroup rec = (ResultGroup) it.next();
            count++;
            int itemCount = rec.getEntries().size();
            if (rec.getHeader().getId().equals(key)) {
                boolean expanded = !rec.isExpanded();
                rec.setExpanded(expanded);
                //proper handle rowSelectable list
                for (int i = count; i < count + itemCount; i++) {
                    // Entries become unselectable while the flag is true, matching getRowCount
                    // hiding them.
                    rowSelectable.setElementAt(expanded ? Boolean.FALSE : Boolean.TRUE, i);
                }
                rowsStale = true;
                //adjust selection
                setSelectedRow(findNextSelectable());
                owner.onChanged();
                return;
            }
            count += itemCount;
        }
    }

    public LinkedList<ResultGroup> getGroups() {
        return groups;
    }

    @Override
    public int getRowCount() {
        // Counts visible rows: one per header, plus the entries of groups whose isExpanded() is
        // false.
        int count = 0;
        ListIterator it = groups.listIterator();
        while (it.hasNext()) {
            count++;
            ResultGroup rec = (ResultGroup) it.next();
            if (rec.isExpanded()) continue;
            count += rec.getEntries().size();
        }
        rowsStale = false;
        return count;
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    public Object getEntryAt(int row) {
        int count = 0;
        // Uses the same visible-row walk as getValueAt and returns the header ResultRecord or the
        // ResultEntry itself, or null past the end.
        for (ResultGroup rec : groups) {
            if (count++ == row) {
                //select header actually
                return rec.getHeader();
            }
            if (rec.isExpanded()) continue;
            int itemCount = rec.getEntries().size();
            int idx = row - count;
            if (idx < itemCount) {
                return rec.getEntries().get(idx);
            }
            count += itemCount;
        }
        return null;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // getRowCount is called here only to clear rowsStale; its count is discarded.
        if (rowsStale) {
            getRowCount();
        }
        int count = 0;
        for (ResultGroup rec : groups) {
            if (count++ == row) {
                ResultRecord r = rec.getHeader();
                switch (column) {
                    case 0:
                        return r.getTitle();
                    case 1:
                        return r.getSubtitle();
                    case 2:
                        return r.getDescription();
                    case 3:
                        return r.getId();
                    default:
                        // This continue applies to the for loop, so an unknown header column moves
                        // on to the next group.
                        continue;
                }
            }
            if (rec.isExpanded()) continue;
            int itemCount = rec.getEntries().size();
            int idx = row - count;
            if (idx >= itemCount) {
                count += itemCount;
                continue;
            }
            ResultEntry re = rec.getEntries().get(idx);
            // Entry rows leave column 0 blank, then show the item's field 1 and the entry's info.
            switch (column) {
                case 0:
                    return "";
                case 1:
                    return re.getItem().getField(1);
                case 2:
                    return re.getInfo();
                case 5:
                    return re;
            }
        }
        return null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public Column getColumn(int index) {
        return columns.elementAt(index);
    }

    private int indexOfEntry(ResultEntry er) {
        // Searches the full layout by identity. The index it returns is therefore the one
        // setSelectedRow and rowSelectable use, not a visible row.
        int rowCount = countRows();
        for (int i = 0; i < rowCount; i++) if (getObjectAt(i) == er) return i;
        return -1;
    }

    public void setSelected(Object object) {
        if (object instanceof ResultEntry) {
            int index = indexOfEntry((ResultEntry) object);
            if (index > -1) {
                selectedRow = index;
                return;
            }
            // Reached when the entry belongs to no group; selectedRow keeps its old value.
            Logger.report(errorText);
        }
    }

    public void setSelectedRow(int row) {
        // Headers, negative rows and rows past the end yield no ResultEntry, so the selection is
        // left unchanged.
        if (getObjectAt(row) instanceof ResultEntry) {
            selectedRow = row;
        }
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public ResultItem getSelectedItem() {
        Object entry = getObjectAt(selectedRow);
        return (null == entry || !(entry instanceof ResultEntry)) ? null :
                ((ResultEntry) entry).getItem();
    }

    public ResultItem selectNext() {
        int next = findNextSelectable();
        setSelectedRow(next);
        return getSelectedItem();
    }

    public ResultItem selectPrevious() {
        int prev = findPreviousSelectable();
        setSelectedRow(prev);
        return getSelectedItem();
    }

    public boolean canSelect() {
        return true;
    }

    private Object getObjectAt(int index) {
        // Full-layout lookup that ignores isExpanded(). Example: with a first group of two
        // entries, index 0 maps to its header, 1 and 2 to entries 0 and 1, and 3 to the next
        // header. The post-increment inside the test makes count the offset of the group's first
        // entry.
        if (index > -1) {
            //iterate groups
            int count = 0;
            Iterator<ResultGroup> it = groups.iterator();
            while (it.hasNext()) {
                ResultGroup g = it.next();
                if (index == count) {
                    return g.getHeader();
                }
                LinkedList ll = g.getEntries();
                if (index <= ll.size() + count++) {
                    return ll.get(index - count);
                }
                count += ll.size();
            }
        }
        return null;
    }

    private int countRows() {
        int count = 0;
        for (ResultGroup rec : groups) {
            count++;
            count += rec.getEntries().size();
        }
        return count;
    }

    private int findNextSelectable() {
        // Returns selectedRow unchanged when nothing is selected, when it is the last row, or when
        // no later flag is TRUE.
        if (selectedRow > -1 && selectedRow < rowSelectable.size() - 1) {
            for (int i = selectedRow + 1; i < rowSelectable.size(); i++) {
                if (rowSelectable.elementAt(i).equals(Boolean.TRUE)) return i;
            }
        }
        return selectedRow;
    }

    private int findPreviousSelectable() {
        // Requires selectedRow above 1. Row 0 is the first header and row 1 can only follow it, so
        // no entry lies before either.
        if (selectedRow > 1 && selectedRow < rowSelectable.size()) {
            for (int i = selectedRow - 1; i >= 0; i--) {
                if (rowSelectable.elementAt(i).equals(Boolean.TRUE)) return i;
            }
        }
        return selectedRow;
    }

    public int indexOfSelected() {
        // Converts the selected full-layout row into its visible-row index. The result is -1 when
        // nothing is selected or when the entry's group hides its entries.
        Object o = getObjectAt(selectedRow);
        int count = 0;
        Iterator<ResultGroup> it = groups.iterator();
        while (it.hasNext()) {
            ResultGroup g = it.next();
            count++;
            if (g.isExpanded()) continue;
            LinkedList ll = g.getEntries();
            int idx = ll.indexOf(o);
            if (idx > -1) {
                return count + idx;
            }
            count += ll.size();
        }
        return -1;
    }

    private static final String errorText;

    static {
        // the message text is stored XOR-masked
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 95;
                    break;
                default:
                    mask = 89;
                    break;
            }
            chars[i] ^= mask;
        }
        errorText = new String(chars).intern();
        // groups is created here, after errorText. Class initialization precedes construction, so
        // it exists before any instance.
        groups = new LinkedList<>();
    }
}
