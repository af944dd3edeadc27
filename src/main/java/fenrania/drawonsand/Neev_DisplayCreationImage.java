/*
 * Shows one saved drawing full screen, decoded from the file path in the launching intent's
 * "imageID" extra, and lets the user go back, delete that file or share it. onCreate loads an
 * interstitial and a banner ad, decodes and shows the bitmap, and routes the back, share and
 * delete views to onClick. Back, both from the view and from the system key, restarts the creation
 * list with clear flags and finishes this screen. Every action shows the interstitial only when it
 * has already finished loading. Share attaches the path field stored in onCreate, while delete
 * reads the extra again.
 */
package fenrania.drawonsand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Neev_DisplayCreationImage extends Activity implements View.OnClickListener {
	ImageButton delete_gallery, share_gallery;
	ImageView back_gallery;
	/**
	 * The share case reads path through this.path because the delete case declares a local
	 * variable with the same name.
	 */
	String path, applicationname;

	InterstitialAd entryInterstitialAd;
	public static GridView grid;
	Neev_GalleryAdapter c;
	Context context;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neev_creation_image_display);
		context = this;
		Intent i = getIntent();

		// Instantiate an InterstitialAd object and load a new ad.
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		// Look up the AdView as a resource and load a request.
		AdView banAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);

		// Precondition: the intent must carry extras. If it has none, getExtras() returns null and
		// this line throws.
		path = i.getExtras().getString("imageID");

		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// decodeFile returns null when the file is missing or can't be decoded, and the image view
		// then shows nothing.
		Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);

		ImageView iv = (ImageView) findViewById(R.id.displayimage);
		iv.setImageBitmap(bitmap);
		applicationname = getResources().getString(R.string.app_name);
		back_gallery = (ImageView) findViewById(R.id.back);
		back_gallery.setOnClickListener(this);
		share_gallery = (ImageButton) findViewById(R.id.share_icon);
		share_gallery.setOnClickListener(this);
		delete_gallery = (ImageButton) findViewById(R.id.delete);
		delete_gallery.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) { return true; }

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		Intent b1 = new Intent(getApplicationContext(), Neev_creationView.class);
		// The creation list is started fresh with clear flags rather than by returning to an older
		// instance, and this screen then finishes.
		b1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(b1);
		finish();
		// When the ad hasn't loaded yet, navigation goes ahead without one.
		if (entryInterstitialAd.isLoaded()) entryInterstitialAd.show();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.back:
				finish();
				Intent b1 = new Intent(getApplicationContext(), Neev_creationView.class);
				b1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(b1);

				if (entryInterstitialAd.isLoaded()) entryInterstitialAd.show();

				break;
			case R.id.delete:

				// The ad is shown before the delete is tried, so it appears whether or not the
				// delete succeeds.
				if (entryInterstitialAd.isLoaded()) entryInterstitialAd.show();
				Intent i = getIntent();

				String path = i.getExtras().getString("imageID");
				File fdelete = new File(path);
				// If the file doesn't exist, nothing is deleted or logged, and the list isn't
				// restarted.
				if (fdelete.exists()) {
					if (fdelete.delete()) {
						Log.e("-->", "file Deleted :" + path);
						finish();
						Intent in = new Intent(getApplicationContext(), Neev_creationView.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(in);
					} else {
						Log.e("-->", "file not Deleted :" + path);
					}
				}
				// Every delete path reaches this line, so a missing file or a failed delete still
				// closes this screen.
				finish();

				break;
			case R.id.share_icon:

				if (entryInterstitialAd.isLoaded()) entryInterstitialAd.show();

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// An empty recipient array leaves the address field blank in apps that read it.
				sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				// The store link is built from this app's package name.
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Get " + getString(R.string.app_name) + " aplication from here http://play.google.com/store/apps/details?id=" + getPackageName());
				sendIntent.setType("image/*");
				// The stream is the file from the field, as a file:// URI.
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.path)));

				startActivity(Intent.createChooser(sendIntent, "Share image"));

				break;

			default:
				break;
		}
	}

}
