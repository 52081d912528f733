/*
 * Holds the parsed price answer: code marks success, and Data carries money and time as strings
 * for the caller to show or parse.
 */
package com.renvinex.mianfeitiaoyinqi.bean;

/** The backend's price answer: {"code":200,"data":{"money":"2","time":"120"}}, time in seconds. */
public class PriceNewBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String money;
        private String time;

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }
    }
}
