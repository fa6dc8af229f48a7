package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.base.mvp.MvpView;

/**
 * Declares no methods; implementing it adds only the MvpView type.
 */
public interface ObviLinPlainView extends MvpView
{

}
