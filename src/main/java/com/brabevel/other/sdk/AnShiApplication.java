/*
 * Application subclass that inherits all startup behavior from YYSDKApplication unchanged.
 */
package com.brabevel.other.sdk;

import com.yaoyue.release.YYSDKApplication;

public class AnShiApplication extends YYSDKApplication {
}
