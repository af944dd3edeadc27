/*
 * Feeds a grid of pattern thumbnails. Each list entry names an asset at set/<name>.jpg. getView
 * reuses row views through ViewHolder, loads the thumbnail with Glide and binds a click handler.
 * The handler resets the drawing through Neev_SandDrawActivity's static fields, shows the chosen
 * asset as the background, selects a pattern by grid position and closes the background panel.
 * Those static fields must already be set when a thumbnail is clicked.
 */
package fenrania.drawonsand;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Neev_SandAdapter extends BaseAdapter {
	public Context activity;
	private LayoutInflater inflater = null;

	List<String> items = new ArrayList<String>();
	final int THUMBSIZE = 90;
	int width, height;

	public Neev_SandAdapter(Context context, List<String> list) {
		activity = context;
		inflater = LayoutInflater.from(activity);
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		int screen_width = displayMetrics.widthPixels;
		// Width is a fifth of the screen: 1080 px gives 216, and height adds 13 for 229.
		width = screen_width / 5;
		height = width + 13;
		this.items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View v = convertView;
		if (v == null) {
			viewHolder = new ViewHolder();
			v = inflater.inflate(R.layout.neev_gallery, null);
			// The padding is applied only when a view is inflated; recycled views keep it from
			// their first inflation.
			v.setPadding(4, 4, 4, 4);

			viewHolder.imageview = (ImageView) v.findViewById(R.id.grid_item);
			v.setTag(viewHolder);
		} else viewHolder = (ViewHolder) v.getTag();

		Glide.with(activity)
				.load(Uri.parse("file:///android_asset/set/" + items.get(position) + ".jpg"))
				.asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(new BitmapImageViewTarget(viewHolder.imageview));

		// A new listener is attached on every bind, so a recycled view always acts on its current
		// position.
		viewHolder.imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
				
					// The canvas is cleared before the asset is opened, so if opening fails the
					// drawing is already wiped but the background stays unchanged.
					Neev_SandDrawActivity.drawView.startNew();
					InputStream background = activity.getAssets().open("set/" + items.get(position) + ".jpg");
					Neev_SandDrawActivity.ivBackImages.setImageDrawable(Drawable.createFromStream(background, null));
					background.close();
					// The pattern name follows grid position with two digits: position 3 gives
					// "pattern03" and 12 gives "pattern12". The list order must therefore match
					// the pattern numbering.
					if (position < 10) Neev_SandDrawActivity.drawView.setColor("pattern0" + position);
					else Neev_SandDrawActivity.drawView.setColor("pattern" + position);

					// Picking a background marks the drawing as unsaved and returns the background
					// panel and its tab icon to the closed state.
					Neev_SandDrawActivity.isSave = false;
					Neev_SandDrawActivity.Include_bgLayout.setVisibility(View.GONE);
					Neev_SandDrawActivity.background_clicked = false;

					Neev_SandDrawActivity.ibBg.setImageResource(R.drawable.ic_tab_sand_unpress);

				} catch (IOException e) {
					// A missing asset throws IOException, which is only printed. The flags below
					// the failing call then stay unchanged.
					e.printStackTrace();
				}
			}
		});

		return v;

	}

	public class ViewHolder {
		ImageView imageview;

	}

}
