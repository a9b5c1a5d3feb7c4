package com.brabeza.app;

/**
 * The website and support information actions of the Help menu; show opens the print preview.
 */
class InfoPanel {

    final ActionHandler website = new ActionHandler(this);
    final CopyInfoAction copyInfo = new CopyInfoAction(this);

    /**
     * Shows the preview window with the records laid out on pages by the page setup.
     */
    static void show() {
        // The preview frame is made once and reused on each later showing.
        if (SPVFrame.previewFrame == null) {
            SPVFrame.previewFrame = new PreviewFrame();
        }
        // Each showing starts at the first page.
        SPVFrame.previewFrame.setPageIndex(0);
        SPVFrame.previewFrame.rebuildPages();
        SPVFrame.previewFrame.updateDisplay();
        SPVFrame.previewFrame.setVisible(true);
    }
}
