/*
 * Start screen. It loads an interstitial and a banner ad, applies a bundled font to the title, and
 * wires two image buttons. One button opens the drawing screen and the other opens the
 * saved-creations list. Each button starts its target, finishes this activity, then shows the
 * interstitial if its load has completed.
 */
package fenrania.drawonsand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Neev_MainActivity extends Activity {

	ImageView start, mycreation;
	TextView title;
	InterstitialAd entryInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neev_activity_main);

		// Instantiate an InterstitialAd object.

		entryInterstitialAd = new InterstitialAd(Neev_MainActivity.this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		// Look up the AdView as a resource and load a request.
		AdView banAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);

		start = (ImageView) findViewById(R.id.imageView1);
		mycreation = (ImageView) findViewById(R.id.imageView2);
		title = (TextView) findViewById(R.id.title);
		// The font is looked up by file name in the app's assets, so renaming that file means
		// changing this string.
		Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "HelveticaRoundedLTStd-BdCn_0.otf");
		title.setTypeface(font);
		start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Neev_MainActivity.this, Neev_SandDrawActivity.class);
				startActivity(i);
				// Finishing here means back from the drawing screen doesn't return to this start
				// screen.
				finish();
				// The ad request was made in onCreate. If it hasn't completed, the transition
				// happens with no ad.
				if (entryInterstitialAd.isLoaded()) entryInterstitialAd.show();

			}
		});
		mycreation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Neev_MainActivity.this, Neev_creationView.class);
				startActivity(i);
				// Same order as the start button: launch, finish, then the optional ad.
				finish();
				if (entryInterstitialAd.isLoaded()) entryInterstitialAd.show();

			}
		});

	}

}
