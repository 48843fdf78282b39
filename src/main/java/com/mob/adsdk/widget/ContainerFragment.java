/*
 * Hosts one ad inside a fragment. The factory stores the height in the arguments, onCreateView
 * builds a FrameLayout root with a generated id, and onViewCreated runs the pending load task
 * once. The task, or later callers, then fill root with a child fragment through setContent or
 * with a text through showError, so both need the view to exist first.
 */
package com.mob.adsdk.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * 广告容器：视图创建后执行加载任务，展示渠道的广告片段或错误信息
 */
public class ContainerFragment extends Fragment {
	
	private static final String HEIGHT = "height";
	
	private Runnable loadTask;
	
	private FrameLayout root;
	
	public static ContainerFragment newInstance() {
		return newInstance(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * @param height 容器高度（像素），-1时充满父容器
	 */
	public static ContainerFragment newInstance(int height) {
		ContainerFragment fragment = new ContainerFragment();
		Bundle args = new Bundle();
		args.putInt(HEIGHT, height);
		fragment.setArguments(args);
		return fragment;
	}
	
	public void setLoadTask(Runnable loadTask) {
		this.loadTask = loadTask;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = new FrameLayout(inflater.getContext());
		// A generated id lets setContent target root through the child fragment manager.
		root.setId(View.generateViewId());
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				requireArguments().getInt(HEIGHT)));
		return root;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Runnable task = loadTask;
		// The field is cleared before the task runs, so a task runs at most once even if the view
		// is created again.
		loadTask = null;
		if (task != null) {
			task.run();
		}
	}
	
	public void showError(String text) {
		TextView error = new TextView(root.getContext());
		error.setText(text);
		root.removeAllViews();
		root.addView(error);
	}
	
	public void setContent(Fragment child) {
		// commitAllowingStateLoss keeps this from throwing after the state is saved, though the
		// replacement may then be lost.
		getChildFragmentManager().beginTransaction().replace(root.getId(), child).commitAllowingStateLoss();
	}
}
