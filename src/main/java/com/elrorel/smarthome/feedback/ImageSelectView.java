/*
 * Compound layout that holds a list of picked image paths, shows each one as a thumbnail pane with
 * a delete button, and keeps an add pane whose label shows the count out of four. Its child views
 * come from XML, so init runs after inflation. VGUtil binds the adapter to imgPaneContainer, so
 * every notifyDatasetChanged rebuilds the panes from arrayList. addItem and the delete click apply
 * the same rules for the count.
 */
package com.elrorel.smarthome.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.myprofile.R;
import com.bumptech.glide.Glide;
import com.mcxtzhang.commonadapter.viewgroup.VGUtil;
import com.mcxtzhang.commonadapter.viewgroup.adapter.cache.ViewHolder;
import com.mcxtzhang.commonadapter.viewgroup.adapter.single.SingleAdapter;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;

public class ImageSelectView extends AutoLinearLayout {
    /**
     * Hidden when exactly four images are held, and shown otherwise.
     */
    public View imgPaneAdd;
    private TextView imgPaneAddText;
    public ViewGroup imgPaneContainer;
    /**
     * Backing list shared with the adapter; its order is the display order of the panes.
     */
    ArrayList<ImgPaneHolder> arrayList = new ArrayList<>();
    private SingleAdapter adapter;

    public ImageSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        imgPaneAdd = findViewById(R.id.imgPaneAdd);
        imgPaneAddText = findViewById(R.id.imgPaneAddText);
        imgPaneAddText.setText("添加图片");
        imgPaneContainer = findViewById(R.id.imgPaneContainer);
        imgPaneAdd.setVisibility(VISIBLE);
        adapter = new SingleAdapter<ImgPaneHolder>(getContext(), arrayList, R.layout.feedback_img_pane) {

            @Override
            public void onBindViewHolder(ViewGroup parent, ViewHolder holder, ImgPaneHolder data, int position) {
                ImageView iv = holder.getView(R.id.img_icon);
                // The thumbnail is loaded from a local file path, not from a remote url.
                Glide.with(ImageSelectView.this.getContext()).load(new File(data.url)).into(iv);
                holder.setOnClickListener(R.id.img_del, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        // ImgPaneHolder does not override equals, so this removes this exact pane
                        // even if two panes hold the same path.
                        arrayList.remove(data);
                        adapter.notifyDatasetChanged();
                        // Count rules: at 4 the add pane is hidden; at 0 it shows the default
                        // label; otherwise it shows "n/4", so 2 images give "2/4".
                        if (arrayList.size() == 4) {
                            imgPaneAdd.setVisibility(GONE);
                        } else {
                            imgPaneAdd.setVisibility(VISIBLE);
                            if (arrayList.size() == 0) {
                               imgPaneAddText.setText("添加图片");
                            } else {
                                imgPaneAddText.setText(arrayList.size() + "/4");
                            }
                        }
                    }
                });
            }

        };
        VGUtil vgUtil = new VGUtil(imgPaneContainer, adapter);
        vgUtil.bind();
    }

    /**
     * Appends a path and rebuilds the panes, then applies the same count rules. Example: a third
     * add shows "3/4", and a fourth hides the add pane.
     */
    public void addItem(String url) {
        ImgPaneHolder holder =new ImgPaneHolder(url);
        arrayList.add(holder);
        adapter.notifyDatasetChanged();
        if(arrayList.size()==4){
            imgPaneAdd.setVisibility(GONE);
        }else {
            imgPaneAdd.setVisibility(VISIBLE);
            if(arrayList.size()==0){
                imgPaneAddText.setText("添加图片");
            }else {
                imgPaneAddText.setText(arrayList.size()+"/4");
            }
        }
    }
}
