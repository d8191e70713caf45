package com.sydalor.cartestdrivequestion.api;

/**
 * One form field of a request to the survey server.
 */
public class Param {

    public String key;
    public String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
