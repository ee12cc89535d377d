/*
 * Placeholder screen that shows an icon, a title and a description when the cart, menu or order
 * lists have nothing to show. Each static factory stores drawable and string resource ids in the
 * argument Bundle; for holidays it stores a literal text instead of a description id. onCreateView
 * inflates the layout, binds the three views through ButterKnife and fills them from those
 * arguments. The Unbinder kept from binding is released in onDestroyView.
 */
package com.almeren.aliment.empty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.almeren.aliment.R;

public final class EmptyStateFragment extends Fragment {
    /**
     * Keys for the argument Bundle; the three _RES keys hold resource ids, and the holiday key
     * holds a literal string.
     */
    private static final String ARG_IMAGE_RES = "arg_image_res";
    private static final String ARG_TITLE_RES = "arg_title_res";
    private static final String ARG_DESCRIPTION_RES = "arg_description_res";
    private static final String ARG_HOLIDAY_TEXT = "arg_holiday_text";

    @BindView(R.id.iv_empty_state_icon)
    ImageView icon;

    @BindView(R.id.tv_empty_state_title)
    TextView title;

    @BindView(R.id.tv_empty_state_description)
    TextView description;

    private Unbinder unbinder;

    public static EmptyStateFragment emptyCartInstance() {
        final EmptyStateFragment fragment = new EmptyStateFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES, R.drawable.ic_cart_inactive);
        args.putInt(ARG_TITLE_RES, R.string.title_empty_cart);
        args.putInt(ARG_DESCRIPTION_RES, R.string.action_empty_cart);
        fragment.setArguments(args);
        return fragment;
    }

    public static EmptyStateFragment emptyMenuInstance() {
        final EmptyStateFragment fragment = new EmptyStateFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES, R.drawable.ic_closed);
        args.putInt(ARG_TITLE_RES, R.string.title_empty_menu);
        args.putInt(ARG_DESCRIPTION_RES, R.string.action_empty_menu);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No description resource is stored here; setContent shows the given text instead.
     */
    public static EmptyStateFragment holidayInstance(String text) {
        final EmptyStateFragment fragment = new EmptyStateFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES, R.drawable.ic_closed);
        args.putInt(ARG_TITLE_RES, R.string.title_holiday);
        args.putString(ARG_HOLIDAY_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    public static EmptyStateFragment emptyOrderInstance(boolean currently) {
        final EmptyStateFragment fragment = new EmptyStateFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES, R.drawable.ic_delivery_inactive);
        // currently picks the active-order title, otherwise the previous-order title; the icon and
        // description are the same for both.
        args.putInt(ARG_TITLE_RES, currently ? R.string.title_empty_active_order : R.string.title_empty_previous_order);
        args.putInt(ARG_DESCRIPTION_RES, R.string.action_empty_order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_empty_state, container, false);
        return setupContent(rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so the fragment holds no views after its view hierarchy is
        // gone.
        unbinder.unbind();
    }

    private View setupContent(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        // getArguments() is null unless setArguments ran, so the fragment must come from one of
        // the factories; an empty Bundle leaves the views as inflated.
        if (!getArguments().isEmpty()) {
            setContent();
        }
        return rootView;
    }

    private void setContent() {
        icon.setImageResource(getResource(ARG_IMAGE_RES));
        title.setText(getResource(ARG_TITLE_RES));
        // The holiday text, when present, replaces the description resource, which holidayInstance
        // never stores.
        if (getArguments().containsKey(ARG_HOLIDAY_TEXT)) {
            description.setText(getArguments().getString(ARG_HOLIDAY_TEXT));
        } else {
            description.setText(getResource(ARG_DESCRIPTION_RES));
        }
    }

    private int getResource(String key) {
        return getArguments().getInt(key);
    }
}
