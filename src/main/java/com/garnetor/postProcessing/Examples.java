/*
 * Shows a dialog of example effects: a scrollable column with one button per label in buttons,
 * under an image that starts as a blank example picture. Clicking a button finds the position of
 * its label in buttons and loads the matching JPEG from the app assets into the preview.
 * onPreferenceClick sets the context, preview and buttonlayout fields that addButton and the click
 * listener read, so it must run before either of them.
 */
package com.garnetor.postProcessing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class Examples implements Preference.OnPreferenceClickListener {
	  private ImageView preview;
	  private Context context;
	  private final Activity activity;
	  private LinearLayout buttonlayout;
	  /**
	   * The order here must match the switch in buttonClickListener, which maps the index of each
	   * label to an asset file name.
	   */
	  private String[] buttons = {"1:1 aspect ratio", "16:9 aspect ratio", "21:9 aspect ratio", "Round", "Invert", "Histogram equalization", "Vignette", "Brightness", "Sepia", "Saturation", "Blur", "Sharpen", "Smoothen"};
	  public Examples(Activity activity){
	        this.activity = activity;
	  } 
	  /**
	   * The label is also used as the tag, so the click listener can look up the button's index by
	   * its text.
	   */
	  private void addButton(String name){
		  Button button = new Button(context);
	      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	      button.setText(name);
	      button.setTag(name);
	      button.setLayoutParams(params);
	      button.setOnClickListener(buttonClickListener());
	      buttonlayout.addView(button);
	      
	  }
	  
	  /**
	   * A new listener is made for each button, and each listener reads the preview and context
	   * fields when it is clicked.
	   */
	  private View.OnClickListener buttonClickListener() { 
	    return new View.OnClickListener() {
	      public void onClick(View view) {
	          InputStream is = null;
	          try {
	        	  // indexOf compares the tag with each label. A label that is not in buttons gives
	        	  // -1, which matches no case and leaves is null.
	        	  switch (Arrays.asList(buttons).indexOf(view.getTag().toString())) {
	        	  	case 0: is = context.getAssets().open("example1by1.jpg"); break;
	        	  	case 1: is = context.getAssets().open("example16by9.jpg"); break;
	        	  	case 2: is = context.getAssets().open("example21by9.jpg"); break;
	        	  	case 3: is = context.getAssets().open("exampleround.jpg"); break;
	        	  	case 4: is = context.getAssets().open("exampleinvert.jpg"); break;
	        	  	case 5: is = context.getAssets().open("examplehist.jpg"); break;
	        	  	case 6: is = context.getAssets().open("examplevignette.jpg"); break;
	        	  	case 7: is = context.getAssets().open("examplebrightness.jpg"); break;
	        	  	case 8: is = context.getAssets().open("examplesepia.jpg"); break;
	        	  	case 9: is = context.getAssets().open("examplesaturation.jpg"); break;
	        	  	case 10: is = context.getAssets().open("exampleblur.jpg"); break;
	        	  	case 11: is = context.getAssets().open("examplesharpen.jpg"); break;
	        	  	case 12: is = context.getAssets().open("examplesmoothen.jpg"); break;
	        	  }
	          } catch (IOException e) {e.printStackTrace();}
	          Drawable d = Drawable.createFromStream(is, null);
	          preview.setImageDrawable(d);
	          // The stream is closed only after the drawable has been built from it.
	          try { if (is != null) is.close(); } catch (IOException e) {e.printStackTrace();}
	   }
	   };}
	  @Override
      public final boolean onPreferenceClick(Preference preference) {
          context = activity;
          LinearLayout layout = new LinearLayout(context);
          layout.setOrientation(LinearLayout.VERTICAL);
          layout.setGravity(Gravity.CENTER_HORIZONTAL);  
          preview = new ImageView(context);
          ScrollView scrollView = new ScrollView(context);
          TextView title = new TextView(context);
          TextView desc = new TextView(context);
          // The order of the addView calls sets the column order: title, image, description, then
          // the scrolling button list.
          layout.addView(title);
          layout.addView(preview);
          layout.addView(desc);
          layout.addView(scrollView);
          buttonlayout = new LinearLayout(context);
          scrollView.addView(buttonlayout);
          buttonlayout.setOrientation(LinearLayout.VERTICAL);
          buttonlayout.setGravity(Gravity.CENTER);
          // Every example image is shown in a fixed box 950 pixels wide and 600 pixels high.
          LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(950, 600);
          preview.setLayoutParams(imgparams);
          InputStream is = null;
          // Loads the blank picture so the preview has content before any button is pressed.
          try {is = context.getAssets().open("exampleempty.jpg");} catch (IOException e) {e.printStackTrace();}
          Drawable d = Drawable.createFromStream(is, null);
          preview.setImageDrawable(d);
          if (is != null) {
        	  try {
				is.close();
        	  } catch (IOException e) {e.printStackTrace();}
        	  }
          // Must come after buttonlayout is created, because addButton adds each button to it.
          for (String but : buttons) addButton(but);
          AlertDialog.Builder builder = new AlertDialog.Builder(context);
          builder.setTitle("Examples");
          builder.setView(layout);
          // The Back listener does nothing itself; pressing an AlertDialog button closes the
          // dialog.
          builder.setPositiveButton("Back", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {}});
          AlertDialog dialog = builder.create();
          dialog.show(); return true; 
      }
}
