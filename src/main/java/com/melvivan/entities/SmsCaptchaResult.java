/*
 * Serializable holder for a captcha verification result: an app id, a ticket, a random string and
 * an integer return code. toString prints all four fields.
 */
package com.melvivan.entities;

import java.io.Serializable;

/*验证码结果*/

public class SmsCaptchaResult implements Serializable {
    public String appid;
    public String ticket;
    public String randstr;
    public int ret;

    @Override
    public String toString() {
        return "SmsCaptchaResult{" +
                "appid='" + appid + '\'' +
                ", ticket='" + ticket + '\'' +
                ", randstr='" + randstr + '\'' +
                ", ret=" + ret +
                '}';
    }
}
