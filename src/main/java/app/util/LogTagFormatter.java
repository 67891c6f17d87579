package app.util;

import android.os.Build;

/**
 * <p>desc  : 日志输出工具
 */
public final class LogTagFormatter extends timber.log.Timber.DebugTree {

    /**
     * Builds a tag like "(MainActivity.java:114)", which is exactly 23 characters and kept whole.
     * "(LoginActivity.java:114)" is 24 and loses its closing ")".
     */
    @Override
    public String createStackElementTag(@org.jetbrains.annotations.NotNull StackTraceElement element) {
        String tag = new StringBuilder("(")
                .append(element.getFileName())
                .append(":")
                .append(element.getLineNumber())
                .append(")").toString();
        // Truncation happens only below API 26. Newer releases accept longer tags.
        if (tag.length() > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 如果不进行判断就会抛出异常：java.lang.IllegalArgumentException: Log tag "Log/(MainActivity.java:114)" exceeded limit of 23 characters
            // This check is here to prevent an IllegalArgumentException being thrown when your TAG is longer than 23 characters.
            return tag.substring(0, MAX_TAG_LENGTH);
        }
        return tag;
    }

    /**
     * 日志标签最大长度，如果超过会抛出 Log tag "Log/(MainActivity.java:114)" exceeded limit of 23 characters
     */
    private static final int MAX_TAG_LENGTH = 23;
}
