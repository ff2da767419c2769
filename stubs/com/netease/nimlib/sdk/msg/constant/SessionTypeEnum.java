/*
 * Stand-in for the IM service SDK (no registry serves it): a small in-memory replacement with only
 * the members this project calls. Not the vendor's code.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, Team
}
