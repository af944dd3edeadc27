/*
 * Checks the main screen. Its title must use a font other than the default, and it must hold the
 * banner view. Each of its two image buttons must start its own screen and finish the main one.
 * opened() reads the class name of the activity the last click started.
 */
package fenrania.drawonsand;

import android.graphics.Typeface;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Neev_MainActivityTest {

	Neev_MainActivity main;

	@Before
	public void open() {
		main = Robolectric.buildActivity(Neev_MainActivity.class).setup().get();
	}

	String opened() {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void opensWithTheTitleInItsFontAndTheBanner() {
		Typeface font = ((TextView) main.findViewById(R.id.title)).getTypeface();
		assertNotEquals(Typeface.DEFAULT, font);
		// The banner is checked only by its type, because in this build it shows no ad.
		assertTrue(main.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void startOpensTheEditorAndCloses() {
		// imageView1 leads to the editor and imageView2 to the gallery.
		main.findViewById(R.id.imageView1).performClick();
		assertEquals(Neev_SandDrawActivity.class.getName(), opened());
		assertTrue(main.isFinishing());
	}

	@Test
	public void myCreationOpensTheGalleryAndCloses() {
		main.findViewById(R.id.imageView2).performClick();
		assertEquals(Neev_creationView.class.getName(), opened());
		assertTrue(main.isFinishing());
	}
}
