/*
 * Shows a modal settings dialog with four pages, chosen from a list on the left, and moves values
 * between the Preferences store, a set of static fields, and Swing controls. showDialog fills the
 * static fields from Preferences through loadSettings. It builds the dialog once, or on later
 * calls pushes the fields into the existing controls with refreshControls, and then blocks while
 * the dialog is visible. OK runs saveSettings, which reads the controls back into the fields,
 * clamps numbers and writes every value to Preferences; Reset restores defaults and reloads. Many
 * branches depend on RuntimeFlags.mode: with mode zero they stop at the first match, otherwise
 * they run on into later branches.
 */
package com.brabeza.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.AppState;
import com.brabeza.DateConfig;

/**
 * Listens to its own OK, Cancel and Reset buttons and to the lock checkbox through
 * actionPerformed, and to the page list through valueChanged. Nearly all state is static, so every
 * call works on the one shared dialog.
 */
public class PreferencesDialog extends JDialog implements ActionListener, ListSelectionListener {
  /**
   * Created on the first showDialog call and reused afterwards; the constructor is private, so
   * this is the only dialog.
   */
  private static PreferencesDialog instance;
  private static JList settingsList;
  /**
   * Outcome and open flag in one: 0 while the dialog is showing, 1 after a successful OK, 2 after
   * Cancel, after a close without a button, or before the first show.
   */
  public static int result = 2;
  /**
   * Localized once when the class loads. Each caption is also its button's action command, and
   * actionPerformed compares against it.
   */
  private static final String cancelCommand = LocalizedMessages.getLocalized(decodeString(xorChars("")));
  private static final String okCommand = LocalizedMessages.getLocalized(decodeString(xorChars("")));
  private static final String resetCommand = LocalizedMessages.getLocalized(decodeString(xorChars("")));
  /**
   * Texts for the icon label on the appearance page, chosen from the style mode; package getters
   * expose them to the style radio listeners.
   */
  private static final String secondaryLabel = LocalizedMessages.getLocalized(decodeString(xorChars("")));
  private static final String tertiaryLabel = LocalizedMessages.getLocalized(decodeString(xorChars("")));
  private static final String defaultLabel = LocalizedMessages.getLocalized(decodeString(xorChars("")));
  /**
   * Page now added to the content pane; showPanel removes it and adds the new one, and Reset
   * revalidates it.
   */
  private static JPanel currentPanel = null;
  private static SettingsPanel generalPanel = null;
  private static SettingsPanel appearancePanel = null;
  private static SettingsPanel datePanel = null;
  private static SettingsPanel storagePanel = null;
  /**
   * The two storage-page columns and the row that holds them are static so updatePasswordFields
   * can add and remove the password row after the page is built.
   */
  private static SettingsPanel labelColumn = null;
  private static SettingsPanel fieldColumn = null;
  private static SettingsPanel rowsPanel = null;
  /**
   * Index 0 to 3 of the page on show; Reset's No answer resets only this group.
   */
  private static int selectedTab = 0;
  private static SpinnerField pagesField = null;
  private static JRadioButton rangeRadio = null;
  private static JRadioButton listRadio = null;
  private static SpinnerField countField = null;
  private static JComboBox unitCombo = null;
  private static ButtonGroup modeGroup = null;
  private static JCheckBox flagBox = null;
  private static JComboBox styleCombo = null;
  private static JCheckBox enabledBox = null;
  private static JLabel iconLabel = null;
  private static JRadioButton noneRadio = null;
  private static JRadioButton modeOneRadio = null;
  private static JRadioButton modeTwoRadio = null;
  private static JRadioButton modeThreeRadio = null;
  private static ButtonGroup styleGroup = null;
  private static JComboBox separatorCombo = null;
  private static JComboBox dateFormatCombo = null;
  private static JRadioButton formatRadioOne = null;
  private static JRadioButton formatRadioTwo = null;
  private static JRadioButton formatRadioThree = null;
  private static ButtonGroup formatGroup = null;
  private static JCheckBox rememberBox = null;
  private static JCheckBox lockStyleBox = null;
  private static JCheckBox pagesBox = null;
  private static InputField nameField = null;
  private static InputField userField = null;
  private static InputField numberField = null;
  private static JPasswordField passwordField = null;
  private static JCheckBox usePasswordBox = null;
  private static JLabel passwordHintLabel = null;
  /**
   * Not read in this class; handed out through getFieldSize.
   */
  private static Dimension fieldSize = new Dimension(180, 20);
  /**
   * Working copies of the preferences. loadSettings fills them, the build methods and
   * refreshControls copy them into controls, and saveSettings refills them from the controls
   * before writing them back.
   */
  private static String pageMode;
  private static int pages;
  private static int pageLimit;
  private static int listLimit;
  private static String style;
  private static boolean enabled;
  private static boolean flag;
  private static String styleMode;
  private static boolean lockStyle;
  private static boolean noFlag;
  private static String dateText;
  private static String dateFormat;
  private static String dateSeparator;
  private static boolean rememberFlag;
  private static String name;
  private static String user;
  private static int number;
  private static String password;
  /**
   * Set when the dialog opens on page 3 and cleared by Cancel, by a successful OK, by Reset, and
   * when the dialog closes without a button. While set, saveSettings rejects short or default
   * credentials.
   */
  private static boolean requireCredentials = false;
  /**
   * Captions of the three date-order radio buttons. saveSettings compares the selected button's
   * action command against them, and loadSettings passes one to DateFormats.getFormat.
   */
  private static final String formatOneCommand = LocalizedMessages.getLocalized(decodeString(xorChars("")));
  private static final String formatTwoCommand = LocalizedMessages.getLocalized(decodeString(xorChars("")));
  private static final String formatThreeCommand = LocalizedMessages.getLocalized(decodeString(xorChars("")));
  /**
   * Keys and texts addressed by position only. Some go through LocalizedMessages, and others are
   * used raw as stored preference values or as layout constraints, so reordering entries changes
   * behavior.
   */
  private static final String[] labels = {
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
      , decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
      , decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
      , decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
      , decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
      , decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
      , decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
      , decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
      , decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
      , decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
      , decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
      , decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
      , decodeString(xorChars("")), decodeString(xorChars(""))};

