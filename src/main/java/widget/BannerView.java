/*
 * A FrameLayout that loads one banner for a placement and holds it as its only child. load asks
 * ConfigManager for a source among the adapters AdManager has registered, has that adapter load a
 * banner at the screen width in dp, and forwards the ad's events to the optional listener.
 */
package widget;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.mob.adsdk.adapter.AdAdapter;

import java.util.Map;

import ads.manager.AdManager;
import ads.manager.ConfigManager;
import remote.PlacementConfig;
import remote.RemoteConfig;

/**
 * 横幅广告View：加载广告位的横幅广告并展示在自身之中
 */
public class BannerView extends FrameLayout {
	
	private final Activity activity;
	
	public BannerView(Activity activity) {
		super(activity);
		this.activity = activity;
	}
	
	/**
	 * 广告与本View边缘的距离（像素）
	 */
	public void setAttachMargin(int margin) {
		// The padding keeps the inserted ad view margin pixels away from each edge.
		setPadding(margin, margin, margin, margin);
	}
	
	public void load(String placement, PlacementConfig config, final AdManager.InteractionListener listener) {
		Map<String, AdAdapter> adapters = AdManager.getInstance().adapters;
		RemoteConfig.AdSource source = ConfigManager.getInstance().selectAdSource(activity, placement,
				adapters.keySet());
		// With no usable source, the error reports -10013 with the placement name as its message.
		if (source == null) {
			if (listener != null) {
				listener.onError(null, -10013, placement);
			}
			return;
		}
		// selectAdSource was given only registered keys, and this lookup relies on the result
		// naming one of them.
		adapters.get(source.getAdapterKey()).loadBanner(activity, source,
				getResources().getConfiguration().screenWidthDp, new AdAdapter.BannerListener() {
				
				@Override
				public void onAdLoad(View view) {
					// A new banner replaces any earlier one.
					removeAllViews();
					addView(view);
				}
				
				@Override
				public void onAdShow() {
					if (listener != null) {
						listener.onShow();
					}
				}
				
				@Override
				public void onAdClick() {
					if (listener != null) {
						listener.onClick();
					}
				}
				
				@Override
				public void onAdClose() {
					if (listener != null) {
						listener.onClose();
					}
				}
				
				@Override
				public void onError(int errorCode, String message) {
					if (listener != null) {
						listener.onError(null, errorCode, message);
					}
				}
			});
	}
}
