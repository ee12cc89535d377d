/*
 * Screen that runs one payment as soon as it opens and then shows how it went. onCreate reads the
 * delivery place and day from the launching intent, gives them to a presenter, and asks the
 * presenter for the delivery time. The presenter answers through the PaymentView methods here,
 * which toggle progress, reveal the success scene, ask for phone-number registration or show an
 * error. After a successful payment the complete button sets RESULT_OK and slides the scene away
 * before finishing. Registration reopens the payment once the external page returns.
 */
package com.almeren.aliment.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeren.aliment.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class PaymentActivity extends AppCompatActivity implements PaymentView {
    private final static int STREX_REGISTRATION_REQUEST = 657;
    private final static String REG_URL = "https://strex.no/min-side/?reg_iframe=1";
    private final static int ANIM_DURATION = 1000;
    /**
     * Used only when the timestamp falls on today's calendar date; DATE_PLUS_TIME_FORMAT, which
     * adds the weekday and date, covers every other day.
     */
    private static SimpleDateFormat CURRENT_DATE_FORMAT = new SimpleDateFormat("'I dag kl.' HH:mm", Locale.getDefault());
    private static SimpleDateFormat DATE_PLUS_TIME_FORMAT = new SimpleDateFormat("EEE d MMM 'kl.' HH:mm", Locale.getDefault());
    private static final Interpolator decelerator = new DecelerateInterpolator();
    private static final Interpolator accelerator = new AccelerateInterpolator();
    private static final Interpolator overshot = new OvershootInterpolator();

    @BindView(R.id.scene) View scene;
    @BindView(R.id.tv_delivery_place) TextView deliveryPlace;
    @BindView(R.id.tv_delivery_time) TextView deliveryTime;
    @BindView(R.id.pb_progress) View progress;
    @BindView(R.id.payment_complete_info) View paymentCompleteInfo;
    @BindView(R.id.iv_icon) View icon;
    @BindView(R.id.tv_title) View title;
    @BindView(R.id.tv_auth_pending) View authPending;
    private String workplaceName;
    private String deliveryPlaceName;
    private String deliveryPlaceId;
    /**
     * Delivery day in seconds since the epoch, read from the intent, or -1 when that extra is
     * absent. It is sent with every payment attempt and is the base to which the delivering time
     * offset is added.
     */
    private double deliveryDay;
    /**
     * Built on first need and then kept, so repeated registration requests show the same dialog
     * instead of stacking new ones.
     */
    private AlertDialog dialog;
    private PaymentPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        prepareSceneForEnterAnimation();
        // Arguments must be read before the place text is built and before pay sends the place id
        // and day.
        extractArguments(getIntent());
        deliveryPlace.setText(combineDeliveryPlaceString());
        presenter = new PaymentPresenterImpl(this);
        // pay shows progress and starts the credential and payment chain. The delivery time
        // request below runs on its own, so either reply may arrive first.
        presenter.pay(deliveryPlaceId, deliveryDay);
        presenter.getDeliveringTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the presenter's view reference, so replies that arrive after destruction are
        // dropped instead of reaching this finished activity.
        presenter.release();
    }

    /**
     * Zero-duration animations set the success info, icon and title to alpha 0, and the icon and
     * title to scale 0. They stay invisible until animatePaymentCompletion brings these values
     * back to 1.
     */
    private void prepareSceneForEnterAnimation() {
        ViewCompat.animate(paymentCompleteInfo)
                .alpha(0f)
                .setDuration(0)
                .start();
        ViewCompat.animate(icon)
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(0)
                .start();
        ViewCompat.animate(title)
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(0)
                .start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs and other activities, which can bring the system bars back,
        // so the immersive flags are applied again each time.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // IMMERSIVE_STICKY exists only from KitKat on, so on older versions the system bars stay
        // visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @OnClick(R.id.btn_complete)
    void complete() {
        // The result is set before the exit animation so that finish, which runs when the
        // animation ends, returns RESULT_OK. A plain back press leaves the default cancelled
        // result.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back presses do not finish at once: the scene first slides off screen, and finish runs
        // when that animation ends.
        runExitAnimation(new Runnable() { @Override public void run() { finish(); } });
    }

    /**
     * Moves the scene down by its own current height over 333 ms on an accelerating curve, which
     * takes it fully below its starting place, and then runs endAction.
     */
    public void runExitAnimation(final Runnable endAction) {
        ViewCompat.animate(scene)
                .setDuration(333)
                .translationY(scene.getHeight())
                .setInterpolator(accelerator)
                .withEndAction(endAction)
                .start();
    }

    @Override
    public void paymentSuccess() {
        animatePaymentCompletion();
    }

    @Override
    public void showDeliveringTime(long time) {
        deliveryTime.setText(getDeliveryTimeAsString(time));
    }

    @Override
    public void phoneNumberRegistrationRequired() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap. The user must either register,
     * which retries the payment on return, or cancel, which closes the screen with RESULT_CANCELED
     * through the exit animation.
     */
    private AlertDialog createDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.error);
        adb.setMessage(R.string.strex_registration);
        adb.setPositiveButton(R.string.register, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                openStrexRegistrationPage();
            }
        });
        adb.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                setResult(RESULT_CANCELED);
                onBackPressed();
            }
        });
        adb.setCancelable(false);
        return adb.create();
    }

    private void openStrexRegistrationPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(REG_URL));
        // The registration page opens in another activity of this task (a new task would return
        // a cancelled result at once), and its return lands in onActivityResult.
        startActivityForResult(intent, STREX_REGISTRATION_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the registration page starts a new attempt with the stored place
        // and day. That attempt again fetches credentials, shows progress and may ask for
        // registration again.
        if (requestCode == STREX_REGISTRATION_REQUEST) {
            presenter.pay(deliveryPlaceId, deliveryDay);
        }
    }

    /**
     * The info fades in over ANIM_DURATION while the icon and title grow from scale 0. The icon's
     * shorter 666 ms run ends first, and the overshoot curve carries both briefly past full size
     * before they settle.
     */
    private void animatePaymentCompletion() {
        ViewCompat.animate(paymentCompleteInfo)
                .alpha(1f)
                .setDuration(ANIM_DURATION)
                .setInterpolator(decelerator)
                .start();
        ViewCompat.animate(icon)
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(666)
                .setInterpolator(overshot)
                .start();
        ViewCompat.animate(title)
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(ANIM_DURATION)
                .setInterpolator(overshot)
                .start();
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
        authPending.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
        authPending.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        // A new dialog is built for each error. Closing it finishes at once with RESULT_CANCELED
        // and skips the exit animation that back presses use.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.error);
        adb.setMessage(error);
        adb.setCancelable(false);
        adb.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        adb.create().show();
    }

    private String getDeliveryTimeAsString(long time) {
        // deliveryDay is in seconds and time is an offset in seconds from it. For example, a
        // deliveryDay at the start of a day plus the default 37800 seconds formats as 10:30 on
        // that day.
        return getFormattedDateWithTime(deliveryDay + time);
    }

    private String combineDeliveryPlaceString() {
        return getResources().getString(R.string.delivery_place_pattern, workplaceName, deliveryPlaceName);
    }

    private String getFormattedDateWithTime(double unixTimestamp) {
        Calendar c = Calendar.getInstance();
        // Seconds are scaled to milliseconds, and the cast drops any fraction of a millisecond.
        c.setTimeInMillis((long) (1000 * unixTimestamp));
        return !isCurrentDay(c) ? DATE_PLUS_TIME_FORMAT.format(c.getTime()) : CURRENT_DATE_FORMAT.format(c.getTime());
    }

    private boolean isCurrentDay(Calendar c) {
        Calendar calendar = Calendar.getInstance();
        // Compares year, month and day of month with the current time, both in the default time
        // zone, so any later time today still counts as today.
        return (calendar.get(Calendar.YEAR) == c.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == c.get(Calendar.MONTH) &&
                calendar.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH));
    }

    private void extractArguments(Intent intent) {
        workplaceName = intent.getStringExtra("ARG_WORKPLACE_NAME");
        deliveryPlaceName = intent.getStringExtra("ARG_DELIVERY_PLACE_NAME");
        deliveryPlaceId = intent.getStringExtra("ARG_DELIVERY_PLACE_ID");
        // Missing extras leave the two names and the id null and set the day to -1.
        deliveryDay = intent.getDoubleExtra("ARG_DELIVERY_DAY", -1);
    }
}
