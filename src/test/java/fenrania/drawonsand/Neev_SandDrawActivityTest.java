/*
 * Exercises the sand editor. It sends touch events to the drawing view, clicks toolbar buttons,
 * and reads back the frame the activity composes with getFrameBitmap(). Colours are matched with
 * near() and count(), which accept a difference under 24 in each channel, so the same checks work
 * on decoded JPEGs. Saves are verified by listing the app's folder. nextFrames() after each click
 * lets queued layout and drawing run before views are checked.
 */
package fenrania.drawonsand;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static fenrania.drawonsand.Neev_TestSupport.appFolder;
import static fenrania.drawonsand.Neev_TestSupport.count;
import static fenrania.drawonsand.Neev_TestSupport.near;
import static fenrania.drawonsand.Neev_TestSupport.nextFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Neev_SandDrawActivityTest {

	/**
	 * Expected colours of pattern00, pattern03 and the first and fourth backgrounds, always
	 * compared within near()'s tolerance.
	 */
	static final int PATTERN00 = 0xFFC0392B, PATTERN03 = 0xFF8E44AD;
	static final int BACKGROUND00 = 0xFFF5E6C8, BACKGROUND03 = 0xFFEAF7E4;

	Neev_SandDrawActivity editor;

	@Before
	public void open() {
		editor = Robolectric.buildActivity(Neev_SandDrawActivity.class).setup().get();
		nextFrames();
	}

	void click(int id) {
		editor.findViewById(id).performClick();
		nextFrames();
	}

	/**
	 * The drawing view fills the whole gap between the DOWN and MOVE points with grains one pixel
	 * apart, so a single MOVE to the end point lays the full line.
	 */
	void drag(float x0, float y0, float x1, float y1) {
		View canvas = editor.findViewById(R.id.drawing);
		long t = SystemClock.uptimeMillis();
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	boolean visible(int id) {
		return editor.findViewById(id).getVisibility() == View.VISIBLE;
	}

	List<File> saved() {
		File[] files = appFolder().listFiles();
		// listFiles returns null while the folder does not exist, which counts as no saved files.
		return files == null ? Arrays.<File>asList() : Arrays.asList(files);
	}

	/** Rows of the frame that hold sand of the colour, as a height. */
	int strokeHeight(Bitmap frame, int colour) {
		// Counts rows rather than pixels, so the result is the stroke's vertical spread. For a
		// horizontal drag this tracks the brush's scatter.
		int rows = 0;
		for (int y = 0; y < frame.getHeight(); y++) {
			if (count(frame, colour, y, y + 1) > 0) rows++;
		}
		return rows;
	}

	@Test
	public void opensOnTheFirstBackgroundWithPattern00AndTheSmallBrush() {
		Bitmap frame = editor.getFrameBitmap();
		// (5, 5) lies near a corner, away from every stroke, so it shows the background.
		assertTrue(near(frame.getPixel(5, 5), BACKGROUND00));

		// A drag that does not move runs the MOVE loop zero times, so only the DOWN grains are
		// laid. rows > 4 rules out an empty stroke, and 2 * small + 4 allows scatter above and
		// below the point plus grain size.
		drag(100, 100, 100, 100);
		int rows = strokeHeight(editor.getFrameBitmap(), PATTERN00);
		int small = editor.getResources().getInteger(R.integer.small_size);
		assertTrue(rows > 4 && rows <= 2 * small + 4);
	}

	@Test
	public void dragLaysSandAlongThePath() {
		drag(40, 100, 200, 100);
		Bitmap frame = editor.getFrameBitmap();
		for (int x : new int[] {40, 120, 200}) {
			// An 8-pixel-wide strip around x = 40, 120 and 200 must each hold sand in rows 90 to
			// 110, which proves the start, middle and end of the path were filled.
			assertTrue(count(Bitmap.createBitmap(frame, x - 4, 0, 8, frame.getHeight()), PATTERN00, 90, 110) > 0);
		}
		// No pattern pixel may lie outside rows 80 to 120, that is, more than 20 rows from the
		// line at y = 100.
		assertEquals(0, count(frame, PATTERN00, 0, 80) + count(frame, PATTERN00, 120, frame.getHeight()));
	}

	@Test
	public void sandTogglesTheGridAndAThumbnailSetsBackgroundAndPattern() {
		drag(40, 100, 200, 100);
		// The brush slider is opened first so the test can show that opening the sand grid hides
		// it.
		click(R.id.brush);
		click(R.id.sand);
		assertTrue(visible(R.id.include_filter_sliderview));
		assertFalse(visible(R.id.sliderview));
		click(R.id.sand);
		assertFalse(visible(R.id.include_filter_sliderview));
		// A third click reopens the grid so a thumbnail can be chosen.
		click(R.id.sand);

		GridView grid = (GridView) editor.findViewById(R.id.gridView1);
		// One entry for each pattern, pattern00 to pattern14.
		assertEquals(15, grid.getCount());
		grid.getChildAt(3).findViewById(R.id.grid_item).performClick();
		nextFrames();
		assertFalse(visible(R.id.include_filter_sliderview));
		Bitmap frame = editor.getFrameBitmap();
		assertTrue(near(frame.getPixel(5, 5), BACKGROUND03));
		// Choosing a thumbnail also clears the earlier stroke. The next drag must then use
		// pattern03.
		assertEquals(0, count(frame, PATTERN00, 0, frame.getHeight()));

		drag(40, 100, 200, 100);
		assertTrue(count(editor.getFrameBitmap(), PATTERN03, 90, 110) > 0);
	}

	@Test
	public void brushTogglesTheSliderWhichSetsTheBrushSize() {
		click(R.id.sand);
		click(R.id.brush);
		assertTrue(visible(R.id.sliderview));
		assertFalse(visible(R.id.include_filter_sliderview));

		SeekBar slider = (SeekBar) editor.findViewById(R.id.slider_view_seek_bar);
		// At progress 20 the stroke must be over 30 rows high, and at progress 0 under 6 rows, so
		// the slider sets the brush size. ib_new between the two drags clears the first stroke, so
		// the second height is measured on its own.
		assertEquals(20, slider.getMax());
		slider.setProgress(20);
		drag(40, 60, 200, 60);
		int wide = strokeHeight(editor.getFrameBitmap(), PATTERN00);
		click(R.id.ib_new);
		slider.setProgress(0);
		drag(40, 60, 200, 60);
		int thin = strokeHeight(editor.getFrameBitmap(), PATTERN00);
		assertTrue(wide > 30 && thin < 6);

		click(R.id.brush);
		// ib_new closed the slider, so the first click reopens it and the second closes it again.
		click(R.id.brush);
		assertFalse(visible(R.id.sliderview));
	}

	@Test
	public void newClearsTheCanvasClosesThePanelsAndTheNextSaveWritesAgain() {
		drag(40, 100, 200, 100);
		// After a save, New resets the editor, so the next save writes a second file instead of
		// being skipped.
		click(R.id.ib_save);
		click(R.id.sand);
		click(R.id.ib_new);
		assertFalse(visible(R.id.include_filter_sliderview));
		Bitmap frame = editor.getFrameBitmap();
		assertEquals(0, count(frame, PATTERN00, 0, frame.getHeight()));

		click(R.id.ib_save);
		assertEquals(2, saved().size());
	}

	@Test
	public void saveWritesTheFrameAsAJpegOnceAndANewEditorSavesAgain() {
		drag(40, 100, 200, 100);
		click(R.id.ib_save);
		List<File> files = saved();
		assertEquals(1, files.size());
		File jpeg = files.get(0);
		assertTrue(jpeg.getName().matches("cameff_\\d+\\.jpg"));
		Bitmap image = BitmapFactory.decodeFile(jpeg.getPath());
		assertTrue(near(image.getPixel(5, 5), BACKGROUND00));
		// More than 100 stroke pixels in rows 98 to 102 of the decoded JPEG show the drag survives
		// compression.
		assertTrue(count(image, PATTERN00, 98, 102) > 100);
		assertEquals("Image Saved in sdcard's folder Draw On Sand", ShadowToast.getTextOfLatestToast());
		boolean scanned = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// The save must also broadcast a media scan for the same file path.
			scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()) && Uri.fromFile(jpeg).getPath().equals(sent.getData().getPath());
		}
		assertTrue(scanned);

		// Saving again with no change writes no new file but still shows the same toast.
		click(R.id.ib_save);
		assertEquals(1, saved().size());
		assertEquals("Image Saved in sdcard's folder Draw On Sand", ShadowToast.getTextOfLatestToast());

		// open() builds a fresh editor, and its first save writes a file even though nothing was
		// drawn.
		open();
		click(R.id.ib_save);
		assertEquals(2, saved().size());
	}

	@Test
	public void shareSavesFirstThenOffersTheFileAfterAnEarlierEditorSaved() {
		// An earlier editor's save leaves one file in the folder. Share in the new editor must
		// save its own drawing and offer that new file, not the earlier one.
		click(R.id.ib_save);
		File earlier = saved().get(0);
		open();
		drag(40, 100, 200, 100);
		click(R.id.share);
		assertEquals(2, saved().size());
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file", stream.getScheme());
		File shared = new File(stream.getPath());
		assertTrue(saved().contains(shared));
		assertFalse(shared.equals(earlier));
	}

	@Test
	public void backOpensTheMainScreen() {
		// In the editor, imageView1 is the back control.
		click(R.id.imageView1);
		assertEquals(Neev_MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertTrue(editor.isFinishing());
	}
}
