package app.ui.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdvisedBodyClosure extends AroundClosure {
    public AdvisedBodyClosure(Object[] args) {
        super(args);
    }

    // 织入的闭包：以保存的对话框和连接点执行原方法体
    @Override
    public Object run(Object[] args) throws NoSuchMethodException {
        // state[0] holds the dialog and state[1] the join point. args is ignored and null is
        // returned.
        UpdateDialogs.UpdateDialog.runAdvisedBody((UpdateDialogs.UpdateDialog) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
