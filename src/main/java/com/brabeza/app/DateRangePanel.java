/*
 * Panel that draws a caption line and a date-range line, with the start and end dates underlined
 * as clickable links. Drawing commands are recorded into a RenderList only when needsLayout is set
 * and replayed on every paint. The same layout pass stores the hit rectangles that the
 * hover-cursor, click-to-edit and tooltip handlers test. Clicking a date opens DateInputDialog and
 * pushes the confirmed range to the DateRangeModel singleton. Changes to the date order or
 * separator preference force a relayout.
 */
package com.brabeza.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

 public class DateRangePanel extends JPanel implements MouseMotionListener, MouseListener, DateRangeListener, PreferenceListener
     {
     private static final Color textColor = Color.black;
     private static final String startDialogTitle = LocalizedMessages.getLocalized( decodeString( decodeChars( "" )));
     private static final String endDialogTitle = LocalizedMessages.getLocalized( decodeString( decodeChars( "" )));
     private boolean hovered = false;
     private Date startDate;
     private Date endDate;
     private String caption;
     /**
      * Holds the drawing commands recorded during layout; cleared and refilled only when
      * needsLayout is true.
      */
     RenderList textRenderer = null;
     /**
      * Null until the first layout pass in paintComponent; the mouse and tooltip handlers use them
      * without a null check, so they assume a paint has happened.
      */
     private Rectangle startBounds;
     private Rectangle endBounds;
     private int layoutWidth;
     private int layoutHeight;
     /**
      * True at construction and after every setter or preference change; cleared at the end of the
      * layout pass.
      */
     private boolean needsLayout = true;

     private static final String strings[] = {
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

     public DateRangePanel()
         {
         setFocusable( true );
         textRenderer = new RenderList();
         Font baseFont = AppFonts.getDefaultFont();
         setFont( baseFont );
         layoutWidth = (int) Preferences.getLayoutSettings().getWidth();
         // Two text lines plus the 25-pixel top offset and 2 + 10 pixels of margin; e.g. a font
         // height of 15 gives 15 * 2 + 37 = 67.
         layoutHeight = getFontMetrics( baseFont ).getHeight() * 2 + 25 + 2 + 10;
         DateRangeModel.getInstance().addListener( this);
         Preferences.getDateOrder().addListener( this);
         Preferences.getDateSeparator().addListener( this);
         }

     @Override
     public void paintComponent( Graphics graphics )
         {
         Graphics2D g2d = (Graphics2D) graphics;
         setBackground( Color.WHITE );
         super.paintComponent( g2d );
         if ( needsLayout )
             {
             // The first line is the localized strings[6] label, strings[5] and the caption. The
             // second is the localized strings[8] label, strings[5], the start date, strings[7]
             // and the end date.
             textRenderer.clear();
             int yOffset = 25;
             StringBuffer buffer = new StringBuffer();
             buffer.append(
             LocalizedMessages.getLocalized( strings[6] ) );
             buffer.append( strings[5] );
             if ( caption != null )
                 {
                 buffer.append( caption );
                 }

             SimpleDateFormat formatter = buildDateFormat();

             StringBuffer datesBuffer = new StringBuffer();
             datesBuffer.append(
             LocalizedMessages.getLocalized( strings[8] ) );

             datesBuffer.append( strings[5] );
             String formattedStartDate = startDate != null ? formatter.format( startDate ) : null;
             String formattedEndDate = endDate != null ? formatter.format( endDate ) : null;

             textRenderer.setFont( false, getFont() );
             FontMetrics fontMetrics = getFontMetrics( getFont() );

             int width = Math.max(
             fontMetrics.stringWidth( datesBuffer + formattedStartDate + strings[7] + formattedEndDate ),
             fontMetrics.stringWidth( buffer.toString() ) );
             // Both lines start at the same x, centring the wider one; e.g. a layout width of 400
             // and text width 250 gives x = 75.
             float xPosition = ( getLayoutWidth() - width ) / 2.0F;

             textRenderer.setColor( false, textColor );

             textRenderer.drawString( false, buffer.toString(), xPosition, yOffset );
             // The second line sits one font height plus 5 pixels below the first baseline.
             yOffset += fontMetrics.getHeight() + 5;
             textRenderer.drawString( false, datesBuffer.toString(), xPosition, yOffset );
             xPosition += fontMetrics.stringWidth( datesBuffer.toString() );
             textRenderer.drawString( false, formattedStartDate, xPosition, yOffset );

             int stringWidth = formattedStartDate != null ? fontMetrics.stringWidth( formattedStartDate ) : 0;

             // The underline runs 1 pixel below the baseline across the date's width, which is 0
             // when the date is null.
             textRenderer.drawLine( false, xPosition, yOffset + 1, xPosition + stringWidth, yOffset + 1 );
             // The hit rectangle spans one font height upward from the baseline over the date
             // text, truncated to int.
             startBounds = new Rectangle( (int) xPosition, yOffset - fontMetrics.getHeight(), stringWidth, fontMetrics.getHeight());
             xPosition += stringWidth;

             textRenderer.drawString( false, strings[7], xPosition, yOffset );
             xPosition += fontMetrics.stringWidth( strings[7] );

             textRenderer.drawString( false, formattedEndDate, xPosition, yOffset );

             stringWidth = formattedEndDate != null ? fontMetrics.stringWidth( formattedEndDate ) : 0;
             textRenderer.drawLine( false, xPosition, yOffset + 1, xPosition + stringWidth, yOffset + 1 );
             endBounds = new Rectangle( (int) xPosition, yOffset - fontMetrics.getHeight(), stringWidth, fontMetrics.getHeight());
             needsLayout = false;
             }
         textRenderer.paint( g2d );
         }

     /**
      * Joins the three pattern pieces strings[1], strings[3] and strings[4] with the separator
      * preference. With flowFlag false, a date order equal to strings[2] gives 1-4-3, strings[0]
      * gives 4-1-3, and anything else gives 3-4-1. With flowFlag true, later branches can append a
      * second arrangement.
      */
     private static SimpleDateFormat buildDateFormat()
         {
         boolean fallThrough = DateRangeModel.flowFlag;
         String yearFormat = Preferences.getDateOrder().getValue();
         String separator = Preferences.getDateSeparator().getValue();
         StringBuffer format = new StringBuffer();
         formatBlock:
             {
             if ( yearFormat.equals( strings[2] ) )
                 {
                 format.append( strings[1] ).append( separator ).append( strings[4] ).append( separator ).append( strings[3] );
                 if ( !fallThrough )
                     {
                     break formatBlock;
                     }
                 }
             if ( yearFormat.equals( strings[0] ) )
                 {
                 format.append( strings[4] ).append( separator ).append( strings[1] ).append( separator ).append( strings[3] );
                 if ( fallThrough )
                     {
                     format.append( strings[3] ).append( separator ).append( strings[4] ).append( separator ).append( strings[1] );
                     }
                 }
             else
                 {
                 format.append( strings[3] ).append( separator ).append( strings[4] ).append( separator ).append( strings[1] );
                 }
             }
         return new SimpleDateFormat( format.toString() );
         }

     public int getLayoutWidth()
         {
         return layoutWidth;
         }

     /**
      * Does not set needsLayout, so the new width affects centring only at the next relayout.
      */
     public void setLayoutWidth( int layoutWidth )
         {
         this.layoutWidth = layoutWidth;
         }

     public int getLayoutHeight()
         {
         return layoutHeight;
         }

     public void setNeedsLayout( boolean needsLayout )
         {
         this.needsLayout = needsLayout;
         }

     /**
      * Always reports origin 0,0 with the layout size, whatever the panel's real position.
      */
     @Override
     public Rectangle getBounds()
         {
         return new Rectangle( 0, 0, getLayoutWidth(), getLayoutHeight());
         }

     @Override
     public Dimension getPreferredSize()
         {
         return new Dimension( getLayoutWidth(), getLayoutHeight());
         }

     @Override
     public Dimension getMaximumSize()
         {
         return new Dimension( getLayoutWidth(), getLayoutHeight());
         }

     /**
      * Only updates the display; the model is not notified here.
      */
     public void setDates( Date startDate, Date endDate )
         {
         this.startDate = startDate;
         this.endDate = endDate;
         needsLayout = true;
         repaint();
         }

     public void setCaption( String caption )
         {
         this.caption = caption;
         needsLayout = true;
         repaint();
         }

     //<editor-fold defaultstate="collapsed" desc="MouseMotionListener">
     public void mouseDragged( MouseEvent e )
         {
         }

     public void mouseMoved( MouseEvent e )
         {
         // The hovered flag limits cursor changes to entering either date rectangle and leaving
         // both.
         if ( !hovered && ( startBounds.contains( e.getPoint() ) || endBounds.contains( e.getPoint() ) ) )
             {
             SPVFrame.setLinkCursor();
             hovered = true;
             if ( !DateRangeModel.flowFlag )
                 {
                 return;
                 }
             }
         if ( hovered && !startBounds.contains( e.getPoint() ) & !endBounds.contains( e.getPoint() ) )
             {
             SPVFrame.resetCursor( true );
             hovered = false;
             }
         }
     //</editor-fold>

     //<editor-fold defaultstate="collapsed" desc="MouseListener">
     public void mouseClicked( MouseEvent e )
         {
         // A confirmed start date is sent to the model with the current end date. If
         // DateRangeModel.flowFlag is true, the end-date test runs as well.
         if ( startBounds.contains( e.getPoint() ) )
             {
             DateInputDialog.show( startDate, startDialogTitle );
             if ( DateInputDialog.result != 1 )
                 {
                 return;
                 }
             startDate = DateInputDialog.getDate();
             DateRangeModel.getInstance().setDateRange( startDate, endDate, true );
             if ( !DateRangeModel.flowFlag )
                 {
                 return;
                 }
             }

         if ( endBounds.contains( e.getPoint() ) )
             {
             DateInputDialog.show( endDate, endDialogTitle );
             // Only result 1 changes the end date; cancelling leaves both dates untouched.
             if ( DateInputDialog.result == 1 )
                 {
                 endDate = DateInputDialog.getDate();
                 DateRangeModel.getInstance().setDateRange( startDate, endDate, true );
                 }
             }
         }

     public void mousePressed( MouseEvent e )
         {
         }

     public void mouseReleased( MouseEvent e )
         {
         }

     public void mouseEntered( MouseEvent e )
         {
         }

     public void mouseExited( MouseEvent e )
         {
         }
     //</editor-fold>

     //<editor-fold defaultstate="collapsed" desc="Event handling">
     public void onDataChanged( PreferenceItem source, String field, String value )
         {
         // Any preference change triggers a relayout, because buildDateFormat reads the order and
         // separator again.
         needsLayout = true;
         repaint();
         }
     //</editor-fold>

     //<editor-fold defaultstate="collapsed" desc="Tool tips">
     @Override
     public String getToolTipText( MouseEvent event )
         {
         // Returns null outside both date rectangles, so no tooltip appears there.
         String toolTip = null;
         if ( startBounds.contains( event.getPoint() ) )
             {
             toolTip = strings[10];
             }
         else if ( endBounds.contains( event.getPoint() ) )
             {
             toolTip = strings[9];
             }

         return toolTip;
         }
     //</editor-fold>

     // A single-character string carries an extra mask on its only character.
     private static char[] decodeChars(String v)
         {
         // Only one-character inputs get the extra XOR before decodeString.
         char[] vc = v.toCharArray();
        if (vc.length == 1)
            vc[0]=(char)(vc[0] ^ 123);
         return vc;
         }

     private static String decodeString(char v[])
         {
         // Cloned so the caller's array stays intact. Each character is XORed with a key chosen by
         // i % 5, and the result is interned.
         char[] cv = v.clone();
         for( int i = 0; i < cv.length; ++i){
            int k = 0;
            switch( i % 5 ){
                case 0: k = 47; break;
                case 1: k = 87; break;
                case 2: k = 63; break;
                case 3: k = 14; break;
                default: k = 123;
                }
            cv[i] = (char)(cv[i] ^ k);
            }
        return (new String(cv)).intern();
    }
    }
