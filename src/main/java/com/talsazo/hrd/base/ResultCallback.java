/*
 * Single-method callback that delivers a result code together with a QR code string.
 */
package com.talsazo.hrd.base;

public interface ResultCallback {

    void onResult(int resultCode, String qrCode);

}
