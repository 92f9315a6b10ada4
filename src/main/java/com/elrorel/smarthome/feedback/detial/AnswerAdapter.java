/*
 * Binds an AnswerBean row: its content text plus a time label shown according to showStyle.
 */
package com.elrorel.smarthome.feedback.detial;

import com.elrorel.smarthome.myprofile.R;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;

public class AnswerAdapter extends AdapterHelperInjector<AnswerBean> {

    @Override
    public int getLayout() {
        return R.layout.feedback_item_answer;
    }

    @Override
    public void init(AdapterHelper helper) {

    }

    @Override
    public void onInject(AnswerBean answerBean, AdapterHelper helper, int position) {

        helper.setText(R.id.tv_content,answerBean.content);
        // 0 hides the time, 1 shows it from index 11 onward, and any other value shows it whole.
        // In style 1 a 19-character time keeps its last 8 characters, so time must then be at
        // least 11 characters long.
        if (answerBean.showStyle == 0){
            helper.setVisible(R.id.tv_time,false);
        }else if (answerBean.showStyle == 1){
            helper.setVisible(R.id.tv_time,true);
            helper.setText(R.id.tv_time,answerBean.time.substring(11,answerBean.time.length()));
        }else {
            helper.setVisible(R.id.tv_time,true);
            helper.setText(R.id.tv_time,answerBean.time);
        }
    }


}
