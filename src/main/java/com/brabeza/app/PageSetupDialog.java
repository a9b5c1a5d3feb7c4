/*
 * Holds and edits the page layout settings used for printing: paper size, orientation, margins,
 * scaling, background and header options. The paper sizes come from an XML file and are kept in a
 * static list shared by all instances. Margin and scale values are loaded from Preferences into
 * fields, copied into Swing controls by updateFields, and read back by readFields, which writes
 * them to Preferences only when every number parsed. The window is built once on the first
 * showDialog call, and each later call reloads the settings and takes a fresh snapshot that
 * revertChanges restores. Button listeners reach the private actions through the static
 * package-level wrappers near the end.
 */
package com.brabeza.app;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * <b>Page Setup dialog</b>.
 */
public class PageSetupDialog
{
    /**
     * Path of the paper-size XML file, built from the application base directory plus a decoded
     * suffix. It is fixed once at class load and read by every loadPaperSizes call.
     */
    private static final String settingsPath =
            UiHelper.getBaseDir() + decodeString(toXorChars(""));

    /**
     * 0 after readFields sees landscape with a known paper width, 1 otherwise; loadSettings takes
     * it from Preferences.
     */
    private int orientation = 0;

    /**
     * Snapshot of the settings as they were when the window was last shown; revertChanges copies
     * from it, so it stays null until showDialog has run once.
     */
    private PageSetupDialog saved = null;


    /**
     * The list built by the latest loadPaperSizes call, shared by all instances; the paper combo
     * and readFields index into it.
     */
    private static ArrayList<PaperSize> paperSizes = null;
    /**
     * Last non-empty result of loadPaperSizes, returned when the XML file cannot be opened.
     */
    private static ArrayList<PaperSize> cachedPaperSizes = null;
    /**
     * Margins, gutter and paper dimensions are in points, 72 to the inch, as updateFields and
     * readFields convert them.
     */
    private double leftMargin = 0;
    private double bottomMargin = 0;
    private double topMargin = 0;
    private double gutter = 0;
    private double paperWidth = 0;
    private double paperHeight = 0;
    /**
     * Position in the paper combo stored in Preferences; readFields saves the combo index under
     * this key, and loadSettings brings it back.
     */
    private int paperIndex = 0;
    /**
     * Holds one of the mode strings that readFields assigns; updateFields compares against the
     * same strings to pick the radio button and fit unit.
     */
    private String scaleMode = "";
    private int scalePercent = 0;
    private int pagesWide = 0;
    private int pagesTall = 0;
    private String paperName = "";
    private boolean printHeaders = false;
    private boolean printBackground = false;

    /**
     * Created lazily by the first showDialog call and reused afterwards; closeDialog only hides
     * it.
     */
    private JFrame dialog = null;
    private JFrame owner = null;


    /**
     * Constructs this dialog. Loads settings, parses the input paper size XML file.
     */
    public PageSetupDialog()
    {
        // Fields start from the stored Preferences at construction, before any Swing controls
        // exist, which is what lets showDialog build a snapshot copy with the constructor.
        loadSettings();
    }

    /**
     * Loads paper sizes from the settings file.
     * @return an ArrayList of <code>PaperSize</code> objects
     */
    public static ArrayList<PaperSize> loadPaperSizes()
    {
        // The static list is replaced at the start of every call, so callers holding the previous
        // list keep it, but getPaperNames and readFields see only the new one.
        paperSizes = new ArrayList<PaperSize>();

        try {
            // create a SAXBuilder and JDOM doc
            FileReader fr = null;
            // A missing file is answered from the cache when one exists; otherwise the error is
            // logged and reported, and there is no early return, so parsing goes ahead with a null
            // reader.
            try { fr = new FileReader(settingsPath); }
            catch (FileNotFoundException fe) {
                if (null != cachedPaperSizes && cachedPaperSizes.size() > 0)
                {
                    paperSizes = cachedPaperSizes;
                    return paperSizes;
                }
                String msg = settingsPath + encodedStrings[23];
                Logger.error(msg);
                reportError(encodedStrings[25], msg);
            }

            InputSource is = new InputSource(fr);
            // With both external-entity features switched off, entity references to outside
            // resources in the XML are not fetched while building the document.
            SAXBuilder builder = new SAXBuilder();
            // external entities are never resolved
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document d;
            // The reader is closed in the finally block whether or not the build succeeds; a null
            // reader from the missing-file path is skipped.
            try { d = builder.build(is); }
            finally { if (null != fr) fr.close(); }

            // get the Root
            Element r = d.getRootElement();

            // get all paper sub-elements
            List allChildren = r.getChildren(encodedStrings[21]);
            // Each matching child element becomes one PaperSize in document order, so that order
            // is the order of the paper combo and of the indexes saved in Preferences.
            for (int i = 0, c = allChildren.size(); i < c; i++)
            {
                Element cur = (Element)allChildren.get(i);
                Attribute nameAtt = cur.getAttribute(encodedStrings[26]);
                String papername = nameAtt != null ? nameAtt.getValue() : "";

                Attribute descAtt = cur.getAttribute(encodedStrings[22]);
                String desc = descAtt != null ? descAtt.getValue() : "";

                Attribute widthAtt = cur.getAttribute(encodedStrings[24]);
                String widthString = widthAtt != null ? widthAtt.getValue() : "";
                // A missing width or height attribute leaves an empty string, and parseInt then
                // throws; the outer catch ends the loop, keeping only the entries added before the
                // failing element.
                int paperWidth = Integer.parseInt(widthString);

                Attribute heightAtt = cur.getAttribute(encodedStrings[28]);
                String heightString = heightAtt != null ? heightAtt.getValue() : "";
                int paperHeight = Integer.parseInt(heightString);

                PaperSize paperSize = new
                        PaperSize(papername, desc, paperWidth, paperHeight);

                paperSizes.add(paperSize);
            }

            // The success message with the number of sizes read is routed through reportError, so
            // it appears in the same log as the failures.
            reportError(encodedStrings[25], encodedStrings[27] + paperSizes.size());
        }
        catch (Exception e) {
            Logger.error(e.getMessage());
            reportError(encodedStrings[25], encodedStrings[20] + e.getMessage()
                                        + encodedStrings[5] + e.getClass().getName());
        }

        // The cache is updated only with a non-empty list; a partial list from a mid-loop failure
        // still counts, for example two good elements before a bad third become the cache.
        if (null != paperSizes && paperSizes.size() > 0)
            cachedPaperSizes = paperSizes;

        return paperSizes;
    }

