/*
 * Drives the screen that shows one saved drawing, opened with the extra "imageID" set to the path
 * of a JPEG written into the app's folder. Each test builds a fresh activity in open(), clicks one
 * control, and checks the result through the file system and the next intent Robolectric recorded
 * for the activity. A second drawing is saved next to the first so that, after a delete, the
 * reopened gallery can be shown to list only the file that is left.
 */
package fenrania.drawonsand;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static fenrania.drawonsand.Neev_TestSupport.near;
import static fenrania.drawonsand.Neev_TestSupport.nextFrames;
import static fenrania.drawonsand.Neev_TestSupport.saveDrawing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Neev_DisplayCreationImageTest {

	/**
	 * Colour of the drawing the screen opens. Pixels are compared with near() because JPEG
	 * compression shifts each channel slightly.
	 */
	static final int RED = 0xFFC0392B;

	File drawing, other;
	Neev_DisplayCreationImage display;

	@Before
	public void open() throws Exception {
		// Both files use the editor's cameff_ naming and sit in the folder the gallery lists.
		drawing = saveDrawing("cameff_1.jpg", RED);
		other = saveDrawing("cameff_2.jpg", 0xFF1F4FD8);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Neev_DisplayCreationImage.class);
		intent.putExtra("imageID", drawing.getAbsolutePath());
		display = Robolectric.buildActivity(Neev_DisplayCreationImage.class, intent).setup().get();
	}

	Intent opened() {
		// Each call takes the next recorded start off the queue, so two calls return different
		// intents, or null once none is left.
		return shadowOf(display).getNextStartedActivity();
	}

	@Test
	public void showsTheDrawing() {
		ImageView image = (ImageView) display.findViewById(R.id.displayimage);
		// (20, 20) is the centre of the 40 by 40 bitmap that saveDrawing writes.
		assertTrue(near(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 20), RED));
	}

	@Test
	public void shareOffersTheFile() {
		display.findViewById(R.id.share_icon).performClick();
		Intent chooser = opened();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, and its stream must be
		// a file URI for the path that was opened.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(drawing), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteRemovesTheFileAndReopensTheGalleryWithoutIt() {
		display.findViewById(R.id.delete).performClick();
		assertFalse(drawing.exists());
		assertTrue(display.isFinishing());
		Intent gallery = opened();
		assertEquals(Neev_creationView.class.getName(), gallery.getComponent().getClassName());

		// The gallery is built from the very intent the delete click started. nextFrames lets the
		// grid lay out its children before they are counted.
		Neev_creationView reopened = Robolectric.buildActivity(Neev_creationView.class, gallery).setup().get();
		nextFrames();
		assertEquals(1, ((GridView) reopened.findViewById(R.id.gridView1)).getChildCount());
		assertEquals(other.getAbsolutePath(), Neev_creationView.filePaths.get(0));
	}

	@Test
	public void deletingAFileAlreadyGoneJustCloses() {
		// With the file already removed, delete only finishes the screen and starts no gallery, so
		// no intent is recorded.
		drawing.delete();
		display.findViewById(R.id.delete).performClick();
		assertTrue(display.isFinishing());
		assertNull(opened());
	}

	@Test
	public void backReopensTheGallery() {
		display.findViewById(R.id.back).performClick();
		assertEquals(Neev_creationView.class.getName(), opened().getComponent().getClassName());
		assertTrue(display.isFinishing());
	}
}
