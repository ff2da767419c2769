/*
 * Stand-in for the host game framework's report hook, handed in by the game at init. The channel
 * adapter calls none of its members.
 */
package com.brabevel.sdk.base;

public interface ReportData {
}
