/*
 * Checks the gallery screen, which shows the drawings in the app's folder as a grid. open() builds
 * a new activity on each call and runs pending frames, so drawings saved between two calls appear
 * in the second grid. Counts come from the grid's laid-out children, and the static filePaths list
 * confirms which files were found.
 */
package fenrania.drawonsand;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static fenrania.drawonsand.Neev_TestSupport.nextFrames;
import static fenrania.drawonsand.Neev_TestSupport.saveDrawing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Neev_creationViewTest {

	Neev_creationView gallery;

	GridView open() {
		gallery = Robolectric.buildActivity(Neev_creationView.class).setup().get();
		nextFrames();
		return (GridView) gallery.findViewById(R.id.gridView1);
	}

	@Test
	public void listsTheSavedDrawingsAndNoneWithoutTheFolder() throws Exception {
		// Nothing has been saved yet in this test, so the grid must lay out no children.
		assertEquals(0, open().getChildCount());

		File first = saveDrawing("cameff_1.jpg", 0xFFC0392B);
		File second = saveDrawing("cameff_2.jpg", 0xFF1F4FD8);
		GridView grid = open();
		assertEquals(2, grid.getChildCount());
		assertTrue(Neev_creationView.filePaths.contains(first.getAbsolutePath()));
		assertTrue(Neev_creationView.filePaths.contains(second.getAbsolutePath()));
	}

	@Test
	public void tappingAThumbnailOpensThatDrawing() throws Exception {
		File drawing = saveDrawing("cameff_1.jpg", 0xFFC0392B);
		// The click reaches the thumbnail's own listener, set on every bind. That listener starts
		// the display screen with the file's absolute path as "imageID".
		open().getChildAt(0).findViewById(R.id.grid_item).performClick();
		Intent shown = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Neev_DisplayCreationImage.class.getName(), shown.getComponent().getClassName());
		assertEquals(drawing.getAbsolutePath(), shown.getStringExtra("imageID"));
	}

	@Test
	public void backOpensTheMainScreen() {
		open();
		gallery.findViewById(R.id.back).performClick();
		assertEquals(Neev_MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void theUnloadedInterstitialIsSkipped() throws Exception {
		saveDrawing("cameff_1.jpg", 0xFFC0392B);
		GridView grid = open();
		// performItemClick goes to the grid's item handling, not to the thumbnail's listener.
		// Because the interstitial's isLoaded() returns false, the test expects nothing to start
		// and the gallery to stay open.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertFalse(gallery.isFinishing());
	}
}
