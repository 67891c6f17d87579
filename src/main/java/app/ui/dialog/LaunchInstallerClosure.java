package app.ui.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LaunchInstallerClosure extends AroundClosure {
    public LaunchInstallerClosure(Object[] args) {
        super(args);
    }

    // 织入的闭包：以保存的对话框和连接点执行原方法体
    @Override
    public Object run(Object[] args) {
        // Passes the stored dialog and join point to launchInstaller. args is ignored and null
        // is returned.
        UpdateDialogs.UpdateDialog.launchInstaller((UpdateDialogs.UpdateDialog) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