  /**
   * Opens on the first page, index 0.
   */
  public static boolean showDialog(Frame owner) {
    return showDialog(owner, 0);
  }

  /**
   * Returns true at once if the dialog is already open (result is 0). Otherwise it loads the
   * settings, builds or refreshes the dialog, shows the requested page and blocks, because the
   * dialog is modal. The false branch is only reached if loadSettings fails, and the loadSettings
   * shown here always returns true.
   */
  public static boolean showDialog(Frame owner, int panelIndex) {
    if ( result == 0 ) {
      return true;
    } else if ( loadSettings() ) {
      result = 0;
      if ( instance == null ) {
        // The constructor builds each control from the fields just loaded, so with mode zero no
        // separate refresh is needed.
        instance = new PreferencesDialog(owner);
        if ( RuntimeFlags.mode != 0 ) {
          refreshControls();
        }
      } else {
        refreshControls();
      }
      // Opening on page 3 makes OK enforce the credential check in saveSettings.
      if ( panelIndex == 3 ) {
        requireCredentials = true;
      }
      instance.showPanel(panelIndex);
      instance.setLocationRelativeTo(owner);
      // Modal, so this returns only after actionPerformed hides the dialog or the user closes it.
      instance.setVisible(true);
      // A result still at 0 here means the window was closed without OK or Cancel. That counts as
      // a cancel and also clears the credential requirement.
      if ( result == 0 ) {
        requireCredentials = false;
        result = 2;
      }
      return true;
    } else {
      result = 2;
      return false;
    }
  }

  private PreferencesDialog(Frame owner) {
    // Modal dialog titled with the localized labels[49]; initLayout needs the static fields
    // already loaded.
    super(owner, LocalizedMessages.getLocalized(labels[49]), true);
    this.initLayout();
  }

  /**
   * Copies every preference into the static fields. The date text, separator and order key come
   * from the current AppState's DateConfig when rememberFlag is on and a state exists, and from
   * Preferences otherwise. Ends by rebuilding the date-format combo if it exists.
   */
  private static boolean loadSettings() {
    int mode = RuntimeFlags.mode;
    pageMode = Preferences.pageMode().getValue();
    pages = Preferences.pages().getValue();
    pageLimit = Preferences.pageLimit().getValue();
    listLimit = Preferences.listLimit().getValue();
    style = Preferences.style().getValue();
    enabled = Preferences.enabled().getValue();
    flag = Preferences.flag().getValue();
    styleMode = Preferences.styleMode().getValue();
    lockStyle = Preferences.lockStyle().getValue();
    noFlag = Preferences.noFlag().getValue();
    rememberFlag = Preferences.rememberFlag().getValue();
    AppState state = SPVFrame.getCurrentState();
    if ( rememberFlag && state != null ) {
      DateConfig config = state.getDateConfig();
      String command = "";
      // The config's first-field ordinal is mapped through FormatOrderSwitch.ordinals to case 1,
      // case 2 or any other value. Each picks the radio caption used to format the config value
      // and the labels key kept in dateFormat; with a non-zero mode every case falls through to
      // the last one.
      switch ( FormatOrderSwitch.ordinals[config.getFormatFirst().ordinal()] ) {
        case 1:
          command = formatOneCommand;
          dateFormat = labels[3];
          if ( mode == 0 ) {
            break;
          }
        case 2:
          command = formatTwoCommand;
          dateFormat = labels[7];
          if ( mode == 0 ) {
            break;
          }
        default:
          command = formatThreeCommand;
          dateFormat = labels[0];
      }

      // Formats the config's own value in the chosen order, so the dialog shows the current
      // document's date setting rather than the saved one.
      dateText = DateFormats.getFormat(config.getValue(), command);
      dateSeparator = config.getDateSeparator();
      // With a non-zero mode the stored preferences replace the values just taken from the config.
      if ( mode != 0 ) {
        dateText = Preferences.dateText().getValue();
        dateSeparator = Preferences.dateSeparator().getValue();
        dateFormat = Preferences.dateFormat().getValue();
      }
    } else {
      dateText = Preferences.dateText().getValue();
      dateSeparator = Preferences.dateSeparator().getValue();
      dateFormat = Preferences.dateFormat().getValue();
    }

    name = Preferences.name().getValue();
    user = Preferences.user().getValue();
    number = Preferences.number().getValue();
    password = Preferences.password().getValue();
    // Does nothing on the first call, before initLayout has created dateFormatCombo.
    reloadDateFormats();
    return true;
  }

