package fenrania.drawonsand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent canvas over the editor's background: the finger lays sand grains, painted with the
 * current pattern and scattered as far as the brush size, into a bitmap kept by the view.
 */
public class Neev_DrawingView extends View {

	private static final int GRAINS = 8;
	private static final float GRAIN_RADIUS = 1.5f;

	private Bitmap canvasBitmap;
	private Canvas drawCanvas;
	private Paint sandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float brushSize, lastX, lastY;

	public Neev_DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(canvasBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(canvasBitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				layGrains(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				// Grains every pixel from the last point, so a fast drag still leaves a line.
				float distance = (float) Math.hypot(x - lastX, y - lastY);
				for (float d = 1; d <= distance; d++) {
					layGrains(lastX + (x - lastX) * d / distance, lastY + (y - lastY) * d / distance);
				}
				break;
			default:
				return true;
		}
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}

	private void layGrains(float x, float y) {
		for (int i = 0; i < GRAINS; i++) {
			drawCanvas.drawCircle(x + Neev_DrawUtils.getRandomOffset(brushSize),
					y + Neev_DrawUtils.getRandomOffset(brushSize), GRAIN_RADIUS, sandPaint);
		}
	}

	/**
	 * Takes the drawable of that name, "pattern00" to "pattern14", tiled as the sand's paint.
	 */
	public void setColor(String pattern) {
		int id = getResources().getIdentifier(pattern, "drawable", getContext().getPackageName());
		Bitmap tile = BitmapFactory.decodeResource(getResources(), id);
		sandPaint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
	}

	public void setBrushSize(float size) {
		brushSize = size;
	}

	public void startNew() {
		canvasBitmap.eraseColor(Color.TRANSPARENT);
		invalidate();
	}
}
