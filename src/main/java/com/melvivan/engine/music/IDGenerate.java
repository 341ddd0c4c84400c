/*
 * Builds string ids from the current millisecond time followed by a four-digit counter, optionally
 * prefixed with a tag. All four methods share one atomic counter, so two calls in the same
 * millisecond still differ until 10,000 calls fall within that millisecond.
 */
package com.melvivan.engine.music;

import java.util.concurrent.atomic.AtomicInteger;

public class IDGenerate {
    /**
     * Static, so one sequence is shared by every getId overload and every thread.
     */
    private static final AtomicInteger counter=new AtomicInteger(0);
    public static String getId(){
        long currentTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(20);
        sb.append(currentTime);
        // getAndUpdate applies the wrap atomically and returns the value before the update, so
        // concurrent callers each get a different count.
        int count = counter.getAndUpdate(i -> i >= 9999 ? 0 : i + 1);
        // The counter goes back to 0 after 9999, keeping sequential suffixes to four digits.
        if (count < 10)
            sb.append("000");
        else if (count < 100)
            sb.append("00");
        else if (count < 1000)
            sb.append("0");
        // Example: count 7 gets "000" then "7", giving "0007"; count 42 gives "0042"; 1234 is
        // appended as is.
        sb.append(count);
        return sb.toString();
    }
    public static String getId(int len){
        long currentTime = System.currentTimeMillis();
        // len only sets the builder's starting capacity; the id has the same form as getId()
        // whatever len is.
        StringBuilder sb = new StringBuilder(len);
        sb.append(currentTime);
        int count = counter.getAndUpdate(i -> i >= 9999 ? 0 : i + 1);
        if (count < 10)
            sb.append("000");
        else if (count < 100)
            sb.append("00");
        else if (count < 1000)
            sb.append("0");
        sb.append(count);
        return sb.toString();
    }

    public static String getId(String tag){
        long currentTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(18);
        sb.append(currentTime);
        int count = counter.getAndUpdate(i -> i >= 9999 ? 0 : i + 1);
        if (count < 10)
            sb.append("000");
        else if (count < 100)
            sb.append("00");
        else if (count < 1000)
            sb.append("0");
        sb.append(count);
        StringBuilder result=new StringBuilder();
        // The tag goes before the digits, e.g. tag "song" with time 1000 and count 5 gives
        // "song10000005".
        result.append(tag).append(sb.toString());
        return result.toString();
    }
    public static String getId(String tag,int len){
        long currentTime = System.currentTimeMillis();
        // As in getId(int), len is only a capacity hint and does not change the result.
        StringBuilder sb = new StringBuilder(len);
        sb.append(currentTime);
        int count = counter.getAndUpdate(i -> i >= 9999 ? 0 : i + 1);
        if (count < 10)
            sb.append("000");
        else if (count < 100)
            sb.append("00");
        else if (count < 1000)
            sb.append("0");
        sb.append(count);
        StringBuilder result=new StringBuilder();
        result.append(tag).append(sb.toString());
        return result.toString();
    }
}