  /**
   * Returns false and writes nothing when the credential check fails; otherwise it writes every
   * setting and returns true. Integer.parseInt throws NumberFormatException for empty or
   * non-numeric number, pages or count text, and that exception leaves through actionPerformed.
   */
  private static boolean saveSettings() {
    int mode = RuntimeFlags.mode;
    name = nameField.getText();
    user = userField.getText();
    number = Integer.parseInt(numberField.getText());
    // Rejected, for example, when the name has 5 characters, or has 6 while the user has 2, or
    // equals the preference default. The message labels[6] is logged at level 20 and the dialog
    // stays open.
    if ( requireCredentials && (name.equals(Preferences.name().getDefaultValue()) || name.length() < 6 || user.length() < 3) ) {
      Logger.log(20, labels[6]);
      return false;
    } else {
      // The typed password is kept only if the checkbox is ticked and mode is zero; in every other
      // case the default value is stored.
      if ( usePasswordBox.isSelected() ) {
        password = new String(passwordField.getPassword());
        if ( mode != 0 ) {
          password = Preferences.password().getDefaultValue();
        }
      } else {
        password = Preferences.password().getDefaultValue();
      }

      // The selected mode radio's action command becomes pageMode. If it is the list radio
      // (localized labels[1]), the unit combo decides the outcome: unit labels[4] stores the count
      // in pageLimit under key labels[5], and any other unit stores it in listLimit under key
      // labels[2]. The limit that was not edited keeps its loaded value.
      pageMode = modeGroup.getSelection().getActionCommand();
      if ( pageMode.equals(LocalizedMessages.getLocalized(labels[1])) ) {
        String unit = (String)unitCombo.getSelectedItem();
        String count = countField.getText();
        if ( unit.equals(LocalizedMessages.getLocalized(labels[4])) ) {
          // An empty count field counts as 1, so "" gives 1 and "7" gives 7.
          pageLimit = count.length() > 0 ? Integer.parseInt(count) : 1;
          pageMode = labels[5];
          if ( mode != 0 ) {
            listLimit = count.length() > 0 ? Integer.parseInt(count) : 1;
            pageMode = labels[2];
          }
        } else {
          listLimit = count.length() > 0 ? Integer.parseInt(count) : 1;
          pageMode = labels[2];
        }
      }

      // Parsed before clamping, so 0 becomes 1 and 250 becomes 100 further down.
      pages = Integer.parseInt(pagesField.getText());
      style = (String)styleCombo.getSelectedItem();
      enabled = enabledBox.isSelected();
      flag = flagBox.isSelected();
      styleMode = styleGroup.getSelection().getActionCommand();
      lockStyle = lockStyleBox.isSelected();
      noFlag = pagesBox.isSelected();
      // Maps the selected date-order radio to a stored key: one gives labels[3], two gives
      // labels[7], and any other gives labels[0]. With a non-zero mode each path ends at
      // labels[0].
      dateFormat = formatGroup.getSelection().getActionCommand();
      String formatKey;
      if ( dateFormat.equals(formatOneCommand) ) {
        formatKey = labels[3];
        if ( mode != 0 ) {
          formatKey = labels[7];
          if ( mode != 0 ) {
            formatKey = labels[0];
          }
        }
      } else if ( dateFormat.equals(formatTwoCommand) ) {
        formatKey = labels[7];
        if ( mode != 0 ) {
          formatKey = labels[0];
        }
      } else {
        formatKey = labels[0];
      }

      // Written here, ahead of the other preference writes, because the date text below is built
      // from this key.
      Preferences.dateFormat().setValue(formatKey);
      // The stored date text is rebuilt from the combo's position and the order key, not copied
      // from the combo's displayed string.
      dateText = DateFormats.getFormat(dateFormatCombo.getSelectedIndex(), formatKey);
      dateSeparator = (String)separatorCombo.getSelectedItem();
      rememberFlag = rememberBox.isSelected();
      // Keeps pages within 1 to 100, matching the range of the pages number field.
      if ( pages < 1 ) {
        pages = 1;
      } else if ( pages > 100 ) {
        pages = 100;
      }

      // Raises either limit to at least 1; for example a loaded 0 is saved as 1.
      pageLimit = pageLimit < 1 ? 1 : pageLimit;
      listLimit = listLimit < 1 ? 1 : listLimit;
      Preferences.pageMode().setValue(pageMode);
      Preferences.pages().setValue(pages);
      Preferences.pageLimit().setValue(pageLimit);
      Preferences.listLimit().setValue(listLimit);
      Preferences.style().setValue(style);
      Preferences.enabled().setValue(enabled);
      Preferences.flag().setValue(flag);
      Preferences.styleMode().setValue(styleMode);
      Preferences.dateText().setValue(dateText);
      Preferences.dateSeparator().setValue(dateSeparator);
      Preferences.dateSeparator().setValue(dateSeparator);
      Preferences.rememberFlag().setValue(rememberFlag);
      Preferences.lockStyle().setValue(lockStyle);
      Preferences.noFlag().setValue(noFlag);
      Preferences.name().setValue(name);
      Preferences.user().setValue(user);
      Preferences.number().setValue(number);
      Preferences.password().setValue(password);
      return true;
    }
  }

  /**
   * Dispatches on the action command string. With mode zero each handled command returns, and
   * otherwise control goes on to test the later commands as well.
   */
  public void actionPerformed(ActionEvent event) {
    int mode = RuntimeFlags.mode;
    String command = event.getActionCommand();
    if ( command.equals(cancelCommand) ) {
      requireCredentials = false;
      this.setVisible(false);
      result = 2;
      if ( mode == 0 ) {
        return;
      }
    }

    if ( command.equals(okCommand) ) {
      // If validation fails the dialog stays open and result stays 0, so the user can correct the
      // fields.
      if ( saveSettings() ) {
        requireCredentials = false;
        this.setVisible(false);
        // After setVisible(false), showDialog's blocked call returns and sees 1, so it leaves
        // result alone.
        result = 1;
        if ( mode == 0 ) {
          return;
        }
      } else {
        return;
      }
    }

    if ( command.equals(resetCommand) ) {
      requireCredentials = false;
      // Yes resets all four groups, No resets only the visible page's group, and Cancel or closing
      // the prompt changes nothing. Each resetGroup call also reloads the fields and refreshes the
      // controls.
      int answer = JOptionPane.showConfirmDialog(
          this,
          LocalizedMessages.getLocalized(labels[22]) + LocalizedMessages.getLocalized(labels[23]),
          LocalizedMessages.getLocalized(labels[21]),
          JOptionPane.YES_NO_CANCEL_OPTION
      );
      switch ( answer ) {
        case JOptionPane.YES_OPTION:
          this.resetGroup(0);
          this.resetGroup(1);
          this.resetGroup(2);
          this.resetGroup(3);
          // Redraws the visible page after the controls have changed underneath it.
          currentPanel.revalidate();
          currentPanel.repaint();
          if ( mode != 0 ) {
            this.resetGroup(selectedTab);
            currentPanel.revalidate();
            currentPanel.repaint();
          }
          break;
        case JOptionPane.NO_OPTION:
          this.resetGroup(selectedTab);
          currentPanel.revalidate();
          currentPanel.repaint();
      }

      if ( mode == 0 ) {
        return;
      }
    }

    // Matches the localized caption the lock checkbox is created with, because this dialog is
    // registered as that checkbox's listener. Locking logs labels[20] at level 10.
    if ( command.equals(LocalizedMessages.getLocalized(labels[17])) ) {
      updateStyleEnabled();
      if ( lockStyleBox.isSelected() ) {
        Logger.log(10, labels[20]);
      }
    }
  }

