package fenrania.drawonsand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the images in the app-named folder as a grid with banner and interstitial ads.
 */
public class Neev_creationView extends Activity {

	/**
	 * Static and refilled in place by getFromSdcard, so the adapter built on it sees the current
	 * contents.
	 */
	public static ArrayList<String> filePaths = new ArrayList<String>();

	File[] listFile;

	static Bitmap bmOut;
	String picturePath;
	Bitmap mybits;
	public boolean camera_pressed = false,gallery_pressed = false;
	ImageView btn,img;
	String applicationName,FOLDER_NAME;
	DisplayImageOptions options;
	public static Neev_GalleryAdapter adapter;

	InterstitialAd entryInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.neev_my_creation);
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial)); // Google Ad mob Interstitial Add In Id.
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		applicationName = getResources().getString(R.string.app_name);
		FOLDER_NAME = applicationName;

		AdView banAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);

		// Initialize ImageLoader with configuration.
		initImageLoader(getApplicationContext());

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(0)// Resource or drawable
				.showImageForEmptyUri(0xFF00FF00)// Resource or drawable
				.showImageOnFail(0xFF000000)// Resource or drawable
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		GridView imagegrid = (GridView) findViewById(R.id.gridView1);

		btn = (ImageView) findViewById(R.id.back);
		adapter = new Neev_GalleryAdapter(this, getFromSdcard());
		imagegrid.setAdapter(adapter);

		// The grid is handed to Neev_DisplayCreationImage through a static field.
		Neev_DisplayCreationImage.grid = imagegrid;
		imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Shown only once loaded; before that a tap does nothing.
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show(); //Ads will show when user click on image.
				}

			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}
	/**
	 * The interstitial is shown after this screen finishes, and only if it has loaded.
	 */
	@Override
	public void onBackPressed() {
		Intent in = new Intent(Neev_creationView.this, Neev_MainActivity.class);
		startActivity(in);
		finish();
		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();   //Ads will show when user click on Back button .
		}
	}
	/**
	 * Loader threads run below normal priority; LIFO serves the most recent requests first. Disk
	 * cache files are named by MD5.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Returns the absolute paths of the folder's entries in reverse listFiles order; a missing
	 * folder, or one that can't be listed, gives an empty list.
	 */
	public ArrayList<String> getFromSdcard() {
		File file;
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
			file = Environment.getExternalStorageDirectory();
		} else {
			file = Environment.getExternalStorageDirectory();
		}

		if (file == null)
			file = Environment.getExternalStorageDirectory();
		file = new File(file, FOLDER_NAME);

		// Cleared before refilling so repeated calls do not duplicate entries.
		filePaths.clear();
		if (file.isDirectory()) {
			listFile = file.listFiles();

			for (int i = 0; listFile != null && i < listFile.length; i++) {
				filePaths.add(listFile[i].getAbsolutePath());
			}
		}
		Collections.reverse(filePaths);
		return filePaths;
	}

}
