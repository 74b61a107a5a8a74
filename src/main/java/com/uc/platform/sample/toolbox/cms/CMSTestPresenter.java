/*
 * Presenter for the CMS test screen. Once the view is created, it shows whether CmsManager is in
 * the test or production environment. It then reads one parameter config, two data configs and one
 * multi-data config, and logs each. It registers change listeners on three of those resource
 * codes. Only the multi-data listener calls back to the view, turning the first icon entry into a
 * file path for showImage.
 */
package com.uc.platform.sample.toolbox.cms;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.uc.platform.framework.mvp.BasePresenter;
import com.uc.platform.sample.base.d.CmsManager;
import com.uc.platform.sample.main.ui.BaseMessageHandler;
import com.uc.platform.sample.toolbox.cms.model.CMSBizDataFirst;
import com.uc.platform.sample.toolbox.cms.model.CMSBizDataSecond;
import com.uc.platform.sample.toolbox.cms.model.CMSIconBizData;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.DataConfigListener;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.cms.listener.ParamConfigListener;
import com.uc.sdk.cms.ut.CMSStatHelper;
import com.uc.sdk.cms.utils.Logger;

import java.io.File;

public class CMSTestPresenter extends BasePresenter<CMSTestContract.CMSTestView, BaseMessageHandler> implements CMSTestPresenterContract {

    @Override
    public final void onMessage(String action, Bundle args) {

    }

    @Override
    public final void onCreate() {

    }

    /** Loads the configs once the view (and its binding) exists. */
    @Override
    public final void onViewCreated() {
        loadConfigs();
    }


    @Override
    public final void loadConfigs() {
        // The message is 测试环境 (test environment) when CmsManager reports a test env, otherwise
        // 正式环境 (production environment).
        getView().showMessage(CmsManager.Holder.INSTANCE.isTestEnv() ? "测试环境" : "正式环境");
        Logger.d("CMSTestPresenter", "testCMS");
        // 获取参数配置
        String paramConfig = CMSService.getInstance().getParamConfig("cms_test_paramConfig", "xx");
        Logger.d("CMSTestPresenter", "paramConfig=" + paramConfig);

        // 获取普通数据配置
        CMSData<CMSBizDataFirst> cmsData = CMSService.getInstance().getDataConfig("cms_test_dataconfig", CMSBizDataFirst.class);
        // fastjson writes a null result as the text null, so this log line appears even with no
        // data, while display stats are recorded only for a non-null result.
        Logger.d("CMSTestPresenter", "testCMSData=" + JSON.toJSONString(cmsData));
        if (null != cmsData) {
            // 埋点
            CMSStatHelper.statDisplay("cms_test_dataconfig", cmsData, null);
        }

        // 获取图片配置
        CMSMultiData<CMSIconBizData> cmsMultiData = CMSService.getInstance().getMultiDataConfig("cms_test_MultiDataConfig", CMSIconBizData.class);
        Logger.d("CMSTestPresenter", "testCMSMultiData=" + JSON.toJSONString(cmsMultiData));
        if (null != cmsMultiData) {
            // 埋点
            CMSStatHelper.statDisplay("cms_test_MultiDataConfig", cmsMultiData, null);
        }

        // test_resource is only read and logged; it gets no display stat and no listener.
        CMSData<CMSBizDataSecond> resourceData = CMSService.getInstance().getDataConfig("test_resource", CMSBizDataSecond.class);
        Logger.d("CMSTestPresenter", "test_resource=" + JSON.toJSONString(resourceData));



        // 监听参数配置变化
        CMSService.getInstance().addParamConfigListener("cms_test_paramConfig", new ParamConfigListener() {
            @Override
            public void onParamChanged(String resCode, String value, boolean fromCache) {
                // The param and data listeners only log the change, and their fromCache flag is
                // not used.
                Logger.d("CMSTestPresenter", "onParamChanged resCode=" + resCode + ", value=" + value);
            }
        });

        // 监听数据配置变化
        CMSService.getInstance().addDataConfigListener("cms_test_dataconfig", new DataConfigListener<CMSBizDataFirst>() {
            @Override
            public void onDataChanged(String resCode, CMSData<CMSBizDataFirst> cmsData, boolean fromCache) {
                Logger.d("CMSTestPresenter", "onDataChanged resCode=" + resCode + ", dataConfig=" + JSON.toJSONString(cmsData));
            }
        });

        // 监听图片配置变化
        CMSService.getInstance().addMultiDataConfigListener("cms_test_MultiDataConfig", new MultiDataConfigListener<CMSIconBizData>() {
            @Override
            public void onMultiDataChanged(String resCode, CMSMultiData<CMSIconBizData> data, boolean fromCache) {
                Logger.d("CMSTestPresenter", "onMultiDataChanged resCode=" + resCode + ", dataConfig=" + JSON.toJSONString(data));

                // demo中默认该资源下只有一个
                CMSIconBizData iconBizData = data.getBizDataList().get(0);
                // Only the first bizData entry is used, and its icon name is joined to the pack
                // save directory; for example, directory /pack with icon a.png gives /pack/a.png.
                String picPath = new File(data.getImagePackSavePath(), iconBizData.icon).getAbsolutePath();
                Logger.d("CMSTestPresenter", "onMultiDataChanged picPath=" + picPath);
                // The view loads this file with Glide into its image view.
                getView().showImage(picPath);
            }
        });


    }
}
