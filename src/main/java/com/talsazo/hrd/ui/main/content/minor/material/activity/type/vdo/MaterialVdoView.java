/*
 * Contract for the course material screen. The presenter pushes the course, content, sections,
 * slot lists, loading state and empty state through these methods. The nested defaults class lets
 * a caller leave out selectUpdate on setSectionList.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.course.Course;
import com.talsazo.hrd.data.model.response.success.material.Content;
import com.talsazo.hrd.data.model.response.success.material.Material;
import com.talsazo.hrd.data.model.response.success.material.Slot;
import com.talsazo.hrd.data.model.response.success.material.SlotList;

import java.util.ArrayList;

public interface MaterialVdoView extends MvpView {
  void showCourse(Course course);
  void showContent(Content content);
  void showSectionMaterial(ArrayList<Material> listSection, Material material, Slot slot);

  void setSectionList(ArrayList<Material> listSection, boolean selectUpdate);

  void setLoading(boolean loading);

  void attachDataManager(DataManager dataManager);
  void showSlotList(SlotList slot);

  void showEmptyState();


  // Applies the default argument values for calls that omit them.
  final class MaterialVdoViewDefaults {
    /**
     * __sigCode is a bitmask of the omitted arguments. A non-null __helper is rejected with
     * UnsupportedOperationException before any default is applied.
     */
    public static void setSectionListWithDefaults(MaterialVdoView obj, ArrayList<Material> listSection, boolean selectUpdate, int __sigCode, Object __helper) {
      if (__helper != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setSectionList");
      // Bit 2 marks selectUpdate as omitted: __sigCode 2 forces false, while 0 keeps the caller's
      // value.
      if ((__sigCode & 2) != 0) selectUpdate = false;
      obj.setSectionList(listSection, selectUpdate);
    }
  }
}
