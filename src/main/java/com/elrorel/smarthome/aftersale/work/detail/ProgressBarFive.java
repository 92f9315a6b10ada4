/*
 * Drives a five-stage progress strip: a fixed list of five stage labels is bound into the
 * statueTextPane view group alongside a FlikerProgressBar. The current stage is kept in the
 * statues LiveData as a 1-based number. Each change moves the bar and rebinds every label so that
 * only the matching one is highlighted. The owning page sets the stage by writing to statues,
 * which is set to 1 at the end of creation.
 */
package com.elrorel.smarthome.aftersale.work.detail;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.viewcomponent.AViewComponent;
import com.elrorel.smarthome.aftersale.R;
import com.elrorel.smarthome.util.FlikerProgressBar;
import com.elrorel.smarthome.util.NameValue;
import com.mcxtzhang.commonadapter.viewgroup.VGUtil;
import com.mcxtzhang.commonadapter.viewgroup.adapter.cache.ViewHolder;
import com.mcxtzhang.commonadapter.viewgroup.adapter.single.SingleAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProgressBarFive extends AViewComponent {

    /**
     * Current stage, expected to be 1 to 5 to match the five labels; the label binder and the
     * observer read it, and the host page writes it.
     */
    MutableLiveData<Integer> statues = new MutableLiveData<>();

    public ProgressBarFive(ILifeEnable fragment, @IdRes int containerViewId) {
        super(fragment, containerViewId);
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        FlikerProgressBar flikerbar = getView(R.id.flikerbar);
        ViewGroup view = getView(R.id.statueTextPane);
        List<NameValue> nameValueList = new ArrayList<>();
        nameValueList.add(new NameValue("受理", null));
        nameValueList.add(new NameValue("派单", null));
        nameValueList.add(new NameValue("预约", null));
        nameValueList.add(new NameValue("完工", null));
        nameValueList.add(new NameValue("评价", null));

        SingleAdapter adapter = new SingleAdapter<NameValue>(getContext(), nameValueList, R.layout.progress_bar_five_item) {

            @Override
            public void onBindViewHolder(ViewGroup vgParent, ViewHolder viewHolder, NameValue nameValue, int i) {
                viewHolder.setText(R.id.info1, nameValue.Name);
                View arrow = viewHolder.getView(R.id.img);
                TextView tvInfo = viewHolder.getView(R.id.info1);

                Integer statue = statues.getValue();
                // Until a stage is set, only the text is applied and the label keeps its layout
                // colour and size.
                if (statue == null) return;

                // Positions are 0-based and the stage is 1-based, so stage 3 highlights the item
                // at i = 2: blue, 16sp, arrow shown. The others turn grey at 14sp with the arrow
                // INVISIBLE, which keeps its space.
                if (i+1 == statue) {
                    arrow.setVisibility(View.VISIBLE);
                    viewHolder.setTextColor(R.id.info1, 0xFF1878EB);
                    viewHolder.setTextColor(R.id.info1, 0xFF1878EB);
                    tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    viewHolder.setTextColor(R.id.info1, 0xFFC1C1C1);
                    arrow.setVisibility(View.INVISIBLE);
                    tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
        };

        new VGUtil(view, adapter).bind();

        statues.observe(getFragment(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer o) {
                // Each stage step adds 20: stage 1 gives 10, stage 3 gives 50, stage 5 gives 90.
                int v = 10 + ((o - 1) * 20);
                flikerbar.setProgress(v);
                // Rebinding is required because the highlight is decided in onBindViewHolder from
                // the current statues value.
                adapter.notifyDatasetChanged();
            }
        });
        // Starting value, picked up by the observer registered just above, so the strip shows
        // stage 1 until the page pushes a real status.
        statues.setValue(1);
    }
}
