/*
 * Maps an inflated layout to its generated data binding class for twenty-two layouts. A static
 * SparseIntArray turns each layout id into a local index from 1 to 22. getDataBinder switches on
 * that index, checks the root view's tag against the expected "layout/<name>_0" string and
 * constructs the matching binding. Layouts it does not know yield null. collectDependencies adds
 * the library's base adapters mapper as a dependency. The lookup is filled once in a static
 * initializer and is only read afterward.
 */
package com.talsazo.hrd;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.AddObsaRenBindingImpl;
import app.binding.AppBarLayoutBinding;
import app.binding.AvatarNameBindingImpl;
import app.binding.CertificateDetailBinding2;
import app.binding.CertificateFilterBinding;
import app.binding.CertificateListBinding;
import app.binding.CertificateUrlLinkBindingImpl;
import app.binding.ContainerBindingImpl;
import app.binding.ContentDetailBinding;
import app.binding.DialogAddObsaRenBinding;
import app.binding.ExampleBindingImpl;
import app.binding.FlashCardDetailBinding;
import app.binding.FragmentObsaRenBinding;
import app.binding.ItemAccountBindingImpl;
import app.binding.ItemObsaRenBindingImpl;
import app.binding.ItemObsaRenExternalBindingImpl;
import app.binding.LearningPlaylistShareBindingImpl;
import app.binding.SectionScoreBindingImpl;
import app.binding.ShareToCollabItemBindingImpl;
import app.binding.TitleBarBinding;
import app.binding.ViewFragmentObsaRenTopicBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes run from 1 to 22 with no gaps. 0 stays unused because SparseIntArray.get returns
   * 0 for a missing key, and getDataBinder reads 0 as "not handled". Adding a layout needs a new
   * index, a put in the static block and a switch case.
   */
  private static final int LAYOUT_ACTIVITYECERTIFICATEFILTER = 1;

  private static final int LAYOUT_ACTIVITYECERTIFICATEUPLOADFILE = 2;

  private static final int LAYOUT_ACTIVITYECERTIFICATEURLLINK = 3;

  private static final int LAYOUT_ACTIVITYEXAMPLE = 4;

  private static final int LAYOUT_ACTIVITYFLASHCARDUGC = 5;

  private static final int LAYOUT_ACTIVITYLEARNINGPLAYLISTSHARE = 6;

  private static final int LAYOUT_DIALOGADDECERTIFICATE = 7;

  private static final int LAYOUT_FRAGMENTECERTIFICATE = 8;

  private static final int LAYOUT_FRAGMENTECERTIFICATEDETAIL = 9;

  private static final int LAYOUT_FRAGMENTECERTIFICATEEXTERNAL = 10;

  private static final int LAYOUT_FRAGMENTECERTIFICATEINTERNAL = 11;

  private static final int LAYOUT_FRAGMENTFLASHCARDUGC = 12;

  private static final int LAYOUT_ITEMACCOUNTFILTERLIST = 13;

  private static final int LAYOUT_ITEMACCOUNTLIST = 14;

  private static final int LAYOUT_ITEMECERTIFICATEEXTERNAL = 15;

  private static final int LAYOUT_ITEMECERTIFICATEINTERNAL = 16;

  private static final int LAYOUT_ITEMPASSSCORE = 17;

  private static final int LAYOUT_ITEMSHARETOCOLLABLIST = 18;

  private static final int LAYOUT_VIEWFLASHCARDCARDTOOLBAR = 19;

  private static final int LAYOUT_VIEWFRAGMENTECERTIFICATETOPIC = 20;

  private static final int LAYOUT_VIEWLEARNINGPLAYLISTTOOLBAR = 21;

  private static final int LAYOUT_VIEWTOOLBARLAYOUT = 22;

  /**
   * The initial capacity of 22 matches the number of puts below, so filling the array does not
   * grow its backing storage.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Keys are R.layout ids from the com.talsazo.bki package, although this class sits in
    // com.talsazo.hrd.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.activity_e_certificate_filter, LAYOUT_ACTIVITYECERTIFICATEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.activity_e_certificate_upload_file, LAYOUT_ACTIVITYECERTIFICATEUPLOADFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.activity_e_certificate_url_link, LAYOUT_ACTIVITYECERTIFICATEURLLINK);
    // Example: the activity_example layout id maps to index 4, and getDataBinder turns index 4
    // into an ExampleBindingImpl when the tag is "layout/activity_example_0".
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.activity_example, LAYOUT_ACTIVITYEXAMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.activity_flash_card_ugc, LAYOUT_ACTIVITYFLASHCARDUGC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.activity_learning_playlist_share, LAYOUT_ACTIVITYLEARNINGPLAYLISTSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.dialog_add_e_certificate, LAYOUT_DIALOGADDECERTIFICATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.fragment_e_certificate, LAYOUT_FRAGMENTECERTIFICATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.fragment_e_certificate_detail, LAYOUT_FRAGMENTECERTIFICATEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.fragment_e_certificate_external, LAYOUT_FRAGMENTECERTIFICATEEXTERNAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.fragment_e_certificate_internal, LAYOUT_FRAGMENTECERTIFICATEINTERNAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.fragment_flash_card_ugc, LAYOUT_FRAGMENTFLASHCARDUGC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.item_account_filter_list, LAYOUT_ITEMACCOUNTFILTERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.item_account_list, LAYOUT_ITEMACCOUNTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.item_e_certificate_external, LAYOUT_ITEMECERTIFICATEEXTERNAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.item_e_certificate_internal, LAYOUT_ITEMECERTIFICATEINTERNAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.item_pass_score, LAYOUT_ITEMPASSSCORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.item_share_to_collab_list, LAYOUT_ITEMSHARETOCOLLABLIST);
    // Both this layout and view_learning_playlist_toolbar resolve to AppBarLayoutBinding in
    // getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.view_flash_card_card_toolbar, LAYOUT_VIEWFLASHCARDCARDTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.view_fragment_e_certificate_topic, LAYOUT_VIEWFRAGMENTECERTIFICATETOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.view_learning_playlist_toolbar, LAYOUT_VIEWLEARNINGPLAYLISTTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talsazo.bki.R.layout.view_toolbar_layout, LAYOUT_VIEWTOOLBARLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 fits the single dependency added on the next line.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the binding for a single-root layout, or null when layoutId is not one of this
   * mapper's layouts. For a known layout, a missing or mismatched root tag throws instead of
   * returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is absent from the lookup yields 0, the default value of
    // SparseIntArray.get.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag identifies which data binding layout produced the view; without it the
      // view cannot be matched to a binding.
      final Object tag = view.getTag();
      if(tag == null) {
        // This is thrown before the switch, so even a known layout fails fast when its tag is
        // missing.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact _0 tag. Any other tag, such as
      // "layout/activity_example_1", throws IllegalArgumentException with the received value in
      // the message. Every index from 1 to 22 has a case, so the switch never falls through.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYECERTIFICATEFILTER: {
          if ("layout/activity_e_certificate_filter_0".equals(tag)) {
            return new ContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_e_certificate_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYECERTIFICATEUPLOADFILE: {
          if ("layout/activity_e_certificate_upload_file_0".equals(tag)) {
            return new AddObsaRenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_e_certificate_upload_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYECERTIFICATEURLLINK: {
          if ("layout/activity_e_certificate_url_link_0".equals(tag)) {
            return new CertificateUrlLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_e_certificate_url_link is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXAMPLE: {
          if ("layout/activity_example_0".equals(tag)) {
            return new ExampleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_example is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLASHCARDUGC: {
          if ("layout/activity_flash_card_ugc_0".equals(tag)) {
            // activity_flash_card_ugc builds ContentDetailBinding, while fragment_flash_card_ugc
            // further down builds FlashCardDetailBinding.
            return new ContentDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flash_card_ugc is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLEARNINGPLAYLISTSHARE: {
          if ("layout/activity_learning_playlist_share_0".equals(tag)) {
            return new LearningPlaylistShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_learning_playlist_share is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDECERTIFICATE: {
          if ("layout/dialog_add_e_certificate_0".equals(tag)) {
            return new DialogAddObsaRenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_e_certificate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTECERTIFICATE: {
          if ("layout/fragment_e_certificate_0".equals(tag)) {
            return new FragmentObsaRenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_e_certificate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTECERTIFICATEDETAIL: {
          if ("layout/fragment_e_certificate_detail_0".equals(tag)) {
            return new CertificateDetailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_e_certificate_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTECERTIFICATEEXTERNAL: {
          if ("layout/fragment_e_certificate_external_0".equals(tag)) {
            // The external fragment layout builds CertificateListBinding, and the internal one
            // below builds CertificateFilterBinding.
            return new CertificateListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_e_certificate_external is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTECERTIFICATEINTERNAL: {
          if ("layout/fragment_e_certificate_internal_0".equals(tag)) {
            return new CertificateFilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_e_certificate_internal is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFLASHCARDUGC: {
          if ("layout/fragment_flash_card_ugc_0".equals(tag)) {
            return new FlashCardDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_flash_card_ugc is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACCOUNTFILTERLIST: {
          if ("layout/item_account_filter_list_0".equals(tag)) {
            return new AvatarNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_account_filter_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACCOUNTLIST: {
          if ("layout/item_account_list_0".equals(tag)) {
            return new ItemAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_account_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMECERTIFICATEEXTERNAL: {
          if ("layout/item_e_certificate_external_0".equals(tag)) {
            return new ItemObsaRenExternalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_e_certificate_external is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMECERTIFICATEINTERNAL: {
          if ("layout/item_e_certificate_internal_0".equals(tag)) {
            return new ItemObsaRenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_e_certificate_internal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPASSSCORE: {
          if ("layout/item_pass_score_0".equals(tag)) {
            return new SectionScoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pass_score is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHARETOCOLLABLIST: {
          if ("layout/item_share_to_collab_list_0".equals(tag)) {
            return new ShareToCollabItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_to_collab_list is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFLASHCARDCARDTOOLBAR: {
          if ("layout/view_flash_card_card_toolbar_0".equals(tag)) {
            return new AppBarLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_flash_card_card_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFRAGMENTECERTIFICATETOPIC: {
          if ("layout/view_fragment_e_certificate_topic_0".equals(tag)) {
            return new ViewFragmentObsaRenTopicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fragment_e_certificate_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLEARNINGPLAYLISTTOOLBAR: {
          if ("layout/view_learning_playlist_toolbar_0".equals(tag)) {
            // This reuses AppBarLayoutBinding, the same class built for
            // view_flash_card_card_toolbar.
            return new AppBarLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_learning_playlist_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTOOLBARLAYOUT: {
          if ("layout/view_toolbar_layout_0".equals(tag)) {
            return new TitleBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_toolbar_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that have no local index; null tells the caller that this mapper
    // has no binding for the layout.
    return null;
  }

  /**
   * This is the multi-root variant. It rejects a null or empty array and, for a known layout,
   * requires a tag on the first view. Every path still ends in null, so no layout in this mapper
   * is bound from several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that the views[0] access below cannot go out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked; the remaining views are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Bindings here are made from a layout id (DataBindingUtil.inflate / setContentView), never from a
   * view tag alone, so no tag is looked up.
   */
  @Override
  public int getLayoutId(String tag) {
    // Every tag, known or not, gives 0, which is never a valid resource id, so a caller gets no
    // layout for any tag.
    return 0;
  }

  /** No binding in this mapper declares BR variables. */
  @Override
  public String convertBrIdToString(int localId) {
    // Every id maps to null, so this mapper resolves no BR name.
    return null;
  }
}
