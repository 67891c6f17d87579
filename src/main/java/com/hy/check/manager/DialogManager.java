/*
 * Queues dialogs per lifecycle owner so only one shows at a time, and dismisses them when that
 * owner is destroyed. A static map keeps one manager per owner, and each manager observes its
 * owner's lifecycle. enqueue shows the head dialog if it is not showing; each dismissal then
 * reaches onDismiss, which drops that dialog and shows the next queued one not already showing.
 */
package com.hy.check.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import base.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * des: 对话框(弹窗)管理者,避免内存泄漏
 */
public final class DialogManager implements LifecycleEventObserver, BaseDialog.OnDismissListener {
    /**
     * Static and keyed by owner; entries leave only in onStateChanged at ON_DESTROY, so a
     * destroyed owner is not kept in the map.
     */
    private static final HashMap<LifecycleOwner, DialogManager> instances = new HashMap<>();

    public static DialogManager getInstance(LifecycleOwner owner) {
        DialogManager dialogManager = instances.get(owner);
        if (dialogManager == null) {
            dialogManager = new DialogManager(owner);
            instances.put(owner, dialogManager);
        }
        return dialogManager;
    }

    private final List<BaseDialog> dialogs = new ArrayList<>();

    private DialogManager(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        instances.remove(source);
        source.getLifecycle().removeObserver(this);
        dismissAll();
    }

    public void enqueue(BaseDialog dialog) {
        // Rejects null and already-visible dialogs, so a dialog shown outside the queue cannot
        // enter it.
        if (dialog == null || dialog.isShowing()) {
            throw new IllegalStateException("are you ok?");
        }

        dialogs.add(dialog);

        // Only the head of the queue is shown. Later dialogs wait until onDismiss removes the ones
        // before them.
        final BaseDialog first = dialogs.get(0);
        if (!first.isShowing()) {
            first.addOnDismissListener(this);
            first.show();
        }
    }

    public void dismissAll() {
        if (dialogs.isEmpty()) {
            return;
        }

        final BaseDialog first = dialogs.get(0);
        if (first.isShowing()) {
            // Detaching before dismissing keeps onDismiss from showing the next queued dialog just
            // before clear empties the list.
            first.removeOnDismissListener(this);
            first.dismiss();
        }

        dialogs.clear();
    }

    @Override
    public void onDismiss(BaseDialog dialog) {
        dialog.removeOnDismissListener(this);
        dialogs.remove(dialog);

        // Shows the first queued dialog not already showing and stops, keeping one visible at a
        // time.
        for (final BaseDialog inQueue : dialogs) {
            if (!inQueue.isShowing()) {
                inQueue.addOnDismissListener(this);
                inQueue.show();
                break;
            }
        }
    }
}