    /**
     * Returns the orientation value: <code>0</code> when landscape was chosen,
     * <code>1</code> otherwise.
     *
     * @return the orientation value
     */
    public int getOrientation()
    {
        // readFields sets this through setOrientation after it has read the landscape button.
        return orientation;
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    /**
     * The getters below are what revertChanges reads from the snapshot instance.
     */
    public double getLeftMargin()
    {
        return leftMargin;
    }

    public double getBottomMargin()
    {
        return bottomMargin;
    }

    public double getTopMargin()
    {
        return topMargin;
    }

    public double getGutter()
    {
        return gutter;
    }

    public double getPaperHeight()
    {
        return paperHeight;
    }

    public double getPaperWidth()
    {
        return paperWidth;
    }

    public int getPaperIndex()
    {
        return paperIndex;
    }

    public String getScaleMode()
    {
        return scaleMode;
    }

    public int getScalePercent()
    {
        return scalePercent;
    }

    public int getPagesWide()
    {
        return pagesWide;
    }

    public int getPagesTall()
    {
        return pagesTall;
    }

    public String getPaperName()
    {
        return paperName;
    }

    public boolean getPrintHeaders()
    {
        return printHeaders;
    }

    public boolean getPrintBackground()
    {
        return printBackground;
    }

    /**
     * Hides the <code>Page Setup</code> dialog.
     */
    public void closeDialog()
    {
        // Hides rather than disposes, so the same frame and controls are shown again by the next
        // showDialog call.
        if (null != dialog)
            dialog.setVisible(false);

        if (null != owner)
        {
            // The owner frame is revalidated and repainted so it redraws after the settings window
            // goes away.
            owner.validate();
            owner.repaint();
        }
    }

    /**
     * Displays this dialog.
     *
     * @param owner the owner of this dialog
     * @return <code>0</code>
     */
    public int showDialog(JFrame owner)
    {
        // The owner is replaced on every call, so closeDialog refreshes whichever frame was passed
        // most recently.
        this.owner = owner;

        // All window building happens only on the first call; later calls go straight to reloading
        // settings into the existing controls.
        if (dialog == null)
        {
            dialog = new JFrame(LocalizedMessages.getLocalized(encodedStrings[2]));
            // The title-bar close button disposes the frame, while the buttons go through
            // closeDialog, which only hides it.
            dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            dialog.setIconImage(new ImageIcon(UiHelper.getIconImage()).getImage());

            dialog.addWindowListener(new PageSetupWindowListener(this));

            dialog.setContentPane(createContentPane());

            double OFFSET = 35;
            // The window is placed 35 pixels right of and below the main frame's top-left corner,
            // not relative to the owner argument.
            Point parentPos = SPVFrame.mainFrame.getLocation();
            double parentX = parentPos.getX();
            double parentY = parentPos.getY();
            dialog.setLocation((int)(parentX + OFFSET), (int)(parentY + OFFSET));

            float baseWidth = 350F, baseHeight = 290F;
            // Only the width gets the extra factor for supported locales. With a UI scale of 1.0
            // and such a locale, the size is 350 x 1.0 x 1.2 = 420 wide and 290 high; otherwise
            // 350 by 290.
            double factor = UiHelper.isSupportedLocale() ? 1.2D : 1D;
            int width = (int)(baseWidth * UiHelper.getScale() * factor);
            int height = (int)(baseHeight * UiHelper.getScale());
            dialog.setSize(width, height);
        }


        // reload settings
        loadSettings();

        // update fields
        updateFields();

        // Settings are reloaded and pushed into the controls before the window becomes visible, so
        // it opens on the values currently in Preferences.
        dialog.setVisible(true);
        dialog.validate();

        // store settings for cancel
        saved = new PageSetupDialog();

        // The snapshot is taken with the constructor, which rereads Preferences and the paper
        // file, so it matches the values just shown; Cancel restores these.
        return 0;
    }

    /**
     * Names are taken from the current static list in order, so combo index i stands for
     * paperSizes.get(i).
     */
    private Vector<String> getPaperNames()
    {
        Vector<String> paperNames = new Vector<String>();
        for (int i = 0, count = paperSizes.size(); i < count; i++)
        {
            PaperSize paperSize = paperSizes.get(i);
            paperNames.add(paperSize.getName());
        }

        return paperNames;
    }

    /**
     * Builds the three tabs and the button row; updateFields at the end needs every control field
     * assigned, so it must stay the last step.
     */
    private JPanel createContentPane()
    {
        // yPos counts the rows of the first column on the page tab, 1 through 5, for the paper,
        // orientation and scaling labels and then the two scale radio buttons.
        int yPos;

        // GridBagLayout.setConstraints stores a copy of the constraints object, which is why one
        // constraints object per panel is reused and every property is set again for each
        // component.
        JPanel contentPane = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        contentPane.setLayout(gbl);

        // a tab panel
        JTabbedPane tabs = new JTabbedPane();

        // ---------- page setup tab ----------

        // create page setup tab panel
        JPanel pagePanel = new JPanel();
        // Groups the percent and fit radio buttons so that selecting one deselects the other.
        ButtonGroup pageGroup = new ButtonGroup();
        GridBagLayout pbl = new GridBagLayout();
        GridBagConstraints pbc = new GridBagConstraints();
        pagePanel.setLayout(pbl);

        // add paper size selector label
        JLabel psLabel = new JLabel(LocalizedMessages.getLocalized(encodedStrings[53]));
        pbc.gridx = 1;
        pbc.gridy = yPos = 1;
        pbc.gridwidth = 1;
        pbc.gridheight = 1;
        pbc.fill = GridBagConstraints.NONE;
        pbc.weightx = 0;
        pbc.weighty = 0;
        pbc.anchor = GridBagConstraints.WEST;
        pbc.insets = new Insets(15, 5, 0, 0);
        pbl.setConstraints(psLabel, pbc);
        pagePanel.add(psLabel);

        // add orientation row label
        JLabel orientationLabel = new JLabel(LocalizedMessages.getLocalized(encodedStrings[43]));
        pbc.gridx = 1;
        pbc.gridy = ++yPos;
        pbc.gridwidth = 1;
        pbc.gridheight = 1;
        pbc.fill = GridBagConstraints.NONE;
        pbc.weightx = 0;
        pbc.weighty = 0;
        pbc.anchor = GridBagConstraints.WEST;
        pbc.insets = new Insets(10, 5, 0, 0);
        pbl.setConstraints(orientationLabel, pbc);
        pagePanel.add(orientationLabel);

        // add label above the scaling options
        JLabel scalingLabel = new JLabel(LocalizedMessages.getLocalized(encodedStrings[29]));
        pbc.gridx = 1;
        pbc.gridy = ++yPos;
        pbc.gridwidth = 1;
        pbc.gridheight = 1;
        pbc.fill = GridBagConstraints.NONE;
        pbc.weightx = 0;
        pbc.weighty = 0;
        pbc.anchor = GridBagConstraints.WEST;
        pbc.insets = new Insets(10, 5, 0, 0);
        pbl.setConstraints(scalingLabel, pbc);
        pagePanel.add(scalingLabel);

        // add paper size selector combo
        paperSizeCombo = new JComboBox(getPaperNames());
        // Second-column components use fixed rows that line up with the first-column rows: paper
        // combo at 1, orientation panel at 2, scale field panel at 4, fit panel at 5, with row 3
        // left for the scaling label alone.
        pbc.gridx = 2;
        pbc.gridy = 1;
        pbc.gridwidth = 1;
        pbc.gridheight = 1;
        pbc.fill = GridBagConstraints.NONE;
        pbc.weightx = 0;
        pbc.weighty = 0;
        pbc.anchor = GridBagConstraints.WEST;
        pbc.insets = new Insets(15, 0, 0, 0);
        pbl.setConstraints(paperSizeCombo, pbc);
        pagePanel.add(paperSizeCombo);

        // add scale percent radio button
        percentButton = new JRadioButton(LocalizedMessages.getLocalized(encodedStrings[40]) + " ");
        // A trailing space is appended to the localized label text.
        pageGroup.add(percentButton);
        pbc.gridx = 1;
        pbc.gridy = ++yPos;
        pbc.gridwidth = 1;
        pbc.gridheight = 1;
        pbc.fill = GridBagConstraints.NONE;
        pbc.weightx = 0;
        pbc.weighty = 0;
        pbc.anchor = GridBagConstraints.WEST;
        pbc.insets = new Insets(10, 15, 0, 0);
        pbl.setConstraints(percentButton, pbc);
        pagePanel.add(percentButton);

        // add fit radio button
        fitButton = new JRadioButton(LocalizedMessages.getLocalized(encodedStrings[30]));
        // Fit starts selected and portrait below starts selected, but updateFields at the end sets
        // both from the loaded settings.
        fitButton.setSelected(true);
        pageGroup.add(fitButton);
        pbc.gridx = 1;
        pbc.gridy = ++yPos;
        pbc.gridwidth = 1;
        pbc.gridheight = 1;
        pbc.fill = GridBagConstraints.NONE;
        pbc.weightx = 0;
        pbc.weighty = 0;
        pbc.anchor = GridBagConstraints.WEST;
        pbc.insets = new Insets(3, 15, 20, 0);
        pbl.setConstraints(fitButton, pbc);
        pagePanel.add(fitButton);

        // add a group panel for portrait and landscape
        JPanel pl = new JPanel();
        // Portrait and landscape share a separate group from the scale buttons, so one choice from
        // each pair can be active.
        ButtonGroup pg = new ButtonGroup();
        GridBagLayout ol = new GridBagLayout();
        GridBagConstraints oc = new GridBagConstraints();
        pl.setLayout(ol);

        // add portrait
        portraitButton = new JRadioButton(LocalizedMessages.getLocalized(encodedStrings[33]));
        portraitButton.setSelected(true);
        pg.add(portraitButton);
        oc.gridx = 0;
        oc.gridy = 0;
        oc.gridwidth = 3;
        oc.gridheight = 1;
        oc.fill = GridBagConstraints.NONE;
        oc.weightx = 1;
        oc.weighty = 0;
        oc.anchor = GridBagConstraints.WEST;
        ol.setConstraints(portraitButton, oc);
        pl.add(portraitButton);

        // add landscape
        landscapeButton = new JRadioButton(LocalizedMessages.getLocalized(encodedStrings[31]));
        pg.add(landscapeButton);
        // Landscape starts at grid column 3 because portrait spans columns 0 to 2; only landscape
        // has a left inset of 15 pixels.
        oc.gridx = 3;
        oc.gridy = 0;
        oc.gridwidth = 2;
        oc.gridheight = 1;
        oc.fill = GridBagConstraints.NONE;
        oc.weightx = 1;
        oc.weighty = 0;
        oc.anchor = GridBagConstraints.WEST;
        oc.insets = new Insets(0, 15, 0, 0);
        ol.setConstraints(landscapeButton, oc);
        pl.add(landscapeButton);

        pbc.gridx = 2;
        pbc.gridy = 2;
        pbc.gridwidth = 1;
        pbc.gridheight = 1;
        pbc.fill = GridBagConstraints.NONE;
        pbc.weightx = 0;
        pbc.weighty = 0;
        pbc.anchor = GridBagConstraints.NORTHWEST;
        pbc.insets = new Insets(10, 0, 0, 0);
        pbl.setConstraints(pl, pbc);
        pagePanel.add(pl);

        // add scale panel
        JPanel sp = new JPanel();
        // The scale panel puts the percent field before its label, with the field taking the spare
        // width.
        GridBagLayout tl = new GridBagLayout();
        GridBagConstraints tc = new GridBagConstraints();
        sp.setLayout(tl);

        // add scale percent field
        scaleField = new JTextField();
        tc.gridx = 0;
        tc.gridy = 0;
        tc.gridwidth = 1;
        tc.gridheight = 1;
        tc.fill = GridBagConstraints.HORIZONTAL;
        tc.weightx = 1;
        tc.weighty = 0;
        tc.anchor = GridBagConstraints.WEST;
        tc.insets = new Insets(0, 5, 0, 0);
        tl.setConstraints(scaleField, tc);
        sp.add(scaleField);

        // add label for scale %
        JLabel percentLabel = new JLabel(LocalizedMessages.getLocalized(encodedStrings[37]));
        tc.gridx = 1;
        tc.gridy = 0;
        tc.gridwidth = 1;
        tc.gridheight = 1;
        tc.fill = GridBagConstraints.NONE;
        tc.weightx = 0;
        tc.weighty = 0;
        tc.anchor = GridBagConstraints.WEST;
        tc.insets = new Insets(0, 5, 0, 0);
        tl.setConstraints(percentLabel, tc);
        sp.add(percentLabel);

        pbc.gridx = 2;
        pbc.gridy = 4;
        pbc.gridwidth = 1;
        pbc.gridheight = 1;
        pbc.fill = GridBagConstraints.HORIZONTAL;
        pbc.weightx = 0;
        pbc.weighty = 0;
        pbc.anchor = GridBagConstraints.NORTHWEST;
        pbc.insets = new Insets(10, 0, 0, 0);
        pbl.setConstraints(sp, pbc);
        pagePanel.add(sp);


        // add fit to panel
        JPanel fp = new JPanel();
        // Fit holds a count in fitField and a unit in fitUnitCombo; index 0 of the combo means
        // pages wide and index 1 pages tall, as readFields and updateFields use them.
        GridBagLayout fl = new GridBagLayout();
        GridBagConstraints fc = new GridBagConstraints();
        fp.setLayout(fl);

        // add "fit to" field
        fitField = new JTextField();
        fc.gridx = 0;
        fc.gridy = 0;
        fc.gridwidth = 1;
        fc.gridheight = 1;
        fc.fill = GridBagConstraints.HORIZONTAL;
        fc.weightx = 1;
        fc.weighty = 0;
        fc.anchor = GridBagConstraints.WEST;
        fc.insets = new Insets(0, 5, 20, 0);
        fl.setConstraints(fitField, fc);
        fp.add(fitField);

        // add scale type combo box
        String[] scaleTypes = new String[]{
                LocalizedMessages.getLocalized(encodedStrings[41]),
                LocalizedMessages.getLocalized(encodedStrings[56])
        };
        fitUnitCombo = new JComboBox(scaleTypes);
        fc.gridx = 1;
        fc.gridy = 0;
        fc.gridwidth = 1;
        fc.gridheight = 1;
        fc.fill = GridBagConstraints.HORIZONTAL;
        fc.weightx = 1;
        fc.weighty = 0;
        fc.anchor = GridBagConstraints.WEST;
        fc.insets = new Insets(0, 5, 20, 0);
        fl.setConstraints(fitUnitCombo, fc);
        fp.add(fitUnitCombo);


        pbc.gridx = 2;
        pbc.gridy = 5;
        pbc.gridwidth = 1;
        pbc.gridheight = 1;
        pbc.fill = GridBagConstraints.HORIZONTAL;
        pbc.weightx = 0;
        pbc.weighty = 0;
        pbc.anchor = GridBagConstraints.NORTHWEST;
        pbc.insets = new Insets(3, 0, 0, 0);
        pbl.setConstraints(fp, pbc);
        pagePanel.add(fp);


        tabs.addTab(LocalizedMessages.getLocalized(encodedStrings[54]), pagePanel);

        // ---------- margins tab ----------

        // create "margins" tab panel
        JPanel marginsPanel = new JPanel();
        // The margins tab holds four text fields in two columns; the pairing of field to value is
        // the one used in updateFields and readFields, not what the variable names suggest.
        GridBagLayout mbl = new GridBagLayout();
        GridBagConstraints mbc = new GridBagConstraints();
        marginsPanel.setLayout(mbl);

        // add margins header label
        JLabel marginsHeaderLabel = new JLabel(LocalizedMessages.getLocalized(encodedStrings[39]));
        mbc.gridx = 2;
        mbc.gridy = 1;
        mbc.gridwidth = 5;
        mbc.gridheight = 1;
        mbc.fill = GridBagConstraints.NONE;
        mbc.weightx = 0;
        mbc.weighty = 0;
        mbc.anchor = GridBagConstraints.WEST;
        mbc.insets = new Insets(10, 10, 10, 0);
        mbl.setConstraints(marginsHeaderLabel, mbc);
        marginsPanel.add(marginsHeaderLabel);

        // add width label
        JLabel wLabel = new JLabel(LocalizedMessages.getLocalized(encodedStrings[42]));
        mbc.gridx = 2;
        mbc.gridy = 2;
        mbc.gridwidth = 2;
        mbc.gridheight = 1;
        mbc.fill = GridBagConstraints.NONE;
        mbc.weightx = 0;
        mbc.weighty = 0;
        mbc.anchor = GridBagConstraints.NORTH;
        mbc.insets = new Insets(10, 15, 0, 0);
        mbl.setConstraints(wLabel, mbc);
        marginsPanel.add(wLabel);

        // add height label
        JLabel hLabel = new JLabel(LocalizedMessages.getLocalized(encodedStrings[48]));
        mbc.gridx = 2;
        mbc.gridy = 3;
        mbc.gridwidth = 2;
        mbc.gridheight = 1;
        mbc.fill = GridBagConstraints.NONE;
        mbc.weightx = 0;
        mbc.weighty = 0;
        mbc.anchor = GridBagConstraints.WEST;
        mbc.insets = new Insets(10, 15, 0, 0);
        mbl.setConstraints(hLabel, mbc);
        marginsPanel.add(hLabel);

        // add width field
        widthField = new JTextField();
        mbc.gridx = 4;
        mbc.gridy = 2;
        mbc.gridwidth = 3;
        mbc.gridheight = 1;
        mbc.fill = GridBagConstraints.HORIZONTAL;
        mbc.weightx = 1;
        mbc.weighty = 0;
        mbc.anchor = GridBagConstraints.WEST;
        mbc.insets = new Insets(10, 5, 0, 0);
        mbl.setConstraints(widthField, mbc);
        marginsPanel.add(widthField);

        // add height field
        heightField = new JTextField();
        mbc.gridx = 4;
        mbc.gridy = 3;
        mbc.gridwidth = 3;
        mbc.gridheight = 1;
        mbc.fill = GridBagConstraints.HORIZONTAL;
        mbc.weightx = 1;
        mbc.weighty = 0;
        mbc.anchor = GridBagConstraints.WEST;
        mbc.insets = new Insets(10, 5, 0, 0);
        mbl.setConstraints(heightField, mbc);
        marginsPanel.add(heightField);

        // add gutter label
        JLabel gLabel = new JLabel(LocalizedMessages.getLocalized(encodedStrings[47]));
        mbc.gridx = 7;
        mbc.gridy = 2;
        mbc.gridwidth = 2;
        mbc.gridheight = 1;
        mbc.fill = GridBagConstraints.NONE;
        mbc.weightx = 0;
        mbc.weighty = 0;
        mbc.anchor = GridBagConstraints.WEST;
        mbc.insets = new Insets(10, 15, 0, 0);
        mbl.setConstraints(gLabel, mbc);
        marginsPanel.add(gLabel);

        // add margin label
        JLabel mLabel = new JLabel(LocalizedMessages.getLocalized(encodedStrings[38]));
        mbc.gridx = 7;
        mbc.gridy = 3;
        mbc.gridwidth = 2;
        mbc.gridheight = 1;
        mbc.fill = GridBagConstraints.NONE;
        mbc.weightx = 0;
        mbc.weighty = 0;
        mbc.anchor = GridBagConstraints.WEST;
        mbc.insets = new Insets(10, 15, 0, 0);
        mbl.setConstraints(mLabel, mbc);
        marginsPanel.add(mLabel);

        // add gutter field
        gutterField = new JTextField();
        mbc.gridx = 9;
        mbc.gridy = 2;
        mbc.gridwidth = 2;
        mbc.gridheight = 1;
        mbc.fill = GridBagConstraints.HORIZONTAL;
        mbc.weightx = 1;
        mbc.weighty = 0;
        mbc.anchor = GridBagConstraints.WEST;
        mbc.insets = new Insets(10, 5, 0, 0);
        mbl.setConstraints(gutterField, mbc);
        marginsPanel.add(gutterField);

        // add margin field
        marginField = new JTextField();
        mbc.gridx = 9;
        mbc.gridy = 3;
        mbc.gridwidth = 2;
        mbc.gridheight = 1;
        mbc.fill = GridBagConstraints.HORIZONTAL;
        mbc.weightx = 1;
        mbc.weighty = 0;
        mbc.anchor = GridBagConstraints.WEST;
        mbc.insets = new Insets(10, 5, 0, 0);
        mbl.setConstraints(marginField, mbc);
        marginsPanel.add(marginField);

        // add margins tab
        tabs.addTab(LocalizedMessages.getLocalized(encodedStrings[46]), marginsPanel);

        // ---------- options tab ----------

        // create "options" tab panel
        JPanel optionsPanel = new JPanel();
        GridBagLayout obl = new GridBagLayout();
        GridBagConstraints obc = new GridBagConstraints();
        optionsPanel.setLayout(obl);

        // add print background check box
        printBackgroundBox = new JCheckBox(LocalizedMessages.getLocalized(encodedStrings[45]));
        // Starts checked, but updateFields sets it from the printBackground field.
        printBackgroundBox.setSelected(true);
        obc.gridx = 2;
        obc.gridy = 2;
        obc.gridwidth = 1;
        obc.gridheight = 1;
        obc.fill = GridBagConstraints.NONE;
        obc.weightx = 0;
        obc.weighty = 0;
        obc.anchor = GridBagConstraints.WEST;
        obc.insets = new Insets(10, 20, 0, 0);
        obl.setConstraints(printBackgroundBox, obc);
        optionsPanel.add(printBackgroundBox);

        // add paper name panel
        JPanel rp = new JPanel();
        // The paper name panel has a label, a two-entry combo and a note label; the note label
        // takes the spare width and height of the panel.
        GridBagLayout rl = new GridBagLayout();
        GridBagConstraints rc = new GridBagConstraints();
        rp.setLayout(rl);

        // add paper name label
        JLabel pnLabel = new JLabel(LocalizedMessages.getLocalized(encodedStrings[32]));
        rc.gridx = 0;
        rc.gridy = 0;
        rc.gridwidth = 1;
        rc.gridheight = 1;
        rc.fill = GridBagConstraints.NONE;
        rc.weightx = 0;
        rc.weighty = 0;
        rc.anchor = GridBagConstraints.WEST;
        rl.setConstraints(pnLabel, rc);
        rp.add(pnLabel);

        // add paper name combo
        String[] paperNames = new String[]{
                LocalizedMessages.getLocalized(encodedStrings[36]),
                LocalizedMessages.getLocalized(encodedStrings[44])
        };
        // readFields stores the selected entry's text as paperName, and updateFields selects by
        // that text, so a stored name that matches neither entry leaves the selection unchanged.
        paperNameCombo = new JComboBox(paperNames);
        rc.gridx = 1;
        rc.gridy = 0;
        rc.gridwidth = 1;
        rc.gridheight = 1;
        rc.fill = GridBagConstraints.NONE;
        rc.weightx = 0;
        rc.weighty = 0;
        rc.anchor = GridBagConstraints.WEST;
        rc.insets = new Insets(0, 10, 0, 0);
        rl.setConstraints(paperNameCombo, rc);
        rp.add(paperNameCombo);

        // add note label after the paper name combo
        JLabel paperNameNoteLabel = new JLabel(LocalizedMessages.getLocalized(encodedStrings[35]));
        rc.gridx = 2;
        rc.gridy = 0;
        rc.gridwidth = 1;
        rc.gridheight = 1;
        rc.fill = GridBagConstraints.HORIZONTAL;
        rc.weightx = 1;
        rc.weighty = 1;
        rc.anchor = GridBagConstraints.NORTH;
        rc.insets = new Insets(0, 10, 0, 0);
        rl.setConstraints(paperNameNoteLabel, rc);
        rp.add(paperNameNoteLabel);

        obc.gridx = 2;
        obc.gridy = 4;
        obc.gridwidth = 1;
        obc.gridheight = 1;
        obc.fill = GridBagConstraints.NONE;
        obc.weightx = 0;
        obc.weighty = 0;
        obc.anchor = GridBagConstraints.NORTHWEST;
        obc.insets = new Insets(10, 22, 0, 0);
        obl.setConstraints(rp, obc);
        optionsPanel.add(rp);

        // add print headers check box
        printHeadersBox = new JCheckBox(LocalizedMessages.getLocalized(encodedStrings[52]));
        // Although added after the paper name panel, this box sits in row 3, so it is shown
        // between the background box at row 2 and the paper name panel at row 4.
        obc.gridx = 2;
        obc.gridy = 3;
        obc.gridwidth = 1;
        obc.gridheight = 1;
        obc.fill = GridBagConstraints.HORIZONTAL;
        obc.weightx = 1;
        obc.weighty = 0;
        obc.anchor = GridBagConstraints.NORTH;
        obc.insets = new Insets(10, 20, 0, 0);
        obl.setConstraints(printHeadersBox, obc);
        optionsPanel.add(printHeadersBox);

        tabs.addTab(LocalizedMessages.getLocalized(encodedStrings[51]), optionsPanel);

        // add tabs panel
        gbc.gridx = 0;
        // The tabs take row 0 of the content pane and the button panel row 1 below them.
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(tabs, gbc);
        contentPane.add(tabs);

        // create button panel
        JPanel okPanel = new JPanel();
        GridBagLayout kbl = new GridBagLayout();
        GridBagConstraints kbc = new GridBagConstraints();
        okPanel.setLayout(kbl);

        // add ok button
        JButton okButton = new JButton(LocalizedMessages.getLocalized(encodedStrings[55]));
        // Buttons are laid out left to right in columns 0 to 3 with the same 7-pixel side insets:
        // OK, Apply, Preview, Cancel.
        kbc.gridx = 0;
        kbc.gridy = 0;
        kbc.gridwidth = 1;
        kbc.gridheight = 1;
        kbc.fill = GridBagConstraints.NONE;
        kbc.weightx = 0;
        kbc.weighty = 0;
        kbc.anchor = GridBagConstraints.NORTH;
        kbc.insets = new Insets(10, 7, 0, 7);
        kbl.setConstraints(okButton, kbc);
        okPanel.add(okButton);

        // add apply button
        JButton applyButton = new JButton(LocalizedMessages.getLocalized(encodedStrings[49]));
        kbc.gridx = 1;
        kbc.gridy = 0;
        kbc.gridwidth = 1;
        kbc.gridheight = 1;
        kbc.fill = GridBagConstraints.NONE;
        kbc.weightx = 0;
        kbc.weighty = 0;
        kbc.anchor = GridBagConstraints.NORTH;
        kbc.insets = new Insets(10, 7, 0, 7);
        kbl.setConstraints(applyButton, kbc);
        okPanel.add(applyButton);

        // add preview button
        JButton previewButton = new JButton(LocalizedMessages.getLocalized(encodedStrings[50]));
        kbc.gridx = 2;
        kbc.gridy = 0;
        kbc.gridwidth = 1;
        kbc.gridheight = 1;
        kbc.fill = GridBagConstraints.NONE;
        kbc.weightx = 0;
        kbc.weighty = 0;
        kbc.anchor = GridBagConstraints.NORTH;
        kbc.insets = new Insets(10, 7, 0, 7);
        kbl.setConstraints(previewButton, kbc);
        okPanel.add(previewButton);

        // add cancel button
        JButton cancelButton = new JButton(LocalizedMessages.getLocalized(encodedStrings[34]));
        kbc.gridx = 3;
        kbc.gridy = 0;
        kbc.gridwidth = 1;
        kbc.gridheight = 1;
        kbc.fill = GridBagConstraints.NONE;
        kbc.weightx = 0;
        kbc.weighty = 0;
        kbc.anchor = GridBagConstraints.NORTH;
        kbc.insets = new Insets(10, 7, 0, 7);
        kbl.setConstraints(cancelButton, kbc);
        okPanel.add(cancelButton);

        // add button panel to content pane
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbl.setConstraints(okPanel, gbc);
        contentPane.add(okPanel);

        // ---------- actions ----------

        previewButton.addActionListener(new PreviewButtonListener(this));
        // Each listener is given this dialog so it can call the matching static wrapper near the
        // end of the class.
        cancelButton.addActionListener(new CancelButtonListener(this));
        applyButton.addActionListener(new ApplyButtonListener(this));
        okButton.addActionListener(new OkButtonListener(this));

        // add constraints to number fields
        scaleField.setInputVerifier(new RangeInputVerifier(1, 100));

        // The scale field only accepts values in the range 1 to 100 through its input verifier;
        // the fit field has no verifier, so bad text there is caught only by readFields.
        updateFields();
        return contentPane;
    }

    /**
     * Copies the fields into the controls. The paper index guard clears the selection with -1 when
     * the index is past the end of the combo, but a stored index below -1 is not guarded against.
     */
    private void updateFields()
    {
        // update paper sizes, pick index
        paperSizeCombo.setSelectedIndex(paperIndex < paperSizeCombo.getItemCount() ? paperIndex : -1);

        // update left, bottom, etc.
        double leftIn = leftMargin / 72;
        // Left and bottom margins are shown directly in inches, while the other two fields show
        // the space left on the page after the margins. With paperWidth 612, gutter 90 and
        // leftMargin 72, the third field shows (612 - 90 - 72) / 72 = 6.25.
        double bottomIn = bottomMargin / 72;
        // A zero paper width shows 0 for that field instead of a negative result.
        double widthIn = paperWidth == 0 ? 0 :
                (paperWidth - gutter - leftMargin) / 72;
        // With paperHeight 792, topMargin 72 and bottomMargin 72, the fourth field shows (792 - 72
        // - 72) / 72 = 9.
        double heightIn = (paperHeight - topMargin - bottomMargin) / 72;

        // At most two decimals and no forced zeros, so 6.25 shows as "6.25" and 1.0 as "1".
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);
        String left = df.format(leftIn);
        String bottom = df.format(bottomIn);
        String width = df.format(widthIn);
        String height = df.format(heightIn);

        // The fields are filled as widthField with left, heightField with bottom, gutterField with
        // the width result and marginField with the height result; readFields reads them back in
        // the same pairing.
        widthField.setText(left);
        heightField.setText(bottom);
        gutterField.setText(width);
        marginField.setText(height);

        // update portrait/landscape
        if (paperWidth > paperHeight)
        {
            landscapeButton.setSelected(true);
            portraitButton.setSelected(false);
        }
        else
        {
            portraitButton.setSelected(true);
            landscapeButton.setSelected(false);
        }

        // update width/height scaleMode
        boolean isPercent = scaleMode.equals(LocalizedMessages.getLocalized(encodedStrings[9]));
        // Percent is active only when scaleMode equals the localized string that readFields stores
        // in percent mode; any other value, including an empty one, selects fit.
        percentButton.setSelected(isPercent);
        fitButton.setSelected(!isPercent);

        // update scale/fit to fields
        scaleField.setText(Integer.toString(scalePercent));

        // update fit to fields
        if (scaleMode.equals(encodedStrings[6]))
        {
            // Only the mode string for pages tall puts pagesTall and the tall unit in place; every
            // other mode shows pagesWide with the wide unit.
            fitField.setText(Integer.toString(pagesTall));
            fitUnitCombo.setSelectedIndex(1);
        }
        else
        {
            fitField.setText(Integer.toString(pagesWide));
            fitUnitCombo.setSelectedIndex(0);
        }

        // update print background
        printBackgroundBox.setSelected(printBackground);

        // update paper name
        paperNameCombo.setSelectedItem(paperName);

        // update print headers
        printHeadersBox.setSelected(printHeaders);
    }

