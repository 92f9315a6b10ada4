/*
 * Builds bottom-sheet pickers that each return an RxJava Observable, which emits the user's choice
 * once and then completes. Each method inflates a layout and fills it, by a RecyclerMAdapter, a
 * wheel or fixed views. Its listeners push into a local PublishSubject and then call onCompleted.
 * The returned chain dismisses the BottomDialog in doOnCompleted, so the dismissal runs only for a
 * subscriber. Every method except process shows the dialog in doOnSubscribe, so nothing appears
 * until the caller subscribes. Passing FunctionEnum.MODEHEAT switches colours and images to the
 * heat variants; any other value gets the blue or cold ones.
 */
package com.elrorel.smarthome.activity.control.v2.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.utils.ViewUtils;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.smarthome.bean.SpeechControlBean;
import com.elrorel.widget.bottom.BottomDialog;
import com.beldenix.basemodule.R;
import com.matt.mywheelview.MyWheelView;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;
import quick.adapter.recyclerm.RecyclerMAdapter;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.PublishSubject;

public class SelectDialog {
    /**
     * Lists the strings in one column and ticks the row at selectIndex; a tap emits that row's
     * position. The dialog is shown at once rather than on subscribe. A selectIndex of -1 ticks no
     * row, because positions start at 0.
     */
    public static Observable<Integer> process(final Context context, List<String> menu, final int selectIndex) {
        final PublishSubject<Integer> s = PublishSubject.create();
        View contentView = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.select_menu_list);
        recyclerView.setBackgroundResource(com.elrorel.widget.R.drawable.root_up);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        RecyclerMAdapter.create()
                .register(R.layout.select_menu, new AdapterHelperInjector<String>() {
                    @Override
                    public void onInject(String t, AdapterHelper h, final int position) {
                        h.setText(R.id.info, t);
                        // Both branches set visibility because rows are recycled, and a reused
                        // view would otherwise keep an old tick.
                        if (position == selectIndex) {
                            h.setVisible(R.id.iv_select, true);
                        } else {
                            h.setVisible(R.id.iv_select, false);
                        }
                        h.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrackInstrument.trackViewOnClick(v);
                                // The value goes out before completion, and completion is what
                                // dismisses the dialog. After it, the subject is terminated, so
                                // further taps emit nothing.
                                s.onNext(position);
                                s.onCompleted();
                            }
                        });
                    }
                }).attachTo(recyclerView).setData(menu);

        final BottomDialog dialog = new BottomDialog.Builder(context)
                .setCustomView(contentView)
                .build();
        dialog.show();
        return s.doOnCompleted(new Action0() {
            @Override
            public void call() {
                dialog.dismiss();
            }
        });
    }

    /**
     * The icons list is indexed by the same position as menu, so it must be at least as long. An
     * entry of 0 hides the image, and a null tickImg falls back to the cold tick image. The
     * emitted value is the row position.
     */
    public static Observable<Integer> showWithIcon(final Context context, List<String> menu, final ArrayList<Integer> icons, final int selectIndex, final Integer tickImg) {
        final PublishSubject<Integer> s = PublishSubject.create();
        View contentView = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.select_menu_list);
        recyclerView.setBackgroundResource(com.elrorel.widget.R.drawable.root_up);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        RecyclerMAdapter.create()
                .register(R.layout.select_menu2, new AdapterHelperInjector<String>() {
                    @Override
                    public void onInject(String t, AdapterHelper h, final int position) {
                        h.setText(R.id.info, t);
                        // The Integer is unboxed for this comparison, so each entry must be
                        // non-null.
                        if (icons.get(position) == 0) {
                            h.setVisible(R.id.img, false);
                        } else {
                            h.setVisible(R.id.img, true);
                            h.setImageResourceGlide(R.id.img, icons.get(position));
                        }

                        if (position == selectIndex) {
                            h.setVisible(R.id.flag, true);
                        } else {
                            h.setVisible(R.id.flag, false);
                        }

                        // The tick image is set on every row, but it is visible only on the
                        // selected one.
                        if (tickImg != null) {
                            h.setImageResource(R.id.flag, tickImg);
                        } else {
                            h.setImageResource(R.id.flag, com.elrorel.widget.R.mipmap.common_icon_selected_tick_cold);
                        }

                        h.setOnClickListener(v -> {
                            s.onNext(position);
                            s.onCompleted();
                        });
                    }
                }).attachTo(recyclerView).setData(menu);

        final BottomDialog dialog = new BottomDialog.Builder(context)
                .setCustomView(contentView)
                .build();
        // The dialog appears when the caller subscribes, not when this method returns.
        return s.doOnSubscribe(() -> dialog.show())
                .doOnCompleted(() -> dialog.dismiss());


    }

    /**
     * Takes four parallel lists (titles, descriptions, codes and icons) that share one index. It
     * emits the code of the tapped row rather than its position: with codes [3, 5], tapping the
     * second row emits 5. selectIndex still compares positions. The tips header is made visible
     * only in this variant.
     */
    public static Observable<Integer> showWithIcon(final Context context, List<String> menu, final List<String> describes, final List<Integer> codes, final List<Integer> icons, final int selectIndex, final FunctionEnum functionEnum) {
        final PublishSubject<Integer> s = PublishSubject.create();
        View contentView = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);

        TextView mTvTips = contentView.findViewById(R.id.tv_tips);
        View mDividerTips = contentView.findViewById(R.id.divider_tips);
        mTvTips.setVisibility(View.VISIBLE);
        mDividerTips.setVisibility(View.VISIBLE);

        RecyclerView recyclerView = contentView.findViewById(R.id.select_menu_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        RecyclerMAdapter.create()
                .register(R.layout.select_menu2, new AdapterHelperInjector<String>() {
                    @Override
                    public void onInject(String t, AdapterHelper h, final int position) {
                        TextView mTvFind = (TextView) h.getView(R.id.info);
                        TextView mTvDescribe = (TextView) h.getView(R.id.tv_describe);
                        // An empty description hides its line. Each entry must be non-null,
                        // because isEmpty is called on it.
                        mTvDescribe.setVisibility(describes.get(position).isEmpty() ? View.GONE : View.VISIBLE);

                        ViewUtils.setStrokeWidth(mTvFind, 0.8f);
                        mTvFind.setText(t);
                        mTvDescribe.setText(describes.get(position));
                        if (icons.get(position) == 0) {
                            h.setVisible(R.id.img, false);
                        } else {
                            h.setVisible(R.id.img, true);
                            h.setImageResourceGlide(R.id.img, icons.get(position));
                        }

                        // Only the selected row uses the theme colour; the heat colour applies
                        // only for MODEHEAT.
                        boolean isHeatThemeColor = functionEnum == FunctionEnum.MODEHEAT;
                        if (position == selectIndex) {
                            @ColorRes int primaryColor = isHeatThemeColor ? com.elrorel.widget.R.color.color_primary_heat : com.elrorel.widget.R.color.color_primary_blue;
                            mTvFind.setTextColor(ContextCompat.getColor(h.getContext(), primaryColor));
                            mTvDescribe.setTextColor(ContextCompat.getColor(h.getContext(), primaryColor));
                        } else {
                            // Non-selected rows are reset explicitly so that a recycled row that
                            // was once highlighted loses its colour.
                            mTvFind.setTextColor(ContextCompat.getColor(h.getContext(), com.elrorel.widget.R.color.color_primary_black));
                            mTvDescribe.setTextColor(ContextCompat.getColor(h.getContext(), com.elrorel.widget.R.color.color_text_light_v2));
                        }

                        h.setOnClickListener(v -> {
                            s.onNext(codes.get(position));
                            s.onCompleted();
                        });
                    }
                }).attachTo(recyclerView).setData(menu);

        final BottomDialog dialog = new BottomDialog.Builder(context)
                .setCustomView(contentView)
                .build();
        return s.doOnSubscribe(() -> dialog.show())
                .doOnCompleted(() -> dialog.dismiss());
    }

    /**
     * Lays the modes out as a grid whose span count equals menu.size(), so every item sits in one
     * row; four modes give four columns. An empty menu would give a span count of 0, which
     * GridLayoutManager rejects. The emitted value is the position.
     */
    public static Observable<Integer> showModeDialog(final Context context, List<String> menu, final ArrayList<Integer> icons, final int selectIndex, final FunctionEnum functionEnum) {
        final PublishSubject<Integer> s = PublishSubject.create();
        View contentView = LayoutInflater.from(context).inflate(R.layout.select_mode_dialog, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.select_menu_list);

        TextView tv_title = contentView.findViewById(R.id.tv_title);
        ViewUtils.setStrokeWidth(tv_title, 0.7F);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, menu.size()));

        RecyclerMAdapter.create()
                .register(R.layout.select_mode_item, new AdapterHelperInjector<String>() {
                    @Override
                    public void onInject(String t, AdapterHelper h, final int position) {
                        h.setText(R.id.tv_mode, t);
                        boolean isHeatThemeColor = functionEnum == FunctionEnum.MODEHEAT;
                        RelativeLayout imvBackground = (RelativeLayout) h.getView(R.id.imv_background);
                        int backgroundRes;
                        // Four background images cover the pairs of selected or unselected and
                        // heat or not; both branches assign one so that recycled rows are reset.
                        if (position == selectIndex) {
                            backgroundRes = isHeatThemeColor ? com.elrorel.smarthome.R.mipmap.bg_item_heat_selected : com.elrorel.smarthome.R.mipmap.bg_item_selected;
                        } else {
                            backgroundRes = isHeatThemeColor ? com.elrorel.smarthome.R.mipmap.bg_item_heat_unselected : com.elrorel.smarthome.R.mipmap.bg_item_unselected;
                        }
                        imvBackground.setBackgroundResource(backgroundRes);
                        // The icons list must line up with menu; unlike the list pickers, there is
                        // no 0 check to hide the image here.
                        h.setImageResourceGlide(R.id.imv_foreground, icons.get(position));
                        h.setOnClickListener(v -> {
                            s.onNext(position);
                            s.onCompleted();
                        });

                    }
                }).attachTo(recyclerView).setData(menu);

        final BottomDialog dialog = new BottomDialog.Builder(context)
                .setCustomView(contentView)
                .build();
        return s.doOnSubscribe(dialog::show)
                .doOnCompleted(dialog::dismiss);
    }

    /**
     * Offers three fixed options that emit 1, 2 and 0 respectively. select chooses which option is
     * highlighted.
     */
    public static Observable<Integer> showSilenceDialog(final Context context, int select, final FunctionEnum functionEnum) {
        final PublishSubject<Integer> subject = PublishSubject.create();

        View contentView = LayoutInflater.from(context).inflate(R.layout.select_silence_dialog1, null);
        ConstraintLayout silenceTag_1 = contentView.findViewById(R.id.ll_silence_1);
        ConstraintLayout silenceTag_2 = contentView.findViewById(R.id.ll_silence_2);
        ConstraintLayout silenceTag_3 = contentView.findViewById(R.id.ll_silence_3);
        TextView tvSilenceTag_1 = contentView.findViewById(R.id.tv_silence_1);
        TextView tvSilenceTag_2 = contentView.findViewById(R.id.tv_silence_2);
        TextView tvSilenceTag_3 = contentView.findViewById(R.id.tv_silence_3);
        TextView tvDescribe_1 = contentView.findViewById(R.id.tv_describe_1);
        TextView tvDescribe_2 = contentView.findViewById(R.id.tv_describe_2);

        // Only the first two options have description views, and both are dimmed regardless of
        // which option is selected.
        tvDescribe_1.setAlpha(0.5f);
        tvDescribe_2.setAlpha(0.5f);
        boolean isHeatThemeColor = functionEnum == FunctionEnum.MODEHEAT;

        @ColorRes int primaryColor = isHeatThemeColor ? com.elrorel.widget.R.color.color_primary_heat : com.elrorel.widget.R.color.color_primary_blue;
        @ColorRes int blackColor = com.elrorel.widget.R.color.color_text_black_v2;

        // A select of 1 or 2 highlights the first or second option. Any other value, including 0,
        // highlights the third, so feeding back an emitted value highlights the same option again.
        if (select == 1) {
            tvSilenceTag_1.setTextColor(ContextCompat.getColor(context, primaryColor));
            tvDescribe_1.setTextColor(ContextCompat.getColor(context, primaryColor));
            tvSilenceTag_2.setTextColor(ContextCompat.getColor(context, blackColor));
            tvDescribe_2.setTextColor(ContextCompat.getColor(context, blackColor));
            tvSilenceTag_3.setTextColor(ContextCompat.getColor(context, blackColor));
        } else if (select == 2) {
            tvSilenceTag_1.setTextColor(ContextCompat.getColor(context, blackColor));
            tvDescribe_1.setTextColor(ContextCompat.getColor(context, blackColor));
            tvSilenceTag_2.setTextColor(ContextCompat.getColor(context, primaryColor));
            tvDescribe_2.setTextColor(ContextCompat.getColor(context, primaryColor));
            tvSilenceTag_3.setTextColor(ContextCompat.getColor(context, blackColor));
        } else {
            tvSilenceTag_1.setTextColor(ContextCompat.getColor(context, blackColor));
            tvDescribe_1.setTextColor(ContextCompat.getColor(context, blackColor));
            tvSilenceTag_2.setTextColor(ContextCompat.getColor(context, blackColor));
            tvDescribe_2.setTextColor(ContextCompat.getColor(context, blackColor));
            tvSilenceTag_3.setTextColor(ContextCompat.getColor(context, primaryColor));
        }

        silenceTag_1.setOnClickListener(v -> {
            subject.onNext(1);
            subject.onCompleted();
        });
        silenceTag_2.setOnClickListener(v -> {
            subject.onNext(2);
            subject.onCompleted();
        });
        silenceTag_3.setOnClickListener(v -> {
            // The third option emits 0, which matches the else branch used when highlighting.
            subject.onNext(0);
            subject.onCompleted();

        });

        final BottomDialog dialog = new BottomDialog.Builder(context)
                .setCustomView(contentView)
                .build();
        return subject.doOnSubscribe(dialog::show).doOnCompleted(dialog::dismiss);

    }

    /**
     * Lets the user switch a feature on or off and pick a temperature between temp_min and
     * temp_max. OK emits the chosen temperature, or 0 when the switch is off. Cancel completes
     * without emitting, so subscribers see only onCompleted.
     */
    public static Observable<Integer> showOutGoingDialog(final Context context, boolean is_on, int ori_temp, int temp_min, int temp_max, final FunctionEnum functionEnum) {
        final PublishSubject<Integer> subject = PublishSubject.create();

        View contentView = LayoutInflater.from(context).inflate(R.layout.select_outgoing_dialog, null);
        ImageView switch_on_off = contentView.findViewById(R.id.iv_switch);
        SeekBar mSbTmp = contentView.findViewById(R.id.sb_temp);
        TextView tv_temp = contentView.findViewById(R.id.tv_temp);
        LinearLayout llTemp = contentView.findViewById(R.id.ll_temp);
        TextView tvOk = contentView.findViewById(R.id.tv_ok);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);

        boolean isHeat = functionEnum == FunctionEnum.MODEHEAT;

        if (is_on) {
            switch_on_off.setImageResource(isHeat ? com.elrorel.widget.R.mipmap.icon_turn_on_heat_v2 : com.elrorel.widget.R.mipmap.icon_turn_on_v2);
        } else {
            switch_on_off.setImageResource(isHeat ? com.elrorel.widget.R.mipmap.icon_turn_off_heat_v2 : com.elrorel.widget.R.mipmap.icon_turn_off_v2);
        }
        mSbTmp.setProgressDrawable(context.getDrawable(isHeat ? R.drawable.bg_progress_red : R.drawable.bg_progress));
        mSbTmp.setThumb(context.getDrawable(isHeat ? com.elrorel.widget.R.mipmap.device_btn_adjust_hot : com.elrorel.widget.R.mipmap.device_btn_adjust_cold));
        // The switch's selected flag holds the on/off state; the OK handler reads it rather than
        // is_on.
        switch_on_off.setSelected(is_on);
        // Each toggle changes the image, the dimming of the temperature row and whether the
        // SeekBar accepts input together, keeping all three consistent.
        switch_on_off.setOnClickListener(v -> {
            if (switch_on_off.isSelected()) {
                switch_on_off.setSelected(false);
                switch_on_off.setImageResource(isHeat ? com.elrorel.widget.R.mipmap.icon_turn_off_heat_v2 : com.elrorel.widget.R.mipmap.icon_turn_off_v2);
                llTemp.setAlpha(0.4F);
                mSbTmp.setEnabled(false);
            } else {
                switch_on_off.setSelected(true);
                switch_on_off.setImageResource(isHeat ? com.elrorel.widget.R.mipmap.icon_turn_on_heat_v2 : com.elrorel.widget.R.mipmap.icon_turn_on_v2);
                llTemp.setAlpha(1F);
                mSbTmp.setEnabled(true);
            }
        });


        tvOk.setOnClickListener(v -> {
            // A SeekBar counts from 0, so temp_min is added back. With temp_min 16 and the slider
            // at 4, this emits 20.
            subject.onNext(switch_on_off.isSelected() ? mSbTmp.getProgress() + temp_min : 0);
            subject.onCompleted();
        });

        tvCancel.setOnClickListener(v -> {
            subject.onCompleted();
        });

        // Applies the same dimmed or enabled look as the toggle, for the starting state.
        if (is_on) {
            llTemp.setAlpha(1F);
            mSbTmp.setEnabled(true);
        } else {
            llTemp.setAlpha(0.4F);
            mSbTmp.setEnabled(false);
        }
        // The starting text comes from ori_temp directly, because the change listener is attached
        // only after the progress is set.
        tv_temp.setText(String.format("%s℃", ori_temp));
        tv_temp.setTextColor(ContextCompat.getColor(context, isHeat ? com.elrorel.widget.R.color.color_primary_heat : com.elrorel.widget.R.color.color_primary_blue));

        TextView tvMin = contentView.findViewById(R.id.temp_min_tv);
        TextView tvMax = contentView.findViewById(R.id.temp_max_tv);
        tvMin.setText(temp_min + "");
        tvMax.setText(temp_max + "");
        // The SeekBar range is the width of the temperature span; the max is set before the
        // progress so that the progress is checked against this range. With min 16, max 30 and
        // ori_temp 20, the max is 14 and the progress is 4.
        mSbTmp.setMax(temp_max - temp_min);
        mSbTmp.setProgress(ori_temp - temp_min);
        mSbTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Converts the offset back to a temperature: progress 4 with temp_min 16 shows
                // "20℃".
                tv_temp.setText(String.format("%s℃", i + temp_min));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                TrackInstrument.trackViewOnClick(seekBar);
            }
        });

        final BottomDialog dialog = new BottomDialog.Builder(context)
                .setCustomView(contentView)
                .build();

        return subject.doOnSubscribe(dialog::show).doOnCompleted(dialog::dismiss);
    }


    /**
     * Shows the strings on a non-cyclic wheel and emits the index chosen on confirm.
     */
    public static Observable<Integer> showTimeSelect(Context context, List<String> times, String currentTime) {
        PublishSubject<Integer> subject = PublishSubject.create();

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.common_wheel_dialog, null);
        contentView.setBackgroundResource(com.elrorel.widget.R.drawable.root_up);
        final BottomDialog dialog = new BottomDialog.Builder(context)
                .setCustomView(contentView)
                .build();
        MyWheelView wheelView = (MyWheelView) contentView.findViewById(R.id.wheelview1);
        wheelView.setItemsVisibleCount(5);

        // Starts at 0 when nothing matches. The loop has no break, so if several entries match,
        // the last one wins.
        int index = 0;
        for (int i = 0; i < times.size(); i++) {
            // String.valueOf on a null currentTime yields the text "null", so a null matches only
            // an entry with that text.
            if (TextUtils.equals(times.get(i), String.valueOf(currentTime))) {
                index = i;
            }
        }
        wheelView.setItems(times);
        wheelView.setTextSize(21);
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(index);
        wheelView.setTextXOffset(0);
        wheelView.setLineSpacingMultiplier(2);
        View btnCancel = contentView.findViewById(R.id.btn_cancel);
        // Cancel closes the dialog directly; the subject gets no value and no completion here.
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            int itemIndex = wheelView.getCurrentItem();
            subject.onNext(itemIndex);
            subject.onCompleted();
        });

        return subject.doOnSubscribe(dialog::show)
                .doOnCompleted(dialog::dismiss);
    }


    /**
     * The wheel shows each bean's getValueN text, while preselection compares currentTime with
     * getValue. The emitted item is the bean itself, not its index.
     */
    public static Observable<SpeechControlBean> showListSelect(Context context, List<SpeechControlBean> times,
                                                               String currentTime) {
        PublishSubject<SpeechControlBean> subject = PublishSubject.create();

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.common_wheel_dialog, null);
        contentView.setBackgroundResource(com.elrorel.widget.R.drawable.root_up);
        final BottomDialog dialog = new BottomDialog.Builder(context)
                .setCustomView(contentView)
                .build();
        MyWheelView wheelView = contentView.findViewById(R.id.wheelview1);
        wheelView.setItemsVisibleCount(5);

        int index = 0;
        // The display list is built in the same order as times, so a wheel position indexes times
        // directly on confirm.
        List<String> mListString = new ArrayList<>();
        for (int i = 0; i < times.size(); i++) {
            SpeechControlBean bean = times.get(i);
            mListString.add(bean.getValueN());
            if (TextUtils.equals(bean.getValue(), String.valueOf(currentTime))) {
                index = i;
            }
        }
        wheelView.setItems(mListString);
        wheelView.setTextSize(21);
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(index);
        wheelView.setTextXOffset(0);
        wheelView.setLineSpacingMultiplier(2);
        View btnCancel = contentView.findViewById(R.id.btn_cancel);
        // Cancel dismisses and also completes the subject, so subscribers see the stream end
        // without a value.
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            subject.onCompleted();
        });
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            SpeechControlBean itemString = times.get(wheelView.getCurrentItem());
            subject.onNext(itemString);
            subject.onCompleted();
        });

        return subject.doOnSubscribe(dialog::show)
                .doOnCompleted(dialog::dismiss);
    }
}
