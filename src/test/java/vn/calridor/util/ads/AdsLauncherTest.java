/*
 * Checks AdsLauncher's screen layout, then checks that each of five ways out starts the game
 * activity exactly once and finishes the launcher: the button, the background, back, a tap on the
 * ad page and a load error. Each pass builds a fresh activity and fires onPageFinished through the
 * shadow WebViewClient, so the hidden ad becomes visible. The layout rules of the ad and the
 * button are checked before the pass leaves.
 */
package vn.calridor.util.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsLauncherTest {

	@Test
	public void launcherShowsAdAndEveryWayOutEntersGame() {
		for (int way = 0; way < 5; way++) {
			// A new activity on every pass, because each way out finishes the one before it.
			AdsLauncher a = Robolectric.buildActivity(AdsLauncher.class).setup().get();
			ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
			assertTrue(root.getChildAt(0) instanceof ImageView);
			Button b = (Button) root.getChildAt(1);
			QplayAdView ad = (QplayAdView) root.getChildAt(2);
			WebView web = (WebView) ad.getChildAt(0);
			String url = shadowOf(web).getLastLoadedUrl();
			// The ad request always opens its query with device_type=2.
			assertTrue(url, url.startsWith(QplayAdViewHelper.URL + "?device_type=2&"));
			// The ad stays GONE until its page has finished loading; the next line finishes it by
			// hand.
			assertEquals(View.GONE, ad.getVisibility());
			shadowOf(web).getWebViewClient().onPageFinished(web, url);
			assertTrue(ad.isShown() && b.isShown());
			assertEquals(2, ((StateListDrawable) b.getBackground()).getStateCount());
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ad.getLayoutParams();
			assertEquals(RelativeLayout.TRUE, p.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
			assertEquals(RelativeLayout.TRUE, p.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
			assertEquals(320, p.width);
			assertEquals(50, p.height);
			p = (RelativeLayout.LayoutParams) b.getLayoutParams();
			assertEquals(RelativeLayout.TRUE, p.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
			assertEquals(RelativeLayout.TRUE, p.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

			switch (way) {
			case 0: b.performClick(); break;
			case 1: root.performClick(); break;
			case 2: a.onBackPressed(); break;
			case 3: web.performClick(); break;
			default: shadowOf(web).getWebViewClient().onReceivedError(web, -2, "no host", url);
			}
			b.performClick();	// a second way out while the launcher finishes starts no second game
			// Runs whatever the clicks posted to the main thread before the started intents are
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("com.ixvitec.gdx.game.GameActivity",
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			// A second started intent would appear here if the extra click on the button had
			// launched another game.
			assertNull(shadowOf(a).getNextStartedActivity());
			assertTrue(a.isFinishing());
		}
	}
}