  /**
   * Enables or disables the four style radios to follow the lock checkbox without changing which
   * one is selected.
   */
  private static void updateStyleEnabled() {
    boolean editable = !lockStyleBox.isSelected();
    noneRadio.setEnabled(editable);
    modeOneRadio.setEnabled(editable);
    modeTwoRadio.setEnabled(editable);
    modeThreeRadio.setEnabled(editable);
  }

  /**
   * Swaps the visible page. An index outside 0 to 3, such as -1 from an empty list selection,
   * keeps the current page and adds it again. Setting the list selection to a new index fires
   * valueChanged, which calls back with the same index; that nested call removes and adds the same
   * page, and the unchanged selection ends the recursion.
   */
  private void showPanel(int panelIndex) {
    int mode = RuntimeFlags.mode;
    if ( null != currentPanel ) {
      this.getContentPane().remove(currentPanel);
    }

    selectedTab = panelIndex;
    switch ( selectedTab ) {
      case 0:
        currentPanel = generalPanel;
        if ( mode == 0 ) {
          break;
        }
      case 1:
        currentPanel = appearancePanel;
        if ( mode == 0 ) {
          break;
        }
      case 2:
        currentPanel = datePanel;
        if ( mode == 0 ) {
          break;
        }
      case 3:
        currentPanel = storagePanel;
        break;
      default:
        break;
    }
    // Uses the same constraint, labels[25], that initLayout uses for the page area.
    this.getContentPane().add(currentPanel, labels[25]);
    settingsList.setSelectedIndex(selectedTab);
    currentPanel.revalidate();
    currentPanel.repaint();
  }

  public void valueChanged(ListSelectionEvent event) {
    this.showPanel(settingsList.getSelectedIndex());
  }

  /**
   * Group 0 covers the general page, 1 appearance, 2 date and 3 storage; with a non-zero mode the
   * cases fall through to later groups. Group 2 resets only dateText and rememberFlag. Afterwards
   * it reloads the fields from Preferences and copies them into the controls.
   */
  private void resetGroup(int group) {
    int mode = RuntimeFlags.mode;
    switch ( group ) {
      case 0:
        Preferences.pageMode().reset();
        Preferences.pages().reset();
        Preferences.pageLimit().reset();
        Preferences.listLimit().reset();
        Preferences.style().reset();
        Preferences.enabled().reset();
        Preferences.flag().reset();
        if ( mode == 0 ) {
          break;
        }
      case 1:
        Preferences.styleMode().reset();
        Preferences.lockStyle().reset();
        Preferences.noFlag().reset();
        if ( mode == 0 ) {
          break;
        }
      case 2:
        Preferences.dateText().reset();
        Preferences.rememberFlag().reset();
        if ( mode == 0 ) {
          break;
        }
      case 3:
        Preferences.name().reset();
        Preferences.user().reset();
        Preferences.number().reset();
        Preferences.password().reset();
        break;
      default:
        break;
    }
    loadSettings();
    refreshControls();
  }

