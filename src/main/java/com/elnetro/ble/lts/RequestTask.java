/*
 * Holds an immutable device command built only through the static factories, which fix its type.
 * read, create and createRead give READ; write and createWrite give WRITE.
 */
package com.elnetro.ble.lts;

/**
 * One queued device command: the hex command to send, the response prefix (suffix) that answers it,
 * and its type (1 read, 2 write), as RequestAction describes.
 */
public class RequestTask {
    public static final int READ = 1;
    public static final int WRITE = 2;

    /**
     * May be null, when the task was made by read(command) or create(command).
     */
    public final String suffix;
    public final String command;
    public final int type;

    /**
     * Private so that the type always comes from one of the two constants.
     */
    private RequestTask(String suffix, String command, int type) {
        this.suffix = suffix;
        this.command = command;
        this.type = type;
    }

    public static RequestTask read(String suffix, String command) {
        return new RequestTask(suffix, command, READ);
    }

    public static RequestTask read(String command) {
        return new RequestTask(null, command, READ);
    }

    public static RequestTask write(String suffix, String command) {
        return new RequestTask(suffix, command, WRITE);
    }

    /**
     * Same as read(command): a READ task with no suffix.
     */
    public static RequestTask create(String command) {
        return read(command);
    }

    public static RequestTask create(String suffix, String command) {
        return read(suffix, command);
    }

    public static RequestTask createRead(String suffix, String command) {
        return read(suffix, command);
    }

    /**
     * Same as write; there is no write factory without a suffix.
     */
    public static RequestTask createWrite(String suffix, String command) {
        return write(suffix, command);
    }

    @Override
    public String toString() {
        return "RequestTask{suffix=" + suffix + ", command=" + command + ", type=" + type + "}";
    }
}
