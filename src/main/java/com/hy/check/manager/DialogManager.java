package com.hy.check.manager;

import b.b.k0;
import b.u.j_2;
import b.u.l_2;
import b.u.n;

import d.k.a.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * des: 对话框(弹窗)管理者,避免内存泄漏
 */
public final class DialogManager implements l_2, f_2.k_2 {
    /**
     * There is one manager per lifecycle owner. The entry is removed on ON_DESTROY, so the static
     * map stops holding the owner.
     */
    private static final HashMap<n, DialogManager> instances = new HashMap<>();

    public static DialogManager getInstance(n owner) {
        DialogManager dialogManager = instances.get(owner);
        if (dialogManager == null) {
            dialogManager = new DialogManager(owner);
            instances.put(owner, dialogManager);
        }
        return dialogManager;
    }

    private final List<f_2> dialogs = new ArrayList<>();

    private DialogManager(n owner) {
        j_2 lifecycle = owner.getLifecycle();
        lifecycle.a(DialogManager.this);
    }

    @Override
    public void onStateChanged(@k0 n source, @k0 j_2.b_2 event) {
        // Only destruction matters here. All other lifecycle events are ignored.
        if (event != j_2.b_2.ON_DESTROY) {
            return;
        }
        instances.remove(source);
        source.getLifecycle().c(DialogManager.this);
        dismissAll();
    }

    public void enqueue(f_2 dialog) {
        // A null dialog or one that is already showing is rejected with IllegalStateException.
        if (dialog == null || dialog.isShowing()) {
            throw new IllegalStateException("are you ok?");
        }

        dialogs.add(dialog);

        // Only the head of the queue is shown. Later dialogs wait until i() removes the ones
        // before them.
        final f_2 first = dialogs.get(0);
        if (!first.isShowing()) {
            first.t(DialogManager.this);
            first.show();
        }
    }

    public void dismissAll() {
        if (dialogs.isEmpty()) {
            return;
        }

        final f_2 first = dialogs.get(0);
        if (first.isShowing()) {
            first.A(DialogManager.this);
            first.dismiss();
        }

        // Queued dialogs that were never shown are dropped, not shown.
        dialogs.clear();
    }

    @Override
    public void i(f_2 dialog) {
        dialog.A(DialogManager.this);
        dialogs.remove(dialog);

        // This shows the first queued dialog that is not already showing. It then stops, so at
        // most one dialog is brought up per removal.
        for (final f_2 inQueue : dialogs) {
            if (!inQueue.isShowing()) {
                inQueue.t(DialogManager.this);
                inQueue.show();
                break;
            }
        }
    }
}
