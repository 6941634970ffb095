/*
 * Hosts a WebView that shows either a banner or a larger boxed ad, loaded from a URL built by
 * QplayAdViewHelper. The view starts GONE. loadAd checks connectivity, sizes the view and the
 * WebView from the shorter screen side, then loads the URL. Taps on the page or the close button,
 * a JavaScript setError call and a missing connection all become messages on mHandler, which
 * notifies the AdEventInterface listener and hides the view. mintScreenType and mintScreenWidth
 * are static, so every instance sees the values last computed.
 */
package vn.calridor.util.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

import vn.calridor.game.util.SunUtil;
import vn.calridor.util.ads.AdEventInterface.ErrorCode;
import vn.calridor.util.network.NetworkUtil;
import vn.calridor.util.ui.CalridorLoadParam;

public class QplayAdView extends RelativeLayout {
	/**
	 * Message codes handled by mHandler; UNSUCCESS carries an ErrorCode in msg.obj.
	 */
	private static final int CODE_HIDE = 1;
	protected static final int CODE_VIEW_CLOSED = 2;
	protected static final int CODE_UNSUCCESS = 3;

	private Context mContext;

	private WebView mAdView;

	private Category mCategory;

	private String mWidgetId;

	/**
	 * Cleared by hide and set again by each loadAd that finds a network.
	 */
	private boolean mblnShowView;

	private String mUrl;
	protected static int mintScreenType;
	protected static int mintScreenWidth;
	private AdEventInterface mEvent;

