/*
 * Builds a brush-picking toolbar fragment. It inflates a layout, styles its tabs and icons, sends
 * every button to one click handler, and loads a list of ScrawlFile entries from a JSON asset.
 * Clicks are routed by view id either straight to a BrushToolbarListener callback or into three
 * state methods: selectGroup for the four group tabs, updateSubVisibility for choosing which of
 * two icon rows is expanded, and updatePreview for recording the chosen sub and size. Those
 * methods share selectedSize, selectedSub and visibleGroup, and the pair stored by updatePreview
 * picks a file from the loaded list by index. bindViews must run before initData, as onCreateView
 * does, because initData attaches listeners to the bound views.
 */
package com.belribex.anycam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belribex.anycam.brush.entity.ScrawlFile;
import com.belribex.poly.R;

import java.util.List;

public class BrushToolbar extends BaseFragment implements View.OnClickListener {
  /**
   * Assigned from outside the class; while it is null every callback is skipped and the toolbar
   * only updates its own views.
   */
  BrushToolbarListener listener;

  private ImageView tabFirst;
  private ImageView tabSecond;
  private ImageView tabThird;
  private ImageView tabFourth;

  private ImageView subFirst;
  private ImageView subSecond;
  private ImageView subThird;

  private ImageView sizeFirst;
  private ImageView sizeSecond;
  private ImageView sizeThird;
  private ImageView sizeFourth;
  private ImageView sizeFifth;
  private ImageView sizeSixth;

  private ImageView cancelButton;
  private ImageView applyButton;
  private ImageView helpButton;

  private FrameLayout groupFirst;
  private FrameLayout groupSecond;
  private FrameLayout groupThird;
  private FrameLayout groupFourth;

  /**
   * Created on the first help-button tap and reused for every later tap.
   */
  private ChoiceDialog helpDialog;

  /**
   * 24dp converted to pixels in initData; updatePreview moves each unchosen sub icon down by this
   * amount.
   */
  private int translationOffset;

  ImageView saveButton;
  ImageView backButton;

  /**
   * Starts at 0, so tapping the first group before any other group has been chosen matches this
   * value and does nothing, not even a callback.
   */
  private int selectedGroup;
  /**
   * Holds a size number from 1 to 6, written from updatePreview's second argument; starts at 1.
   */
  private int selectedSub = 1;
  /**
   * Which icon row is expanded: 0 for the sub row, 1 for the size row, and -1 before any row tap,
   * so the first tap on any sub or size icon always counts as a switch.
   */
  private int visibleGroup = -1;
  /**
   * Holds a sub number from 1 to 3, written from updatePreview's first argument; starts at 1.
   */
  private int selectedSize = 1;
  /**
   * Parsed in initData and indexed by updatePreview in the asset's order.
   */
  private List<ScrawlFile> scrawlFiles;

  /**
   * Last computed file index; stays -1 until updatePreview runs while a listener is set.
   */
  private int selectedIndex = -1;

