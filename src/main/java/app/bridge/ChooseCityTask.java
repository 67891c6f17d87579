package app.bridge;

import com.hy.check.ui.activity.ChooseCityListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure that runs the woven body of the city list action. */
public class ChooseCityTask extends AroundClosure {
    public ChooseCityTask(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        // Slot 0 is the activity instance the action runs on, slot 1 the join point.
        ChooseCityListActivity.actionAroundBody((ChooseCityListActivity) objArr2[0], (JoinPoint) objArr2[1]);
        return null;
    }
}
