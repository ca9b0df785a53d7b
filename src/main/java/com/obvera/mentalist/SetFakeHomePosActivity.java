/*
 * Shows the saved homescreen.jpg full screen with a text label the user can drag and resize.
 * Touches move the label, and the two buttons shrink or grow its text. After each change the
 * position and size go to default shared preferences under the LaunchScreenLabel keys, and the
 * label is laid out again. onCreate restores those values, using 200, 200 and 15 when they are
 * absent.
 */
package com.obvera.mentalist;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.falstad.mentalist.R;

import java.io.File;

public class SetFakeHomePosActivity extends Activity {
	ImageView homeImage;
	TextView labelView;
	/**
	 * The label's assumed width in dp, used only to centre it horizontally on the touch point.
	 */
	static int labelWidth = 100;

	int labelSize;
	int labelX, labelY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fake_home_pos);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
							 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN |
							 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Button smallerButton = findViewById(R.id.smallerButton);
		smallerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				changeLabelSize(-1);
			}
		});
		Button largerButton = findViewById(R.id.largerButton);
		largerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				changeLabelSize(1);
			}
		});

		homeImage = findViewById(R.id.imageView);

		File homeScreen = new File(getFilesDir() + "/homescreen.jpg");
		homeImage.setImageURI(Uri.fromFile(homeScreen));

		labelView = findViewById(R.id.textView);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		labelX = prefs.getInt("LaunchScreenLabelX", 200);
		labelY = prefs.getInt("LaunchScreenLabelY", 200);
		labelSize = prefs.getInt("LaunchScreenLabelSize", 15);

		updateLabelPosition();
	}

	void changeLabelSize(int delta) {
		// The text size is kept at 1 or more, so repeated shrinking stops there.
		labelSize = Math.max(1, labelSize + delta);
		saveLabelSettings();
		updateLabelPosition();
	}

	public int dpToPx(float dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Scales dp by the screen's density against the 160 dpi baseline. Example: at 480 dpi, 50
		// dp gives 50 * 480 / 160 = 150 px.
		return (int) (dp * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN ||
			action == MotionEvent.ACTION_MOVE) {
			labelX = x;
			// The label is placed two label heights above the finger so the finger does not cover
			// it.
			labelY = y - labelView.getHeight()*2;
			saveLabelSettings();
			updateLabelPosition();
		}
		// Returning true for every event keeps the gesture, so MOVE events follow the initial
		// DOWN.
		return true;
	}

	void updateLabelPosition() {
		RelativeLayout.LayoutParams layoutParams =
				(RelativeLayout.LayoutParams) labelView.getLayoutParams();
		// Example: labelX 200 at 480 dpi gives a left margin of 200 - dpToPx(50) = 200 - 150 = 50.
		layoutParams.leftMargin = labelX - dpToPx(labelWidth/2);
		layoutParams.topMargin = labelY;
		labelView.setLayoutParams(layoutParams);
		
		// The integer size is applied through setTextSize(float), so it is read in scaled pixels.
		labelView.setTextSize(labelSize);
	}

	void saveLabelSettings() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("LaunchScreenLabelX", labelX);
		editor.putInt("LaunchScreenLabelY", labelY);
		editor.putInt("LaunchScreenLabelSize", labelSize);
		// commit writes synchronously, and this runs on each DOWN and MOVE event while dragging.
		editor.commit();
	}
}
