/*
 * Builds the main window and holds, in static fields, the program-wide state that other classes
 * reach it through: the window itself, the open database's path and state, the shared date range,
 * the timer and the search service. main builds the window on the event thread, opens a database
 * given as an argument, and then shows the window. The filter toolbar reports changes through
 * notifyChanged and asks getMaxLevel for its level range. Searches are bracketed by beginSearch
 * and endSearch, which set the busy flag and the cursor together.
 */
package com.brabeza.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;

import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import com.brabeza.AppState;
import com.brabeza.LogRecord;
import com.brabeza.ResultRecord;
import com.brabeza.spv.Busy;
import com.brabeza.spv.FilterOwner;
import com.brabeza.spv.FilterToolBar;
import com.brabeza.spv.Refresher;

/**
 * The main window: the filter toolbar, the search panel and the date range above, the records view and the
 * search results as tabs, a status line below. Started with a database's path, it opens that database.
 */
public class SPVFrame extends MainFrame implements FilterOwner, Refresher {

    public static SPVFrame instance = null;
    public static MainFrame mainFrame = null;
    public static PreviewFrame previewFrame = null;
    public static final DateRangeModel dateRange = DateRangeModel.getInstance();
    public static int updateCount = 0;

    private static String databasePath = null;
    private static AppState appState = null;
    /**
     * A daemon timer, so its thread does not keep the program running once the window closes.
     */
    private static final Timer timer = new Timer(true);
    /**
     * One service shared by all searches, reached through getSearchService.
     */
    private static final SearchService searchService = new SearchService();

    final ProjectView projectView = new ProjectView();
    final FilterToolBar filterToolBar;
    final SearchPanel searchPanel;
    final DateRangePanel dateRangePanel = new DateRangePanel();
    private final InfoPanel infoPanel = new InfoPanel();
    private final JTabbedPane panels = new JTabbedPane();
    private final JLabel statusLine = new JLabel(" ");
    /**
     * Built on first use from the File menu and then kept, so the same dialog is shown each time.
     */
    private PageSetupDialog pageSetup = null;

    public SPVFrame() {
        super(LocalizedMessages.getLocalized("window.title"));
        // Set first, because showPanel at the end of this constructor reads instance.panels.
        instance = this;
        mainFrame = this;
        controller = new DatabaseController(this);
        // The window is both the toolbar's owner, told of filter changes, and its refresher, asked
        // for the highest level.
        filterToolBar = new FilterToolBar(LocalizedMessages.getLocalized("toolbar.filter"), this, this);
        searchPanel = new SearchPanel(new SearchAction(this, LocalizedMessages.getLocalized("search.button"), null));
        // The panel handles its own clicks and drags.
        dateRangePanel.addMouseListener(dateRangePanel);
        dateRangePanel.addMouseMotionListener(dateRangePanel);
        JPanel top = new JPanel();
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        top.add(filterToolBar);
        top.add(searchPanel);
        top.add(dateRangePanel);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(panels, BorderLayout.CENTER);
        getContentPane().add(statusLine, BorderLayout.SOUTH);
        setJMenuBar(createMenus());
        // Adds the records view as tab 0 and selects it.
        showPanel(0, projectView);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(900, 600);
    }

