/*
 * Stand-in for the channel sign-in SDK's signed-in user.
 */
package com.yaoyue.release.model;

public class UserInfoModel {
    public String sessionId;
    public String appId;
    public String pid;
}
