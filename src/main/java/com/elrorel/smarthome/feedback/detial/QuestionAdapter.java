/*
 * Binds a QuestionBean row: the time label according to showStyle, then the content text.
 */
package com.elrorel.smarthome.feedback.detial;

import com.elrorel.smarthome.myprofile.R;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;

public class QuestionAdapter extends AdapterHelperInjector<QuestionBean> {

    @Override
    public int getLayout() {
        return R.layout.feedback_item_question;
    }

    @Override
    public void init(AdapterHelper helper) {

    }

    @Override
    public void onInject(QuestionBean bean, AdapterHelper helper, int position) {

        // 0 hides the time, 1 drops its first 11 characters, and any other value shows it whole.
        // time must be non-null and, for style 1, at least 11 characters long.
        if (bean.showStyle == 0){
            helper.setVisible(R.id.tv_time,false);
        }else if (bean.showStyle == 1){
            helper.setVisible(R.id.tv_time,true);
            helper.setText(R.id.tv_time,bean.time.substring(11,bean.time.length()));
        }else {
            helper.setVisible(R.id.tv_time,true);
            helper.setText(R.id.tv_time,bean.time);
        }
        helper.setText(R.id.tv_content,bean.content);
    }


}
