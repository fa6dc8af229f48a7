/*
 * Assigns a presenter directly to the activity's public presenter field, as a member-injection
 * step.
 */
package app.scorm;

import com.talsazo.hrd.ui.main.content.minor.material.activity.type.scorm.MaterialScormActivity;

public final class ScormActivityInjector {
    public static void injectPresenter(MaterialScormActivity materialScormActivity, SlotDetailPresenter presenter) {
        materialScormActivity.presenter = presenter;
    }
}