    /**
     * Copies the controls back into the fields and returns 0 on success or -1 when any number
     * failed to parse. Other exceptions are only reported and do not change the status, so the
     * values still get saved.
     */
    private int readFields()
    {
        int status = 0, index = 0;

        // read paper size
        try {
            // The combo index is used directly on the static list, so the combo must list the same
            // sizes in the same order; an index of -1 makes get throw, which is reported here.
            index = paperSizeCombo.getSelectedIndex();
            if (paperSizes.size() > 0)
            {
                PaperSize paperSize = paperSizes.get(index);
                paperWidth = paperSize.getWidth();
                paperHeight = paperSize.getHeight();
            }
        }
        catch (Exception e) {
            reportError(encodedStrings[7], encodedStrings[13] + e.getClass().getName()
                                        + encodedStrings[5] + e.getMessage());
        }

        // read portrait/landscape
        try {
            // Landscape swaps the stored dimensions, so the long side becomes paperWidth;
            // updateFields later reads the orientation back from which side is longer. With no
            // paper width known, the swap is skipped and orientation becomes 1.
            if (landscapeButton.isSelected() && paperWidth > 0)
            {
                double temp = paperWidth;
                paperWidth = paperHeight;
                paperHeight = temp;
                setOrientation(0);
            }
            else setOrientation(1);
        }
        catch (Exception e) {
            reportError(encodedStrings[7], encodedStrings[18] + e.getClass().getName()
                                        + encodedStrings[5] + e.getMessage());
        }

        // read margins, etc.
        double leftIn = 0, gutterIn = 0, margIn = 0, bottomIn = 0;
        // The four values default to 0, and a parse failure stops at the first bad field, so later
        // fields keep 0 while status becomes -1 and nothing is saved.
        try {
            String leftStr = widthField.getText();
            String gutterStr = gutterField.getText();
            String bottomStr = heightField.getText();
            String margStr = marginField.getText();

            try {
                leftIn = Double.parseDouble(leftStr);
                gutterIn = Double.parseDouble(gutterStr);
                bottomIn = Double.parseDouble(bottomStr);
                margIn = Double.parseDouble(margStr);
            }
            catch (NumberFormatException nfe) {
                String msg = LocalizedMessages.getLocalized(encodedStrings[14]);
                Logger.warn(msg);
                status = -1;
            }
        }
        catch (Exception e) {
            reportError(encodedStrings[7], encodedStrings[19] + e.getClass().getName()
                                        + encodedStrings[5] + e.getMessage());
        }

        // create margins and gutter in points from inches
        try {
            // Inches become points at 72 per inch; this undoes the conversion in updateFields.
            // Reading 1 and 6.25 back with a 612-point width gives gutter 612 - 72 - 450 = 90.
            double scale = 72;
            leftMargin = leftIn * scale;
            bottomMargin = bottomIn * scale;
            // Runs after the landscape swap, so the gutter is taken from whichever side is now the
            // width; a width of zero or less gives gutter 0.
            gutter = paperWidth <= 0 ? 0 : (paperWidth -
                    leftIn * scale - gutterIn * scale);
            // With paperHeight 792, 1 inch bottom and 9 inches in the fourth field, topMargin is
            // 792 - 72 - 648 = 72.
            topMargin = paperHeight - bottomIn * scale - margIn * scale;
        }
        catch (Exception e) {
            reportError(encodedStrings[7], encodedStrings[11] + e.getClass().getName()
                                        + encodedStrings[5] + e.getMessage());
        }

        // read width/height scale mode
        if (percentButton.isSelected())
        {
            // In percent mode only scalePercent is read; pagesWide and pagesTall keep their
            // earlier values and are still saved.
            try {
                scaleMode = LocalizedMessages.getLocalized(encodedStrings[9]);
                String scaleStr = scaleField.getText();
                try {
                    scalePercent = Integer.parseInt(scaleStr);
                }
                catch (NumberFormatException nfe) {
                    String msg = LocalizedMessages.getLocalized(encodedStrings[8]);
                    Logger.warn(msg);
                    status = -1;
                }
            }
            catch (Exception e) {
                reportError(encodedStrings[7], encodedStrings[16] + e.getClass().getName()
                                            + encodedStrings[5] + e.getMessage());
            }
        }
        else
        {
            // read the fit to fields
            String fitStr = fitField.getText();
            // Fit mode writes either pagesWide or pagesTall depending on the unit combo, leaving
            // the other one and scalePercent unchanged.
            if (fitUnitCombo.getSelectedIndex() == 0)
            {
                try {
                    scaleMode = encodedStrings[15];
                    try {
                        pagesWide = Integer.parseInt(fitStr);
                    }
                    catch (NumberFormatException nfe) {
                        String msg = LocalizedMessages.getLocalized(encodedStrings[4]);
                        Logger.warn(msg);
                        status = -1;
                    }
                }
                catch (Exception e) {
                    reportError(encodedStrings[7], encodedStrings[17] + e.getClass().getName()
                                                + encodedStrings[5] + e.getMessage());
                }
            }
            else
            {
                try {
                    scaleMode = encodedStrings[6];
                    try {
                        pagesTall = Integer.parseInt(fitStr);
                    }
                    catch (NumberFormatException nfe) {
                        String msg = LocalizedMessages.getLocalized(encodedStrings[10]);
                        Logger.warn(msg);
                        status = -1;
                    }
                }
                catch (Exception e) {
                    reportError(encodedStrings[7], encodedStrings[3] + e.getClass().getName()
                                                + encodedStrings[5] + e.getMessage());
                }
            }
        }

        // The check boxes and paper name are read without any parse step, so they never set the
        // error status.
        printBackground = printBackgroundBox.isSelected();
        try {
            paperName = (String)paperNameCombo.getSelectedItem();
            printHeaders = printHeadersBox.isSelected();
        }
        catch (Exception e) {
            reportError(encodedStrings[7], encodedStrings[12] + e.getClass().getName()
                                        + encodedStrings[5] + e.getMessage());
        }

        // if no errors, save settings
        if (status == 0)
        {
            // Every setting is written together, and only when all parsing succeeded, so
            // Preferences never holds a mix of old and half-read values from a failed read.
            Preferences.scaleMode().setText(scaleMode);
            Preferences.scalePercent().setValue(scalePercent);
            Preferences.pagesWide().setValue(pagesWide);
            Preferences.pagesTall().setValue(pagesTall);
            Preferences.printBackground().setValue(printBackground);
            Preferences.paperName().setText(paperName);
            Preferences.printHeaders().setValue(printHeaders);

            Preferences.paperWidth().setValue(paperWidth);
            Preferences.paperHeight().setValue(paperHeight);
            Preferences.leftMargin().setValue(leftMargin);
            Preferences.bottomMargin().setValue(bottomMargin);
            Preferences.gutter().setValue(gutter);
            Preferences.topMargin().setValue(topMargin);
            Preferences.orientation().setValue(orientation);
            // The combo index is saved from the local variable; the paperIndex field is not
            // updated here and picks up the value on the next loadSettings.
            Preferences.paperIndex().setValue(index);
        }

        return status;
    }

