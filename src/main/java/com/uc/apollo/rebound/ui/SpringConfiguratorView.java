/*
 * Builds a panel that slides up and down over its parent and lets the user pick one of the
 * registry's spring configurations and edit its tension and friction with two seek bars. Choosing
 * a spinner entry sets the shared currentConfig and moves both seek bars to match it. Moving a
 * seek bar writes a converted value straight into that same config object and updates the bar's
 * label. A spring owned by the view drives translationY between minY and maxY, and touching the
 * coloured handle flips the spring's end value between 0 and 1 so the panel animates between its
 * two positions.
 */
package com.uc.apollo.rebound.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.uc.apollo.rebound.Spring;
import com.uc.apollo.rebound.SpringConfig;
import com.uc.apollo.rebound.SpringConfigConverter;
import com.uc.apollo.rebound.SpringConfigRegistry;
import com.uc.apollo.rebound.SpringListener;
import com.uc.apollo.rebound.SpringSystem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SpringConfiguratorView extends FrameLayout {

  /**
   * Keeps at most one fractional digit for the slider labels and drops a trailing zero, so 12.34
   * shows as "12.3" and 100.0 shows as "100".
   */
  static final DecimalFormat decimalFormat = new DecimalFormat("#.#");

  private final ItemAdapter adapter;
  private final SpringConfigRegistry registry;

  /**
   * Kept index-aligned with adapter.items: spinner position i selects configs.get(i) and displays
   * adapter label i, so both lists must be cleared and filled together.
   */
  final List<SpringConfig> configs = new ArrayList<SpringConfig>();
  final int mTextColor = Color.argb(255, 225, 225, 225);
  /**
   * Pixel bounds of the slide: a spring value of 0 puts the panel at minY and a value of 1 puts it
   * at maxY.
   */
  final float minY;
  final float maxY;
  final Spring spring;

  private Spinner spinner;
  SeekBar tensionSeekBar;
  TextView tensionLabel;
  SeekBar frictionSeekBar;
  TextView frictionLabel;
  /**
   * Config currently being edited, assigned by SpinnerSelectionListener; SeekListener writes
   * tension and friction into this object.
   */
  SpringConfig currentConfig;

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private SpringConfiguratorView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, 0);
    SpringSystem springSystem = SpringSystem.create();
    registry = SpringConfigRegistry.instance;
    adapter = new ItemAdapter(context);

    // Calculate the min and max y position values for the translation of the UI.
    Resources resources = getResources();
    minY = LayoutHelper.dpToPx(40, resources);
    maxY = LayoutHelper.dpToPx(280, resources);

    spring = springSystem.createSpring();
    SpringTranslator springTranslator = new SpringTranslator();
    // The spring starts at rest at 1, the maxY end; it fires no update here, which is why the
    // constructor also sets the translation to maxY at its end.
    spring.setCurrentValue(1).setEndValue(1).addListener(springTranslator);

    int margin = LayoutHelper.dpToPx(5f, resources);
    int padding = LayoutHelper.dpToPx(10f, resources);
    int spacing = LayoutHelper.dpToPx(20f, resources);

    // Width 0 with weight 1 makes a seek bar fill whatever its row has left beside the 50dp label;
    // this one instance is shared by both seek bars.
    TableLayout.LayoutParams lp =
        new TableLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    lp.setMargins(0, 0, margin, 0);

    // root layout for the showcase.
    FrameLayout root = new FrameLayout(context);
    int minHeight = LayoutHelper.dpToPx(300f, resources);
    FrameLayout.LayoutParams rootlp = LayoutHelper.createLayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, minHeight);
    root.setLayoutParams(rootlp);

    // The draggable view.
    FrameLayout draggableView = new FrameLayout(context);
    FrameLayout.LayoutParams slp = LayoutHelper.createLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Moves the dark panel 20dp down from the root's top edge, so the top of the 40dp handle sits
    // above the panel.
    slp.setMargins(0, spacing, 0, 0);
    draggableView.setLayoutParams(slp);
    draggableView.setBackgroundColor(Color.argb(100, 0, 0, 0));
    root.addView(draggableView);

    spinner = new Spinner(context, Spinner.MODE_DIALOG);
    FrameLayout.LayoutParams spinnerLp = LayoutHelper.createLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    spinnerLp.gravity = Gravity.TOP;
    spinnerLp.setMargins(padding, padding, padding, 0);
    spinner.setLayoutParams(spinnerLp);
    draggableView.addView(spinner);

    // Vertical layout for top slider.
    LinearLayout llTensionAndText = new LinearLayout(context);
    FrameLayout.LayoutParams tensionFrame =
        LayoutHelper.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The 80dp bottom margin lifts the two slider rows up from the bottom edge of the panel.
    tensionFrame.setMargins(0, 0, 0, LayoutHelper.dpToPx(80, resources));
    tensionFrame.gravity = Gravity.BOTTOM;
    llTensionAndText.setLayoutParams(tensionFrame);
    llTensionAndText.setOrientation(LinearLayout.VERTICAL);
    draggableView.addView(llTensionAndText);

    LinearLayout tensionLayout = new LinearLayout(context);
    FrameLayout.LayoutParams tensionlp = LayoutHelper.createLayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tensionlp.setMargins(padding, padding, padding, spacing);
    tensionLayout.setPadding(padding, padding, padding, padding);
    tensionLayout.setLayoutParams(tensionlp);
    tensionLayout.setOrientation(LinearLayout.HORIZONTAL);
    llTensionAndText.addView(tensionLayout);

    // TensionSeekBar
    tensionSeekBar = new SeekBar(context);
    tensionSeekBar.setLayoutParams(lp);
    tensionLayout.addView(tensionSeekBar);
    tensionLabel = new TextView(getContext());
    tensionLabel.setTextColor(mTextColor);
    FrameLayout.LayoutParams lptension =
      LayoutHelper.createLayoutParams(LayoutHelper.dpToPx(50, resources), ViewGroup.LayoutParams.MATCH_PARENT);
    tensionLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    tensionLabel.setLayoutParams(lptension);
    tensionLabel.setMaxLines(1);
    tensionLayout.addView(tensionLabel);

    // Horizontal layout for the friction slider.
    LinearLayout frictionLayout = new LinearLayout(context);
    FrameLayout.LayoutParams frictionLp =
      LayoutHelper.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    frictionLp.setMargins(padding, padding, padding, spacing);
    frictionLayout.setPadding(padding, padding, padding, padding);
    frictionLayout.setLayoutParams(frictionLp);
    frictionLayout.setOrientation(LinearLayout.HORIZONTAL);
    llTensionAndText.addView(frictionLayout);

    // FrictionSeekBar
    frictionSeekBar = new SeekBar(context);
    frictionSeekBar.setLayoutParams(lp);
    frictionLayout.addView(frictionSeekBar);
    frictionLabel = new TextView(getContext());
    frictionLabel.setTextColor(mTextColor);
    FrameLayout.LayoutParams lpfriction =
      LayoutHelper.createLayoutParams(LayoutHelper.dpToPx(50, resources), ViewGroup.LayoutParams.MATCH_PARENT);
    frictionLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    frictionLabel.setLayoutParams(lpfriction);
    frictionLabel.setMaxLines(1);
    frictionLayout.addView(frictionLabel);

    // Handle that toggles the panel when touched.
    View selector = new View(context);
    FrameLayout.LayoutParams slp2 = LayoutHelper.createLayoutParams(
      LayoutHelper.dpToPx(60, resources), LayoutHelper.dpToPx(40, resources));
    slp2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    selector.setLayoutParams(slp2);
    selector.setOnTouchListener(new TouchToggle());
    selector.setBackgroundColor(Color.argb(255, 0, 164, 209));
    root.addView(selector);
    addView(root);

    SeekListener seekListener = new SeekListener();
    // A maximum of 100000 gives fine steps; SeekListener maps progress linearly onto 0 to 200 for
    // tension and 0 to 50 for friction.
    tensionSeekBar.setMax(100000);
    tensionSeekBar.setOnSeekBarChangeListener(seekListener);
    frictionSeekBar.setMax(100000);
    frictionSeekBar.setOnSeekBarChangeListener(seekListener);

    spinner.setAdapter(adapter);
    spinner.setOnItemSelectedListener(new SpinnerSelectionListener());

    // Runs after the adapter and selection listener are attached, so the spinner list is filled
    // and its first entry is selected.
    refreshConfigs();
    setTranslationY(maxY);
  }

  public SpringConfiguratorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Rebuilds configs and the adapter labels from the registry map. Each entry except
   * SpringConfig.defaultConfig is added in the map's iteration order, and the default is then
   * appended. As a result, the default is always the last spinner entry.
   */
  private void refreshConfigs() {
    // Reconstitute the adapter for the spinner based on the current set of available configurations.
    Map<SpringConfig, String> internalConfigs = Collections.unmodifiableMap(registry.springConfigMap);
    adapter.items.clear();
    adapter.notifyDataSetChanged();
    configs.clear();
    for (Map.Entry<SpringConfig, String> entry : internalConfigs.entrySet()) {
      // Identity comparison: only the exact defaultConfig instance is skipped here, so it is not
      // listed twice.
      if (entry.getKey() == SpringConfig.defaultConfig) {
        continue;
      }
      configs.add(entry.getKey());
      adapter.add(entry.getValue());
    }

    // Add in the default config at the end of the list
    configs.add(SpringConfig.defaultConfig);
    adapter.add(internalConfigs.get(SpringConfig.defaultConfig));
    adapter.notifyDataSetChanged();
    if (configs.size() > 0) {
      spinner.setSelection(0);
    }
  }

  /**
   * List adapter that is used to store the values that the user can select from.
   */
  final class ItemAdapter extends BaseAdapter {

    final List<String> items = new ArrayList<String>();
    private final Context mContext;

    public ItemAdapter(Context context) {
      mContext = context;
    }

    @Override
    public final int getCount() {
      return items.size();
    }

    @Override
    public final Object getItem(int i) {
      return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
      return i;
    }

    public final void add(String item) {
      items.add(item);
      notifyDataSetChanged();
    }

    /**
     * Reuses the recycled TextView when one is passed in; only a fresh view gets layout params,
     * 12dp padding and the text colour. Either way, the text is set to the label at position i.
     */
    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {

      TextView itemContainer;

      if (view == null) {
        itemContainer = new TextView(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
          AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        itemContainer.setLayoutParams(params);
        int padding = LayoutHelper.dpToPx(12, getResources());
        itemContainer.setPadding(padding, padding, padding, padding);
        itemContainer.setTextColor(mTextColor);
      } else {
        itemContainer = (TextView) view;
      }

      itemContainer.setText(items.get(i));
      return itemContainer;
    }

  }

  /**
   * Listener for the seek bars with which we adjust the spring physics values.
   */
  final class SeekListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Scales the progress to the tension range (0-200) or the friction range (0-50) and writes the
     * converted value back to the current spring config.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (seekBar == tensionSeekBar) {
        float tenMax = 200;
        float tenMin = 0;
        // Example: progress 50000 gives 50000 * 200 / 100000 = 100, so the label shows "T:100"
        // while currentConfig stores the converted result of toTension(100).
        double tension = ((((float) progress * tenMax) / 100000)) + tenMin;
        currentConfig.tension = SpringConfigConverter.toTension(tension);
        String pretty = decimalFormat.format(tension);
        tensionLabel.setText("T:" + pretty);
      }

      if (seekBar == frictionSeekBar) {
        float frMax = 50;
        float frMin = 0;
        // Example: progress 50000 gives 50000 * 50 / 100000 = 25, so the label shows "F:25" and
        // toFriction(25) is written into currentConfig.
        double friction = ((((float) progress * frMax) / 100000)) + frMin;
        currentConfig.friction = SpringConfigConverter.toFriction(friction);
        String pretty = decimalFormat.format(friction);
        frictionLabel.setText("F:" + pretty);
      }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
  }

  /**
   * Listener used to update the seek bars when the user selects a different config to edit.
   */
  final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * When the user selects a different config update the seek bars.
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // currentConfig must be assigned before setProgress below. A progress change fires
      // SeekListener, which writes into currentConfig, so selecting a config also writes the
      // round-tripped values back into it.
      currentConfig = configs.get(position);
      double scaledTension = currentConfig.tension;
      double untensionProjection = 0;
      double untensionBase = 0;
      if (scaledTension != untensionBase) {
        // Maps the stored tension back to the 0 to 200 slider scale as (t - 194) / 3.62 + 30; a
        // stored 0 is special-cased to 0. Example: a stored 194 gives 30, and 30 * 100000 / 200 =
        // 15000 progress.
        untensionProjection = (((scaledTension - 194) / 3.62) + 30);
      }

      float min = 0;
      float max = 200;
      int seekBarTensionValue = Math.round((((float) untensionProjection - min) * 100000) / max);

      double scaledFriction = currentConfig.friction;
      double unfrictionProjection = 0;
      double unfrictionBase = 0;
      if (scaledFriction != unfrictionBase) {
        // Same treatment for friction, using (f - 25) / 3 + 8 with 0 kept at 0. Example: a stored
        // 25 gives 8, and 8 * 100000 / 50 = 16000 progress.
        unfrictionProjection = ((scaledFriction - 25) / 3) + 8;
      }
      float fmin = 0;
      float fmax = 50;
      int seekBarFrictionValue = Math.round(
        ((((float) unfrictionProjection - fmin) * 100000) / fmax));

      tensionSeekBar.setProgress(seekBarTensionValue);
      frictionSeekBar.setProgress(seekBarFrictionValue);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
  }

  /**
   * Updates the position of the top level panel's vertical position.
   */
  final class SpringTranslator implements SpringListener {

    @Override
    public final void onSpringUpdate(Spring spring) {
      float value = (float) spring.getCurrentValue();
      // Start from the minimum translation.
      float translationY = SpringConfiguratorView.this.minY;

      // The range in y position values that the view will travel.
      float dragRange = SpringConfiguratorView.this.maxY - translationY;

      // Update the position based on the current input value from the spring.
      translationY = (value * dragRange) + translationY;

      setTranslationY(translationY);
    }

    @Override
    public final void onSpringAtRest(Spring spring) {
      // NoOp
    }

    @Override
    public final void onSpringActivate(Spring spring) {
      // NoOp
    }

    @Override
    public final void onSpringEndStateChange(Spring spring) {
      // NoOp
    }
  }

  /**
   * Toggle the end point of the spring.
   */
  final class TouchToggle implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

      // Only the initial press toggles. An end value of exactly 1 becomes 0, and any other value
      // becomes 1.
      if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
        double end = spring.endValue;
        spring.setEndValue((end == 1) ? 0 : 1);
      }

      // Returns true for every event, so the handle consumes the whole gesture.
      return true;
    }
  }
}