  /**
   * Copies the static fields into the already built controls, so it must run after initLayout and
   * after loadSettings. The date-order radios, date combo and separator are read from Preferences
   * directly, not from the fields.
   */
  private static void refreshControls() {
    int mode = RuntimeFlags.mode;
    // Only a pageMode equal to the localized labels[24] selects the range radio; every other
    // value, including both stored list keys, selects the list radio.
    boolean rangeSelected = pageMode.equals(LocalizedMessages.getLocalized(labels[24]));
    rangeRadio.setSelected(rangeSelected);
    listRadio.setSelected(!rangeSelected);
    pagesField.setText(Integer.toString(pages));
    // Mirrors saveSettings: key labels[2] shows listLimit with unit labels[31], and anything else
    // shows pageLimit with unit labels[4].
    if ( pageMode.equals(labels[2]) ) {
      countField.setText(Integer.toString(listLimit));
      unitCombo.setSelectedItem(LocalizedMessages.getLocalized(labels[31]));
      if ( mode != 0 ) {
        countField.setText(Integer.toString(pageLimit));
        unitCombo.setSelectedItem(LocalizedMessages.getLocalized(labels[4]));
      }
    } else {
      countField.setText(Integer.toString(pageLimit));
      unitCombo.setSelectedItem(LocalizedMessages.getLocalized(labels[4]));
    }

    styleCombo.setSelectedItem(style);
    enabledBox.setSelected(enabled);
    flagBox.setSelected(flag);
    // Selects the radio matching the stored style mode; a value matching none of the three modes
    // selects noneRadio.
    selectStyle: {
      if ( styleMode.equals(LocalizedMessages.getLocalized(labels[14])) ) {
        modeOneRadio.setSelected(true);
        if ( mode == 0 ) {
          break selectStyle;
        }
      }

      if ( styleMode.equals(LocalizedMessages.getLocalized(labels[12])) ) {
        modeTwoRadio.setSelected(true);
        if ( mode == 0 ) {
          break selectStyle;
        }
      }

      if ( styleMode.equals(LocalizedMessages.getLocalized(labels[15])) ) {
        modeThreeRadio.setSelected(true);
        if ( mode != 0 ) {
          noneRadio.setSelected(true);
        }
      } else {
        noneRadio.setSelected(true);
      }
    }

    String formatKey = Preferences.dateFormat().getValue();
    formatRadioOne.setSelected(formatKey.equals(labels[3]));
    formatRadioTwo.setSelected(formatKey.equals(labels[7]));
    formatRadioThree.setSelected(formatKey.equals(labels[0]));
    // DateFormats.getCurrentIndex returns -1 when there is no index to restore; the default format
    // for the stored key is then selected instead.
    int index = DateFormats.getCurrentIndex();
    if ( index != -1 ) {
      dateFormatCombo.setSelectedIndex(index);
      if ( mode != 0 ) {
        dateFormatCombo.setSelectedItem(DateFormats.getDefaultFormat(Preferences.dateFormat().getValue()));
      }
    } else {
      dateFormatCombo.setSelectedItem(DateFormats.getDefaultFormat(Preferences.dateFormat().getValue()));
    }

    String separator = Preferences.dateSeparator().getValue();
    separatorCombo.setSelectedItem(separator);
    lockStyleBox.setSelected(lockStyle);
    updateStyleEnabled();
    pagesBox.setSelected(noFlag);
    nameField.setText(name);
    userField.setText(user);
    numberField.setText(Integer.toString(number));
    // A password still at its default is shown as empty, which leaves the checkbox unticked; any
    // other value ticks it and fills the field.
    if ( Preferences.password().isDefault() ) {
      password = "";
    }

    usePasswordBox.setSelected(!password.equals(""));
    passwordField.setText(password);
    // Shows or hides the password row to match the checkbox just set.
    updatePasswordFields();
  }

