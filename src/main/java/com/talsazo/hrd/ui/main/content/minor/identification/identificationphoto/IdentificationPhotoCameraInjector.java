package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto;

public final class IdentificationPhotoCameraInjector {
    /**
     * Writes the presenter into the camera activity's field.
     */
    public static void setPresenter(IdentificationPhotoCameraActivity instance, IdentificationPhotoPresenter presenter) {
        instance.presenter = presenter;
    }
}
