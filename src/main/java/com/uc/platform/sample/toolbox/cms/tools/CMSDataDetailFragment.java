/*
 * Shows every effective CMS configuration as a list of resource codes inside ToolboxActivity.
 * createView wires up the RecyclerView and adapter, then loads the data on a TaskExecutor
 * background task and hands the result to the UI thread by posting to the RecyclerView. Tapping a
 * row opens a CMSInfoDialog holding that item's data text.
 */
package com.uc.platform.sample.toolbox.cms.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uapp.vlog.R;
import com.uc.platform.framework.base.BaseFragment;
import com.uc.platform.sample.binding.CMSDataDetailBinding;
import com.uc.platform.sample.toolbox.ToolboxActivity;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.model.bean.CMSDataItemDetail;
import com.uc.util.base.thread.TaskExecutor;

import java.util.List;

@Route(path = "/toolbox/cmsDataDetail")
public class CMSDataDetailFragment extends BaseFragment {

    CMSDataAdapter adapter;

    private CMSDataDetailBinding binding;

    @Override
    public final Class getViewClass() {
        return ToolboxActivity.class;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cmsdata_detail, container, false);

        // Fixed size lets RecyclerView skip re-measuring itself when the data set changes, which
        // holds because its size comes from the layout, not the items.
        binding.rvCmsData.setHasFixedSize(true);
        binding.rvCmsData.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        binding.rvCmsData.addItemDecoration(decoration);
        adapter = new CMSDataAdapter();
        // The listener reads adapter.items by position, so it relies on that list being changed
        // only on the UI thread, as the posted update below does.
        adapter.itemClickListener = new CMSDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 展示配置的详细信息
                CMSDataItemDetail item = adapter.items.get(position);
                CMSInfoDialog infoDialog = new CMSInfoDialog(getContext());
                infoDialog.detailText.setText(item.data);
                infoDialog.show();
            }
        };
        binding.rvCmsData.setAdapter(adapter);

        // createView returns before this task finishes, so the list starts empty and fills once
        // the posted update runs.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 获取所有可用的bizId及对应配置数据
                final List<CMSDataItemDetail> configs = CMSService.getInstance().getAllEffectiveCMSData();
                // The list is changed on the UI thread, where RecyclerView must be updated.
                binding.rvCmsData.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before addAll makes the list match the latest snapshot instead
                        // of appending duplicates if the load runs again.
                        adapter.items.clear();
                        adapter.items.addAll(configs);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, null, 10);

        return binding.getRoot();
    }

}
