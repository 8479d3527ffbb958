package com.fenvelin.worker.pay;

/**
 * The answer of Alipay's PayTask.pay, a string of "key={value}" parts joined by ';', for example
 * "resultStatus={9000};memo={};result={...}". A null or empty answer leaves every part null.
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    public AlipayResult(String raw) {
        if (raw == null) return;
        for (String part : raw.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            // Only the first '=' splits, so "resultStatus={9000}" gives the key "resultStatus" and
            // the value "{9000}", then "9000".
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            // the value stands inside one pair of braces
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            // Other keys, such as memo, are read but kept nowhere.
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
