/*
 * Swing action that runs a text search from the search panel and shows the hits. Without an app
 * state it only shows a message. Otherwise it wraps the work in beginSearch and endSearch, cleans
 * the query, and searches in the chosen scope with the normalized locale code. It then shows a
 * SearchResults panel, or a message when nothing matches.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SearchAction extends AbstractAction {
    final SPVFrame main;
    private static final String message;

    static {
        // the message text is stored XOR-masked
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 72;
                    break;
                case 3:
                    mask = 119;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[i] ^= mask;
        }
        message = new String(chars).intern();
    }

    SearchAction(SPVFrame main, String name, Icon icon) {
        super(name, icon);
        this.main = main;
    }

    public void actionPerformed(ActionEvent e) {
        // Returning here skips both beginSearch and endSearch.
        if (null == SPVFrame.getAppState()) {
            Logger.show(message);
            return;
        }
        SPVFrame.beginSearch();
        String q = SPVFrame.getSearchPanel().queryField.getText();
        if (q.length() > 0) {
            // Commas and double quotes become spaces before trimming, so a,"b" becomes a  b.
            // Because trimming follows the length check, a query made only of such characters is
            // still searched as empty text.
            q = q.replace(',', ' ').replace('\"', ' ').trim();
            int scope = SPVFrame.getSearchPanel().scopeBox.getSelectedIndex();
            SPVFrame.setLocale(SPVFrame.getAppState().getLocale());
            String resourceLocale = Preferences.instance().getLocaleCode();
            Vector all = SPVFrame.getSearchService().search(q, scope, TextUtils.
                    normalize(resourceLocale), SPVFrame.getAppState());
            if (all.size()!=0) {
                SPVFrame.showPanel(7, new SearchResults(all, 0, -1));
                if (LocalizedMessages.mode != 0) {
                    Logger.show(message);
                }
            } else {
                Logger.show(message);
            }
        }
        // Runs for empty queries too, closing the beginSearch above.
        SPVFrame.endSearch();
    }
}
