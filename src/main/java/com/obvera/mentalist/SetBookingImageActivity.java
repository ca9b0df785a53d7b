/*
 * Lets the user choose a card image, kept as card.jpg in the app's private files directory. The
 * stored image is shown as a preview, or a default drawable when the file is missing. A pick opens
 * an image chooser. The result is decoded at reduced size, re-encoded as JPEG into card.jpg, and
 * shown again. Delete removes the file and restores the default.
 */
package com.obvera.mentalist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.falstad.mentalist.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SetBookingImageActivity extends Activity {
	final int requestCode = 1;
	Button pickImageButton;
	ImageView previewImage;
	final String logTag = "setbookingimage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_image);
		pickImageButton = findViewById(R.id.pickImageButton);
		pickImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pickImage();
			}
		});
		Button deleteImageButton = findViewById(R.id.deleteImageButton);
		deleteImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				deleteImage();
			}
		});
		PreferenceManager.getDefaultSharedPreferences(this);
		previewImage = findViewById(R.id.imageView);
		// The same card.jpg path is built in onCreate, deleteImage and saveCardImage, so all three
		// must agree.
		File image = new File(getFilesDir() + "/card.jpg");
		if (image.exists()) {
			previewImage.setImageURI(Uri.fromFile(image));
		}
		else {
			previewImage.setImageResource(R.drawable.default_card);
		}
	}

	void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select an image"), requestCode);
	}

	void deleteImage() {
		previewImage.setImageResource(R.drawable.default_card);
		File image = new File(getFilesDir() + "/card.jpg");
		// When no file exists, delete simply returns false, and that result is ignored.
		image.delete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled chooser returns a non-OK code and leaves the current image untouched.
		if (resultCode != RESULT_OK)
			return;

		if (requestCode == this.requestCode) {
			Uri imageUri = data.getData();
			Uri savedImageUri = saveCardImage(imageUri);
			if (savedImageUri == null) {
				Toast.makeText(this, "Could not save the image", Toast.LENGTH_LONG).show();
				return;
			}
			// The saved URI is the same on every pick. Clearing first makes the ImageView reload
			// the file instead of keeping its current drawable for an equal URI.
			previewImage.setImageURI(null);
			previewImage.setImageURI(savedImageUri);

		}
	}

	final static int MAX_SIZE = 2048;

	private Bitmap decodeScaledBitmap(Uri imageUri) {
		try {
			Bitmap bmp;
			InputStream in = getContentResolver().openInputStream(imageUri);

			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels. This
			// consumes the stream, so a new one is opened for the real decode.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			// halve the image (double the sample size) until it fits in MAX_SIZE
			int scale = 1;
			// Example: a 5000x3000 image goes from scale 1 to 2 to 4, because 5000 exceeds 4096
			// but not 8192. A sample size of 4 gives about 1250x750.
			while ((o.outWidth > MAX_SIZE * scale) ||
				   (o.outHeight > MAX_SIZE * scale))
			{
				scale *= 2;
			}

			in = getContentResolver().openInputStream(imageUri);
			if (scale > 1) {
				o = new BitmapFactory.Options();
				o.inSampleSize = scale;
				bmp = BitmapFactory.decodeStream(in, null, o);
				System.gc();

			}
			else
				bmp = BitmapFactory.decodeStream(in);
			in.close();
			Log.d(logTag, "bitmap size - width: " +
					bmp.getWidth() + ", height: " +
					bmp.getHeight());

			return bmp;

		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
			return null;
		}
	}

	private Uri saveCardImage(Uri imageUri) {
		try {
			Bitmap bmp = decodeScaledBitmap(imageUri);
			if (bmp == null)
				return null;

			File dest = new File(getFilesDir() + "/card.jpg");
			dest.setWritable(true, false);
			// try-with-resources closes the file stream even if compress throws.
			try (OutputStream out = new FileOutputStream(dest)) {
				// The image is always re-encoded as JPEG at quality 95, whatever format the source
				// had.
				bmp.compress(Bitmap.CompressFormat.JPEG, /*quality=*/ 95, out);
			}
			return Uri.fromFile(dest);
		} catch (Exception ex) {
			System.out.println("error in creating a file");
			ex.printStackTrace();
		}
	
		return null;
	}
}
