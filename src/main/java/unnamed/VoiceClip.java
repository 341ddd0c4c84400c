/*
 * Describes one voice clip by language, command, assets folder and file suffix; path defaults to
 * "voice" and suffix to "m4a".
 */
package unnamed;

/**
 * 语音播报
 */
public class VoiceClip {
    /**
     * 语言
     */
    public String lang;
    /**
     * 路径
     * 指令音频存放 assets路径上一层文件夹
     */
    public String path = "voice";
    /**
     * 格式
     */
    public String suffix = "m4a";
    /**
     * 指令
     */
    public String command;

    /**
     * Sets language, command and suffix; path keeps "voice".
     */
    public VoiceClip(String lang, String command, String suffix) {
        this.lang = lang;
        this.command = command;
        this.suffix = suffix;
    }

    public VoiceClip() {
    }

    @Override
    public String toString() {
        // The output is labelled VoiceCommand.
        return "VoiceCommand{" +
                "lang='" + lang + '\'' +
                ", path='" + path + '\'' +
                ", suffix='" + suffix + '\'' +
                ", command='" + command + '\'' +
                '}';
    }
}
