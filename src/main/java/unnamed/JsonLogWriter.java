/*
 * Log writer that gathers appended entries as comma-separated JSON objects of the form
 * {"log":"..."}. On flush it converts the gathered text to bytes, stores them in the inherited
 * buffer and resets, so two entries read {"log":"a"},{"log":"b"} with no enclosing brackets.
 */
package unnamed;

public final class JsonLogWriter extends LogWriter {
    // 存储日志的缓冲区
    public StringBuilder logBuffer = new StringBuilder();
    // 标记是否是第一条日志
    public boolean first = true;

    // 构造函数
    public JsonLogWriter(LogWriter delegate) {
        super(delegate);
    }

    // 清空日志缓冲区，并返回缓冲区内容的字节数组
    @Override
    public final byte[] flushLog(byte[] input) {
        // 将当前的日志缓冲区转换为字节数组并返回
        this.buffer = Codec.stringToBytes(logBuffer.toString());
        // 清空缓冲区，准备接收新的日志
        first = true;
        // Resetting first together with the text keeps the next batch from starting with a comma.
        logBuffer.delete(0, logBuffer.length());
        return this.buffer;
    }

    // 将日志数据添加到缓冲区
    @Override
    public final void appendLog(byte[] logData) {
        // 将传入的字节数组转换为字符串
        String log = Codec.bytesToString(logData);

        // 如果是第一条日志，则直接添加
        if (first) {
            first = false;
        } else {
            // 如果不是第一条日志，则添加逗号分隔
            logBuffer.append(",");
        }

        // 格式化日志为 JSON 格式并添加到缓冲区
        logBuffer.append("{\"log\":\"").append(escapeJson(log)).append("\"}");
    }

    // 转义 JSON 字符串中的特殊字符
    private static String escapeJson(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Quotes and backslashes get a backslash in front so that the value stays inside its
            // JSON string.
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
