/*
 * Screen for creating or editing a voiceprint-triggered startup mode: the user names it, picks
 * voiceprint users and sets a value for each listed function before saving. The arguments go into
 * VoicePrintEditViewModel, which holds the name, the user label, the function list and the mutex
 * rules. The fragment only renders that state and forwards taps to the view model. The function
 * list is built once a MutexViewModel delivers its mutex map, and it is rebuilt when the function
 * edit page returns RESULT_OK. Users and the function set are chosen on other pages started
 * through result launchers, and their results flow back into the view model.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voiceprint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormelor.device.MyToast;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.RenameBottomDialog;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.MutexViewModel;
import com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voicePrintUser.VoicePrintUserFragment;
import com.elrorel.smarthome.activity.control.v2.component.DialogModel;
import com.elrorel.smarthome.bean.SpeechControlBean;
import com.elrorel.smarthome.bean.VoicePrintUser;
import com.elrorel.smarthome.databinding.FragmentVoicePrintEditBinding;
import com.elrorel.widget.supert.SuperTextView;

import java.util.ArrayList;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

public class VoicePrintEditFragment extends BaseAuxPage<VoicePrintEditViewModel, FragmentVoicePrintEditBinding> {


    /**
     * Renders viewModel.functionList. It is created in onViewCreated, so it stays null until that
     * runs.
     */
    private RecyclerAdapter<SpeechControlBean> adapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_voice_print_edit;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the view model from the fragment arguments; a false return sends the page to
        // onReceiveBadArgument.
        if (!viewModel.initData(getArguments())){
            onReceiveBadArgument();
        }
        // The mode name goes into the name row and, only in edit mode, into the page title as
        // well, so a rename also updates the title in edit mode.
        viewModel.nameLiveData.observe(this,s->{
            bindingView.tvModeName.setRightString(s);
            if(viewModel.isEditMode) {
                bindingView.tvTitle.setTitle(s);
            }
        });
        viewModel.userNamesLiveData.observe(this,s->{
            bindingView.tvVoicePrintUser.setRightString(s);
        });
        // Scoped to this fragment through ViewModelProvider(this). The mutex request is issued
        // here and its map arrives later through mutexLiveData.
        MutexViewModel mutexViewModel = new ViewModelProvider(this).get(MutexViewModel.class);
        mutexViewModel.tryRequestMutex(this);
        // LiveData delivers only once this fragment is started, which comes after onViewCreated,
        // so the adapter already exists when the list is pushed here.
        mutexViewModel.mutexLiveData.observe(this, stringSpeechControlBeanHashMap -> {

            viewModel.initFunctionList(stringSpeechControlBeanHashMap);
            adapter.setData(viewModel.functionList);
        });

    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. Only a RESULT_OK result whose extras hold a non-null selectedUsers
     * list updates the selected users and their joined name label.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if(result.getResultCode()==Activity.RESULT_OK){
                    if(result.getData()!=null ){
                        Bundle b = result.getData().getExtras();
                        if(b!=null){
                            if(b.getSerializable("selectedUsers") !=null ){
                                ArrayList<VoicePrintUser> selectedUsers = (ArrayList<VoicePrintUser>) b.getSerializable("selectedUsers");
                                viewModel.setUserName(selectedUsers);
                            }
                        }
                    }
                }
            });

    /**
     * When the function edit page returns RESULT_OK, the list is rebuilt from the stored function
     * keys and redrawn; any other result code leaves it as it is.
     */
    ActivityResultLauncher<Intent> editActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if(result.getResultCode() == Activity.RESULT_OK){
                    viewModel.updateFunctionList();
                    adapter.setData(viewModel.functionList);
                }

            });

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingView.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Each row shows the function's display name on the left and its chosen value label on the
        // right; a null label becomes empty text.
        adapter = new RecyclerAdapter<SpeechControlBean>(R.layout.item_control_setting) {
            @Override
            protected void convert(AdapterHelper helper, SpeechControlBean item, int position) {
                SuperTextView tvName = helper.getView(R.id.tv_name);
                tvName.getViewDelegate().setLeftString(item.getKeyN() != null ? item.getKeyN() : "");
                tvName.getViewDelegate().setRightString(item.getValueN() != null ? item.getValueN() : "");
                // The value label is hidden when it equals the literal 不设置. INVISIBLE, unlike
                // GONE, keeps the row layout unchanged.
                if (item.getValueN() != null)
                    tvName.getViewDelegate().getRightTV().setVisibility(TextUtils.equals(item.getValueN(), "不设置") ? View.INVISIBLE : View.VISIBLE);
                // Disabled rows, such as those switched off by the electric lock rule, get a gray
                // background and lighter name text.
                tvName.setBackgroundResource(item.isEnable() ? com.elrorel.widget.R.color.color_primary_white : com.elrorel.widget.R.color.bg_gray_66);
                tvName.getViewDelegate().setLeftTVColor(item.isEnable() ? ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_primary_black) : ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_primary_black_text_shallow));
                helper.setOnClickListener(v -> itemClick(item,position));
            }
        };
        bindingView.recyclerView.setAdapter(adapter);
        bindingView.btnSave.setOnClickListener(v->{
            viewModel.saveVoicePrint(this);
        });
        bindingView.tvModeName.setOnClickListener(v->{
            rename();
        });
        bindingView.tvVoicePrintUser.setOnClickListener(v->{
            toVoicePrintUserPage();
        });
        bindingView.tvEdit.setOnClickListener(v->{
            toEditFunctionPage();
        });
        // Edit mode titles the page with the saved mode's name, and add mode uses the fixed add
        // title.
        if(viewModel.isEditMode){
            bindingView.tvTitle.setTitle(viewModel.voicePrintStartupDetail.getName());
        }else {
            bindingView.tvTitle.setTitle(getString(R.string.voice_print_add));
        }
    }

    /**
     * A new value passes two mutex checks: isFirst true before the picker opens, then isFirst
     * false for the picked value. A non-empty message from either check is shown as a toast and
     * cancels the change.
     */
    private void itemClick(SpeechControlBean item,int position) {
        String result = viewModel.choiceToastMutex(item.getKey(), item.getValue(), true);
        if (!TextUtils.isEmpty(result)) {
            MyToast.show(result);
            return;
        }
        DialogModel dialogModel = new DialogModel();
        SpeechControlBean speechControlBean = viewModel.functionList.get(position);
        ArrayList<SpeechControlBean> speechControlBeanList = viewModel.getSpeechControlBeans(item);

        // The wheel opens preselected on the row's current value. The options come from the view
        // model, built from the current save map.
        dialogModel.showListWheelDialog(context, speechControlBeanList, speechControlBean.getValue()).subscribe(selectedBean -> {
            String selectResult = viewModel.choiceToastMutex(item.getKey(), selectedBean.getValue(), false);
            if (!TextUtils.isEmpty(selectResult)) {
                MyToast.show(selectResult);
                return;
            }
            // The value is stored as a string. changeData then re-applies the mutex and electric
            // lock rules for this key, and the whole list is redrawn because those rules can
            // change other rows.
            speechControlBean.setValue(String.valueOf(selectedBean.getValue()));
            speechControlBean.setValueN(selectedBean.getValueN());
            viewModel.changeData(item.getKey(), item.getValue());
            adapter.notifyDataSetChanged();
        });
    }


    /**
     * Opens the voiceprint user page in selection mode with the current IDs preselected; the
     * result arrives in activityResultLauncher.
     */
    private void toVoicePrintUserPage(){
        boolean isSelect = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelectMode",isSelect);
        bundle.putStringArray("selectedIds",viewModel.getSelectedUserIds());
        AuxRouter.toAuxActivityForResult(VoicePrintUserFragment.class,bundle,activityResultLauncher);
    }

    private void toEditFunctionPage(){
        // Passes this page's own arguments so the function edit page works on the same device. A
        // RESULT_OK result triggers the list rebuild.
        AuxRouter.toAuxActivityForResult(VoicePrintFunctionEditFragment.class,getArguments(),editActivityResultLauncher);
    }

    private void rename(){
        // The rename sheet is prefilled with the current name, limited to 20 characters, with the
        // length checked on confirm. The confirmed text goes into nameLiveData, whose observer
        // updates the row and, in edit mode, the title.
        new RenameBottomDialog(requireContext())
                .setTitle(getString(R.string.voice_print_on_off_mode_name))
                .setHint(getString(R.string.enter_voice_print_on_off_mode_name))
                .setInputLengthLimit(20)
                .validateLengthOnClickConfirm(true)
                .setText(viewModel.nameLiveData.getValue())
                .setConfirm(getString(R.string.complete), (s)->{
                    viewModel.nameLiveData.setValue(s);
                })
                .setCancel(getString(R.string.cancel),null)
                .show();
    }
}
