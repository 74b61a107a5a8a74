/*
 * Fragment routed at /toolbox/serviceLog that displays a list of log strings. createView inflates
 * the layout and attaches one RecyclerView to a single adapter owned by the fragment. The
 * presenter pushes logs through showLogs, which swaps in a copy of the list and refreshes every
 * row. Each row is an ItemLogBinding, bound immediately in onBindViewHolder.
 */
package com.uc.platform.sample.toolbox.log;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uapp.vlog.R;
import com.uc.platform.framework.base.BaseFragment;
import com.uc.platform.sample.binding.ItemLogBinding;
import com.uc.platform.sample.binding.RecyclerViewBinding;
import com.uc.platform.sample.toolbox.ToolboxActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the diagnostics DiagnosticsLogger collected, one item_log row per entry.
 */
@Route(path = "/toolbox/serviceLog")
public class ServiceLogFragment extends BaseFragment<ServiceLogPresenter> implements ServiceLogView.View {

    /**
     * Created with the fragment, so showLogs can run before or after createView and the adapter
     * keeps the data either way.
     */
    private final LogAdapter adapter = new LogAdapter();

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerViewBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_service_log, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public final void showLogs(List<String> logs) {
        // A copy is taken so later changes to the caller's list do not reach the adapter
        // unnoticed; a null list throws here.
        adapter.logs = new ArrayList<>(logs);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final Class getViewClass() {
        return ToolboxActivity.class;
    }

    static final class LogAdapter extends RecyclerView.Adapter<LogHolder> {
        List<String> logs = new ArrayList<>();

        @NonNull
        @Override
        public final LogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemLogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_log, parent, false);
            return new LogHolder(binding);
        }

        @Override
        public final void onBindViewHolder(@NonNull LogHolder holder, int position) {
            holder.binding.setLog(logs.get(position));
            // Executing the pending bindings now writes the text before the row is measured,
            // rather than on a later frame.
            holder.binding.executePendingBindings();
        }

        @Override
        public final int getItemCount() {
            return logs.size();
        }
    }

    static final class LogHolder extends RecyclerView.ViewHolder {
        final ItemLogBinding binding;

        LogHolder(ItemLogBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
