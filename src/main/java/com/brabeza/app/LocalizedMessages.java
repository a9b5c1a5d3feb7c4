/*
 * Looks up user-facing text in a resource bundle by key, and formats booleans and counted labels
 * through that lookup. getLocalized is the shared path: a missing bundle or key shows an error
 * dialog and ends the program. The static mode field changes how indexOf and describe choose their
 * results. Keys are built at class load by decodeChars and then decodeString.
 */
package com.brabeza.app;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LocalizedMessages
{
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
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) ),
					decodeString( decodeChars( "" ) )
			};

	/**
	 * Starts with three elements added in the static block.
	 */
	public static Vector<String> entries = new Vector<String>();

	static
	{
		entries.add( "" );
		entries.add( "" );
		entries.add( "" );
	}

	/**
	 * Read once at class load, falling back to an empty string when the property is absent.
	 */
	public static final String fileSeparator = System.getProperties().getProperty( decodeString( decodeChars( "" ) ), "" );
	/**
	 * Zero by default. Any other value makes indexOf answer 1 or 0 from the first element only,
	 * and makes describe fall through to its default text.
	 */
	public static int mode;

	public static String localizedBoolean( Boolean value )
	{
		return value ? getLocalized( strings[1] ) : getLocalized( strings[0] );
	}

	public static boolean isTruthy( String value )
	{
		String s = value.toLowerCase();
		// Case-insensitive match against the localized true text used by localizedBoolean, or
		// against the raw strings[7].
		return s.equals( getLocalized( strings[1] ).toLowerCase() ) || s.equals( strings[7].toLowerCase() );
	}
	
	public static String getLocalized( String string )
	{
		try
		{
			ResourceBundle bundle = ResourceBundle.getBundle( strings[3] );
			String value = bundle.getString( string );
			if ( null == value )
			{
				return "";
			}

			Locale locale = bundle.getLocale();
			// For this one locale, the value's characters are taken as ISO-8859-1 bytes and
			// decoded again with the charset named by strings[4]. If that charset is unsupported,
			// the value is returned undecoded after the report.
			if ( locale.equals( Locales.reencodedLocale ) )
			{
				try
				{
					value = new String( value.getBytes( StandardCharsets.ISO_8859_1 ), strings[4] );
				}
				catch ( UnsupportedEncodingException exception )
				{
					BluntException.report( strings[6] + locale.getLanguage() );
				}
			}
			return value;
		}
		catch ( MissingResourceException exception )
		{
			JOptionPane.showMessageDialog( null, strings[2] + exception.getMessage(),
					strings[5], JOptionPane.ERROR_MESSAGE );
			System.exit( 0 );
		}
		return "";
	}

	/**
	 * With mode 0 it returns the first index whose element equals string, or -1 for no match or a
	 * null argument. For example, ["a","b"] and "b" gives 1.
	 */
	public static int indexOf( String[] array, String string )
	{
		if ( null != array && null != string )
		{
			for ( int j = 0; j < array.length; j++ )
			{
				boolean found = array[j].equals( string );
				if ( mode != 0 )
				{
					return found ? 1 : 0;
				}
				if ( found )
				{
					return j;
				}
			}
		}
		return -1;
	}

	/**
	 * With mode 0, type 1, 2 and 3 pick their own text and any other type picks strings[10]. With
	 * a nonzero mode every case falls through to strings[10]. A space and the count are appended.
	 */
	public static String describe( int type, int count )
	{
		String text;
		switch ( type )
		{
			case 1:
			{
				text = getLocalized( strings[9] );
				if ( mode == 0 )
				{
					break;
				}
			}
			case 2:
			{
				text = getLocalized( strings[11] );
				if ( mode == 0 )
				{
					break;
				}
			}
			case 3:
			{
				text = getLocalized( strings[8] );
				if ( mode == 0 )
				{
					break;
				}
			}
			default:
			{
				text = getLocalized( strings[10] );
			}
			break;
		}
		return text + " " + Integer.toString( count );
	}

	// Decodes an encoded string literal (first step).
	private static char[] decodeChars( String encoded )
	{
		// Same scheme as in AnnotationDialog, but a one-character input is XORed with 0x30.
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
		chars[0] ^= 0x30;
		return chars;
	}

	// Decodes an encoded string literal (second step): XOR with a five-value key.
	private static String decodeString( char[] chars )
	{
		// Cycles the keys 59, 117, 6, 51 and 48 by index mod 5. For example, index 6 uses key 117.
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
					key = 59;
				}
				break;
				case 1:
				{
					key = 117;
				}
				break;
				case 2:
				{
					key = 6;
				}
				break;
				case 3:
				{
					key = 51;
				}
				break;
				default:
				{
					key = 48;
				}
				break;
			}
			chars[index] = (char)( chars[index] ^ key );
			++index;
			checkEnd = true;
		}
	}
}