    /**
     * OK action: saves, hides the window and, when the preview window is showing, rebuilds it from
     * the first page. On a parse error the window stays open and nothing is saved.
     */
    private void applyChanges()
    {
        int status = readFields();
        if (status == 0)
        {
            closeDialog();

            // re-show preview
            if (null != SPVFrame.previewFrame && SPVFrame.previewFrame.isVisible())
            {
                SPVFrame.previewFrame.setPageIndex(0);
                SPVFrame.previewFrame.rebuildPages();
                SPVFrame.previewFrame.updateDisplay();
                SPVFrame.previewFrame.setVisible(true);
            }
        }
    }

    /**
     * Cancel action: restores the in-memory fields from the snapshot taken in showDialog and hides
     * the window; Preferences are not written here and orientation is not among the restored
     * fields.
     */
    private void revertChanges()
    {
        leftMargin = saved.getLeftMargin();
        bottomMargin = saved.getBottomMargin();
        topMargin = saved.getTopMargin();
        gutter = saved.getGutter();
        paperWidth = saved.getPaperWidth();
        paperHeight = saved.getPaperHeight();
        paperIndex = saved.getPaperIndex();
        scaleMode = saved.getScaleMode();
        scalePercent = saved.getScalePercent();
        pagesWide = saved.getPagesWide();
        pagesTall = saved.getPagesTall();
        paperName = saved.getPaperName();
        printHeaders = saved.getPrintHeaders();
        printBackground = saved.getPrintBackground();

        // close dialog
        closeDialog();
    }

