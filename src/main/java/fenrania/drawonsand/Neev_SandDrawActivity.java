/*
 * Runs the sand drawing editor: onCreate wires toolbar buttons, a brush-size seek bar and a
 * background grid around the drawing view, and shows the first image of the assets' set folder as
 * the backdrop. The sand, brush, share and new handlers keep the background grid and brush slider
 * panels from being open together, closing one before toggling the other. Save and Share capture
 * the editor frame through getFrameBitmap, then saveImage writes it as a JPEG in a folder named
 * after the app and records its Uri in mImageUri. The static isSave flag decides whether Share
 * writes a new file or reuses the last one; New clears it.
 */
package fenrania.drawonsand;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Neev_SandDrawActivity extends Activity {
	/**
	 * Static, so it is reachable without an activity instance; it is assigned near the end of
	 * onCreate.
	 */
	public static Neev_DrawingView drawView;
	/**
	 * Brush size in seek-bar units, from 0 to 20, pushed to drawView on every slider change.
	 */
	private float Brush;
	Display display;
	FrameLayout flEditor;
	Bitmap selectedImage;
	/**
	 * Screen height and width in pixels, read once in onCreate.
	 */
	int reqHeight;
	int reqWidth,id;
	int bit_thumb;
	public static ImageView ibBack, ibBg, ibShare, ibBrush, ibNew, ibEraser;
	ImageView ibSave;

	/**
	 * mFileTemp lies on external storage when mounted, else in the app's files dir, and its Uri
	 * seeds mImageUri before any save; mGalleryFolder is the output folder, recomputed on each
	 * save.
	 */
	File mFileTemp, mGalleryFolder;

	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	AnimationDrawable mDrawable;
	GridView bgView;
	Neev_SandAdapter gridadapter;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	public static ImageView ivBackImages;
	public static RelativeLayout Include_bgLayout;
	ProgressDialog pd;
	ImageButton imgView;
	LinearLayout SliderView, Include_sliderview;
	private SeekBar brushSizeBar;
	/**
	 * Static, so the background grid can reset it; each new editor starts unsaved, and New or a
	 * background pick resets it to false.
	 */
	public static boolean isSave = false;
	/**
	 * Static flag, true only while the background grid panel is showing.
	 */
	public static boolean background_clicked = false;
	/**
	 * Bare asset names under set, refilled by getImage; the entry at index 0 becomes the first
	 * background.
	 */
	public static ArrayList<String> fileNames = new ArrayList<String>();
	public static String[] imageUrls;
	public static String folder_name;

	Uri screenshotUri;
	String path, FOLDER_NAME, applicationName;

	boolean flag = true;
	boolean isImageEffectable = false;
	public boolean brush_clicked = false;
	public static String strcolor;
	Dialog d;

	private String[] getImage() throws IOException {
		AssetManager assetManager = getAssets();
		folder_name = "set";
		String[] files = assetManager.list("set");
		// Removing the list from itself empties it; the list is static, so names from an earlier
		// editor instance would otherwise pile up.
		fileNames.removeAll(fileNames);
		for (int i = 0; i < files.length; i++) {
			fileNames.add(files[i]);
			files[i] = "assets://set/" + files[i];
		}

		return files;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neev_editor_activity);
		// isSave is static and outlives earlier editors, so each new editor starts unsaved.
		isSave = false;

		display = this.getWindowManager().getDefaultDisplay();
		reqWidth = display.getWidth();
		reqHeight = display.getHeight();
		// Keeps the display awake while drawing; onStart adds the flag again and onStop and
		// onDestroy clear it.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		applicationName = getResources().getString(R.string.app_name);
		// Must be set before createFolders runs, because the output directory is named after it.
		FOLDER_NAME = applicationName;

		// Fifteen keys, 00 to 14, handed to Neev_SandAdapter below to fill the background grid.
		backgroundNames.add("00");
		backgroundNames.add("01");
		backgroundNames.add("02");
		backgroundNames.add("03");
		backgroundNames.add("04");
		backgroundNames.add("05");
		backgroundNames.add("06");
		backgroundNames.add("07");
		backgroundNames.add("08");
		backgroundNames.add("09");
		backgroundNames.add("10");
		backgroundNames.add("11");
		backgroundNames.add("12");
		backgroundNames.add("13");
		backgroundNames.add("14");

		mGalleryFolder = createFolders();

		// Prefers external storage for the temp file and falls back to internal app storage when
		// it is not mounted.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		bit_thumb = getResources().getInteger(R.integer.thumb_size);

		ibSave = (ImageView) findViewById(R.id.ib_save);
		ibSave.setOnClickListener(onclickSave);

		ivBackImages = (ImageView) findViewById(R.id.iv_backimg);

		Include_bgLayout = (RelativeLayout) findViewById(R.id.include_filter_sliderview);
		bgView = (GridView) findViewById(R.id.gridView1);

		gridadapter = new Neev_SandAdapter(getApplicationContext(), backgroundNames);
		bgView.setAdapter(gridadapter);
		Include_sliderview = (LinearLayout) findViewById(R.id.sliderview);
		SliderView = (LinearLayout) findViewById(R.id.ll_slider_view);

		brushSizeBar = (SeekBar) findViewById(R.id.slider_view_seek_bar);
		// The slider runs from 0 to 20 and starts at the small_size resource, matching the initial
		// brush set at the end of onCreate.
		brushSizeBar.setMax(20);
		brushSizeBar.setProgress(getResources().getInteger(R.integer.small_size));

		ibBg = (ImageView) findViewById(R.id.sand);
		ibBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the brush panel first so the two panels never show together.
				if (Include_sliderview.getVisibility() == View.VISIBLE) {
					Include_sliderview.setVisibility(View.GONE);
					brush_clicked = false;
					ibBrush.setImageResource(R.drawable.ic_tab_brush_size_unpress);
				}

				// Toggles the background grid and swaps the sand icon to its pressed or unpressed
				// image.
				if (Include_bgLayout.getVisibility() == View.VISIBLE) {
					Include_bgLayout.setVisibility(View.GONE);
					background_clicked = false;
					ibBg.setImageResource(R.drawable.ic_tab_sand_unpress);

				} else {
					Include_bgLayout.setVisibility(View.VISIBLE);
					background_clicked = true;
					ibBg.setImageResource(R.drawable.ic_tab_sand_press);
				}

			}
		});

		ibBrush = (ImageView) findViewById(R.id.brush);
		ibBrush.setOnClickListener(onclickBrush);

		ibShare = (ImageView) findViewById(R.id.share);
		ibShare.setOnClickListener(onclickShare);

		ibNew = (ImageView) findViewById(R.id.ib_new);
		ibNew.setOnClickListener(onclickNew);

		flEditor = (FrameLayout) findViewById(R.id.fleditor);

		ibBack = (ImageView) findViewById(R.id.imageView1);
		brushSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {

				// setProgress ran before this listener was attached, so no callback reaches
				// drawView while it is still null; progress maps straight to brush size, so 0 is
				// possible.
				Brush = progress;
				drawView.setBrushSize(Brush);

			}
		});

		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// If listing fails, fileNames may be empty, so get(0) below throws, the catch logs it and
		// no background is shown.
		try {
			imageUrls = getImage();
		} catch (IOException e) {
			e.printStackTrace();

		}

		// show the first asset of the set as background
		try {
			InputStream background = getAssets().open(folder_name + "/" + fileNames.get(0));
			// bmp holds this backdrop only until getFrameBitmap replaces it with the captured
			// frame.
			bmp = BitmapFactory.decodeStream(background);
			background.close();
			ivBackImages.setImageBitmap(bmp);

		}

		catch (Exception exc) {

			exc.printStackTrace();

		}
		// Until a save succeeds, mImageUri names the temp file.
		mImageUri = Uri.parse("file://" + mFileTemp.getAbsolutePath());

		drawView = (Neev_DrawingView) findViewById(R.id.drawing);

		// brush size at onCreate time
		Brush = getResources().getInteger(R.integer.small_size);
		drawView.setBrushSize(Brush);
		// Initial colour key passed to the drawing view; it is kept static in strcolor.
		strcolor = "pattern00";
		drawView.setColor(strcolor);

	}

	Bitmap bmp;

	/**
	 * Turning the drawing cache off and then on drops any stale cache, so buildDrawingCache
	 * renders the frame's current content. The cache bitmap is owned by the view, so it is redrawn
	 * into a new bitmap at the frame's own size, which becomes bmp for saveImage.
	 */
	public Bitmap getFrameBitmap() {

		flEditor.setDrawingCacheEnabled(false);
		flEditor.setDrawingCacheEnabled(true);
		flEditor.buildDrawingCache();
		Bitmap imgoverbitmap = flEditor.getDrawingCache();
		imgoverbitmap = scaleBitmap(imgoverbitmap, flEditor.getWidth(),
				flEditor.getHeight());
		bmp = imgoverbitmap;
		return bmp;

	}

	/**
	 * Draws the source into a new ARGB_8888 bitmap, scaling each axis on its own with the pivot at
	 * the origin, so the aspect ratio is not kept: 400x200 into 800x800 scales x by 2 and y by 4.
	 * With equal sizes, as from getFrameBitmap, both ratios are 1 and the result is a filtered
	 * copy.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth,
									 int newHeight) {
		Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight,
				Bitmap.Config.ARGB_8888);
		float ratioX = newWidth / (float) bitmapToScale.getWidth();
		float ratioY = newHeight / (float) bitmapToScale.getHeight();
		float middleX = 0;
		float middleY = 0;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bitmapToScale, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}

	File file = null;
	View.OnClickListener onclickSave = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Writes only when unsaved; after a success, later taps just repeat the saved toast
			// until New or a background pick clears isSave.
			if (!isSave) {
				bmp = getFrameBitmap();
				saveImage();

			}
			if (isSave) {
				Toast.makeText(getApplicationContext(),
						"Image Saved in sdcard's folder " + applicationName,
						Toast.LENGTH_SHORT).show();
			} else {

				Toast.makeText(getApplicationContext(),
						"Image can't Saved  " + applicationName,
						Toast.LENGTH_SHORT).show();

			}

		}
	};
	View.OnClickListener onClickBack = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			onBackPressed();
		}
	};
	View.OnClickListener onclickShare = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closes whichever panel is open before the chooser appears.
			if (Include_bgLayout.getVisibility() == View.VISIBLE) {
				Include_bgLayout.setVisibility(View.GONE);
				background_clicked = false;
				ibBg.setImageResource(R.drawable.ic_tab_sand_unpress);

			}

			if (Include_sliderview.getVisibility() == View.VISIBLE) {
				Include_sliderview.setVisibility(View.GONE);
				brush_clicked = false;
				ibBrush
						.setImageResource(R.drawable.ic_tab_brush_size_unpress);
			}
			// Saves first so mImageUri names the current drawing; once saved, the last saved file
			// is shared again. Nothing is shared when the save fails.
			if (!isSave) {
				bmp = getFrameBitmap();
				if (!saveImage()) return;

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] {});
				sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						getString(R.string.app_name));
				sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Get "
						+ getString(R.string.app_name)
						+ " aplication from here "
						+ "http://play.google.com/store/apps/details?id="
						+ getPackageName());
				sendIntent.setType("image/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, mImageUri);
				startActivity(Intent.createChooser(sendIntent, "Share image"));
			} else {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] {});
				sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						getString(R.string.app_name));
				sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Get "
						+ getString(R.string.app_name)
						+ " aplication from here "
						+ "http://play.google.com/store/apps/details?id="
						+ getPackageName());
				sendIntent.setType("image/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, mImageUri);
				startActivity(Intent.createChooser(sendIntent, "Share image"));

			}
		}
	};

	/**
	 * Same toggle as the sand button: closes the brush panel, then flips the background grid.
	 */
	View.OnClickListener onclickGallery = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (Include_sliderview.getVisibility() == View.VISIBLE) {
				Include_sliderview.setVisibility(View.GONE);
				brush_clicked = false;
				ibBrush
						.setImageResource(R.drawable.ic_tab_brush_size_unpress);
			}

			if (Include_bgLayout.getVisibility() == View.VISIBLE) {
				Include_bgLayout.setVisibility(View.GONE);
				background_clicked = false;
				ibBg.setImageResource(R.drawable.ic_tab_sand_unpress);

			} else {
				Include_bgLayout.setVisibility(View.VISIBLE);
				background_clicked = true;
				ibBg.setImageResource(R.drawable.ic_tab_sand_press);
			}

		}
	};

	/**
	 * Mirror of the sand toggle: closes the background grid, then flips the brush slider and its
	 * icon.
	 */
	View.OnClickListener onclickBrush = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (Include_bgLayout.getVisibility() == View.VISIBLE) {
				Include_bgLayout.setVisibility(View.GONE);
				background_clicked = false;
				ibBg.setImageResource(R.drawable.ic_tab_sand_unpress);
			}
			if (Include_sliderview.getVisibility() == View.VISIBLE) {
				Include_sliderview.setVisibility(View.GONE);
				brush_clicked = false;
				ibBrush
						.setImageResource(R.drawable.ic_tab_brush_size_unpress);
			} else {
				Include_sliderview.setVisibility(View.VISIBLE);
				brush_clicked = true;
				ibBrush.setImageResource(R.drawable.ic_tab_brush_size_press);

			}

		}
	};
	/**
	 * Closes both panels, clears the strokes through startNew and marks the drawing unsaved, so
	 * the next Save or Share writes a new file; the background image stays.
	 */
	View.OnClickListener onclickNew = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (Include_bgLayout.getVisibility() == View.VISIBLE) {
				Include_bgLayout.setVisibility(View.GONE);
				background_clicked = false;
				ibBg.setImageResource(R.drawable.ic_tab_sand_unpress);

			}

			if (Include_sliderview.getVisibility() == View.VISIBLE) {
				Include_sliderview.setVisibility(View.GONE);
				brush_clicked = false;
				ibBrush
						.setImageResource(R.drawable.ic_tab_brush_size_unpress);
			}

			drawView.startNew();
			isSave = false;

		}
	};

	/**
	 * Broadcasts a media-scan request for the file so gallery apps list it; saveImage also asks
	 * MediaScannerConnection to scan the same path.
	 */
	private void refreshGallery(File file) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);

	}

	/**
	 * bmp must already hold the frame; both callers call getFrameBitmap just before this. It
	 * returns and stores in isSave whether the JPEG was written.
	 */
	private boolean saveImage() {
		mGalleryFolder = createFolders();
		path = getOutPutPath();
		file = new File(path);
		if (file.exists()) {
			file.delete();
		}

		try {

			mImageUri = Uri.parse("file://" + file.getPath());
			FileOutputStream fos = new FileOutputStream(file);

			// JPEG at quality 80 out of 100.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
			fos.close();

			MediaScannerConnection.scanFile(this,
					new String[] { file.getAbsolutePath() },
					new String[] { "image/jpg" }, null);
			refreshGallery(file);
			isSave = true;
		} catch (Exception e) {
			e.printStackTrace();
			isSave = false;
			return isSave;

		}
		return isSave;
	}

	Uri mImageUri;
	List<String> backgroundNames = new ArrayList<String>();

	/**
	 * Builds the folder path plus cameff_N.jpg with N drawn from 0 to 9999, for example
	 * cameff_42.jpg; saveImage deletes any file already at that path before writing.
	 */
	private String getOutPutPath() {
		Random r = new Random();
		int randomNumber = r.nextInt(10000);
		return "/" + mGalleryFolder + "/" + "cameff_" + randomNumber + ".jpg";
	}

	/**
	 * Returns the external storage root joined with FOLDER_NAME, creating it when absent. If the
	 * root is null or mkdirs fails, it returns the storage root itself, so images are then written
	 * straight into it.
	 */
	private File createFolders() {
		File baseDir;

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();

		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		File aviaryFolder;
		if (baseDir == null) {
			aviaryFolder = Environment.getExternalStorageDirectory();
		} else {
			aviaryFolder = new File(baseDir, FOLDER_NAME);
			if (!aviaryFolder.exists()) {

				if (aviaryFolder.mkdirs()) {
				} else {
					aviaryFolder = Environment.getExternalStorageDirectory();
				}
			}
		}
		return aviaryFolder;
	}

	@Override
	public void onBackPressed() {
		// Opens the main screen and finishes the editor so it is not left on the back stack; the
		// back image button routes here as well.
		Intent in = new Intent(Neev_SandDrawActivity.this,Neev_MainActivity.class);
		startActivity(in);
		finish();
	}
	/**
	 * Keeps the screen on again when the editor comes back into view.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override
	protected void onStop() {
		// Lets the device sleep while the editor is hidden; onStart turns the flag back on.
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// Requests a garbage collection and clears the keep-screen-on flag before the activity is
		// torn down.
		System.gc();
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();

	}
}
