/*
 * Generic envelope that Gson fills from a server reply. It carries a code string, a message, a
 * status int and the payload, which is read from the JSON key "result" and typed as D.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse<D> implements Serializable {
    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;
    @SerializedName("result")
    private D data;
    @SerializedName("status")
    private int status;

    public D getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /** The status under the name that some callers read it by. */
    public int getCode() {
        return status;
    }

    @Override
    public String toString() {
        return "IBaseResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", status=" + status +
                '}';
    }
}
