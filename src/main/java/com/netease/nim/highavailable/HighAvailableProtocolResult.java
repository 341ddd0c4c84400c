/*
 * Holds the outcome of one DNS lookup for a single address family: resolved addresses, TTL, ares
 * status code and error text, plus static helpers that pick one address from a result. The helpers
 * return null instead of throwing when given a null result, an unsuccessful one, or when any
 * Throwable is raised while reading it; that Throwable is logged under TAG.
 */
package com.netease.nim.highavailable;

import com.netease.nimlib.log.c.b.a;
import com.netease.nimlib.o.f;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * DNS查询结果
 */
public class HighAvailableProtocolResult {
    private static final String TAG = "HighAvailableProtocolResult";
    /**
     * ip协议族
     */
    public int family;
    /**
     * 解析后ip地址集合
     */
    public List<String> addresses = new ArrayList<>();
    /**
     * 解析结果ttl值
     */
    public int ttl;
    /**
     * ares状态码
     */
    public int aresStatus;
    /**
     * 解析错误原因
     */
    public String errorMessage;

    /**
     * Requires ares status 0 and additionally gates on f.c applied to the address list;
     * getAddresses never hands f.c a null list.
     */
    public final boolean isSuccess() {
        return getAresStatus() == 0 && !f.c(getAddresses());
    }

    /**
     * 返回集合中的第一个地址，失败时返回null
     */
    public static String getAddressFirst(final HighAvailableProtocolResult protocolResult) {
        if (protocolResult == null) {
            return null;
        }

        try {
            if (!protocolResult.isSuccess()) {
                return null;
            }
            // If the list is empty here, get(0) throws IndexOutOfBoundsException, which the catch
            // below turns into a logged null.
            return protocolResult.getAddresses().get(0);
        } catch (Throwable e) {
            a.e(TAG, "getAddressFirst catch " + e + " " + protocolResult + " ", e);
        }
        return null;
    }

    /**
     * Unlike isSuccess, this tests emptiness directly and rejects a null list before getAddresses
     * is called.
     */
    public boolean isValid() {
        return (aresStatus == 0) && (addresses != null) && !getAddresses().isEmpty();
    }

    public static String getAddressRandom(final HighAvailableProtocolResult protocolResult) {
        if (protocolResult == null) {
            return null;
        }

        try {
            if (!protocolResult.isSuccess()) {
                return null;
            }
            // A new SecureRandom is built on each call; nextInt(size) gives an index in [0, size),
            // so three addresses yield 0, 1 or 2. An empty list makes nextInt throw, which the
            // catch converts to null.
            final SecureRandom r = new SecureRandom();
            int s = r.nextInt(protocolResult.getAddresses().size());
            return protocolResult.getAddresses().get(s);
        } catch (Throwable e) {
            a.e(TAG, "getAddressRandom catch " + e + " " + protocolResult + " ", e);
        }
        return null;
    }

    /**
     * A null field yields a fresh empty list, so adding to the returned list does not change this
     * object.
     */
    public List<String> getAddresses() {
        if (addresses == null) {
            return new ArrayList<>();
        }
        return addresses;
    }

    public void setAddresses(List<String> addresses) {
        this.addresses = addresses;
    }

    public int getAresStatus() {
        return aresStatus;
    }

    public void setAresStatus(int aresStatus) {
        this.aresStatus = aresStatus;
    }

    public int getFamily() {
        return family;
    }

    public void setFamily(int family) {
        this.family = family;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "HighAvailableDnsResult{" +
                "family=" + family +
                ", addresses=" + addresses +
                ", ttl=" + ttl +
                ", aresStatus=" + aresStatus +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