    /**
     * Apply action: saves without closing, then refreshes the visible preview if there is one, or
     * the main view otherwise.
     */
    private void applyAndRefresh()
    {
        int status = readFields();
        if (status == 0)
        {
            // re-show preview
            if (null != SPVFrame.previewFrame && SPVFrame.previewFrame.isVisible())
            {
                SPVFrame.previewFrame.setPageIndex(0);
                SPVFrame.previewFrame.rebuildPages();
                SPVFrame.previewFrame.updateDisplay();
                SPVFrame.previewFrame.setVisible(true);
                // The early return keeps the main view from being refreshed when the preview was
                // already rebuilt.
                return;
            }

            SPVFrame.mainFrame.refreshView();
        }
    }

    /**
     * Preview action: saves the settings and, only when they parsed, shows the info panel.
     */
    private void applyAndPreview()
    {
        int status = readFields();
        if (status == 0)
        {
            InfoPanel.show();
        }
    }

    /**
     * Reads the paper file again and then every setting from Preferences; showDialog and the
     * constructor both rely on this to start from stored values.
     */
    private void loadSettings()
    {
        PageSetupDialog.loadPaperSizes();
        paperIndex = Preferences.paperIndex().getValue();
        paperWidth = Preferences.paperWidth().getValue();
        paperHeight = Preferences.paperHeight().getValue();
        leftMargin = Preferences.leftMargin().getValue();
        bottomMargin = Preferences.bottomMargin().getValue();
        gutter = Preferences.gutter().getValue();
        topMargin = Preferences.topMargin().getValue();
        scaleMode = Preferences.scaleMode().getText();
        scalePercent = Preferences.scalePercent().getValue();
        pagesWide = Preferences.pagesWide().getValue();
        pagesTall = Preferences.pagesTall().getValue();
        paperName = Preferences.paperName().getText();
        printHeaders = Preferences.printHeaders().getValue();
        printBackground = Preferences.printBackground().getValue();
        orientation = Preferences.orientation().getValue();
    }

