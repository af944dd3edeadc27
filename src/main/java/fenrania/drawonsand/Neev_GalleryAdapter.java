package fenrania.drawonsand;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of saved drawings, laid out as the pattern grid; each list entry is the absolute path of a
 * file in the app's folder, shown with the gallery screen's image loader options.
 */
public class Neev_GalleryAdapter extends Neev_SandAdapter {
	DisplayImageOptions options;

	public Neev_GalleryAdapter(Neev_creationView context, List<String> list) {
		super(context, list);
		options = context.options;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View v = convertView;
		if (v == null) {
			viewHolder = new ViewHolder();
			v = LayoutInflater.from(activity).inflate(R.layout.neev_gallery, null);
			v.setPadding(4, 4, 4, 4);

			viewHolder.imageview = (ImageView) v.findViewById(R.id.grid_item);
			v.setTag(viewHolder);
		} else viewHolder = (ViewHolder) v.getTag();

		ImageLoader.getInstance().displayImage("file://" + items.get(position), viewHolder.imageview, options);

		// Set on every bind so the click opens this row's current file.
		viewHolder.imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, Neev_DisplayCreationImage.class);
				i.putExtra("imageID", items.get(position));
				activity.startActivity(i);
			}
		});

		return v;

	}

}
