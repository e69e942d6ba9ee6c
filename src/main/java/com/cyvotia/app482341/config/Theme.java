/*
 * Holds the header and list colours and the header-image choice parsed from the configuration, and
 * applies the header to an activity's title views. Colours default to white backgrounds and black
 * text until ConfigSource.parseTheme sets them.
 */
package com.cyvotia.app482341.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app482341.R;

public final class Theme {
   private String headerImage;
   private int headerBackground = Color.WHITE;

   private int sectionHeaderBackground = Color.WHITE;
   private int headerTitleBackground = Color.BLACK;
   private int rowDescColor = Color.BLACK;
   private int rowTitleColor = Color.BLACK;

   /**
    * CSS-style text of the row title colour, such as rgb(255,0,0) from parseTheme; it defaults to
    * #000000.
    */
   private String rowTitleRgb = "#000000";

   /**
    * Set true by parseTheme only when header_image is non-blank; it picks the branch applyHeader
    * takes outside landscape.
    */
   private boolean hasHeaderImage = false;

   public final void setHeaderBackground(int headerBackground) {
      this.headerBackground = headerBackground;
   }

   public final void setSectionHeaderBackground(int sectionHeaderBackground) {
      this.sectionHeaderBackground = sectionHeaderBackground;
   }

   public final void setHeaderTitleBackground(int headerTitleBackground) {
      this.headerTitleBackground = headerTitleBackground;
   }

   public final int getRowDescColor() {
      return this.rowDescColor;
   }

   public final void setRowDescColor(int rowDescColor) {
      this.rowDescColor = rowDescColor;
   }

   public final int getRowTitleColor() {
      return this.rowTitleColor;
   }

   public final void setRowTitleColor(int rowTitleColor) {
      this.rowTitleColor = rowTitleColor;
   }

   public final String getRowTitleRgb() {
      return this.rowTitleRgb;
   }

   public final void setRowTitleRgb(String rowTitleRgb) {
      this.rowTitleRgb = rowTitleRgb;
   }

   public final void setHasHeaderImage(boolean hasHeaderImage) {
      this.hasHeaderImage = hasHeaderImage;
   }

   public final void setHeaderImage(String headerImage) {
      this.headerImage = headerImage;
   }

   /**
    * Expects the activity's layout to contain titletext and titleimage. Landscape takes precedence
    * over the header image, which takes precedence over the text header.
    */
   public final void applyHeader(Activity activity, String displayName) {
      TextView titleText = (TextView) activity.findViewById(R.id.titletext);
      ImageView titleImage = (ImageView) activity.findViewById(R.id.titleimage);

      // check screen orientation and fullscreen if landscape
      if ((activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
         // landscape
         titleImage.setVisibility(View.GONE);
         titleText.setVisibility(View.GONE);
         activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } else if (hasHeaderImage) {
         // header image
         titleText.setVisibility(View.GONE);
         // Shows the bundled header drawable; the headerImage string is not read here.
         titleImage.setImageResource(R.drawable.header);
         titleImage.setVisibility(View.VISIBLE);
      } else {
         // text header
         titleImage.setVisibility(View.GONE);
         titleText.setVisibility(View.VISIBLE);
         titleText.setText(displayName);
         // Only the text header uses headerBackground; headerTitleBackground and
         // sectionHeaderBackground are not used by this method.
         titleText.setBackgroundColor(headerBackground);
      }
   }
}
