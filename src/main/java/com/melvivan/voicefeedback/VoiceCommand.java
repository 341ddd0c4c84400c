/*
 * Data holder for one audio clip to play: a language tag, a path, a file suffix and a clip name.
 */
package com.melvivan.voicefeedback;

public class VoiceCommand {
    public String lang;
    /**
     * The no-argument constructor keeps the 'm4a' suffix default and leaves lang and command null.
     * The three-argument constructor replaces suffix, and neither constructor changes path.
     */
    public String path = "voice";
    public String suffix = "m4a";
    public String command;

    public VoiceCommand() {

    }

    public VoiceCommand(String lang, String command, String suffix) {
        this.lang = lang;
        this.command = command;
        this.suffix = suffix;
    }

    @Override
    public String toString() {
        return "VoiceCommand{" +
                "lang='" + lang + '\'' +
                ", path='" + path + '\'' +
                ", suffix='" + suffix + '\'' +
                ", command='" + command + '\'' +
                '}';
    }
}
