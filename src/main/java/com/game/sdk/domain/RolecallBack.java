package com.game.sdk.domain;

/**
 * Server answer to a role report, handed to onRoleListener.
 */
public class RolecallBack {
    public int code;
    public String msg;
}
