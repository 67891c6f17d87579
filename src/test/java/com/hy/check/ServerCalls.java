package com.hy.check;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * What reached the backend stand-in (its log line per request: "GET /path {params} -> code"), and a
 * tap on a list row.
 */
public final class ServerCalls extends Handler {

    private final List<String> lines = new ArrayList<>();

    /** Records the requests from now until {@link #close()}. */
    public static ServerCalls record() {
        ServerCalls calls = new ServerCalls();
        Logger.getLogger("server").addHandler(calls);
        return calls;
    }

    /** Every request recorded, oldest first. */
    public synchronized List<String> all() {
        return new ArrayList<>(lines);
    }

    /** The requests to the path, oldest first. */
    public synchronized List<String> to(String path) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            if (line.contains(" /" + path + " ")) {
                out.add(line);
            }
        }
        return out;
    }

    /** The newest request to the path, or "" when there was none. */
    public String last(String path) {
        List<String> out = to(path);
        return out.isEmpty() ? "" : out.get(out.size() - 1);
    }

    public static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Override
    public synchronized void publish(LogRecord record) {
        lines.add(record.getMessage());
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        Logger.getLogger("server").removeHandler(this);
    }
}
