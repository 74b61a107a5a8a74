/*
 * Maps numeric task ids to boot task instances, and TaskRegistry refers to tasks by the same ids.
 * Each call creates a new task object, so asking twice for one id gives two separate instances.
 * Ids with no case, including 9, 11, 13 and 21, yield null. Every created task gets the
 * Application from the framework registry before it is returned, and tasks read it through
 * getApplication in run.
 */
package com.uc.platform.sample.base.booter.task;

import com.uc.platform.framework.base.registry.FrameworkRegistry;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.base.booter.TaskProvider;

public final class TaskFactory implements TaskProvider {
    @Override
    public BootTask getTask(int taskId) {
        BootTask task = null;
        switch (taskId) {
            case 0:
                task = new CmsInitTask(taskId);
                break;
            case 1:
                task = new AccountSDKTask(taskId);
                break;
            case 2:
                task = new ControllerInitTask(taskId);
                break;
            case 3:
                task = new RetrofitInitTask(taskId);
                break;
            case 4:
                task = new ServiceInitTask(taskId);
                break;
            case 5:
                task = new FlutterTask(taskId);
                break;
            case 6:
                task = new ARouterTask(taskId);
                break;
            case 7:
                task = new SplashWindowTask(taskId);
                break;
            case 8:
                task = new HomeScreenTask(taskId);
                break;
            // Cases after 8 follow no numeric order, so scan the whole switch before reusing an
            // id.
            case 10:
                task = new PermissionTask(taskId);
                break;
            case 19:
                task = new ThirdIntentTask(taskId);
                break;
            case 12:
                task = new ChannelTask(taskId);
                break;
            case 14:
                task = new UCParamTask(taskId);
                break;
            case 15:
                task = new LocationTask(taskId);
                break;
            case 22:
                task = new UserGuideTask(taskId);
                break;
            case 25:
                task = new VideoTask(taskId);
                break;
            case 16:
                task = new NezhaInitTask(taskId);
                break;
            case 23:
                task = new UPaasInitTask(taskId);
                break;
            case 18:
                task = new ShareSDKInitTask(taskId);
                break;
            case 24:
                task = new InitUmidTask(taskId);
                break;
            case 20:
                task = new OSSInitTask(taskId);
                break;
            case 17:
                task = new RegisterJSAPIHandlerTask(taskId);
                break;
            // Unknown ids leave task null, and getTask returns that null as is.
            default:
                break;
        }

        if (task != null) {
            // Set after construction, so a task constructor cannot use the application.
            // SplashWindowTask's constructor only registers a listener and marks the task async.
            task.mApplication = FrameworkRegistry.Holder.INSTANCE.mApplication;
        }
        return task;
    }
}
