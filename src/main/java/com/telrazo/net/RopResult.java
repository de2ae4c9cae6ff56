package com.telrazo.net;

import java.util.List;

/**
 * Base of the reply beans, parsed with Gson. A successful reply is a plain object with the business
 * fields at top level; an error reply carries {"code":"9","message":"…","subErrors":[{"code":"…",
 * "message":"…"}]}, and code "20" (session missing) or "21" (session invalid) asks for a new login.
 */
public class RopResult {

    String code;
    String message;
    List<SubError> subErrors;

    public boolean isSuccess() {
        return code == null;
    }

    /** The session is missing or expired; callers renew it silently through SessionHelper. */
    public boolean isValidateSession() {
        return "20".equals(code) || "21".equals(code);
    }

    /** Business errors are shown to the user; an expired session is not. */
    public boolean needToast() {
        return !isSuccess() && !isValidateSession();
    }

    public String getErrorMsg() {
        if (subErrors != null && !subErrors.isEmpty() && subErrors.get(0).message != null) {
            return subErrors.get(0).message;
        }
        return message;
    }

    static class SubError {
        String code;
        String message;
    }
}
