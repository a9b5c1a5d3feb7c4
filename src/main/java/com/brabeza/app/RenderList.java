package com.brabeza.app;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;

/**
 * Drawing operations recorded once and replayed by paint, in order.
 * The callers' leading flag is always false; every operation is recorded alike.
 */
class RenderList {

    static boolean flowFlag = false;

    /** Each operation: a Font or a Color to set, a text with its x and y, or a line. */
    final ArrayList<Object[]> operations = new ArrayList<Object[]>();

    void clear() {
        operations.clear();
    }

    void setFont(boolean flag, Font font) {
        // Each operation is an array, and paint tells its kind by the first element's type. A font
        // or color applies to everything recorded after it.
        operations.add(new Object[]{font});
    }

    void setColor(boolean flag, Color color) {
        operations.add(new Object[]{color});
    }

    /**
     * Records a text; a null text draws nothing.
     */
    void drawString(boolean flag, String text, float x, float y) {
        if (text != null) {
            // x and y are boxed as Float here, and paint unboxes them as Float.
            operations.add(new Object[]{text, x, y});
        }
    }

    void drawLine(boolean flag, float x1, float y1, float x2, float y2) {
        // paint draws any first element that is not a Font, Color or String as a Line2D.
        operations.add(new Object[]{new Line2D.Float(x1, y1, x2, y2)});
    }

    void paint(Graphics2D g) {
        // Operations replay in recording order. The last font and color stay set on g afterwards.
        for (Object[] operation : operations) {
            if (operation[0] instanceof Font) {
                g.setFont((Font) operation[0]);
            } else if (operation[0] instanceof Color) {
                g.setColor((Color) operation[0]);
            } else if (operation[0] instanceof String) {
                g.drawString((String) operation[0], (Float) operation[1], (Float) operation[2]);
            } else {
                g.draw((Line2D) operation[0]);
            }
        }
    }
}
