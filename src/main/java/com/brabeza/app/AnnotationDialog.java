/*
 * Shows a modal dialog for choosing an annotation's icon from a combo box and typing its notes,
 * then records which button closed it in the static result field. One instance is created lazily
 * and reused by showDialog. The combo box, text area and icon array are static, so callers read
 * the user's choices through getSelectedIconName, getNotes and getAnnotationId once showDialog
 * returns. Because the dialog is modal, showDialog does not return until a button or the window
 * close hides it. getIcon builds the combo box and icons itself when needed, so icon lookup works
 * even before any dialog exists.
 */
package com.brabeza.app;

import com.brabeza.AnnotationTarget;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

@SuppressWarnings("serial")
public class AnnotationDialog extends JDialog implements ActionListener
{
	/**
	 * Single dialog reused by every showDialog call; it stays null until the first call.
	 */
	private static AnnotationDialog instance = null;

	private static JPanel panel = null;
	private static JComboBox comboBox = null;
	private static JTextArea textArea = null;

	/**
	 * Holds 2 after cancel or a plain window close, 1 after the add button and 3 after remove.
	 * showDialog resets it to 2 before showing, so closing the window without pressing a button
	 * leaves 2.
	 */
	public static int result = 2;
	/**
	 * Resource keys and layout constraints, built once at class load. Indexes 0, 2 and 1 supply
	 * the cancel, add and remove button labels, and actionPerformed compares against the same
	 * entries.
	 */
	private static final String[] strings =
			{
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),

					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) )
			};

	/**
	 * File names resolved against the config directory; position i here matches icons[i].
	 */
	private final static String[] iconNames =
			{
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),

					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),

					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),

					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),

					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),

					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),

					decodeString( decodeChars( "" ) )
			};

	/**
	 * Filled by loadIcons in iconNames order; null until the combo box is first created.
	 */
	private static ImageIcon[] icons = null;

	private AnnotationTarget target;
	private Annotation annotation;
	/**
	 * Enabled only while an existing annotation is being edited.
	 */
	private JButton removeButton;

	public AnnotationDialog() throws HeadlessException
	{
		// Uses the main frame as owner, so the modal dialog blocks input to it while shown.
		super( SPVFrame.mainFrame );
		setModal( true );
		setResizable( false );

		layoutComponents();

		getContentPane().add( panel, strings[3] );
		pack();

		// Widens the packed size by 25 pixels and keeps the packed height.
		setSize( (int)getSize().getWidth() + 25, (int)getSize().getHeight() );
		// Hiding rather than disposing keeps the instance and its static components for the next
		// showDialog.
		setDefaultCloseOperation( JDialog.HIDE_ON_CLOSE );
	}

	private void layoutComponents()
	{
		panel = new JPanel();

		panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
		panel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

		JLabel label = new JLabel( LocalizedMessages.getLocalized( strings[7] ) + ( "" ) );
		label.setAlignmentX( Component.LEFT_ALIGNMENT );

		// The combo box and text area are static and may already exist, for example after getIcon
		// ran, so they are built only once.
		if ( null == comboBox )
		{
			createComboBox();
		}

		comboBox.setAlignmentX( Component.LEFT_ALIGNMENT );

		JPanel iconPanel = new JPanel();
		iconPanel.setLayout( new BoxLayout( iconPanel, BoxLayout.LINE_AXIS ) );
		iconPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

		iconPanel.add( label );
		iconPanel.add( Box.createHorizontalStrut( 10 ) );
		iconPanel.add( comboBox );

		iconPanel.add( Box.createHorizontalGlue() );

		panel.add( Box.createVerticalStrut( 10 ) );
		panel.add( iconPanel );
		panel.add( Box.createVerticalStrut( 10 ) );

		if ( null == textArea )
		{
			textArea = new JTextArea( 5, 40 );
		}

		JLabel captionLabel = new JLabel( LocalizedMessages.getLocalized( strings[8] ) );
		captionLabel.setAlignmentX( Component.LEFT_ALIGNMENT );

		JScrollPane scrollPane = new JScrollPane( textArea );
		scrollPane.setAlignmentX( Component.LEFT_ALIGNMENT );

		JPanel captionPanel = new JPanel();
		captionPanel.setLayout( new BoxLayout( captionPanel, BoxLayout.Y_AXIS ) );
		captionPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

		captionPanel.add( captionLabel );
		captionPanel.add( Box.createVerticalStrut( 5 ) );
		captionPanel.add( scrollPane );

		panel.add( captionPanel );
		panel.add( Box.createVerticalStrut( 10 ) );

		// All three buttons report to this listener, and actionPerformed tells them apart by
		// comparing the action command with these same localized labels.
		JButton cancelButton = UiHelper.makeButton( LocalizedMessages.getLocalized( strings[0] ), this );
		JButton addButton = UiHelper.makeButton( LocalizedMessages.getLocalized( strings[2] ), this );
		removeButton = UiHelper.makeButton( LocalizedMessages.getLocalized( strings[1] ), this );

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.LINE_AXIS ) );
		buttonPanel.setBorder( BorderFactory.createEmptyBorder( 0, 10, 10, 10 ) );

		buttonPanel.add( Box.createHorizontalGlue() );
		buttonPanel.add( addButton );

		buttonPanel.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
		buttonPanel.add( removeButton );

		buttonPanel.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
		buttonPanel.add( cancelButton );
		buttonPanel.add( Box.createHorizontalGlue() );

		Container c = getContentPane();

		c.add( panel, strings[9] );
		c.add( buttonPanel, strings[6] );

		// Pressing Enter triggers the add button.
		getRootPane().setDefaultButton( addButton );
	}

	private static void createComboBox()
	{
		comboBox = new JComboBox();

		// Fixes the box and its renderer at 50 by 20 pixels.
		Dimension comboSize = new Dimension( 50, 20 );
		comboBox.setSize( comboSize );
		comboBox.setPreferredSize( comboSize );
		comboBox.setMaximumSize( comboSize );

		IconComboRenderer comboBoxRenderer = new IconComboRenderer();
		comboBoxRenderer.setMaximumSize( comboSize );
		comboBoxRenderer.setSize( comboSize );
		comboBoxRenderer.setPreferredSize( comboSize );

		comboBox.setRenderer( comboBoxRenderer );
		// The combo only has items after this call, which setAnnotation's select of index 0 relies
		// on.
		loadIcons();
	}

	/**
	 * For each name it loads an ImageIcon from the config directory path plus the name and adds
	 * the name itself as a combo item. If FlowControl.fallThrough is set, it stops after the first
	 * name.
	 */
	private static void loadIcons()
	{
		boolean fallThrough = FlowControl.fallThrough;
		String configDir = UiHelper.getConfigDir();
		icons = new ImageIcon[iconNames.length];

		int count = 0;
		int index = 0;

		while ( index < iconNames.length )
		{
			String iconName = iconNames[index];
			icons[count++] = new ImageIcon( configDir + iconName );
			comboBox.addItem( iconName );
			++index;
			if ( fallThrough )
			{
				break;
			}
		}
	}

	/**
	 * Cancel sets result to 2, add sets 1 and remove sets 3, and each case ends by hiding the
	 * dialog, which lets the blocked showDialog return.
	 */
	public void actionPerformed( ActionEvent event )
	{
		boolean fallThrough = FlowControl.fallThrough;
		String command = event.getActionCommand();
		if ( command.equals( LocalizedMessages.getLocalized( strings[0] ) ) )
		{
			result = 2;

			if ( !fallThrough )
			{
				setVisible( false );
				return;
			}
		}

		if ( command.equals( LocalizedMessages.getLocalized( strings[2] ) ) )
		{
			result = 1;
			if ( !fallThrough )
			{
				setVisible( false );
				return;
			}
		}

		if ( command.equals( LocalizedMessages.getLocalized( strings[1] ) ) )
		{
			result = 3;
		}
		setVisible( false );
	}

	/**
	 * The order matters: result is reset, then target and annotation fill the fields, and only
	 * then is the dialog shown, which blocks here until it is hidden.
	 */
	public static void showDialog( AnnotationTarget target, Annotation annotation )
	{
		if ( null == instance )
		{
			instance = new AnnotationDialog();
		}

		result = 2;
		instance.setTarget( target );
		instance.setAnnotation( annotation );

		Frame frame = JOptionPane.getFrameForComponent( SPVFrame.mainFrame );
		instance.setLocationRelativeTo( frame );
		instance.setVisible( true );
	}

	private void setTarget( AnnotationTarget target )
	{
		this.target = target;
	}

	/**
	 * A null annotation means a new one: the first title key, the first icon, empty notes and a
	 * disabled remove button. Otherwise the combo selects the item exactly equal to the
	 * annotation's icon name (the last match wins), and the notes and remove button are set from
	 * it.
	 */
	private void setAnnotation( Annotation annotation )
	{
		boolean fallThrough = FlowControl.fallThrough;
		this.annotation = annotation;
		setTitle( annotation == null ? LocalizedMessages.getLocalized( strings[4] )
				: LocalizedMessages.getLocalized( strings[5] ) );
		if ( annotation != null )
		{
			int count = 0;
			while ( count < comboBox.getItemCount() )
			{
				Object item = comboBox.getItemAt( count );
				if ( item.equals( annotation.getIconName() ) )
				{
					comboBox.setSelectedIndex( count );
				}

				++count;
				if ( fallThrough )
				{
					break;
				}
			}

			textArea.setText( annotation.getNotes() );
			removeButton.setEnabled( true );

			if ( !fallThrough )
			{
				return;
			}
		}

		// Reached for a null annotation, and also when FlowControl.fallThrough is set, which then
		// overwrites the values just loaded.
		comboBox.setSelectedIndex( 0 );
		textArea.setText( "" );
		removeButton.setEnabled( false );
	}

	/**
	 * Returns 0 for a new annotation. It dereferences instance, so showDialog must have run at
	 * least once.
	 */
	public static long getAnnotationId()
	{
		return null == instance.annotation ? 0L : instance.annotation.getId();
	}

	public static String getSelectedIconName()
	{
		return comboBox.getSelectedItem().toString();
	}

	public static String getNotes()
	{
		return textArea.getText();
	}

	/**
	 * Matches names case-insensitively, unlike setAnnotation's exact match, and returns null when
	 * no name matches.
	 */
	public static ImageIcon getIcon( String iconName )
	{
		boolean fallThrough = FlowControl.fallThrough;
		if ( null == icons )
		{
			createComboBox();
		}

		int count = 0;
		int index = 0;

		while ( index < iconNames.length )
		{
			String name = iconNames[index];
			if ( name.equalsIgnoreCase( iconName ) )
			{
				return icons[count];
			}
			++count;
			++index;
			if ( fallThrough )
			{
				break;
			}
		}
		return null;
	}

	static ImageIcon[] getIcons()
	{
		return icons;
	}

	static JComboBox getComboBox()
	{
		return comboBox;
	}

	// Decodes an encoded string literal (first step).
	private static char[] decodeChars( String encoded )
	{
		// Only a one-character input changes: that character is XORed with 0x17. Empty and longer
		// arrays come back untouched.
		char[] chars = encoded.toCharArray();
		int length;
		do
		{
			length = chars.length;
			if ( length >= 2 || length == 0 )
			{
				return chars;
			}
		}
		while ( length == 0 );
		chars[0] ^= 0x17;
		return chars;
	}

	// Decodes an encoded string literal (second step): XOR with a five-value key.
	private static String decodeString( char[] chars )
	{
		// XORs each character in place with a key chosen by index mod 5 (57, 13, 58, 83, 23). For
		// example, index 7 gives 7 % 5 = 2, so key 58. The result is interned. For a one-character
		// array, checkEnd starts false so that character is processed before the end check.
		int length = chars.length;
		int index = 0;
		boolean checkEnd = length != 1;
		while ( true )
		{
			if ( checkEnd && length <= index )
			{
				return new String( chars ).intern();
			}
			int key;
			switch ( index % 5 )
			{
				case 0:
				{
					key = 57;
				}
				break;
				case 1:
				{
					key = 13;
				}
				break;
				case 2:
				{
					key = 58;
				}
				break;
				case 3:
				{
					key = 83;
				}
				break;
				default:
				{
					key = 23;
				}
				break;
			}
			chars[index] = (char)( chars[index] ^ key );
			++index;
			checkEnd = true;
		}
	}
}
