package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto;

public final class IdentificationPhotoInjector {
    /**
     * Writes the presenter into the photo activity's field.
     */
    public static void setPresenter(IdentificationPhotoActivity instance, IdentificationPhotoPresenter presenter) {
        instance.presenter = presenter;
    }
}
