/*
 * Shows picked photos as thumbnails beside an add pane, and hides the add pane once four photos
 * are present. arrayList is the shared list: addItem appends to it, each thumbnail's delete button
 * removes from it, and EvaluatePage reads it at submit. After each change, the adapter is notified
 * and the add label shows the count as n/4, or the add-image text when the list is empty.
 */
package com.elrorel.smarthome.aftersale.service.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.aftersale.R;
import com.bumptech.glide.Glide;
import com.mcxtzhang.commonadapter.viewgroup.VGUtil;
import com.mcxtzhang.commonadapter.viewgroup.adapter.cache.ViewHolder;
import com.mcxtzhang.commonadapter.viewgroup.adapter.single.SingleAdapter;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;

public class ImageSelectView extends AutoLinearLayout {
    public View imgPaneAdd;
    public ViewGroup imgPaneContainer;
    private TextView imgPaneAddText;
    ArrayList<ImgPaneHolder> arrayList = new ArrayList<ImgPaneHolder>();
    private SingleAdapter adapter;

    public ImageSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout's children exist only after inflation, so init's view lookups must run here and
     * not in the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    private void init() {
        imgPaneAdd = findViewById(R.id.imgPaneAdd);
        imgPaneAddText = (TextView)findViewById(R.id.imgPaneAddText);
        imgPaneAddText.setText("添加图片");
        imgPaneContainer = findViewById(R.id.imgPaneContainer);
        imgPaneAdd.setVisibility(VISIBLE);

        adapter = new SingleAdapter<ImgPaneHolder>(getContext(), arrayList, R.layout.img_pane) {
            @Override
            public void onBindViewHolder(ViewGroup parent, ViewHolder holder, ImgPaneHolder data, int position) {
                ImageView imageView = holder.getView(R.id.img_icon);
                // Thumbnails load from the stored file path, so the file must still exist when the
                // row binds.
                Glide.with(ImageSelectView.this.getContext()).load(new File(data.url)).into(imageView);
                holder.setOnClickListener(R.id.img_del, new View.OnClickListener() {
                    public void onClick(View view) {
                        TrackInstrument.trackViewOnClick(view);
                        // ImgPaneHolder does not override equals, so removal matches the bound
                        // holder itself, and duplicate paths are removed one at a time.
                        arrayList.remove(data);
                        adapter.notifyDatasetChanged();
                        if(ImageSelectView.this.arrayList.size() == 4) {
                            ImageSelectView.this.imgPaneAdd.setVisibility(View.GONE);
                        } else {
                            ImageSelectView.this.imgPaneAdd.setVisibility(View.VISIBLE);
                            if(ImageSelectView.this.arrayList.size() == 0){
                                imgPaneAddText.setText("添加图片");
                            }else {
                                imgPaneAddText.setText(ImageSelectView.this.arrayList.size()+"/4");
                            }
                        }
                    }
                });
            }
        };
        new VGUtil(imgPaneContainer, adapter).bind();
    }

    /**
     * Does not check the count itself. The four-photo cap holds only because hiding the add pane
     * removes the only way EvaluatePage opens a picker.
     */
    public void addItem(String path) {
        ImgPaneHolder holder = new ImgPaneHolder();
        holder.url = path;
        arrayList.add(holder);
        adapter.notifyDatasetChanged();
        if(this.arrayList.size() == 4) {
            imgPaneAdd.setVisibility(View.GONE);
        } else {
            imgPaneAdd.setVisibility(View.VISIBLE);
            if(ImageSelectView.this.arrayList.size() == 0){
                imgPaneAddText.setText("添加图片");
            }else {
                imgPaneAddText.setText(arrayList.size()+"/4");
            }
        }
    }

}
