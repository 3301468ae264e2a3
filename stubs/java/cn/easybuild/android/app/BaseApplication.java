// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): the
// application base; runs tasks without UI and logs their unhandled errors.
package cn.easybuild.android.app;

import android.app.Application;

import cn.easybuild.android.context.BaseAppContext;
import cn.easybuild.android.log.Logger;
import cn.easybuild.android.task.TaskListener;
import cn.easybuild.android.task.TaskRunner;

public abstract class BaseApplication extends Application {

    protected abstract BaseAppContext getAppContext();

    public void executeTask(TaskListener<?> task) {
        TaskRunner.run(task, this, false, e -> Logger.error("BaseApplication", String.valueOf(e)));
    }
}
