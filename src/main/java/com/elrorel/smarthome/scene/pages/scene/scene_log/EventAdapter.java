/*
 * Binds one scene execution record into the scene_item_event layout: scene name, time, a
 * collapsible block of detail lines and a colored result. The bottom spacing depends on the
 * isFollow and isEnd flags that the view model sets while it builds the list. Tapping the more
 * area flips the item's showMore flag and redraws the whole list, so the expanded state is kept on
 * the Event object and not on the recycled view.
 */
package com.elrorel.smarthome.scene.pages.scene.scene_log;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormelor.device.DeviceInfo;
import com.dormelor.utils.ViewUtils;
import com.elrorel.smarthome.scene.R;

import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;

public class EventAdapter extends AdapterHelperInjector<Event> {
    private final Context context;

    public EventAdapter(Context context, boolean isVoice) {
        this.context = context;
    }

    @Override
    public int getLayout() {
        return R.layout.scene_item_event;
    }

    @Override
    public void onInject(Event item, AdapterHelper helper, int position) {
        View container = helper.getView(R.id.ll_item);
        // Rows marked isFollow get 8dp of bottom padding and other rows get 10dp. isEnd overrides
        // both, so a row that is both isFollow and isEnd ends up with 10dp.
        int bottomPadding = DeviceInfo.dip2px(item.isFollow ? 8 : 10);
        container.setPadding(0, 0, 0, item.isEnd ? DeviceInfo.dip2px(10) : bottomPadding);
        helper.setText(R.id.tv_scene_name, item.getName());
        helper.setText(R.id.tv_time, item.getTime());
        ViewUtils.setStrokeWidth(helper.getView(R.id.tv_scene_name), 1.0f);
        View clickableLayout = helper.getView(R.id.clickable_more);
        ImageView imageMore = helper.getView(R.id.imv_more);
        TextView sceneIntroductin = helper.getView(R.id.tv_scene_content);

        List<String> content = item.getContent();

        StringBuilder sb = new StringBuilder();
        // Joins the detail lines with newlines and leaves no trailing newline, so three lines give
        // two breaks. Any line holding the failure marker has the marker removed and a failure
        // suffix appended.
        for (int i = 0; i < content.size(); i++) {
            String s = content.get(i);
            if (s.contains("执行失败:")) {
                s = s.replace("执行失败:", "") + "，" + "命令执行失败";
            }
            if (i == content.size() - 1) {
                sb.append(s);
            } else {
                sb.append(s).append("\n");
            }
        }
        if (item.isShowMore()) {
            imageMore.setImageResource(R.drawable.icon_expand_grey);
        } else {
            imageMore.setImageResource(R.drawable.icon_go_grey);
        }
        // The listener is replaced on every bind, so it always toggles the item this row currently
        // shows. The full notify then re-runs onInject, which swaps the arrow icon and the content
        // visibility.
        clickableLayout.setOnClickListener(v -> {
            item.setShowMore(!item.isShowMore());
            recyclerAdapter.notifyDataSetChanged();
        });
        sceneIntroductin.setText(sb.toString());
        sceneIntroductin.setVisibility(item.isShowMore() ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_scene_result, item.getResult());
        TextView result = helper.getView(R.id.tv_scene_result);
        // Only an exact match with the success literal is colored green. Any other result,
        // including null, is colored red.
        if ("执行成功".equals(item.getResult())) {
            result.setTextColor(ContextCompat.getColor(context, com.elrorel.widget.R.color.color_scene_log_green_v2));
        } else {
            result.setTextColor(ContextCompat.getColor(context, com.elrorel.widget.R.color.color_scene_log_red_v2));
        }
    }

}
