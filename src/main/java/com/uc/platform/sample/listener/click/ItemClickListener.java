/*
 * Turns a view click into a callback that carries a list position fixed when the listener was
 * made, so each item needs its own listener instance.
 */
package com.uc.platform.sample.listener.click;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public interface ItemClickCallback {
        void onItemSelected(int position);
    }

    final int position;
    final ItemClickCallback callback;

    public ItemClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    final public void onClick(View view) {
        this.callback.onItemSelected(this.position);
    }
}
