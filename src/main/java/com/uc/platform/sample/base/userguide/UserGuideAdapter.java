/*
 * Pages the guide images. Each position gets one ImageView, created on first use, cached in a
 * SparseArray and filled with the item's drawable through Glide. A click on the image at the last
 * position calls the listener's onUserGuideComplete, and clicks on earlier pages only log.
 */
package com.uc.platform.sample.base.userguide;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.uc.platform.framework.glide.ImageRequest;

import java.util.List;

public final class UserGuideAdapter extends PagerAdapter {

    private Context mContext;
    List<GuideItem> items;
    /**
     * Cache keyed by position; views stay cached after destroyItem, so a revisited page reuses the
     * same ImageView and its click listener.
     */
    private SparseArray<ImageView> imageViews;
    /**
     * Set by the owner after construction; while it is null, clicks never complete the guide.
     */
    Listener listener;

    public interface Listener {

        void onUserGuideComplete();
    }

    public UserGuideAdapter(final Context context, final List<GuideItem> items) {
        this.mContext = context;
        this.items = items;
        this.imageViews = new SparseArray<>();
    }

    @Override
    public final int getCount() {
        // A null list gives zero pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public final boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        GuideItem item = items.get(position);
        if (item == null) {
            return null;
        }

        ImageView imageView = imageViews.get(position);
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    UserGuideLog.info("UserGuideAdapter", "onClick: %d/%d", position, items.size());
                    if (listener != null) {
                        // Uses the position captured when the view was created; with three items,
                        // only position 2 completes the guide.
                        if (position == items.size() - 1) {
                            UserGuideLog.info("UserGuideAdapter", "onUserGuideComplete");
                            listener.onUserGuideComplete();
                        }
                    }
                }
            });
            imageViews.put(position, imageView);
        }

        ((ImageRequest) Glide.with(mContext)).load(item.resId).configure().into(imageView);

        // Adding a cached view again relies on destroyItem having already removed it from the
        // container.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public final void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        // Removes the cached view for the position instead of the passed object, and keeps the
        // cache entry for reuse.
        ImageView imageView = imageViews.get(position);
        if (imageView != null) {
            container.removeView(imageView);
        }
    }
}
