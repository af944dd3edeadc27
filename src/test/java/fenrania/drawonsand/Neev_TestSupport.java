package fenrania.drawonsand;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app's folder, drawings saved into it, and pixels of a given colour.
 */
class Neev_TestSupport {

	static File appFolder() {
		return new File(Environment.getExternalStorageDirectory(), "Draw On Sand");
	}

	/** A drawing of one colour, saved in the app's folder as the editor saves it. */
	static File saveDrawing(String name, int colour) throws IOException {
		File file = new File(appFolder(), name);
		file.getParentFile().mkdirs();
		Bitmap drawing = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		drawing.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(file)) {
			drawing.compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		return file;
	}

	/** How many pixels in rows top to bottom are within a JPEG's error of the colour. */
	static int count(Bitmap bitmap, int colour, int top, int bottom) {
		int n = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (near(bitmap.getPixel(x, y), colour)) n++;
			}
		}
		return n;
	}

	static boolean near(int pixel, int colour) {
		return Math.abs(Color.red(pixel) - Color.red(colour)) < 24
				&& Math.abs(Color.green(pixel) - Color.green(colour)) < 24
				&& Math.abs(Color.blue(pixel) - Color.blue(colour)) < 24;
	}

	/** Lets the window lay out and draw, as the next frames would. */
	static void nextFrames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
