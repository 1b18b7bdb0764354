/*
 * Draws a preview of a tone curve for one channel when a preference is clicked. Seven stored
 * values, keyed "pref_<prefix>_a" to "_g", become control points on a 600x600 grid. The points are
 * joined by coloured segments, marked with grey dots and shown in an alert dialog. getPoints fills
 * the shared points list, and onPreferenceClick must call it before drawing.
 */
package com.garnetor.postProcessing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.preference.Preference;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.FixBSG;

import java.util.LinkedList;

public class Curve implements Preference.OnPreferenceClickListener {
	  private ImageView preview;
	  private Context context;
	  private final Activity activity;
	  private String prefix;
	  private LinkedList<Point> points;
	  /**
	   * The prefix picks both the preference keys that are read and the line colour.
	   */
	  public Curve(Activity activity, String prefix){
	        this.activity = activity;
	        this.prefix = prefix;
	  } 
	  /**
	   * Bitmap y grows downward, so the neutral curve runs from (0,600) at bottom left to (600,0)
	   * at top right. Each stored value shifts a point by 6 pixels per unit.
	   */
	  private void getPoints(){
      	  points = new LinkedList<Point>();
      	  int valueA = FixBSG.MenuValue("pref_" + prefix + "_a");
      	  // A positive a lifts the start up the left edge and a negative a slides it right along
      	  // the bottom, e.g. a = 5 gives (0,570) and a = -5 gives (30,600).
      	  if (valueA > 0) points.add(new Point(0, 600 - 6 * valueA));
      	  else if (valueA < 0) points.add(new Point(-6 * valueA, 600));
      	  else points.add(new Point(0, 600));
     	  // Middle points sit on the diagonal at x = 100 to 500 and move up by 6 per unit, e.g. b
     	  // = 10 gives (100,440). A value of exactly 100 leaves that point out.
     	  if (FixBSG.MenuValue("pref_" + prefix + "_b") != 100) points.add(new Point(100, 500 - 6 * FixBSG.MenuValue("pref_" + prefix + "_b")));
     	  if (FixBSG.MenuValue("pref_" + prefix + "_c") != 100) points.add(new Point(200, 400 - 6 * FixBSG.MenuValue("pref_" + prefix + "_c")));
     	  if (FixBSG.MenuValue("pref_" + prefix + "_d") != 100) points.add(new Point(300, 300 - 6 * FixBSG.MenuValue("pref_" + prefix + "_d")));
     	  if (FixBSG.MenuValue("pref_" + prefix + "_e") != 100) points.add(new Point(400, 200 - 6 * FixBSG.MenuValue("pref_" + prefix + "_e")));
     	  if (FixBSG.MenuValue("pref_" + prefix + "_f") != 100) points.add(new Point(500, 100 - 6 * FixBSG.MenuValue("pref_" + prefix + "_f")));
     	  int valueG = FixBSG.MenuValue("pref_" + prefix + "_g");
     	  // Mirrors the start: a positive g moves the end left along the top and a negative g
     	  // moves it down the right edge, e.g. g = -5 gives (600,30).
     	  if (valueG > 0) points.add(new Point(600 - 6 * valueG, 0));
     	  else if (valueG < 0) points.add(new Point( 600, -6 * valueG));
     	  else points.add(new Point(600, 0));	
	  }
	  @Override
      public final boolean onPreferenceClick(Preference preference) {
          context = activity;
          LinearLayout layout = new LinearLayout(context);
          layout.setOrientation(LinearLayout.VERTICAL);
          layout.setGravity(Gravity.CENTER_HORIZONTAL);  
          preview = new ImageView(context);
          layout.addView(preview);
          LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(600, 600);
          preview.setLayoutParams(imgparams);
          Bitmap image = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
          image.eraseColor(Color.WHITE);
          Canvas canvas = new Canvas(image);
          Paint paint = new Paint();
          switch (prefix) {
          	case "r": paint.setColor(Color.RED); break;
          	case "g": paint.setColor(Color.GREEN); break;
          	case "b": paint.setColor(Color.BLUE); break;
          	default: paint.setColor(Color.BLACK);
          }
          paint.setStrokeWidth(3);
          getPoints();
          // Joins each point to the next in list order, so the segments run from the start point,
          // added first, to the end point, added last.
          for (int i = 0; i < points.size()-1; i++) canvas.drawLine(points.get(i).x, points.get(i).y, points.get(i+1).x, points.get(i+1).y, paint);
          paint.setColor(Color.GRAY);
          // The dots are drawn after the lines so they sit on top of them.
          for (Point point : points) canvas.drawCircle(point.x, point.y, 5, paint);
          preview.setImageBitmap(image);
          AlertDialog.Builder builder = new AlertDialog.Builder(context);
          builder.setTitle("Preview");
          builder.setView(layout);
          builder.setPositiveButton("Back", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {}});
          AlertDialog dialog = builder.create();
          dialog.show(); return true; 
      }
}
