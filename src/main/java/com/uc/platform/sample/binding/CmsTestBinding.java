/*
 * Abstract data-binding base for the CMS test screen. It holds non-null references to four
 * buttons, an image and two text views, plus a bindable presenter that is stored only through the
 * abstract setPresenter. CmsTestBindingImpl supplies the views from its layout and uses the
 * presenter in its click handlers.
 */
package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CmsTestBinding extends ViewDataBinding {

	@NonNull
	public final Button switchEnvButton;
	@NonNull
	public final Button forceUpdateButton;
	@NonNull
	public final Button mockButton;
	@NonNull
	public final Button detailButton;
	@NonNull
	public final ImageView ivImage;
	@NonNull
	public final TextView tvEnv;
	@NonNull
	public final TextView tvInfo;

	/**
	 * Each view arrives already resolved by the subclass from its mapped bindings array, so these
	 * fields are set once and never reassigned.
	 */
	protected CmsTestBinding(Object bindingComponent, View root, int localFieldCount
			, Button switchEnvButton
			, Button forceUpdateButton
			, Button mockButton
			, Button detailButton
			, ImageView ivImage
			, TextView tvEnv
			, TextView tvInfo) {
		super(bindingComponent, root, 0);
		this.switchEnvButton = switchEnvButton;
		this.forceUpdateButton = forceUpdateButton;
		this.mockButton = mockButton;
		this.detailButton = detailButton;
		this.ivImage = ivImage;
		this.tvEnv = tvEnv;
		this.tvInfo = tvInfo;
	}

	/**
	 * CmsTestBindingImpl implements this by storing the presenter in the field below, marking it
	 * dirty and notifying property id 5.
	 */
	public abstract void setPresenter(@Nullable com.uc.platform.sample.toolbox.cms.CMSTestPresenter presenter);

	/**
	 * May be null; each click handler in the subclass reads it once and does nothing while it is
	 * null.
	 */
	@Bindable
	protected com.uc.platform.sample.toolbox.cms.CMSTestPresenter presenter;

}
