/*
 * Lets the user pick a delivery day from today to six days ahead and shows the chosen day as the
 * panel's subtitle. A click builds one DatePickerDialog on first use and hands it to the Callback
 * to show. onDateSet stores the picked day as a Calendar at local midnight and refreshes the
 * subtitle. If the day is a Saturday, it also passes a lazily built alert to the Callback. The
 * stored day is read by getDeliveryDayTimeStamp, isEmpty and onAttachedToWindow and is cleared by
 * reset; without a Callback, clicks and Saturday picks show nothing.
 */
package com.almeren.aliment.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;

import com.almeren.aliment.R;
import com.almeren.aliment.views.ExpansionPanel;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DeliveryDayPanel extends ExpansionPanel implements DatePickerDialog.OnDateSetListener,
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /**
     * Implemented by the host, which displays the dialogs; the panel only builds them.
     */
    interface Callback {
        void showDialog(DatePickerDialog dialog, String tag);

        void showAlert(AlertDialog alert);
    }

    private static final String TAG = DeliveryDayPanel.class.getSimpleName();

    /**
     * Gives abbreviated weekday, day number and abbreviated month, for example "Tue 5 Mar" in an
     * English locale; the locale is read once, when the class loads.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
    /**
     * Shown in place of the formatted date when the picked day is today.
     */
    private static final String CURRENT_DAY = "I dag.";

    private Callback callback;

    /**
     * Both are built on first need and then reused, so the date range set in createDialog is fixed
     * when the dialog is first built.
     */
    private DatePickerDialog dialog;
    private AlertDialog alert;

    /**
     * Null until a date is picked and again after reset; isEmpty and deliveryDateSpecified test
     * this.
     */
    private Calendar deliveryDay;

    public DeliveryDayPanel(Context context) {
        super(context);
    }

    public DeliveryDayPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeliveryDayPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        setEnabled(true);

        // When the panel is attached again after a day was picked, the stored day is shown again;
        // with no day stored, getDeliveryDayTimeStamp would have nothing to read.
        if (deliveryDateSpecified()) {
            updateDisplayedDate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setTitle(R.string.delivery_day);
        setSubtitle(R.string.unspecified);

        enableExpansion(false);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }

    /**
     * Built once, on the first Saturday pick; setCancelable lets back or an outside tap close it,
     * and the Close button dismisses it.
     */
    private AlertDialog createAlert() {
        AlertDialog.Builder adb = new AlertDialog.Builder(getContext());

        adb.setTitle(R.string.saturday_alert_title);
        adb.setMessage(R.string.saturday_alert_message);
        adb.setCancelable(true);
        adb.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        return adb.create();
    }

    /**
     * Passing this as the listener routes the picked date to onDateSet. The picker opens on
     * today's date.
     */
    private DatePickerDialog createDialog() {
        Calendar now = Calendar.getInstance();

        DatePickerDialog dialog = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));

        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);

        // Range example: built on a Monday, the picker allows that Monday through the following
        // Sunday, seven selectable days.
        dialog.setMinDate(now);

        Calendar max = Calendar.getInstance();

        // Selectable range: today up to six days ahead.
        max.setTimeInMillis(now.getTimeInMillis() + TimeUnit.DAYS.toMillis(6));

        dialog.setMaxDate(max);

        return dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // With no Callback set, nothing is shown, because the panel cannot display the dialog
        // itself.
        if (callback != null) {
            if (dialog == null) {
                dialog = createDialog();
            }

            callback.showDialog(dialog, TAG);
        }
    }

    /**
     * Afterwards isEmpty is true and the subtitle shows the unspecified text again.
     */
    void reset() {
        deliveryDay = null;

        setSubtitle(R.string.unspecified);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, the same convention as the Calendar.MONTH value passed when
        // the dialog was built.
        deliveryDay = constructCalendarInstanceForPickedDay(year, monthOfYear, dayOfMonth);

        updateDisplayedDate();

        // The day is stored and shown before the alert, so a Saturday pick is kept and the alert
        // only informs.
        if (isSaturday(deliveryDay) && callback != null) {
            if (alert == null) {
                alert = createAlert();
            }

            callback.showAlert(alert);
        }
    }

    /**
     * Requires a picked day, so check isEmpty first. The result is epoch seconds of the day's
     * local midnight: the long division drops the milliseconds before the value widens to double.
     */
    public double getDeliveryDayTimeStamp() {
        return deliveryDay.getTimeInMillis() / 1000;
    }

    private boolean isSaturday(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
    }

    /**
     * Hour, minute and second are zero, so the day starts at midnight in the default time zone.
     */
    private Calendar constructCalendarInstanceForPickedDay(int year, int monthOfYear, int dayOfMonth) {
        return new GregorianCalendar(year, monthOfYear, dayOfMonth);
    }

    private boolean deliveryDateSpecified() {
        return deliveryDay != null;
    }

    /**
     * Turns the title black and shows either the "today" text or the formatted date.
     */
    private void updateDisplayedDate() {
        setTitleTextColor(R.color.colorBlack);
        setSubtitle(getFormattedDate(getDeliveryDayTimeStamp()));
    }

    public boolean isEmpty() {
        return deliveryDay == null;
    }

    /**
     * Turns seconds back into milliseconds, undoing getDeliveryDayTimeStamp, before the date is
     * formatted.
     */
    private String getFormattedDate(double unixTimestamp) {
        Calendar c = Calendar.getInstance();

        c.setTimeInMillis((long) (unixTimestamp * 1000));

        return isCurrentDay(c) ? CURRENT_DAY : DATE_FORMAT.format(c.getTime());
    }

    /**
     * Compares year, month and day of month in the default time zone, so any time on today's date
     * counts as today.
     */
    private boolean isCurrentDay(Calendar c) {
        Calendar calendar = Calendar.getInstance();

        return calendar.get(Calendar.YEAR) == c.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == c.get(Calendar.MONTH) &&
                calendar.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH);
    }
}
