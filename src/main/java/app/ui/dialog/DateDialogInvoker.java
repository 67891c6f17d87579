package app.ui.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DateDialogInvoker extends AroundClosure {
    public DateDialogInvoker(Object[] args) {
        super(args);
    }

    // 织入的闭包：以保存的对话框和连接点执行原方法体
    @Override
    public Object run(Object[] objArr) {
        // Passes the stored dialog and join point to launchInstaller. objArr is ignored and null
        // is returned.
        UpdateDialogs.UpdateDialog.launchInstaller((UpdateDialogs.UpdateDialog) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
