/*
 * Settings screen for the fake home screen. It holds the LaunchScreen checkbox, the button that
 * opens SetFakeHomePosActivity, and image picking for homescreen.jpg. The chosen image is copied
 * byte for byte into the app's files directory. That is the same file SetFakeHomePosActivity loads
 * behind its label.
 */
package com.obvera.mentalist;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.falstad.mentalist.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SetFakeHomeScreenActivity extends Activity {
	final int requestCode = 1;
	Button pickImageButton;
	CheckBox launchScreenCheckbox;
	ImageView homeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fake_home);
		pickImageButton = findViewById(R.id.pickImageButton);
		launchScreenCheckbox = findViewById(R.id.checkbox);
		pickImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pickImage();
			}
		});
		Button openPositionEditorButton =
				findViewById(R.id.adjustLabelButton);
		openPositionEditorButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openPositionEditor();
			}
		});
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The checkbox starts from the stored LaunchScreen value, false when unset. Each click
		// then writes its new state back.
		launchScreenCheckbox.setChecked(prefs.getBoolean("LaunchScreen", false));
		launchScreenCheckbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				saveLaunchScreenSetting();
			}
		});

		homeImage = findViewById(R.id.imageView);

		File homeScreen = new File(getFilesDir() + "/homescreen.jpg");
		homeImage.setImageURI(Uri.fromFile(homeScreen));
	}

	void saveLaunchScreenSetting() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("LaunchScreen", launchScreenCheckbox.isChecked());
		editor.commit();
	}

	void openPositionEditor() {
		Intent i = new Intent(this, SetFakeHomePosActivity.class);
		startActivity(i);
	}

	void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select an image"), requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled chooser returns a non-OK code and changes nothing.
		if (resultCode != RESULT_OK)
			return;

		if (requestCode == this.requestCode) {
			Uri imageUri = data.getData();
			Uri savedImageUri = saveHomeImage(imageUri);
			if (savedImageUri == null) {
				Toast.makeText(this, "Could not save the image", Toast.LENGTH_LONG).show();
				return;
			}
			// Clearing first makes the ImageView reload homescreen.jpg, because the saved URI is
			// identical each time.
			homeImage.setImageURI(null);
			homeImage.setImageURI(savedImageUri);

		}
	}

	private Uri saveHomeImage(Uri imageUri) {
		try {
			File dest = new File(getFilesDir() + "/homescreen.jpg");
			dest.setWritable(true, false);
			// The source is copied unchanged, with no decoding or scaling, unlike the card image,
			// which is re-encoded.
			try (InputStream input = getContentResolver().openInputStream(imageUri);
				 OutputStream out = new FileOutputStream(dest)) {
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of stream, which ends the loop; both streams are closed
				// by the try block.
				while ((len = input.read(buf)) > 0)
					out.write(buf, 0, len);
			}
			return Uri.fromFile(dest);
		} catch (Exception ex) {
			System.out.println("error in creating a file");
			ex.printStackTrace();
		}
	
		return null;
	}
}
