/*
 * Builds a Swing toolbar of five combo boxes (status, type, date, level, resource) and turns the
 * selections into a LogFilter. Each box's current choice lives in the shared values list, one slot
 * per FilterColumn ordinal. updateFilter rewrites a slot, rebuilds the filter and, when the frame
 * is ready and preferences are not muted, posts a FilterTask and tells the owner. setFilter runs
 * the other way, pushing an existing filter into the boxes while the updating flag stops
 * updateFilter from rebuilding or posting. The level and resource lists are refilled from
 * application state through setLevels and the FilterListener and RecordListener callbacks;
 * initialize registers the toolbar for those callbacks.
 */
package com.brabeza.spv;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.AppState;
import com.brabeza.DateCriterion;
import com.brabeza.LevelItem;
import com.brabeza.LogRecord;
import com.brabeza.MatchMode;
import com.brabeza.app.*;

/**
 * Acts both as the visible filter bar and as a listener for filter and record changes, so one
 * instance owns the box contents and the values list those events update.
 */
@SuppressWarnings({"ALL"})
public class FilterToolBar extends JToolBar implements FilterListener, RecordListener {

    // Holds one selected value per FilterColumn, indexed by ordinal. resetValues adds status,
    // type, date, level and resource in that order, so FilterColumn ordinals must follow the same
    // order for set(column.ordinal()) and get(column.ordinal()) to hit the right slot.
    private ArrayList<String> values = null;
    private JComboBox
            statusBox,
            typeBox,
            dateBox,
            levelBox,
            resourceBox
            ;
    // Receives notifyChanged(false, this) after updateFilter posts a new filter task.
    private FilterOwner owner = null;

    // reset() sets this back to null along with the box selections.
    PendingFilter pending = null;

    // Selected date-box index of the last date choice that was applied. When the CUSTOM_RANGE
    // dialog does not return exactly one range, the box is put back to this index so the shown
    // choice still matches the active filter.
    private int lastDateIndex = 0;


    // Set only by the constructors. When false, initialize adds ten extra date choices, and
    // isVisible reports this flag instead of Swing's own visibility.
    private boolean visible = false;


    ToolbarActions actions;

    // A single IS_ANY_VALUE criterion for column 0, created in initialize. updateFilter uses it
    // whenever it is given null criteria, and updateValues uses it for every column.
    LinkedList<DateCriterion> defaultCriteria = null;

    // The current filter. updateFilter keeps its text when it rebuilds it from values, and
    // setFilter replaces it outright.
    LogFilter filter = null;
    // True only while setFilter is moving a filter into the boxes; updateFilter then still stores
    // the new value but skips rebuilding and posting the filter.
    private boolean updating = false;

    // Kept so bindLevelListener and bindResourceListener can remove the previous listener before
    // adding a new one, leaving at most one on each box.
    private Action
            levelListener = null,
            resourceListener = null;


    // Only the Refresher constructor sets this; while it is null, onFilterChanged never refills
    // the level box.
    private Refresher refresher = null;
    // Raised around the box refills done from the listener callbacks and lowered right after.
    private boolean notifying = false;

    // Uses the visible flag as given, so passing false yields the longer date list. No refresher
    // is set.
    public FilterToolBar(String title, FilterOwner owner, boolean visible) {
        super(title);
        this.visible = visible;
        initialize(owner);
    }

    // Always sets visible to true, so this toolbar shows the shorter date list, and it keeps a
    // refresher for later level refills.
    public FilterToolBar(String title, FilterOwner owner, Refresher refresher) {
        super(title);
        visible = true;
        this.refresher = refresher;
        initialize(owner);
    }

