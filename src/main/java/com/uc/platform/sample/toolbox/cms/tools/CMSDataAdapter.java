/*
 * Lists CMS data items in a RecyclerView, showing each item's resCode in a one-TextView row and
 * reporting taps by adapter position. The owner fills items and sets itemClickListener directly,
 * then calls a notify method so rows refresh; each view holder routes its click back to that
 * listener.
 */
package com.uc.platform.sample.toolbox.cms.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uapp.vlog.R;
import com.uc.sdk.cms.model.bean.CMSDataItemDetail;

import java.util.ArrayList;
import java.util.List;

public final class CMSDataAdapter extends RecyclerView.Adapter {

    /**
     * Backing list read by getItemCount and onBindViewHolder; it is mutated from outside, and
     * changes appear only after the owner calls a notify method.
     */
    List<CMSDataItemDetail> items = new ArrayList<>();

    OnItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The item_cms_view root is cast to TextView, so that layout must have a TextView as its
        // root or this throws ClassCastException.
        TextView textView = (TextView)inflater.inflate(R.layout.item_cms_view, parent, false);
        return new CMSDataViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CMSDataViewHolder vh = (CMSDataViewHolder)holder;
        CMSDataItemDetail item = items.get(position);
        // Only resCode is shown; the full item stays in items for the click listener to look up by
        // position.
        vh.codeView.setText(item.resCode);
    }

    public final class CMSDataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView codeView;

        public CMSDataViewHolder(@NonNull TextView textView) {
            super(textView);
            codeView = textView;
            codeView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) if the row left the
                // adapter before the tap, so the listener can receive -1.
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
