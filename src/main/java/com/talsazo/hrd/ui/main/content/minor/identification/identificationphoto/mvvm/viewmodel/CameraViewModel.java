/*
 * Empty abstract base that only places camera view models under BaseViewModel.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.mvvm.viewmodel;

import com.talsazo.hrd.base.BaseViewModel;

public abstract class CameraViewModel extends BaseViewModel {
}