    // Stores the value for one column and, unless setFilter is running, rebuilds and posts the
    // filter. For example, a date change writes the slot at FilterColumn.DATE.ordinal() and leaves
    // the other four untouched.
    private void updateFilter(FilterColumn column, LinkedList<DateCriterion> criteria) {
        // Null criteria come from ANY_DATE, from unmatched choices, from a null specific date and
        // from a failed CUSTOM_RANGE_ALT selection; all of them fall back to the any-value
        // default.
        if (criteria == null) {
            criteria = defaultCriteria;
        }
        String newValue = SPVFrame.getAppState().selectValue(criteria);
        values.set(column.ordinal(), newValue);

        if (!updating) {

            // The filter text comes from the previous filter, so changing a box never clears the
            // text part.
            filter = new LogFilter(filter.getText(), values);
            // When the frame is not ready or preferences are muted, the stored filter is still
            // updated but no task is posted and the owner is not told.
            if (SPVFrame.isReady()
                    &&(!Preferences.isMuted())) {
                // Posts its own LogFilter built from the same text and values list rather than the
                // field, tied to the current session's window.
                SPVFrame.post(new FilterTask(Context.current().session().window(), new LogFilter(filter.getText(), values)));
                owner.notifyChanged(false, this);
            }
        }
    }


    /**
     * Builds the toolbar's combo boxes and registers their listeners.
     */
    @SuppressWarnings({"unchecked"})
    public void initialize(FilterOwner owner) {

        // Registers before any box exists, so filter and record callbacks reach this instance from
        // the start.
        ListenerRegistry.instance().register(this);
        this.owner = owner;
        setFloatable(false);
        add(new JLabel(LocalizedMessages.getLocalized(MESSAGE_KEYS[2])));
        addSeparator();

        actions = new ToolbarActions(this);

        // values must be filled before the first LogFilter is created and before any listener can
        // write a slot by ordinal.
        values = new ArrayList<String>(FilterColumn.values().length);
        resetValues();
        filter = new LogFilter("", values);

        // Each "all/any" entry is added first, so index 0 in every box means no restriction; reset
        // and setFilter rely on that.
        Vector statuses = new Vector();
        statuses.addElement(ALL_STATUS);
        statuses.addElement(STATUS_INFO);
        statuses.addElement(STATUS_FATAL);
        statuses.addElement(STATUS_WARNING);
        statuses.addElement(STATUS_ERROR);
        statuses.addElement(STATUS_TRACE);
        statuses.addElement(STATUS_DEBUG);
        statuses.addElement(STATUS_OTHER);

        statusBox = new JComboBox(statuses);
        statusBox.setMaximumSize(statusBox.getPreferredSize());

        add(statusBox);
        addSeparator();

        Vector types = new Vector();
        types.addElement(ALL_TYPES);
        types.addElement(TYPE_SYSTEM);
        types.addElement(TYPE_USER);
        types.addElement(TYPE_OTHER);

        typeBox = new JComboBox(types);
        typeBox.setMaximumSize(typeBox.getPreferredSize());

        add(typeBox);
        addSeparator();

        Vector dates = new Vector();
        dates.addElement(ANY_DATE);
        dates.addElement(TODAY_RANGE);
        dates.addElement(CUSTOM_RANGE);
        dates.addElement(THIS_WEEK);
        dates.addElement(THIS_WEEK_ALT);
        dates.addElement(THIS_MONTH);
        dates.addElement(THIS_MONTH_ALT);
        dates.addElement(SPECIFIC_DATE);
        dates.addElement(YESTERDAY);
        dates.addElement(LAST_WEEK);
        dates.addElement(LAST_MONTH);
        dates.addElement(LAST_QUARTER);
        dates.addElement(LAST_YEAR);

        // Only a non-visible toolbar offers the today, quarter, year and *_RANGE choices, so
        // applyDateChoice reaches those branches only through that list or through an explicit
        // choice string.
        if (!visible) {
            dates.addElement(TODAY);
            dates.addElement(TODAY_ALT);
            dates.addElement(THIS_QUARTER);
            dates.addElement(THIS_QUARTER_ALT);
            dates.addElement(THIS_YEAR);
            dates.addElement(THIS_YEAR_ALT);
            dates.addElement(THIS_WEEK_RANGE);
            dates.addElement(THIS_MONTH_RANGE);
            dates.addElement(THIS_QUARTER_RANGE);
            dates.addElement(THIS_YEAR_RANGE);
        }


        dateBox = new JComboBox(dates);
        dateBox.setMaximumSize(dateBox.getPreferredSize());

        add(dateBox);
        addSeparator();

        defaultCriteria = new LinkedList<DateCriterion>();
        // Built after the date box but before any listener is attached, so it is ready before any
        // box event can reach updateFilter.
        defaultCriteria.add(new DateCriterion(0, MatchMode.IS_ANY_VALUE, null, null, true));

        Vector levels = new Vector();
        levels.addElement(ANY_LEVEL);
        levels.addElement(LEVEL_NONE);

        levelBox = new JComboBox(levels);
        // Capping the maximum size at the preferred size keeps BoxLayout in the toolbar from
        // stretching the box.
        levelBox.setMaximumSize(new Dimension((int) levelBox.getPreferredSize().getWidth(), (int) levelBox.getPreferredSize().getHeight()));

        add(levelBox);
        addSeparator();

        Vector resources = new Vector();
        resources.addElement(ANY_RESOURCE);
        resourceBox = new JComboBox(resources);
        // The resource box is held to 200 pixels wide, because fillResources can later add long
        // names.
        resourceBox.setMaximumSize(new Dimension(200, (int) resourceBox.getPreferredSize().getHeight()));

        add(resourceBox);
        addSeparator();

        // Listeners are attached only after every box and defaultCriteria exist.
        statusBox.addActionListener(new StatusListener(this, ALL_STATUS));
        typeBox.addActionListener(new TypeListener(this, ALL_TYPES));
        dateBox.addActionListener(new DateListener(this, ANY_DATE));

        bindLevelListener();
        bindResourceListener();


        // counter is a static field; any nonzero value makes each new toolbar add one to
        // SPVFrame.updateCount.
        if (counter != 0) {
            SPVFrame.updateCount++;
        }
    }


