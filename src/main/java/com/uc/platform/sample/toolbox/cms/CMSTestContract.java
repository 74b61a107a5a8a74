/*
 * Declares the view side of the CMS test screen: showing an image path and a message.
 */
package com.uc.platform.sample.toolbox.cms;

import com.uc.platform.framework.mvp.MvpContract;

public interface CMSTestContract extends MvpContract {

	interface CMSTestView extends MvpContract.View {

		void showImage(String picPath);

		void showMessage(String message);
	}
}