	/**
	 * Performs the same setup as the other constructor; this one is used when the view is inflated
	 * with XML attributes.
	 */
	public QplayAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		mAdView = new WebView(context);
		mAdView.getSettings().setJavaScriptEnabled(true);
		mAdView.setWebViewClient(new QplayAdWebViewClient(this));
		// Scripts in the loaded page can reach setError through the name AndroidWebInterface.
		mAdView.addJavascriptInterface(new AndroidWebInterface(context), "AndroidWebInterface");
		mAdView.setHorizontalScrollBarEnabled(false);
		mAdView.setVerticalScrollBarEnabled(false);
		// Returning true for ACTION_MOVE consumes drags so the page cannot scroll. Other touches
		// pass on, so a tap still reaches the click listener.
		mAdView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		mAdView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(CODE_VIEW_CLOSED);
			}
		});
		mAdView.setLongClickable(false);

		mCategory = Category.DEFAULT;

		mblnShowView = true;

		CalridorLoadParam param = new CalridorLoadParam(context);
		mWidgetId = param.getAdWidgetId();

		// Starts hidden; in this class, visibility is only ever set to GONE.
		setVisibility(View.GONE);
	}

	public QplayAdView(Context context) {
		super(context);
		mContext = context;

		mAdView = new WebView(context);
		mAdView.getSettings().setJavaScriptEnabled(true);
		mAdView.setWebViewClient(new QplayAdWebViewClient(this));
		mAdView.addJavascriptInterface(new AndroidWebInterface(context), "AndroidWebInterface");
		mAdView.setHorizontalScrollBarEnabled(false);
		mAdView.setVerticalScrollBarEnabled(false);
		mAdView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		mAdView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(CODE_VIEW_CLOSED);
			}
		});
		mAdView.setLongClickable(false);

		mCategory = Category.DEFAULT;

		mblnShowView = true;

		CalridorLoadParam param = new CalridorLoadParam(context);
		mWidgetId = param.getAdWidgetId();

		setVisibility(View.GONE);
	}

	public void setEventListener(AdEventInterface e) {
		mEvent = e;
	}

	public void setCategory(Category category) {
		mCategory = category;
	}

	public void setWidgetId(String id) {
		mWidgetId = id;
	}

	public void loadAd() {
		loadAd(WidgetSize.SMALL);
	}

	/**
	 * Layout parameters must already be set. Otherwise initSize returns false, nothing loads and
	 * the listener gets no callback.
	 */
	public void loadAd(WidgetSize type) {
		if (NetworkUtil.haveInternet(mContext)) {
			mblnShowView = true;
			if (initSize(type)) {
				// Clearing the cache makes each load fetch the ad again rather than reuse a stored
				// page.
				mAdView.clearCache(true);
				mUrl = QplayAdViewHelper.getLink(getContext(), mCategory, type, mWidgetId);
				Log.w("lib", mUrl);
				mAdView.loadUrl(mUrl);
			}
		} else {
			setVisibility(View.GONE);
			Message msg = mHandler.obtainMessage(CODE_UNSUCCESS, ErrorCode.NETWORK_ERROR);
			mHandler.sendMessage(msg);
		}
	}

	public boolean isCanShowView() {
		return mblnShowView;
	}

	public void hide() {
		setVisibility(View.GONE);
		mblnShowView = false;
	}

	/**
	 * Created with the no-argument constructor, so the handler is bound to the looper of the
	 * thread that builds the view. Listener calls therefore run there even when the message is
	 * posted from another thread.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_UNSUCCESS: {
				if (mEvent != null) {
					mEvent.onLoadAdError((ErrorCode) msg.obj);
				}
			}
			// falls through: a failed load also hides the view
			case CODE_HIDE: {
				hide();
				break;
			}
			case CODE_VIEW_CLOSED: {
				if (mEvent != null) {
					mEvent.onAdViewClose();
				}
				hide();
				break;
			}
			}
		};
	};

	protected void loadUrl(String url) {
		if (url != null) {
			mAdView.loadUrl(url);
		}
	}

	protected void stopLoading() {
		mAdView.stopLoading();
	}

	public class AndroidWebInterface {
		Context context;

		AndroidWebInterface(Context c) {
			context = c;
		}

		/**
		 * WebView calls JavaScript interface methods on a background thread. Posting through
		 * mHandler moves the listener call onto the handler's thread; the error text is only
		 * logged.
		 */
		@android.webkit.JavascriptInterface
		public void setError(String error) {
			Message msg = mHandler.obtainMessage(CODE_UNSUCCESS, ErrorCode.NO_ADS);
			mHandler.sendMessage(msg);
			Log.w("lib", "web interface error: " + error);
		}

	}

	public enum Category {
		DEFAULT
	}

	public enum WidgetSize {
		SMALL, LARGE
	}

	private boolean initSize(WidgetSize type) {
		switch (type) {
		case SMALL:
			return initSmallSize();
		case LARGE:
			return initLargeSize();
		default:
			return true;
		}
	}

	private boolean initSmallSize() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The shorter side is used so the result does not depend on orientation. The loop walks
		// SCREEN_WIDTH from the last index down and takes the first entry no larger than that
		// side. If none fits, the last index is kept.
		mintScreenWidth = Math.min(display.getWidth(), display.getHeight());
		mintScreenType = QplayAdViewHelper.SCREEN_WIDTH.length - 1;
		for (int i = QplayAdViewHelper.SCREEN_WIDTH.length - 1; i >= 0; i--) {
			if (mintScreenWidth >= QplayAdViewHelper.SCREEN_WIDTH[i]) {
				mintScreenType = i;
				break;
			}
		}

		// The scale is a percentage that fits a 320-wide page to the chosen width; an entry of 480
		// gives 150.
		mAdView.setInitialScale(QplayAdViewHelper.SCREEN_WIDTH[mintScreenType] * 100 / 320);
		ViewGroup.LayoutParams p = getLayoutParams();
		// With no layout parameters nothing is sized, and loadAd skips the request.
		if (p == null) {
			return false;
		} else {
			p.width = QplayAdViewHelper.BANNER_WIDTH[mintScreenType];
			p.height = QplayAdViewHelper.SMALL_BANNER_HEIGHT[mintScreenType];
			setLayoutParams(p);
			mAdView.setLayoutParams(new RelativeLayout.LayoutParams(QplayAdViewHelper.BANNER_WIDTH[mintScreenType],
					QplayAdViewHelper.SMALL_BANNER_HEIGHT[mintScreenType]));
			removeAllViews();
			addView(mAdView);

			return true;
		}
	}

	private boolean initLargeSize() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		mintScreenWidth = Math.min(display.getWidth(), display.getHeight());
		mintScreenType = QplayAdViewHelper.SCREEN_WIDTH.length - 1;
		for (int i = QplayAdViewHelper.SCREEN_WIDTH.length - 1; i >= 0; i--) {
			if (mintScreenWidth >= QplayAdViewHelper.SCREEN_WIDTH[i]) {
				mintScreenType = i;
				break;
			}
		}

		ViewGroup.LayoutParams p = getLayoutParams();
		if (p == null) {
			return false;
		} else {
			p.width = LayoutParams.WRAP_CONTENT;
			p.height = LayoutParams.WRAP_CONTENT;
			setLayoutParams(p);

			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Portrait uses 95 percent of the banner width at a 4:3 ratio. A banner width of
				// 480 gives w 456, h 342 and a scale of 142.
				int w = (int) (QplayAdViewHelper.BANNER_WIDTH[mintScreenType] * 0.95);
				int h = (int) ((w / 320f) * 240);
				LayoutParams pp = new LayoutParams(w, h);

				pp.addRule(RelativeLayout.CENTER_IN_PARENT);
				mAdView.setLayoutParams(pp);
				mAdView.setInitialScale(pp.width * 100 / 320);
			} else {
				// Landscape uses 95 percent of the shorter side as the height. A side of 480 gives
				// h 456, w 608 and a scale of 190.
				int h = (int) (mintScreenWidth * 0.95);
				int w = (int) ((h / 240f) * 320);
				LayoutParams pp = new LayoutParams(w, h);

				pp.addRule(RelativeLayout.CENTER_IN_PARENT);
				mAdView.setLayoutParams(pp);
				mAdView.setInitialScale(pp.width * 100 / 320);
			}
			// The close button's ALIGN_RIGHT and ALIGN_TOP rules need the WebView to have an id;
			// this picks one from 1 to 10000.
			mAdView.setId(new Random().nextInt(10000) + 1);
			removeAllViews();
			addView(mAdView);

			ImageView iv = new ImageView(mContext);
			// The close image is scaled relative to a 480-pixel shorter side; a 720-pixel side
			// gives 1.5.
			float scale = mintScreenWidth / 480f;
			iv.setImageDrawable(createButton(scale));
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.sendEmptyMessage(CODE_VIEW_CLOSED);
				}
			});
			RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			buttonParam.addRule(RelativeLayout.ALIGN_RIGHT, mAdView.getId());
			buttonParam.addRule(RelativeLayout.ALIGN_TOP, mAdView.getId());
			iv.setLayoutParams(buttonParam);
			addView(iv);
			Log.w("lib", "init finish");
			return true;
		}
	}

	private Drawable createButton(float scale) {
		Bitmap bm = SunUtil.getBitmapFromPackage(getClass(), "resource/close.png", scale);

		Bitmap bm_click = SunUtil.getBitmapFromPackage(getClass(), "resource/close_click.png", scale);

		StateListDrawable drawable = new StateListDrawable();

		// A negative attribute means "not pressed", so each image matches only its own state.
		drawable.addState(new int[] { -android.R.attr.state_pressed }, new BitmapDrawable(mContext.getResources(), bm));

		drawable.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(mContext.getResources(),
				bm_click));
		return drawable;
	}
}
