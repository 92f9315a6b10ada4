/*
 * Bottom-sheet picker with album, camera and cancel buttons. Every button dismisses the dialog.
 * The two chainable setters replace the album or camera listener with one that dismisses first and
 * then runs the given action.
 */
package com.elrorel.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldenix.basemodule.R;

import rx.functions.Action0;

public class AlbumPhotoDialog extends BaseLifecycleDialog {

    private final TextView tvAlbum;
    private final TextView tvTakePhoto;

    public AlbumPhotoDialog(@NonNull Context context, boolean isElder) {
        super(context, R.style.BottomDialogs);
        // isElder only picks the layout. Both layouts must contain tv_gallery, tv_take_photo and
        // tv_cancle, or the listener setup below fails on a null view.
        if (isElder)
            setContentView(R.layout.dialog_album_photo_elder);
        else
            setContentView(R.layout.dialog_get_picture);
        // Full width, height fitting the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialogAnimation);

        tvAlbum = findViewById(R.id.tv_gallery);
        tvTakePhoto = findViewById(R.id.tv_take_photo);
        TextView tvCancle = findViewById(R.id.tv_cancle);

        // These plain dismiss listeners are defaults that setAlbum or setTakePhoto overwrite.
        tvAlbum.setOnClickListener(e -> dismiss());
        tvTakePhoto.setOnClickListener(e -> dismiss());
        tvCancle.setOnClickListener(e -> dismiss());
    }

    public AlbumPhotoDialog setTakePhoto(Action0 action0){
        tvTakePhoto.setOnClickListener(e -> {
            // The dismiss runs before the action, so a null action just closes the dialog.
            dismiss();
            if (action0 != null)
                action0.call();
        });
        return this;
    }

    public AlbumPhotoDialog setAlbum(Action0 action0){
        tvAlbum.setOnClickListener(e -> {
            dismiss();
            if (action0 != null)
                action0.call();
        });
        return this;
    }

}
