/*
 * Shows a full-screen ad splash before starting the game activity whose class name comes from the
 * manifest through CalridorLoadParam. onCreate reads the settings, initLayout builds the views,
 * and only then is the ad loaded, because QplayAdView sizes itself from the layout parameters that
 * getAdView attaches. Tapping the screen or the enter button, pressing back, and the ad closing or
 * failing all lead to enterGame. enterGame starts the target activity and finishes this one.
 */
package vn.calridor.util.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import vn.calridor.util.ads.QplayAdView.WidgetSize;
import vn.calridor.util.ui.CalridorLoadParam;

public class AdsLauncher extends Activity implements AdEventInterface {

	/**
	 * Used as the button label only when no button image could be loaded.
	 */
	protected String mstrEnterGame = "Vào game";

	private QplayAdView mAdView;

	protected CalridorLoadParam mLoadParam = null;

	/**
	 * A fully qualified class name, resolved with Class.forName in enterGame.
	 */
	protected String mstrActivityClass = "";

	protected String mstrBackground = null;
	protected String mstrButtonBackgroundNormal = null;
	protected String mstrButtonBackgroundPressed = null;
	private Button mbtnEnterGame;

	WidgetSize mWidgetSize;

	private int mintAdsXPosition;
	private int mintAdsYPosition;
	private int mintButtonXPosition;
	private int mintButtonYPosition;

	/**
	 * Manifest position codes; any value other than 1 to 3 falls to the default branch of each
	 * switch.
	 */
	private static final int X_LEFT = 1;
	private static final int X_CENTER = 2;
	private static final int X_RIGHT = 3;

	private static final int Y_TOP = 1;
	private static final int Y_CENTER = 2;
	private static final int Y_BOTTOM = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLoadParam = new CalridorLoadParam(this);
		mstrActivityClass = mLoadParam.getAdsClassLauncher();
		mstrBackground = mLoadParam.getAdsLauncherBackground();
		mstrButtonBackgroundNormal = mLoadParam.getManifestValue("vn.calridor.util.AdsLauncher.ButtonNormal");
		mstrButtonBackgroundPressed = mLoadParam.getManifestValue("vn.calridor.util.AdsLauncher.ButtonPress");
		// Any index outside the enum, including a negative one, throws and falls back to SMALL;
		// for example 1 selects LARGE.
		try {
			mWidgetSize = WidgetSize.values()[mLoadParam.getManifestIntValue("vn.calridor.util.AdsLauncher.WidgetSize")];
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			mWidgetSize = WidgetSize.SMALL;
		}

		initLayout();

		mAdView.loadAd(mWidgetSize);
	}

	private void initLayout() {

		RelativeLayout layout = new RelativeLayout(AdsLauncher.this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Black shows wherever the optional asset image does not cover the screen.
		layout.setBackgroundColor(Color.BLACK);

		if (mstrBackground != null && !"".equals(mstrBackground.trim())) {
			Drawable bg = getDrawableFromFile(mstrBackground);
			if (bg != null) {
				ImageView img = new ImageView(AdsLauncher.this);
				img.setImageDrawable(bg);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				img.setLayoutParams(p);
				layout.addView(img);
			}
		}

		mintAdsXPosition = mLoadParam.getLauncherAdsXPosition();
		mintAdsYPosition = mLoadParam.getLauncherAdsYPosition();
		mintButtonXPosition = mLoadParam.getLauncherButtonXPosition();
		mintButtonYPosition = mLoadParam.getLauncherButtonYPosition();
		mAdView = getAdView();
		mAdView.setEventListener(this);
		// Only the SMALL banner gets an enter button. With LARGE, the user leaves by tapping the
		// screen, the ad's close button, or back.
		if (mWidgetSize == WidgetSize.SMALL) {
			Drawable bgNormal = getDrawableFromFile(mstrButtonBackgroundNormal);
			Drawable bgPressed = getDrawableFromFile(mstrButtonBackgroundPressed);
			StateListDrawable bg = getButtonBackground(bgNormal, bgPressed);
			mbtnEnterGame = getEnterGameButton(bg);
			layout.addView(mbtnEnterGame);
		}
		// The ad is added after the image and button so it is drawn above them.
		layout.addView(mAdView);
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				enterGame();
			}
		});
		setContentView(layout);
	}

	private QplayAdView getAdView() {
		QplayAdView v = new QplayAdView(AdsLauncher.this);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Without a valid setting the ad is centered horizontally at the top.
		switch (mintAdsXPosition) {
		case X_LEFT:
			p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;

		case X_RIGHT:
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case X_CENTER:
		default:
			p.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		}
		switch (mintAdsYPosition) {
		case Y_CENTER:
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case Y_BOTTOM:
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case Y_TOP:
		default:
			p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		}

		v.setLayoutParams(p);
		return v;
	}

	private Button getEnterGameButton(Drawable background) {
		Button b = new Button(AdsLauncher.this);
		// The label is set only when there is no image, so an image button carries no text.
		if (background != null) {
			b.setBackgroundDrawable(background);
		} else {
			b.setText(mstrEnterGame);
		}
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.setMargins(10, 10, 10, 10);
		// Without a valid setting the button sits at the bottom right, 10 pixels in from the
		// edges.
		switch (mintButtonXPosition) {
		case X_LEFT:
			p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;

		case X_CENTER:
			p.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case X_RIGHT:
		default:
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		}
		switch (mintButtonYPosition) {
		case Y_TOP:
			p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case Y_CENTER:
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case Y_BOTTOM:
		default:
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		}
		b.setLayoutParams(p);
		b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				enterGame();
			}
		});

		return b;
	}

	/**
	 * The path is relative to the app's assets. A null path or any IOException gives null, and the
	 * stream is closed whenever it was opened.
	 */
	private Drawable getDrawableFromFile(String filePath) {
		InputStream is = null;
		Drawable d = null;
		if (filePath != null) {
			try {
				is = getAssets().open(filePath);
				d = Drawable.createFromStream(is, null);
			} catch (IOException e) {
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return d;
	}

	private StateListDrawable getButtonBackground(Drawable normal, Drawable press) {
		if (normal == null && press == null) {
			return null;
		}
		// The pressed state is added first because StateListDrawable uses the first matching
		// entry, and the empty state set matches every state. In the reverse order the pressed
		// image would never show.
		StateListDrawable states = new StateListDrawable();
		if (press != null) {
			states.addState(new int[] { android.R.attr.state_pressed }, press);
		}
		if (normal != null) {
			states.addState(new int[] {}, normal);

		}
		return states;
	}

	private void enterGame() {
		// Several triggers can fire, for example a load error followed by a back press. Once
		// finish() has run isFinishing is true, so the target activity starts only once.
		if (isFinishing()) {
			return;
		}
		Intent i;
		try {
			i = new Intent(AdsLauncher.this, Class.forName(mstrActivityClass));
			startActivity(i);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Starts the game before the default back handling runs.
		enterGame();
		super.onBackPressed();
	}

	@Override
	public void onAdViewClose() {
		enterGame();
	}

	@Override
	public void onLoadAdError(ErrorCode error) {
		enterGame();
	}
}
