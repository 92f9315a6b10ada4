/*
 * Shows a fixed list of six feedback categories, each a LabelValue with a label and a value from
 * "1" to "6", and marks the one whose value matches the "labelValue" argument. Tapping a row
 * returns that item as "data" in a RESULT_OK result when the "isEdit" argument is true. Otherwise
 * it opens FeedbackFragment2 with that item.
 */
package com.elrorel.smarthome.feedback;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.LabelValue;
import com.elrorel.smarthome.myprofile.R;

import java.util.ArrayList;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

@TitlebarStyle("white")
public class FeedbackFragment1 extends AuxFineFragment {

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
            protected void convert(AdapterHelper helper, LabelValue item, final int position) {
                helper.setText(R.id.tv_content, item.label);

                // The check mark shows only on the item whose select flag was set from the
                // argument below.
                helper.setVisible(R.id.iv_select,item.select);

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // FeedbackFragment2 sets isEdit when it opens this page to change the
                        // category. The chosen item goes back under "data" and the page closes.
                        if (getArguments().getBoolean("isEdit")) {
                            Intent intent = new Intent();
                            intent.putExtra("data", item);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            start(FeedbackFragment2.newInstance(item));
                        }

                    }
                });
            }
        });
        
        ArrayList<LabelValue> arrayList = new ArrayList<>();
        arrayList.add(new LabelValue("账号问题", "1"));
        arrayList.add(new LabelValue("设备添加", "2"));
        arrayList.add(new LabelValue("设备管理", "3"));
        arrayList.add(new LabelValue("功能异常", "4"));
        arrayList.add(new LabelValue("场景模式", "5"));
        arrayList.add(new LabelValue("其他问题", "6"));
        // Matching is by value, not label, and stops at the first hit, so at most one row is
        // marked. An absent argument marks none; for example, value "3" marks the 设备管理 row.
        LabelValue serializable = (LabelValue) getArguments().getSerializable("labelValue");

        if (serializable != null) {
            for (LabelValue labelValue : arrayList) {
                if (TextUtils.equals(serializable.value, labelValue.value)) {
                    labelValue.select = true;
                    break;
                }
            }

            // The data is set only after the flags, so convert already sees the selection when
            // rows are bound.
            recyclerAdapter.setData(arrayList);
        } else {
            recyclerAdapter.setData(arrayList);
        }
    }
}
