/*
 * Lists six fixed feedback types as rows with a selection mark, and works in two modes chosen by
 * the "isEdit" argument. In edit mode, which the submit page uses to change the type, tapping a
 * row returns it as RESULT_OK under "data" and closes the page. Otherwise tapping a row starts
 * FeedbackSubmitFragment with that type. An optional "labelValue" argument marks the row with the
 * same value as selected.
 */
package com.elrorel.smarthome.feedback;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.LabelValue;
import com.elrorel.smarthome.myprofile.R;

import java.util.ArrayList;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

@TitlebarStyle("white")
public class FeedbackTypeFragment extends AuxFineFragment {

    private RecyclerAdapter<LabelValue> recyclerAdapter;

    @Override
    public int getlayout() {
        return R.layout.feedback_fragment1;
    }

    @Override
    protected void onFinishedCreate() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(recyclerAdapter = new RecyclerAdapter<LabelValue>(R.layout.rv_feedback_item_text) {
            @Override
            protected void convert(AdapterHelper helper, final LabelValue labelValue, int position) {
                helper.setText(R.id.tv_content, labelValue.label);
                // The check mark is shown only for the row whose select flag was set from the
                // "labelValue" argument.
                helper.setVisible(R.id.iv_select, labelValue.select);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        // getBoolean returns false when "isEdit" is absent, so arguments without
                        // that key start a new submit page.
                        if(getArguments().getBoolean("isEdit")){
                            Intent intent = new Intent();
                            intent.putExtra("data",labelValue);
                            // The result is set before finish so the caller's result subscription
                            // receives the chosen type under "data".
                            getActivity().setResult(Activity.RESULT_OK,intent);
                            finish();
                        }else {
                            start(FeedbackSubmitFragment.newInstance(labelValue));
                        }
                    }
                });
            }
        });

        // Values run from "1" to "6"; the submit page shows its serial field only for "2".
        ArrayList<LabelValue> data = new ArrayList<>();
        data.add(new LabelValue("账号问题", "1"));
        data.add(new LabelValue("设备添加", "2"));
        data.add(new LabelValue("设备管理", "3"));
        data.add(new LabelValue("功能异常", "4"));
        data.add(new LabelValue("场景模式", "5"));
        data.add(new LabelValue("其他问题", "6"));

        // getArguments() must be non-null here; a missing "labelValue" simply leaves every row
        // unselected.
        LabelValue labelValueCurrent = (LabelValue) getArguments().getSerializable("labelValue");
        if(labelValueCurrent!=null){
            for(LabelValue value:data){
                // Rows are matched by value, not label, and the loop stops at the first match, so
                // at most one row is marked. TextUtils.equals also tolerates a null value.
                if(TextUtils.equals(labelValueCurrent.value,value.value)){
                    value.select = true;
                    break;
                }
            }
            recyclerAdapter.setData(data);
        }else {
            recyclerAdapter.setData(data);
        }

    }

}