    // Removing the old listener first means calling this again swaps the LevelListener rather than
    // adding a second one.
    private void bindLevelListener() {
        if (levelListener != null) levelBox.removeActionListener(levelListener);
        levelListener = new LevelListener(this);
        levelBox.addActionListener(levelListener);
    }

    private void bindResourceListener() {
        if (resourceListener != null) resourceBox.removeActionListener(resourceListener);
        resourceListener = new ResourceListener(this);
        resourceBox.addActionListener(resourceListener);
    }

    // Logs at level 10 when the UI helper reports a registration, then returns that flag, which is
    // read a second time for the result.
    private boolean checkRegistered() {
        if (UiHelper.isRegistered()) {
            Logger.log(10, MESSAGE_KEYS[4]);
        }
        return UiHelper.isRegistered();
    }

    // Turns a date choice into DateCriterion values and stores them through updateFilter. An empty
    // choice means the date box's current item. A non-null when makes every period relative to
    // that moment and selects the forwardRange form of each criterion; otherwise the current time
    // is used.
    public void applyDateChoice(String choice, GregorianCalendar when) {
        if (choice.equals("")) {
            choice = (String) dateBox.getSelectedItem();
        }

        GregorianCalendar now = new GregorianCalendar();
        boolean forwardRange = false;

        if (when != null) {
            now.setTimeInMillis(when.getTimeInMillis());
            forwardRange = true;
        } else {
            now.setTimeInMillis(System.currentTimeMillis());
        }

        // nowStart and nowFinish bound the day: finish is start plus one day minus one second.
        // They are cloned before the first day of the week is set on now.
        GregorianCalendar nowStart = (GregorianCalendar) now.clone();
        CalendarUtil.normalize(nowStart, false);
        GregorianCalendar nowFinish = (GregorianCalendar) nowStart.clone();
        CalendarUtil.normalize(nowFinish, false);
        nowFinish.add(GregorianCalendar.DAY_OF_YEAR, 1);
        nowFinish.add(GregorianCalendar.SECOND, -1);

        // Only the week bounds depend on this setting; thisWeekStart and later clones inherit it
        // from now.
        now.setFirstDayOfWeek(SPVFrame.getAppState().getFirstDayOfWeek());

        // Days since the configured first day of the week, kept in 0..6 by the +7 and %7. With
        // Monday (2) as first day, Thursday (5) gives (5-2+7)%7 = 3 and Sunday (1) gives (1-2+7)%7
        // = 6.
        int dow = (now.get(GregorianCalendar.DAY_OF_WEEK) - now.getFirstDayOfWeek() + 7) % 7;

        GregorianCalendar thisWeekStart = (GregorianCalendar) now.clone();
        // Step back dow days to the first day of the week; finish is that start plus seven days
        // minus one second.
        thisWeekStart.add(GregorianCalendar.DATE, -dow);
        CalendarUtil.normalize(thisWeekStart, false);
        GregorianCalendar thisWeekFinish = (GregorianCalendar) thisWeekStart.clone();
        thisWeekFinish.add(GregorianCalendar.DATE, 7);
        thisWeekFinish.add(GregorianCalendar.SECOND, -1);

        GregorianCalendar thisMonthStart = (GregorianCalendar) now.clone();
        CalendarUtil.normalize(thisMonthStart, true);
        GregorianCalendar thisMonthFinish = (GregorianCalendar) thisMonthStart.clone();
        thisMonthFinish.add(GregorianCalendar.MONTH, 1);
        thisMonthFinish.add(GregorianCalendar.SECOND, -1);

        int nowQ = CalendarUtil.quarter(now.get(GregorianCalendar.MONTH));
        GregorianCalendar thisQuarterStart = (GregorianCalendar) now.clone();
        // With nowQ of 2 this sets month 2*3-3 = 3, April in Calendar's zero-based months, so the
        // quarter starts on its first month; finish is start plus three months minus one second.
        thisQuarterStart.set(GregorianCalendar.MONTH, (nowQ * 3) - 3);
        CalendarUtil.normalize(thisQuarterStart, true);
        GregorianCalendar thisQuarterFinish = (GregorianCalendar) thisQuarterStart.clone();
        thisQuarterFinish.add(GregorianCalendar.MONTH, 3);
        thisQuarterFinish.add(GregorianCalendar.SECOND, -1);

        GregorianCalendar thisYearStart = (GregorianCalendar) now.clone();
        CalendarUtil.normalize(thisYearStart, true);
        // After normalize, the month is forced to January so the span is the whole year, ending
        // one second before the next year begins.
        thisYearStart.set(GregorianCalendar.MONTH, GregorianCalendar.JANUARY);
        GregorianCalendar thisYearFinish = (GregorianCalendar) thisYearStart.clone();
        thisYearFinish.add(GregorianCalendar.YEAR, 1);
        thisYearFinish.add(GregorianCalendar.SECOND, -1);

        LinkedList<DateCriterion> newDateCriteria = null;
        // Null criteria make updateFilter use the default, and the early return skips the shared
        // update at the end.
        if (choice.equals(ANY_DATE)) {
            newDateCriteria = null;
            lastDateIndex = dateBox.getSelectedIndex();
            updateFilter(FilterColumn.DATE, newDateCriteria);
            return;
        } else if (choice.equals(CUSTOM_RANGE)) {

            // If the selector does not report exactly one range, the box returns to the last
            // accepted index and the filter stays as it was.
            DateSelector.select(SPVFrame.dateRange);
            if (1 == DateSelector.getCount()) {
                newDateCriteria = DateCriterion.between(DateSelector.getStart(), DateSelector.getEnd());
            } else {
                dateBox.setSelectedIndex(lastDateIndex);
                return;
            }

        } else if (choice.equals(TODAY)) {
            // Plain choices call between with true when a reference date is given and with 2
            // otherwise; the *_ALT choices below use false and 3 in the same places.
            if (forwardRange) {
                newDateCriteria = DateCriterion.between(nowStart.getTime(), nowFinish.getTime(), true);

            } else {
                newDateCriteria = DateCriterion.between(2, nowStart.getTime(), nowFinish.getTime());
            }

        } else if (choice.equals(THIS_WEEK)) {
            if (forwardRange) {
                newDateCriteria = DateCriterion.between(thisWeekStart.getTime(), thisWeekFinish.getTime(), true);

            } else {
                newDateCriteria = DateCriterion.between(2, thisWeekStart.getTime(), thisWeekFinish.getTime());
            }

        } else if (choice.equals(THIS_MONTH)) {
            if (forwardRange) {
                newDateCriteria = DateCriterion.between(thisMonthStart.getTime(), thisMonthFinish.getTime(), true);

            } else {
                newDateCriteria = DateCriterion.between(2, thisMonthStart.getTime(), thisMonthFinish.getTime());
            }

        } else if (choice.equals(THIS_QUARTER)) {
            if (forwardRange) {
                newDateCriteria = DateCriterion.between(thisQuarterStart.getTime(), thisQuarterFinish.getTime(), true);

            } else {
                newDateCriteria = DateCriterion.between(2, thisQuarterStart.getTime(), thisQuarterFinish.getTime());
            }

        } else if (choice.equals(THIS_YEAR)) {
            if (forwardRange) {
                newDateCriteria = DateCriterion.between(thisYearStart.getTime(), thisYearFinish.getTime(), true);

            } else {
                newDateCriteria = DateCriterion.between(2, thisYearStart.getTime(), thisYearFinish.getTime());
            }

        } else if (choice.equals(TODAY_ALT)) {
            if (forwardRange) {
                newDateCriteria = DateCriterion.between(nowStart.getTime(), nowFinish.getTime(), false);

            } else {
                newDateCriteria = DateCriterion.between(3, nowStart.getTime(), nowFinish.getTime());
            }


        } else if (choice.equals(THIS_WEEK_ALT)) {
            if (forwardRange) {
                newDateCriteria = DateCriterion.between(thisWeekStart.getTime(), thisWeekFinish.getTime(), false);

            } else {
                newDateCriteria = DateCriterion.between(3, thisWeekStart.getTime(), thisWeekFinish.getTime());
            }

        } else if (choice.equals(THIS_MONTH_ALT)) {
            if (forwardRange) {
                newDateCriteria = DateCriterion.between(thisMonthStart.getTime(), thisMonthFinish.getTime(), false);
            } else {
                newDateCriteria = DateCriterion.between(3, thisMonthStart.getTime(), thisMonthFinish.getTime());
            }

        } else if (choice.equals(THIS_QUARTER_ALT)) {
            if (forwardRange) {
                newDateCriteria = DateCriterion.between(thisQuarterStart.getTime(), thisQuarterFinish.getTime(), false);

            } else {
                newDateCriteria = DateCriterion.between(3, thisQuarterStart.getTime(), thisQuarterFinish.getTime());
            }

        } else if (choice.equals(THIS_YEAR_ALT)) {
            if (forwardRange) {
                newDateCriteria = DateCriterion.between(thisYearStart.getTime(), thisYearFinish.getTime(), false);

            } else {
                newDateCriteria = DateCriterion.between(3, thisYearStart.getTime(), thisYearFinish.getTime());
            }


        } else if (choice.equals(TODAY_RANGE)) {
            // The *_RANGE choices use including when a reference date is given and excluding
            // otherwise, over the same bounds as the matching period.
            if (forwardRange) {
                newDateCriteria = DateCriterion.including(nowStart.getTime(), nowFinish.getTime());
            } else {
                newDateCriteria = DateCriterion.excluding(nowStart.getTime(), nowFinish.getTime());

            }

        } else if (choice.equals(THIS_WEEK_RANGE)) {
            if (forwardRange) {
                newDateCriteria = DateCriterion.including(thisWeekStart.getTime(), thisWeekFinish.getTime());
            } else {
                newDateCriteria = DateCriterion.excluding(thisWeekStart.getTime(), thisWeekFinish.getTime());

            }

        } else if (choice.equals(THIS_MONTH_RANGE)) {
            if (forwardRange) {
                newDateCriteria = DateCriterion.including(thisMonthStart.getTime(), thisMonthFinish.getTime());
            } else {
                newDateCriteria = DateCriterion.excluding(thisMonthStart.getTime(), thisMonthFinish.getTime());

            }

        } else if (choice.equals(THIS_QUARTER_RANGE)) {
            if (forwardRange) {
                newDateCriteria = DateCriterion.including(thisQuarterStart.getTime(), thisQuarterFinish.getTime());
            } else {
                newDateCriteria = DateCriterion.excluding(thisQuarterStart.getTime(), thisQuarterFinish.getTime());

            }

        } else if (choice.equals(THIS_YEAR_RANGE)) {
            if (forwardRange) {
                newDateCriteria = DateCriterion.including(thisYearStart.getTime(), thisYearFinish.getTime());
            } else {
                newDateCriteria = DateCriterion.excluding(thisYearStart.getTime(), thisYearFinish.getTime());

            }

        } else if (choice.equals(SPECIFIC_DATE)) {

            // Any status other than 1 leaves without touching the filter; a null date falls
            // through with null criteria, so the default applies.
            DateSource.load(SPVFrame.dateRange, DateField.DATE);
            if (DateSource.getStatus() != 1) {
                return;
            }
            Date d = DateSource.getDate();
            if (d != null) {
                newDateCriteria = DateCriterion.on(d);
            }

        } else if (choice.equals(CUSTOM_RANGE_ALT)) {

            // Unlike CUSTOM_RANGE, a selection count other than 1 keeps null criteria and the
            // selection is not restored, so the date filter goes back to the default.
            DateSelector.select(SPVFrame.dateRange);
            if (1 == DateSelector.getCount()) {
                newDateCriteria = DateCriterion.customRange(DateSelector.getStart(), DateSelector.getEnd());
            }

        } else if (choice.equals(YESTERDAY)) {
            // The relative choices ignore when and the computed bounds; DateCriterion builds them
            // itself.
            newDateCriteria = DateCriterion.yesterday();
        } else if (choice.equals(LAST_WEEK)) {
            newDateCriteria = DateCriterion.lastWeek();
        } else if (choice.equals(LAST_MONTH)) {
            newDateCriteria = DateCriterion.lastMonth();
        } else if (choice.equals(LAST_QUARTER)) {
            newDateCriteria = DateCriterion.lastQuarter();
        } else if (choice.equals(LAST_YEAR)) {
            newDateCriteria = DateCriterion.lastYear();
        } else if (choice.equals(UNDATED)) {
            newDateCriteria = DateCriterion.undated();
        }


        // A choice that matched no branch also arrives here with null criteria, so it resets the
        // date column to the default.
        lastDateIndex = dateBox.getSelectedIndex();
        updateFilter(FilterColumn.DATE, newDateCriteria);
    }


