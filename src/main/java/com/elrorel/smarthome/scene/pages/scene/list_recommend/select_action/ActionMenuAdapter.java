/*
 * Renders a list of ActionMenu items as equal-width cells in one row. Each bind resizes the cell
 * from the screen width and the item count, styles it as selected or not, and hands the item's own
 * click listener to the cell. The adapter keeps the caller's list, so it shows the caller's edits
 * once the caller notifies it.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.scene.R;
import com.elrorel.utils.DPUtil;

import java.util.List;

public class ActionMenuAdapter extends RecyclerView.Adapter<ActionMenuAdapter.ViewHolder> {

    private final List<ActionMenu> actionMenuList;
    private final Context context;

    public ActionMenuAdapter(List<ActionMenu> actionMenuList, Context context) {
        this.actionMenuList = actionMenuList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_action_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ActionMenu item = actionMenuList.get(position);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        // The width is recomputed on every bind from the current list size, so after items are
        // added or removed the rebound cells take the new width.
        layoutParams.width = getItemWidth(); //动态设置宽度值 这个值可以根据自己的需要自己调整
        holder.itemView.setLayoutParams(layoutParams);

        holder.name.setText(item.getName());

        // 选中的样式
        if (item.isSelected()) {
            holder.container.setBackgroundResource(R.drawable.scene_menu_selected);
            // FILL_AND_STROKE with a 0.7px stroke thickens selected text. The else branch switches
            // back to FILL, where stroke width has no effect, so recycled holders need no stroke
            // reset.
            holder.name.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            holder.name.getPaint().setStrokeWidth(0.7f);
            holder.name.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_primary_white));
        } else {
            holder.container.setBackgroundResource(R.drawable.scene_menu_unselected);
            holder.name.getPaint().setStyle(Paint.Style.FILL);
            holder.name.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_primary_black_text));
        }
        // Set on every bind so a recycled holder drops the previous item's listener; a null
        // listener leaves the cell with none.
        holder.container.setOnClickListener(item.getOnClickListener());
    }

    @Override
    public int getItemCount() {
        return actionMenuList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        View container;
        TextView name;

        public ViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            name = view.findViewById(R.id.tv_name);
        }
    }

    //计算菜单项的宽度，全屏的左右边距各16dp，item之间的距离是12dp
    private int getItemWidth() {
        // Uses the full display width, not the RecyclerView's. Example with a 1080px display,
        // density 3 and three items: 32dp gives 96px and two 12dp gaps give 72px, so 1080 - 96 -
        // 72 = 912 and each cell is 304px. Reached only from onBindViewHolder, so the list size is
        // at least 1 and the divisor is never zero.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        Display display = windowManager.getDefaultDisplay();
        display.getSize(outPoint);
        int with = outPoint.x;
        with -= dp2px(context,32f);
        with -= DPUtil.dp2px(context, 12f) * (actionMenuList.size()-1);

        return with / actionMenuList.size();
    }

    public int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds up to whole pixels; for example 12dp at density 2.625 is 31.5, which becomes
        // 32px.
        return (int) Math.ceil(dipValue * scale);
    }
}