  /**
   * Inflates the layout without attaching it to the container, then binds views before initData so
   * the click listeners have views to attach to.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
    View rootView = inflater.inflate(R.layout.ba, container, false);
    bindViews(rootView);
    initData();
    return rootView;
  }

  /**
   * Looks up every view by id and gives the tabs and icons their drawables; it calls getActivity,
   * so the fragment must already be attached to an activity.
   */
  @Override
  protected final void bindViews(View rootView) {
    backButton = rootView.findViewById(R.id.id);
    saveButton = rootView.findViewById(R.id.il);

    tabFirst = rootView.findViewById(R.id.ig);
    tabSecond = rootView.findViewById(R.id.ii);
    tabThird = rootView.findViewById(R.id.ik);
    tabFourth = rootView.findViewById(R.id.im);

    groupFirst = rootView.findViewById(R.id.ie);
    groupSecond = rootView.findViewById(R.id.group_second);
    groupThird = rootView.findViewById(R.id.ih);
    groupFourth = rootView.findViewById(R.id.ij);

    cancelButton = rootView.findViewById(R.id.e1);
    applyButton = rootView.findViewById(R.id.iy);
    helpButton = rootView.findViewById(R.id.io);

    subFirst = rootView.findViewById(R.id.ip);
    subSecond = rootView.findViewById(R.id.iq);
    subThird = rootView.findViewById(R.id.ir);

    sizeFirst = rootView.findViewById(R.id.is);
    sizeSecond = rootView.findViewById(R.id.it);
    sizeThird = rootView.findViewById(R.id.iu);
    sizeFourth = rootView.findViewById(R.id.iv);
    sizeFifth = rootView.findViewById(R.id.iw);
    sizeSixth = rootView.findViewById(R.id.ix);

    // Each of the four tabs gets its own builder with fill color a6 and stroke color a5, both with
    // mode set to 1; the four blocks differ only in the target view.
    DrawableBuilder.Builder builder = DrawableBuilder.create();
    DrawableBuilder.ColorStateBuilder fillColor = DrawableBuilder.colorStateBuilder()
        .fromColorRes(getActivity(), R.color.a6);
    fillColor.mode = 1;
    DrawableBuilder.Builder drawable = builder.setFillColor(fillColor.build());
    DrawableBuilder.ColorStateBuilder strokeColor = DrawableBuilder.colorStateBuilder()
        .fromColorRes(getActivity(), R.color.a5);
    strokeColor.mode = 1;
    drawable.strokeColor = strokeColor.build();
    drawable.setBackgroundView(tabFirst);

    DrawableBuilder.Builder builder2 = DrawableBuilder.create();
    DrawableBuilder.ColorStateBuilder fillColor2 = DrawableBuilder.colorStateBuilder()
        .fromColorRes(getActivity(), R.color.a6);
    fillColor2.mode = 1;
    DrawableBuilder.Builder drawable2 = builder2.setFillColor(fillColor2.build());
    DrawableBuilder.ColorStateBuilder strokeColor2 = DrawableBuilder.colorStateBuilder()
        .fromColorRes(getActivity(), R.color.a5);
    strokeColor2.mode = 1;
    drawable2.strokeColor = strokeColor2.build();
    drawable2.setBackgroundView(tabSecond);

    DrawableBuilder.Builder builder3 = DrawableBuilder.create();
    DrawableBuilder.ColorStateBuilder fillColor3 = DrawableBuilder.colorStateBuilder()
        .fromColorRes(getActivity(), R.color.a6);
    fillColor3.mode = 1;
    DrawableBuilder.Builder drawable3 = builder3.setFillColor(fillColor3.build());
    DrawableBuilder.ColorStateBuilder strokeColor3 = DrawableBuilder.colorStateBuilder()
        .fromColorRes(getActivity(), R.color.a5);
    strokeColor3.mode = 1;
    drawable3.strokeColor = strokeColor3.build();
    drawable3.setBackgroundView(tabThird);

    DrawableBuilder.Builder builder4 = DrawableBuilder.create();
    DrawableBuilder.ColorStateBuilder fillColor4 = DrawableBuilder.colorStateBuilder()
        .fromColorRes(getActivity(), R.color.a6);
    fillColor4.mode = 1;
    DrawableBuilder.Builder drawable4 = builder4.setFillColor(fillColor4.build());
    DrawableBuilder.ColorStateBuilder strokeColor4 = DrawableBuilder.colorStateBuilder()
        .fromColorRes(getActivity(), R.color.a5);
    strokeColor4.mode = 1;
    drawable4.strokeColor = strokeColor4.build();
    drawable4.setBackgroundView(tabFourth);

    // The back, save and six size icons go through setupIcon, where the second argument feeds the
    // stroke and the third feeds the fill.
    setupIcon(backButton, R.drawable.el, R.drawable.em);
    setupIcon(saveButton, R.drawable.en, R.drawable.eo);

    setupIcon(sizeFirst, R.drawable.dd, R.drawable.de);
    setupIcon(sizeSecond, R.drawable.dn, R.drawable.do_selected);
    setupIcon(sizeThird, R.drawable.dj, R.drawable.dk);
    setupIcon(sizeFourth, R.drawable.df, R.drawable.dg);
    setupIcon(sizeFifth, R.drawable.dh, R.drawable.di);
    setupIcon(sizeSixth, R.drawable.dl, R.drawable.dm);
  }

  /**
   * Builds one drawable from two drawable resources, with the fill taken from fillRes and the
   * stroke from strokeRes, and sets it as the image of view.
   */
  private void setupIcon(ImageView view, int strokeRes, int fillRes) {
    view.setImageDrawable(DrawableBuilder.create()
        .setFillRes(getActivity(), fillRes)
        .setStrokeRes(getActivity(), strokeRes)
        .build());
  }

