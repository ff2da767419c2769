package com.game.sdk.domain;

/**
 * Result the pay page reports: 0 when the page was closed, so the game checks the order itself.
 */
public class PayResult {
    public int code;

    public PayResult(int code) {
        this.code = code;
    }
}
