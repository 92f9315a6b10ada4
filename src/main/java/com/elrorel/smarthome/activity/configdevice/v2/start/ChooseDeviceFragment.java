/*
 * Shows a two-pane picker for the device to set up: the left list holds category names and the
 * right list holds the models of the selected category. Both lists are fed by LiveData from a
 * ChooseDeviceViewModel taken from the host activity. The fragment asks that ViewModel for data in
 * onResume and renders whatever it posts. A tap on a left row writes the row into the ViewModel's
 * modePosition before asking it to switch the right list. Taps on a model go to the ViewModel, and
 * the search box opens SearchDeviceFragment, which gets the full model list through a sticky
 * event.
 */
package com.elrorel.smarthome.activity.configdevice.v2.start;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.event.FineEventBus;
import com.dormelor.utils.DisplayUtils;
import com.elrorel.app.Constant;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.devicelist.event.DeviceTypesEvent;
import com.elrorel.smarthome.bean.DevicesType;
import com.elrorel.smarthome.databinding.ChooseDeviceFragmentBinding;

import java.util.ArrayList;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import zz.base.lib.log.Finelog;

public class ChooseDeviceFragment extends BaseAuxPage<NoViewModel, ChooseDeviceFragmentBinding> {

    /**
     * Taken from the activity's ViewModelProvider, so it outlives this fragment's views and keeps
     * loaded lists while the activity lives.
     */
    private ChooseDeviceViewModel viewModel;
    private RecyclerAdapter<String> recyclerAdapter;
    private RecyclerAdapter<DevicesType> recyclerAdapter2;

    /**
     * Width in dp given to every model name on the right, worked out once in onViewCreated from
     * the screen width.
     */
    private float modelNameWidth;

    @Override
    protected int getLayout() {
        return R.layout.choose_device_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(ChooseDeviceViewModel.class);
        // Must run before the list is requested in onResume, because parsing reads the tester flag
        // that initData loads.
        viewModel.initData();
        // Both observers use adapters that are only built in onViewCreated; LiveData delivers to
        // this owner only once it is started, which comes after onViewCreated, so the adapters
        // exist by then.
        viewModel.typeListLiveData.observe(this, strings -> recyclerAdapter.setData(strings));
        viewModel.modelListLiveData.observe(this, devicesTypes -> recyclerAdapter2.setData(devicesTypes));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int screenWidth = DisplayUtils.getScreenWidth(requireContext());
        Finelog.d("screenWidth: " + screenWidth);
        // Screen width in dp, four fifths of it, minus fixed dp amounts. For example, if px2dip
        // gives 360 dp: 360 / 5 * 4 = 288, then 288 - 50 - 18 - 20 = 200 dp.
        modelNameWidth = DisplayUtils.px2dip(requireContext(), screenWidth) / 5f * 4 - 50 - 18 - 20;
        Finelog.d("modelNameWidth: " + modelNameWidth);
        bindingView.recyclerViewLeft.setHasFixedSize(true);
        bindingView.recyclerViewLeft.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        bindingView.recyclerViewRight.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(),
                com.elrorel.smarthome.device.R.drawable.divider_list_item_1dp_1));
        bindingView.recyclerViewRight.addItemDecoration(dividerItemDecoration);
        bindingView.searchEdit.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The search page receives the full server list, hidden models included, and filters
            // it itself; before the first load this is the initial empty list. Posting it sticky
            // lets the page receive it after it opens.
            ArrayList<DevicesType> mDevicesList = (ArrayList<DevicesType>) viewModel.mDevicesList;
            FineEventBus.postSticky(new DeviceTypesEvent().setDevicesTypes(mDevicesList));
            AuxRouter.toAuxFineActivity(SearchDeviceFragment.class, bundle);
        });
        bindingView.btnBack.setOnClickListener(v -> requireActivity().finish());
        bindingView.btnConfigHelp.setOnClickListener(v -> {
            String url = "https://help.example/aplus6/views/help/normalQuestion.html";
            // The help page address is URL-encoded and passed as the url query parameter of the
            // in-app web route.
            String webUrl = "&url=" + Uri.encode(url);
            AuxRouter.toAuxFineWeb("/feedback/webpage" + webUrl);
        });
        recyclerAdapter = new RecyclerAdapter<String>(R.layout.choose_device_item_left, null) {
            @Override
            protected void convert(AdapterHelper helper, String item, int layoutPosition) {
                TextView textView = (TextView) helper.getView(R.id.info);
                // The row at modePosition is drawn as selected, with the slider shown and 16 sp
                // text; every other row gets 14 sp and no slider. Both branches set every property
                // because rows are reused.
                if (viewModel.modePosition == layoutPosition) {
                    helper.setSelect(R.id.info, true);
                    helper.setVisible(R.id.ll_slider, true);
                    textView.setTextSize(16);
                } else {
                    helper.setSelect(R.id.info, false);
                    helper.setVisible(R.id.ll_slider, false);
                    textView.setTextSize(14);
                }
                helper.setText(R.id.info, item);
            }
        };
        bindingView.recyclerViewLeft.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener((view1, position) -> {
            if (viewModel.modePosition == position) {
                // same position
                return;
            }
            // Both the old and the new row are rebound; the rebind runs after this handler
            // returns, when modePosition already holds the new index, so the old row loses its
            // highlight and the new one gains it.
            view1.setSelected(true);
            recyclerAdapter.notifyItemChanged(viewModel.modePosition);
            recyclerAdapter.notifyItemChanged(position);
            viewModel.modePosition = position;
            // Only after modePosition is updated does onModelClick look up the new category.
            viewModel.onModelClick();
        });

        recyclerAdapter2 = new RecyclerAdapter<DevicesType>(R.layout.choose_device_item_right, null) {
            @Override
            protected void convert(AdapterHelper helper, DevicesType item, int layoutPosition) {
                helper.setImageUrl(R.id.img, item.getDeviceMainUri());
                String model = item.getModel();
                AppCompatTextView tvName = (AppCompatTextView) helper.getView(R.id.tv_name);
                tvName.setText(model);
                // Every row gets the same name width; modelNameWidth is cut to whole dp before
                // converting to pixels, so 200.7 becomes 200 dp.
                ViewGroup.LayoutParams layoutParams = tvName.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = (int) DisplayUtils.dip2px(requireContext(), (int) modelNameWidth);
                    tvName.setLayoutParams(layoutParams);
                }
                helper.setText(R.id.tv_advertise, item.getAdvertise());
            }
        };
        bindingView.recyclerViewRight.setAdapter(recyclerAdapter2);
        recyclerAdapter2.setOnItemClickListener((view1, position) -> onClickDevice(position));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the global product key each time the page shows; clickDevice sets it again on the
        // next pick.
        Constant.configProductKey = null;
        // Returns at once when both lists are already loaded, so the server is asked again only
        // while no load has succeeded.
        viewModel.requestDeviceTypeList(this);
    }

    private void onClickDevice(int position) {
        // position indexes the adapter's current data, which is the model list last posted to
        // modelListLiveData.
        DevicesType item = recyclerAdapter2.getItem(position);
        viewModel.clickDevice(item);
    }
}
