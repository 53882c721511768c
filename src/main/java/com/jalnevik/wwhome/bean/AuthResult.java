/*
 * Keeps the resultStatus entry of a raw result map and pulls result_code and auth_code out of its
 * ampersand-separated result string. All three fields stay null when the map is null, and the two
 * codes stay null when the map has no result entry.
 */
package com.jalnevik.wwhome.bean;

import java.util.Map;

//支付宝授权返回的结果，result 形如 success=true&result_code=200&auth_code=xxx
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // Each pair splits at its first '=', so a value may contain '=' itself, and pairs without
        // '=' are skipped; for example "result_code=200&auth_code=ab=c" gives resultCode "200" and
        // authCode "ab=c".
        for (String pair : result.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) {
                continue;
            }
            String value = pair.substring(i + 1);
            // Only when asked, one pair of surrounding double quotes is removed, so "\"200\""
            // becomes "200"; the length check keeps a lone quote character from being cut with an
            // invalid range.
            if (removeBrackets && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // Keys are matched as prefixes of the whole pair, so a repeated key overwrites the
            // earlier value and any other key is ignored.
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
