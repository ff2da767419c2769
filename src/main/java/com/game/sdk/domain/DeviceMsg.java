/*
 * Carries six device fields, five as public fields and imeil behind a getter and setter; toString
 * prints all six, with unset ones as null.
 */
package com.game.sdk.domain;

/**
 * Device data sent with requests.
 */
public class DeviceMsg {
    public String mac;
    public String netType;
    public String userua;
    public String android_id;
    public String deviceinfo;
    private String imeil;

    public String getImeil() {
        return imeil;
    }

    public void setImeil(String imeil) {
        this.imeil = imeil;
    }

    @Override
    public String toString() {
        return "DeviceMsg{mac='" + mac + "', netType='" + netType + "', userua='" + userua + "', android_id='"
                + android_id + "', deviceinfo='" + deviceinfo + "', imeil='" + imeil + "'}";
    }
}