    public JComboBox getDateBox() {
        return dateBox;
    }

    public JComboBox getLevelBox() {
        return levelBox;
    }

    public JComboBox getResourceBox() {
        return resourceBox;
    }

    public JComboBox getStatusBox() {
        return statusBox;
    }

    public JComboBox getTypeBox() {
        return typeBox;
    }


    // Returns the constructor flag, not the component's Swing visibility.
    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Every child component, including the label and combo boxes, follows the toolbar's
        // enabled state.
        Component[] comps = getComponents();
        for (Component comp : comps) {
            comp.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    // Index 0 is the "all/any" entry in every box as built by initialize, fillLevels and
    // fillResources.
    public void reset() {
        statusBox.setSelectedIndex(0);
        typeBox.setSelectedIndex(0);
        dateBox.setSelectedIndex(0);
        levelBox.setSelectedIndex(0);
        resourceBox.setSelectedIndex(0);
        pending = null;
    }

    // Returns the live list, so changes made by callers alter what the next rebuilt filter uses.
    public ArrayList<String> getValues() {
        return values;
    }

    // Text starting with the localized source prefix plus a space, the form fillResources gives
    // source entries, is parsed without that prefix and with the flag true; other text is parsed
    // with the flag false.
    private LinkedList<DateCriterion> parseCriteria(String text) {
        String pfx = LocalizedMessages.getLocalized(MESSAGE_KEYS[1]) + " ";
        if (text.startsWith(pfx)) {
            return DateCriterion.parse(text.substring(pfx.length()), true, SPVFrame.getAppState());
        } else {
            return DateCriterion.parse(text, false, SPVFrame.getAppState());
        }
    }


    public LogFilter getFilter() {
        return filter;
    }

    // The add order defines the slot for each FilterColumn ordinal and must stay in step with that
    // enum.
    private void resetValues() {
        values.clear();
        values.add(ALL_STATUS);
        values.add(ALL_TYPES);
        values.add(ANY_DATE);
        values.add(ANY_LEVEL);
        values.add(ANY_RESOURCE);
    }

    // Does nothing while Busy reports busy. Otherwise it keeps the given filter and moves its
    // values into the boxes with updating raised.
    public void setFilter(LogFilter filter) {
        if (Busy.isBusy()) return;
        this.filter = filter;
        updating = true;
        // A filter whose names contain this entry is reset to the defaults.
        if (filter.getNames().contains(LocalizedMessages.getLocalized(MESSAGE_KEYS[3]))) {
            filter.setText("");
            resetValues();
            filter.setValues(values);
        }

        // A cleared filter only resets the box selections; the values list is left as it is.
        if (filter.isCleared()) {
            getStatusBox().setSelectedIndex(0);
            getTypeBox().setSelectedIndex(0);
            getDateBox().setSelectedIndex(0);
            getLevelBox().setSelectedIndex(0);
            getResourceBox().setSelectedIndex(0);
        } else {

            ArrayList<String> newValues = filter.getValues();

            // On a non-editable JComboBox, setSelectedItem with a value that is not in the list
            // leaves the selection unchanged, so unknown values keep the old choice shown.
            getStatusBox().setSelectedItem(newValues.get(FilterColumn.STATUS.ordinal()));
            getTypeBox().setSelectedItem(newValues.get(FilterColumn.TYPE.ordinal()));
            getDateBox().setSelectedItem(newValues.get(FilterColumn.DATE.ordinal()));
            getLevelBox().setSelectedItem(newValues.get(FilterColumn.LEVEL.ordinal()));
            getResourceBox().setSelectedItem(newValues.get(FilterColumn.RESOURCE.ordinal()));

            // values takes a copy of the filter's entries so later slot writes work on this
            // toolbar's list.
            values.clear();
            values.addAll(newValues);
        }

        updating = false;
    }

    // Writes the same default selection into all five slots without rebuilding or posting the
    // filter.
    public void updateValues() {
        AppState state = SPVFrame.getAppState();
        values.set(FilterColumn.STATUS.ordinal(), state.selectValue(defaultCriteria));
        values.set(FilterColumn.TYPE.ordinal(), state.selectValue(defaultCriteria));
        values.set(FilterColumn.DATE.ordinal(), state.selectValue(defaultCriteria));
        values.set(FilterColumn.LEVEL.ordinal(), state.selectValue(defaultCriteria));
        values.set(FilterColumn.RESOURCE.ordinal(), state.selectValue(defaultCriteria));
    }

    // Refills levels, then resources, so both lists match the current application state.
    public void setLevels(int levelCount) {
        fillLevels(levelCount);
        fillResources();
    }

    // Rebuilds the list as any, none, then "1" to levelCount. With levelCount 3 the items are any,
    // none, 1, 2, 3; zero or a negative count leaves only the first two.
    private void fillLevels(int levelCount) {
        JComboBox box = getLevelBox();
        box.removeAllItems();
        box.addItem(ANY_LEVEL);
        box.addItem(LEVEL_NONE);
        for (int i = 1; i <= levelCount; i++) {
            box.addItem(String.valueOf(i));
        }
    }

    // An OutOfMemoryError is rethrown, while any other exception while fetching records is logged
    // and leaves the resource box unchanged.
    private void fillResources() {

        LinkedList<LogRecord> records = null;
        try {
            records = SPVFrame.getAppState().getRecords();
        } catch (OutOfMemoryError oom) {
            throw oom;
        } catch (Exception e) {
            Logger.error(MESSAGE_KEYS[0]);
            return;
        }

        LinkedList<String> names = new LinkedList<String>();
        for (LogRecord rec : records) {
            String resource = rec.getResource();
            // Null and empty resources are skipped, and the contains check keeps each name once.
            if (resource != null && resource.length() > 0 && !names.contains(resource)) {
                names.add(resource);
            }
        }

        // Record resources are sorted in natural String order; source entries are added after them
        // in the order getSources gives them.
        Collections.sort(names);

        JComboBox box = getResourceBox();
        box.removeAllItems();
        box.addItem(ANY_RESOURCE);
        for (String name : names) {
            box.addItem(name);
        }


        // This prefix plus a space is the same one parseCriteria strips off.
        String pfx = LocalizedMessages.getLocalized(MESSAGE_KEYS[1]) + " ";
        for (String source : SPVFrame.getAppState().getSources()) {
            box.addItem(pfx + source);
        }
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    // Refills the level box only when others is non-empty and a refresher was supplied; source is
    // not used.
    public void onFilterChanged(LevelItem source, List<LevelItem> others) {

        if (others != null && others.size() > 0) {
            notifying = true;
            if (refresher != null) {
                fillLevels(refresher.getMaxLevel());
            }
            notifying = false;
        }
    }

    // The records argument only decides whether to refill; fillResources reads the records again
    // from the application state.
    public void onRecordsChanged(List<LogRecord> records) {

        if (records != null && records.size() > 0) {

            notifying = true;
            fillResources();
            notifying = false;

        }
    }

    // Flips the first character of a one-character string; an empty string is returned as it is.
    static private char[] toXorChars(String src) {
        // The loop body runs once: lengths 0 and 2 or more return at once, and length 1 falls out
        // of the loop because the count is not 0.
        char[] chars = src.toCharArray();
        int count;
        do {
            count = chars.length;
            if (count >= 2 || count == 0) {
                return chars;
            }
        } while (count == 0);
        chars[0] ^= 'a';
        return chars;
    }

    // XORs every character with a five-value repeating key.
    static private String decodeString(char[] value) {

        // Works on the caller's array in place, so the array passed in is changed as well.
        char[] chars = value;

        int count = chars.length;
        int i = 0;
        // An empty array returns "" before the loop, which needs at least one character.
        if (count == 0) return "";

        do {
            int key;
            // The key is chosen by position modulo 5, so index 7 uses the same key as index 2.
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < count);

        // Interning returns the shared String instance for this text.
        return new String(chars).intern();

    }

    // Display labels, resolved through LocalizedMessages when the class loads, that serve as combo
    // entries and as stored column values. applyDateChoice compares them with equals in a fixed
    // order, so the first branch whose label equals the choice wins.
    public static final String ALL_STATUS = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String ALL_TYPES = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String ANY_DATE = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String ANY_LEVEL = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String ANY_RESOURCE = LocalizedMessages.getLocalized(decodeString(toXorChars("")));

    public static final String THIS_WEEK = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String THIS_WEEK_ALT = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String THIS_MONTH = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String THIS_MONTH_ALT = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String TODAY = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String TODAY_ALT = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String THIS_QUARTER = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String THIS_QUARTER_ALT = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String THIS_YEAR = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String THIS_YEAR_ALT = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String TODAY_RANGE = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String THIS_WEEK_RANGE = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String THIS_MONTH_RANGE = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String THIS_QUARTER_RANGE = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String THIS_YEAR_RANGE = LocalizedMessages.getLocalized(decodeString(toXorChars("")));

    public static final String CUSTOM_RANGE = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String SPECIFIC_DATE = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String CUSTOM_RANGE_ALT = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String YESTERDAY = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String LAST_WEEK = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String LAST_MONTH = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String LAST_QUARTER = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String LAST_YEAR = LocalizedMessages.getLocalized(decodeString(toXorChars("")));

    public static final String STATUS_ERROR = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String STATUS_WARNING = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String STATUS_INFO = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String UNDATED = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String STATUS_FATAL = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String STATUS_OTHER = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String STATUS_DEBUG = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String STATUS_TRACE = LocalizedMessages.getLocalized(decodeString(toXorChars("")));

    public static final String TYPE_OTHER = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String TYPE_SYSTEM = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String TYPE_USER = LocalizedMessages.getLocalized(decodeString(toXorChars("")));

    public static final String
            EXTRA_1 = LocalizedMessages.getLocalized(decodeString(toXorChars(""))),
            EXTRA_2 = LocalizedMessages.getLocalized(decodeString(toXorChars(""))),
            EXTRA_3 = LocalizedMessages.getLocalized(decodeString(toXorChars("")));
    public static final String LEVEL_NONE = LocalizedMessages.getLocalized(decodeString(toXorChars("")));

    // Read in initialize; a nonzero value makes each new toolbar increment SPVFrame.updateCount.
    public static int counter;

    // The entries are used as follows: 0 is logged when fillResources fails, 1 is the source
    // prefix, 2 labels the toolbar, 3 marks a filter for reset in setFilter, and 4 is logged by
    // checkRegistered.
    private static final String[] MESSAGE_KEYS = new String[]{
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };

}