  /**
   * Sizes the dialog to a scaled 430 by 320 and fills the left list with four page names whose
   * order must match showPanel's indexes. It builds all pages, shows page 0 and adds Reset, OK and
   * Cancel. The list listener is added only after showPanel(0), so the first selection does not
   * call back, and OK is the default button, so Enter saves.
   */
  private void initLayout() {
    this.setResizable(false);
    this.setSize((int)UiHelper.scaled(430.0F), (int)UiHelper.scaled(320.0F));
    Vector items = new Vector();
    items.add(LocalizedMessages.getLocalized(labels[47]));
    items.add(LocalizedMessages.getLocalized(labels[46]));
    items.add(LocalizedMessages.getLocalized(labels[9]));
    items.add(LocalizedMessages.getLocalized(labels[42]));
    settingsList = new JList(items);
    JScrollPane scrollPane = new JScrollPane(settingsList);
    scrollPane.setPreferredSize(new Dimension(120, 40));
    scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
    JPanel listPanel = new JPanel();
    listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));
    JLabel listLabel = new JLabel(LocalizedMessages.getLocalized(labels[45]));
    listLabel.setLabelFor(settingsList);
    listPanel.add(listLabel);
    listPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    listPanel.add(scrollPane);
    listPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    this.buildPanels();
    this.showPanel(0);
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    buttonPanel.add(Box.createHorizontalGlue());
    JButton resetButton = this.createButton(resetCommand);
    JButton cancelButton = this.createButton(cancelCommand);
    JButton okButton = this.createButton(okCommand);
    buttonPanel.add(resetButton);
    buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonPanel.add(okButton);
    buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonPanel.add(cancelButton);
    Container contentPane = this.getContentPane();
    contentPane.add(listPanel, labels[44]);
    contentPane.add(currentPanel, labels[25]);
    contentPane.add(buttonPanel, labels[48]);
    settingsList.addListSelectionListener(this);
    this.getRootPane().setDefaultButton(okButton);
    refreshControls();
  }

  /**
   * The row width is the scaled 220 times 1.3 for a supported locale; for example, a scale that
   * returns 220 gives 286 pixels, 30 high. The page builders read the static fields, so
   * loadSettings must have run first, as showDialog makes sure.
   */
  private void buildPanels() {
    double factor = 1.0D;
    if ( UiHelper.isSupportedLocale() ) {
      factor = 1.3D;
    }

    Dimension rowSize = new Dimension((int)(UiHelper.scaled(220.0F) * factor), 30);
    this.buildGeneralPanel(rowSize, 12);
    this.buildAppearancePanel(rowSize, 12);
    this.buildDatePanel(rowSize, 12);
    this.buildStoragePanel(rowSize, 12);
  }

  /**
   * Lays out labels and input fields in two side-by-side columns for name, user and number. The
   * password field and its hint are created here but placed only by updatePasswordFields, when the
   * checkbox is ticked.
   */
  private void buildStoragePanel(Dimension rowSize, int gap) {
    storagePanel = this.createPanel();
    int labelWidth = (int)UiHelper.scaled(65.0F);
    int fieldWidth = (int)UiHelper.scaled(160.0F);
    int columnHeight = (int)UiHelper.scaled(150.0F);
    int rowGap = (int)UiHelper.scaled(15.0F);
    labelColumn = new SettingsPanel(new Dimension(labelWidth, columnHeight), BoxLayout.Y_AXIS);
    fieldColumn = new SettingsPanel(new Dimension(fieldWidth, columnHeight), BoxLayout.Y_AXIS);
    rowsPanel = new SettingsPanel(new Dimension((int)rowSize.getWidth(), 200), BoxLayout.X_AXIS);
    labelColumn.addComponent(UiHelper.verticalStrut((int)UiHelper.scaled(4.0F)));
    labelColumn.addLabel(LocalizedMessages.getLocalized(labels[43]));
    labelColumn.addComponent(UiHelper.verticalStrut(rowGap));
    nameField = new InputField(this, null);
    fieldColumn.addComponent(nameField);
    fieldColumn.addComponent(UiHelper.defaultVerticalGap());
    labelColumn.addLabel(LocalizedMessages.getLocalized(labels[40]));
    labelColumn.addComponent(UiHelper.verticalStrut(rowGap));
    userField = new InputField(this, null);
    fieldColumn.addComponent(userField);
    fieldColumn.addComponent(UiHelper.defaultVerticalGap());
    labelColumn.addLabel(LocalizedMessages.getLocalized(labels[38]));
    labelColumn.addComponent(UiHelper.verticalStrut(rowGap));
    numberField = new InputField(this, null);
    fieldColumn.addComponent(numberField);
    fieldColumn.addComponent(UiHelper.defaultVerticalGap());
    passwordField = new PasswordInput(this, null);
    passwordField.enableInputMethods(true);
    usePasswordBox = new JCheckBox(LocalizedMessages.getLocalized(labels[39]));
    usePasswordBox.addActionListener(new PasswordToggleListener(this));
    // The hint text is the localized labels[41] followed by the raw labels[27], the same suffix
    // added to the mode radio captions.
    passwordHintLabel = new JLabel(LocalizedMessages.getLocalized(labels[41]) + labels[27]);
    rowsPanel.addComponent(labelColumn);
    rowsPanel.addComponent(fieldColumn);
    storagePanel.addComponents(new Component[]{
        this.createLabel(LocalizedMessages.getLocalized(labels[42])), Box.createVerticalStrut(gap), rowsPanel, usePasswordBox
    });
  }

  /**
   * Adds the password hint and field below the other rows when the checkbox is ticked, and removes
   * them otherwise; with a non-zero mode they are removed right after being added. Revalidating
   * both panels makes the layout follow the change.
   */
  private static void updatePasswordFields() {
    if ( usePasswordBox.isSelected() ) {
      labelColumn.addComponent(passwordHintLabel);
      fieldColumn.addComponent(passwordField);
      if ( RuntimeFlags.mode != 0 ) {
        labelColumn.remove(passwordHintLabel);
        fieldColumn.remove(passwordField);
      }
    } else {
      labelColumn.remove(passwordHintLabel);
      fieldColumn.remove(passwordField);
    }

    labelColumn.revalidate();
    labelColumn.repaint();
    rowsPanel.revalidate();
    rowsPanel.repaint();
  }

  /**
   * Builds five rows: a page-range radio with a pages field limited to 1 to 100, a list radio with
   * a count and unit combo, and a checkbox, a style combo and an enabled checkbox.
   */
  private void buildGeneralPanel(Dimension rowSize, int gap) {
    generalPanel = this.createPanel();
    SettingsPanel rangeRow = new SettingsPanel(rowSize, BoxLayout.X_AXIS);
    SettingsPanel listRow = new SettingsPanel(rowSize, BoxLayout.X_AXIS);
    SettingsPanel flagRow = new SettingsPanel(rowSize, BoxLayout.X_AXIS);
    SettingsPanel styleRow = new SettingsPanel(rowSize, BoxLayout.X_AXIS);
    SettingsPanel enabledRow = new SettingsPanel(rowSize, BoxLayout.X_AXIS);
    rangeRadio = rangeRow.addRadioButton(LocalizedMessages.getLocalized(labels[24]), pageMode.equals(LocalizedMessages.getLocalized(labels[24])));
    StringBuffer rangeText = new StringBuffer(rangeRadio.getText());
    rangeText.append(labels[27]);
    rangeRadio.setText(rangeText.toString());
    rangeRow.addLabel(LocalizedMessages.getLocalized(labels[36]));
    pagesField = rangeRow.addNumberField(Integer.toString(pages), 1, 100, 3);
    rangeRow.addLabel(LocalizedMessages.getLocalized(labels[37]));
    rangeRow.setLayout(new BoxLayout(rangeRow, BoxLayout.X_AXIS));
    if ( pageLimit < 1 ) {
      pageLimit = 0;
    }

    if ( listLimit < 1 ) {
      listLimit = 0;
    }

    // The list radio starts selected for either stored list key, labels[5] or labels[2].
    listRadio = listRow.addRadioButton(LocalizedMessages.getLocalized(labels[1]), pageMode.equals(labels[5]) || pageMode.equals(labels[2]));
    StringBuffer listText = new StringBuffer(listRadio.getText());
    listText.append(labels[27]);
    listRadio.setText(listText.toString());
    listRow.addLabel(LocalizedMessages.getLocalized(labels[26]));
    Vector units = new Vector();
    units.add(LocalizedMessages.getLocalized(labels[4]));
    units.add(LocalizedMessages.getLocalized(labels[31]));
    String countText;
    String selectedUnit;
    if ( pageMode.equals(labels[2]) ) {
      countText = Integer.toString(listLimit);
      selectedUnit = LocalizedMessages.getLocalized(labels[31]);
      if ( RuntimeFlags.mode != 0 ) {
        countText = Integer.toString(pageLimit);
        selectedUnit = LocalizedMessages.getLocalized(labels[4]);
      }
    } else {
      countText = Integer.toString(pageLimit);
      selectedUnit = LocalizedMessages.getLocalized(labels[4]);
    }

    countField = listRow.addNumberField(countText, 1, 100, 3);
    listRow.addLabel(" ");
    unitCombo = listRow.addComboBox(units, selectedUnit);
    unitCombo.addItemListener(new UnitListener(this));
    // Replaces the initial selections made above with the same rule refreshControls uses, so
    // exactly one of the two radios is selected before they are grouped.
    boolean rangeSelected = pageMode.equals(LocalizedMessages.getLocalized(labels[24]));
    rangeRadio.setSelected(rangeSelected);
    listRadio.setSelected(!rangeSelected);
    modeGroup = new ButtonGroup();
    modeGroup.add(rangeRadio);
    modeGroup.add(listRadio);
    flagBox = flagRow.addCheckBox(LocalizedMessages.getLocalized(labels[32]), flag);
    Vector styles = new Vector();
    styles.add(LocalizedMessages.getLocalized(labels[33]));
    styles.add(LocalizedMessages.getLocalized(labels[30]));
    styleRow.addLabel(LocalizedMessages.getLocalized(labels[29]));
    styleCombo = styleRow.addComboBox(styles, style);
    styleRow.addLabel(LocalizedMessages.getLocalized(labels[35]));
    enabledBox = enabledRow.addCheckBox(LocalizedMessages.getLocalized(labels[28]), enabled);
    generalPanel.addComponents(
        new Component[]{
            this.createLabel(LocalizedMessages.getLocalized(labels[34])), Box.createVerticalStrut(gap), rangeRow, listRow,
            flagRow, styleRow, enabledRow
        }
    );
  }

  /**
   * Builds the style page: an icon label whose text follows the stored style mode, four mutually
   * exclusive style radios, each with its own listener, the lock checkbox and a further checkbox.
   * With mode zero the first matching mode sets the icon text, and otherwise a later match
   * replaces it.
   */
  private void buildAppearancePanel(Dimension rowSize, int gap) {
    int mode = RuntimeFlags.mode;
    appearancePanel = this.createPanel();
    SettingsPanel iconRow = new SettingsPanel(rowSize, BoxLayout.X_AXIS);
    String noneText = LocalizedMessages.getLocalized(labels[16]);
    String modeOneText = LocalizedMessages.getLocalized(labels[14]);
    String modeTwoText = LocalizedMessages.getLocalized(labels[12]);
    String modeThreeText = LocalizedMessages.getLocalized(labels[15]);
    String iconText = "";
    selectText: {
      if ( styleMode.equals(noneText) ) {
        iconText = "";
        if ( mode == 0 ) {
          break selectText;
        }
      }

      if ( styleMode.equals(modeOneText) ) {
        iconText = secondaryLabel;
        if ( mode == 0 ) {
          break selectText;
        }
      }

      if ( styleMode.equals(modeTwoText) ) {
        iconText = tertiaryLabel;
        if ( mode == 0 ) {
          break selectText;
        }
      }

      if ( styleMode.equals(modeThreeText) ) {
        iconText = defaultLabel;
      }
    }

    // The icon image is loaded from the install directory joined with the raw labels[19].
    iconLabel = iconRow.addIconLabel(iconText, new ImageIcon(UiHelper.getInstallDir() + labels[19]));
    noneRadio = iconRow.addRadioButton(noneText, styleMode.equals(noneText));
    modeOneRadio = iconRow.addRadioButton(modeOneText, styleMode.equals(modeOneText));
    modeTwoRadio = iconRow.addRadioButton(modeTwoText, styleMode.equals(modeTwoText));
    modeThreeRadio = iconRow.addRadioButton(modeThreeText, styleMode.equals(modeThreeText));
    styleGroup = new ButtonGroup();
    styleGroup.add(noneRadio);
    styleGroup.add(modeOneRadio);
    styleGroup.add(modeTwoRadio);
    styleGroup.add(modeThreeRadio);
    noneRadio.addActionListener(new NoneStyleListener(this));
    modeOneRadio.addActionListener(new ModeOneListener(this));
    modeTwoRadio.addActionListener(new ModeTwoListener(this));
    modeThreeRadio.addActionListener(new ModeThreeListener(this));
    SettingsPanel lockRow = new SettingsPanel(rowSize, BoxLayout.X_AXIS);
    lockStyleBox = lockRow.addCheckBox(LocalizedMessages.getLocalized(labels[17]), lockStyle);
    lockStyleBox.addActionListener(this);
    SettingsPanel pagesRow = new SettingsPanel(rowSize, BoxLayout.X_AXIS);
    pagesBox = pagesRow.addCheckBox(LocalizedMessages.getLocalized(labels[18]), noFlag);
    appearancePanel.addComponents(
        new Component[]{
            this.createLabel(LocalizedMessages.getLocalized(labels[13])),
            Box.createVerticalStrut(gap), iconLabel, noneRadio, modeOneRadio,
            modeTwoRadio, modeThreeRadio, lockRow, pagesRow
        }
    );
  }

  /**
   * The three date-order radios start unselected; refreshControls selects one from the stored key.
   * The format combo lists DateFormats entries for the current date in the stored order, and the
   * separator combo uses LocalizedMessages.entries.
   */
  private void buildDatePanel(Dimension rowSize, int gap) {
    datePanel = this.createPanel();
    datePanel.add(this.createLabel(LocalizedMessages.getLocalized(labels[9])));
    datePanel.add(Box.createVerticalStrut(gap));
    datePanel.addLabel(LocalizedMessages.getLocalized(labels[10]));
    formatRadioOne = datePanel.addRadioButton(formatOneCommand, false);
    formatRadioTwo = datePanel.addRadioButton(formatTwoCommand, false);
    formatRadioThree = datePanel.addRadioButton(formatThreeCommand, false);
    FormatListener formatListener = new FormatListener(this);
    formatRadioOne.addActionListener(formatListener);
    formatRadioTwo.addActionListener(formatListener);
    formatRadioThree.addActionListener(formatListener);
    formatGroup = new ButtonGroup();
    formatGroup.add(formatRadioOne);
    formatGroup.add(formatRadioTwo);
    formatGroup.add(formatRadioThree);
    String currentText = Preferences.dateText().getValue();
    String currentSeparator = Preferences.dateSeparator().getValue();
    Vector formats = DateFormats.getFormats(Calendar.getInstance().getTime(), Preferences.dateFormat().getValue());
    SettingsPanel formatRow = new SettingsPanel(rowSize, BoxLayout.X_AXIS);
    dateFormatCombo = formatRow.addComboBox(formats, currentText);
    SettingsPanel separatorRow = new SettingsPanel(rowSize, BoxLayout.X_AXIS);
    separatorRow.addLabel(labels[8]);
    separatorCombo = separatorRow.addComboBox(LocalizedMessages.entries, currentSeparator);
    separatorCombo.addItemListener(new DateFormatListener(this, currentSeparator));
    datePanel.add(separatorRow);
    datePanel.add(formatRow);
    datePanel.add(Box.createVerticalStrut(gap));
    SettingsPanel rememberRow = new SettingsPanel(rowSize, BoxLayout.X_AXIS);
    rememberBox = rememberRow.addCheckBox(labels[11], rememberFlag);
    datePanel.add(rememberBox);
  }

  /**
   * Shared frame for each page: a vertical panel of 240 by 200 with a 25-pixel top margin.
   */
  private SettingsPanel createPanel() {
    SettingsPanel panel = new SettingsPanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
    panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
    return panel;
  }

  /**
   * The caption doubles as the action command, which is how actionPerformed tells the buttons
   * apart.
   */
  private JButton createButton(String command) {
    JButton button = new JButton(command);
    button.setActionCommand(command);
    button.addActionListener(this);
    return button;
  }

  /**
   * Same font family and size as a normal label, only bold; used for page headings.
   */
  private JLabel createLabel(String text) {
    JLabel label = new JLabel(text);
    label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
    return label;
  }

  /**
   * Does nothing until the combo exists. Otherwise it takes the order key from the selected radio
   * (one gives labels[3], two labels[7], else labels[0]) and refills the combo with formats for
   * the current date. It then restores the previous index, or selects the key's default if nothing
   * was selected. Restoring the index assumes the new list is at least as long as the old one.
   */
  private static void reloadDateFormats() {
    int mode = RuntimeFlags.mode;
    if ( null != dateFormatCombo ) {
      String formatKey;
      selectFormat: {
        if ( formatRadioOne.isSelected() ) {
          formatKey = labels[3];
          if ( mode == 0 ) {
            break selectFormat;
          }
        }

        if ( formatRadioTwo.isSelected() ) {
          formatKey = labels[7];
          if ( mode != 0 ) {
            formatKey = labels[0];
          }
        } else {
          formatKey = labels[0];
        }
      }

      int selectedIndex = dateFormatCombo.getSelectedIndex();
      dateFormatCombo.removeAllItems();
      Iterator iterator = DateFormats.getFormats(Calendar.getInstance().getTime(), formatKey).iterator();
      String item;
      // With mode zero the loop adds every format; with a non-zero mode it adds at most one and
      // then falls to the default selection below.
      do {
        if ( !iterator.hasNext() ) {
          if ( selectedIndex == -1 ) {
            break;
          }

          dateFormatCombo.setSelectedIndex(selectedIndex);
          if ( mode == 0 ) {
            return;
          }
          break;
        }

        item = (String)iterator.next();
        dateFormatCombo.addItem(item);
      } while ( mode == 0 );

      dateFormatCombo.setSelectedItem(DateFormats.getDefaultFormat(formatKey));
    }
  }

  /**
   * Package-level access to updatePasswordFields.
   */
  static void refreshPasswordFields() {
    updatePasswordFields();
  }

  /**
   * Package-level read access to the static limits and controls, for code in this package outside
   * this class.
   */
  static int getListLimit() {
    return listLimit;
  }

  static SpinnerField getCountField() {
    return countField;
  }

  static int getPageLimit() {
    return pageLimit;
  }

  static JLabel getIconLabel() {
    return iconLabel;
  }

  static String getSecondaryLabel() {
    return secondaryLabel;
  }

  static String getTertiaryLabel() {
    return tertiaryLabel;
  }

  static String getDefaultLabel() {
    return defaultLabel;
  }

  /**
   * Package-level access to reloadDateFormats, for rebuilding the format list after a date-order
   * change.
   */
  static void refreshDateFormats() {
    reloadDateFormats();
  }

  static JComboBox getSeparatorCombo() {
    return separatorCombo;
  }

  static Dimension getFieldSize() {
    return fieldSize;
  }

  // First stage of decoding an obfuscated string constant.
  private static char[] xorChars(String text) {
    // Inputs of length 0 or of 2 or more come back unchanged at the first test; only a
    // single-character input has that character XORed with 0x5f.
    char[] chars = text.toCharArray();
    int length;
    do {
      length = chars.length;
      if ( length >= 2 || length == 0 ) {
        return chars;
      }
    } while ( length == 0 );

    chars[0] ^= 0x5f;
    return chars;
  }

  // Second stage: XORs every character with a key cycling over five values.
  private static String decodeString(char[] chars) {
    // The key comes from the index modulo 5, so index 7 uses the third key (7 % 5 = 2). The
    // characters are changed in place, and the result is interned, so equal results share one
    // String instance.
    int length = chars.length;
    int index = 0;
    if ( length == 0 ) return "";
    do {
      int key;
      switch ( index % 5 ) {
        case 0:
          key = 119;
          break;
        case 1:
          key = 20;
          break;
        case 2:
          key = 54;
          break;
        case 3:
          key = 83;
          break;
        default:
          key = 95;
          break;
      }

      chars[index] = (char)(chars[index] ^ key);
      index++;
    } while ( index < length );

    return new String(chars).intern();
  }
}