    /**
     * Sends a title and message to the application log, joined with two entries from
     * encodedStrings; it shows nothing to the user.
     */
    private static void reportError(String title, String message)
    {
        SPVFrame.log(encodedStrings[1] + title + encodedStrings[0] + message);
    }

    // Page Setup component accessors
    JTextField widthField, heightField, gutterField, marginField;
    /**
     * These controls are assigned in createContentPane and stay null until showDialog has built
     * the window, so updateFields and readFields must not run before that.
     */
    JRadioButton portraitButton, landscapeButton;
    JRadioButton percentButton, fitButton;
    JTextField scaleField, fitField;
    JCheckBox printBackgroundBox, printHeadersBox;
    JComboBox paperSizeCombo, paperNameCombo, fitUnitCombo;

    // accessors for the listener classes
    static void applyChangesFor(PageSetupDialog psd)
    {
        // These package-level wrappers let the listener classes run the private actions on the
        // dialog they were given.
        psd.applyChanges();
    }

    static void revertChangesFor(PageSetupDialog psd)
    {
        psd.revertChanges();
    }

    static void applyAndRefreshFor(PageSetupDialog psd)
    {
        psd.applyAndRefresh();
    }

    static void applyAndPreviewFor(PageSetupDialog psd)
    {
        psd.applyAndPreview();
    }