  /**
   * Converts the offset, routes every clickable view to this fragment's onClick, then reads the
   * asset text and parses it into the file list.
   */
  @Override
  protected final void initData() {
    translationOffset = DensityUtils.dipToPx(getActivity(), 24.0f);

    cancelButton.setOnClickListener(this);
    applyButton.setOnClickListener(this);
    helpButton.setOnClickListener(this);

    groupFirst.setOnClickListener(this);
    groupSecond.setOnClickListener(this);
    groupThird.setOnClickListener(this);
    groupFourth.setOnClickListener(this);

    subFirst.setOnClickListener(this);
    subSecond.setOnClickListener(this);
    subThird.setOnClickListener(this);

    sizeFirst.setOnClickListener(this);
    sizeSecond.setOnClickListener(this);
    sizeThird.setOnClickListener(this);
    sizeFourth.setOnClickListener(this);
    sizeFifth.setOnClickListener(this);
    sizeSixth.setOnClickListener(this);

    backButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);

    // The text is parsed with a list type token, so scrawlFiles keeps the asset's element order,
    // which the index built in updatePreview relies on.
    String assetsContent = AssetReader.readAssetText(getActivity(), "scrawl/scrawlFile.wf");
    scrawlFiles = new JsonParser().fromJson(assetsContent, new ScrawlFileListType().type);
  }

  /**
   * Dispatches by view id: cancel maps to onUndo, apply to onApply, and group tabs go to
   * selectGroup. Sub and size taps first pass through updateSubVisibility, and only a tap on the
   * row that is already expanded reaches updatePreview.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.e1:
        if (listener != null) {
          listener.onUndo();
        }
        break;
      case R.id.id:
        if (listener != null) {
          listener.onBack();
        }
        break;
      case R.id.ie:
        selectGroup(0);
        break;
      case R.id.group_second:
        selectGroup(1);
        break;
      case R.id.ih:
        selectGroup(2);
        break;
      case R.id.ij:
        selectGroup(3);
        break;
      case R.id.il:
        if (listener != null) {
          listener.onSave();
        }
        break;
      case R.id.io:
        // The dialog is built once; its confirm handler reads listener at click time, so a
        // listener assigned after the dialog was created is still used.
        if (helpDialog == null) {
          helpDialog = new ChoiceDialog(getActivity(),
              getActivity().getResources().getString(R.string.c8));
          helpDialog.confirmListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              if (BrushToolbar.this.listener != null) {
                BrushToolbar.this.listener.onReset();
              }
            }
          };
        }
        helpDialog.show();
        break;
      // Sub taps keep the current size: tapping the second sub while selectedSub is 4 calls
      // updatePreview(2, 4).
      case R.id.ip:
        if (updateSubVisibility(0)) {
          updatePreview(1, selectedSub);
        }
        break;
      case R.id.iq:
        if (updateSubVisibility(0)) {
          updatePreview(2, selectedSub);
        }
        break;
      case R.id.ir:
        if (updateSubVisibility(0)) {
          updatePreview(3, selectedSub);
        }
        break;
      // Size taps keep the current sub: tapping the fifth size while selectedSize is 3 calls
      // updatePreview(3, 5).
      case R.id.is:
        if (updateSubVisibility(1)) {
          updatePreview(selectedSize, 1);
        }
        break;
      case R.id.it:
        if (updateSubVisibility(1)) {
          updatePreview(selectedSize, 2);
        }
        break;
      case R.id.iu:
        if (updateSubVisibility(1)) {
          updatePreview(selectedSize, 3);
        }
        break;
      case R.id.iv:
        if (updateSubVisibility(1)) {
          updatePreview(selectedSize, 4);
        }
        break;
      case R.id.iw:
        if (updateSubVisibility(1)) {
          updatePreview(selectedSize, 5);
        }
        break;
      case R.id.ix:
        if (updateSubVisibility(1)) {
          updatePreview(selectedSize, 6);
        }
        break;
      case R.id.iy:
        if (listener != null) {
          listener.onApply();
        }
        break;
    }
  }

  /**
   * Ignores a repeat of the current group; otherwise clears all four tabs, selects the matching
   * one and reports the group. A value outside 0 to 3 is still stored and still clears every tab,
   * but selects none and sends no callback.
   */
  private void selectGroup(int group) {
    if (this.selectedGroup != group) {
      this.selectedGroup = group;
      this.tabFirst.setSelected(false);
      this.tabSecond.setSelected(false);
      this.tabThird.setSelected(false);
      this.tabFourth.setSelected(false);
      switch (group) {
        case 0:
          this.tabFirst.setSelected(true);
          if (this.listener != null) {
            this.listener.onGroupChanged(group);
            break;
          }
          break;
        case 1:
          this.tabSecond.setSelected(true);
          if (this.listener != null) {
            this.listener.onGroupChanged(group);
            break;
          }
          break;
        case 2:
          this.tabThird.setSelected(true);
          if (this.listener != null) {
            this.listener.onGroupChanged(group);
            break;
          }
          break;
        case 3:
          this.tabFourth.setSelected(true);
          if (this.listener != null) {
            this.listener.onGroupChanged(group);
            break;
          }
          break;
        default:
          break;
      }
    }
  }

  // Returns true only when the requested panel was already the visible one.
  private boolean updateSubVisibility(int visibleGroup) {
    // A switch hides all nine icons, then shows the whole requested row plus only the chosen icon
    // of the other row. For example, a sub tap while row 1 is expanded shows all three subs and
    // just the size icon matching selectedSub, then returns false, so nothing is picked until the
    // next tap.
    if (visibleGroup != this.visibleGroup) {
      this.visibleGroup = visibleGroup;
      this.subFirst.setVisibility(View.GONE);
      this.subThird.setVisibility(View.GONE);
      this.subSecond.setVisibility(View.GONE);
      this.sizeFirst.setVisibility(View.GONE);
      this.sizeSecond.setVisibility(View.GONE);
      this.sizeThird.setVisibility(View.GONE);
      this.sizeFourth.setVisibility(View.GONE);
      this.sizeFifth.setVisibility(View.GONE);
      this.sizeSixth.setVisibility(View.GONE);
      // Any value other than 0 or 1 is stored but leaves all nine icons hidden.
      switch (visibleGroup) {
        case 0:
          // A selectedSub outside 1 to 6 leaves no size icon showing in the collapsed row.
          switch (this.selectedSub) {
            case 1:
              this.sizeFirst.setVisibility(View.VISIBLE);
              break;
            case 2:
              this.sizeSecond.setVisibility(View.VISIBLE);
              break;
            case 3:
              this.sizeThird.setVisibility(View.VISIBLE);
              break;
            case 4:
              this.sizeFourth.setVisibility(View.VISIBLE);
              break;
            case 5:
              this.sizeFifth.setVisibility(View.VISIBLE);
              break;
            case 6:
              this.sizeSixth.setVisibility(View.VISIBLE);
              break;
            default:
              break;
          }
          this.subFirst.setVisibility(View.VISIBLE);
          this.subThird.setVisibility(View.VISIBLE);
          this.subSecond.setVisibility(View.VISIBLE);
          break;
        case 1:
          // Only a selectedSize of 1 to 3 has a sub icon to keep showing in the collapsed row.
          switch (this.selectedSize) {
            case 1:
              this.subFirst.setVisibility(View.VISIBLE);
              break;
            case 2:
              this.subSecond.setVisibility(View.VISIBLE);
              break;
            case 3:
              this.subThird.setVisibility(View.VISIBLE);
              break;
            default:
              break;
          }
          this.sizeFirst.setVisibility(View.VISIBLE);
          this.sizeSecond.setVisibility(View.VISIBLE);
          this.sizeThird.setVisibility(View.VISIBLE);
          this.sizeFourth.setVisibility(View.VISIBLE);
          this.sizeFifth.setVisibility(View.VISIBLE);
          this.sizeSixth.setVisibility(View.VISIBLE);
          break;
        default:
          break;
      }
      return false;
    }

    return true;
  }

  /**
   * Stores subIndex into selectedSize and size into selectedSub, marks the one matching size icon
   * selected, and redraws the subs. All three are first lowered by translationOffset with their
   * default images, then the chosen sub is raised back to 0 and given the image for the chosen
   * size.
   */
  private void updatePreview(int subIndex, int size) {
    this.selectedSize = subIndex;
    this.selectedSub = size;
    this.sizeFirst.setSelected(false);
    this.sizeSecond.setSelected(false);
    this.sizeThird.setSelected(false);
    this.sizeFourth.setSelected(false);
    this.sizeFifth.setSelected(false);
    this.sizeSixth.setSelected(false);
    switch (size) {
      case 1:
        this.sizeFirst.setSelected(true);
        break;
      case 2:
        this.sizeSecond.setSelected(true);
        break;
      case 3:
        this.sizeThird.setSelected(true);
        break;
      case 4:
        this.sizeFourth.setSelected(true);
        break;
      case 5:
        this.sizeFifth.setSelected(true);
        break;
      case 6:
        this.sizeSixth.setSelected(true);
        break;
      default:
        break;
    }
    this.subFirst.setTranslationY((float) this.translationOffset);
    this.subSecond.setTranslationY((float) this.translationOffset);
    this.subThird.setTranslationY((float) this.translationOffset);
    this.subFirst.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.fz));
    this.subSecond.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.dp));
    this.subThird.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ev));
    // A subIndex outside 1 to 3 leaves every sub lowered and showing its default image.
    switch (subIndex) {
      case 1:
        this.subFirst.setTranslationY(0.0f);
        switch (size) {
          case 1:
            this.subFirst.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.g0));
            break;
          case 2:
            this.subFirst.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.g5));
            break;
          case 3:
            this.subFirst.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.g3));
            break;
          case 4:
            this.subFirst.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.g1));
            break;
          case 5:
            this.subFirst.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.g2));
            break;
          case 6:
            this.subFirst.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.g4));
            break;
          default:
            break;
        }
        break;
      case 2:
        this.subSecond.setTranslationY(0.0f);
        switch (size) {
          case 1:
            this.subSecond.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.dq));
            break;
          case 2:
            this.subSecond.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.dv));
            break;
          case 3:
            this.subSecond.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.dt));
            break;
          case 4:
            this.subSecond.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.dr));
            break;
          case 5:
            this.subSecond.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ds));
            break;
          case 6:
            this.subSecond.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.du));
            break;
          default:
            break;
        }
        break;
      case 3:
        this.subThird.setTranslationY(0.0f);
        switch (size) {
          case 1:
            this.subThird.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ew));
            break;
          case 2:
            this.subThird.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.f1));
            break;
          case 3:
            this.subThird.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ez));
            break;
          case 4:
            this.subThird.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ex));
            break;
          case 5:
            this.subThird.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ey));
            break;
          case 6:
            this.subThird.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.f0));
            break;
          default:
            break;
        }
        break;
      default:
    }
    // The index is recomputed and the file sent only while a listener is set.
    if (this.listener != null) {
      // Files are stored six per sub entry.
      this.selectedIndex = (this.selectedSize - 1) * 6 + this.selectedSub - 1;
      // Files are grouped by sub: with selectedSize 2 and selectedSub 4 the index is (2 - 1) * 6 +
      // 4 - 1 = 9. The bounds check drops pairs that fall outside the loaded list, so a shorter
      // asset simply yields no callback for those picks.
      if (this.selectedIndex >= 0 && this.selectedIndex < scrawlFiles.size()) {
        this.listener.onFileSelected(scrawlFiles.get(this.selectedIndex));
      }
    }

  }

  /**
   * Creates the fragment and attaches an empty argument Bundle.
   */
  public static BrushToolbar newInstance() {
    BrushToolbar fragment = new BrushToolbar();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  /**
   * Callbacks the host receives; each one is sent only while listener is non-null.
   */
  interface BrushToolbarListener {
    /**
     * Sent when the apply button is tapped.
     */
    void onApply();

    /**
     * Sent when the back button is tapped.
     */
    void onBack();

    /**
     * Receives a value from 0 to 3, and only when the group actually changes.
     */
    void onGroupChanged(int group);

    /**
     * Receives the list entry at the index computed in updatePreview after a sub or size pick.
     */
    void onFileSelected(ScrawlFile scrawlFile);

    /**
     * Sent when the save button is tapped.
     */
    void onSave();

    /**
     * Sent from the cancel button, not from the back button.
     */
    void onUndo();

    /**
     * Sent only when the help dialog's confirm action is clicked, not when the help button itself
     * is tapped.
     */
    void onReset();
  }
}
