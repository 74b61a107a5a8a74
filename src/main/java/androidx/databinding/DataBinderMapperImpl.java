/*
 * The constructor hands the sample, account and web container mappers to MergedDataBinderMapper,
 * so one mapper object answers binding lookups for the layouts of all three modules.
 */
package androidx.databinding;

import com.uc.platform.account.AccountDataBinderMapper;
import com.uc.platform.sample.SampleDataBinderMapper;
import com.uc.platform.webcontainer.WebContainerDataBinderMapper;

/**
 * The app's mapper that DataBindingUtil loads: the layouts of the sample, account and web container modules.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new SampleDataBinderMapper());
        addMapper(new AccountDataBinderMapper());
        addMapper(new WebContainerDataBinderMapper());
    }
}