    /**
     * Starts the program; a path given opens that database.
     */
    public static void main(final String[] args) {
        UiHelper.initLookAndFeel();
        // The window is built and shown on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(() -> {
            new SPVFrame();
            if (args.length > 0) {
                // The database opens before the window shows, and the path stored is whatever
                // openDatabase returns.
                setDatabasePath(mainFrame.controller.openDatabase(args[0]));
            }
            instance.setVisible(true);
        });
    }

    private JMenuBar createMenus() {
        JMenu file = new JMenu(LocalizedMessages.getLocalized("menu.file"));
        file.add(menuItem("menu.open", e -> chooseDatabase()));
        file.add(menuItem("menu.export", e -> UiHelper.exportFile()));
        file.add(menuItem("menu.pageSetup", e -> {
            // Created only on the first use of the menu item, then reused.
            if (pageSetup == null) {
                pageSetup = new PageSetupDialog();
            }
            pageSetup.showDialog(mainFrame);
        }));
        file.add(menuItem("menu.preferences", e -> PreferencesDialog.showDialog(instance)));
        JMenu help = new JMenu(LocalizedMessages.getLocalized("menu.help"));
        help.add(menuItem("menu.website", infoPanel.website));
        help.add(menuItem("menu.copyInfo", infoPanel.copyInfo));
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(help);
        return bar;
    }

    private static JMenuItem menuItem(String key, ActionListener listener) {
        JMenuItem item = new JMenuItem(LocalizedMessages.getLocalized(key));
        item.addActionListener(listener);
        return item;
    }

    private void chooseDatabase() {
        JFileChooser chooser = new JFileChooser();
        chooser.addActionListener(new FileChooserAction(this));
        chooser.showOpenDialog(this);
    }

    /**
     * Shows a panel as the tab of its number (0 the records, 7 the search results), in place of the one before.
     */
    public static void showPanel(int number, JPanel panel) {
        // Tabs are found by their localized title, so each number keeps a single tab: showing the
        // search results (7) a second time replaces the earlier results rather than adding a tab.
        String title = LocalizedMessages.getLocalized("panel." + number);
        int tab = instance.panels.indexOfTab(title);
        if (tab >= 0) {
            instance.panels.setComponentAt(tab, panel);
        } else {
            instance.panels.addTab(title, panel);
        }
        // Whether the tab was replaced or added, it becomes the visible one.
        instance.panels.setSelectedComponent(panel);
    }

    void setStatus(String text) {
        statusLine.setText(text);
    }

    public ProjectView getProjectView() {
        return projectView;
    }

    public void notifyChanged(boolean cleared, FilterToolBar source) {
        Logger.status(LocalizedMessages.getLocalized(cleared ? "status.filterCleared" : "status.filterChanged"));
    }

    public int getMaxLevel() {
        int max = 0;
        // Starts at 0, so with no records the level range tops out at 0; for levels 2, 5 and 3 it
        // returns 5. Reads appState, so a database must be open.
        for (LogRecord record : appState.getRecords()) {
            max = Math.max(max, record.getLevel());
        }
        return max;
    }

    public static SPVFrame getInstance() {
        return instance;
    }

    /**
     * @return the records of the open database
     */
    public LinkedList<ResultRecord> getRecords() {
        // A new list on each call, so callers can add to or remove from it without changing the
        // state's own list.
        return new LinkedList<ResultRecord>(appState.getRecords());
    }

    public static AppState getAppState() {
        return appState;
    }

    public static AppState getCurrentState() {
        return getAppState();
    }

    /**
     * @return the document that File, Export writes: the open database's state
     */
    public static AppState getDocument() {
        return getAppState();
    }

    static void setAppState(AppState state) {
        appState = state;
    }

    /**
     * @return the path of the open database, or null where none is open
     */
    public static String db() {
        return databasePath;
    }

    public static void setDatabasePath(String path) {
        databasePath = path;
    }

    /**
     * @return whether the window is built and a database is open
     */
    public static boolean isReady() {
        // The filter listeners check this before they apply anything, so no filter runs while the
        // window is being built or before a database is open.
        return instance != null && appState != null;
    }

    public static void post(Runnable task) {
        // Queues the task on the event dispatch thread; it runs after the events already queued,
        // not at once.
        EventQueue.invokeLater(task);
    }

    public static void log(String text) {
        Logger.log(text);
    }

    /**
     * Refreshes the window; with reopen, its controller first opens the database again where it isn't open.
     */
    public static void refresh(boolean reopen) {
        if (reopen) {
            mainFrame.controller.refresh();
        } else {
            mainFrame.refreshView();
        }
    }

    /**
     * Stops an edit in the records view, so that what is saved holds it.
     */
    public static void commitEdits() {
        // Does nothing when no cell is being edited; otherwise stopCellEditing moves the edited
        // value into the table's model.
        if (instance.projectView.table.isEditing()) {
            instance.projectView.table.getCellEditor().stopCellEditing();
        }
    }

    public static String getAppDir() {
        // The working directory with a trailing separator, so a file name can be appended
        // directly.
        return System.getProperty("user.dir") + File.separator;
    }

    public static String getLookAndFeelName() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    static SearchPanel getSearchPanel() {
        return instance.searchPanel;
    }

    static SearchService getSearchService() {
        return searchService;
    }

    public static Timer getTimer() {
        return timer;
    }

    static void setLocale(String localeCode) {
        // A code such as "en_US " is first trimmed and turned into the tag "en-US", the form
        // Locale.forLanguageTag reads.
        instance.setLocale(Locale.forLanguageTag(TextUtils.normalize(localeCode)));
    }

    public static void beginSearch() {
        // The flag is set before the wait cursor goes up, so resetCursor(false) calls made during
        // the search leave the wait cursor in place.
        Busy.setBusy(true);
        instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void endSearch() {
        Busy.setBusy(false);
        // The flag is cleared first, and then the default cursor returns regardless of the flag.
        resetCursor(true);
    }

    public static void setLinkCursor() {
        // Replaces any cursor, the wait cursor included.
        instance.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Brings back the default cursor; while a search runs its wait cursor stays, unless forced.
     */
    public static void resetCursor(boolean force) {
        if (force || !Busy.isBusy()) {
            instance.setCursor(Cursor.getDefaultCursor());
        }
    }
}
