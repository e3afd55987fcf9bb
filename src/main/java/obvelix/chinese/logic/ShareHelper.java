/*
 * Shares a screenshot: share draws the view's root into a bitmap, writes it as a PNG to a folder
 * under the public Pictures directory, and opens a chooser with a send intent carrying that file's
 * URI. The file is kept in _file so cleanup can delete it later.
 */
package obvelix.chinese.logic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import obvelix.chinese.R;

public class ShareHelper {
	private File _file;
	private Activity _activity;

	public ShareHelper(Activity activity) {
		this._activity = activity;
	}

	public void share(View view) throws IOException {
		// Create a bitmap of the root view
		View rootView = view.getRootView();
		rootView.setDrawingCacheEnabled(true);
		// The cache is copied with createBitmap before caching is switched off, since turning it
		// off releases the cached bitmap.
		Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
		rootView.setDrawingCacheEnabled(false);

		// Save Bitmap to a file.
		String filename = "chinese-showdown-screenshot.png";

		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).toString()
				+ "/ChineseShowdown");

		// The result of mkdirs is ignored; if the folder can't be made, the FileOutputStream below
		// throws IOException to the caller.
		dir.mkdirs();

		_file = new File(dir, filename);
		// Passing false overwrites, so each share replaces the previous screenshot under the same
		// name.
		FileOutputStream fileOutPutStream = new FileOutputStream(_file, false);

		// PNG is lossless, so the quality value 50 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 50, fileOutPutStream);
		fileOutPutStream.close();

		// Share the file uri through a chooser
		Uri uri = Uri.fromFile(_file);

		ArrayList<Uri> uris = new ArrayList<Uri>();
		uris.add(uri);

		// A multiple-send intent is used even though the list holds one URI.
		Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		sendIntent.setType("image/*");
		sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

		String popupTitle = view.getContext().getResources()
				.getString(R.string.share_using);
		_activity.startActivity(Intent.createChooser(sendIntent, popupTitle));
	}

	public void cleanup() {
		// A second call does nothing because _file is cleared after deletion; if deletion throws,
		// the error handler shows it and _file stays set.
		if (_file != null) {
			try {
				_file.delete();
				_file = null;
			} catch (Exception ex) {
				Container.ErrorHandler.showAndLogError(_activity, ex);
			}
		}
	}
}
