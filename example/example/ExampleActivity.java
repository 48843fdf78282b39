package example;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import ads.manager.AdConfig;
import ads.manager.AdManager;

/**
 * An app's screen using the library: it initializes the SDK against the config server named by the intent, then
 * loads a reward, a banner and a container fragment, printing what its listeners receive.
 */
public class ExampleActivity extends FragmentActivity {
	
	public static final String SERVER = "server";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(View.generateViewId());
		setContentView(container);
		final AdManager ads = AdManager.getInstance();
		AdConfig config = new AdConfig().setAppId("demo").setServerUrl(getIntent().getStringExtra(SERVER));
		ads.initSdk(this, config, new AdManager.InitCallback() {
			
			@Override
			public void onSuccess() {
				System.out.println("example: SDK ready");
				ads.showReward(ExampleActivity.this, "reward", true, print(AdManager.RewardListener.class, "reward"));
				ads.loadBannerAsync(ExampleActivity.this, "banner", 320, print(AdManager.BannerListener.class, "banner"));
			}
			
			@Override
			public void onFailure() {
				System.out.println("example: SDK init failed");
			}
		});
		getSupportFragmentManager().beginTransaction().add(container.getId(),
				ads.createContainerAd(this, "content", print(AdManager.VideoListener.class, "container"))).commit();
	}
	
	/**
	 * A listener of the type that prints each call it receives.
	 */
	static <T> T print(Class<T> type, final String ad) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						System.out.println("example: " + ad + " " + method.getName() + " " + Arrays.toString(args));
						return null;
					}
				}));
	}
}