    /**
     * Entries are looked up by index throughout the class, so inserting, removing or reordering an
     * entry shifts every later lookup. Static fields initialize in textual order, so anything
     * initialized above this array cannot read its entries.
     */
    private static final String [] encodedStrings = new String[] {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
    };

    /**
     * Only a one-character input is changed, by XORing that character with 0x1A; empty and longer
     * inputs come back as their plain char arrays. The loop body runs at most once.
     */
    private static char[] toXorChars(String input)
    {
        char[] chars = input.toCharArray();
        while (chars.length < 2) {
          if (chars.length == 0) break;
          chars[0] ^= 0x1A;
          break;
        }
        return chars;
    }

    /**
     * XORs each character in place with one of five keys chosen by its position modulo 5, so
     * positions 0 and 5 share a key, as do 1 and 6, and so on. Applying the same method twice
     * gives back the input.
     */
    private static String decodeString(char[] chars)
    {
        for (int i = 0, c = chars.length; i < c; i++)
        {
            char temp = chars[i];
            int index = i % 5;
            switch (index)
            {
                case 0: temp ^= 0x61; break;
                case 1: temp ^= 0x2D; break;
                case 2: temp ^= 0x6D; break;
                case 3: temp ^= 0x6E; break;
                default: temp ^= 0x1A; break;
            }
            chars[i] = temp;
        }
        String string = new String(chars);
        // The result is interned, so equal decoded strings share one instance.
        return string.intern();
    }
}
