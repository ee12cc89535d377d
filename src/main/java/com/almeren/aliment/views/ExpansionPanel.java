/*
 * Collapsible card whose header row shows or hides a content area, with optional negative and
 * positive buttons that collapse the card and then notify a listener. Each expand or collapse that
 * runs posts an ExpansionPanelStateChangeEvent on the default EventBus, turns the arrow and adds
 * or removes 20 pixels of top and bottom margin in the parent's LinearLayout params. The enabled
 * flag gates clicks, expand and collapse alike, and displayProgress clears it while work is shown.
 * Each attach to a window forces a collapse.
 */
package com.almeren.aliment.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almeren.aliment.R;
import com.almeren.aliment.events.ExpansionPanelStateChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Class that represents visual view group with expansion capability as well as few buttons.
 * By default is collapsed {@link ExpansionPanel#isExpansionEnabled} set to true.
 */

public class ExpansionPanel extends CardView implements View.OnClickListener, IExpansionPanel {

    /**
     * Milliseconds for the arrow rotation, passed to the view animator.
     */
    public final static int ROTATE_ANIM_DURATION = 200;

    private static final Interpolator interpolator = new LinearInterpolator();

    /**
     * One instance shared by every panel, used by setContentView when the caller passes no params.
     */
    private static final FrameLayout.LayoutParams LAYOUT_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

    private TextView title;
    private TextView subtitle;
    private View arrow;
    private View expandableContent;
    private FrameLayout contentContainer;
    private View progress;

    private Button btnPositive;
    private Button btnNegative;

    private IExpansionPanel.OnClickListener listener;

    /**
     * Gates only header clicks; expand and collapse called directly still run while this is false.
     */
    private boolean isExpansionEnabled;
    /**
     * Set by forceCollapse, when the content is not expanded, so that collapse on attach does not
     * subtract margins that expand never added.
     */
    private boolean isFirstCollapse;

    public ExpansionPanel(Context context) {
        super(context);
        init(context);
    }

    public ExpansionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpansionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Makes the panel start collapsed each time it is attached, whatever state it was left in.
        forceCollapse();
    }

    /**
     * Order matters: the layout must be inflated before initViews looks up children, and the
     * fields must be set before listeners and the default state use them.
     */
    protected void init(Context context) {
        inflate(context, R.layout.view_expansion_panel, this);
        setDefaultAttrs();
        initViews();
        setOnClickListeners();
        defaultState();
    }

    private void defaultState() {
        hideUnnecessaryViews();
        setTitle( R.string.unspecified);
        setSubtitle(R.string.unspecified);
        // Besides hiding the spinner, this enables the panel, which also shows the arrow.
        displayProgress(false);
        enableExpansion(true);
    }

    private void setDefaultAttrs() {
        setRadius(0);
        setPreventCornerOverlap(false);
        enableChangingTransition();
    }

    private void enableChangingTransition() {
        setLayoutTransition(new LayoutTransition());
        getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
    }

    private void hideExpandArrow() {
        arrow.setVisibility(INVISIBLE);
    }

    private void showExpandArrow() {
        arrow.setVisibility(VISIBLE);
    }

    private void initViews() {
        title = findViewById(R.id.panel_title);
        subtitle = findViewById(R.id.panel_subtitle);
        contentContainer = findViewById(R.id.panel_content_container);
        expandableContent = findViewById(R.id.panel_expandable_content);
        arrow = findViewById(R.id.panel_arrow);
        progress = findViewById(R.id.panel_progress);
        btnNegative = findViewById(R.id.panel_button_negative);
        btnPositive = findViewById(R.id.panel_button_positive);
    }

    private void setOnClickListeners() {
        btnNegative.setOnClickListener(this);
        btnPositive.setOnClickListener(this);
        findViewById(R.id.panel_label_container).setOnClickListener(this);
    }

    private void hideUnnecessaryViews() {
        title.setVisibility(View.INVISIBLE);
        subtitle.setVisibility(View.GONE);
        btnNegative.setVisibility(View.GONE);
        btnPositive.setVisibility(View.GONE);
    }

    private void forceCollapse() {
        isFirstCollapse = expandableContent.getVisibility() != VISIBLE;
        // collapse does nothing while disabled, so the panel is enabled just for the call. Setting
        // the previous value back also resets the buttons, header and arrow through setEnabled.
        boolean wasEnabled = isEnabled();
        setEnabled(true);
        collapse();
        setEnabled(wasEnabled);
    }

    public void displayProgress(boolean display) {
        if (display) {
            progress.setVisibility(View.VISIBLE);
            // Disabling hides the arrow and blocks the buttons and header until
            // displayProgress(false) is called.
            setEnabled(false);
        } else {
            setEnabled(true);
            progress.setVisibility(View.GONE);
        }
    }

    public void setTitleTextColor(@ColorRes int res){
        title.setTextColor(ContextCompat.getColor(getContext(),res));
    }

    /**
     * Enabled state spreads to both buttons and to the header, whose clickability follows it. A
     * disabled arrow becomes INVISIBLE, so the header keeps its layout.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        findViewById(R.id.panel_button_negative).setEnabled(enabled);
        findViewById(R.id.panel_button_positive).setEnabled(enabled);
        findViewById(R.id.panel_label_container).setEnabled(enabled);
        findViewById(R.id.panel_label_container).setClickable(enabled);
        if (enabled) {
            showExpandArrow();
        } else {
            hideExpandArrow();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while disabled. A button press collapses the card before the listener
        // hears of it.
        if (isEnabled()) {
            switch (view.getId()) {
                case R.id.panel_button_negative:
                    collapse();
                    if (listenerSet()) listener.onNegativeButtonClicked();
                    break;
                case R.id.panel_button_positive:
                    collapse();
                    if (listenerSet()) listener.onPositiveButtonClicked();
                    break;
                // The header container is the only other view given this listener.
                default:
                    if (isExpansionEnabled) {
                        handleLabelClick();
                    }
                    break;
            }
        }
    }

    private void handleLabelClick() {
        // isShown also checks ancestors, so content inside a hidden ancestor counts as collapsed
        // and a click expands it.
        if (expandableContent.isShown()) {
            collapse();
        } else {
            expand();
        }
    }

    private boolean listenerSet() {
        return listener != null;
    }

    @IExpansionPanel.ExpansionPanelStates
    @Override
    public void expand() {
        if (isEnabled()) {
            // The event is posted before the views change, and each call adds another 20 pixels to
            // both margins, with no check that the content was already shown.
            EventBus.getDefault().post(new ExpansionPanelStateChangeEvent(ExpansionPanelStates.EXPANDED));
            addVerticalMargins();
            rotateArrow(true);
            expandableContent.setVisibility(VISIBLE);
        }
    }

    @IExpansionPanel.ExpansionPanelStates
    @SuppressWarnings("all")
    @Override
    public void collapse() {
        if (isEnabled()) {
            // Posts COLLAPSED, removes the margins (unless isFirstCollapse is set) and hides the
            // content with GONE so it takes no space.
            EventBus.getDefault().post(new ExpansionPanelStateChangeEvent(ExpansionPanelStates.COLLAPSED));
            removeVerticalMargins();
            rotateArrow(false);
            expandableContent.setVisibility(GONE);
        }
    }

    private void addVerticalMargins() {
        // The parent must use LinearLayout params or this cast throws. Margins are in pixels and
        // are changed on the existing params object; a top margin of 8 becomes 28.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        lp.topMargin += 20;
        lp.bottomMargin += 20;
    }

    private void removeVerticalMargins() {
        // Skips only the first collapse after an attach while not expanded, then clears the flag.
        if (isFirstCollapse) {
            isFirstCollapse = false;
        } else {
            // Takes back what addVerticalMargins added, so a margin of 28 returns to 8.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            lp.topMargin -= 20;
            lp.bottomMargin -= 20;
        }
    }

    private void rotateArrow(boolean forward) {
        // Rotates around the horizontal axis to an absolute angle, 180 when expanded and 0 when
        // collapsed, so repeated calls do not add up. withLayer draws the arrow on a hardware
        // layer during the animation.
        ViewCompat.animate(arrow)
                .rotationX(forward ? 180f : 0f)
                .withLayer()
                .setDuration(ROTATE_ANIM_DURATION)
                .setInterpolator(interpolator)
                .start();
    }

    public void setTitle(CharSequence title) {
        this.title.setText(title);
        // The title starts INVISIBLE from hideUnnecessaryViews, so setting text makes it shown.
        this.title.setVisibility(VISIBLE);
    }

    public void setTitle(@StringRes int res) {
        title.setText(res);
        title.setVisibility(VISIBLE);
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle.setText(subtitle);
        this.subtitle.setVisibility(VISIBLE);
    }

    public void setSubtitle(@StringRes int res) {
        subtitle.setText(res);
        subtitle.setVisibility(VISIBLE);
    }

    public void setContentView(View view) {
        setContentView(view, null);
    }

    public void setContentView(View view, FrameLayout.LayoutParams layoutParams) {
        // Clearing first keeps a single child in the container, so a new content view replaces the
        // old one.
        contentContainer.removeAllViews();
        contentContainer.addView(view, layoutParams == null ? LAYOUT_PARAMS : layoutParams);
    }

    public void enableExpansion(boolean enable) {
        isExpansionEnabled = enable;
    }

    public void setButtonsClickListener(IExpansionPanel.OnClickListener listener) {
        this.listener = listener;
        // Both buttons become visible even if no text was set for them.
        btnPositive.setVisibility(VISIBLE);
        btnNegative.setVisibility(VISIBLE);
    }

    public void setNegativeButton(CharSequence name) {
        btnNegative.setText(name);
        btnNegative.setVisibility(VISIBLE);
    }

    public void setPositiveButton(CharSequence name) {
        btnPositive.setText(name);
        btnPositive.setVisibility(VISIBLE);
    }

    public void setNegativeButton(@StringRes int res) {
        btnNegative.setText(res);
        btnNegative.setVisibility(VISIBLE);
    }

    public void setPositiveButton(@StringRes int res) {
        btnPositive.setText(res);
        btnPositive.setVisibility(VISIBLE);
    }

    public void hideSubTitle(){
        // GONE frees the row's space, unlike the INVISIBLE used for the title.
        subtitle.setVisibility(GONE);
    }

}
