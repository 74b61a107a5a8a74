/*
 * Cancelable dialog that inflates cms_info_dialog and exposes its detail TextView, so a caller
 * sets the text after construction and before show.
 */
package com.uc.platform.sample.toolbox.cms.tools;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uapp.vlog.R;

public final class CMSInfoDialog extends Dialog {

    final TextView detailText;

    public CMSInfoDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.cms_info_dialog, null);
        setContentView(view);
        detailText = view.findViewById(R.id.tv_detail_info);

        Window window = getWindow();
        // getWindow can return null, and then the dialog keeps its default size.
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Size comes from the screen, e.g. 1080x2340 pixels gives 864 by 1638; the int cast
            // drops any fraction.
            attrs.width = (int) (metrics.widthPixels * 0.8);
            attrs.height = (int) (metrics.heightPixels * 0.7);
            window.setAttributes(attrs);
        }

        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }
}
