/*
 * Modal date-entry dialog kept as one lazily created instance. show() resets the result to 2 and
 * builds a non-lenient SimpleDateFormat from the date-format preference. It then refreshes the
 * hint with a sample date in that format, fills the title and field, and makes the dialog visible.
 * OK sets result 1 only when the whole text parses, Cancel sets 2. Callers then read the static
 * result and call getDate(), both of which rely on the static field and format that show()
 * prepared.
 */
package com.brabeza.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateInputDialog extends JDialog implements ActionListener
    {
    /**
     * Created on the first show() and reused afterwards; HIDE_ON_CLOSE keeps it alive between
     * uses.
     */
    private static DateInputDialog instance = null;
    private JPanel contentPanel;
    /**
     * Static so getDate() can read it without the instance; assigned when the instance builds its
     * components.
     */
    private static JTextField dateField;
    private JLabel titleLabel;
    private JLabel hintLabel;
    private static final String[] strings = {
        decodeString( decodeChars( "" ) ),
        decodeString( decodeChars( "" ) ),
        decodeString( decodeChars( "" ) ),
        decodeString( decodeChars( "" ) ),
        decodeString( decodeChars( "" ) ),
        decodeString( decodeChars( "" ) )
        };
    /**
     * Null until the first show(); getDate() and isValidDate() use it, so show() must run before
     * either.
     */
    private static SimpleDateFormat dateFormat;
    /**
     * The localized button labels double as the action commands compared in actionPerformed, so
     * label and command always match.
     */
    private static final String cancelCommand = LocalizedMessages.getLocalized( decodeString( decodeChars( "" ) ) );
    private static final String okCommand = LocalizedMessages.getLocalized( decodeString( decodeChars( "" ) ) );
    /**
     * 1 means confirmed, 2 means cancelled or closed; show() resets it to 2, so closing the window
     * leaves 2.
     */
    public static int result = 2;
    private static final String invalidDateMessage = LocalizedMessages.getLocalized( decodeString( decodeChars( "" ) ) );

    public DateInputDialog() throws HeadlessException
        {
        super(SPVFrame.instance);
        setModal(true);
        setResizable(false);
        buildComponents();
        getContentPane().add(contentPanel, strings[2]);

        pack();
        // The packed width is widened by 25 pixels; the height stays as packed.
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        }

    private void buildComponents()
        {
        // Stacks title, field and italic hint vertically with 5, 5 and 15 pixel gaps, then adds a
        // right-aligned OK/Cancel row; both panels go into the content pane under constraints from
        // the strings table.
        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        titleLabel = new JLabel();
        titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPanel.add(titleLabel);

        contentPanel.add(Box.createVerticalStrut(5));

        dateField = new JTextField();
        contentPanel.add(dateField);
        dateField.setAlignmentX(Component.LEFT_ALIGNMENT);

        contentPanel.add(Box.createVerticalStrut(5));

        // This text is replaced by updateHint() on every show().
        hintLabel = new JLabel(strings[3]);
        Font font = hintLabel.getFont();
        Font smallFont = new Font(font.getName(), Font.ITALIC, font.getSize());
        hintLabel.setFont(smallFont);
        contentPanel.add(hintLabel);

        contentPanel.add(Box.createVerticalStrut(15));

        JButton cancelButton = UiHelper.makeButton(cancelCommand, this);
        JButton okButton = UiHelper.makeButton(okCommand, this);
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(okButton);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPane.add(cancelButton);

        Container pane = getContentPane();
        pane.add(contentPanel, strings[4]);
        pane.add(buttonPane, strings[5]);

        // Pressing Enter in the field triggers OK.
        getRootPane().setDefaultButton(okButton);
        }

    /**
     * Returns null when the text does not parse. DateFormat.parse(String) can succeed on a leading
     * part, but OK is only accepted after isValidDate() has required the whole text to match.
     */
    public static Date getDate()
        {
        Date date = null;
        String dateString = dateField.getText();
        if (dateString != null)
            {
            try {
                date = dateFormat.parse(dateString);
                } catch (ParseException ex) {
                }
            }
        return date;
        }

    /**
     * Formats a fixed sample date with the current pattern, so the hint shows the expected layout
     * of whatever format the preference selects.
     */
    private void updateHint()
        {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2007, 11, 30);
        hintLabel.setText(
                LocalizedMessages.getLocalized(strings[0])
                    + strings[1]
                    + dateFormat.format(calendar.getTime())
                );
        }

    /**
     * On Cancel, if RenderList.flowFlag is true the OK comparison and the final hide still run.
     */
    public void actionPerformed(ActionEvent ae)
        {
        String command = ae.getActionCommand();
        if (command.equals(cancelCommand))
            {
            result = 2;
            if (!RenderList.flowFlag)
                {
                setVisible(false);
                return;
                }
            }
        if (command.equals(okCommand))
            {
            // An invalid entry shows the message and returns, so the dialog stays open and result
            // keeps its previous value.
            if (!isValidDate())
                {
                JOptionPane.showMessageDialog(SPVFrame.instance, invalidDateMessage);
                return;
                }
            result = 1;
            }
        setVisible(false);
        }

    /**
     * The parse position must end at the text length, so a valid date followed by extra characters
     * is rejected. Non-lenient parsing rejects out-of-range fields, and any exception yields
     * false.
     */
    private boolean isValidDate()
        {
        try
            {
            ParsePosition position = new ParsePosition(0);
            return dateFormat.parse(dateField.getText(), position) != null
                    && position.getIndex() == dateField.getText().length();
            } catch (Exception e)
            {
            }
        return false;
        }

    public static void show(Date date, String title)
        {
        if (instance == null)
            {
            instance = new DateInputDialog();
            }
        result = 2;
        // Rebuilt on each show() so a changed date-format preference takes effect the next time
        // the dialog opens.
        dateFormat = new SimpleDateFormat(Preferences.getDateFormat().getValue());
        dateFormat.setLenient(false);

        instance.updateHint();

        instance.titleLabel.setText(title);

        // A null date leaves the field empty.
        dateField.setText(date == null ? "" : dateFormat.format(date));

        Frame parentFrame = JOptionPane.getFrameForComponent(SPVFrame.instance);
        instance.setLocationRelativeTo(parentFrame);
        instance.setVisible(true);
        }

    // A single-character string carries an extra mask on its only character.
    private static char[] decodeChars(String input)
        {
        // Only one-character inputs get the extra XOR; the result then goes through decodeString.
        char[] chars = input.toCharArray();
        if (chars.length == 1)
            {
            chars[0] ^= 123;
            }
        return chars;
        }

    private static String decodeString(char[] input)
        {
        // Cloned so the caller's array is not changed. The labeled loop always exits after one
        // pass, so the key is simply chosen by i % 5.
        char[] chars = input.clone();
        for (int i = 0; i < chars.length; i++)
            {
            int key = 0;
            Label0:
            for (; ;)
                {
                switch (i % 5)
                    {
                    case 0:
                        key = 19;
                        break Label0;

                    case 1:
                        key = 34;
                        break Label0;

                    case 2:
                        key = 25;
                        break Label0;

                    case 3:
                        key = 125;
                        break Label0;

                    default:
                        key = 123;

                    }
                break;
                }
            chars[i] ^= key;
            }
        return new String(chars).intern();
        }

    }
