/*
 * Lets the user search device models by text and pick one to set up. The model list arrives
 * through a sticky DeviceTypesEvent. Each edit of the search box rebuilds resultList from that
 * list, matching model name or advertise text without regard to case and leaving out hidden models
 * unless the tester flag is set. A tapped result goes to clickDevice of a ChooseDeviceViewModel
 * taken from this page's host activity, which stores the setup parameters and opens the setup
 * flow.
 */
package com.elrorel.smarthome.activity.configdevice.v2.start;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.devicelist.event.DeviceTypesEvent;
import com.elrorel.smarthome.bean.DevicesType;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

@EventEnable
@TitlebarStyle("white")
public class SearchDeviceFragment extends AuxFineFragment {

    /**
     * Adapter data; the text watcher clears and refills it in place and then notifies the adapter,
     * and the click handler reads from it.
     */
    private final ArrayList<DevicesType> resultList = new ArrayList<>();
    private RecyclerAdapter<DevicesType> recyclerAdapter;
    /**
     * Starts empty and is replaced by the sticky event.
     */
    private ArrayList<DevicesType> devicesTypes = new ArrayList<>();
    private ChooseDeviceViewModel viewModel;

    @Override
    public int getlayout() {
        return R.layout.congig_search_device_fragment;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        viewModel = new ViewModelProvider(requireActivity()).get(ChooseDeviceViewModel.class);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> finish());
        initList();
        // Passes the list held at this moment; the watcher keeps searching that list object even
        // if a later event replaces devicesTypes.
        initEditText(devicesTypes);
    }

    private void initList() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_search_result);
        rv.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, com.elrorel.widget.R.drawable.divider_list_item_1dp));
        rv.addItemDecoration(dividerItemDecoration);
        rv.setAdapter(recyclerAdapter = new RecyclerAdapter<DevicesType>(R.layout.search_device_item) {
            @Override
            protected void convert(AdapterHelper helper, DevicesType item, int layoutPosition) {
                helper.setText(R.id.model, item.getModel());
                helper.setImageUrl(R.id.image, item.getDeviceMainUri());
                helper.setText(R.id.advertise, item.getAdvertise());
            }
        });
        recyclerAdapter.setData(resultList);
        recyclerAdapter.setOnItemClickListener((itemView, position) -> {
            // position indexes resultList, the list the adapter was given.
            DevicesType type = resultList.get(position);
            if (viewModel != null) {
                viewModel.clickDevice(type);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same reset as on the picker page, so the global product key is cleared whenever this
        // page shows; clickDevice sets it again.
        Constant.configProductKey = null;
    }

    /**
     * Sticky, so a list posted before this page opened is still delivered; MAIN runs the handler
     * on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getDeviceList(DeviceTypesEvent event) {
        devicesTypes = event.getDevicesTypes();
    }


    private void initEditText(ArrayList<DevicesType> data) {
        // Read once when the watcher is set up; a later change of the flag does not reach this
        // page.
        boolean isTesterUser = SpHelper.getInstance().getBooleanValue("tester_type_flag", false);
        EditText editText = (EditText) findViewById(R.id.search_edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resultList.clear();
                // A blank or whitespace-only query, or no data, leaves the results empty. Matching
                // uses the untrimmed text, so "air " only matches text that contains "air"
                // followed by a space.
                if (!TextUtils.isEmpty(s.toString().trim()) && data != null && data.size() != 0) {
                    for (DevicesType item : data) {
                        // Both sides are lower-cased, so the query "Air" matches a model named
                        // "AIR-1".
                        if (item.getModel().toLowerCase().contains(s.toString().toLowerCase()) || item.getAdvertise().toLowerCase().contains(s.toString().toLowerCase())) {
                            // Displayed models are listed whenever they match; hidden ones only
                            // for a tester.
                            if (item.getDeviceDisplay()) {
                                resultList.add(item);
                            } else {
                                if (isTesterUser) {
                                    resultList.add(item);
                                }
                            }
                        }
                    }
                }
                // The whole list is redrawn because any number of rows may have changed.
                recyclerAdapter.notifyDataSetChanged();
            }
        });

        // Focuses the search box when the page opens.
        editText.requestFocus();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Hides the keyboard before the default back handling runs.
        hideSoftInput();
        return super.onBackPressedSupport();
    }
}
