/*
 * Holds application settings in a lazily created Properties table, loaded from a file in a base
 * directory taken from system properties, with a default for each key. Callers use getValue. The
 * first valid lookup creates the table and loads the file. After that, each known key missing from
 * the table gets its default stored on first lookup, so later reads return the same value. Keys
 * are checked against a fixed whitelist, and unknown keys are logged and yield an empty string.
 * String constants are decoded once at class load by toXorChars and fromXorChars.
 */
package com.brabeza.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class Settings {
	/**
	 * Stays null until the first valid lookup. lookupValue then creates the table and loads the
	 * file once, and storeDefault adds entries only to this table.
	 */
	private static Properties properties = null;
	private static boolean loaded = false;
    /**
     * Parts of the file name used by getFilePath: the extension is appended to the prefix, and the
     * base name is used for the fallback file.
     */
    private static String fileBaseName = Settings.fromXorChars(Settings.toXorChars(""));
    private static String fileExtension = Settings.fromXorChars(Settings.toXorChars(""));
    /**
     * Each entry passes through toXorChars and then fromXorChars at class load. Other members
     * refer to entries by position only, so reordering or inserting entries silently changes which
     * keys, defaults and messages they use.
     */
    private static final String[] encodedStrings = {
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars("")),
            Settings.fromXorChars(Settings.toXorChars("")), Settings.fromXorChars(Settings.toXorChars(""))};

	// keys of the main settings
    public static final String[] keyNames = new String[]{
		encodedStrings[67],
	    encodedStrings[71],
	    encodedStrings[68],
		encodedStrings[75],
	};

	// localized defaults
	public static final String PROD_NAME =
			LocalizedMessages.getLocalized(fromXorChars(toXorChars("")));
	/**
	 * Localized once while the class initializes, so these values stay fixed for the rest of the
	 * run. getDefaultValue returns them for their keys.
	 */
	public static final String PROD_VERSION =
			LocalizedMessages.getLocalized(fromXorChars(toXorChars("")));
	public static final String PROD_URL =
			LocalizedMessages.getLocalized(fromXorChars(toXorChars("")));
	// zero text
	public static final String ZERO_TEXT = Integer.toString(0); // is not localized

	private static final Vector<SettingsListener> listeners = new Vector<>();
	private static final Map<String, Vector<SettingsListener>> keyListeners = new HashMap<>();
	public static int revision;

	// other
	// file separator
	public static final String fileSeparator = System.getProperties().getProperty(fromXorChars(toXorChars("")), "");

	/**
	 * Retrieve the value for the key key. If no value is stored yet, the
	 * default value is stored and returned.
	 * @param a_key key
	 * @return value, or an empty string if the key is not known
	 */
	public static String getValue(final String a_key) {
		String value;

		// Any exception from lookupValue becomes an empty result, so callers never see it. This
		// covers unknown keys and a null key, which throws inside isKnownKey. The logged message
		// joins localized entry 65, raw entry 66 and the key.
		try {
			value = lookupValue(a_key);
		} catch (Exception ex) {
			StringBuffer m_message = new StringBuffer(LocalizedMessages.
					getLocalized(encodedStrings[65])).
					append(encodedStrings[66]).append(a_key);
			Logger.log(m_message.toString());
			value = "";
		}
		return value;
	}

	/**
	 * Retrieve the value for the key key. If no value is stored yet, the
	 * default value is stored and returned.
	 * @param a_key key
	 * @return value
	 * @throws Exception if the key is not known
	 */
	private static String lookupValue(String a_key) throws Exception {
		// check if this is valid key
		if (! isKnownKey(a_key)) {
			// An unknown key fails here, before the table is created, so it never triggers the
			// lazy file load.
			StringBuffer m_message = new StringBuffer(LocalizedMessages.getLocalized(encodedStrings[4]));
			m_message.append(a_key);
			throw new Exception(m_message.toString());
		}

		// The table is created before loading, so a failed read leaves it empty rather than null.
		// Because the null check then fails on later calls, the load is never retried. Every known
		// key then falls back to its default.
		if (properties == null) {
			// we lazy load the properties
			properties = new Properties();
			try {
				loadProperties();
			} catch (IOException ex1) {
			}
		}
		// check if value exists
		if (!properties.containsKey(a_key)) {
			// if there are no value we store default value
			storeDefault(a_key);
		}

		// get the real value
		return properties.getProperty(a_key);
	}

	/**
	 * An exact, case-sensitive whitelist of 55 keys, which includes the four keyNames entries.
	 * Calling equals on a null key throws NullPointerException, which getValue catches.
	 */
	private static boolean isKnownKey(String a_key) {
		return (a_key.equals(encodedStrings[80]) ||
		    a_key.equals(encodedStrings[70]) ||
		    a_key.equals(encodedStrings[69]) ||
		    a_key.equals(encodedStrings[52]) ||
		    a_key.equals(encodedStrings[20]) ||
		    a_key.equals(encodedStrings[48]) ||
		    a_key.equals(encodedStrings[21]) ||
		    a_key.equals(encodedStrings[72]) ||
		    a_key.equals(encodedStrings[81]) ||
		    a_key.equals(encodedStrings[73]) ||
		    a_key.equals(encodedStrings[77]) ||
		    a_key.equals(encodedStrings[79]) ||
		    a_key.equals(encodedStrings[28]) ||
		    a_key.equals(encodedStrings[16]) ||
		    a_key.equals(encodedStrings[29]) ||
		    a_key.equals(encodedStrings[19]) ||
		    a_key.equals(encodedStrings[32]) ||
		    a_key.equals(encodedStrings[33]) ||
		    a_key.equals(encodedStrings[55]) ||
		    a_key.equals(encodedStrings[10]) ||
		    a_key.equals(encodedStrings[34]) ||
		    a_key.equals(encodedStrings[42]) ||
		    a_key.equals(encodedStrings[67]) ||
		    a_key.equals(encodedStrings[71]) ||
		    a_key.equals(encodedStrings[68]) ||
		    a_key.equals(encodedStrings[75]) ||
		    a_key.equals(encodedStrings[13]) ||
		    a_key.equals(encodedStrings[43]) ||
		    a_key.equals(encodedStrings[36]) ||
		    a_key.equals(encodedStrings[24]) ||
		    a_key.equals(encodedStrings[30]) ||
		    a_key.equals(encodedStrings[26]) ||
		    a_key.equals(encodedStrings[45]) ||
		    a_key.equals(encodedStrings[7]) ||
		    a_key.equals(encodedStrings[35]) ||
		    a_key.equals(encodedStrings[59]) ||
		    a_key.equals(encodedStrings[47]) ||
		    a_key.equals(encodedStrings[23]) ||
		    a_key.equals(encodedStrings[15]) ||
		    a_key.equals(encodedStrings[22]) ||
		    a_key.equals(encodedStrings[14]) ||
		    a_key.equals(encodedStrings[11]) ||
		    a_key.equals(encodedStrings[8]) ||
		    a_key.equals(encodedStrings[27]) ||
		    a_key.equals(encodedStrings[40]) ||
		    a_key.equals(encodedStrings[37]) ||
		    a_key.equals(encodedStrings[64]) ||
		    a_key.equals(encodedStrings[78]) ||
		    a_key.equals(encodedStrings[49]) ||
		    a_key.equals(encodedStrings[74]) ||
		    a_key.equals(encodedStrings[76]) ||
		    a_key.equals(encodedStrings[54]) ||
		    a_key.equals(encodedStrings[53]) ||
		    a_key.equals(encodedStrings[12]) ||
		    a_key.equals(encodedStrings[38])
                   );
	}

	/**
	 * The comparisons run in order, and the first match wins. Any key without a branch falls
	 * through to an empty string, including whitelisted keys such as entries 80, 70 and 69, and
	 * keys not on the whitelist. Several keys share a default: for example, entries 7, 59 and 23
	 * all return entry 57.
	 */
	public static String getDefaultValue(final String key) {
		if (key.equals(encodedStrings[20]) || key.equals(encodedStrings[28])) {
			return "";
		} else if (key.equals(encodedStrings[64])) {
			return encodedStrings[41];
		} else if (key.equals(encodedStrings[54])) {
			return "";
		} else if (key.equals(encodedStrings[52])) {
			return Settings.ZERO_TEXT;
		} else if (key.equals(encodedStrings[21])) {
			return encodedStrings[18];
		} else if (key.equals(encodedStrings[48])) {
			// Key 48 starts from the same string as key 21's default, but passes it through
			// ValueConverter.
			return ValueConverter.convert(encodedStrings[18]);
		} else if (key.equals(encodedStrings[16]) || key.equals(encodedStrings[55])
				|| key.equals(encodedStrings[53]) || key.equals(encodedStrings[12])) {
			return "";
		} else if (key.equals(encodedStrings[29])) {
			return encodedStrings[17];
		} else if (key.equals(encodedStrings[33])) {
			return Settings.PROD_VERSION;
		} else if (key.equals(encodedStrings[34])) {
			return Settings.PROD_URL;
		} else if (key.equals(encodedStrings[19]) || key.equals(encodedStrings[32])) {
			return "";
		} else if (key.equals(encodedStrings[42])) {
			return Settings.PROD_NAME;
		} else if (key.equals(encodedStrings[7])) {
			return encodedStrings[57];
		} else if (key.equals(encodedStrings[35])) {
			return encodedStrings[46];
		} else if (key.equals(encodedStrings[59])) {
			return encodedStrings[57];
		} else if (key.equals(encodedStrings[47])) {
			return encodedStrings[46];
		} else if (key.equals(encodedStrings[23])) {
			return encodedStrings[57];
		} else if (key.equals(encodedStrings[15])) {
			return encodedStrings[46];
		} else if (key.equals(encodedStrings[13])) {
			return encodedStrings[56];
		} else if (key.equals(encodedStrings[43])) {
			return encodedStrings[31];
		} else if (key.equals(encodedStrings[36])) {
			return encodedStrings[60];
		} else if (key.equals(encodedStrings[24])) {
			return encodedStrings[60];
		} else if (key.equals(encodedStrings[30])) {
			return encodedStrings[58];
		} else if (key.equals(encodedStrings[26])) {
			return encodedStrings[9];
		} else if (key.equals(encodedStrings[45])) {
			return "";
		} else if (key.equals(encodedStrings[22])) {
			return encodedStrings[62];
		} else if (key.equals(encodedStrings[14])) {
			return encodedStrings[44];
		} else if (key.equals(encodedStrings[11])) {
			return encodedStrings[51];
		} else if (key.equals(encodedStrings[8])) {
			return encodedStrings[50];
		} else if (key.equals(encodedStrings[27])) {
			return encodedStrings[61];
		} else if (key.equals(encodedStrings[40])) {
			return encodedStrings[63];
		} else if (key.equals(encodedStrings[10])) {
			return "";
		} else if (key.equals(encodedStrings[37])) {
			return "";
		} else if (key.equals(encodedStrings[49])) {
			return encodedStrings[39];
		} else if (key.equals(encodedStrings[38])) {
			return encodedStrings[25];
		} else {
            return "";
        }
	}

	/*
	 * Store default value under key keyName
	 */
	static void storeDefault(final String keyName) {
		// lookupValue calls this only when the key is absent, so a value read from the file is not
		// replaced here.
		String valueToUse = getDefaultValue(keyName);
		properties.setProperty(keyName, valueToUse);
	}

	private static void loadProperties() throws IOException {
		// getFilePath(true) returns an empty name when neither candidate file exists.
		// FileInputStream then throws, and lookupValue swallows the exception, so the table stays
		// empty.
		String fileName = getFilePath(true);
		File file = new File(fileName);
		// If the expected file is missing but a file exists at the path in entry 0, that file is
		// renamed into place. Loading then opens fileName whether or not the rename succeeded.
		if (!file.exists()) {
			File altFile = new File(encodedStrings[0]);
			if (altFile.exists()) {
				// rename it
				altFile.renameTo(file);
			}
		}
		// try-with-resources closes the stream even when load throws, and the IOException still
		// propagates to lookupValue.
		try (FileInputStream in = new FileInputStream(fileName)) {
			properties.load(in);
		}
	}

	/**
	 * Removes only the plain space character; tabs and other whitespace are kept. For example, " a
	 * b " becomes "ab".
	 */
	private static String removeSpaces(String a_filename) {
		StringBuffer m_result = new StringBuffer();
		int m_len = a_filename.length();
		for (int i = 0; i < m_len; i++) {
			char m_char = a_filename.charAt(i);
			if (m_char != ' ') {
				m_result.append(m_char);
			}
		}
		return (m_result.toString());
	}

    /**
     * Builds the path as base directory + prefix with spaces removed + extension. With exists
     * false, this name is returned without touching the file system.
     */
    public static String getFilePath(boolean exists) {
        String m_prefix = encodedStrings[1];
        try {
            // If reading the property throws, the prefix keeps its default, entry 1.
            m_prefix = System.getProperty(encodedStrings[2]);
        } catch (Exception ex) {
            // keep the default prefix
        }
        String m_baseDir = getBaseDirectory();
        // fallback directory
        String m_fallbackDir = encodedStrings[3] + Settings.fileSeparator;
        if (m_baseDir.equals("")) {
            m_baseDir = m_fallbackDir;
        }
        // strip all spaces in the file name
        m_prefix = removeSpaces(m_prefix);
        // add file extension
        String m_filename = m_prefix + Settings.fileExtension;

        // combine directory and file
        String m_fullFileName = m_baseDir+m_filename;
        File m_file = new File(m_fullFileName);
        // if exists = true, an empty name is returned when neither this file
        // nor the default file in the fallback directory exists
        if (exists && !(m_file.exists())) {
            // This check uses fileBaseName, not the prefix, so it tests one fixed file name in the
            // fallback directory.
            m_file = new File(m_fallbackDir+fileBaseName+fileExtension);
            if (!(m_file.exists())) {
                m_fullFileName = "";
            }
        }

        return m_fullFileName;
    }

    /**
     * Joins a system property (empty if unset), the separator, a fixed subdirectory name and a
     * trailing separator, so a file name can be appended directly.
     */
    public static String getBaseDirectory() {
        return System.getProperties().getProperty(encodedStrings[6], "")
                + Settings.fileSeparator
                + encodedStrings[5]
                + Settings.fileSeparator;
    }

    /*
     * Decoding of the XOR-obfuscated string constants.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character string is changed, XORed with 0x2b. Empty or longer strings pass
        // through unchanged before fromXorChars applies its own key to every character.
        if (chars.length == 1) {
            chars[0] ^= 0x2b;
        }
        return chars;
    }

    private static String fromXorChars(char xorChar[]) {
        String result = "";
        for (int i = 0; i < xorChar.length; i++) {
            // Keys repeat with period five: 43, 10, 39, 17 and 43 for index mod 5 = 0 to 4. For
            // example, indexes 3 and 8 both use 17. The array is changed in place, which works
            // here because each call in this class receives a new array from toCharArray.
            xorChar[i] ^= (char) (i % 5 == 2 ? 39 :
		(i % 5 == 4 ? 43 :
		    (i % 5 == 1 ? 10 :
			(i % 5 == 0 ? 43
			    : 17))));
        }
        // intern() makes equal decoded strings share one instance, but lookups elsewhere still
        // compare with equals.
        result = new String(xorChar).intern();
        return result;
    }
} // class Settings
